/*
 * Builds a single AdMob banner once and keeps it hidden over the game view. Its load is tracked
 * through loaded and loadRequested, which the listener updates. The ad scheduler drives it like a
 * video ad: loadAd either reports readiness or starts a request, and the listener answers with
 * onAdReady or onAdFailed for TYPE_VIDEO. showAt sets the banner's gravity, makes it visible and
 * sends native code the banner's height and the game view's height; dismiss hides it again.
 * destroy resets every field, so a later init starts over.
 */
package com.belvirex.cakelegend.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Wraps an AdMob banner laid over the game's view and reports when it shows or hides, with its
 * height, to native code. The scheduler's TYPE_VIDEO calls load and show this same banner.
 */
public class BannerAdManager {

    /**
     * Set by LDJniHelper before init: when true the banner shows by itself each time it loads.
     */
    public static boolean isAutoRefresh = false;

    /**
     * Set by LDJniHelper before init: when true the banner is requested as a test ad.
     */
    public static boolean isTestMode = false;

    static BannerAdManager instance = null;

    private AdView adView = null;

    /**
     * Set by the listener when a banner loads and cleared only by destroy, so once loaded the
     * banner stays ready through later shows and failed loads.
     */
    private boolean loaded = false;

    /**
     * True from requestBanner until the listener reports a load or a failure. loadRequestTime
     * records when the request started, with 0 meaning no request.
     */
    private boolean loadRequested = false;

    private long loadRequestTime = 0L;

    public static BannerAdManager getInstance() {
        if(instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /**
     * Initializes AdMob, puts a hidden banner over the game's view and starts its first load. A
     * second call keeps the banner that is already there.
     */
    public static void init(CakeLegend activity) {
        BannerAdManager manager = getInstance();
        if(manager.adView == null) {
            // Runs only while no banner exists. The banner is added GONE with top-centre gravity,
            // so it takes no space until shown.
            MobileAds.initialize(activity, LDJniHelper.getDefaultAdmobAppID());
            manager.adView = new AdView(activity);
            manager.adView.setAdSize(AdSize.BANNER);
            manager.adView.setAdUnitId(LDJniHelper.getDefaultAdmobBannerID());
            manager.adView.setAdListener(manager.listener);
            manager.adView.setVisibility(View.GONE);
            activity.addContentView(manager.adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            manager.requestBanner();
        }
    }

    private void requestBanner() {
        loadRequested = true;
        loadRequestTime = System.currentTimeMillis();
        AdRequest.Builder builder = new AdRequest.Builder();
        if(isTestMode) {
            // Test mode only adds the emulator as a test device.
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        adView.loadAd(builder.build());
    }

    public boolean isLoading() { return loadRequested;}

    /**
     * A pending load counts as timed out after the same 300000 ms (5 minutes) as Unity's
     * initialization.
     */
    public boolean isTimedOut() {
        // Example: a request made at time t and still pending after t + 300001 ms has timed out. A
        // loadRequestTime of 0 never times out.
        return loadRequested && loadRequestTime > 0L && System.currentTimeMillis() - loadRequestTime > 300000L;
    }

    /**
     * Returns true when a load was started now or is still outstanding; returns false when the
     * banner is already loaded, after telling the scheduler so, or when init has not put it up.
     */
    public boolean loadAd() {
        boolean available = false;
        // Once a banner has loaded this branch always wins, so loadAd never requests again until
        // destroy clears loaded.
        if(loaded) {
            VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_VIDEO);
        } else if(loadRequested) {
            available = true;
        } else if(adView != null) {
            requestBanner();
            available = true;
        }

        return available;
    }

    public boolean isReady() {
        return loaded;
    }

    /**
     * Shows a loaded banner at the top; returns whether it showed.
     */
    public boolean show() {
        return showAt(Gravity.TOP);
    }

    public boolean showOnBottom() {
        return showAt(Gravity.BOTTOM);
    }

    private boolean showAt(int gravity) {
        boolean available = loaded;
        if(available) {
            // init attached FrameLayout.LayoutParams, so the cast holds. Only the gravity changes,
            // and horizontal centring is kept.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)adView.getLayoutParams();
            params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
            adView.setLayoutParams(params);
            adView.setVisibility(View.VISIBLE);

            // Both heights are read on the UI thread before switching threads, so the GL runnable
            // only receives plain numbers.
            final float adHeight = AdSize.BANNER.getHeightInPixels(adView.getContext());
            final float viewHeight = Cocos2dxGLSurfaceView.getInstance().getHeight();
            CakeLegend.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.postWillShowBannerAdNotification();
                    LDJniHelper.setBannerAdHeightInternal(adHeight, viewHeight);
                }
            });
        }
        return available;
    }

    /**
     * Moves the banner by y from where its gravity puts it.
     */
    public void setOffsetY(float y) {
        if(adView != null) {
            // Translation adds to the position the gravity gives, so it survives later changes of
            // gravity.
            adView.setTranslationY(y);
        }
    }

    public void setPosition(float x, float y) {
        if(adView != null) {
            // setX and setY also work through translation, so this call and setOffsetY overwrite
            // each other's vertical shift.
            adView.setX(x);
            adView.setY(y);
        }
    }

    public void dismiss() {
        if(adView != null) {
            // The dismiss notice goes out whenever a banner exists, even if it was already hidden.
            adView.setVisibility(View.GONE);
            CakeLegend.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.postWillDismissBannerAdNotification();
                }
            });
        }
    }

    public boolean isDisplaying() {
        return adView != null && adView.getVisibility() == View.VISIBLE;
    }

    /**
     * resume and pause pass the activity's lifecycle on to the banner; the activity argument is
     * not used.
     */
    public void resume(Activity activity) {
        if(adView != null) {
            adView.resume();
        }
    }

    public void pause(Activity activity) {
        if(adView != null) {
            adView.pause();
        }
    }

    /**
     * Frees the banner with its activity; a later init puts up a new one.
     */
    public void destroy(Activity activity) {
        if(adView != null) {
            adView.destroy();
            adView = null;
        }
        loaded = false;
        loadRequested = false;
        loadRequestTime = 0L;
    }

private AdListener listener = new AdListener() {
    @Override
    public void onAdLoaded() {
        // Clearing the request flag ends isLoading and stops any timeout.
        loaded = true;
        loadRequested = false;
        loadRequestTime = 0L;
        VideoAdScheduler.onAdReady(VideoAdScheduler.TYPE_VIDEO);

        // With auto refresh, every load shows the banner at the top through show, which also
        // resets the gravity.
        if(isAutoRefresh) {
            show();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed load drops this type from the scheduler queue and starts the next one.
        loadRequested = false;
        // loaded is left as it was, so a banner that loaded earlier is still ready to show.
        loadRequestTime = 0L;
        VideoAdScheduler.onAdFailed(VideoAdScheduler.TYPE_VIDEO);
    }
};
}
