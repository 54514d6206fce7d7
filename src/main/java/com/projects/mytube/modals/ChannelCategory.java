package com.projects.mytube.modals;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.api.client.util.DateTime;

@Entity(tableName = "categories")
public class ChannelCategory {

    /**
     * The id is a boxed Long so that a new object can carry null. With autoGenerate, Room treats
     * null as unset and assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "category_id")
    private Long categoryId;
    @ColumnInfo(name = "name")
    private String name;
    @Ignore
    private Integer channelCount;
    @ColumnInfo(name = "updated_on")
    private DateTime updatedAt;
    @ColumnInfo(name = "touched_on")
    public DateTime touched;
    @ColumnInfo(name = "display_status")
    public String displayStatus;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long id) {
        this.categoryId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(Integer count) {
        this.channelCount = count;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(DateTime updatedAt) {
        this.updatedAt = updatedAt;
    }

    public DateTime getTouched() {
        return touched;
    }

    public void setTouched(DateTime touched) {
        this.touched = touched;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }
}
