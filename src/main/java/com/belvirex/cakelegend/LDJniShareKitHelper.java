/*
 * Hands share requests to ShareKitManager on the CakeLegend UI thread and declares the native
 * callbacks for share results. initShareKit and shareContent each post a Runnable, so they return
 * before the work runs.
 */
package com.belvirex.cakelegend;

public class LDJniShareKitHelper {
	
	//**********************************************************************//
	// 
	// get basic information about this game.
	//
	//**********************************************************************//	
	public static boolean isChinese()
	{
		// language code 2 is Chinese on the native side
		return LDJniHelper.getCurrentLanguage() == 2;
	}
	
	public native static void didShareFailed(int nType, String desc);
	public native static void didShare(int nType);
	public native static void didShowShareUI();
	
	public static void initShareKit()
	{
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	ShareKitManager.getInstance().init();
            }
        });
	}

	public static void shareContent(final int nType,
			final String title, final String description, final String uri, final String image)
	{
		CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	// If share throws, the native side is first told the share UI appeared, then that
            	// the share of this nType failed. The failure carries the exception's localized
            	// message, which may be null.
            	try {
					ShareKitManager.getInstance().share(nType, title, description, uri, image);
				} catch (Exception e) {
					LDJniShareKitHelper.didShowShareUI();
					LDJniShareKitHelper.didShareFailed(nType, e.getLocalizedMessage());
				}
            }
        });
	}
}
