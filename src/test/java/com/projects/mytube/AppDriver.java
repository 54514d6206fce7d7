package com.projects.mytube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.fragments.CategoriesFragment;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.stubs.YouTubeDataApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user does, from its launcher, against the YouTube Data API replacement in
 * stubs/, which it starts once per JVM on a free port and points youtube.api.url at.
 */
public final class AppDriver {
    public static final Path DATA = Path.of("stubs/youtube-data.json");
    public static YouTubeDataApiServer youtube;

    private AppDriver() {
    }

    /** Starts the server once, and serves the standard data file again. */
    public static void startYouTube() throws Exception {
        if (youtube == null) {
            youtube = new YouTubeDataApiServer(0, DATA);
            youtube.start();
            System.setProperty("youtube.api.url", youtube.apiUrl());
        }
        youtube.load(DATA);
        // Each test has a new application and files, so the database is opened anew.
        MyTubeDatabase.destroyInstance();
    }

    /** Launches SplashActivity and the MainActivity it opens. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Launches the app and accepts the EULA when it asks. */
    public static MainActivity start() {
        return started().get();
    }

    /** As start, but returns the activity's controller. */
    public static ActivityController<MainActivity> started() {
        ActivityController<MainActivity> activity = launch();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        if (eula != null && eula.isShowing()) {
            eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public static CategoriesFragment categoriesPage() {
        return (CategoriesFragment) MainActivity.mSectionsPagerAdapter.fragmentList.get(0);
    }

    /** Types in the Categories search box and waits for the suggestions. */
    public static void search(String text) {
        CategoriesFragment page = categoriesPage();
        page.mSearchViewAdapter.changeCursor(null);
        page.channelSearch.setQuery(text, false);
        waitFor(() -> page.mSearchViewAdapter.getCursor() != null);
    }

    /** Taps the suggestion at the position, as the search box's list does. */
    public static void tapSuggestion(int position) {
        SearchView searchView = categoriesPage().channelSearch;
        AutoCompleteTextView box = searchView.findViewById(
                searchView.getResources().getIdentifier("android:id/search_src_text", null, null));
        box.getOnItemClickListener().onItemClick(null, null, position, position);
        idle();
    }

    /** In the open "Select Category for channel" dialog, taps the category, then OK. */
    public static void chooseCategory(String category) {
        AlertDialog dialog = (AlertDialog) latestDialog();
        ListView list = dialog.getListView();
        int index = Arrays.asList(YTConstants.CHANNEL_CATEGORY_NAMES).indexOf(category);
        list.performItemClick(null, index, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Adds a found channel the way a user does, and waits until its playlists are in. */
    public static YTChannel addChannel(String query, int suggestion, String category) {
        search(query);
        Cursor suggestions = categoriesPage().mSearchViewAdapter.getCursor();
        suggestions.moveToPosition(suggestion);
        String channelId = suggestions.getString(1);
        tapSuggestion(suggestion);
        chooseCategory(category);
        waitFor(() -> storedChannel(channelId) != null && storedChannel(channelId).getDisplayStatus() == null);
        return storedChannel(channelId);
    }

    public static YTChannel storedChannel(String channelId) {
        for (YTChannelsWithPlaylists stored : db().channelDao().getAllChannels()) {
            if (stored.channel.getChannelId().equals(channelId)) {
                return stored.channel;
            }
        }
        return null;
    }

    public static MyTubeDatabase db() {
        return MyTubeDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
