/*
 * Tests the in-app purchase path from LDJniHelper's calls to the native callbacks, using the local
 * store that BillingClient's ForTest methods stock and reset. setUp clears IapManager's singleton
 * and the store before starting the game and calling initIAP, so no connection, prices or owned
 * items carry over between tests. tearDown resets the store again because its state is static and
 * outlives the test.
 */
package com.belvirex.cakelegend.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.belvirex.cakelegend.AppRun;
import com.belvirex.cakelegend.LDJniHelper;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IapTest {
    private static final String COINS = "com.belvirex.cakelegend.coins";
    private static final String NO_ADS = "com.belvirex.cakelegend.removeads";

    @Before
    public void setUp() {
        IapManager.instance = null;
        BillingClient.resetStoreForTest();
        AppRun.start();
        ShadowLog.clear();
        LDJniHelper.initIAP();
    }

    @After
    public void tearDown() {
        BillingClient.resetStoreForTest();
    }

    @Test
    public void pricesAreIndexAlignedAndAnUnpricedIdFails() {
        BillingClient.stockProductForTest(COINS, "$0.99");
        BillingClient.stockProductForTest(NO_ADS, "$2.99");
        // asked before the connection is up: waits for it
        LDJniHelper.requestLocalizedPrice(new String[] {NO_ADS, "unknown", COINS});
        AppRun.idle();
        // The found prices come back in one call, in the order the IDs were asked for, with the
        // unknown ID left out. Each unpriced ID then gets its own failure call.
        assertEquals(Arrays.asList("didUpdateAllLocalizedPrice([" + NO_ADS + ", " + COINS + "], [$2.99, $0.99])",
                "updateAllLocalizedPriceFailed(unknown)"), AppRun.nativeCalls());
    }

    @Test
    public void unpaidPurchaseIsCancelledAndLoadingCloses() {
        LDJniHelper.purchaseProduct(COINS);
        // purchaseProduct shows the loading dialog synchronously, and the dialog closes only once
        // the billing answer is delivered during idle.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppRun.idle();
        assertFalse(loading.isShowing());
        // The store is unpaid by default, so the flow ends in USER_CANCELED, which is the 1 in the
        // message.
        assertEquals(Arrays.asList("purchaseProductFailed(" + COINS + ", Purchase cancelled, 1)"), AppRun.nativeCalls());
    }

    @Test
    public void paidConsumableIsConsumedAndNonConsumableStaysOwned() {
        BillingClient.stockProductForTest(COINS, "$0.99");
        BillingClient.stockProductForTest(NO_ADS, "$2.99");
        BillingClient.setPaidForTest(true);
        // Idling after each purchase lets its answer, and for coins the consumption, finish before
        // the next flow starts. Without that, the second coins purchase could still find the first
        // one owned.
        for (String id : new String[] {COINS, COINS, NO_ADS, NO_ADS}) {
            LDJniHelper.purchaseProduct(id);
            AppRun.idle();
        }
        // the consumed coins sell again; the unconsumed removeads is already owned (7)
        assertEquals(Arrays.asList(bought(COINS, 1), bought(COINS, 2), bought(NO_ADS, 3),
                "purchaseProductFailed(" + NO_ADS + ", Purchase failed, 7)"), AppRun.nativeCalls());
    }

    /**
     * Must match the store's JSON text exactly, key order included. The nth order gets order.n and
     * token.n; for example n 3 gives order.3 and token.3. The third order is NO_ADS because the
     * counter runs across all purchases.
     */
    private static String bought(String id, int n) {
        return "didPurchaseProduct(" + id + ", {\"orderId\":\"order." + n + "\",\"packageName\":\"com.belvirex.cakelegend\""
                + ",\"productId\":\"" + id + "\",\"purchaseState\":0,\"purchaseToken\":\"token." + n + "\"})";
    }
}
