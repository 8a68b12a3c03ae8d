/*
 * Builds a list of networks ordered by priority for each load and works through it one network at
 * a time. The head of pendingNetworks is the one loading: a failure drops it and loads the next,
 * and a success records it as loadedNetwork and clears the list. Only one ad object per network is
 * held, and loadedNetwork decides which one isReady and show use. The three SDK listeners all lead
 * into the same load, fail, open and close handlers, so the scheduler and native code get the same
 * calls whichever network served the ad.
 */
package com.belvirex.cakelegend.sdk;

import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Loads one interstitial from AdMob, Audience Network or Chartboost, trying the networks from the
 * highest priority down, and reports its open and close to the scheduler and to native code as
 * TYPE_INTERSTITIAL.
 */
public class InterstitialAds {

    private static final int NETWORK_NONE = 0;

    /**
     * Uses admobPriority; loadAd places it immediately before NETWORK_ADMOB.
     */
    private static final int NETWORK_ADMOB_HIGH = 1;

    private static final int NETWORK_ADMOB = 2;

    private static final int NETWORK_FACEBOOK = 3;

    private static final int NETWORK_CHARTBOOST = 4;

    /**
     * The one Chartboost location used for caching, checking and showing.
     */
    private static String chartboostLocation = "Default";

    static InterstitialAds instance = null;

    private int admobPriority = 0;

    private int facebookPriority = 0;

    private int chartboostPriority = 0;

    /**
     * Networks still to try for the load in progress; index 0 is the one loading. Empty when no
     * load is pending.
     */
    private ArrayList<Integer> pendingNetworks = new ArrayList<Integer>();

    /**
     * Set by a successful load and replaced only by the next one; showing the ad does not reset
     * it.
     */
    private int loadedNetwork = NETWORK_NONE;

    private long loadRequestTime = 0L;

    /**
     * Chartboost is started on its first load, and the same session and delegate are reused after
     * that.
     */
    private boolean chartboostStarted = false;

    private InterstitialAd admobAd = null;

    private com.facebook.ads.InterstitialAd facebookAd = null;

    public static InterstitialAds getInstance() {
        if(instance == null) {
            instance = new InterstitialAds();
        }
        return instance;
    }

    /**
     * Sets each network's priority; the highest is tried first and 0 or less leaves a network
     * out.
     */
    public static void init(int admob, int facebook, int chartboost) {
        // New priorities take effect only when loadAd next builds a list, not for a load already
        // in progress.
        InterstitialAds ads = getInstance();
        ads.admobPriority = admob;
        ads.facebookPriority = facebook;
        ads.chartboostPriority = chartboost;
    }

    public boolean isLoading() { return !pendingNetworks.isEmpty();}

    /**
     * A pending load counts as timed out after the same 300000 ms (5 minutes) as Unity's
     * initialization.
     */
    public boolean isTimedOut() {
        return isLoading() && loadRequestTime > 0L && System.currentTimeMillis() - loadRequestTime > 300000L;
    }

