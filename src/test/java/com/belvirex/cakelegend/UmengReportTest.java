/*
 * Checks the analytics calls the game makes, as read back from Robolectric's log under the tag
 * Umeng: the start-up sequence, level progress, and LDJniUmengHelper's economy, page and event
 * helpers. reports() turns each logged message into one segment of a |-joined string and then
 * clears the log. Each assertion therefore sees only what was logged since the previous reports()
 * or clear().
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengReportTest {
    static String reports() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            // Removes the text "CakeLegend, " only where more arguments follow it, so a lone
            // argument such as init(CakeLegend) stays as logged.
            lines.add(item.msg.replace("CakeLegend, ", ""));
        }
        // Clearing here makes reports() consume the log, so a second call in a row returns the
        // empty string from joining an empty list.
        ShadowLog.clear();
        return String.join("|", lines);
    }

    @Test
    public void startAndLevels() {
        AppRun.start();
        assertEquals("setCheckDevice(false)|startWithConfigure(5a0000000000000000000001, English, E_UM_GAME)"
                + "|init(CakeLegend)|onResume(CakeLegend)", reports());
        LDJniUmengHelper.setUserLevel(4);
        LDJniUmengHelper.startLevel("L1");
        // With 0 stars the expected log has Stars_1, and with 4 it has Stars_3. Each finish logs a
        // plain level event before its stars event.
        LDJniUmengHelper.finishLevel("L1", 0);
        LDJniUmengHelper.finishLevel("L2", 4);
        LDJniUmengHelper.failLevel("L3");
        // exitLevel logs a start of the fixed level name level_exit plus an exit_level event, not
        // a failLevel.
        LDJniUmengHelper.exitLevel("L4");
        assertEquals("setPlayerLevel(4)|startLevel(L1)|finishLevel(L1)|onEvent(level, {level=L1})"
                + "|onEvent(level, {Stars_1=L1})|finishLevel(L2)|onEvent(level, {level=L2})"
                + "|onEvent(level, {Stars_3=L2})|failLevel(L3)|startLevel(level_exit)"
                + "|onEvent(level, {exit_level=L4})", reports());
    }

    @Test
    public void economyPagesAndEvents() {
        AppRun.start();
        // Drops the start-up lines, since this test asserts only on the calls that follow.
        ShadowLog.clear();
        LDJniUmengHelper.pay(1.5f, 20f);
        LDJniUmengHelper.payItem(0.99f, "gem", 30f, 2);
        LDJniUmengHelper.buy("hammer", 5f, 3);
        LDJniUmengHelper.use("hammer", 5f, 1);
        LDJniUmengHelper.bonus(10f, 2);
        LDJniUmengHelper.bonusItem("gem", 4f, 6, 1);
        LDJniUmengHelper.beginLogPageView("shop");
        LDJniUmengHelper.endLogPageView("shop");
        LDJniUmengHelper.event("e1");
        LDJniUmengHelper.event("e2", "lb");
        LDJniUmengHelper.event("e3", new String[] {"a", "b", "c"}, new String[] {"1", "2"});
        // The expected output pairs keys with values only as far as the shorter array goes: e3
        // loses c and e4 loses 2. e4's extra number makes it onEventValue.
        LDJniUmengHelper.event("e4", new String[] {"a"}, new String[] {"1", "2"}, 7);
        LDJniUmengHelper.event("e5", "k", "v");
        LDJniHelper.umengReportEvent("share");
        assertEquals("pay(1.5, 20.0, 1)|pay(0.99, gem, 2, 30.0, 1)|buy(hammer, 3, 5.0)|use(hammer, 1, 5.0)"
                + "|bonus(10.0, 2)|bonus(gem, 6, 4.0, 1)|onPageStart(shop)|onPageEnd(shop)|onEvent(e1)"
                + "|onEvent(e2, lb)|onEvent(e3, {a=1, b=2})|onEventValue(e4, {a=1}, 7)|onEvent(e5, {k=v})"
                + "|onEvent(share)", reports());
    }
}
