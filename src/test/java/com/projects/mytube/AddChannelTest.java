/*
 * Robolectric tests of finding a channel through the Categories search box and storing it under a
 * category, driven through AppDriver against the local YouTube Data API server. setUp reloads the
 * standard data file and reopens the database, so each test starts with no stored channels. The
 * tests check what the suggestion cursor and its row views hold, what ends up in the database
 * after the category dialog's OK, how the category list redraws, and how a channel stored with the
 * loading status gets its playlists at the next launch.
 */
package com.projects.mytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.projects.mytube.fragments.CategoriesFragment;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Searching channels and adding one under a category. */
@RunWith(RobolectricTestRunner.class)
public class AddChannelTest {

    @Before
    public void setUp() throws Exception {
        // Must run before launching the app: it points youtube.api.url at the local server before
        // the app first builds its client, and it drops any database left open by an earlier test.
        AppDriver.startYouTube();
    }

    @Test
    public void typingShowsTheMatchingChannelsWithTitleThumbnailAndDescription() {
        AppDriver.start();
        AppDriver.search("cooking");
        CategoriesFragment page = AppDriver.categoriesPage();
        // The suggestions are held in the search adapter's cursor, which AppDriver.search waits to
        // see set.
        Cursor cursor = page.mSearchViewAdapter.getCursor();
        // The data file has three channels that match "cooking".
        assertEquals(3, cursor.getCount());
        // The rows are numbered from 1, with the columns in CategoriesFragment.columns' order.
        assertEquals(Arrays.asList(CategoriesFragment.columns), Arrays.asList(cursor.getColumnNames()));
        // Position 1 is the second row, so its id column holds "2" and its channel is the second
        // match.
        cursor.moveToPosition(1);
        assertEquals("2", cursor.getString(0));
        assertEquals("UCcookingWithMarco000002", cursor.getString(1));

        // With a null convertView the adapter builds a new row for position 0, the first match.
        View row = page.mSearchViewAdapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Anna's Home Cooking", ((TextView) row.findViewById(R.id.channel_title)).getText().toString());
        assertEquals("Everyday recipes from a small kitchen.", ((TextView) row.findViewById(R.id.channel_desc)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.channel_icon);
        // The thumbnail loads in the background, so the test polls until a drawable is set.
        AppDriver.waitFor(() -> thumbnail.getDrawable() != null);
        // The image cache is keyed by the full image URL, here the server root followed by the
        // thumbnail path.
        assertNotNull(MainActivity.getBitmapFromMemCache(AppDriver.youtube.apiUrl().replace("youtube/v3", "thumbnails/ch-anna.png")));
    }

    @Test
    public void aSearchThatMatchesNothingGivesNoSuggestions() {
        AppDriver.start();
        AppDriver.search("no such channel");
        assertEquals(0, AppDriver.categoriesPage().mSearchViewAdapter.getCount());
    }

    @Test
    public void okStoresTheChannelUnderTheChosenCategoryWithItsPlaylists() {
        MainActivity activity = AppDriver.start();
        AppDriver.search("cooking");
        // Suggestion 1 is Cooking with Marco; tapping it opens the category dialog instead of
        // storing anything.
        AppDriver.tapSuggestion(1);
        AlertDialog dialog = (AlertDialog) AppDriver.latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Select Category for channel"));
        AppDriver.chooseCategory("Food");
        assertEquals("New channel added in category: Food", ShadowToast.getTextOfLatestToast());

        // The channel is stored first and then gets its playlists; a null display status marks the
        // end of that second step.
        AppDriver.waitFor(() -> AppDriver.storedChannel("UCcookingWithMarco000002") != null
                && AppDriver.storedChannel("UCcookingWithMarco000002").getDisplayStatus() == null);
        YTChannel channel = AppDriver.storedChannel("UCcookingWithMarco000002");
        assertEquals("Cooking with Marco", channel.getName());
        // The subscriber count is stored as a full number, not the shortened text shown in lists.
        assertEquals(845200L, channel.getSubscribersCount().longValue());
        // The category row is created by the add step, so its id is looked up by name.
        assertEquals(AppDriver.db().categoryDao().getCategoryByName("Food").getCategoryId(), channel.getCategoryId());
        // Marco has two playlists in the data file.
        assertEquals(2, AppDriver.db().playlistDao().getPlaylistsCountByChannel(channel.getChannelId()));

        RecyclerView list = activity.findViewById(R.id.recycle_list_view);
        // The category row shows the icon's string resource text, the name, then the channel
        // count.
        List<String> row = Arrays.asList(activity.getString(R.string.cutlery), "Food", "Channels : 1");
        // The list refreshes after the insert, so the test polls for exactly one row with those
        // texts.
        AppDriver.waitFor(() -> list.getChildCount() == 1 && AppDriver.texts(list.getChildAt(0)).equals(row));
        assertEquals(View.VISIBLE, list.getVisibility());
        // With a category present, the empty-list title is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyCategoriesTitle).getVisibility());
    }

    @Test
    public void okStillAddsTheChannelAfterTheActivityIsRecreated() {
        // The controller is kept so that the activity can be recreated while the dialog is open.
        ActivityController<MainActivity> controller = AppDriver.started();
        AppDriver.search("cooking");
        AppDriver.tapSuggestion(1);
        // Recreated between the tap and the choice; OK must still store the channel.
        controller.recreate();
        // Lets the recreated activity settle and reshow its dialog before chooseCategory reads the
        // latest one.
        AppDriver.idle();
        AppDriver.chooseCategory("Food");
        AppDriver.waitFor(() -> AppDriver.storedChannel("UCcookingWithMarco000002") != null);
        assertEquals("New channel added in category: Food", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondChannelJoinsTheExistingCategory() {
        MainActivity activity = AppDriver.start();
        // Suggestions 0 and 2 are two different channels added under the same category name.
        AppDriver.addChannel("cooking", 0, "Food");
        AppDriver.addChannel("cooking", 2, "Food");
        // A second channel under Food reuses the category rather than adding a row.
        assertEquals(1, AppDriver.db().categoryDao().getAllCategoriesCount());
        RecyclerView list = activity.findViewById(R.id.recycle_list_view);
        // The single Food row updates its count from 1 to 2.
        AppDriver.waitFor(() -> list.getChildCount() == 1
                && AppDriver.texts(list.getChildAt(0)).contains("Channels : 2"));
    }

    @Test
    public void aChannelLeftLoadingGetsItsPlaylistsAtStart() {
        // The database is seeded directly, before launch, with what an add that stopped halfway
        // leaves: a category and a channel with the loading status and no playlists.
        ChannelCategory category = new ChannelCategory();
        category.setName("Music");
        category.setUpdatedAt(new DateTime(System.currentTimeMillis()));
        AppDriver.db().categoryDao().insertCategory(category);
        YTChannel channel = new YTChannel();
        channel.setChannelId("UCsynthAndCircuits000005");
        channel.setName("Synth & Circuits");
        channel.setCategoryId(AppDriver.db().categoryDao().getCategoryByName("Music").getCategoryId());
        channel.setDisplayStatus(YTConstants.LOADING_PLAYLIST_MESSAGE);
        // Inserted without any playlists.
        AppDriver.db().channelDao().insertChannel(channel);

        // Launching the app is what should resume the playlist fetch for the channel.
        AppDriver.start();
        AppDriver.waitFor(() -> AppDriver.storedChannel("UCsynthAndCircuits000005").getDisplayStatus() == null);
        List<?> playlists = AppDriver.db().playlistDao().getPlaylistsByChannel("UCsynthAndCircuits000005");
        // The data file has one playlist for this channel.
        assertEquals(1, playlists.size());
        // Once the fetch ends, no channel is left with a display status.
        assertTrue(AppDriver.db().channelDao().getChannelsByNonEmptyStatus().isEmpty());
    }
}
