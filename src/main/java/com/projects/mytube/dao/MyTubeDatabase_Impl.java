/*
 * Concrete MyTubeDatabase that gives Room the SQL schema, the open callbacks, table change
 * tracking and lazily created DAO implementations. createOpenHelper plugs a RoomOpenHelper
 * delegate into the configured SQLite helper factory. The delegate creates the tables on a fresh
 * file, turns on foreign keys at each open, and checks migrated tables against the expected shape.
 * clearAllTables empties all three tables in one transaction, and the DAO getters use this object
 * as their shared lock.
 */
package com.projects.mytube.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MyTubeDatabase_Impl extends MyTubeDatabase {
  /**
   * Volatile, so a DAO published under the lock in categoryDao is seen fully built by threads that
   * read it without locking; the other two DAO fields follow the same rule.
   */
  private volatile CategoryDao _categoryDao;

  private volatile ChannelDao _channelDao;

  private volatile PlaylistDao _playlistDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. The hash string passed at the end must
    // equal the one written to room_master_table, or opening the file fails Room's identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // category_id is an AUTOINCREMENT key, so inserting a row with a null id gets a new value
        // larger than any used before.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`category_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `display_status` TEXT, `updated_on` INTEGER, `touched_on` INTEGER)");
        // Deleting a category cascades to its channels, and through the playlists table to their
        // playlists; changes to a parent key are not carried over.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`channel_id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `category_id` INTEGER, `status` TEXT, `display_status` TEXT, `thumbnail` TEXT, `subscribers_count` INTEGER, `new_playlists_added` INTEGER, `new_videos_added` INTEGER, `updated_on` INTEGER, `touched_on` INTEGER, PRIMARY KEY(`channel_id`), FOREIGN KEY(`category_id`) REFERENCES `categories`(`category_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign-key column so lookups by category and cascading deletes avoid
        // scanning every channel.
        _db.execSQL("CREATE  INDEX `index_channels_category_id` ON `channels` (`category_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`playlist_id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `channel_id` TEXT, `status` TEXT, `display_status` TEXT, `thumbnail` TEXT, `video_count` INTEGER, `new_videos_added` INTEGER, `new_videos_count` INTEGER, `updated_on` INTEGER, `touched_on` INTEGER, PRIMARY KEY(`playlist_id`), FOREIGN KEY(`channel_id`) REFERENCES `channels`(`channel_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_playlists_channel_id` ON `playlists` (`channel_id`)");
        // room_master_table records the schema identity hash under a fixed id, and the hash is
        // read back and compared on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"26d587df10ca5a2b5b4573bfe0234175\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; Room calls this when it rebuilds the schema instead
        // of migrating it.
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `channels`");
        _db.execSQL("DROP TABLE IF EXISTS `playlists`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes creation on to the callbacks registered on the builder; the null check covers a
        // builder with none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database for RoomDatabase, then turns on foreign-key enforcement, which
        // SQLite leaves off for each new connection. Without it the CASCADE rules above would not
        // run.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on the three tables so LiveData queries can re-run after writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of each table after a migration. Column takes the name, type affinity,
        // not-null flag and primary-key position, so category_id is nullable and is the first key
        // column.
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 1));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategories.put("display_status", new TableInfo.Column("display_status", "TEXT", false, 0));
        _columnsCategories.put("updated_on", new TableInfo.Column("updated_on", "INTEGER", false, 0));
        _columnsCategories.put("touched_on", new TableInfo.Column("touched_on", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories);
        // Reads the actual schema from the file. Any difference in columns or foreign keys stops
        // the open with an IllegalStateException that prints both shapes.
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          throw new IllegalStateException("Migration didn't properly handle categories(com.projects.mytube.modals.ChannelCategory).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<String, TableInfo.Column>(12);
        // channel_id is the not-null primary key, matching TEXT NOT NULL in createAllTables.
        _columnsChannels.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 1));
        _columnsChannels.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsChannels.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsChannels.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0));
        _columnsChannels.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsChannels.put("display_status", new TableInfo.Column("display_status", "TEXT", false, 0));
        _columnsChannels.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsChannels.put("subscribers_count", new TableInfo.Column("subscribers_count", "INTEGER", false, 0));
        _columnsChannels.put("new_playlists_added", new TableInfo.Column("new_playlists_added", "INTEGER", false, 0));
        _columnsChannels.put("new_videos_added", new TableInfo.Column("new_videos_added", "INTEGER", false, 0));
        _columnsChannels.put("updated_on", new TableInfo.Column("updated_on", "INTEGER", false, 0));
        _columnsChannels.put("touched_on", new TableInfo.Column("touched_on", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns.
        _foreignKeysChannels.add(new TableInfo.ForeignKey("categories", "CASCADE", "NO ACTION",Arrays.asList("category_id"), Arrays.asList("category_id")));
        final TableInfo _infoChannels = new TableInfo("channels", _columnsChannels, _foreignKeysChannels);
        final TableInfo _existingChannels = TableInfo.read(_db, "channels");
        if (! _infoChannels.equals(_existingChannels)) {
          throw new IllegalStateException("Migration didn't properly handle channels(com.projects.mytube.modals.YTChannel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(12);
        _columnsPlaylists.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", true, 1));
        _columnsPlaylists.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlaylists.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsPlaylists.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0));
        _columnsPlaylists.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsPlaylists.put("display_status", new TableInfo.Column("display_status", "TEXT", false, 0));
        _columnsPlaylists.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsPlaylists.put("video_count", new TableInfo.Column("video_count", "INTEGER", false, 0));
        _columnsPlaylists.put("new_videos_added", new TableInfo.Column("new_videos_added", "INTEGER", false, 0));
        _columnsPlaylists.put("new_videos_count", new TableInfo.Column("new_videos_count", "INTEGER", false, 0));
        _columnsPlaylists.put("updated_on", new TableInfo.Column("updated_on", "INTEGER", false, 0));
        _columnsPlaylists.put("touched_on", new TableInfo.Column("touched_on", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPlaylists.add(new TableInfo.ForeignKey("channels", "CASCADE", "NO ACTION",Arrays.asList("channel_id"), Arrays.asList("channel_id")));
        final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists);
        final TableInfo _existingPlaylists = TableInfo.read(_db, "playlists");
        if (! _infoPlaylists.equals(_existingPlaylists)) {
          throw new IllegalStateException("Migration didn't properly handle playlists(com.projects.mytube.modals.YTPlaylist).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
      }
    }, "26d587df10ca5a2b5b4573bfe0234175");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose changes are reported to observers such as the LiveData queries in the
    // DAOs.
    return new InvalidationTracker(this, "categories","channels","playlists");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring moves foreign-key checks to commit time, so the states between the three
        // DELETE statements are never checked.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `channels`");
      _db.execSQL("DELETE FROM `playlists`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws; if setTransactionSuccessful was not reached,
      // endTransaction rolls the deletions back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Checkpoints the write-ahead log into the main file and closes the returned cursor at once.
      // It then reclaims freed pages with VACUUM, which SQLite refuses inside a transaction, hence
      // the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from each creating a CategoryDao_Impl.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    // Same lazy, locked creation as categoryDao.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public PlaylistDao playlistDao() {
    // Same lazy, locked creation as categoryDao.
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }
}
