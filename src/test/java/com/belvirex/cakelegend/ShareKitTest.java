/*
 * Robolectric tests drive LDJniShareKitHelper.shareContent and check two things: the chooser
 * Intent it starts, and the native callback strings that follow, read from the last entry of
 * AppRun.nativeCalls(). The share helper can first register an app that resolves ACTION_SEND with
 * text/plain, which separates the chooser path from the no-app failure. Each test then answers the
 * chooser with an activity result to drive the done or failed callback.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareKitTest {
    private CakeLegend app;

    @Before
    public void setUp() {
        app = AppRun.start().get();
    }

    /**
     * The resolver is registered before initShareKit and shareContent, because the share looks for
     * an app when it is called. The started activity is read after idle and is null when nothing
     * was started.
     */
    private Intent share(boolean appTakesShare, int type, String title, String text, String link, String image) {
        if (appTakesShare) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.mail";
            info.activityInfo.name = "com.example.mail.Send";
            shadowOf(app.getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        LDJniShareKitHelper.initShareKit();
        LDJniShareKitHelper.shareContent(type, title, text, link, image);
        AppRun.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Throws on an empty list, since index -1 is out of range, so call it only after at least one
     * native call is expected.
     */
    private String last() {
        List<String> calls = AppRun.nativeCalls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void sharesTextLinkAndImageThenReportsDone() throws Exception {
        File image = new File(app.getFilesDir(), "shot.png");
        // A one-byte file holding 7 is later read back through the EXTRA_STREAM content URI,
        // showing the shared stream reaches this file's bytes.
        Files.write(image.toPath(), new byte[] {7});
        Intent chooser = share(true, 3, "Title", "Text", "http://x", image.getPath());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text\nhttp://x", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(7, app.getContentResolver().openInputStream(stream).read());
        assertEquals("didShowShareUI()", last());

        // RESULT_OK for the chooser's own request turns into didShare with the share type passed
        // in, here 3.
        shadowOf(app).receiveResult(chooser, Activity.RESULT_OK, null);
        AppRun.idle();
        assertEquals("didShare(3)", last());
    }

    @Test
    public void cancelFailsAndOtherRequestCodesAreIgnored() {
        // An empty title leaves out EXTRA_SUBJECT, an empty link adds no newline, and an image
        // path with no file behind it falls back to a plain text share.
        Intent chooser = share(true, 5, "", "Text", "", "/no/such.png");
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());

        // A result for request code 1, which is not the chooser's request, changes nothing, so the
        // last call stays didShowShareUI().
        app.onActivityResult(1, Activity.RESULT_OK, null);
        AppRun.idle();
        assertEquals("didShowShareUI()", last());

        // RESULT_CANCELED, whose value is 0, reports didShareFailed with the type and that result
        // code.
        shadowOf(app).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        AppRun.idle();
        assertEquals("didShareFailed(5, share not completed, result 0)", last());
    }

    @Test
    public void failsAtOnceWithNoAppThatTakesShares() {
        // With no resolver registered no activity starts, so share returns null, and the failure
        // is reported without the share UI ever being shown.
        assertNull(share(false, 2, "Title", "Text", "http://x", null));
        assertEquals("didShareFailed(2, no app to share with)", last());
        assertFalse(AppRun.nativeCalls().contains("didShowShareUI()"));
    }
}
