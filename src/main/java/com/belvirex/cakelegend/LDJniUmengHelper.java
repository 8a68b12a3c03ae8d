/*
 * Forwards game analytics to UMGameAgent: level progress, payments, item purchases and use,
 * bonuses, page views and custom events. Each forwarding method captures its arguments and posts a
 * Runnable to the CakeLegend UI thread, so calls return before anything is recorded, and most of
 * them catch and drop every exception. The event names and map keys for level events come from the
 * native getters declared here. getLanguageChannel buckets the device locale into a label on the
 * calling thread.
 */
package com.belvirex.cakelegend;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LDJniUmengHelper {
	
	//**********************************************************************//
	// 
	// get basic information about this game.
	//
	//**********************************************************************//
	public static native String getLevelEventName();
	public static native String getLevelExitID();
	public static native String getLevelExitKey();
	
	public static native String getUmengAppID();
	
	/**
	 * The language decides first, and the country only splits en, zh and the final IN fallback.
	 * Examples: en_IN gives India_En, en_ID Indonesia_En, en_US English, hi_IN India_Hi and ta_IN
	 * India. fr_IN gives French because French matches before the country test. zh_HK gives
	 * Chinese_TW and zh_CN Chinese. Any other pair, such as sv_SE, or an exception stays Other.
	 */
	public static String getLanguageChannel() {
		String result = "Other";
		try
		{
			String country = Locale.getDefault().getCountry();
			String language = Locale.getDefault().getLanguage();
			// Locale reports a missing country as an empty string, so a locale without a country
			// still enters this block and takes the language-only branches.
			if (language != null && country != null)
			{
				if (language.equals("en"))
				{
					if (country.equals("IN"))
					{
						result = "India_En";
					}
					else if (country.equals("ID"))
					{
						result = "Indonesia_En";
					}
					else
					{
						result = "English";
					}
				}
				else if (language.equals("in"))
				{
					result = "Indonesia";
				}
				else if (language.equals("fr"))
				{
					result = "French";
				}
				else if (language.equals("it"))
				{
					result = "Italian";
				}
				else if (language.equals("de"))
				{
					result = "German";
				}
				else if (language.equals("es"))
				{
					result = "Spanish";
				}
				else if (language.equals("nl"))
				{
					result = "Dutch";
				}
				else if (language.equals("ru"))
				{
					result = "Russian";
				}
				else if (language.equals("ko"))
				{
					result = "Korean";
				}
				else if (language.equals("ja"))
				{
					result = "Japanese";
				}
				else if (language.equals("hu"))
				{
					result = "Hungarian";
				}
				else if (language.equals("pt"))
				{
					result = "Portuguese";
				}
				else if (language.equals("ar"))
				{
					result = "Arabic";
				}
				else if (language.equals("zh"))
			    {
			    	if (country.equals("TW") || country.equals("HK") || country.equals("MO"))
			    	{
			    		result = "Chinese_TW";
			    	}
			    	else
			    	{
			    	    result = "Chinese";
			    	}
			    }
				else if (country.equals("IN"))
				{
					if (language.equals("hi"))
					{
						result = "India_Hi";
					}
					else
					{
						result = "India";
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	    return result;
	}
	
	public static void updateOnlineConfig() {
    }
    
    public static String getConfigParams(String key) {
		return "";
    }
	
	/**
	 * The level number goes to UMGameAgent.setPlayerLevel on the UI thread, and any exception
	 * there is dropped.
	 */
	public static void setUserLevel(final int level) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.setPlayerLevel(level);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}
	
	public static void startLevel(final String levelName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            {
            	UMGameAgent.startLevel(levelName);
            }
            catch (Exception e)
            {
            }
            
            }
        });
	}
	
	/**
	 * Records the finish, then sends two events under getLevelEventName(). The first maps that
	 * same name to the level; the second is keyed by the star bucket.
	 */
	public static void finishLevel(final String levelName, final int stars) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.finishLevel(levelName);
            		Map<String, String> map = new HashMap<String, String>();
            		map.put(getLevelEventName(), levelName);
        			UMGameAgent.onEvent(CakeLegend.getInstance(), getLevelEventName(), map);
        			
                	// stars is clamped to 1..3 to build the key. Zero or a negative value gives
                	// Stars_1, 2 gives Stars_2 and 5 gives Stars_3, always with levelName as the
                	// value.
                	int originBucket = stars;
                	if (originBucket < 1)
                	{
                		originBucket = 1;
                	}
                	else if (originBucket > 3)
                	{
                		originBucket = 3;
                	}
                	
                	Map<String, String> starMap = new HashMap<String, String>();
                	starMap.put(String.format("%s_%s", "Stars", String.valueOf(originBucket)), levelName); 
                	UMGameAgent.onEvent(CakeLegend.getInstance(), getLevelEventName(), starMap);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}
	
	public static void failLevel(final String levelName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            {
            	UMGameAgent.failLevel(levelName);
            }
            catch (Exception e)
            {
            }
            }
        });
	}
	
	/**
	 * Calls startLevel with the name from getLevelExitID, not with levelName. It then logs an
	 * event under getLevelEventName with getLevelExitKey mapped to levelName. No try block
	 * surrounds these calls, so an exception is raised on the UI thread.
	 */
	public static void exitLevel(final String levelName) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	UMGameAgent.startLevel(getLevelExitID());
            	Map<String, String> map = new HashMap<String, String>();
        		map.put(getLevelExitKey(), levelName);
        		UMGameAgent.onEvent(CakeLegend.getInstance(), getLevelEventName(), map);
            }
        });
	}
	
	public static void pay(final float cash, final float coin) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.pay(cash, coin, 1);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}
	
	/**
	 * The arguments are reordered: UMGameAgent.pay receives cash, item, amount, then coin.
	 */
	public static void payItem(final float cash, final String item, final float coin, final int amount) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.pay(cash, item, amount, coin, 1);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	/**
	 * UMGameAgent.buy takes item, amount, coin, which differs from this method's parameter order.
	 */
	public static void buy(final String item, final float coin, final int amount) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.buy(item, amount, coin);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	/**
	 * As with buy, the order is switched to item, amount, coin for UMGameAgent.use.
	 */
	public static void use(final String item, final float coin, final int amount) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.use(item, amount, coin);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	public static void bonus(final float coin, final int trigger) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.bonus(coin, trigger);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	/**
	 * UMGameAgent.bonus receives item, amount, coin, trigger, so amount and coin swap places
	 * compared with this signature.
	 */
	public static void bonusItem(final String item, final float coin, final int amount, final int trigger) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.bonus(item, amount, coin, trigger);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}


	/**
	 * beginLogPageView and endLogPageView pass the given name straight to onPageStart and
	 * onPageEnd, so a start and its end are matched only by that string.
	 */
	public static void beginLogPageView(final String name) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.onPageStart(name);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	public static void endLogPageView(final String name) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.onPageEnd(name);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	public static void event(final String name) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.onEvent(CakeLegend.getInstance(), name);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	public static void event(final String name, final String label) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
            		UMGameAgent.onEvent(CakeLegend.getInstance(), name, label);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	/**
	 * Keys and values pair up by index, and the shorter array sets the count, so 3 keys with 2
	 * values send two entries. A repeated key keeps its last value. A null array throws inside the
	 * try, so no event is sent.
	 */
	public static void event(final String name, final String[] keys,
			final String[] values) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
	                Map<String, String> data = new HashMap<String, String>();
	                int count = Math.min(keys.length, values.length);
	                for (int i = 0; i < count; i++)
	                {
	                    data.put(keys[i], values[i]);
	                }
	                UMGameAgent.onEvent(CakeLegend.getInstance(), name, data);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}

	/**
	 * Builds the map the same way as the overload above, then sends du along with it through
	 * onEventValue.
	 */
	public static void event(final String name, final String[] keys,
			final String[] values, final int du) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	try
            	{
	                Map<String, String> data = new HashMap<String, String>();
	                int count = Math.min(keys.length, values.length);
	                for (int i = 0; i < count; i++)
	                {
	                    data.put(keys[i], values[i]);
	                }
	                UMGameAgent.onEventValue(CakeLegend.getInstance(), name, data, du);
            	}
            	catch (Exception e)
            	{
            	}
            }
        });
	}
	
	/**
	 * This overload has no try block, so an exception from onEvent is not caught here.
	 */
	public static void event(final String name, final String key, final String value) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                Map<String, String> data = new HashMap<String, String>();
                data.put(key, value);
                UMGameAgent.onEvent(CakeLegend.getInstance(), name, data);
            }
        });
	}
	
	public static void beginEvent(final String name) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
	}

	public static void endEvent(final String name) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
	}

	public static void beginEvent(final String name, final String label) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
	}

	public static void endEvent(final String name, final String label) {
        CakeLegend.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
	}
}
