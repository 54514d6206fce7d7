/*
 * Shows channels with their playlists as RecyclerView rows: name, subscriber count, playlist
 * count, display status and a thumbnail taken from MainActivity's bitmap cache or, on a miss,
 * loaded by a new YTImageLoader. A row click is passed to the item click listener with the
 * holder's adapter position. A long press builds a three-item context menu. The chosen item's
 * title and the position captured when the menu was built go to the ChannelsFragment's
 * onContextItemSelected. The context, click listener and fragment are static fields overwritten by
 * each constructor, which is how the static holder and menu listener classes reach them without an
 * adapter instance.
 */
package com.projects.mytube.adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.projects.mytube.MainActivity;
import com.projects.mytube.R;
import com.projects.mytube.async.YTImageLoader;
import com.projects.mytube.fragments.ChannelsFragment;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.utils.Utilities;

import java.util.List;

public class ChannelViewAdaptor extends RecyclerView.Adapter<ChannelViewAdaptor.ChannelViewHolder>  {
    private static final String TAG = ChannelViewAdaptor.class.getName();
    public static Context ctx;
    /**
     * Static so the static ChannelViewHolder can reach it; the last constructor call decides which
     * listener receives clicks from every instance.
     */
    private static AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Static so the static OnMenuItemClickListener can reach it; shared by all instances in the
     * same way.
     */
    private static ChannelsFragment channelsFragment;
    /**
     * Public and the caller's own list, not a copy; getItemCount, onBindViewHolder and
     * getChannelAt all read it directly.
     */
    public List<YTChannelsWithPlaylists> channelsWithPlaylists;
    private SparseBooleanArray selectedItems;


    public ChannelViewAdaptor(List<YTChannelsWithPlaylists> channelList, Context ctx, AdapterView.OnItemClickListener onItemClickListener,ChannelsFragment channelsFragment) {
        channelsWithPlaylists = channelList;
        this.ctx = ctx;
        this.onItemClickListener = onItemClickListener;
        this.channelsFragment = channelsFragment;
    }

    @Override
    public ChannelViewAdaptor.ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        ChannelViewAdaptor.ChannelViewHolder channelViewHolder = new ChannelViewAdaptor.ChannelViewHolder(view);
        return channelViewHolder;
    }

    @Override
    public void onBindViewHolder(ChannelViewAdaptor.ChannelViewHolder holder, int position) {
        YTChannelsWithPlaylists channelsWithPlaylist = channelsWithPlaylists.get(position);
         Log.d(TAG,"onBindViewHolder: Channel Name :" +channelsWithPlaylist.channel.getName());
        YTChannel ytChannel = channelsWithPlaylist.channel;
        holder.titleView.setText(ytChannel.getName());
        Long subscriberCount =ytChannel.getSubscribersCount();
        holder.subscriberCountView.setText("Subscribers : "+Utilities.getReadableFormat(subscriberCount));
        holder.itemsCountView.setText( "Playlists : "+channelsWithPlaylist.playlists.size());
        String updateText = "";
        // A missing or empty status falls back to empty text, so a recycled holder does not keep
        // the previous channel's status.
        if(ytChannel.displayStatus != null && ytChannel.displayStatus.length()>0 ){
            updateText = ytChannel.displayStatus;
        }
        holder.channelUpdateView.setText(updateText);
        // The cache is keyed by the thumbnail string; on a miss a new loader is created for each
        // bind and targets this holder's ImageView.
        Bitmap thumbnailImage = MainActivity.getBitmapFromMemCache(ytChannel.getThumbnail());
        if(thumbnailImage == null){
            YTImageLoader imageLoader = new YTImageLoader();
            imageLoader.loadImage(ytChannel.getThumbnail(),holder.imageView);
        }else{
            holder.imageView.setImageBitmap(thumbnailImage);
        }
    }

    /**
     * Reads the list by index with no bounds check; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public YTChannelsWithPlaylists getChannelAt(int position){
        return channelsWithPlaylists.get(position);
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnCreateContextMenuListener{

        private ImageView imageView;
        private TextView titleView;
        private TextView subscriberCountView;
        private TextView itemsCountView;
        private TextView channelUpdateView;
        private OnMenuItemClickListener onMenuItemClickListener;



        ChannelViewHolder(View rowView) {
            super(rowView);
            imageView =  rowView.findViewById(R.id.channel_item_icon);
            titleView = rowView.findViewById(R.id.channel_item_title);
            subscriberCountView = rowView.findViewById(R.id.channel_subscriber_count);
            itemsCountView = rowView.findViewById(R.id.channel_items_count);
            channelUpdateView = rowView.findViewById(R.id.channel_updates);

            rowView.setOnClickListener(this);
            rowView.setOnCreateContextMenuListener(this);


        }

        @Override
        public void onClick(View view) {
            // Passes a null parent and the row's view id as the id argument; getAdapterPosition
            // can be RecyclerView.NO_POSITION (-1) when the holder is no longer bound to a
            // position.
            onItemClickListener.onItemClick(null,view,this.getAdapterPosition(),view.getId());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // A fresh listener is made each time the menu opens, fixing the position at that
            // moment.
            onMenuItemClickListener = new OnMenuItemClickListener(this.getAdapterPosition());
            // All three items share the view id and order 0, so the fragment can tell them apart
            // only by title; renaming a title means changing the matching check in
            // onContextItemSelected.
            menu.add(Menu.NONE, v.getId(),0 ,"Get Latest From YouTube").setOnMenuItemClickListener(onMenuItemClickListener);
            menu.add(Menu.NONE, v.getId(),0, "Change Category").setOnMenuItemClickListener(onMenuItemClickListener);
            menu.add(Menu.NONE, v.getId(),0,"Delete Channel").setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
         return channelsWithPlaylists.size();
     }

    static class OnMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
        private int position;
        public OnMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
             channelsFragment.onContextItemSelected(item.getTitle().toString(),position);
             // Returning true marks the click as handled.
             return true;

         }
    }
}
