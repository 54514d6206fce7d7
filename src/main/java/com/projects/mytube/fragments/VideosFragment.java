/*
 * Shows one playlist's video items in a ListView under a header text. setPlaylistItems stores the
 * items and header text, and pushes them to the adapter and header only if onCreateView has
 * already made them. onCreateView builds both from the stored values, so the two calls work in
 * either order. Tapping a row hands its position and the adapter to Utilities.playVideo.
 */
package com.projects.mytube.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.projects.mytube.R;
import com.projects.mytube.adaptors.VideosAdaptor;
import com.projects.mytube.modals.YTVideoItem;
import com.projects.mytube.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideosFragment extends Fragment implements ListView.OnItemClickListener {

    /**
     * Class-wide reference that every newInstance call overwrites, so it names only the latest
     * instance.
     */
    private static VideosFragment fragment = null;

    public VideosAdaptor getVideosAdaptor() {
        return videosAdaptor;
    }

    public VideosAdaptor videosAdaptor;
    private List<YTVideoItem> playlistItems = new ArrayList<YTVideoItem>();
    private ListView videoItemView;

    private static final String ARG_SECTION_NUMBER = "section_number";

    public String videoHeader;
    public TextView header;

    public VideosFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static VideosFragment newInstance(int sectionNumber) {
        fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the view exists, only the fields are stored; onCreateView reads them later.
     */
    public void setPlaylistItems(List<YTVideoItem> playlistItems, String videoHeaderText) {
        this.playlistItems = playlistItems;
        this.videoHeader = videoHeaderText;
        if(videosAdaptor != null) {
            videosAdaptor.updateVideoItems(this.playlistItems);
        }

        if(header != null) {
            header.setText(videoHeader);
        }
    }

    public List<YTVideoItem> getPlaylistItems() {
        return playlistItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.videos_view, container, false);

        header = rootView.findViewById(R.id.header);
        // If no header text has been set yet, it is null, which TextView shows as empty.
        header.setText(videoHeader);

        videoItemView = rootView.findViewById(R.id.videos_listview);
        // The adapter starts from the currently stored items; later lists reach it through
        // updateVideoItems.
        videosAdaptor = new VideosAdaptor(this.getContext(), R.layout.videos_item, getPlaylistItems());
        videoItemView.setAdapter(videosAdaptor);
        videoItemView.setOnItemClickListener(this);
        final TextView emptyVideosListMessage = rootView.findViewById(R.id.emptyPlaylistsTitle);
        // The ListView shows this message whenever the adapter has no rows.
        videoItemView.setEmptyView(emptyVideosListMessage);
        // The instance is kept across activity re-creation, so the stored items and header survive
        // while the view is made again.
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position and the adapter are handed over; starting playback is left to
        // Utilities.playVideo.
        Utilities.playVideo(position, videosAdaptor);
    }
}
