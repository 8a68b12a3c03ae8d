/*
 * Gives the game's native code a Java gateway to the Android app. The native declarations are
 * implemented in native code: some supply ad, billing and analytics settings, others receive
 * results. The static Java methods pass requests on to CakeLegend, IapManager, the ad managers and
 * the analytics agent. Most of them wrap the work in a Runnable posted with runOnUiThread on the
 * CakeLegend instance, so they return before the work runs and the caller never sees a failure
 * inside it. Methods that return a value compute it on the calling thread. The file helpers,
 * isDisplayingBannerAd, isVideoAdAvailable and isInstalledApp do all their work there.
 */
package com.belvirex.cakelegend;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvirex.cakelegend.billing.IapManager;
import com.belvirex.cakelegend.sdk.BannerAdManager;
import com.belvirex.cakelegend.sdk.InterstitialAds;
import com.belvirex.cakelegend.sdk.UnityAdsManager;
import com.belvirex.cakelegend.sdk.VideoAdScheduler;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

public class LDJniHelper {
	
	//**********************************************************************//
	// 
	// get basic information about this game.
	//
	//**********************************************************************//
	public static native String getUnityAdAppID();
	public static native String getAdxmiAppID();
	public static native String getAdxmiAppSecret();
	public static native String getAdxmiVideoSlotID();
	public static native String getMobvistaAppID();
	public static native String getMobvistaApiKey();
	public static native String getMobvistaVideoUnitID();
	public static native String getVungleAppID();
	public static native String getVunglePlacementID();

	public static native boolean getIsBackgroundSoundOn();
	
	/**
	 * Uses the native getCurrentLanguage result rather than the device Locale, unlike
	 * isTraditionalChineseLanguage further down.
	 */
	public static boolean isChinese()
	{
        // language code 2 is Chinese on the native side
        return getCurrentLanguage() == 2;
	}
	
	public static String getAppName()
	{
        return CakeLegend.getInstance().getAppName();
	}
	
	public static String getAppVersion()
	{
        return AppVersion.getVersion();
	}
	
	public static String getAppPackageName()
	{
        return CakeLegend.getInstance().getBundleIdentifier();
	}
	
