/* Stand-in for the Play Billing Library's BillingClientStateListener: hears how startConnection ended. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
