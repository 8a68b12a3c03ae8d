/* Stand-in for the Play Billing Library's ConsumeResponseListener: hears how consumeAsync ended. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
