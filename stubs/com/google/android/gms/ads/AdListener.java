/*
 * Stand-in for AdMob's ad listener (com.google.android.gms.ads.AdListener): the events of a banner or
 * an interstitial, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
