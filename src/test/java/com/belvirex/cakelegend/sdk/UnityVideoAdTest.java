/*
 * Tests the Unity Ads rewarded-video path through LDJniHelper and VideoAdScheduler: loading and
 * playing, consent written to UnityAds metadata, SDK errors ending a load or a play, and a daily
 * quota that starts again on a new day. fresh() starts the game and then uses reflection to reset
 * several statics: UnityAds' initialized flag and ready set, UnityAdsManager's appId, and both
 * singletons. As a result nothing an earlier test left in them changes the outcome.
 */
package com.belvirex.cakelegend.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.belvirex.cakelegend.AppRun;
import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityVideoAdTest {
    /**
     * setAccessible lets the test read and write private fields, and passing null as the object to
     * set or get addresses a static field.
     */
    static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Field unity(String name) throws Exception {
        return field(UnityAds.class, name);
    }

    static void appId(String id) throws Exception {
        field(UnityAdsManager.class, "appId").set(null, id);
    }

    /** Starts the game with a fresh service and fresh managers, whatever ran before. */
    static CakeLegend fresh() throws Exception {
        CakeLegend game = AppRun.start().get();
        unity("initialized").set(null, false);
        ((Set<?>) unity("ready").get(null)).clear();
        VideoAdScheduler.instance = null;
        UnityAdsManager.instance = null;
        appId(null);
        return game;
    }

    @Test
    public void rewardedVideoLoadsPlaysAndIsCounted() throws Exception {
        CakeLegend game = fresh();
        SharedPreferences meta = game.getSharedPreferences("UnityAdsMetaData", 0);
        // Before any ad network is set up, sendConsentResult returns false and writes no
        // gdpr.consent entry.
        assertFalse(LDJniHelper.sendConsentResult());
        assertFalse(meta.contains("gdpr.consent"));

        LDJniHelper.initVideoAds(1, 1, false, 1, 1, false, 1, 1, false, 1, 1, false, 1, 1, true);
        LDJniHelper.prepareVideoAds();
        // Availability changes only after idle lets the load finish, which also produces
        // videoAdsDidCache.
        assertFalse(LDJniHelper.isVideoAdAvailable());
        AppRun.idle();
        assertTrue(LDJniHelper.isVideoAdAvailable());
        assertTrue(LDJniHelper.showVideoAd());
        AppRun.idle();
        assertEquals("[videoAdsDidCache(7), videoAdsDidShow(7), videoAdsCompleted(7), videoAdsDidDismiss(7)]",
                AppRun.nativeCalls().toString());

        // Once the service is set up, consent is stored as the string "true" under gdpr.consent in
        // the UnityAdsMetaData preferences.
        assertTrue(LDJniHelper.sendConsentResult());
        assertEquals("true", meta.getString("gdpr.consent", null));

        ShadowLog.clear();
        // The log is cleared first so that gameExit's onKillProcess line is the first Umeng entry.
        // Its saved count, LDPriorityPlayTimes7, is 1.
        LDJniHelper.gameExit();
        assertEquals(1, game.getSharedPreferences("LDVideoAdsPlayTimes.xml", 0).getInt("LDPriorityPlayTimes7", 0));
        assertEquals("onKillProcess(CakeLegend)", ShadowLog.getLogsForTag("Umeng").get(0).msg);
    }

    @Test
    public void errorsWithADescriptiveMessageEndTheLoadOrThePlay() throws Exception {
        fresh();
        // With an empty appId, initVideoAds never requests initialisation.
        appId("");
        LDJniHelper.initVideoAds(1, 1, false, 1, 1, false, 1, 1, false, 1, 1, false, 1, 1, true);
        AppRun.idle();
        assertFalse(UnityAdsManager.getInstance().isInitRequested());

        // With appId null again, as fresh() leaves it, prepareVideoAds goes ahead and caches.
        appId(null);
        LDJniHelper.prepareVideoAds();
        AppRun.idle();
        // The test reaches UnityAds' private static listener and plays the SDK's part itself. A
        // start followed by a SHOW_ERROR ends the play with a dismiss and no videoAdsCompleted.
        IUnityAdsListener sdk = (IUnityAdsListener) unity("listener").get(null);
        sdk.onUnityAdsStart("rewardedVideo");
        sdk.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "Video player error");
        AppRun.idle();
        assertEquals("[videoAdsDidCache(7), videoAdsDidShow(7), videoAdsDidDismiss(7)]", AppRun.nativeCalls().toString());
    }

    @Test
    public void dailyQuotaStartsAgainOnANewDay() throws Exception {
        CakeLegend game = fresh();
        LDJniHelper.initVideoAds(1, 1, false, 1, 1, false, 1, 1, false, 1, 1, false, 1, 1, true);
        AppRun.idle();
        assertTrue(LDJniHelper.showVideoAd());
        AppRun.idle();
        // The first play is persisted before the test rewrites its date, so the stored counts
        // exist to be aged.
        VideoAdScheduler.persistState();
        // the app runs past midnight: the play and its stored counts are now yesterday's
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day.getTimeInMillis();
        // Both the in-memory lastPlayTime and the stored date are moved to yesterday, so the next
        // show sees a new day whichever one the scheduler reads. commit writes synchronously,
        // before that show.
        field(VideoAdScheduler.class, "lastPlayTime").set(VideoAdScheduler.instance, yesterday);
        SharedPreferences plays = game.getSharedPreferences("LDVideoAdsPlayTimes.xml", 0);
        plays.edit().putLong("LDVideoLastPlayVideoDate", yesterday).commit();

        assertTrue(LDJniHelper.showVideoAd());
        AppRun.idle();
        VideoAdScheduler.persistState();
        // After the day change the priority count is 1, the new day's single play. The normal
        // count is 0, with no stored LDNormalPlayTimes7 key.
        assertEquals(1, VideoAdScheduler.instance.getPriorityPlayCount(7));
        assertEquals(0, VideoAdScheduler.instance.getNormalPlayCount(7));
        assertFalse(plays.contains("LDNormalPlayTimes7"));
    }
}
