package com.belvirex.cakelegend.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.belvirex.cakelegend.AppRun;
import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityVideoAdTest {
    static Field unity(String name) throws Exception {
        Field f = UnityAds.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void rewardedVideoLoadsPlaysAndIsCounted() throws Exception {
        CakeLegend game = AppRun.start().get();
        // a fresh service and fresh managers, whatever ran before
        unity("initialized").set(null, false);
        ((Set<?>) unity("ready").get(null)).clear();
        VideoAdScheduler.instance = null;
        UnityAdsManager.instance = null;
        SharedPreferences meta = game.getSharedPreferences("UnityAdsMetaData", 0);
        assertFalse(LDJniHelper.sendConsentResult());
        assertFalse(meta.contains("gdpr.consent"));

        LDJniHelper.initVideoAds(1, 1, false, 1, 1, false, 1, 1, false, 1, 1, false, 1, 1, true);
        LDJniHelper.prepareVideoAds();
        assertFalse(LDJniHelper.isVideoAdAvailable());
        AppRun.idle();
        assertTrue(LDJniHelper.isVideoAdAvailable());
        assertTrue(LDJniHelper.showVideoAd());
        AppRun.idle();
        assertEquals("[videoAdsDidCache(7), videoAdsDidShow(7), videoAdsCompleted(7), videoAdsDidDismiss(7)]",
                AppRun.nativeCalls().toString());

        assertTrue(LDJniHelper.sendConsentResult());
        assertEquals("true", meta.getString("gdpr.consent", null));

        ShadowLog.clear();
        LDJniHelper.gameExit();
        assertEquals(1, game.getSharedPreferences("LDVideoAdsPlayTimes.xml", 0).getInt("LDPriorityPlayTimes7", 0));
        assertEquals("onKillProcess(CakeLegend)", ShadowLog.getLogsForTag("Umeng").get(0).msg);
    }
}
