/*
 * Holds the values for one video as plain fields with getters and setters and no logic. The counts
 * are primitive longs and restricted is a primitive boolean, so until they are set they read 0 and
 * false, never null. The String and DateTime fields stay null until they are set.
 */
package com.projects.mytube.modals;

import com.google.api.client.util.DateTime;

/**
 * One row of a playlist's videos page: the playlist item, then the video's details once fetched.
 */
public class YTVideoItem {
    private String videoId;
    private String name;
    private String description;
    private String status;
    private String thumbnail;
    /**
     * The upload time as a DateTime, kept apart from the String in publishedAt; setting one leaves
     * the other unchanged.
     */
    private DateTime uploadTime;
    private String publishedAt;
    private String displayStatus;
    /**
     * The duration is held as the String passed in; nothing here parses or checks it.
     */
    private String duration;
    /**
     * Zero is both the default and a real count, so a 0 here does not show whether the details
     * were ever filled in.
     */
    private long viewCount;
    private long likesCount;
    private long dislikesCount;
    /**
     * Defaults to false until setRestricted is called.
     */
    private boolean restricted;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public DateTime getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(DateTime uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setLikesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    public void setDislikesCount(long dislikesCount) {
        this.dislikesCount = dislikesCount;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }
}
