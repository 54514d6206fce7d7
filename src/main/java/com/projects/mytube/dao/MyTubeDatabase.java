/*
 * Room database holding the categories, channels and playlists tables at schema version 1, with
 * DateTime fields stored through DateTimeTypeConverter. Callers get the shared instance from
 * getDatabase and reach the tables through its three DAO accessors.
 */
package com.projects.mytube.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTPlaylist;

@Database(entities = {ChannelCategory.class, YTChannel.class, YTPlaylist.class}, version = 1)
@TypeConverters(DateTimeTypeConverter.class)
public abstract class MyTubeDatabase extends RoomDatabase {

    public abstract CategoryDao categoryDao();

    public abstract ChannelDao channelDao();

    public abstract PlaylistDao playlistDao();

    private static MyTubeDatabase dbInstance;

    // Builds the instance on the first call and returns the same object afterwards. Using the
    // application context keeps the database from holding on to an activity.
    // allowMainThreadQueries lets the synchronous DAO methods run on the UI thread.
    public static MyTubeDatabase getDatabase(Context context) {
        if (dbInstance == null) {
            dbInstance = Room.databaseBuilder(context.getApplicationContext(), MyTubeDatabase.class, "mytube-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return dbInstance;
    }

    // Closes the instance and drops the reference; the next getDatabase call builds a new one.
    public static void destroyInstance() {
        if (dbInstance != null)
            dbInstance.close();
        dbInstance = null;
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

}
