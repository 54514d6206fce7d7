/*
 * Loads every playlist of a channel in the background, converts each into a YTPlaylist and inserts
 * it, then clears the channel's display status and updates its stored row. The channel id comes as
 * the first execute argument; the result is only logged.
 */
package com.projects.mytube.async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.api.services.youtube.model.Playlist;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTPlaylist;
import com.projects.mytube.service.YoutubeService;

import java.util.List;

public class YTPlaylistAsyncTask extends AsyncTask {

    private static final String TAG = YTPlaylistAsyncTask.class.getName();

    private YoutubeService ytService;
    private YTChannel ytChannel;

    public YTPlaylistAsyncTask(YTChannel ytChannel){
        ytService = YoutubeService.getInstance();
        this.ytChannel=ytChannel;
    }

    /**
     * The task is a raw AsyncTask, so this can return List<Playlist>, and onPostExecute receives
     * it as a plain Object.
     */
    @Override
    protected List<Playlist> doInBackground(Object... objects) {

        Log.d(TAG,"doInBackground: Searching for channel--"+objects[0]);
        String channelId= (String) objects[0];

        List<Playlist> playlists = ytService.getPlaylistByChannels(channelId,null);
        //Insert into DB
        for(Playlist playlist:playlists){
            YTPlaylist ytPlaylist = new YTPlaylist();
            ytPlaylist.updatePlaylistWithData(playlist);
            // Each insert is caught separately, so one failing playlist only prints its stack
            // trace and the rest are still stored.
            try {
                MyTubeDatabase.getDatabase(null).playlistDao().insertPlaylist(ytPlaylist);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Clearing displayStatus removes the loading message that YTChannelDetailsAsyncTask
        // stored, and the channel row is updated only after all playlist inserts were tried.
        ytChannel.displayStatus = null;
        MyTubeDatabase.getDatabase(null).channelDao().updateChannel(ytChannel);
        return playlists;
    }

    @Override
    protected void onPostExecute(Object playlists) {
        Log.d(TAG,"Results: playlists :"+ playlists);
    }
}
