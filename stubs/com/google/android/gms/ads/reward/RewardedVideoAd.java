/*
 * Stand-in for AdMob's rewarded video (com.google.android.gms.ads.reward.RewardedVideoAd). The ad
 * network is not rebuilt: a load with an ad unit ID fills and an empty ID fails, the listener being
 * told on the main looper; showing a loaded video opens it, rewards the watch and closes it, once per
 * load.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

/**
 * AdMob's RewardedVideoAd is an interface that only MobileAds.getRewardedVideoAdInstance gives;
 * here it is a final class with a public no-argument constructor, and destroy ignores its Context.
 */
public final class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RewardedVideoAdListener listener = null;

    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean fills = !TextUtils.isEmpty(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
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
                listener.onRewardedVideoAdOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(new RewardItem() {
                });
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    /** Drops a loaded video and a load still on its way. */
    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }
}
