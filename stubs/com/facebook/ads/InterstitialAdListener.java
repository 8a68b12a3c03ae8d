/*
 * Stand-in for Audience Network's interstitial listener (com.facebook.ads.InterstitialAdListener):
 * the events of an interstitial.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
