/*
 * Fetches one channel's details from the YouTube service on a background thread and builds a
 * YTChannel from its snippet, status and default thumbnail, linked to the category found by name.
 * Back on the main thread it stores the channel with a loading-playlist message, sends an
 * analytics event, and starts an Rx stream that loads the channel's playlists and hands them to a
 * YTPlaylistObserver wrapping that same channel. Callers must pass the channel id and then the
 * category name as the first two execute arguments.
 */
package com.projects.mytube.async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Channel;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTConstants;
import com.projects.mytube.rxObservers.YTPlaylistObserver;
import com.projects.mytube.service.YoutubeService;
import com.projects.mytube.utils.AnalyticsUtilities;

import io.reactivex.schedulers.Schedulers;

public class YTChannelDetailsAsyncTask extends AsyncTask<Object,Integer,YTChannel> {

    private static final String TAG = YTChannelDetailsAsyncTask.class.getName();

    private YoutubeService ytService;

    public YTChannelDetailsAsyncTask(){
        ytService = YoutubeService.getInstance();
    }

    @Override
    protected YTChannel doInBackground(Object... objects) {
        Log.d(TAG,"doInBackground: Searching for channel--"+objects[0]);
        // Both arguments are cast straight to String, so anything else passed to execute fails
        // here.
        String channelId= (String) objects[0];
        String category =(String) objects[1];
        Channel channel = ytService.getChannelDetails(channelId);

        YTChannel ytChannel = new YTChannel();
        ytChannel.setChannelId(channel.getId());
        ytChannel.setName(channel.getSnippet().getTitle());
        ytChannel.setDescription(channel.getSnippet().getDescription());
        ChannelCategory channelCategory = MyTubeDatabase.getDatabase(null).categoryDao().getCategoryByName(category);
        ytChannel.setCategoryId(channelCategory.getCategoryId());
        ytChannel.setStatus(channel.getStatus().getPrivacyStatus());
        ytChannel.setThumbnail(channel.getSnippet().getThumbnails().getDefault().getUrl());
        ytChannel.setSubscribersCount(YTChannel.subscribersCountOf(channel));
        // Updated and touched get the same build time, each from its own clock read.
        ytChannel.setUpdated(new DateTime(System.currentTimeMillis()));
        ytChannel.setTouched(new DateTime(System.currentTimeMillis()));

        return ytChannel;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(YTChannel ytChannel) {
        Log.d(TAG,"Results: channel details :"+ytChannel);
        // Set before the insert so the stored row carries the loading message while the playlists
        // are still being fetched.
        ytChannel.displayStatus = YTConstants.LOADING_PLAYLIST_MESSAGE;
        MyTubeDatabase.getDatabase(null).channelDao().insertChannel(ytChannel);
        AnalyticsUtilities.sendEvent("ADD-CHANNEL", "ui_channel", "New Channel Added",ytChannel.getName(),1);

        // The fetch is subscribed on the io scheduler and observed on a new thread, so the
        // observer's callbacks run off the main thread.
        YoutubeService
                .getInstance()
                .getPlaylistByChannelsObservable(ytChannel.getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribeWith(new YTPlaylistObserver(ytChannel));
    }
}
