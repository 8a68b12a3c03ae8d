/*
 * Stand-in for the Unity Ads service. No ad is fetched or played: initialize marks the service
 * initialized and makes the game's placements ready, and show plays a ready placement to its end.
 * The listener hears of both on the main looper, as from the service's UI.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * isSupported always returns true, where Unity Ads checks the device's Android version;
 * FinishState lacks ERROR and SKIPPED, and the ready placements are the fixed PLACEMENTS list, not
 * those set up for the game ID.
 */
public final class UnityAds {
    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    /** The placements that every game here has. */
    private static final String[] PLACEMENTS = { "video", "rewardedVideo" };

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Set<String> ready = new HashSet<>();

    private static boolean initialized = false;

    private static IUnityAdsListener listener = null;

    private UnityAds() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener listener) {
        UnityAds.listener = listener;
        if (gameId == null || gameId.isEmpty()) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no game ID");
                }
            });
            return;
        }
        initialized = true;
        handler.post(new Runnable() {
            public void run() {
                for (String placement : PLACEMENTS) {
                    ready.add(placement);
                    listener.onUnityAdsReady(placement);
                }
            }
        });
    }

    /** A ready placement stays ready after it has played. */
    public static void show(Activity activity, final String placementId) {
        final boolean playable = isReady(placementId);
        handler.post(new Runnable() {
            public void run() {
                if (playable) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
                }
            }
        });
    }
}
