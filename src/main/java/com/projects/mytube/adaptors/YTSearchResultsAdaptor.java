/*
 * Fills each channel suggestion row from one cursor row. The title and description columns go
 * straight into their text views, and the icon column's URL goes to a new YTImageLoader, which
 * sets the bitmap once the download finishes.
 */
package com.projects.mytube.adaptors;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.projects.mytube.R;
import com.projects.mytube.async.YTImageLoader;

/**
 * Suggestion rows of the channel search box, one search_result row per cursor row.
 */
public class YTSearchResultsAdaptor extends SimpleCursorAdapter {

    /**
     * Passes every argument to the superclass unchanged; bindView below fills the views itself and
     * does not call super, so the from/to mapping is not what fills these rows.
     */
    public YTSearchResultsAdaptor(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleView = view.findViewById(R.id.channel_title);
        TextView descriptionView = view.findViewById(R.id.channel_desc);
        ImageView iconView = view.findViewById(R.id.channel_icon);
        titleView.setText(cursor.getString(cursor.getColumnIndex("channel-title")));
        descriptionView.setText(cursor.getString(cursor.getColumnIndex("channel-desc")));
        new YTImageLoader().loadImage(cursor.getString(cursor.getColumnIndex("channel-icon")), iconView);
    }
}
