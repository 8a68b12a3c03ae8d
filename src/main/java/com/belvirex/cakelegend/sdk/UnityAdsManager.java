/*
 * Wraps the Unity Ads SDK around one rewarded placement for VideoAdScheduler. loadAd starts SDK
 * initialization, and the listener reports the outcome back: readiness clears the pending flag and
 * the scheduler's queue, a finished ad advances the queue, and an initialization error drops Unity
 * from it. initRequested and initRequestTime are polled by the scheduler through isInitRequested
 * and isTimedOut. Native code hears of each event through LDJniHelper on the GL thread.
 */
package com.belvirex.cakelegend.sdk;

import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityAdsManager {

    private static String videoPlacement = "video";

    private static String rewardedPlacement = "rewardedVideo";

    static UnityAdsManager instance = null;

    /**
     * Fetched from native code on first use and then kept; a null reply means another fetch on the
     * next call.
     */
    private static String appId = null;

    private boolean initRequested = false;

    private long initRequestTime = 0L;

    private boolean rewardPlaying = false;

    public static UnityAdsManager getInstance() {
        if(instance == null) {
            instance = new UnityAdsManager();
        }
        return instance;
    }

    private String getAppId() {
        if(appId == null) {
            appId = LDJniHelper.getUnityAdAppID();
        }
        return appId;
    }

    public boolean isInitRequested() { return initRequested;}

    /**
     * True five minutes (300000 ms) after loadAd requested an init that has not yet answered:
     * requested at 0 and checked at 300001 gives true, and success or an init error resets the
     * time to 0.
     */
    public boolean isTimedOut() {
        return initRequested && initRequestTime > 0L && System.currentTimeMillis() - initRequestTime > 300000L;
    }

    /**
     * True only when an init is started or already pending, which the scheduler treats as a load
     * in progress. An already ready placement instead signals onAdReady, emptying the scheduler's
     * queue, and returns false.
     */
    public boolean loadAd() {
        boolean available = false;
        if(UnityAds.isSupported()) {
            if(UnityAds.isReady(rewardedPlacement)) {
                VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_UNITY);
            } else {
                // A pending init with nothing ready returns true without initializing again, so
                // repeated calls never restart the SDK.
                boolean before = !UnityAds.isReady(rewardedPlacement) && !initRequested;
                boolean initialize = false;
                if(before) {
                    initialize = true;
                } else if(UnityAds.isReady(rewardedPlacement) || !initRequested) {
                    initialize = false;
                } else {
                    available = true;
                    initialize = false;
                }
                if(initialize) {
                    initRequested = true;
                    initRequestTime = System.currentTimeMillis();
                    UnityAds.initialize(CakeLegend.getInstance(), getAppId(), listener);
                    available = true;
                }
            }
        }

        return available;
    }

    /**
     * Does nothing until the SDK reports itself initialized.
     */
    public void applyGdprConsent() {
        if(UnityAds.isInitialized()) {
            MetaData metaData = new MetaData(CakeLegend.getInstance());
            metaData.set("gdpr.consent", Boolean.valueOf(true));
            metaData.commit();
        }
    }

    public boolean isReady() {
        return UnityAds.isReady(rewardedPlacement);
    }

    public boolean show() {
        boolean available = UnityAds.isReady(rewardedPlacement);
        if(available) {
            UnityAds.show(CakeLegend.getInstance(), rewardedPlacement);
        }
        return available;
    }

private IUnityAdsListener listener = new IUnityAdsListener() {
    @Override
    public void onUnityAdsReady(String placementId) {
        // Only rewarded readiness counts: it ends the pending init, so isLoading and isTimedOut in
        // the scheduler turn false.
        if (!videoPlacement.equals(placementId) && rewardedPlacement.equals(placementId)) {
            initRequested = false;
            initRequestTime = 0L;
            VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_UNITY);

            CakeLegend.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsDidCache(VideoAdScheduler.TYPE_UNITY);
                }
            });
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (rewardedPlacement.equals(placementId)) {
            // Lets an error arriving during playback take the dismiss branch of onUnityAdsError.
            rewardPlaying = true;

            CakeLegend.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsDidShow(VideoAdScheduler.TYPE_UNITY);
                }
            });
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if (rewardedPlacement.equals(placementId)) {
            if (rewardPlaying) {
                rewardPlaying = false;
            }

            VideoAdScheduler.onAdFinished(VideoAdScheduler.TYPE_UNITY);

            // A completed ad reports the reward before the dismissal, in one posted task; any
            // other finish state only dismisses.
            if (result == UnityAds.FinishState.COMPLETED) {
                CakeLegend.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LDJniHelper.videoAdsCompleted(VideoAdScheduler.TYPE_UNITY);
                        LDJniHelper.videoAdsDidDismiss(VideoAdScheduler.TYPE_UNITY);
                    }
                });
            } else {
                CakeLegend.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LDJniHelper.videoAdsDidDismiss(VideoAdScheduler.TYPE_UNITY);
                    }
                });
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The message describes the error and names no placement; only the rewarded placement is
        // initialized or played here, so an error while either is pending belongs to it.
        if (initRequested || rewardPlaying) {
            // With both flags set only the init branch runs and rewardPlaying stays set; an init
            // failure makes the scheduler drop Unity and load its next type.
            if (initRequested) {
                initRequested = false;
                initRequestTime = 0L;
                VideoAdScheduler.onAdFailed(VideoAdScheduler.TYPE_UNITY);
            } else if (rewardPlaying) {
                rewardPlaying = false;
                CakeLegend.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LDJniHelper.videoAdsDidDismiss(VideoAdScheduler.TYPE_UNITY);
                    }
                });
            }
        }
    }
};
}
