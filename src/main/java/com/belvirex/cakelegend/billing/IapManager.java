/*
 * Keeps one Play Billing client, queries prices and runs purchase flows, and sends every outcome
 * to native code on the GL thread. executeServiceRequest is the single way in. It connects lazily
 * through init, then either runs the request at once or parks it in pendingRequests until
 * onBillingSetupFinished drains the queue. Purchases come back through onPurchasesUpdated, which
 * consumes consumables before reporting them. purchaseSucceeded and purchaseFailed both hide the
 * optional progress UI first. purchasingProductID ties a flow that ends with no purchases back to
 * the product that started it.
 */
package com.belvirex.cakelegend.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app purchases through Google Play Billing. Called on the UI thread from LDJniHelper; every
 * result goes to native code on the GL thread.
 */
public class IapManager implements PurchasesUpdatedListener {

    static IapManager instance = null;

    private BillingClient billingClient = null;

    /**
     * Stops a second connection attempt from starting while one is under way; it is cleared when
     * setup finishes or the service disconnects.
     */
    private boolean connecting = false;

    /** Requests that came while the billing client was not connected; run once setup ends. */
    private final List<Runnable> pendingRequests = new ArrayList<Runnable>();

    /** The product whose purchase flow runs, for a flow that ends without purchases. */
    private String purchasingProductID = null;

    public static IapManager getInstance() {
        if(instance == null) {
            instance = new IapManager();
        }
        return instance;
    }

    public void init() {
        if(billingClient == null) {
            // The client is built only once, and this object is the purchase listener for every
            // flow.
            billingClient = BillingClient.newBuilder(CakeLegend.getInstance()).setListener(this).build();
        }
        if(!billingClient.isReady()) {
            connect();
        }
    }

    private void connect() {
        // A request made during a connection attempt just waits in pendingRequests for that
        // attempt's setup to finish.
        if(connecting) {
            return;
        }
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                connecting = false;
                // On a failed setup the requests still run: the client answers them with its
                // error, which reaches native code as their failure.
                List<Runnable> requests = new ArrayList<Runnable>(pendingRequests);
                // The queue is copied and cleared before any request runs, so anything added while
                // they run waits for a later setup rather than changing the list mid-loop.
                pendingRequests.clear();
                for(Runnable request : requests) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // isReady() is false now, so the next request connects again.
                connecting = false;
            }
        });
    }

    private void executeServiceRequest(Runnable request) {
        init();
        // When the client is already connected, the request runs now on the caller's thread.
        if(billingClient.isReady()) {
            request.run();
        } else {
            pendingRequests.add(request);
        }
    }

    public void requestLocalizedPrice(final String[] productIDs) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Only in-app product details are asked for, never subscriptions.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList(productIDs))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        onPricesReceived(productIDs, responseCode, skuDetailsList);
                    }
                });
            }
        });
    }

    /** Priced IDs go together, index-aligned with their prices; every other ID fails alone. */
    private void onPricesReceived(String[] productIDs, int responseCode, List<SkuDetails> skuDetailsList) {
        // A failed response or a null list leaves prices empty, so every requested ID is reported
        // as failed.
        Map<String, String> prices = new HashMap<String, String>();
        if(responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
            for(SkuDetails details : skuDetailsList) {
                prices.put(details.getSku(), details.getPrice());
            }
        }
        final List<String> pricedIDs = new ArrayList<String>();
        final List<String> formatPrices = new ArrayList<String>();
        final List<String> failedIDs = new ArrayList<String>();
        // Example: IDs [a, b, c] with prices for a and c give pricedIDs [a, c], formatPrices [pa,
        // pc] and failedIDs [b]. Native code then gets one batched call and one failure call for
        // b. An ID listed twice is reported twice.
        for(String productID : productIDs) {
            if(prices.containsKey(productID)) {
                pricedIDs.add(productID);
                formatPrices.add(prices.get(productID));
            } else {
                failedIDs.add(productID);
            }
        }
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The batched call is skipped when nothing was priced, so native code never
                // receives empty arrays.
                if(!pricedIDs.isEmpty()) {
                    LDJniHelper.didUpdateAllLocalizedPrice(pricedIDs.toArray(new String[0]), formatPrices.toArray(new String[0]));
                }
                for(String productID : failedIDs) {
                    LDJniHelper.updateAllLocalizedPriceFailed(productID);
                }
            }
        });
    }

    public void purchase(final String productID) {
        // Each call overwrites this, so if a second purchase starts before the first returns, a
        // flow that ends with no purchases is reported against the later ID.
        purchasingProductID = productID;
        if(LDJniHelper.isIAPUseSystemUI()) {
            CakeLegend.getInstance().showProgress(LDJniHelper.getLocalizedString("iap_loading", "Loading..."));
        }
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(productID)
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                int responseCode = billingClient.launchBillingFlow(CakeLegend.getInstance(), params);
                // A flow that cannot launch fails here at once; a flow that does launch reports
                // through onPurchasesUpdated.
                if(responseCode != BillingClient.BillingResponse.OK) {
                    purchaseFailed(productID, responseCode);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A failed or cancelled flow carries no purchases, so the failure goes to the remembered
        // product; USER_CANCELED becomes "Purchase cancelled" in purchaseFailed.
        if(responseCode != BillingClient.BillingResponse.OK || purchases == null) {
            purchaseFailed(purchasingProductID, responseCode);
            return;
        }
        // Each purchase in the list is reported on its own, so one update can produce several
        // calls to native code.
        for(final Purchase purchase : purchases) {
            // A consumable is consumed before the game hears of it, so it can be bought again.
            if(LDJniHelper.isConsumableProduct(purchase.getSku())) {
                // The consume answer arrives later, so this purchase's success or failure is
                // reported from the listener rather than from this loop.
                billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int consumeResponseCode, String purchaseToken) {
                        if(consumeResponseCode == BillingClient.BillingResponse.OK) {
                            purchaseSucceeded(purchase);
                        } else {
                            // A failed consume is reported as a failure of that SKU, carrying the
                            // consume response code.
                            purchaseFailed(purchase.getSku(), consumeResponseCode);
                        }
                    }
                });
            } else {
                purchaseSucceeded(purchase);
            }
        }
    }

    private void purchaseSucceeded(final Purchase purchase) {
        hideLoading();
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The purchase's original JSON is passed along with its SKU.
                LDJniHelper.didPurchaseProduct(purchase.getSku(), purchase.getOriginalJson());
            }
        });
    }

    private void purchaseFailed(final String productID, final int responseCode) {
        hideLoading();
        // Example: USER_CANCELED gives "Purchase cancelled". Every other code, including a failed
        // launch or consume, gives "Purchase failed". The raw code is passed in both cases.
        final String description = responseCode == BillingClient.BillingResponse.USER_CANCELED
                ? "Purchase cancelled" : "Purchase failed";
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.purchaseProductFailed(productID, description, responseCode);
            }
        });
    }

    private void hideLoading() {
        // The flag is read again here rather than remembered from purchase, so the progress UI is
        // hidden only while the flag is still true.
        if(LDJniHelper.isIAPUseSystemUI()) {
            CakeLegend.getInstance().hideProgress();
        }
    }
}
