/*
 * Shows one channel's playlists in a ListView, with a search box that filters them. setPlaylists
 * may run before or after the view exists. It stores the list and channel name and updates only
 * the search box, adapter, header and scroll position that have already been made; onCreateView
 * later builds the adapter from the stored list. Tapping a playlist opens its videos through the
 * activity's pager adapter and writes the playlist back with its touch time set and its new-video
 * markers cleared. Each change of search text is handed to the adapter's filter.
 */
package com.projects.mytube.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.projects.mytube.MainActivity;
import com.projects.mytube.R;
import com.projects.mytube.adaptors.PlaylistAdaptor;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.YTPlaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlaylistFragment extends Fragment implements ListView.OnItemClickListener, SearchView.OnQueryTextListener {

    private static final String TAG = PlaylistFragment.class.getName();

    /**
     * Class-wide reference that every newInstance call overwrites, so it names only the latest
     * instance.
     */
    private static PlaylistFragment fragment = null;

    public PlaylistAdaptor playlistAdaptor;
    private List<YTPlaylist> playlists = new ArrayList<YTPlaylist>();
    private ListView playlistView;

    private static final String ARG_SECTION_NUMBER = "section_number";
    public String channelName;
    public TextView header;
    public SearchView searchPlaylistView;

    public PlaylistFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaylistFragment newInstance(int sectionNumber) {
        fragment = new PlaylistFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlaylists(List<YTPlaylist> playlists, String channelName) {
        this.playlists = playlists;
        this.channelName = channelName;
        // Empties the search text when new playlists arrive. The false argument means the empty
        // query is not submitted.
        if(searchPlaylistView != null) {
            searchPlaylistView.setQuery("", false);
        }
        if(playlistAdaptor != null) {
            playlistAdaptor.updatePlaylists(this.playlists);
        }
        if(header != null) {
            header.setText("Playlists for Channel: "+this.channelName);
        }

        // Scrolls back to the top only when there is at least one playlist and the list view
        // exists.
        if(this.playlists.size() > 0 && playlistView != null) {
            playlistView.smoothScrollToPosition(0);
        }
    }

    public List<YTPlaylist> getPlaylists() {
        return playlists;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.playlist_view, container, false);

        header = rootView.findViewById(R.id.header);
        header.setText("Playlists for Channel: "+channelName);
        searchPlaylistView = rootView.findViewById(R.id.search_playlists);
        searchPlaylistView.setOnQueryTextListener(this);
        // The pager gives a dropped page's saved views to the next page at its position: the box
        // saves no text, or a filter left on one channel's playlists would hide another's.
        searchPlaylistView.setSaveFromParentEnabled(false);
        playlistView = rootView.findViewById(R.id.playlist_listview);
        // The adapter starts from whatever list setPlaylists stored before the view was made;
        // later lists reach it through updatePlaylists.
        playlistAdaptor = new PlaylistAdaptor(this.getContext(), R.layout.channel_item, getPlaylists());
        playlistView.setAdapter(playlistAdaptor);
        playlistView.setOnItemClickListener(this);
        final TextView emptyPlaylistMessage = rootView.findViewById(R.id.emptyPlaylistsTitle);
        // The ListView shows this message whenever the adapter has no rows, including when the
        // filter matches nothing.
        playlistView.setEmptyView(emptyPlaylistMessage);
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the adapter rather than the playlists field, so it is the
        // playlist shown in that row.
        YTPlaylist playlist = (YTPlaylist)parent.getItemAtPosition(position);
        MainActivity.mSectionsPagerAdapter.addVideosFragment(playlist, channelName);
        playlist.setTouched(new DateTime(System.currentTimeMillis()));
        // Clears the new-video flag, sets the count to zero and clears the display status before
        // the playlist is saved, so it no longer shows as having new videos.
        playlist.setNewVideosAdded(false);
        playlist.setNewVideosCount(0L);
        playlist.setDisplayStatus(null);
        MyTubeDatabase.getDatabase(null).playlistDao()
                .updatePlaylist(playlist);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d(TAG, "Query text submit----:"+query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d(TAG, "Search Query text Change----:"+newText);
        // Filter.filter runs in the background and updates the adapter when it finishes, so the
        // list can lag a keystroke behind.
        playlistAdaptor.getFilter().filter(newText);
        return true;
    }
}
