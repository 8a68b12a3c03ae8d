/*
 * Exercises the static bridge methods that native code calls; each test starts the game first so
 * the bridge has an activity. It covers app and device facts, the file helpers, the shared
 * progress dialog, the rate alert, the support mail and the lifecycle hooks. Results are read
 * through Robolectric shadows and the cocos2dcpp log.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.belvirex.cakelegend.sdk.BannerAdManager;
import com.belvirex.cakelegend.sdk.PlayableAds;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void appFacts() throws Exception {
        CakeLegend a = AppRun.start().get();
        assertEquals("CakeLegend", LDJniHelper.getAppName());
        // With the cached version cleared to null, getAppVersion still returns 1.0.0, so its
        // result does not rely on the cache being filled.
        var v = AppVersion.class.getDeclaredField("version");
        v.setAccessible(true);
        v.set(null, null);
        assertEquals("1.0.0", LDJniHelper.getAppVersion());
        assertEquals("com.belvirex.cakelegend", LDJniHelper.getAppPackageName());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.other.game";
        // A package registered with the shadow package manager counts as installed; an unknown
        // name does not.
        shadowOf(a.getPackageManager()).installPackage(p);
        assertTrue(LDJniHelper.isInstalledApp("com.other.game"));
        assertFalse(LDJniHelper.isInstalledApp("com.missing.game"));
    }

    @Test
    public void deviceFacts() {
        AppRun.start();
        ShadowBuild.setModel("Pix_9 Pro-X (5G)!");
        // Clearing the cache makes getSimpleDeviceName work from the model set just above.
        LDDeviceHelper.m_simpleDeviceNameCache = null;
        assertEquals("Android: 35(" + Build.VERSION.RELEASE + ")", LDDeviceHelper.getSystemVersion());
        assertEquals("Pix_9 Pro-X (5G)!", LDDeviceHelper.getDeviceName());
        // The simple name drops the underscore, the parentheses and the exclamation mark, but
        // keeps letters, digits, spaces and hyphens.
        assertEquals("Pix9 Pro-X 5G", LDDeviceHelper.getSimpleDeviceName());
        String u = LDDeviceHelper.createUUID();
        assertTrue(u.matches("[-0-9a-f]{36}"));
        // Each call yields a new 36-character id made of hex digits and hyphens.
        assertNotEquals(u, LDDeviceHelper.createUUID());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("French", LDDeviceHelper.getDeviceLanguage());
        assertEquals(470, LDDeviceHelper.getScreenHeightInPixel());
    }

    @Test
    public void files() throws Exception {
        File d = new File(AppRun.start().get().getCacheDir(), "a/b/c");
        // One call creates all three missing levels.
        LDJniHelper.createFolderIfNotExist(d.getPath());
        assertTrue(d.isDirectory());
        File s = new File(d, "s"), e = new File(d, "e"), t = new File(d, "t");
        String text = "x".repeat(3000);
        Files.writeString(s.toPath(), text);
        Files.writeString(e.toPath(), "");
        assertTrue(LDJniHelper.keyedArchiverCopyFile(s.getPath(), t.getPath()));
        assertEquals(text, Files.readString(t.toPath()));
        // Copying an empty file still succeeds and cuts the earlier 3000-byte target down to zero.
        assertTrue(LDJniHelper.keyedArchiverCopyFile(e.getPath(), t.getPath()));
        assertEquals(0, t.length());
        // Bytes that are not valid UTF-8 must come through the copy byte for byte.
        byte[] bin = {(byte) 0xff, (byte) 0xfe, 0, (byte) 0x80, (byte) 0xc3, 'x'};
        Files.write(s.toPath(), bin);
        assertTrue(LDJniHelper.keyedArchiverCopyFile(s.getPath(), t.getPath()));
        assertArrayEquals(bin, Files.readAllBytes(t.toPath()));
        Files.writeString(t.toPath(), "keep");
        // A missing source returns false and leaves the target's existing content in place.
        assertFalse(LDJniHelper.keyedArchiverCopyFile(d + "/none", t.getPath()));
        assertEquals("keep", Files.readString(t.toPath()));
        LDJniHelper.deleteFile(t.getPath());
        assertFalse(t.exists());
    }

    @Test
    public void progressDialogs() {
        AppRun.start();
        LDJniHelper.IAPHelperShowLoading("a");
        LDJniHelper.showWaitingScreen("b");
        // The loading and waiting screens share one dialog: a second show while it is up adds no
        // dialog and keeps the first message.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("a", shadowOf(p).getMessage());
        // Either dismiss call closes the shared dialog, whichever call showed it.
        LDJniHelper.dismissWaitingScreen();
        assertFalse(p.isShowing());
        LDJniHelper.showWaitingScreen("c");
        LDJniHelper.IAPHelperDismissLoading();
        // After a dismiss, the next show makes a fresh dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateAlert() {
        CakeLegend a = AppRun.start().get();
        LDJniHelper.showAlertRate("Like it?", "Rate", "Later");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CakeLegend", shadowOf(d).getTitle());
        assertEquals("Like it?", shadowOf(d).getMessage());
        // The positive button is the later choice: it starts no activity and leads to
        // didPressRateLaterButton.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        LDJniHelper.showAlertRate("Like it?", "Rate", "Later");
        // The negative button is the rate choice: it reports didPressRateButton and opens the
        // store page for the app's own package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals(List.of("didPressRateLaterButton()", "didPressRateButton()"), AppRun.nativeCalls());
        assertEquals("market://details?id=com.belvirex.cakelegend", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void supportMail() {
        CakeLegend a = AppRun.start().get();
        LDJniHelper.openSupportMail("help@x.example", "Feedback", "ID 7\n", "Send mail");
        // The mail goes through a chooser whose title is the last argument and whose wrapped
        // intent carries the recipient and the subject.
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertEquals("Send mail", c.getStringExtra(Intent.EXTRA_TITLE));
        Intent m = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"help@x.example"}, m.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback", m.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the given text followed by Phone and OS Version lines built from Build
        // values.
        assertEquals("ID 7\nPhone: " + Build.MODEL + "\nOS Version: 35," + Build.VERSION.RELEASE,
                m.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lifecycle() {
        var c = AppRun.start();
        CakeLegend a = c.get();
        View g = Cocos2dxGLSurfaceView.getInstance(), e = new EditText(a), d = a.getWindow().getDecorView();
        ((ViewGroup) g.getParent()).addView(e);
        // Focus is moved away so that the resume below has to give it back to the GL view.
        e.requestFocus();
        assertFalse(g.isFocused());
        c.pause().resume();
        assertTrue(g.isFocused());
        d.setSystemUiVisibility(0);
        // Losing focus leaves the flags as they are; regaining focus sets them again.
        a.onWindowFocusChanged(false);
        assertEquals(0, d.getSystemUiVisibility());
        a.onWindowFocusChanged(true);
        assertEquals(0x1706, d.getSystemUiVisibility());
        LDJniHelper.initBannerAd(false, false);
        PlayableAds.getInstance().loadAd();
        AppRun.idle();
        // Both ads report ready only after the looper has run.
        assertTrue(BannerAdManager.getInstance().isReady() && PlayableAds.getInstance().isReady());
        c.pause().stop().destroy();
        // Destroying the activity releases both ads, so neither reports ready afterwards.
        assertFalse(BannerAdManager.getInstance().isReady() || PlayableAds.getInstance().isReady());
    }
}
