/*
 * Handles typing and suggestion taps in a channel SearchView. Each text change starts a channel
 * search on the IO scheduler and delivers the results on the main thread to an observer built
 * around the categories fragment. Tapping a suggestion reads the channel id from the fragment's
 * suggestion adapter and opens a dialog for choosing that channel's category. Submitting a query
 * or highlighting a suggestion only prints a line.
 */
package com.projects.mytube.listeners;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.widget.SearchView;

import com.projects.mytube.CategorySelectDialog;
import com.projects.mytube.fragments.CategoriesFragment;
import com.projects.mytube.rxObservers.YTChannelSearchObserver;
import com.projects.mytube.service.YoutubeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChannelSearchListener implements SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener{

    private final static String TAG = ChannelSearchListener.class.getName();

    private CategoriesFragment categoriesFragment;
    YoutubeService ytService;
    private Handler handler = new Handler();

    public ChannelSearchListener(CategoriesFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        System.out.println("query submitted---"+query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        System.out.println("Query text..."+newText);
        // This runs one request for every text change, including an empty string. subscribeOn
        // moves the call onto the IO scheduler, and observeOn hands the results to the observer on
        // the UI thread. Returning false keeps the SearchView's default handling.
        YoutubeService.getInstance().searchChannelsObservable(newText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new YTChannelSearchObserver(categoriesFragment));
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        System.out.println("Select YTChannel--:");
        // Returning true consumes the highlight, so the SearchView does not rewrite the query text
        // with the suggestion.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // Ask the user for a category for the clicked channel
        Cursor cursor = (Cursor) categoriesFragment.mSearchViewAdapter.getItem(position);
        // The position indexes the adapter's current cursor rows, and column 1 holds the channel
        // id that is passed to the dialog.
        System.out.println("Clicked YTChannel--:" +cursor.getString(1));
        FragmentManager manager = categoriesFragment.getFragmentManager();
        final CategorySelectDialog alert = new CategorySelectDialog ();
        alert.setCategoriesFragment(categoriesFragment);
        alert.setSelectedChannelId(cursor.getString(1));
        Bundle b = new Bundle();
        // The dialog also receives the clicked position as an argument under the key "position".
        b.putInt("position",position);
        alert.setArguments(b);

        alert.show(manager,"category_select_alert");
        // Returning true stops the SearchView from running its default action for the suggestion.
        return true;
    }
}
