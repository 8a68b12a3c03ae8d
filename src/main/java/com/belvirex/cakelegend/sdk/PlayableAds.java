/*
 * Loads and shows one rewarded video through the AdMob SDK and passes its lifecycle on. loadAd
 * makes the SDK object on first use, attaches the one listener and starts a request. loadRequested
 * and loadRequestTime mark that request until the listener's loaded or failed callback, or
 * release, clears them. Scheduler calls run on the SDK callback thread, while every call into
 * native code is posted with runOnGLThread. show plays only a loaded video and returns whether it
 * did.
 */
package com.belvirex.cakelegend.sdk;

import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Wraps an AdMob rewarded video for the default video unit and reports its load, open, reward and
 * close events to the scheduler and to native code as TYPE_PLAYABLE.
 */
public class PlayableAds {

    /**
     * Set lazily by getInstance and never cleared; release frees the video but keeps this object,
     * so a later loadAd builds a new video on the same instance.
     */
    static PlayableAds instance = null;

    /**
     * Null until the first loadAd and again after release; isReady treats null as not loaded.
     */
    private RewardedVideoAd rewardedVideoAd = null;

    /**
     * True from the start of a request until it is loaded, it fails or release runs. While it is
     * set, repeated loadAd calls return true without sending another request.
     */
    private boolean loadRequested = false;

    /**
     * Wall-clock start of the pending request in ms, or 0 when none is pending; isTimedOut ignores
     * a value of 0.
     */
    private long loadRequestTime = 0L;

    public static PlayableAds getInstance() {
        if(instance == null) {
            instance = new PlayableAds();
        }
        return instance;
    }

    public boolean isLoading() { return loadRequested;}

    /**
     * A pending load counts as timed out after the same 300000 ms (5 minutes) as Unity's
     * initialization.
     */
    public boolean isTimedOut() {
        // Example: a request started at 1,000,000 ms counts as timed out when the clock reads
        // 1,300,001 ms, but not at exactly 1,300,000.
        return loadRequested && loadRequestTime > 0L && System.currentTimeMillis() - loadRequestTime > 300000L;
    }

    /**
     * Returns true when a load was started now or is still outstanding; returns false when the
     * video is already loaded, after telling the scheduler so.
     */
    public boolean loadAd() {
        boolean available = false;
        // Readiness is checked before the pending flag, so an already loaded video is reported
        // again rather than loaded anew.
        if(isReady()) {
            VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_PLAYABLE);
        } else if(loadRequested) {
            available = true;
        } else {
            // The listener is attached only when the video object is made, so later loads do not
            // add it again.
            if(rewardedVideoAd == null) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(CakeLegend.getInstance());
                rewardedVideoAd.setRewardedVideoAdListener(listener);
            }
            // Marked before the SDK call, so any loadAd made while this request is pending takes
            // the branch above.
            loadRequested = true;
            loadRequestTime = System.currentTimeMillis();
            rewardedVideoAd.loadAd(LDJniHelper.getDefaultAdmobVideoID(), new AdRequest.Builder().build());
            available = true;
        }

        return available;
    }

    public boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    public boolean show() {
        boolean available = isReady();
        if(available) {
            rewardedVideoAd.show();
        }
        return available;
    }

    /**
     * Frees the video when the activity is destroyed; a load still pending is dropped with it.
     */
    public void release() {
        if(rewardedVideoAd != null) {
            rewardedVideoAd.destroy(CakeLegend.getInstance());
            rewardedVideoAd = null;
        }
        loadRequested = false;
        loadRequestTime = 0L;
    }

private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
    @Override
    public void onRewardedVideoAdLoaded() {
        // Clearing the pending state lets the next loadAd reach the isReady branch and makes
        // isTimedOut report false.
        loadRequested = false;
        loadRequestTime = 0L;
        // The scheduler hears on the callback thread; the native cache notice is posted to the GL
        // thread.
        VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_PLAYABLE);

        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.videoAdsDidCache(VideoAdScheduler.TYPE_PLAYABLE);
            }
        });
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load drops this type from the scheduler queue and starts the next one.
        loadRequested = false;
        loadRequestTime = 0L;
        VideoAdScheduler.onAdFailed(VideoAdScheduler.TYPE_PLAYABLE);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.videoAdsDidShow(VideoAdScheduler.TYPE_PLAYABLE);
            }
        });
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The reward is reported separately from the close, so native code receives a completed
        // call and a dismiss call.
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.videoAdsCompleted(VideoAdScheduler.TYPE_PLAYABLE);
            }
        });
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The scheduler is told first, on the callback thread; native code learns of the dismissal
        // only when the GL thread runs the posted task.
        VideoAdScheduler.onAdFinished(VideoAdScheduler.TYPE_PLAYABLE);

        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.videoAdsDidDismiss(VideoAdScheduler.TYPE_PLAYABLE);
            }
        });
    }
};
}
