/*
 * Room data-access interface for the channels table, whose rows carry their playlists as
 * YTChannelsWithPlaylists. The most-recent-first listings sort on touched_on, then updated_on;
 * both are epoch-millisecond columns.
 */
package com.projects.mytube.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;

import java.util.List;

@Dao
public interface ChannelDao {

    /**
     * SQLite sorts NULL lowest, so descending order puts channels with no timestamp last. A
     * channel touched at 2000 comes before one touched at 1000, and updated_on only breaks ties.
     */
    @Query("SELECT * FROM channels order by touched_on desc,updated_on desc")
    LiveData<List<YTChannelsWithPlaylists>> getAllChannelsLiveData();

    @Query("SELECT * FROM channels")
    List<YTChannelsWithPlaylists> getAllChannels();

    @Query("SELECT count(*) FROM channels")
    int getAllChannelsCount();

    @Query("SELECT count(*) FROM channels where category_id=:categoryId")
    int getChannelCountByCategory(int categoryId);

    /**
     * Same SQL as getChannelsByCategory, but it runs synchronously and returns the list directly
     * instead of an observable.
     */
    @Query("SELECT * FROM channels where category_id=:categoryId order by touched_on desc,updated_on desc")
    List<YTChannelsWithPlaylists> getChannelsByCategoryId(Long categoryId);

    @Query("SELECT * FROM channels where category_id=:categoryId order by touched_on desc,updated_on desc")
    LiveData<List<YTChannelsWithPlaylists>> getChannelsByCategory(Long categoryId);

    /**
     * Replacing an existing channel_id deletes the old row first, which cascades to that channel's
     * playlists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannel(YTChannel ytChannel);

    @Update()
    void updateChannel(YTChannel ytChannel);

    @Delete()
    void delete(YTChannel ytChannel);

    @Query("SELECT * FROM channels where display_status not null")
    List<YTChannel> getChannelsByNonEmptyStatus();

}
