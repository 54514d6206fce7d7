/*
 * Room entity for the playlists table, keyed by the YouTube playlist id and linked to its channel
 * by a foreign key. Deleting a channel row cascades to its playlists. updatePlaylistWithData
 * overwrites every API-backed field from a YouTube Data API Playlist and stamps both updated and
 * touched with the current time. isUpdated compares only the thumbnail and the privacy status.
 * Neither method changes newVideosAdded or newVideosCount, which keep their defaults of false and
 * 0 until their setters are called.
 */
package com.projects.mytube.modals;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Playlist;

/**
 * Indexing channel_id serves both the foreign key check and the channel_id lookup done for
 * YTChannelsWithPlaylists.
 */
@Entity(tableName = "playlists", indices = {@Index(value = {"channel_id"})}, foreignKeys = @ForeignKey(entity = YTChannel.class, parentColumns = "channel_id", childColumns= "channel_id", onDelete = ForeignKey.CASCADE))
public class YTPlaylist {
    @PrimaryKey
    @ColumnInfo(name = "playlist_id")
    @NonNull
    public String playlistId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "description")
    public String description;

    @ColumnInfo(name = "channel_id")
    public String channelId;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "display_status")
    public String displayStatus;

    @ColumnInfo(name = "thumbnail")
    public String thumbnail;

    @ColumnInfo(name = "video_count")
    public Long videosCount;

    @ColumnInfo(name = "updated_on")
    public DateTime updated;

    @ColumnInfo(name = "new_videos_added")
    public Boolean newVideosAdded = false;

    // Starting at 0 means a fresh object stores 0 rather than null in this column.
    @ColumnInfo(name = "new_videos_count")
    public Long newVideosCount = 0L;

    @ColumnInfo(name = "touched_on")
    public DateTime touched;

    @NonNull
    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(@NonNull String playlistId) {
        this.playlistId = playlistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getVideosCount() {
        return videosCount;
    }

    public void setVideosCount(Long videosCount) {
        this.videosCount = videosCount;
    }

    public DateTime getUpdated() {
        return updated;
    }

    public void setUpdated(DateTime updated) {
        this.updated = updated;
    }

    // This returns the same field as getNewVideosAdded, so the two accessors are interchangeable.
    public Boolean isNewVideosAdded() {
        return newVideosAdded;
    }

    public Boolean getNewVideosAdded(){
        return newVideosAdded;
    }

    public Long getNewVideosCount() {
        return newVideosCount;
    }

    public void setNewVideosCount(Long newVideosCount) {
        this.newVideosCount = newVideosCount;
    }

    public DateTime getTouched() {
        return touched;
    }

    public void setTouched(DateTime touched) {
        this.touched = touched;
    }

    public void setNewVideosAdded(Boolean newVideosAdded) {
        this.newVideosAdded = newVideosAdded;
    }

    public void updatePlaylistWithData(Playlist playlist){
        // The id is copied too, so a blank object can be filled entirely from the API response
        // before insert.
        this.setPlaylistId(playlist.getId());
        this.setChannelId(playlist.getSnippet().getChannelId());
        this.setName(playlist.getSnippet().getTitle());
        this.setDescription(playlist.getSnippet().getDescription());
        this.setStatus(playlist.getStatus().getPrivacyStatus());
        // When there is no default thumbnail, the NO_THUMBNAIL marker is stored in place of a URL.
        if(playlist.getSnippet().getThumbnails().getDefault() != null) {
            this.setThumbnail(playlist.getSnippet().getThumbnails().getDefault().getUrl());
        }else{
            this.setThumbnail(YTConstants.NO_THUMBNAIL);
        }
        // The item count is unboxed here, so contentDetails and its item count must be present in
        // the fetched playlist.
        this.setVideosCount(playlist.getContentDetails().getItemCount().longValue());
        // The clock is read twice, so updated and touched can differ by a millisecond.
        this.setUpdated(new DateTime(System.currentTimeMillis()));
        this.setTouched(new DateTime(System.currentTimeMillis()));

    }

    public boolean isUpdated(Playlist playlistFromYT){
        // && binds tighter than ||, so this reads as (a default thumbnail exists and its URL
        // differs) or (the status differs). Example: if the stored thumbnail is NO_THUMBNAIL and
        // the fetched playlist still lacks a default thumbnail, only the status decides, and an
        // unchanged status returns false. Name, description and video count are never compared.
        if(playlistFromYT.getSnippet().getThumbnails().getDefault() != null &&
                !playlistFromYT.getSnippet().getThumbnails().getDefault().getUrl().
                        equals(this.getThumbnail())
                || !playlistFromYT.getStatus().getPrivacyStatus().equals(this.getStatus())) {
            return true;
        }else{
            return false;
        }
    }
}
