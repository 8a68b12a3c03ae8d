/*
 * Stand-in for Audience Network's interstitial (com.facebook.ads.InterstitialAd). The ad network is
 * not rebuilt: a load with a placement ID fills and an empty ID fails, the listener being told on the
 * main looper; showing a loaded ad displays and then dismisses it, once per load.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final String placementId;

    private InterstitialAdListener listener = null;

    private boolean loaded = false;

    /**
     * The context is ignored here, whereas the SDK uses it to open the full-screen ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final InterstitialAd ad = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(ad, new AdError(1, "no placement ID"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final InterstitialAd ad = this;
        // Nothing is drawn: displayed and dismissed are posted back to back, whereas the SDK
        // reports the dismissal only when the user closes the ad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(ad);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(ad);
            }
        });
        return true;
    }
}
