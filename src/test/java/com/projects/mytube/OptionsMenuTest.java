/*
 * Tests the toolbar's options menu and the settings screen it opens, each on a MainActivity
 * started by AppDriver. One test gives the category, channel and playlist tables non-empty
 * statuses and checks that clearing updates empties all three. Another follows each menu action to
 * the intent it starts, or to the activity finishing. The third checks the three switch
 * preferences, flips them all, and checks both the values SettingsUtilities reads back and the
 * intent a video click then starts. Started intents are read from the activity's shadow in the
 * order they were started.
 */
package com.projects.mytube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.SwitchPreference;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTPlaylist;
import com.projects.mytube.utils.SettingsUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The options menu and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startYouTube();
    }

    /**
     * The menu is taken from the Toolbar found by R.id.toolbar, so the tests reach its items
     * through performIdentifierAction rather than by opening a menu.
     */
    static Menu optionsMenu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * The order matches the rows of the settings list as the third test checks them, so
     * assertArrayEquals compares each switch with the value read back for it.
     */
    static boolean[] settingsAsRead(Context context) {
        return new boolean[] {SettingsUtilities.isNewTitleNotificationEnabled(context),
                SettingsUtilities.isNewVideoNotificationEnabled(context), SettingsUtilities.isContinuousPlayEnabled(context)};
    }

    @Test
    public void clearUpdatesClearsEveryCategoryChannelAndPlaylistStatus() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        // ChannelActionsTest edits the served data before the fetch, so the update of Food has
        // changes to report. The checks below expect two playlists and one channel to carry a
        // status afterwards.
        ChannelActionsTest.youtubeWith(data -> {
            ChannelActionsTest.replaceKnifeSkillsWithSoups(data);
            ChannelActionsTest.grow(data, 1);
        });
        ChannelActionsTest.getLatest(ChannelActionsTest.openCategory(activity, "Food"));
        ChannelCategory food = AppDriver.db().categoryDao().getCategoryByName("Food");
        // The category status is set by hand so that all three tables hold a non-empty status
        // before clearing. Without it, the category check after clearing could pass even if the
        // clear did nothing.
        food.setDisplayStatus("Updated");
        AppDriver.db().categoryDao().updateCategory(food);
        // These counts prove that the setup left statuses to clear, so the empty results
        // afterwards come from the menu action.
        assertEquals(2, AppDriver.db().playlistDao().getPlaylistsByNonEmptyStatus().size());
        assertEquals(1, AppDriver.db().channelDao().getChannelsByNonEmptyStatus().size());

        // performIdentifierAction returns true only when the item's action was performed, so a
        // missing item fails here before the database is checked.
        assertTrue(optionsMenu(activity).performIdentifierAction(R.id.menu_clear_updates, 0));
        assertEquals("Updates will be cleared.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.db().categoryDao().getCategoriesByNonEmptyStatus().isEmpty());
        assertTrue(AppDriver.db().channelDao().getChannelsByNonEmptyStatus().isEmpty());
        assertTrue(AppDriver.db().playlistDao().getPlaylistsByNonEmptyStatus().isEmpty());
    }

    @Test
    public void menuOpensSettingsSharesRatesAndExits() throws Exception {
        // A mail activity with a SEND text/plain filter is registered in Robolectric's package
        // manager, so the share provider has a target to list at index 0.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
        MainActivity activity = AppDriver.start();
        ShadowActivity shadow = shadowOf(activity);
        Menu menu = optionsMenu(activity);

        menu.performIdentifierAction(R.id.menu_settings, 0);
        // getNextStartedActivity removes the intent it returns, so each check below reads the
        // intent of the action performed just before it.
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        menu.performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent in EXTRA_INTENT. Its subject and text must
        // match the app's string resources.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_app_subject_message), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_app_message), share.getStringExtra(Intent.EXTRA_TEXT));

        // The toolbar's share button lists the apps that take the text; choosing one sends it there, once.
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));
        // onPrepareSubMenu fills the fake sub-menu with the share targets, and item 0 is expected
        // to be the registered mail activity.
        RoboSubMenu targets = new RoboSubMenu(activity);
        provider.onPrepareSubMenu(targets);
        ((RoboMenuItem) targets.getItem(0)).click();
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals(activity.getString(R.string.share_app_message), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadow.getNextStartedActivity());

        menu.performIdentifierAction(R.id.menu_rate, 0);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate action must open the market details page for the app's own package id.
        assertEquals("market://details?id=com.projects.mytube", rate.getDataString());

        assertFalse(activity.isFinishing());
        menu.performIdentifierAction(R.id.menu_exit, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowTheirDefaultsAndWhatIsSetChangesWhatTheAppDoes() {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        // The first row under Food is clicked to show its playlists. Pasta Basics is then found by
        // name, since the test does not fix its row position.
        ChannelActionsTest.openCategory(activity, "Food").getChildAt(0).performClick();
        ListView playlists = activity.findViewById(R.id.playlist_listview);
        for (int i = 0; i < playlists.getCount(); i++) {
            if (((YTPlaylist) playlists.getItemAtPosition(i)).getName().equals("Pasta Basics")) {
                playlists.performItemClick(null, i, i);
            }
        }
        ListView videos = activity.findViewById(R.id.videos_listview);
        // The videos arrive after the click, not at once, so the test waits until the list has
        // items before opening settings.
        AppDriver.waitFor(() -> videos.getCount() > 0);

        optionsMenu(activity).performIdentifierAction(R.id.menu_settings, 0);
        // The settings screen is built from the intent the menu started. setup takes it through
        // create, start and resume, so its list is populated.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = settings.getListView();
        assertEquals(3, list.getCount());
        String[] titles = {"New playlist notifications", "New video notifications", "Continuous play"};
        boolean[] defaults = {true, false, true};
        for (int i = 0; i < 3; i++) {
            SwitchPreference pref = (SwitchPreference) list.getItemAtPosition(i);
            assertEquals(titles[i], pref.getTitle().toString());
            assertEquals(defaults[i], pref.isChecked());
        }
        assertArrayEquals(defaults, settingsAsRead(activity));
        for (int i = 0; i < 3; i++) {
            // Clicking each row flips its switch, so every value read back is expected to be the
            // inverse of its default.
            list.performItemClick(null, i, i);
        }
        assertArrayEquals(new boolean[] {false, true, false}, settingsAsRead(activity));
        // After the toggles, clicking the first video is expected to start a VIEW intent on that
        // video's vnd.youtube URI.
        videos.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vnd.youtube://annaPasta04", play.getDataString());
    }
}
