/*
 * Robolectric tests that drive a channel row's long-press menu through the UI and then check the
 * outcome in the database from AppDriver.db(), in toasts, in notifications and in MainActivity's
 * static pager. Each test starts the app, adds channels with AppDriver.addChannel, opens their
 * category with openCategory, and picks a menu item with longPress. The item's follow-up dialog is
 * then answered by pickCategory or deleteFirst. Before a "Get Latest" sync, youtubeWith rewrites
 * the data the fake YouTube serves, so the sync sees playlists that were removed, added or grown.
 * The helpers read the latest dialog, toast and notification, so each check must follow the action
 * that produced it.
 */
package com.projects.mytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.modals.YTPlaylist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** A channel row's long-press menu (get latest, change category, delete). */
@RunWith(RobolectricTestRunner.class)
public class ChannelActionsTest {
    /**
     * Id of the stored channel that tests look up with AppDriver.storedChannel; the assertions
     * expect it to be the channel added by addChannel("cooking", 0, ...).
     */
    static final String ANNA = "UCannaHomeCooking0000001";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so AppDriver.youtube is available when youtubeWith reloads its
        // data.
        AppDriver.startYouTube();
    }

    /** Taps the category's row on the Categories page and returns the channels list. */
    static RecyclerView openCategory(MainActivity activity, String name) {
        RecyclerView categories = activity.findViewById(R.id.recycle_list_view);
        // Without this wait the loop could see zero rows and click nothing.
        AppDriver.waitFor(() -> categories.getChildCount() > 0);
        // Clicks every row whose texts contain the name, with no break; if none matches, nothing
        // is clicked and the wait below simply waits.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (AppDriver.texts(categories.getChildAt(i)).contains(name)) {
                categories.getChildAt(i).performClick();
            }
        }
        // The channel list lives in the pager's second fragment, index 1, reached through
        // MainActivity's static adapter; the click is expected to fill it.
        RecyclerView channels = MainActivity.mSectionsPagerAdapter.fragmentList.get(1).getView().findViewById(R.id.channel_listview);
        AppDriver.waitFor(() -> channels.getChildCount() > 0);
        return channels;
    }

    /** Long-presses the row and taps the item of the context menu that opens. */
    static void longPress(View row, String item) {
        // performLongClick returns true only when a listener handled it, so a row without a
        // long-press handler fails here.
        assertTrue(row.performLongClick());
        // The context menu is a framework android.app.AlertDialog, unlike the support AlertDialog
        // the follow-up dialogs are cast to.
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Exact text match on the adapter item; an unknown item clicks nothing and does not
            // fail here.
            if (menu.getItemAtPosition(i).toString().equals(item)) {
                menu.performItemClick(null, i, i);
            }
        }
        // Lets work posted by the click run before the caller inspects dialogs, toasts or the
        // database.
        AppDriver.idle();
    }

    /** Makes YouTube serve the standard data as changed by the given code. */
    static void youtubeWith(Consumer<JsonObject> change) throws Exception {
        // Starts from the standard file on every call, so changes never pile up: the third step of
        // the sync test repeats replaceKnifeSkillsWithSoups and grows by 3 over the base data, not
        // over the previous step.
        JsonObject data = JsonParser.parseString(Files.readString(AppDriver.DATA)).getAsJsonObject();
        change.accept(data);
        File file = File.createTempFile("youtube-data", ".json");
        Files.writeString(file.toPath(), data.toString());
        // From here on the fake YouTube serves the changed data.
        AppDriver.youtube.load(file.toPath());
    }

    /**
     * Channel is an index into the "channels" array; tests only change channel 0.
     */
    static JsonArray playlists(JsonObject data, int channel) {
        return data.getAsJsonArray("channels").get(channel).getAsJsonObject().getAsJsonArray("playlists");
    }

    static void replaceKnifeSkillsWithSoups(JsonObject data) {
        // Takes the playlist at index 2, which the tests expect to be "PLannaKnifeSkills", and
        // appends it under a new id and title, so the count stays the same while one id disappears
        // and one appears.
        JsonObject soups = playlists(data, 0).remove(2).getAsJsonObject();
        soups.addProperty("id", "PLannaSoups");
        soups.addProperty("title", "Soups");
        playlists(data, 0).add(soups);
    }

    /** Adds copies of its first item to Anna's "Pasta Basics". */
    static void grow(JsonObject data, int count) {
        // First playlist of channel 0, which the tests expect to be "PLannaPastaBasics".
        JsonArray items = playlists(data, 0).get(0).getAsJsonObject().getAsJsonArray("items");
        for (int i = 0; i < count; i++) {
            // deepCopy keeps the new id from being written into the first item as well.
            JsonObject item = items.get(0).getAsJsonObject().deepCopy();
            // Uses the current size, so copies get unique ids: with n items at the start, they
            // become "extra" + n, "extra" + (n + 1), and so on.
            item.addProperty("videoId", "extra" + items.size());
            items.add(item);
        }
    }

    /** "Get Latest From YouTube" on the first row; returns the extras of the notification it posts. */
    static Bundle getLatest(RecyclerView channels) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the wait below cannot pass on an old one and get(0) is
        // the one from this sync.
        manager.cancelAll();
        longPress(channels.getChildAt(0), "Get Latest From YouTube");
        AppDriver.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0).extras;
    }

    /** Waits until the first channel row shows the texts. */
    static void shows(RecyclerView channels, String... texts) {
        // containsAll ignores order and any other texts on the row.
        AppDriver.waitFor(() -> AppDriver.texts(channels.getChildAt(0)).containsAll(Arrays.asList(texts)));
    }

    static List<CharSequence> lines(Bundle extras) {
        // The notification's text lines; each test compares the whole list.
        return Arrays.asList(extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    static YTPlaylist playlist(String id) {
        // Linear scan of all stored playlists; null when the id is absent, which tests use to
        // check a deletion.
        return AppDriver.db().playlistDao().getAllPlaylists().stream().filter(p -> p.getPlaylistId().equals(id)).findFirst().orElse(null);
    }

    @Test
    public void getLatestWhenNothingChangedSaysTheChannelHasAllTheLatest() {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        Bundle extras = getLatest(openCategory(activity, "Food"));
        assertEquals("Started updating from YouTube, You will receive notification when complete.", ShadowToast.getTextOfLatestToast());
        assertEquals("Anna's Home Cooking has all the latest.", extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("No new updates!"), lines(extras));
        // A null status means the channel carries no "new" marker after a sync that found nothing.
        assertNull(AppDriver.storedChannel(ANNA).getDisplayStatus());
    }

    @Test
    public void aChannelThatHidesItsSubscriberCountIsAddedAndSynced() throws Exception {
        MainActivity activity = AppDriver.start();
        // Removes the key before the channel is added, so both adding and syncing run without it;
        // the row is expected to show 0.
        youtubeWith(data -> data.getAsJsonArray("channels").get(0).getAsJsonObject().remove("subscriberCount"));
        AppDriver.addChannel("cooking", 0, "Food");
        RecyclerView channels = openCategory(activity, "Food");
        shows(channels, "Subscribers : 0");
        assertEquals("Anna's Home Cooking has all the latest.", getLatest(channels).getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void getLatestStoresNewPlaylistsMarksGrownOnesAndDeletesRemovedOnes() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        RecyclerView channels = openCategory(activity, "Food");

        // One playlist gone from YouTube is deleted, a new one is stored as "New".
        youtubeWith(data -> replaceKnifeSkillsWithSoups(data));
        Bundle extras = getLatest(channels);
        assertEquals("Anna's Home Cooking channel updated", extras.getString(Notification.EXTRA_TITLE));
        // Only the new "Soups" is counted; the removed playlist is not reported.
        assertEquals(Arrays.asList("Anna's Home Cooking : 1 Playlist(s)"), lines(extras));
        assertNull(playlist("PLannaKnifeSkills"));
        assertEquals("New", playlist("PLannaSoups").getDisplayStatus());
        assertEquals("New Playlist(s)", AppDriver.storedChannel(ANNA).getDisplayStatus());
        // Still 3 playlists, since one was removed and one was added.
        shows(channels, "New Playlist(s)", "Playlists : 3");

        // A grown playlist gets "N New Video(s)", joined to the channel's status.
        youtubeWith(data -> {
            replaceKnifeSkillsWithSoups(data);
            grow(data, 1);
        });
        extras = getLatest(channels);
        assertEquals(Arrays.asList("Anna's Home Cooking : 1 Video(s)"), lines(extras));
        assertEquals("1 New Video(s)", playlist("PLannaPastaBasics").getDisplayStatus());
        // The channel's earlier "New Playlist(s)" status is kept and joined with the new video
        // status.
        assertEquals("New Playlist(s), Video(s) Available", AppDriver.storedChannel(ANNA).getDisplayStatus());
        shows(channels, "New Playlist(s), Video(s) Available");

        // The count adds up until the playlist is opened.
        youtubeWith(data -> {
            replaceKnifeSkillsWithSoups(data);
            grow(data, 3);
        });
        extras = getLatest(channels);
        // The notification counts only videos unseen since the last sync, 3 - 1 = 2, while the
        // playlist status adds them up to 1 + 2 = 3 and the channel status no longer mentions new
        // playlists.
        assertEquals(Arrays.asList("Anna's Home Cooking : 2 Video(s)"), lines(extras));
        assertEquals("3 New Video(s)", playlist("PLannaPastaBasics").getDisplayStatus());
        assertEquals("New Video(s) Available", AppDriver.storedChannel(ANNA).getDisplayStatus());
        shows(channels, "New Video(s) Available");
    }

    /** In the open "Select New Category" dialog, taps the category. */
    static void pickCategory(String category) {
        AlertDialog dialog = (AlertDialog) AppDriver.latestDialog();
        // Checking the title fails early if a different dialog is on top.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Select New Category"));
        // Relies on the dialog listing categories in the order of CHANNEL_CATEGORY_NAMES; an
        // unknown name gives -1.
        int index = Arrays.asList(YTConstants.CHANNEL_CATEGORY_NAMES).indexOf(category);
        dialog.getListView().performItemClick(null, index, index);
        AppDriver.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeCategoryMovesTheChannelAndDropsTheEmptiedCategory() {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        longPress(openCategory(activity, "Food").getChildAt(0), "Change Category");
        pickCategory("Travel");
        assertEquals("Anna's Home Cooking category changed to Travel", ShadowToast.getTextOfLatestToast());
        // The channel now points at the "Travel" category, which exists only as a result of the
        // change.
        assertEquals(AppDriver.db().categoryDao().getCategoryByName("Travel").getCategoryId(), AppDriver.storedChannel(ANNA).getCategoryId());
        // "Food" had only this channel, so emptying it removes the category.
        assertNull(AppDriver.db().categoryDao().getCategoryByName("Food"));
        assertEquals(3, AppDriver.db().playlistDao().getPlaylistsCountByChannel(ANNA));
        // The pager goes back to page 0, the categories list, because the open category no longer
        // exists.
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        RecyclerView categories = activity.findViewById(R.id.recycle_list_view);
        AppDriver.waitFor(() -> categories.getChildCount() == 1 && AppDriver.texts(categories.getChildAt(0)).contains("Travel"));
    }

    @Test
    public void changeCategoryToTheSameOneChangesNothingAndAnotherChannelKeepsTheOldCategory() {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        AppDriver.addChannel("cooking", 1, "Food");
        // Captured up front; the DAO counts by int id, hence intValue().
        Long food = AppDriver.db().categoryDao().getCategoryByName("Food").getCategoryId();
        RecyclerView channels = openCategory(activity, "Food");
        AppDriver.waitFor(() -> channels.getChildCount() == 2);
        // Resets toasts so the null check below proves that picking the same category showed none.
        ShadowToast.reset();
        longPress(channels.getChildAt(0), "Change Category");
        pickCategory("Food");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppDriver.db().channelDao().getChannelCountByCategory(food.intValue()));

        longPress(channels.getChildAt(0), "Change Category");
        pickCategory("Music");
        // "Food" keeps the second channel, so it survives and the pager stays on page 1.
        assertEquals(1, AppDriver.db().channelDao().getChannelCountByCategory(food.intValue()));
        // Exactly one "Music" category was created.
        assertEquals(1, AppDriver.db().categoryDao().getCategoriesCountByName("Music"));
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        AppDriver.waitFor(() -> channels.getChildCount() == 1);
    }

    /** "Delete Channel" on the first row, answered with the button. */
    static void deleteFirst(RecyclerView channels, int button) {
        longPress(channels.getChildAt(0), "Delete Channel");
        AlertDialog confirm = (AlertDialog) AppDriver.latestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("Delete Channel, Are you sure?"));
        // button is one of AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        confirm.getButton(button).performClick();
        AppDriver.idle();
    }

    @Test
    public void deleteChannelYesRemovesItWithItsPlaylistsAndEmptyCategory() {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        deleteFirst(openCategory(activity, "Food"), AlertDialog.BUTTON_POSITIVE);
        assertNull(AppDriver.storedChannel(ANNA));
        assertEquals(0, AppDriver.db().playlistDao().getAllPlaylists().size());
        // The emptied "Food" category is deleted along with the channel and its playlists.
        assertEquals(0, AppDriver.db().categoryDao().getAllCategoriesCount());
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        // With no categories left, the empty-state title is shown.
        AppDriver.waitFor(() -> activity.findViewById(R.id.emptyCategoriesTitle).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deleteChannelNoChangesNothingAndDeletingOneOfTwoKeepsTheCategory() {
        MainActivity activity = AppDriver.start();
        AppDriver.addChannel("cooking", 0, "Food");
        AppDriver.addChannel("cooking", 2, "Food");
        RecyclerView channels = openCategory(activity, "Food");
        AppDriver.waitFor(() -> channels.getChildCount() == 2);
        deleteFirst(channels, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, AppDriver.db().channelDao().getAllChannelsCount());
        // Answering No leaves both channels and all four of their playlists stored.
        assertEquals(4, AppDriver.db().playlistDao().getAllPlaylists().size());

        deleteFirst(channels, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppDriver.db().channelDao().getAllChannelsCount());
        assertEquals(1, AppDriver.db().categoryDao().getAllCategoriesCount());
        // "Food" still holds one channel, so it stays and the pager remains on the channel list.
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        AppDriver.waitFor(() -> channels.getChildCount() == 1);
    }
}
