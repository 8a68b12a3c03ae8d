/*
 * Stand-in for AdMob's interstitial (com.google.android.gms.ads.InterstitialAd). The ad network is
 * not rebuilt: a load with an ad unit ID fills and an empty ID fails, the listener being told on the
 * main looper; showing a loaded ad opens and then closes it, once per load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Unlike AdMob, which throws IllegalStateException when loadAd runs before an ad unit ID is set,
 * this reports a missing or empty ID through onAdFailedToLoad; the Context is ignored.
 */
public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String adUnitId = null;

    private AdListener adListener = null;

    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fills = !TextUtils.isEmpty(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    loaded = true;
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
