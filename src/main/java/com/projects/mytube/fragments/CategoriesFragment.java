/*
 * Shows the stored categories in a RecyclerView, with a search box above it whose suggestions are
 * built from YouTube search results. onCreateView wires the search view to one
 * ChannelSearchListener that holds this fragment and to a cursor-based suggestions adapter. It
 * then observes the category list from the view model and switches between the list and the
 * empty-state texts. showSearchSuggestions turns a list of search results into a MatrixCursor with
 * the columns layout and swaps it into that adapter.
 */
package com.projects.mytube.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.api.services.youtube.model.SearchResult;
import com.projects.mytube.R;
import com.projects.mytube.adaptors.CategoryViewAdaptor;
import com.projects.mytube.adaptors.YTSearchResultsAdaptor;
import com.projects.mytube.listeners.ChannelSearchListener;
import com.projects.mytube.modals.CategoryWithChannels;
import com.projects.mytube.viewModals.CategoryViewModal;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    public static final String TAG = CategoriesFragment.class.getName();
    /**
     * Column names of the suggestion cursor; convertToCursor writes each row in this same order.
     * "_id" comes first because the CursorAdapter that SearchView uses for suggestions needs an
     * _id column.
     */
    public static String columns[] = new String[]{"_id", "channel-Id", "channel-title", "channel-icon", "channel-desc"};
    private CategoryViewAdaptor categoryViewAdaptor;
    private CategoryViewModal categoryViewModel;
    public SearchView channelSearch;
    public YTSearchResultsAdaptor mSearchViewAdapter;

    public CategoriesFragment() {
    }

    View rootView = null;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static CategoriesFragment newInstance(int sectionNumber) {
        // The section number is kept in the arguments bundle, which the framework restores when it
        // re-creates the fragment.
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.categories_view, container, false);
        channelSearch = rootView.findViewById(R.id.search_channels);
        // Keeps the search box from taking focus by itself when the page is laid out.
        channelSearch.setFocusable(false);
        // One listener object handles both query-text events and suggestion clicks, and it holds
        // this fragment.
        ChannelSearchListener searchListener = new ChannelSearchListener(this);
        channelSearch.setOnQueryTextListener(searchListener);
        // Starts with a null cursor, so no suggestions show until showSearchSuggestions supplies
        // rows; the last argument is passed through as the adapter's flags.
        mSearchViewAdapter = new YTSearchResultsAdaptor(getActivity(),
                R.layout.search_result, null, columns, null,
                -1000);
        channelSearch.setSuggestionsAdapter(mSearchViewAdapter);
        channelSearch.setOnSuggestionListener(searchListener);

        TextView header = rootView.findViewById(R.id.header);
        header.setText("Categories");

        RecyclerView rListView = rootView.findViewById(R.id.recycle_list_view);
        // Starts with an empty list; the observer below supplies the categories.
        categoryViewAdaptor = new CategoryViewAdaptor(new ArrayList<>(), getContext());
        rListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final TextView emptyViewTitle = rootView.findViewById(R.id.emptyCategoriesTitle);
        final TextView emptyViewBody = rootView.findViewById(R.id.emptyCategoriesBody);
        rListView.setAdapter(categoryViewAdaptor);

        // The view model is scoped to this fragment, so each new view of the same fragment gets
        // the same instance.
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModal.class);

        // Updates follow the lifecycle of this view, so a view made again gets the only observer.
        categoryViewModel.getAllCategories().observe(getViewLifecycleOwner(), new Observer<List<CategoryWithChannels>>() {

            @Override
            public void onChanged(@Nullable List<CategoryWithChannels> categories) {
                // isEmpty is called with no null check, so the view model must emit a non-null
                // list.
                Log.d(TAG, "Categories Empty : " + categories.isEmpty());
                // An empty list hides the RecyclerView and shows both empty-state texts. A
                // non-empty one does the reverse and hands the categories to the adapter.
                if(categories.isEmpty()) {
                    rListView.setVisibility(View.GONE);
                    emptyViewTitle.setVisibility(View.VISIBLE);
                    emptyViewBody.setVisibility(View.VISIBLE);
                } else {
                    rListView.setVisibility(View.VISIBLE);
                    emptyViewTitle.setVisibility(View.GONE);
                    emptyViewBody.setVisibility(View.GONE);
                    categoryViewAdaptor.addItems(categories);
                }
            }
        });
        // The instance is kept across activity re-creation, so its fields survive, while
        // onCreateView still runs again for each new view.
        setRetainInstance(true);
        return rootView;
    }


    /**
     * CursorAdapter.changeCursor closes the previous cursor, so each call replaces the whole
     * suggestion list. An empty result list leaves no suggestions.
     */
    public void showSearchSuggestions(List<SearchResult> searchResultList) {
        MatrixCursor matrixCursor = convertToCursor(searchResultList);
        mSearchViewAdapter.changeCursor(matrixCursor);
    }

    /**
     * Builds one cursor row per result. The _id is a running counter, so three results get ids
     * "1", "2" and "3". The icon column holds the URL of the default thumbnail.
     */
    private static MatrixCursor convertToCursor(List<SearchResult> searchResults) {
        MatrixCursor cursor = new MatrixCursor(columns);
        int i = 0;
        for (SearchResult searchResult : searchResults) {
            String[] temp = new String[5];
            // Pre-increment makes the first id 1 rather than 0.
            temp[0] = Integer.toString(++i);
            temp[1] = searchResult.getSnippet().getChannelId();
            temp[2] = searchResult.getSnippet().getTitle();
            temp[3] = searchResult.getSnippet().getThumbnails().getDefault().getUrl();
            temp[4] = searchResult.getSnippet().getDescription();
            cursor.addRow(temp);
        }
        return cursor;
    }
}
