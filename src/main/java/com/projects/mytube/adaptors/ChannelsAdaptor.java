/*
 * Backs a ListView-style list of channels with their playlists, inflating a new channel_item row
 * on every getView call and filling it with the channel's name, readable subscriber count,
 * playlist count, display status and a cached or freshly loaded thumbnail. Stable item ids come
 * from a map of channel id to a 1-based index. updateChannels rebuilds that map before it replaces
 * the adapter's contents.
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
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelsAdaptor extends ArrayAdapter<YTChannelsWithPlaylists> {
    /**
     * Reassigned to the list given to the constructor, the same list ArrayAdapter was built on, so
     * clear and addAll in updateChannels change it and getView reads the current contents from it.
     */
    public List<YTChannelsWithPlaylists> channels = new ArrayList<>();
    Context context;
    Map<String, Integer> mIdMap = new HashMap<String, Integer>();

    public ChannelsAdaptor(Context context, int textViewResourceId,  List<YTChannelsWithPlaylists> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.channels = objects;
        // Ids are the index plus one, so the first channel gets id 1; a repeated channel id keeps
        // its last index, e.g. ids a, b, a map to a=3 and b=2.
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i).channel.getChannelId(), i+1);
        }
    }

    public void updateChannels( List<YTChannelsWithPlaylists> channels) {
         // The map is rebuilt before the contents change so getItemId can find the new channels
         // when the list redraws.
         mIdMap.clear();
         for (int i = 0; i < channels.size(); ++i) {
            mIdMap.put(channels.get(i).channel.getChannelId(), i+1);
        }

        this.clear();
        this.addAll(channels);


    }

    @Override
    public long getItemId(int position) {
        YTChannelsWithPlaylists item = getItem(position);

        // The Integer is unboxed, so every shown channel's id must be in the map; a missing id
        // makes get return null and the unboxing throws.
        return mIdMap.get(item.channel.getChannelId());

    }

    @Override
    public boolean hasStableIds() {
        // Ids follow the channel id, not the position, so the list can keep a row's state when the
        // order changes.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored; a new row is inflated every call.
        View rowView = inflater.inflate(R.layout.channel_item, parent, false);
        ImageView imageView =  rowView.findViewById(R.id.channel_item_icon);
        TextView titleView = rowView.findViewById(R.id.channel_item_title);
        TextView subscriberCountView = rowView.findViewById(R.id.channel_subscriber_count);
        TextView itemsCountView = rowView.findViewById(R.id.channel_items_count);
        TextView channelUpdateView = rowView.findViewById(R.id.channel_updates);

        YTChannel ytChannel = channels.get(position).channel;
         titleView.setText(ytChannel.getName());
         Long subscriberCount =ytChannel.getSubscribersCount();
        subscriberCountView.setText("Subscribers : "+Utilities.getReadableFormat(subscriberCount));
        itemsCountView.setText( "Playlists : "+channels.get(position).playlists.size());
        String updateText = "";
        if(ytChannel.displayStatus != null && ytChannel.displayStatus.length() >0 ){
            updateText = ytChannel.displayStatus;
        }
        channelUpdateView.setText(updateText);
        // On a cache miss a new loader fills this row's ImageView later; on a hit the bitmap is
        // set at once.
        Bitmap thumbnailImage = MainActivity.getBitmapFromMemCache(channels.get(position).channel.getThumbnail());
         if(thumbnailImage == null){
            YTImageLoader imageLoader = new YTImageLoader();
            imageLoader.loadImage(channels.get(position).channel.getThumbnail(),imageView);
        }else{
            imageView.setImageBitmap(thumbnailImage);
        }
        return rowView;
    }
}
