/*
 * Classifies the default locale's country into the integer codes declared here. ID gives
 * kLDLocaleCountryIndonesia, BR gives kLDLocaleCountryBrazil, and any other or missing country, or
 * an exception, gives kLDLocaleCountryOther. getCountry never returns kLDLocaleCountryUnknow.
 */
package com.belvirex.cakelegend;

import java.util.Locale;

public class LDLocale {
	
	//**********************************************************************//
	// 
	// country configuration
	//
	//**********************************************************************//
    public static int kLDLocaleCountryUnknow = 0;
    public static int kLDLocaleCountryIndonesia = 1;
    public static int kLDLocaleCountryBrazil = 2;
    public static int kLDLocaleCountryOther = 1000;
    
    public static int getCountry() {
    	try
    	{
    		String country = Locale.getDefault().getCountry();
        	if (country != null && country.equals("ID"))
        	{
        		return kLDLocaleCountryIndonesia;
        	}
        	else if (country != null && country.equals("BR"))
        	{
        		return kLDLocaleCountryBrazil;
        	}
    	}
    	catch (Exception e)
    	{
    	}
    	return kLDLocaleCountryOther;
    }
}
