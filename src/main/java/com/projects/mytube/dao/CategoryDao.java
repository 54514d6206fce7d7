/*
 * Room data-access interface for the categories table. The LiveData queries re-emit when the
 * tables they read change. The plain-return methods run synchronously on the calling thread.
 */
package com.projects.mytube.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.projects.mytube.modals.CategoryWithChannels;
import com.projects.mytube.modals.ChannelCategory;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * Sorted by name ascending, and each CategoryWithChannels also carries that category's
     * channels.
     */
    @Query("SELECT * from categories  order by name asc")
    LiveData<List<CategoryWithChannels>> getAllCategories();

    /**
     * REPLACE deletes any row with the same category_id before inserting, so the channels of that
     * category are removed by the cascade.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategory(ChannelCategory category);

    @Update()
    void updateCategory(ChannelCategory category);

    @Delete()
    void delete(ChannelCategory category);

    /**
     * Returns null when no row has that name; if several rows match, only one is returned.
     */
    @Query("SELECT * FROM categories where name=:categoryName")
    ChannelCategory getCategoryByName(String categoryName);

    @Query("SELECT * FROM categories where category_id=:categoryId")
    ChannelCategory getCategoryById(long categoryId);

    @Query("SELECT count(*) FROM categories")
    int getAllCategoriesCount();

    @Query("SELECT count(*) FROM categories where name=:categoryName")
    int getCategoriesCountByName(String categoryName);

    @Query("SELECT * FROM categories where display_status not null")
    List<ChannelCategory> getCategoriesByNonEmptyStatus();

    /**
     * Counts rows in channels rather than categories, and re-emits whenever the channels table
     * changes.
     */
    @Query("SELECT count(*) FROM channels where category_id=:categoryId")
    LiveData<Integer> getChannelCountByCategory(int categoryId);
}
