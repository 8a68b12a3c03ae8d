/*
 * Caches the app version string, set from a CakeLegend or fetched lazily from its instance, and
 * returns an empty string when none is available.
 */
package com.belvirex.cakelegend;

public class AppVersion {
    private static String version = null;
    
    public static void setVersion(CakeLegend player) {
        version = player.getVersionName();
    }
    
    public static String getVersion() {
    	try {
    		if (version == null) {
    			version = CakeLegend.getInstance().getVersionName();
    		}
    	} catch(Exception e) {
    		
    	}
        return version == null ? "" : version;
    }
}
