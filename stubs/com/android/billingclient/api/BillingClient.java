/*
 * Stand-in for the Play Billing Library's BillingClient (com.android.billingclient.api). Billing is
 * not rebuilt: this is a plain local store that answers unpaid. It knows no products, and every
 * purchase flow ends in USER_CANCELED, unless a test's own call of stockProductForTest or
 * setPaidForTest gives it products with prices or lets purchases be paid. It sells in-app products
 * only; a bought product stays owned until it is consumed. Answers reach the listeners on the main
 * looper, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** product ID to its formatted price; empty unless a test stocks it */
    private static final Map<String, String> stock = new HashMap<>();
    /** purchase token to product ID, for bought products not yet consumed */
    private static final Map<String, String> owned = new HashMap<>();
    private static boolean paid = false;
    private static int orders = 0;

    /** For tests only: the store sells this in-app product at this formatted price. */
    public static void stockProductForTest(String sku, String price) {
        stock.put(sku, price);
    }

    /** For tests only: true lets purchase flows be paid; false (the default) has the user cancel. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: back to the default store, empty and unpaid. */
    public static void resetStoreForTest() {
        stock.clear();
        owned.clear();
        paid = false;
        orders = 0;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always connects, reporting OK on the next main-looper turn. The real client binds to the
        // Play Store service, where the connection can fail or drop later.
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        final List<SkuDetails> found = ready ? new ArrayList<>() : null;
        if (ready && SkuType.INAPP.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                String price = stock.get(sku);
                if (price != null) {
                    found.add(new SkuDetails(sku, price));
                }
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(code, found));
    }

    /** Returns whether the flow started; its end reaches the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and the activity is ignored: the outcome comes only from the
        // paid flag, the stock and the owned map. The real library opens Google Play's purchase UI
        // instead.
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        String sku = params.getSku();
        int code;
        List<Purchase> purchases = null;
        if (!paid) {
            code = BillingResponse.USER_CANCELED;
        } else if (!SkuType.INAPP.equals(params.getSkuType()) || !stock.containsKey(sku)) {
            code = BillingResponse.ITEM_UNAVAILABLE;
        } else if (owned.containsValue(sku)) {
            code = BillingResponse.ITEM_ALREADY_OWNED;
        } else {
            orders++;
            String token = "token." + orders;
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "order." + orders)
                        .put("packageName", context.getPackageName())
                        .put("productId", sku)
                        .put("purchaseState", 0)
                        .put("purchaseToken", token);
                purchases = Collections.singletonList(new Purchase(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            owned.put(token, sku);
            code = BillingResponse.OK;
        }
        final int result = code;
        final List<Purchase> bought = purchases;
        handler.post(() -> listener.onPurchasesUpdated(result, bought));
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        final int code;
        if (!ready) {
            code = BillingResponse.SERVICE_DISCONNECTED;
        } else if (owned.remove(purchaseToken) != null) {
            code = BillingResponse.OK;
        } else {
            code = BillingResponse.ITEM_NOT_OWNED;
        }
        handler.post(() -> consumeListener.onConsumeResponse(code, purchaseToken));
    }
}
