/*
 * Checks, for a table of locales, the language channel, the country code and the two Chinese
 * checks the game reads.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleRulesTest {
    @Test
    public void localeRules() {
        AppRun.start();
        // Each row holds the locale, language channel, LDLocale country code, traditional Chinese
        // flag and Chinese flag. For example, zh_TW expects Chinese_TW, 1000, true, true; only the
        // Indonesian and Brazilian Portuguese rows expect a code other than 1000.
        String[] cases = {"en_IN India_En 1000 false false", "en_ID Indonesia_En 1 false false",
            "en_US English 1000 false false", "in_ID Indonesia 1 false false", "hi_IN India_Hi 1000 false false",
            "ta_IN India 1000 false false", "pt_BR Portuguese 2 false false", "zh_TW Chinese_TW 1000 true true",
            "zh_HK Chinese_TW 1000 true true", "zh_MO Chinese_TW 1000 true true", "zh_CN Chinese 1000 false true",
            "sv_SE Other 1000 false false"};
        for (String c : cases) {
            // Splitting on underscore or space gives the language, the country and the four
            // expected values.
            String[] f = c.split("[_ ]");
            Locale.setDefault(new Locale(f[0], f[1]));
            // The actual values are joined into the same shape as the row, so a failure shows the
            // whole row side by side.
            assertEquals(c, String.join(" ", f[0] + "_" + f[1], LDJniUmengHelper.getLanguageChannel(),
                    "" + LDLocale.getCountry(), "" + LDJniHelper.isTraditionalChineseLanguage(),
                    "" + LDJniHelper.isChinese()));
        }
        // Restores the default locale so that later tests are not affected.
        Locale.setDefault(Locale.US);
    }
}
