/*
 * Fetches a category's channels with their playlists from the shared database, either as LiveData
 * or as a plain list. Both methods record the requested id in a field, and the list variant also
 * keeps its latest result.
 */
package com.projects.mytube.viewModals;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.projects.mytube.dao.MyTubeDatabase;
import com.projects.mytube.modals.YTChannelsWithPlaylists;

import java.util.List;

public class ChannelViewModal extends AndroidViewModel {
    /**
     * This initializer runs after super(application), so getApplication() is already set.
     */
    private MyTubeDatabase mytubeDatabase = MyTubeDatabase.getDatabase(this.getApplication());
    private List<YTChannelsWithPlaylists> channelsWithPlaylists;
    private Long categoryId;

    public ChannelViewModal(Application application) {
        super(application);
    }

    // Records the id; the returned LiveData holds that category's channels.
    public LiveData<List<YTChannelsWithPlaylists>> getAllChannelsByCategory(Long id) {
        categoryId = id;
        return mytubeDatabase.channelDao().getChannelsByCategory(categoryId);
    }

    /**
     * Takes the list straight from the DAO call and returns it, replacing the previously kept
     * result.
     */
    public List<YTChannelsWithPlaylists> getAllChannelsByCategoryId(Long id) {
        categoryId = id;
        channelsWithPlaylists = mytubeDatabase.channelDao().getChannelsByCategoryId(categoryId);
        return channelsWithPlaylists;
    }
}
