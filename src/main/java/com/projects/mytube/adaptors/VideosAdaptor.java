/*
 * Backs a list of videos, showing each one's title, publish date, formatted duration, readable
 * view count, thumbnail and status, with "Restricted" replacing the status for restricted videos.
 * Stable ids map each video id to its 0-based index in the last list given. getNextVideoIds
 * collects the ids from a given row to the end of the list.
 */
package com.projects.mytube.adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.projects.mytube.MainActivity;
import com.projects.mytube.R;
import com.projects.mytube.async.YTImageLoader;
import com.projects.mytube.modals.YTVideoItem;
import com.projects.mytube.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosAdaptor extends ArrayAdapter<YTVideoItem> {

    Context context;
    /**
     * The constructor's list, also ArrayAdapter's backing list, so updateVideoItems' clear and
     * addAll change it and getVideoItems returns those same contents.
     */
    List<YTVideoItem> videoItems = new ArrayList<>();
    Map<String, Integer> mIdMap = new HashMap<String, Integer>();

    public VideosAdaptor(Context context, int textViewResourceId, List<YTVideoItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.videoItems = objects;
        for (int i = 0; i < objects.size(); ++i) {
            // A repeated video id keeps the index of its last occurrence.
            mIdMap.put(objects.get(i).getVideoId(), i);
        }
    }

    public void updateVideoItems(List<YTVideoItem> videoItems) {
        mIdMap.clear();
        for (int i = 0; i < videoItems.size(); ++i) {
            mIdMap.put(videoItems.get(i).getVideoId(), i);
        }
        this.clear();
        this.addAll(videoItems);
    }

    @Override
    public long getItemId(int position) {
        YTVideoItem item = getItem(position);
        // Unboxes the map value, so every shown video's id must be in the map or this throws.
        return mIdMap.get(item.getVideoId());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.videos_item, parent, false);
        ImageView imageView = rowView.findViewById(R.id.video_item_icon);
        TextView titleView = rowView.findViewById(R.id.video_item_title);
        TextView videoUpdateView = rowView.findViewById(R.id.video_update);
        TextView txtDuration = rowView.findViewById(R.id.duration);
        TextView txtViews = rowView.findViewById(R.id.views);
        TextView txtPublishedAt = rowView.findViewById(R.id.publishedAt);

        YTVideoItem videoItem = videoItems.get(position);

        titleView.setText(videoItem.getName());
        txtPublishedAt.setText(videoItem.getPublishedAt());
        txtDuration.setText(Utilities.getVideoDuration(videoItem.getDuration()));
        String viewCount = "";
        // A view count of zero or less leaves the text empty instead of showing "0 Views".
        if (videoItem.getViewCount() > 0) {
            viewCount = Utilities.getReadableFormat(videoItem.getViewCount()) + " Views";
        }
        txtViews.setText(viewCount);
        Bitmap thumbnailImage = MainActivity.getBitmapFromMemCache(videoItem.getThumbnail());
        if (thumbnailImage == null) {
            YTImageLoader imageLoader = new YTImageLoader();
            imageLoader.loadImage(videoItem.getThumbnail(), imageView);
        } else {
            imageView.setImageBitmap(thumbnailImage);
        }
        String displayStausText = videoItem.getDisplayStatus();
        // A restricted video always shows "Restricted", whatever its display status is.
        if (videoItem.isRestricted()) {
            displayStausText = "Restricted";
        }
        videoUpdateView.setText(displayStausText);
        return rowView;
    }

    /**
     * Starts at position itself and runs to the end; with 5 items and position 2 it returns the
     * ids of items 2, 3 and 4, and a position at or past the count gives an empty list.
     */
    public ArrayList<String> getNextVideoIds(int position) {
        ArrayList<String> videoIds = new ArrayList<>();
        for (int i = position; i < getCount(); i++) {
            YTVideoItem videoItem = getItem(i);
            videoIds.add(videoItem.getVideoId());
        }
        return videoIds;
    }

    /**
     * Returns the adapter's live backing list, not a copy, so changes to it change the shown rows.
     */
    public List<YTVideoItem> getVideoItems(){
        return this.videoItems;
    }
}
