/*
 * Stand-in for AdMob's entry point (com.google.android.gms.ads.MobileAds): keeps the app ID it was
 * initialized with and hands out rewarded video ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * getRewardedVideoAdInstance makes a new RewardedVideoAd on every call, where AdMob hands out one
 * shared instance.
 */
public final class MobileAds {
    private static String applicationId = null;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
