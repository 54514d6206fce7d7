/*
 * Robolectric tests that walk the app's four pager pages (categories, channels, playlists, videos)
 * as a user would, against the local YouTube Data API server, plus direct checks of the region
 * restriction rule and of Utilities' formatters. setUp reloads the data, reopens the database and
 * launches the app with the EULA accepted. Channels are first added through search with
 * AppDriver.addChannel, and the helpers then open pages by tapping rows found by their shown
 * texts. Every load that runs in the background is awaited with AppDriver.waitFor before
 * assertions read adapters or views.
 */
package com.projects.mytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoContentDetailsRegionRestriction;
import com.google.api.services.youtube.model.VideoStatistics;
import com.projects.mytube.adaptors.VideosAdaptor;
import com.projects.mytube.async.YTVideoDetailsAsyncTask;
import com.projects.mytube.fragments.PlaylistFragment;
import com.projects.mytube.fragments.VideosFragment;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.modals.YTPlaylist;
import com.projects.mytube.modals.YTVideoItem;
import com.projects.mytube.utils.Utilities;
import com.projects.mytube.viewModals.ChannelViewModal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Browsing categories, channels, playlists and videos, and playing them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * A fresh MainActivity for each test, launched in setUp.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.startYouTube();
        // Launched after startYouTube so the app's client points at the local server.
        activity = AppDriver.start();
    }

    private static Fragment page(int position) {
        // The pager's pages by index: 0 categories, 1 channels, 2 playlists, 3 videos.
        return MainActivity.mSectionsPagerAdapter.fragmentList.get(position);
    }

    /** Taps the shown row that holds the text, as a user does. */
    private static void tapRow(RecyclerView list, String text) {
        // Rows bind after their data loads, so the test waits for the text to appear.
        AppDriver.waitFor(() -> rowWith(list, text) != null);
        rowWith(list, text).performClick();
        AppDriver.idle();
    }

    private static View rowWith(RecyclerView list, String text) {
        // Only attached child views are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void openCategory(String name) {
        tapRow(activity.findViewById(R.id.recycle_list_view), name);
    }

    private static void openChannel(String name) {
        // The channel list lives in the channels page's view, not in the activity's own layout.
        tapRow(page(1).getView().findViewById(R.id.channel_listview), name);
    }

    private static PlaylistFragment playlists() {
        return (PlaylistFragment) page(2);
    }

    private static List<String> names(PlaylistFragment page) {
        // Reads the adapter, so the names reflect any filter in effect rather than what is drawn.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.playlistAdaptor.getCount(); i++) {
            names.add(page.playlistAdaptor.getItem(i).getName());
        }
        return names;
    }

    private static void tapPlaylist(String name) {
        // The position comes from the adapter's current order, so a filter changes it.
        int position = names(playlists()).indexOf(name);
        ListView list = playlists().getView().findViewById(R.id.playlist_listview);
        list.performItemClick(null, position, position);
    }

    /** Waits for the videos page and its videos' details. */
    private static VideosFragment videosWithDetails() {
        // The videos page exists only after a playlist is opened, making the pager four pages
        // long.
        AppDriver.waitFor(() -> MainActivity.mSectionsPagerAdapter.getCount() == 4);
        VideosFragment videos = (VideosFragment) page(3);
        // A non-null duration on every item shows that the details request has filled the list.
        AppDriver.waitFor(() -> videos.videosAdaptor != null && videos.videosAdaptor.getCount() > 0
                && videos.videosAdaptor.getVideoItems().stream().allMatch(v -> v.getDuration() != null));
        return videos;
    }

    private static VideosFragment openPlaylist(String name) {
        tapPlaylist(name);
        return videosWithDetails();
    }

    private List<String> row(VideosFragment videos, int position) {
        // Builds a fresh row view for the position and returns its visible texts.
        return AppDriver.texts(videos.videosAdaptor.getView(position, null, new FrameLayout(activity)));
    }

    private static void tapVideo(VideosFragment videos, int position) {
        // Taps by position through the ListView, as its item click listener sees it.
        ListView list = videos.getView().findViewById(R.id.videos_listview);
        list.performItemClick(null, position, position);
        AppDriver.idle();
    }

    /**
     * Adds the first suggestion under Food and opens it, ending on the playlists page.
     */
    private void openAnna() {
        AppDriver.addChannel("cooking", 0, "Food");
        openCategory("Food");
        openChannel("Anna's Home Cooking");
    }

    @Test
    public void tappingACategoryOpensItsChannels() {
        AppDriver.addChannel("cooking", 0, "Food");
        openCategory("Food");
        // Opening a category moves the pager to the channels page.
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        assertEquals("Food Channels", AppDriver.texts(page(1).getView()).get(0));
        RecyclerView list = page(1).getView().findViewById(R.id.channel_listview);
        AppDriver.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // Subscribers are shortened by getReadableFormat, and 3 is Anna's playlist count.
        assertEquals(Arrays.asList("Anna's Home Cooking", "Subscribers : 1.2M", "Playlists : 3"), AppDriver.texts(row));
        // No new content has arrived, so the updates text is empty.
        assertEquals("", ((TextView) row.findViewById(R.id.channel_updates)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.channel_item_icon);
        // The channel icon loads in the background.
        AppDriver.waitFor(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void theChannelsPageFollowsOnlyTheOpenCategoryWithOneObserverAPage() {
        // Two categories, each holding one channel.
        AppDriver.addChannel("cooking", 1, "Travel");
        AppDriver.addChannel("cooking", 0, "Food");
        openCategory("Food");
        // Counts the activity's lifecycle observers after the channels page has observed Food
        // once.
        LifecycleRegistry lifecycle = (LifecycleRegistry) activity.getLifecycle();
        int observers = lifecycle.getObserverCount();
        // Another category, then a page far enough away that the Categories page's view is dropped.
        activity.onBackPressed();
        openCategory("Travel");
        openChannel("Cooking with Marco");
        activity.onBackPressed();
        activity.onBackPressed();
        openCategory("Food");
        // The same count after leaving and reopening shows that old observers were removed and not
        // stacked.
        assertEquals(observers, lifecycle.getObserverCount());

        Long food = AppDriver.db().categoryDao().getCategoryByName("Food").getCategoryId();
        List<List<YTChannelsWithPlaylists>> emitted = new ArrayList<>();
        // A new observation of the page's view model for Food must emit only Food's channels.
        ViewModelProviders.of(page(1)).get(ChannelViewModal.class).getAllChannelsByCategory(food).observeForever(emitted::add);
        AppDriver.waitFor(() -> !emitted.isEmpty());
        // Marco, stored under Travel, is not in Food's list.
        assertEquals(1, emitted.get(0).size());
        assertEquals("Anna's Home Cooking", emitted.get(0).get(0).channel.getName());
    }

    @Test
    public void tappingAChannelOpensItsPlaylistsUnlessItIsStillLoading() {
        // A second channel, stored as the add step leaves it while its playlists still load.
        YTChannel marco = AppDriver.addChannel("cooking", 1, "Food");
        openCategory("Food");
        openChannel("Cooking with Marco");
        // A loaded channel opens the playlists page.
        assertEquals(2, MainActivity.mViewPager.getCurrentItem());
        assertEquals("Playlists for Channel: Cooking with Marco", playlists().header.getText().toString());
        // Marco has one playlist in the data file.
        assertEquals(Arrays.asList("Risotto Week"), names(playlists()));

        activity.onBackPressed();
        // The returned object is stored again under a new id and name, making a second channel
        // whose playlists are still loading.
        marco.setChannelId("UCtrailRunningDiaries004");
        marco.setName("Trail Running Diaries");
        marco.setDisplayStatus(YTConstants.LOADING_PLAYLIST_MESSAGE);
        AppDriver.db().channelDao().insertChannel(marco);
        openChannel("Trail Running Diaries");
        // A channel with the loading status only shows this toast.
        assertEquals("Loading playlists for Trail Running Diaries. Please wait!", ShadowToast.getTextOfLatestToast());
        // The pager stays on the channels page.
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
    }

    @Test
    public void typingInThePlaylistsBoxFiltersThemByName() {
        openAnna();
        // The filter ignores case: "BAKING" matches Weekend Baking.
        playlists().searchPlaylistView.setQuery("BAKING", false);
        AppDriver.waitFor(() -> names(playlists()).equals(Arrays.asList("Weekend Baking")));
        playlists().searchPlaylistView.setQuery("", false);
        // An empty query brings back all 3 playlists.
        AppDriver.waitFor(() -> names(playlists()).size() == 3);
    }

    @Test
    public void aFilterIsResetWhenAnotherChannelsPlaylistsOpen() {
        AppDriver.addChannel("cooking", 1, "Travel");
        openAnna();
        playlists().searchPlaylistView.setQuery("baking", false);
        AppDriver.waitFor(() -> names(playlists()).size() == 1);
        // Another category's channel: the playlists page is made anew.
        activity.onBackPressed();
        activity.onBackPressed();
        openCategory("Travel");
        openChannel("Cooking with Marco");
        // The playlists page is recreated, so the test waits for its view and then runs pending
        // work.
        AppDriver.waitFor(() -> playlists().getView() != null);
        AppDriver.idle();
        // The new page starts with an empty query and Marco's one playlist.
        assertEquals("", playlists().searchPlaylistView.getQuery().toString());
        assertEquals(Arrays.asList("Risotto Week"), names(playlists()));
        // Another channel of the same category: the playlists page is reused.
        playlists().searchPlaylistView.setQuery("xyz", false);
        AppDriver.waitFor(() -> names(playlists()).isEmpty());
        activity.onBackPressed();
        openChannel("Cooking with Marco");
        // Reopening reuses the page but clears the "xyz" filter that had hidden every name.
        AppDriver.waitFor(() -> names(playlists()).size() == 1);
        assertEquals("", playlists().searchPlaylistView.getQuery().toString());
    }

    @Test
    public void openingAnotherChannelOrCategoryDropsTheLaterPages() {
        AppDriver.addChannel("cooking", 1, "Food");
        openAnna();
        openPlaylist("Pasta Basics");
        activity.onBackPressed();
        activity.onBackPressed();
        openChannel("Cooking with Marco");
        // Opening another channel drops the videos page, leaving 3 pages.
        assertEquals(3, MainActivity.mSectionsPagerAdapter.getCount());
        assertEquals("Playlists for Channel: Cooking with Marco", playlists().header.getText().toString());
        openPlaylist("Risotto Week");
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        openCategory("Food");
        // Opening a category from the first page drops the playlists page too, leaving 2.
        assertEquals(2, MainActivity.mSectionsPagerAdapter.getCount());
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
    }

    @Test
    public void tappingAPlaylistShowsItsVideosNewestFirstThenTheirDetails() {
        YTChannel anna = AppDriver.addChannel("cooking", 0, "Food");
        // Marks Pasta Basics as having 1 new video and clears the count on the others.
        for (YTPlaylist playlist : AppDriver.db().playlistDao().getPlaylistsByChannel(anna.getChannelId())) {
            playlist.setNewVideosCount(playlist.getPlaylistId().equals("PLannaPastaBasics") ? 1L : 0L);
            AppDriver.db().playlistDao().updatePlaylist(playlist);
        }
        openCategory("Food");
        openChannel("Anna's Home Cooking");
        tapPlaylist("Pasta Basics");
        // Tapping a playlist shows a progress dialog while its videos load.
        Dialog progress = AppDriver.latestDialog();
        assertTrue(progress.isShowing());
        VideosFragment videos = videosWithDetails();
        // It is dismissed once the videos and their details are shown.
        assertFalse(progress.isShowing());
        assertEquals(3, MainActivity.mViewPager.getCurrentItem());
        // The header joins channel and playlist names with "::".
        assertEquals("Anna's Home Cooking::Pasta Basics", videos.header.getText().toString());
        assertEquals(3, videos.videosAdaptor.getCount());
        // Rows are newest first; with a new video count of 1, only row 0 gets the "New" label.
        assertEquals(Arrays.asList("Filled Ravioli, Three Ways", "New", "12:30 Long", "70k Views"), row(videos, 0).subList(0, 4));
        assertEquals(Arrays.asList("Rolling and Cutting Tagliatelle", "7:42 Long", "96k Views"), row(videos, 1).subList(0, 3));
        // Minutes and seconds are not zero-padded, so PT4M5S shows as 4:5.
        assertEquals(Arrays.asList("Fresh Egg Pasta Dough", "4:5 Long", "184k Views"), row(videos, 2).subList(0, 3));
    }

    @Test
    public void restrictionFollowsTheBlockedOrElseTheAllowedList() {
        AppDriver.addChannel("cooking", 1, "Food");
        openAnna();
        VideosFragment videos = openPlaylist("Weekend Baking");
        // Restriction is known only once the details arrive, so the label is awaited.
        AppDriver.waitFor(() -> row(videos, 1).contains("Restricted"));
        // Row 1 is the restricted video; rows 0 and 2 are not.
        assertEquals("Lemon Drizzle Cake", row(videos, 1).get(0));
        assertFalse(row(videos, 0).contains("Restricted") || row(videos, 2).contains("Restricted"));
        activity.onBackPressed();
        activity.onBackPressed();
        openChannel("Cooking with Marco");
        VideosFragment risotto = openPlaylist("Risotto Week");
        AppDriver.waitFor(() -> row(risotto, 1).contains("Restricted"));
        assertEquals("Mushroom Risotto", row(risotto, 1).get(0));
        assertFalse(row(risotto, 0).contains("Restricted") || row(risotto, 2).contains("Restricted"));

        // The device is in the US; a blocked list decides alone, even with an allowed list that lacks it.
        assertFalse(restricted(Arrays.asList("CA"), Arrays.asList("IT")));
        // No blocked list, and the allowed list includes US.
        assertFalse(restricted(null, Arrays.asList("IT", "US")));
        // US is blocked.
        assertTrue(restricted(Arrays.asList("US"), null));
        // No blocked list, and the allowed list omits US.
        assertTrue(restricted(null, Arrays.asList("IT")));
    }

    private static boolean restricted(List<String> blocked, List<String> allowed) {
        // Item and video share the id v1, which is how the details step pairs them.
        YTVideoItem item = new YTVideoItem();
        item.setVideoId("v1");
        Video video = new Video().setId("v1").setStatistics(new VideoStatistics()).setContentDetails(
                new VideoContentDetails().setDuration("PT1M").setRegionRestriction(
                        new VideoContentDetailsRegionRestriction().setBlocked(blocked).setAllowed(allowed)));
        // Calls the step that copies details onto items directly, with no adaptor and no request.
        new YTVideoDetailsAsyncTask(null).populateVideoItemWithDetails(Arrays.asList(item), Arrays.asList(video));
        return item.isRestricted();
    }

    @Test
    public void videoDetailsAreAskedForInBatchesOf49ThenOf48() {
        // Each request the client sends is logged at CONFIG level; the filter counts the ids of each.
        List<Integer> batches = new ArrayList<>();
        // Captures the id query value of each logged request to the videos path; the lazy match
        // stops at the first such path after the REQUEST header.
        Pattern ids = Pattern.compile("^-+ REQUEST[\\s\\S]*?/youtube/v3/videos\\?\\S*?\\bid=([^&\\s]+)");
        Logger http = Logger.getLogger("com.google.api.client.http.HttpTransport");
        // At CONFIG level the HTTP client logs each request it sends.
        http.setLevel(Level.CONFIG);
        // The filter only observes: returning false drops every record, so nothing is printed.
        http.setFilter(record -> {
            Matcher m = ids.matcher(record.getMessage());
            if (m.find()) {
                // Requests are logged from background threads while the test thread reads the
                // list.
                synchronized (batches) {
                    // The ids are URL-encoded, so the commas are decoded before splitting; for
                    // example "a%2Cb" counts as 2.
                    batches.add(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8).split(",").length);
                }
            }
            return false;
        });
        try {
            // A playlist of 55: the newest 50, every one with its details.
            openAnna();
            VideosFragment videos = openPlaylist("Knife Skills, Lesson by Lesson");
            // Only the newest 50 of the 55 items are shown.
            assertEquals(50, videos.videosAdaptor.getCount());
            assertEquals("annaKnife055", videos.videosAdaptor.getItem(0).getVideoId());
            // Newest first: position 0 is item 55, and position 49 is item 55 − 49 = 6.
            assertEquals("annaKnife006", videos.videosAdaptor.getItem(49).getVideoId());
            // The 50 ids go out as a batch of 49 and then a batch of 1.
            assertEquals(Arrays.asList(49, 1), batches);

            batches.clear();
            List<YTVideoItem> items = new ArrayList<>();
            // One hundred made-up ids, to see the later batch size.
            for (int i = 0; i < 100; i++) {
                YTVideoItem item = new YTVideoItem();
                item.setVideoId("v" + i);
                items.add(item);
            }
            // Runs the details task in the background on an adaptor holding the 100 items.
            new YTVideoDetailsAsyncTask(new VideosAdaptor(activity, R.layout.videos_item, items)).execute();
            AppDriver.waitFor(() -> batches.size() == 3);
            // 49 + 48 + 3 = 100: after the first batch of 49, the next batches hold 48.
            assertEquals(Arrays.asList(49, 48, 3), batches);
        } finally {
            // Restores the shared logger so that later tests neither filter nor log requests.
            http.setFilter(null);
            http.setLevel(null);
        }
    }

    @Test
    public void tappingAVideoPlaysItOrSaysWhyNot() {
        openAnna();
        VideosFragment videos = openPlaylist("Weekend Baking");
        // Waits until the details mark row 1 as restricted, so its tap takes the restricted path.
        AppDriver.waitFor(() -> videos.videosAdaptor.getItem(1).isRestricted());
        tapVideo(videos, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YTPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Row 0 of Weekend Baking is the newest video.
        assertEquals("annaBake003", player.getStringExtra("video_id"));
        // The queue starts at the tapped video and runs through the older ones in list order.
        assertEquals(Arrays.asList("annaBake003", "annaBake002", "annaBake001"), player.getStringArrayListExtra("next_video_ids"));

        tapVideo(videos, 1);
        // A restricted video shows a dialog and starts nothing.
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("Restricted Video"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With continuous play off, a tap hands the video to the YouTube app's URI instead of the
        // in-app player.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.pref_title_continuous_play_key), false).commit();
        tapVideo(videos, 2);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("vnd.youtube://annaBake001", view.getDataString());

        // With no active network, a tap shows a dialog and starts nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapVideo(videos, 0);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("No Network"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backMovesOnePageLeftThenClosesTheApp() {
        openAnna();
        openPlaylist("Pasta Basics");
        // Back from the videos page (3) steps to pages 2, 1 and 0 in turn.
        for (int page = 2; page >= 0; page--) {
            activity.onBackPressed();
            assertEquals(page, MainActivity.mViewPager.getCurrentItem());
        }
        assertFalse(activity.isFinishing());
        // Back on the first page finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePlayerLoadsTheQueueOrOneVideoClosesAtTheEndAndToastsAFailure() {
        openAnna();
        VideosFragment videos = openPlaylist("Weekend Baking");
        tapVideo(videos, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Replaces the queue, so that the player's choice between the queue and the single id is
        // visible.
        intent.putStringArrayListExtra("next_video_ids", new ArrayList<>(Arrays.asList("annaBake002", "annaBake001")));
        YTPlayerActivity player = Robolectric.buildActivity(YTPlayerActivity.class, intent).setup().get();
        // The player runs full screen.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The player view's text shows what it loaded; with continuous play on, that is the first
        // id of the queue.
        assertEquals("annaBake002", ((TextView) player.findViewById(R.id.youtube_player)).getText().toString());
        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        // A failed start is toasted with the failure's name.
        assertEquals("Oh no! SERVICE_MISSING", ShadowToast.getTextOfLatestToast());
        player.onPlaylistEnded();
        // The end of the queue closes the player.
        assertTrue(player.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.pref_title_continuous_play_key), false).commit();
        YTPlayerActivity single = Robolectric.buildActivity(YTPlayerActivity.class, intent).setup().get();
        // With continuous play off, the player loads only video_id, the tapped row 2.
        assertEquals("annaBake001", ((TextView) single.findViewById(R.id.youtube_player)).getText().toString());
    }

    @Test
    public void readableFormatShortensCountsToOneDecimalBelowTen() {
        assertEquals("0", Utilities.getReadableFormat(0));
        assertEquals("999", Utilities.getReadableFormat(999));
        assertEquals("1k", Utilities.getReadableFormat(1000));
        // One decimal below ten units: 1234 gives 1.2k.
        assertEquals("1.2k", Utilities.getReadableFormat(1234));
        // Digits are cut, not rounded: 999999 gives 999k rather than 1000k.
        assertEquals("999k", Utilities.getReadableFormat(999999));
        assertEquals("1.2M", Utilities.getReadableFormat(1234567));
        assertEquals("-1.5k", Utilities.getReadableFormat(-1500));
        // The largest long, about 9.22 × 10^18, gives 9.2 with the E suffix.
        assertEquals("9.2E", Utilities.getReadableFormat(Long.MAX_VALUE));
        // The minimum value keeps its sign without overflowing.
        assertEquals("-9.2E", Utilities.getReadableFormat(Long.MIN_VALUE));
    }

    @Test
    public void videoDurationReadsMinutesSecondsAndHours() {
        assertEquals("4:5 Long", Utilities.getVideoDuration("PT4M5S"));
        assertEquals("10:0 Long", Utilities.getVideoDuration("PT10M"));
        assertEquals("0:45 Long", Utilities.getVideoDuration("PT45S"));
        // With hours present the result is hours:minutes:seconds.
        assertEquals("1:2:3 Long", Utilities.getVideoDuration("PT1H2M3S"));
        assertEquals("1:30:0 Long", Utilities.getVideoDuration("PT1H30M"));
        // Missing parts count as 0, so PT2H7S gives 2:0:7.
        assertEquals("2:0:7 Long", Utilities.getVideoDuration("PT2H7S"));
        assertEquals("0:0 Long", Utilities.getVideoDuration("PT0S"));
        // A null duration gives an empty string.
        assertEquals("", Utilities.getVideoDuration(null));
    }

    @Test
    public void timeAgoNamesTheLargestWholeUnit() {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        // The unit stays singular for 0.
        assertEquals("0 second ago", Utilities.getTimeAgo(now));
        assertEquals("1 minute ago", Utilities.getTimeAgo(now - 60000));
        assertEquals("1 day ago", Utilities.getTimeAgo(now - day));
        assertEquals("1 week ago", Utilities.getTimeAgo(now - 7 * day));
        // 29 days is 4 whole weeks, which is the largest whole unit.
        assertEquals("4 weeks ago", Utilities.getTimeAgo(now - 29 * day));
        // 45 days is past a month but short of two, so it is 1 month.
        assertEquals("1 month ago", Utilities.getTimeAgo(now - 45 * day));
        assertEquals("1 year ago", Utilities.getTimeAgo(now - 360 * day));
        assertEquals("2 years ago", Utilities.getTimeAgo(now - 800 * day));
    }
}
