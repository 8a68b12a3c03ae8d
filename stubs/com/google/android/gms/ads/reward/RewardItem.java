/*
 * Stand-in for AdMob's reward (com.google.android.gms.ads.reward.RewardItem): what a watched rewarded
 * video gives. The game reads none of its values.
 */
package com.google.android.gms.ads.reward;

/**
 * Declares no members, unlike AdMob's RewardItem, which has getType() and getAmount().
 */
public interface RewardItem {
}