    /**
     * Returns true when a load was started now or is still outstanding; returns false when an ad is
     * already loaded, after telling the scheduler so, or when no network is left to ask.
     */
    public boolean loadAd() {
        boolean available = false;
        // A loaded ad answers with onAdReady at once and returns false, so no new load starts
        // while one is held.
        if(isReady()) {
            VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_INTERSTITIAL);
        } else if(isLoading()) {
            available = true;
        } else {
            // Example: admob 2, facebook 5 and chartboost 2 with Chartboost enabled sort to
            // [FACEBOOK, ADMOB, CHARTBOOST]. Expanding AdMob then gives pendingNetworks [FACEBOOK,
            // ADMOB_HIGH, ADMOB, CHARTBOOST].
            ArrayList<Integer> networks = new ArrayList<Integer>();
            if(admobPriority > 0) {
                networks.add(NETWORK_ADMOB);
            }
            if(facebookPriority > 0) {
                networks.add(NETWORK_FACEBOOK);
            }
            if(chartboostPriority > 0 && LDJniHelper.isChartboostEnable()) {
                networks.add(NETWORK_CHARTBOOST);
            }
            // The sort is stable, so equal priorities keep the order above.
            Collections.sort(networks, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    // The highest priority sorts first.
                    return getPriority(b) - getPriority(a);
                }
            });

            for(int i = 0; i < networks.size(); i++) {
                // AdMob's high-paying unit is asked before its default one.
                if(networks.get(i) == NETWORK_ADMOB) {
                    // The comparison unboxes the Integer, so it tests the value and not the
                    // object.
                    pendingNetworks.add(NETWORK_ADMOB_HIGH);
                }
                pendingNetworks.add(networks.get(i));
            }

            // When every priority is 0 or less, the list stays empty, nothing loads, false is
            // returned and the scheduler hears nothing.
            if(!pendingNetworks.isEmpty()) {
                loadRequestTime = System.currentTimeMillis();
                loadNetwork(pendingNetworks.get(0));
                available = true;
            }
        }

        return available;
    }

    private int getPriority(int network) {
        int priority = 0;
        if(network == NETWORK_ADMOB_HIGH || network == NETWORK_ADMOB) {
            priority = admobPriority;
        } else if(network == NETWORK_FACEBOOK) {
            priority = facebookPriority;
        } else if(network == NETWORK_CHARTBOOST) {
            priority = chartboostPriority;
        }
        return priority;
    }

    private void loadNetwork(int network) {
        CakeLegend activity = CakeLegend.getInstance();
        if(network == NETWORK_ADMOB_HIGH || network == NETWORK_ADMOB) {
            // Each attempt creates a new AdMob object that replaces the previous one, and its unit
            // id depends on which AdMob slot is loading.
            admobAd = new InterstitialAd(activity);
            admobAd.setAdUnitId(network == NETWORK_ADMOB_HIGH ? LDJniHelper.getHighAdmobInterstitialID() : LDJniHelper.getDefaultAdmobInterstitialID());
            admobAd.setAdListener(admobListener);
            admobAd.loadAd(new AdRequest.Builder().build());
        } else if(network == NETWORK_FACEBOOK) {
            facebookAd = new com.facebook.ads.InterstitialAd(activity, LDJniHelper.getFacebookAdInterstitialID());
            facebookAd.setAdListener(facebookListener);
            facebookAd.loadAd();
        } else if(network == NETWORK_CHARTBOOST) {
            if(!chartboostStarted) {
                Chartboost.startWithAppId(activity, LDJniHelper.getChartboostAppID(), LDJniHelper.getChartboostAppSecret());
                Chartboost.setDelegate(chartboostDelegate);
                chartboostStarted = true;
            }
            // Chartboost reports through the delegate set at start, not through a separate
            // listener for each ad.
            Chartboost.cacheInterstitial(chartboostLocation);
        }
    }

    private void onNetworkLoaded() {
        // Only the head of the list is ever loading, so the head is the network that just loaded.
        loadedNetwork = pendingNetworks.get(0);
        pendingNetworks.clear();
        loadRequestTime = 0L;
        VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_INTERSTITIAL);
    }

    /**
     * Falls to the next network; when none is left the scheduler drops this type.
     */
    private void onNetworkFailed() {
        // Example: with [FACEBOOK, ADMOB_HIGH, ADMOB], a Facebook failure starts ADMOB_HIGH at
        // once, so one loadAd can work through the whole list.
        pendingNetworks.remove(0);
        if(!pendingNetworks.isEmpty()) {
            loadNetwork(pendingNetworks.get(0));
        } else {
            loadRequestTime = 0L;
            VideoAdScheduler.onAdFailed(VideoAdScheduler.TYPE_INTERSTITIAL);
        }
    }

    public boolean isReady() {
        boolean ready = false;
        // Each network's SDK is asked every time, so readiness follows that SDK's current state
        // and not only the last successful load.
        if(loadedNetwork == NETWORK_ADMOB_HIGH || loadedNetwork == NETWORK_ADMOB) {
            ready = admobAd.isLoaded();
        } else if(loadedNetwork == NETWORK_FACEBOOK) {
            ready = facebookAd.isAdLoaded();
        } else if(loadedNetwork == NETWORK_CHARTBOOST) {
            ready = Chartboost.hasInterstitial(chartboostLocation);
        }
        return ready;
    }

    public boolean show() {
        boolean available = isReady();
        if(available) {
            if(loadedNetwork == NETWORK_FACEBOOK) {
                facebookAd.show();
            } else if(loadedNetwork == NETWORK_CHARTBOOST) {
                Chartboost.showInterstitial(chartboostLocation);
            } else {
                admobAd.show();
            }
        }
        return available;
    }

    private void onAdOpened() {
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.videoAdsDidShow(VideoAdScheduler.TYPE_INTERSTITIAL);
            }
        });
    }

    private void onAdClosed() {
        // The scheduler hears of the close first, on the calling thread; native code's dismiss
        // follows on the GL thread.
        VideoAdScheduler.onAdFinished(VideoAdScheduler.TYPE_INTERSTITIAL);

        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.videoAdsDidDismiss(VideoAdScheduler.TYPE_INTERSTITIAL);
            }
        });
    }

/**
 * Each listener is created once per instance and reused for every ad object of its network.
 */
private AdListener admobListener = new AdListener() {
    @Override
    public void onAdLoaded() {
        onNetworkLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        onNetworkFailed();
    }

    @Override
    public void onAdOpened() {
        InterstitialAds.this.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        InterstitialAds.this.onAdClosed();
    }
};

private InterstitialAdListener facebookListener = new InterstitialAdListener() {
    @Override
    public void onAdLoaded(Ad ad) {
        onNetworkLoaded();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        onNetworkFailed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        onAdOpened();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        onAdClosed();
    }
};

private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
    @Override
    public void didCacheInterstitial(String location) {
        onNetworkLoaded();
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        onNetworkFailed();
    }

    @Override
    public void didDisplayInterstitial(String location) {
        onAdOpened();
    }

    @Override
    public void didDismissInterstitial(String location) {
        onAdClosed();
    }
};
}
