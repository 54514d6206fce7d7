/*
 * Stores and loads YTPlaylist objects in the playlists table through Room, mapping each object
 * field to one of twelve columns. The constructor builds three statement adapters on the shared
 * database: insert-or-replace, delete by playlist_id, and update keyed by playlist_id.
 * insertPlaylist, delete and updatePlaylist each run one of those adapters inside its own
 * transaction. The read methods acquire a pooled RoomSQLiteQuery, run it on the same database and
 * copy each cursor row into a new YTPlaylist, reversing the write mapping: nullable numbers stay
 * null, the flag travels as 1 or 0, and the two dates pass through DateTimeTypeConverter.
 */
package com.projects.mytube.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.projects.mytube.modals.YTPlaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types, so calling insert and handle on them with a
 * YTPlaylist gives unchecked warnings, which this annotation silences.
 */
@SuppressWarnings("unchecked")
public class PlaylistDao_Impl implements PlaylistDao {
  /**
   * Database shared by the three adapters and by every query method; all transactions and cursors
   * below go through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole playlist row; used only by insertPlaylist.
   */
  private final EntityInsertionAdapter __insertionAdapterOfYTPlaylist;

  /**
   * Deletes by playlist_id alone; the other fields of the passed playlist are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfYTPlaylist;

  /**
   * Rewrites every column of the row whose playlist_id matches the passed playlist.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfYTPlaylist;

  public PlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the SQL from createQuery with bind, which fills the twelve placeholders
    // from one YTPlaylist.
    this.__insertionAdapterOfYTPlaylist = new EntityInsertionAdapter<YTPlaylist>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that would break a unique or primary key constraint replaces the
        // existing row instead of failing, so inserting an existing playlist again overwrites it.
        return "INSERT OR REPLACE INTO `playlists`(`playlist_id`,`name`,`description`,`channel_id`,`status`,`display_status`,`thumbnail`,`video_count`,`new_videos_added`,`new_videos_count`,`updated_on`,`touched_on`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YTPlaylist value) {
        // Placeholder positions 1 to 12 follow the column order in the INSERT statement exactly;
        // reordering either side writes values into the wrong columns.
        if (value.playlistId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.playlistId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.channelId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.channelId);
        }
        if (value.status == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.status);
        }
        if (value.displayStatus == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.displayStatus);
        }
        if (value.thumbnail == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbnail);
        }
        if (value.videosCount == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.videosCount);
        }
        // The Boolean flag is stored as an integer: true binds 1, false binds 0, and null stays
        // SQL NULL, so all three states survive a round trip.
        final Integer _tmp;
        if (value.newVideosAdded == null) {
          _tmp = null;
        } else {
          _tmp = value.newVideosAdded ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.newVideosCount == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.newVideosCount);
        }
        // Each date is turned into a Long by DateTimeTypeConverter, and a null result is bound as
        // SQL NULL instead of being unboxed.
        final Long _tmp_1 = DateTimeTypeConverter.toLong(value.updated);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Long _tmp_2 = DateTimeTypeConverter.toLong(value.touched);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
      }
    };
    // A separate adapter lets delete bind only the key column.
    this.__deletionAdapterOfYTPlaylist = new EntityDeletionOrUpdateAdapter<YTPlaylist>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playlists` WHERE `playlist_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YTPlaylist value) {
        // A null playlistId binds NULL, and since playlist_id = NULL is never true in SQL, such a
        // delete removes no rows.
        if (value.playlistId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.playlistId);
        }
      }
    };
    // Shares the twelve-column binding of the insert adapter and adds a thirteenth placeholder for
    // the WHERE key.
    this.__updateAdapterOfYTPlaylist = new EntityDeletionOrUpdateAdapter<YTPlaylist>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and raise an error; a
        // playlist_id that matches no row simply updates nothing.
        return "UPDATE OR ABORT `playlists` SET `playlist_id` = ?,`name` = ?,`description` = ?,`channel_id` = ?,`status` = ?,`display_status` = ?,`thumbnail` = ?,`video_count` = ?,`new_videos_added` = ?,`new_videos_count` = ?,`updated_on` = ?,`touched_on` = ? WHERE `playlist_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YTPlaylist value) {
        if (value.playlistId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.playlistId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.channelId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.channelId);
        }
        if (value.status == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.status);
        }
        if (value.displayStatus == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.displayStatus);
        }
        if (value.thumbnail == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbnail);
        }
        if (value.videosCount == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.videosCount);
        }
        final Integer _tmp;
        if (value.newVideosAdded == null) {
          _tmp = null;
        } else {
          _tmp = value.newVideosAdded ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.newVideosCount == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.newVideosCount);
        }
        final Long _tmp_1 = DateTimeTypeConverter.toLong(value.updated);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Long _tmp_2 = DateTimeTypeConverter.toLong(value.touched);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        // Position 13 is the WHERE key, and it takes the same playlistId as position 1. The row is
        // found by its current id and that id is written back unchanged, so this update cannot
        // rename a playlist's id.
        if (value.playlistId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.playlistId);
        }
      }
    };
  }

  @Override
  public void insertPlaylist(YTPlaylist playlist) {
    // Begin, mark successful, end: if the adapter throws, setTransactionSuccessful is skipped and
    // endTransaction in the finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfYTPlaylist.insert(playlist);
      // Must come after the write and before endTransaction; without it the insert is rolled back
      // even when it succeeded.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(YTPlaylist playlist) {
    __db.beginTransaction();
    try {
      // The method returns void, so the caller gets no sign of whether any row matched the
      // playlist's id.
      __deletionAdapterOfYTPlaylist.handle(playlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlaylist(YTPlaylist playlist) {
    __db.beginTransaction();
    try {
      // As with delete, no row count is returned, so updating a playlist that was never inserted
      // quietly does nothing.
      __updateAdapterOfYTPlaylist.handle(playlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<YTPlaylist> getAllPlaylists() {
    // No ORDER BY, so the list order is whatever SQLite returns and callers cannot rely on it.
    final String _sql = "SELECT * FROM playlists";
    // The second argument is the number of bind arguments, zero here. The statement comes from a
    // pool and must be released after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop instead of once per row.
      // getColumnIndexOrThrow fails the call if the table lacks any of these columns.
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfVideosCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
      final int _cursorIndexOfNewVideosCount = _cursor.getColumnIndexOrThrow("new_videos_count");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      // Sized to the row count up front so the list does not grow while rows are added.
      final List<YTPlaylist> _result = new ArrayList<YTPlaylist>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YTPlaylist _item;
        _item = new YTPlaylist();
        _item.playlistId = _cursor.getString(_cursorIndexOfPlaylistId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
        _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        // isNull is checked first because getLong would return 0 for a NULL column, making an
        // unknown count look like zero.
        if (_cursor.isNull(_cursorIndexOfVideosCount)) {
          _item.videosCount = null;
        } else {
          _item.videosCount = _cursor.getLong(_cursorIndexOfVideosCount);
        }
        // Reverses the write mapping: NULL gives null, and any nonzero integer gives true, so a
        // stored 2 would read as true and 0 reads as false.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNewVideosAdded);
        }
        if (_tmp == null) {
          _item.newVideosAdded = null;
        } else {
          _item.newVideosAdded = _tmp != 0;
        }
        if (_cursor.isNull(_cursorIndexOfNewVideosCount)) {
          _item.newVideosCount = null;
        } else {
          _item.newVideosCount = _cursor.getLong(_cursorIndexOfNewVideosCount);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        // The raw Long, which may be null, goes through DateTimeTypeConverter, the same converter
        // used when binding.
        _item.updated = DateTimeTypeConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTouched)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTouched);
        }
        _item.touched = DateTimeTypeConverter.toDate(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and the finally block
      // does both even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YTPlaylist> getPlaylistsByChannel(String channelId) {
    // Newest first: rows sort by touched_on descending, and ties fall back to updated_on
    // descending. With touched_on 200, 100, 200 and updated_on 5, 9, 7, the order is the 200/7
    // row, then 200/5, then 100/9. SQLite sorts NULLs lowest, so rows with no touched_on come
    // last.
    final String _sql = "SELECT * FROM playlists where channel_id=? order by touched_on desc,updated_on desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null channelId binds NULL, and channel_id = NULL matches nothing, so the result is an
    // empty list.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfVideosCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
      final int _cursorIndexOfNewVideosCount = _cursor.getColumnIndexOrThrow("new_videos_count");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      // The row mapping below is the same one getAllPlaylists uses; a new column has to be added
      // in all three read methods and in both bind methods.
      final List<YTPlaylist> _result = new ArrayList<YTPlaylist>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YTPlaylist _item;
        _item = new YTPlaylist();
        _item.playlistId = _cursor.getString(_cursorIndexOfPlaylistId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
        _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        if (_cursor.isNull(_cursorIndexOfVideosCount)) {
          _item.videosCount = null;
        } else {
          _item.videosCount = _cursor.getLong(_cursorIndexOfVideosCount);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNewVideosAdded);
        }
        if (_tmp == null) {
          _item.newVideosAdded = null;
        } else {
          _item.newVideosAdded = _tmp != 0;
        }
        if (_cursor.isNull(_cursorIndexOfNewVideosCount)) {
          _item.newVideosCount = null;
        } else {
          _item.newVideosCount = _cursor.getLong(_cursorIndexOfNewVideosCount);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        _item.updated = DateTimeTypeConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTouched)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTouched);
        }
        _item.touched = DateTimeTypeConverter.toDate(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getPlaylistsCountByChannel(String channelId) {
    // count(*) returns exactly one row even when nothing matches, so a channel with no playlists
    // or a null channelId yields 0.
    final String _sql = "SELECT count(*) FROM playlists where channel_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The else branch returns 0 when the cursor has no first row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YTPlaylist> getPlaylistsByNonEmptyStatus() {
    // NOT NULL excludes only SQL NULL, so rows whose display_status is an empty string are still
    // returned; no ORDER BY is applied.
    final String _sql = "SELECT * FROM playlists where display_status not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlist_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfVideosCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
      final int _cursorIndexOfNewVideosCount = _cursor.getColumnIndexOrThrow("new_videos_count");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      // Mapping from here on is the same as in the other two list queries, including the 1/0 flag
      // and the date conversion.
      final List<YTPlaylist> _result = new ArrayList<YTPlaylist>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YTPlaylist _item;
        _item = new YTPlaylist();
        _item.playlistId = _cursor.getString(_cursorIndexOfPlaylistId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
        _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        if (_cursor.isNull(_cursorIndexOfVideosCount)) {
          _item.videosCount = null;
        } else {
          _item.videosCount = _cursor.getLong(_cursorIndexOfVideosCount);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNewVideosAdded);
        }
        if (_tmp == null) {
          _item.newVideosAdded = null;
        } else {
          _item.newVideosAdded = _tmp != 0;
        }
        if (_cursor.isNull(_cursorIndexOfNewVideosCount)) {
          _item.newVideosCount = null;
        } else {
          _item.newVideosCount = _cursor.getLong(_cursorIndexOfNewVideosCount);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        _item.updated = DateTimeTypeConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTouched)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTouched);
        }
        _item.touched = DateTimeTypeConverter.toDate(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other queries, so the pooled statement is released even if
      // reading a row fails.
      _cursor.close();
      _statement.release();
    }
  }
}
