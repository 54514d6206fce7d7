/*
 * Runs SyncUtilities.syncChannel in the background for the YTChannelsWithPlaylists given as the
 * first execute argument.
 */
package com.projects.mytube.async;

import android.os.AsyncTask;

import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.utils.SyncUtilities;

public class YTSyncChannelTask extends AsyncTask<Object,Void,String> {
    @Override
    protected String doInBackground(Object... objects) {
        YTChannelsWithPlaylists channelWithPlaylist= (YTChannelsWithPlaylists) objects[0];
        SyncUtilities.syncChannel(channelWithPlaylist);
        // The constant is returned whenever syncChannel returns normally; onPostExecute only calls
        // the default.
        return "success";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
