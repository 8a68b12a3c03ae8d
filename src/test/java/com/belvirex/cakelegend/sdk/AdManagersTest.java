/*
 * Tests the ad managers through LDJniHelper: a banner that shows itself and can be moved and
 * hidden, an interstitial that falls through networks in priority order, and VideoAdScheduler's
 * daily quotas. Those quotas are kept in the LDVideoAdsPlayTimes.xml preferences and start again
 * when the stored last-play date is another day. Each test starts the game and then clears the
 * four singletons with fresh(), so managers built at start-up or by an earlier test are not
 * reused. configure() rebuilds only the scheduler, which reads its saved counts again.
 */
package com.belvirex.cakelegend.sdk;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvirex.cakelegend.AppRun;
import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {
    static void fresh() {
        VideoAdScheduler.instance = null;
        BannerAdManager.instance = null;
        InterstitialAds.instance = null;
        PlayableAds.instance = null;
    }

    @Test
    public void bannerShowsByItselfMovesAndHides() {
        CakeLegend game = AppRun.start().get();
        fresh();
        LDJniHelper.initBannerAd(true, true);
        assertFalse(LDJniHelper.isDisplayingBannerAd());
        AppRun.idle();
        assertTrue(LDJniHelper.isDisplayingBannerAd());
        // The banner is expected as the second child of the content frame.
        View ad = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        LDJniHelper.showBannerAdOnBottom();
        // showBannerAdOnBottom sets the layout gravity, showBannerAd(y) moves the banner by
        // translationY, and showBannerAd(x, y) sets its x and y directly.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        LDJniHelper.showBannerAd(30f);
        assertEquals(30f, ad.getTranslationY(), 0f);
        LDJniHelper.showBannerAd(10f, 20f);
        assertEquals(10f, ad.getX(), 0f);
        assertEquals(20f, ad.getY(), 0f);
        LDJniHelper.dismissBannerAd();
        // Dismissing clears the displaying flag at once, while the dismiss notification only
        // arrives after idle.
        assertFalse(LDJniHelper.isDisplayingBannerAd());
        AppRun.idle();
        String shown = "postWillShowBannerAdNotification(), setBannerAdHeightInternal(50, 470), ";
        assertEquals("[" + shown + shown + "postWillDismissBannerAdNotification()]", AppRun.nativeCalls().toString());
    }

    @Test
    public void interstitialFallsToTheNextNetworkByPriority() {
        AppRun.start();
        fresh();
        // Audience Network's unit is empty in the game's configuration: it fails
        LDJniHelper.initInterstitalAd(0, 3, 0);
        LDJniHelper.prepareInterstitialAd();
        AppRun.idle();
        assertFalse(LDJniHelper.showInterstitialAd());
        // Initialising again with other arguments lets Chartboost cache at the Default location,
        // so the next show succeeds and reports both show and dismiss.
        LDJniHelper.initInterstitalAd(1, 3, 2);
        LDJniHelper.prepareInterstitialAd();
        AppRun.idle();
        assertTrue(Chartboost.hasInterstitial("Default"));
        assertTrue(LDJniHelper.showInterstitialAd());
        AppRun.idle();
        assertEquals("[videoAdsDidShow(4), videoAdsDidDismiss(4)]", AppRun.nativeCalls().toString());
    }

    static VideoAdScheduler configure() {
        // Clearing the instance makes getInstance build a new scheduler, so each configure() reads
        // the stored counts again.
        VideoAdScheduler.instance = null;
        // video (the banner) priority 1, once a day; interstitial 9; playable 2, once a day; banner 9
        LDJniHelper.initVideoAds(1, 1, true, 9, 9, true, 2, 1, true, 9, 9, true, 0, 0, false);
        return VideoAdScheduler.getInstance();
    }

    @Test
    public void schedulerPlaysQuotasByPriorityThenRotatesAndKeepsTodaysCounts() {
        ActivityController<CakeLegend> run = AppRun.start();
        fresh();
        LDJniHelper.initBannerAd(false, false);
        LDJniHelper.initInterstitalAd(1, 0, 0);
        LDJniHelper.prepareInterstitialAd();
        configure();
        // Nothing is cached yet, so the first show fails. The idle that follows lets the
        // interstitial and the video load.
        assertFalse(LDJniHelper.showVideoAd());
        AppRun.idle();
        assertTrue(InterstitialAds.getInstance().isReady());
        // According to the expected list below, these three plays are one video play followed by
        // two banner shows. A fresh prepareVideoAds is then needed before the fourth play can find
        // a cached video.
        for (int i = 0; i < 3; i++) {
            assertTrue(LDJniHelper.showVideoAd());
            AppRun.idle();
        }
        LDJniHelper.prepareVideoAds();
        AppRun.idle();
        LDJniHelper.showVideoAd();
        AppRun.idle();
        String video = "videoAdsDidShow(6), videoAdsCompleted(6), videoAdsDidDismiss(6), ";
        String banner = "postWillShowBannerAdNotification(), setBannerAdHeightInternal(50, 470), ";
        assertEquals("[videoAdsDidDismiss(0), videoAdsDidCache(6), " + video + banner + banner
                + "videoAdsDidCache(6), " + video.substring(0, video.length() - 2) + "]", AppRun.nativeCalls().toString());

        // The old activity is paused and a new one started before configure(), so the scheduler
        // loads what the first run saved. That is one priority play and one normal play under each
        // of IDs 6 and 1.
        run.pause();
        AppRun.start();
        VideoAdScheduler s = configure();
        assertEquals(1, s.getPriorityPlayCount(6));
        assertEquals(1, s.getPriorityPlayCount(1));
        assertEquals(1, s.getNormalPlayCount(1));
        assertEquals(1, s.getNormalPlayCount(6));
        // the last play was on another day, in 1970
        CakeLegend.getInstance().getSharedPreferences("LDVideoAdsPlayTimes.xml", 0).edit()
                .putLong("LDVideoLastPlayVideoDate", 1L).apply();
        s = configure();
        // With the stored date on another day, the reloaded counts are back to zero.
        assertEquals(0, s.getPriorityPlayCount(6) + s.getNormalPlayCount(1));
    }
}
