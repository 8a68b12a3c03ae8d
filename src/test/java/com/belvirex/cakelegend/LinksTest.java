/*
 * Checks which page each link helper opens. The first test accepts any activity; the second
 * accepts only registered activities, so store links fall back to their web pages.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * Store page paths for this app and for another one, plus the web prefix used when the market
     * scheme cannot be handled.
     */
    static final String APP = "details?id=com.belvirex.cakelegend", OTHER = "details?id=com.other.game",
            WEB = "http://play.google.com/store/apps/";

    static void opened(CakeLegend a, String... urls) {
        // Walks the urls backwards because each getNextStartedActivity call hands back the most
        // recently started intent.
        for (int i = urls.length - 1; i >= 0; i--) {
            Intent o = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + urls[i], o.getAction() + " " + o.getDataString());
        }
    }

    @Test
    public void linksOpenTheirPages() {
        CakeLegend a = AppRun.start().get();
        LDJniHelper.showMoreGamesPage();
        LDJniHelper.openRateUrl();
        LDJniHelper.openGooglePlay();
        LDJniHelper.openTermsUrl();
        LDJniHelper.openPrivacyUrl();
        LDJniHelper.openUrl("https://x.example/a?b=1");
        LDJniHelper.openAppStore("com.other.game");
        opened(a, "http://apps.example/android/More.htm", "market://" + APP, "market://" + APP,
                "http://studio.example/TermsOfUse.html", "http://studio.example/PrivacyPolicy.html",
                "https://x.example/a?b=1", "market://" + OTHER);
    }

    @Test
    public void storeLinksFallBackToTheWeb() {
        CakeLegend a = AppRun.start().get();
        // With activity checking on, a market intent that no activity resolves is not taken, and
        // the web store intents registered below are opened instead.
        shadowOf(a.getApplication()).checkActivities(true);
        for (String p : new String[] {APP, OTHER}) {
            ResolveInfo r = new ResolveInfo();
            r.activityInfo = new ActivityInfo();
            r.activityInfo.packageName = "com.browser";
            r.activityInfo.name = "com.browser.Main";
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + p)), r);
        }
        LDJniHelper.openGooglePlay();
        LDJniHelper.openRateUrl();
        LDJniHelper.openAppStore("com.other.game");
        // The Google Play and rate helpers both open this app's page; openAppStore opens the other
        // package's page.
        opened(a, WEB + APP, WEB + APP, WEB + OTHER);
    }
}
