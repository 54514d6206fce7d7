/*
 * Drives the disclaimer dialog on two MainActivity instances started by AppDriver. Refusing with
 * the negative button must finish the activity. Accepting with the positive button must close the
 * dialog, keep the activity running and make a later show return false.
 */
package com.projects.mytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.projects.mytube.utils.Disclaimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/** The disclaimer dialog, shown by a call on a started activity. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startYouTube();
    }

    @Test
    public void showsTheDisclaimerRefuseClosesAndAcceptIsRemembered() throws Exception {
        MainActivity refusing = AppDriver.start();
        assertTrue(new Disclaimer(refusing).show());
        AlertDialog dialog = (AlertDialog) AppDriver.latestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Disclaimer"));
        // Both sides are trimmed, so whitespace at either end of the asset file or of the shown
        // message cannot fail the match.
        assertEquals(Files.readString(Path.of("src/main/assets/DISCLAIMER")).trim(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(refusing.isFinishing());

        MainActivity accepting = AppDriver.start();
        assertTrue(new Disclaimer(accepting).show());
        dialog = (AlertDialog) AppDriver.latestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertFalse(accepting.isFinishing());
        // A fresh Disclaimer instance is expected to see the earlier acceptance, so the choice
        // must outlive the object that recorded it.
        assertFalse(new Disclaimer(accepting).show());
    }
}
