/*
 * Stand-in for Chartboost's entry point (com.chartboost.sdk.Chartboost). The ad network is not
 * rebuilt: once started with an app ID and signature, caching an interstitial for a location fills
 * (an empty ID, signature or location fails), the delegate being told on the main looper; showing a
 * cached interstitial displays and then dismisses it, once per cache.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final Set<String> cached = new HashSet<>();

    private static String appId = null;

    private static String appSignature = null;

    private static ChartboostDelegate delegate = null;

    private Chartboost() {
    }

    /**
     * The activity is ignored here, whereas the SDK's startWithAppId uses it to start up.
     */
    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        appSignature = signature;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        final boolean fills = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature)
                && !TextUtils.isEmpty(location);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    cached.add(location);
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!cached.remove(location)) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayInterstitial(location);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.didDismissInterstitial(location);
            }
        });
    }
}
