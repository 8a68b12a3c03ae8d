package com.belvirex.cakelegend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class LDDeviceHelper {
    public static String m_simpleDeviceNameCache = null;
    /**
     * Order: memory cache, saved value, phone ID plus Android ID, then a random UUID. Suffix -1
     * means both IDs, -2 phone ID only, -5 random. An Android ID on its own is not used.
     */
    public static String getDeviceIdentifier()
    {
        if(m_deviceIDCache != null) {
            return m_deviceIDCache;
        }

        // try load it from sp first
        CakeLegend act = CakeLegend.getInstance();
        // Requires a live CakeLegend; this call sits outside any try.
        SharedPreferences sharedPreferences = act.getSharedPreferences("DeviceInfo.xml", Context.MODE_PRIVATE);
        String savedLDDeviceID = null;
        try {
            if(sharedPreferences != null) {
                savedLDDeviceID = sharedPreferences.getString("LDDeviceID", null);
            }

            if(savedLDDeviceID != null && savedLDDeviceID.length() > 0) {
                m_deviceIDCache = savedLDDeviceID;
                return m_deviceIDCache;
            }
        }
        catch (Exception exception) {

        }

        // get phone id
        String telphoneId = "";
        try
        {
            boolean hasPermission = (PackageManager.PERMISSION_GRANTED ==  android.support.v4.content.a_2.b(act, "android.permission.READ_PHONE_STATE"));
            if(hasPermission) {
                TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
                telphoneId = tm.getDeviceId();
            }

            if(telphoneId != null) {
                // These placeholder values count as no phone ID.
                if(telphoneId.equals("null") || telphoneId.equals("NULL") || telphoneId.equals("000000000000000")) {
                    telphoneId = null;
                }
            }
        }
        catch (Exception exception){
            telphoneId = null;
        }

        // get android id
        String androidId = null;
        try
        {
            androidId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(androidId != null && androidId.length() > 0) {
                // This specific value counts as no Android ID.
                if(androidId.equals("9774d56d682e549c")) {
                    androidId = null;
                }
            }
        }
        catch (Exception exception) {

        }

        // merge the phone id and android id
        if(telphoneId != null && telphoneId.length() > 0 && androidId != null && androidId.length() > 0) {
            // phone id + android id
            m_deviceIDCache = telphoneId + androidId + "-1";
        }
        else if(telphoneId != null && telphoneId.length() > 0){
            // phone id
            m_deviceIDCache = telphoneId + "-2";
        }

        if(m_deviceIDCache == null) {
            String GUID = UUID.randomUUID().toString();
            m_deviceIDCache = GUID + "-5";
        }


        // save it to sp
        try {
            if(sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LDDeviceID", m_deviceIDCache);
                // commit writes synchronously; if saving fails, a random ID lasts only for this
                // process.
                editor.commit();
            }
        }
        catch (Exception exception) {

        }

        return m_deviceIDCache;
    }

    public static String getSystemVersion()
    {
        String system = "";
        try {
            String release = Build.VERSION.RELEASE;
            int sdk = Build.VERSION.SDK_INT;
            // SDK 28 with release 9 gives "Android: 28(9)".
            system = "Android: " + String.valueOf(sdk) + "(" + release + ")";
        } catch (Exception e) {

        }
        return system;
    }

    public static String getDeviceName(){
        String name = "";
        try{
            name = Build.MODEL;
        }
        catch(Exception e){

        }
        return name;
    }

    public static String getSimpleDeviceName() {
        String deviceName = "";
        try{
            if(m_simpleDeviceNameCache != null){
                deviceName = m_simpleDeviceNameCache;
            }
            else {
                String model = getDeviceName();
                if(model != null) {
                    // Keeps letters, digits, hyphens and spaces, so "ABC-1 (X)" becomes "ABC-1 X".
                    // The cache is set only for a non-null model.
                    String pattern= "[^a-zA-Z0-9\\- ]";
                    m_simpleDeviceNameCache = model.replaceAll(pattern, "");
                    deviceName = m_simpleDeviceNameCache;
                }
            }
        }
        catch(Exception e){

        }
        return deviceName;
    }

    public static String createUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceLanguage() {
        String language = "";
        try{
            language = LDJniUmengHelper.getLanguageChannel();
        }
        catch (Exception exception) { }
        return language;
    }

    public static int getScreenHeightInPixel() {

        CakeLegend act = CakeLegend.getInstance();
        DisplayMetrics metrics=new DisplayMetrics();
        int heightPixels = 0;
        try {
            // From API 17 the real metrics include the system bar area; older devices and failures
            // fall back to getMetrics, and 0 if both fail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                act.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            heightPixels = metrics.heightPixels;
        }
        catch(Exception e1){
            try{
                act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                heightPixels = metrics.heightPixels;
            }
            catch(Exception e2){

            }
        }
        return heightPixels;
    }

    public static String m_deviceIDCache = null;
}
