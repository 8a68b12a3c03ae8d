/* Stand-in for the Play Billing Library's SkuDetailsResponseListener: hears the products a query found. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
