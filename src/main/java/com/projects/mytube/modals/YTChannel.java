/*
 * Room entity for the channels table, keyed by the YouTube channel id and linked to a category row
 * by a cascading foreign key. It also turns a YouTube Data API Channel into stored values.
 * updateChannelData copies name, status, thumbnail and subscriber count into the object. isUpdated
 * compares the same values except the name, so a change of name alone yields false. Both methods
 * dereference the snippet, the default thumbnail and the status directly, so the Channel must have
 * been fetched with those parts present.
 */
package com.projects.mytube.modals;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Channel;

/**
 * Deleting a category removes its channels through the cascade. The category_id index lets the
 * foreign key check and the cascade find rows without a table scan. A null category_id is allowed
 * by the foreign key.
 */
@Entity(tableName = "channels", indices = {@Index(value = {"category_id"})}, foreignKeys = @ForeignKey(entity = ChannelCategory.class, parentColumns = "category_id", childColumns = "category_id", onDelete = ForeignKey.CASCADE))
public class YTChannel {

    // Room needs a non-null primary key, so channelId must be set before insert.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "channel_id")
    public String channelId;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "description")
    public String description;
    @ColumnInfo(name = "status")
    public String status;
    @ColumnInfo(name = "display_status")
    public String displayStatus;
    @ColumnInfo(name = "thumbnail")
    public String thumbnail;
    @ColumnInfo(name = "updated_on")
    public DateTime updated;
    @ColumnInfo(name = "category_id")
    public Long categoryId;
    @ColumnInfo(name = "subscribers_count")
    public Long subscribersCount;
    // Both flags default to false, so a newly built channel stores false rather than null.
    @ColumnInfo(name = "new_playlists_added")
    public Boolean newPlaylistsAdded = false;
    @ColumnInfo(name = "new_videos_added")
    public Boolean newVideosAdded = false;
    @ColumnInfo(name = "touched_on")
    public DateTime touched;


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public DateTime getUpdated() {
        return updated;
    }

    public void setUpdated(DateTime updated) {
        this.updated = updated;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getSubscribersCount() {
        return subscribersCount;
    }

    public void setSubscribersCount(Long subscribersCount) {
        this.subscribersCount = subscribersCount;
    }

    public Boolean getNewPlaylistsAdded() {
        return newPlaylistsAdded;
    }

    public void setNewPlaylistsAdded(Boolean newPlaylistsAdded) {
        this.newPlaylistsAdded = newPlaylistsAdded;
    }

    public Boolean getNewVideosAdded() {
        return newVideosAdded;
    }

    public void setNewVideosAdded(Boolean newVideosAdded) {
        this.newVideosAdded = newVideosAdded;
    }

    public DateTime getTouched() {
        return touched;
    }

    public void setTouched(DateTime touched) {
        this.touched = touched;
    }

    // A hidden subscriber count is left out of the statistics and reads as 0.
    public static long subscribersCountOf(Channel channelFromYT) {
        // The statistics part must be present, since it is dereferenced directly. The count is a
        // BigInteger, and longValue keeps its low 64 bits.
        return channelFromYT.getStatistics().getSubscriberCount() == null ? 0L : channelFromYT.getStatistics().getSubscriberCount().longValue();
    }

    // Refreshes only name, privacy status, default thumbnail URL and subscriber count (0 when
    // hidden), and stamps updated with the current time. Description and touched keep their values.
    public void updateChannelData(Channel channelFromYT){
        this.setName(channelFromYT.getSnippet().getTitle());
        this.setStatus(channelFromYT.getStatus().getPrivacyStatus());
        this.setThumbnail(channelFromYT.getSnippet().getThumbnails().getDefault().getUrl());
        this.setSubscribersCount(subscribersCountOf(channelFromYT));
        // updated records when this local copy was refreshed, not a timestamp taken from YouTube.
        this.setUpdated(new DateTime(System.currentTimeMillis()));
    }

    // True if the default thumbnail URL, subscriber count or privacy status differs from what is
    // stored, a hidden count reading as 0. The stored subscriber count must be non-null, because it
    // is unboxed for the comparison.
    public boolean isUpdated(Channel channelFromYT){
        // Example: the stored thumbnail and status are unchanged and the stored count is 1200, but
        // the fetched count is hidden and reads as 0. Since 0 != 1200, the result is true. equals
        // is called on the fetched values, so a stored null thumbnail or status gives true rather
        // than an exception.
        if(!channelFromYT.getSnippet().getThumbnails().getDefault().getUrl().
                equals(this.getThumbnail()) || subscribersCountOf(channelFromYT) != this.getSubscribersCount().longValue()
                || !channelFromYT.getStatus().getPrivacyStatus().equals(this.getStatus())) {
            return true;
        }else{
            return false;
        }
    }
}
