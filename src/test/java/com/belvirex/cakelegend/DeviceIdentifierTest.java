/*
 * Checks how getDeviceIdentifier builds and keeps an id from the phone's device id, ANDROID_ID and
 * a saved value. The suffix after the last hyphen tells which sources were used. freshId wipes
 * both the saved preferences and the in-memory cache, so each call builds a new id.
 */
package com.belvirex.cakelegend;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    CakeLegend game;

    String freshId(String androidId) {
        game.getSharedPreferences("DeviceInfo.xml", 0).edit().clear().commit();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        LDDeviceHelper.m_deviceIDCache = null;
        return LDDeviceHelper.getDeviceIdentifier();
    }

    @Test
    public void suffixTellsWhichIdsWereUsedAndTheSavedIdIsReused() {
        game = AppRun.start().get();
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // Without phone-state permission the device id is not used, and the result is a random
        // 36-character id with suffix -5.
        shadowOf(game.getApplication()).denyPermissions(READ_PHONE_STATE);
        String id = freshId("a1b2c3d4e5f60718");
        assertTrue(id, id.matches("[0-9a-f-]{36}-5"));
        // Only the memory cache is cleared here, so the same id must come back from the saved
        // preferences.
        LDDeviceHelper.m_deviceIDCache = null;
        assertEquals(id, LDDeviceHelper.getDeviceIdentifier());

        shadowOf(game.getApplication()).grantPermissions(READ_PHONE_STATE);
        // With permission, the device id and ANDROID_ID are joined with suffix -1; with the other
        // ANDROID_ID only the device id is kept, with suffix -2.
        assertEquals("356938035643809a1b2c3d4e5f60718-1", freshId("a1b2c3d4e5f60718"));
        assertEquals("356938035643809-2", freshId("9774d56d682e549c"));
    }
}