    public static void showMoreGamesPage() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().openMoreApps();
            }
        });
    }
    
    /**
     * The title is always the app name. btn2 labels the positive button and reports "later",
     * while btn1 labels the negative button and reports "rate".
     */
    public static void showAlertRate(final String message, final String btn1, final String btn2) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	new AlertDialog.Builder(CakeLegend.getInstance())
                .setTitle(CakeLegend.getInstance().getAppName())
                .setMessage(message)
                .setPositiveButton(btn2, new DialogInterface.OnClickListener()  
                {
                	@Override
                    public void onClick(DialogInterface dialog, int which)  
                    {
                    	didPressRateLaterButton();
                    }
                })
                .setNegativeButton(btn1, new DialogInterface.OnClickListener()  
                {
                	@Override  
                    public void onClick(DialogInterface dialog, int whichButton)   
                    {   
                    	// The native side hears of the rate choice before the rating page is
                    	// requested. openRateUrl posts a task of its own, so the page opens only
                    	// after this click handler returns.
                    	didPressRateButton();
                    	openRateUrl();
                    }  
                })
                .create()
                .show();
            }
        });
    	
    }
    
    public static native void didPressRateButton();
    public static native void didPressRateLaterButton();
    
    public static void openRateUrl() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().rateApp();
            }
        });
    }
    
    public static void openTermsUrl() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().openTermsOfUse();
            }
        });
    }
    
    public static void openPrivacyUrl() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().openPrivacyPolicy();
            }
        });
    }
    
    /**
     * The returned flag is UnityAds.isInitialized() read on the calling thread before
     * applyGdprConsent is queued. It says nothing about whether the consent was actually applied.
     */
    public static boolean sendConsentResult() {
		boolean result = UnityAds.isInitialized();
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	UnityAdsManager.getInstance().applyGdprConsent();
            }
        });
        return result;
    }
    
    public static void openGooglePlay() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                CakeLegend.getInstance().openAppStore();
            }
        });
    }
    
    public static void openSupportMail(final String address, final String subject, final String content, final String chooserTitle) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().sendFeedbackEmail(address, subject, content, chooserTitle);
            }
        });
    }
    
    
	
    /*
    ** Google Play IAB
    */
    public static native String getGooglePlayIABBase64Key();
    public static native String getGooglePlayIABPaySecretKey();
    
    public static native boolean isIAPUseSystemUI();
    
	public static native boolean isConsumableProduct(String productID);
	public static native void didUpdateAllLocalizedPrice(String[] productIDs, String[] formatPrices);
	public static native void updateAllLocalizedPriceFailed(String productID);
	public static native void didPurchaseProduct(String productID, String receipt);
	public static native void purchaseProductFailed(String productID, String description, int type);
    
    public static void gameExit() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
               CakeLegend.getInstance().terminate();
            }
        });
    }

	/**
	 * The Runnable captures the array reference, not a copy. Changing its elements before the UI
	 * thread runs changes what IapManager receives.
	 */
	public static void requestLocalizedPrice(final String[] productIDs) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
               IapManager.getInstance().requestLocalizedPrice(productIDs);
            }
        });
	}
	
	public static void purchaseProduct(final String productID) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	IapManager.getInstance().purchase(productID);
            }
        });
	}
	
	public static void initIAP() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
               IapManager.getInstance().init();
            }
        });
	}
	
	/**
	 * This method and showWaitingScreen both call CakeLegend.showProgress, and both dismiss
	 * methods call hideProgress, so the two pairs drive the same progress display.
	 */
	public static void IAPHelperShowLoading(final String text) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
               CakeLegend.getInstance().showProgress(text);
            }
        });
	}
	
	public static void IAPHelperDismissLoading() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
               CakeLegend.getInstance().hideProgress();
            }
        });
	}
	
	public static void showAlert(final String title, final String content, final String button) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
               CakeLegend.getInstance().showAlert(title, content, button);
            }
        });
	}
	
	//**********************************************************************//
	// 
	// KeyedArchiverFix
	//
	//**********************************************************************//
    public static void deleteFile(String path)
    {
    	try
    	{
    		// File.delete reports failure, such as a missing path or a non-empty directory, by
    		// returning false. That result is dropped and only exceptions are caught, so the
    		// caller cannot tell whether anything was removed.
    		File file = new File(path);
    		file.delete();
    	}
    	catch (Exception e)
    	{
    	}
    }
    
    public static void createFolderIfNotExist(String path)
    {
    	try
    	{
    		File dir = new File(path);
    		// mkdirs also creates missing parent directories. It returns false both for a folder
    		// that already exists and for a failure, and that result is ignored here.
    		dir.mkdirs();
    	}
    	catch (Exception e)
    	{
    	}
    }
    
    /**
     * Returns true only when the source exists, is a regular readable file and the whole copy
     * finishes without an exception. Otherwise it returns false, and a partly written destination
     * may remain.
     */
    public static boolean keyedArchiverCopyFile(String oldPath, String newPath)
    {
    	boolean result = false;
        try {
        	File oldFile = new File(oldPath);
        	File newFile = new File(newPath);
            
            if (oldFile.exists() && oldFile.isFile() && oldFile.canRead())
            {
            	// An existing destination is removed first. If that delete fails, FileOutputStream
            	// still truncates the file when it opens it.
            	if (newFile.exists())
            	{
            		newFile.delete();
            	}
            	
            	// Both streams are byte streams, so the data is copied as raw bytes; both are closed
            	// whether or not the copy finishes.
            	try (FileInputStream reader = new FileInputStream(oldFile);
            	     FileOutputStream writer = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1024];
                    int byteRead = 0;
                    // read returns -1 at end of file, which ends the loop. A 2500-byte source is
                    // written in chunks of 1024, 1024 and 452 bytes; an empty source yields an
                    // empty destination and true.
                    while ((byteRead = reader.read(buffer)) > 0) {
                        writer.write(buffer, 0, byteRead);
                    }
                    writer.flush();
                }
                
                // Reached only after both streams have closed. An exception while opening, copying
                // or closing skips this line and leaves result false.
                result = true;
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }
	
	//**********************************************************************//
	// 
	// Banner/interstitial Ad support
	//
	//**********************************************************************//
    public static native void postWillShowBannerAdNotification();
    public static native void postWillDismissBannerAdNotification();
    public static native void setBannerAdHeightInternal(float adHeight, float viewHeight);

	public static void prepareInterstitialAd() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	 InterstitialAds.getInstance().loadAd();
            }
        });
	}

	/**
	 * The return value is InterstitialAds.isReady() sampled before show is queued. show is posted
	 * even when that value is false.
	 */
	public static boolean showInterstitialAd() {
		boolean result =  InterstitialAds.getInstance().isReady();
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	InterstitialAds.getInstance().show();
            }
        });
        return result;
	}
    
    public static void showBannerAd() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
				BannerAdManager.getInstance().show();
            }
        });
    }
    
    public static void showBannerAdOnBottom() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
				BannerAdManager.getInstance().showOnBottom();
            }
        });
    }
    
    /**
     * This overload only passes y to setOffsetY and makes no show call of its own.
     */
    public static void showBannerAd(final float y) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
				BannerAdManager.getInstance().setOffsetY(y);
            }
        });
    }
    
    /**
     * Only forwards the coordinates to setPosition; no show call is made here.
     */
    public static void showBannerAd(final float x, final float y) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
				BannerAdManager.getInstance().setPosition(x, y);
            }
        });
    }
    
    public static void dismissBannerAd() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
				BannerAdManager.getInstance().dismiss();
            }
        });
    }
    
    /**
     * Reads BannerAdManager state directly on the calling thread, while the other banner methods
     * go through the UI thread.
     */
    public static boolean isDisplayingBannerAd() {
    	return BannerAdManager.getInstance().isDisplaying();
    }
    
	/**
	 * Both static flags are assigned before init within one UI-thread task, so they are already
	 * set when init runs. autoShow is stored in isAutoRefresh.
	 */
	public static void initBannerAd(final boolean autoShow, final boolean isTestMode)
	{
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
				BannerAdManager.isAutoRefresh = autoShow;
				BannerAdManager.isTestMode = isTestMode;
				BannerAdManager.init(CakeLegend.getInstance());
            }
        });
	}
	
	public static void initInterstitalAd(final int admob, final int facebook, final int chartboost)
	{
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	InterstitialAds.init(admob, facebook, chartboost);
            }
        });
	}
	
	public static int getChannel()
	{
		return 21;
	}
	
	//**********************************************************************//
	// 
	// media ad support 
	//
	//**********************************************************************//
    public static native String getChartboostAppID();
    public static native String getChartboostAppSecret();
    
    public static native boolean isChartboostEnable();
	
    public static native void videoAdsDidCache(int provider);
    public static native void videoAdsDidShow(int provider);
    public static native void videoAdsDidDismiss(int provider);
    public static native void videoAdsCompleted(int provider);
    
    public static native String getDefaultAdmobAppID();
    public static native String getDefaultAdmobInterstitialID();
    public static native String getHighAdmobInterstitialID();
    public static native String getDefaultAdmobBannerID();
    public static native String getDefaultAdmobVideoID();
    public static native String getFacebookAdInterstitialID();
    public static native String getFacebookAdRewardVideoID();
    
    /**
     * Describes five ad streams, each with a fill rate, a no-fill rate and an enable flag. All
     * fifteen values reach configure unchanged and in the same order.
     */
    public static void initVideoAds(final int streamFillRate1, final int streamNoFillRate1, final boolean enableStream1,
    		final int streamFillRate2, final int streamNoFillRate2, final boolean enableStream2,
    		final int streamFillRate3, final int streamNoFillRate3, final boolean enableStream3,
    		final int streamFillRate4, final int streamNoFillRate4, final boolean enableStream4,
    		final int streamFillRate5, final int streamNoFillRate5, final boolean enableStream5
    		) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	VideoAdScheduler.getInstance().configure(
            			streamFillRate1, streamNoFillRate1, enableStream1,
            			streamFillRate2, streamNoFillRate2, enableStream2,
            			streamFillRate3, streamNoFillRate3, enableStream3,
            			streamFillRate4, streamNoFillRate4, enableStream4,
            			streamFillRate5, streamNoFillRate5, enableStream5
            			);
            }
        });
    }

    public static void prepareVideoAds() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	// Any exception from processQueue is caught and dropped on the UI thread, so the
            	// caller gets no sign of a failed pass.
            	try
            	{
            		VideoAdScheduler.getInstance().processQueue();
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}
	
	/**
	 * Runs on the calling thread, and an exception from the scheduler is treated as no ad being
	 * available.
	 */
	public static boolean isVideoAdAvailable()
	{
		boolean result = false;
		try
    	{
			result = VideoAdScheduler.getInstance().isAnyAdReady();
    	}
    	catch (Exception e)
    	{
    		
    	}
		return result;
	}

	/**
	 * The result comes from isVideoAdAvailable before showBestAd is queued. showBestAd is posted
	 * even when that result is false.
	 */
	public static boolean showVideoAd() {
		boolean result =  isVideoAdAvailable();
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
    			VideoAdScheduler.getInstance().showBestAd();
            }
        });
        return result;
	}
	
	public static boolean videoAdBackPressed()
	{
		return false;
	}
	
	//**********************************************************************//
	// 
	// Umeng Analytic
	//
	//**********************************************************************//
	public static native void didSaveImageToAlbum();
	/**
	 * MobclickAgent.onEvent receives the CakeLegend activity as its context, and the event name is
	 * passed unchanged.
	 */
	public static void umengReportEvent(final String event) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	MobclickAgent.onEvent(CakeLegend.getInstance(), event);
            }
        });
	}
	
	public static void showWaitingScreen(final String text) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().showProgress(text);
            }
        });
	}
	
	public static void dismissWaitingScreen() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().hideProgress();
            }
        });
	}
	
	/**
	 * Only posts CakeLegend.onGameReady; this method does no other work.
	 */
	public static void checkUpdate() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().onGameReady();
            }
        });
	}
	
	/**
	 * Only posts CakeLegend.onSessionResumed; nothing else happens here.
	 */
	public static void showInHouseAd() {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().onSessionResumed();
            }
        });
	}
	
	//**********************************************************************//
	// 
	// other feature
	//
	//**********************************************************************//
    public static native int getCurrentLanguage();
    public static native String getLocalizedString(String key, String value);
    
	/**
	 * Runs on the calling thread, and any exception from CakeLegend.isPackageInstalled becomes
	 * false.
	 */
	public static boolean isInstalledApp(String pkgName)
	{
		boolean result = false;
		try
    	{
			result = CakeLegend.isPackageInstalled(pkgName);
    	}
    	catch (Exception e)
    	{
    		
    	}
		return result;
	}
	
	public static void openUrl(final String url) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().openUrl(url);
            }
        });
	}
	
	public static void openAppStore(final String appID) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
               CakeLegend.getInstance().openMarketPage(appID);
            }
        });
	}
	
	public static void cancelAllLocalNotifications() {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().cancelAllLocalNotifications();
            }
        });
	}
	
	public static void scheduleLocalNotification(final double interval, final String alertBody) {
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	CakeLegend.getInstance().scheduleLocalNotification(interval, alertBody);
            }
        });
	}
	
	/**
	 * Reads the device default Locale, not the native language setting. Language zh with country
	 * TW, HK or MO gives true, so zh_TW is true while zh_CN, zh with no country and en_HK are
	 * false. An exception also gives false.
	 */
	public static boolean isTraditionalChineseLanguage() {
		try {
			final Locale locale = Locale.getDefault();

			final String language = locale.getLanguage();
			if (language != null && language.equals("zh")) {
				final String country = locale.getCountry();
				if (country != null && (country.equals("TW") || country.equals("HK") || country.equals("MO"))) {
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}
}
