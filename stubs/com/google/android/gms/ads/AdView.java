/*
 * Stand-in for AdMob's banner view (com.google.android.gms.ads.AdView). The ad network is not
 * rebuilt: a load with an ad unit ID fills and an empty ID fails, the listener being told on the main
 * looper. The view takes the pixels of its ad size and draws no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String adUnitId = null;

    private AdListener adListener = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(adSize.getWidthInPixels(getContext()));
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Only the ad unit ID is checked and the request is ignored; the SDK's loadAd throws
     * IllegalStateException when the ad size or ad unit ID was not set first.
     */
    public void loadAd(AdRequest request) {
        final boolean fills = !TextUtils.isEmpty(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    /** Nothing refreshes here, so there is nothing to resume. */
    public void resume() {
    }

    /** Nothing refreshes here, so there is nothing to pause. */
    public void pause() {
    }

    /** Drops a load still on its way. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
