/*
 * Searches channels for the given text on a background thread and passes the result list to the
 * CategoriesFragment given as the second execute argument, whose showSearchSuggestions is called
 * on the main thread.
 */
package com.projects.mytube.async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.api.services.youtube.model.SearchResult;
import com.projects.mytube.fragments.CategoriesFragment;
import com.projects.mytube.service.YoutubeService;

import java.util.List;

public class YTChannelSearchAsyncTask extends AsyncTask<Object,Void,List<SearchResult>> {
    private static final String TAG = YTChannelSearchAsyncTask.class.getName();

    private YoutubeService ytService;
    private CategoriesFragment categoriesFragment;

    public YTChannelSearchAsyncTask(){
        ytService = YoutubeService.getInstance();
    }
    @Override
    protected List<SearchResult> doInBackground(Object... objects) {
        Log.d(TAG,"doInBackground: Searching for channel--"+objects[0]);
        String searchText =(String) objects[0];
        List<SearchResult> searchResults = ytService.searchChannels(searchText);
        // The fragment is only known once doInBackground runs, so onPostExecute depends on this
        // field being set here.
        categoriesFragment = (CategoriesFragment) objects[1];
        return searchResults;
    }

    @Override
    protected void onPostExecute(List<SearchResult> channelSearchResults) {

        // The list from searchChannels is used as is, so it must not be null.
        Log.d(TAG,"onPostExecute: Search complete--size"+ channelSearchResults.size());
        categoriesFragment.showSearchSuggestions(channelSearchResults);
    }
}
