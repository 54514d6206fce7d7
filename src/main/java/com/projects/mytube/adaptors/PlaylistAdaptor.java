/*
 * Backs a filterable list of playlists, showing each one's thumbnail, name and display status.
 * playlistsCopy holds the full list, while the adapter's own contents, which playlists also refers
 * to, hold only the rows that currently match the filter. PlaylistFilter builds its result from
 * playlistsCopy in performFiltering, and publishResults then refills the adapter with it. Stable
 * ids map each playlist id to its 0-based index in the last full list.
 */
package com.projects.mytube.adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.projects.mytube.MainActivity;
import com.projects.mytube.R;
import com.projects.mytube.async.YTImageLoader;
import com.projects.mytube.modals.YTPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistAdaptor extends ArrayAdapter<YTPlaylist>  {
    private static String TAG = PlaylistAdaptor.class.getName();
    Context context;
    /**
     * The constructor's list, which is also ArrayAdapter's backing list, so publishResults' clear
     * and add change it and getView reads the filtered rows from it.
     */
    List<YTPlaylist> playlists = new ArrayList<>();
    /**
     * The unfiltered source for every filter pass; filtering never changes it.
     */
    List<YTPlaylist> playlistsCopy = new ArrayList<>();
    Map<String, Integer> mIdMap = new HashMap<String, Integer>();
    private PlaylistFilter playlistFilter;


    public PlaylistAdaptor(Context context, int textViewResourceId, List<YTPlaylist> objects) {
        super(context, textViewResourceId, objects);
         this.context = context;
        this.playlists = objects;
        // A separate copy, so clearing the shown rows while filtering does not also empty the
        // source.
        playlistsCopy.addAll(objects);
        for (int i = 0; i < objects.size(); ++i) {
            // Ids are 0-based indexes in the full list and stay so while filtered; the third
            // playlist shown alone still has id 2.
            mIdMap.put(objects.get(i).getPlaylistId(), i);
        }
    }

    public void updatePlaylists( List<YTPlaylist> playlists) {
        mIdMap.clear();
        for (int i = 0; i < playlists.size(); ++i) {
            mIdMap.put(playlists.get(i).getPlaylistId(), i);
        }
        // A new list, so a filter still running on the worker thread keeps iterating the old one.
        this.playlistsCopy = new ArrayList<>(playlists);
        // Shows the whole new list and drops any earlier filter result until the filter runs
        // again.
        this.clear();
        this.addAll(playlists);

    }

    @Override
    public long getItemId(int position) {
        YTPlaylist item = getItem(position);
        // Unboxes the map value, so every shown playlist's id must be in the map or this throws.
        return mIdMap.get(item.getPlaylistId());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.playlist_item, parent, false);
        ImageView imageView =  rowView.findViewById(R.id.playlist_item_icon);

        Bitmap thumbnailImage = MainActivity.getBitmapFromMemCache(playlists.get(position).getThumbnail());
         if(thumbnailImage == null){
            YTImageLoader imageLoader = new YTImageLoader();
            imageLoader.loadImage(playlists.get(position).getThumbnail(),imageView);
        }else{
            imageView.setImageBitmap(thumbnailImage);
        }
        TextView titleView = rowView.findViewById(R.id.playlist_item_title);
        TextView playlistUpdateView = rowView.findViewById(R.id.playlist_updates);
        titleView.setText(playlists.get(position).getName());
        // The status goes in as is; a null status shows as empty text.
        playlistUpdateView.setText(playlists.get(position).getDisplayStatus());
        return rowView;
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every later call.
        if(playlistFilter == null){
            playlistFilter = new PlaylistFilter();
        }
        Log.d(TAG," playlist filter :"+playlistFilter);
        return playlistFilter;
    }

    private class PlaylistFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
             Log.d(TAG,"performFiltering: "+constraint);
             FilterResults filterResults = new FilterResults();
            // Matching is a case-insensitive substring test on the name, e.g. "rock" matches
            // "Classic Rock Hits"; both sides are lowercased with the default locale.
            if (constraint != null && constraint.length() > 0) {
                List<YTPlaylist> tempList = new ArrayList<>();
                for (YTPlaylist playlist : playlistsCopy) {
                    if(playlist.getName().toLowerCase().contains(constraint.toString().toLowerCase())){
                        Log.d(TAG,"performFiltering: filtered playlist :"+ playlist.getName());
                        tempList.add(playlist);

                    }
                }

                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                // A null or empty constraint returns playlistsCopy itself rather than a copy, so
                // every playlist is shown again.
                synchronized (this){
                    filterResults.count = playlistsCopy.size();
                    filterResults.values = playlistsCopy;
                }

            }
            Log.d(TAG,"performFiltering: "+ filterResults.count);

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.d(TAG,"publishResults: Contraint :"+constraint);
            // Both branches of performFiltering produce an ArrayList, so this cast holds.
            List<YTPlaylist> filteredPlaylists = (ArrayList<YTPlaylist>) results.values;
            Log.d(TAG,"publishResults: filtered count :"+filteredPlaylists.size());
            // The shown rows are cleared and re-added one at a time, then a single
            // notifyDataSetChanged tells the list to redraw.
            PlaylistAdaptor.this.clear();
            for (YTPlaylist playlist : filteredPlaylists) {
                PlaylistAdaptor.this.add(playlist);
                Log.d(TAG,"publishResults: filtered playlist---"+playlist.getName());
             }
            notifyDataSetChanged();

        }
    }
 }
