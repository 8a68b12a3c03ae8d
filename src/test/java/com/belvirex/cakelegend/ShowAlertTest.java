/*
 * Checks that LDJniHelper.showAlert, once the game has started, shows a platform AlertDialog with
 * the given title, message and positive-button text. The test reads the latest dialog Robolectric
 * recorded, so no other dialog may appear between the call and the check.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowAlertTest {
    @Test
    public void showsTitleTextAndButton() {
        AppRun.start();
        LDJniHelper.showAlert("Oops", "No network", "OK");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals("Oops", shadowOf(dialog).getTitle());
        assertEquals("No network", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }
}
