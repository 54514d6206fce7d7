/*
 * Forwards each list of channel search results from the stream to the CategoriesFragment given at
 * construction, which shows them as suggestions. Errors and completion are only logged, so a
 * failed search makes no call to the fragment.
 */
package com.projects.mytube.rxObservers;

import android.util.Log;

import com.google.api.services.youtube.model.SearchResult;
import com.projects.mytube.fragments.CategoriesFragment;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Hands each list of channel search results to the categories page as suggestions.
 */
public class YTChannelSearchObserver extends DisposableObserver<List<SearchResult>> {
    private static final String TAG = YTChannelSearchObserver.class.getName();
    private CategoriesFragment categoriesFragment;

    public YTChannelSearchObserver(CategoriesFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
    }

    @Override
    public void onNext(List<SearchResult> searchResults) {
        // The list's size is logged before it is handed to the fragment.
        Log.d(TAG, "onNext search results - " + searchResults.size());
        categoriesFragment.showSearchSuggestions(searchResults);
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError");
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }
}
