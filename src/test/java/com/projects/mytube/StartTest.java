/*
 * Launches MainActivity from the launcher through AppDriver and checks the start-up dialogs. On a
 * first start the EULA appears: accepting it leaves an empty Categories page and it is not asked
 * again, while refusing it finishes the activity. With no active network an offline alert appears,
 * and start-up still builds the pager and toolbar.
 */
package com.projects.mytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startYouTube();
    }

    @Test
    public void firstStartShowsEulaThenCategoriesAndAcceptIsRemembered() {
        MainActivity activity = AppDriver.launch().get();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        String message = ((TextView) eula.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.startsWith("MyTube End User License Agreement"));
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(eula.isShowing());
        assertFalse(activity.isFinishing());

        // With no categories yet, the empty-state title and body show and the list is gone. The
        // pager starts on its first page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyCategoriesTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyCategoriesBody).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycle_list_view).getVisibility());
        assertEquals("Categories", ((TextView) activity.findViewById(R.id.header)).getText().toString());
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());

        // Resetting ShadowDialog forgets the EULA, so the null below means the second launch
        // showed no dialog at all.
        ShadowDialog.reset();
        AppDriver.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingTheEulaClosesTheApp() {
        MainActivity activity = AppDriver.launch().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheAlertAndStartUpGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = AppDriver.launch().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are offline. Connect to the internet to get the latest from YouTube.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The pager still has one page when offline, so the alert does not stop the rest of
        // start-up.
        assertEquals(1, MainActivity.mSectionsPagerAdapter.getCount());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
    }
}
