/*
 * Receives lists of API playlists from an Rx stream and stores them for one channel. Each playlist
 * is converted to a YTPlaylist and inserted through the playlist DAO. After the loop, the
 * channel's display status is cleared and the channel row is updated. Completion and errors are
 * only logged.
 */
package com.projects.mytube.rxObservers;

import android.util.Log;

import com.google.api.services.youtube.model.Playlist;
import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTPlaylist;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class YTPlaylistObserver extends DisposableObserver<List<Playlist>> {
    private static final String TAG = YTPlaylistObserver.class.getName();
    private YTChannel ytChannel;

    public YTPlaylistObserver(YTChannel ytChannel) {
        this.ytChannel = ytChannel;
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError");
    }

    @Override
    public void onNext(List<Playlist> list) {
        Log.d(TAG, "onNext playlist - " + list.size());
        for (Playlist playlist : list) {
            YTPlaylist ytPlaylist = new YTPlaylist();
            ytPlaylist.updatePlaylistWithData(playlist);

            // Each insert has its own catch, so a failing playlist is printed and skipped while
            // the rest of the list is still stored.
            try {
                MyTubeDatabase.getDatabase(null).playlistDao().insertPlaylist(ytPlaylist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ytChannel.displayStatus = null;
        MyTubeDatabase.getDatabase(null).channelDao().updateChannel(ytChannel);
    }
}
