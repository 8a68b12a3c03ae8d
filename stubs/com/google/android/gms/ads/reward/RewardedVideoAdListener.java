/*
 * Stand-in for AdMob's rewarded video listener (com.google.android.gms.ads.reward.RewardedVideoAdListener):
 * the events of a rewarded video.
 */
package com.google.android.gms.ads.reward;

/**
 * Lacks AdMob's onRewardedVideoStarted and onRewardedVideoAdLeftApplication.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
