/*
 * Room data-access interface for the playlists table; every method runs synchronously on the
 * caller's thread and returns plain values, not observables.
 */
package com.projects.mytube.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.projects.mytube.modals.YTPlaylist;

import java.util.List;

@Dao
public interface PlaylistDao {

    /**
     * Newest-touched first, with updated_on breaking ties; an unknown channelId yields an empty
     * list.
     */
    @Query("SELECT * FROM playlists where channel_id=:channelId order by touched_on desc,updated_on desc")
    public List<YTPlaylist> getPlaylistsByChannel(String channelId);

    @Query("SELECT * FROM playlists")
    public List<YTPlaylist> getAllPlaylists();

    @Query("SELECT count(*) FROM playlists where channel_id=:channelId")
    int getPlaylistsCountByChannel(String channelId);

    /**
     * REPLACE swaps out any row with the same playlist_id. The new row's channel_id must be null
     * or match an existing channel, since foreign keys are enforced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlaylist(YTPlaylist ytPlaylist);

    @Update()
    void updatePlaylist(YTPlaylist ytPlaylist);

    @Delete()
    void delete(YTPlaylist ytPlaylist);

    @Query("SELECT * FROM playlists where display_status not null")
    public List<YTPlaylist> getPlaylistsByNonEmptyStatus();

}
