/*
 * Maps `YTChannel` objects to and from the `channels` table and loads each channel together with
 * its rows from the `playlists` table. Writes go through three statement adapters built once in
 * the constructor, and each write runs inside its own transaction. Reads walk a cursor, turn each
 * row into a channel, and group the results by `channel_id` in a map of shared lists. Each read
 * then runs one extra query to fill those lists with playlists. The two `LiveData` reads re-run
 * their query whenever either table changes.
 */
package com.projects.mytube.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.projects.mytube.modals.YTChannel;
import com.projects.mytube.modals.YTChannelsWithPlaylists;
import com.projects.mytube.modals.YTPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ChannelDao_Impl implements ChannelDao {
  /**
   * Source of every cursor, transaction and invalidation tracker used below; all adapters are
   * bound to this same database.
   */
  private final RoomDatabase __db;

  /**
   * Upserts a channel; built once and reused for every `insertChannel` call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfYTChannel;

  /**
   * Deletes a channel row matched by its `channel_id`.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfYTChannel;

  /**
   * Rewrites every column of the row whose `channel_id` equals the channel's own id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfYTChannel;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYTChannel = new EntityInsertionAdapter<YTChannel>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` means a row that clashes on a unique key is replaced instead of failing.
        // The twelve placeholders are filled by position, so the `bind` indexes 1 to 12 below must
        // follow this column order exactly.
        return "INSERT OR REPLACE INTO `channels`(`channel_id`,`name`,`description`,`category_id`,`status`,`display_status`,`thumbnail`,`subscribers_count`,`new_playlists_added`,`new_videos_added`,`updated_on`,`touched_on`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YTChannel value) {
        // Each nullable field is bound as SQL NULL when it is null, otherwise with the bind call
        // for its type, so Java nulls come back as nulls on read.
        if (value.channelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelId);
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
        if (value.categoryId == null) {
          stmt.bindNull(4);
        } else {
          // `categoryId` is a boxed number stored as an integer column; null stays NULL rather
          // than becoming 0.
          stmt.bindLong(4, value.categoryId);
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
        if (value.subscribersCount == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.subscribersCount);
        }
        final Integer _tmp;
        if (value.newPlaylistsAdded == null) {
          _tmp = null;
        } else {
          // A `Boolean` is stored as 1 for true and 0 for false, with null kept as NULL. Three
          // states survive a round trip, and the readers map any non-zero value back to true.
          _tmp = value.newPlaylistsAdded ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Integer _tmp_1;
        if (value.newVideosAdded == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.newVideosAdded ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        // Dates pass through `DateTimeTypeConverter.toLong`; whenever it yields null, the column
        // gets NULL.
        final Long _tmp_2 = DateTimeTypeConverter.toLong(value.updated);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = DateTimeTypeConverter.toLong(value.touched);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfYTChannel = new EntityDeletionOrUpdateAdapter<YTChannel>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters for deletion; every other field of the passed channel is ignored.
        return "DELETE FROM `channels` WHERE `channel_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YTChannel value) {
        if (value.channelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelId);
        }
      }
    };
    this.__updateAdapterOfYTChannel = new EntityDeletionOrUpdateAdapter<YTChannel>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint conflict fail this statement instead of replacing rows.
        // Placeholders 1 to 12 set the columns and placeholder 13 is the key in the WHERE clause.
        return "UPDATE OR ABORT `channels` SET `channel_id` = ?,`name` = ?,`description` = ?,`category_id` = ?,`status` = ?,`display_status` = ?,`thumbnail` = ?,`subscribers_count` = ?,`new_playlists_added` = ?,`new_videos_added` = ?,`updated_on` = ?,`touched_on` = ? WHERE `channel_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YTChannel value) {
        if (value.channelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelId);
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
        if (value.categoryId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.categoryId);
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
        if (value.subscribersCount == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.subscribersCount);
        }
        final Integer _tmp;
        if (value.newPlaylistsAdded == null) {
          _tmp = null;
        } else {
          _tmp = value.newPlaylistsAdded ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Integer _tmp_1;
        if (value.newVideosAdded == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.newVideosAdded ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Long _tmp_2 = DateTimeTypeConverter.toLong(value.updated);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = DateTimeTypeConverter.toLong(value.touched);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // The WHERE key is bound to the same `channelId` as placeholder 1. The row is therefore
        // found by the channel's current id, and `channel_id` is rewritten to the value it already
        // holds; this method cannot change a channel's id.
        if (value.channelId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.channelId);
        }
      }
    };
  }

  @Override
  public void insertChannel(YTChannel channel) {
    // Every write follows the same begin, act, mark-successful, end sequence. Without a successful
    // mark, `endTransaction` rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfYTChannel.insert(channel);
      // Reached only if the insert did not throw. If it throws, this line is skipped, the
      // `finally` block ends the transaction unmarked, and nothing is stored.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(YTChannel channel) {
    __db.beginTransaction();
    try {
      // `handle` runs the DELETE for this channel's key. If no row has that key, no row changes.
      __deletionAdapterOfYTChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChannel(YTChannel channel) {
    __db.beginTransaction();
    try {
      // As with delete, a key that matches no row simply changes nothing.
      __updateAdapterOfYTChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<YTChannelsWithPlaylists> getAllChannels() {
    // No ORDER BY, so result order is whatever SQLite returns.
    final String _sql = "SELECT * FROM channels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Collects one list per distinct `channel_id`. Every result item points at its channel's
      // list, so the playlist query after the loop fills all items at once.
      final ArrayMap<String, ArrayList<YTPlaylist>> _collectionPlaylists = new ArrayMap<String, ArrayList<YTPlaylist>>();
      // Column positions are looked up once by name before the loop; a missing column throws here
      // instead of mid-row.
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfSubscribersCount = _cursor.getColumnIndexOrThrow("subscribers_count");
      final int _cursorIndexOfNewPlaylistsAdded = _cursor.getColumnIndexOrThrow("new_playlists_added");
      final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      // The row count only presizes the list; items are still appended one by one.
      final List<YTChannelsWithPlaylists> _result = new ArrayList<YTChannelsWithPlaylists>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YTChannel _tmpChannel;
        // A channel object is built unless every column of the row is NULL. Only a fully NULL row
        // yields a null `channel`, while a row with just a name still gives an object with its
        // other fields null.
        if (! (_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDisplayStatus) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfSubscribersCount) && _cursor.isNull(_cursorIndexOfNewPlaylistsAdded) && _cursor.isNull(_cursorIndexOfNewVideosAdded) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfTouched))) {
          _tmpChannel = new YTChannel();
          _tmpChannel.channelId = _cursor.getString(_cursorIndexOfChannelId);
          _tmpChannel.name = _cursor.getString(_cursorIndexOfName);
          _tmpChannel.description = _cursor.getString(_cursorIndexOfDescription);
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpChannel.categoryId = null;
          } else {
            // `isNull` is checked first because `getLong` on NULL would return 0, and the field
            // must stay null instead.
            _tmpChannel.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpChannel.status = _cursor.getString(_cursorIndexOfStatus);
          _tmpChannel.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
          _tmpChannel.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          if (_cursor.isNull(_cursorIndexOfSubscribersCount)) {
            _tmpChannel.subscribersCount = null;
          } else {
            _tmpChannel.subscribersCount = _cursor.getLong(_cursorIndexOfSubscribersCount);
          }
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfNewPlaylistsAdded)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfNewPlaylistsAdded);
          }
          // Example: a stored 1 becomes true, 0 becomes false, NULL becomes null.
          _tmpChannel.newPlaylistsAdded = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfNewVideosAdded);
          }
          _tmpChannel.newVideosAdded = _tmp_1 == null ? null : _tmp_1 != 0;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfUpdated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdated);
          }
          // The stored number, or null, is turned back into a date by the converter paired with
          // `toLong` on the write side.
          _tmpChannel.updated = DateTimeTypeConverter.toDate(_tmp_2);
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfTouched)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfTouched);
          }
          _tmpChannel.touched = DateTimeTypeConverter.toDate(_tmp_3);
        }  else  {
          _tmpChannel = null;
        }
        final YTChannelsWithPlaylists _item;
        _item = new YTChannelsWithPlaylists();
        // Rows with a NULL `channel_id` get no playlist list assigned here. Two rows with the same
        // id, such as "a", share one list object.
        if (!_cursor.isNull(_cursorIndexOfChannelId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfChannelId);
          ArrayList<YTPlaylist> _tmpCollection = _collectionPlaylists.get(_tmpKey);
          if (_tmpCollection == null) {
            _tmpCollection = new ArrayList<YTPlaylist>();
            _collectionPlaylists.put(_tmpKey, _tmpCollection);
          }
          // The list is still empty at this point; it fills only when the relationship query below
          // runs.
          _item.playlists = _tmpCollection;
        }
        _item.channel = _tmpChannel;
        _result.add(_item);
      }
      // Runs after the whole cursor is read, so playlists for all channels load in one extra query
      // instead of one query per channel.
      __fetchRelationshipplaylistsAscomProjectsMytubeModalsYTPlaylist(_collectionPlaylists);
      return _result;
    } finally {
      // The cursor is closed and the pooled statement is released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllChannelsCount() {
    final String _sql = "SELECT count(*) FROM channels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Only when the cursor has no row at all is 0 returned. `count(*)` normally gives exactly
      // one row.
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
  public int getChannelCountByCategory(int categoryId) {
    final String _sql = "SELECT count(*) FROM channels where category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The `int` argument is widened to a long for binding; placeholder indexes start at 1.
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public LiveData<List<YTChannelsWithPlaylists>> getChannelsByCategory(Long categoryId) {
    // Newest first by `touched_on`, with ties broken by `updated_on`.
    final String _sql = "SELECT * FROM channels where category_id=? order by touched_on desc,updated_on desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null category binds NULL. Since `category_id = NULL` is never true in SQL, that call
    // yields an empty list and not the uncategorized channels.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, categoryId);
    }
    // The statement is bound once and reused by every `compute` run, so the same category id
    // applies for the lifetime of this `LiveData`.
    return new ComputableLiveData<List<YTChannelsWithPlaylists>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<YTChannelsWithPlaylists> compute() {
        // The observer is created and registered on the first computation only. Later runs reuse
        // it, so at most one observer is registered per `LiveData`.
        if (_observer == null) {
          // Both tables are watched because the result includes playlist rows; a change to either
          // marks the data stale.
          _observer = new InvalidationTracker.Observer("playlists", "channels") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale so `compute` runs again and publishes a fresh list.
              invalidate();
            }
          };
          // The tracker holds this observer only weakly. The `_observer` field is what keeps it
          // alive for as long as this object is reachable.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Only the cursor is closed after each run. The statement stays open because the next
        // recomputation queries it again.
        final Cursor _cursor = __db.query(_statement);
        try {
          final ArrayMap<String, ArrayList<YTPlaylist>> _collectionPlaylists = new ArrayMap<String, ArrayList<YTPlaylist>>();
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfSubscribersCount = _cursor.getColumnIndexOrThrow("subscribers_count");
          final int _cursorIndexOfNewPlaylistsAdded = _cursor.getColumnIndexOrThrow("new_playlists_added");
          final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
          final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
          final List<YTChannelsWithPlaylists> _result = new ArrayList<YTChannelsWithPlaylists>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final YTChannel _tmpChannel;
            if (! (_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDisplayStatus) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfSubscribersCount) && _cursor.isNull(_cursorIndexOfNewPlaylistsAdded) && _cursor.isNull(_cursorIndexOfNewVideosAdded) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfTouched))) {
              _tmpChannel = new YTChannel();
              _tmpChannel.channelId = _cursor.getString(_cursorIndexOfChannelId);
              _tmpChannel.name = _cursor.getString(_cursorIndexOfName);
              _tmpChannel.description = _cursor.getString(_cursorIndexOfDescription);
              if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpChannel.categoryId = null;
              } else {
                _tmpChannel.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              }
              _tmpChannel.status = _cursor.getString(_cursorIndexOfStatus);
              _tmpChannel.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
              _tmpChannel.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              if (_cursor.isNull(_cursorIndexOfSubscribersCount)) {
                _tmpChannel.subscribersCount = null;
              } else {
                _tmpChannel.subscribersCount = _cursor.getLong(_cursorIndexOfSubscribersCount);
              }
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfNewPlaylistsAdded)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfNewPlaylistsAdded);
              }
              _tmpChannel.newPlaylistsAdded = _tmp == null ? null : _tmp != 0;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfNewVideosAdded);
              }
              _tmpChannel.newVideosAdded = _tmp_1 == null ? null : _tmp_1 != 0;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfUpdated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfUpdated);
              }
              _tmpChannel.updated = DateTimeTypeConverter.toDate(_tmp_2);
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTouched)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTouched);
              }
              _tmpChannel.touched = DateTimeTypeConverter.toDate(_tmp_3);
            }  else  {
              _tmpChannel = null;
            }
            final YTChannelsWithPlaylists _item;
            _item = new YTChannelsWithPlaylists();
            if (!_cursor.isNull(_cursorIndexOfChannelId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfChannelId);
              ArrayList<YTPlaylist> _tmpCollection = _collectionPlaylists.get(_tmpKey);
              if (_tmpCollection == null) {
                _tmpCollection = new ArrayList<YTPlaylist>();
                _collectionPlaylists.put(_tmpKey, _tmpCollection);
              }
              _item.playlists = _tmpCollection;
            }
            _item.channel = _tmpChannel;
            _result.add(_item);
          }
          // Playlists are attached before the list is returned, so observers never see channels
          // with partly filled lists.
          __fetchRelationshipplaylistsAscomProjectsMytubeModalsYTPlaylist(_collectionPlaylists);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The reused statement is returned to the pool here, once this object is finalized, rather
      // than after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<YTChannelsWithPlaylists> getChannelsByCategoryId(Long categoryId) {
    // Same query and binding as the `LiveData` variant, run once on the calling thread with no
    // table observation.
    final String _sql = "SELECT * FROM channels where category_id=? order by touched_on desc,updated_on desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, categoryId);
    }
    // A null category again matches no rows here, for the same SQL reason as in the `LiveData`
    // variant.
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<String, ArrayList<YTPlaylist>> _collectionPlaylists = new ArrayMap<String, ArrayList<YTPlaylist>>();
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfSubscribersCount = _cursor.getColumnIndexOrThrow("subscribers_count");
      final int _cursorIndexOfNewPlaylistsAdded = _cursor.getColumnIndexOrThrow("new_playlists_added");
      final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      final List<YTChannelsWithPlaylists> _result = new ArrayList<YTChannelsWithPlaylists>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YTChannel _tmpChannel;
        if (! (_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDisplayStatus) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfSubscribersCount) && _cursor.isNull(_cursorIndexOfNewPlaylistsAdded) && _cursor.isNull(_cursorIndexOfNewVideosAdded) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfTouched))) {
          _tmpChannel = new YTChannel();
          _tmpChannel.channelId = _cursor.getString(_cursorIndexOfChannelId);
          _tmpChannel.name = _cursor.getString(_cursorIndexOfName);
          _tmpChannel.description = _cursor.getString(_cursorIndexOfDescription);
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpChannel.categoryId = null;
          } else {
            _tmpChannel.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          _tmpChannel.status = _cursor.getString(_cursorIndexOfStatus);
          _tmpChannel.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
          _tmpChannel.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          if (_cursor.isNull(_cursorIndexOfSubscribersCount)) {
            _tmpChannel.subscribersCount = null;
          } else {
            _tmpChannel.subscribersCount = _cursor.getLong(_cursorIndexOfSubscribersCount);
          }
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfNewPlaylistsAdded)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfNewPlaylistsAdded);
          }
          _tmpChannel.newPlaylistsAdded = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfNewVideosAdded);
          }
          _tmpChannel.newVideosAdded = _tmp_1 == null ? null : _tmp_1 != 0;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfUpdated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdated);
          }
          _tmpChannel.updated = DateTimeTypeConverter.toDate(_tmp_2);
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfTouched)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfTouched);
          }
          _tmpChannel.touched = DateTimeTypeConverter.toDate(_tmp_3);
        }  else  {
          _tmpChannel = null;
        }
        final YTChannelsWithPlaylists _item;
        _item = new YTChannelsWithPlaylists();
        if (!_cursor.isNull(_cursorIndexOfChannelId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfChannelId);
          ArrayList<YTPlaylist> _tmpCollection = _collectionPlaylists.get(_tmpKey);
          if (_tmpCollection == null) {
            _tmpCollection = new ArrayList<YTPlaylist>();
            _collectionPlaylists.put(_tmpKey, _tmpCollection);
          }
          _item.playlists = _tmpCollection;
        }
        _item.channel = _tmpChannel;
        _result.add(_item);
      }
      // Fills the shared lists in place, so the items already added to `_result` see their
      // playlists.
      __fetchRelationshipplaylistsAscomProjectsMytubeModalsYTPlaylist(_collectionPlaylists);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<YTChannelsWithPlaylists>> getAllChannelsLiveData() {
    // The `LiveData` variant over all channels, sorted like the category query but with no
    // parameter to bind.
    final String _sql = "SELECT * FROM channels order by touched_on desc,updated_on desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<YTChannelsWithPlaylists>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<YTChannelsWithPlaylists> compute() {
        if (_observer == null) {
          // As in the category variant, changes to either table trigger a recomputation.
          _observer = new InvalidationTracker.Observer("playlists", "channels") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final ArrayMap<String, ArrayList<YTPlaylist>> _collectionPlaylists = new ArrayMap<String, ArrayList<YTPlaylist>>();
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfSubscribersCount = _cursor.getColumnIndexOrThrow("subscribers_count");
          final int _cursorIndexOfNewPlaylistsAdded = _cursor.getColumnIndexOrThrow("new_playlists_added");
          final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
          final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
          final List<YTChannelsWithPlaylists> _result = new ArrayList<YTChannelsWithPlaylists>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final YTChannel _tmpChannel;
            if (! (_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDisplayStatus) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfSubscribersCount) && _cursor.isNull(_cursorIndexOfNewPlaylistsAdded) && _cursor.isNull(_cursorIndexOfNewVideosAdded) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfTouched))) {
              _tmpChannel = new YTChannel();
              _tmpChannel.channelId = _cursor.getString(_cursorIndexOfChannelId);
              _tmpChannel.name = _cursor.getString(_cursorIndexOfName);
              _tmpChannel.description = _cursor.getString(_cursorIndexOfDescription);
              if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpChannel.categoryId = null;
              } else {
                _tmpChannel.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              }
              _tmpChannel.status = _cursor.getString(_cursorIndexOfStatus);
              _tmpChannel.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
              _tmpChannel.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              if (_cursor.isNull(_cursorIndexOfSubscribersCount)) {
                _tmpChannel.subscribersCount = null;
              } else {
                _tmpChannel.subscribersCount = _cursor.getLong(_cursorIndexOfSubscribersCount);
              }
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfNewPlaylistsAdded)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfNewPlaylistsAdded);
              }
              _tmpChannel.newPlaylistsAdded = _tmp == null ? null : _tmp != 0;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfNewVideosAdded);
              }
              _tmpChannel.newVideosAdded = _tmp_1 == null ? null : _tmp_1 != 0;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfUpdated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfUpdated);
              }
              _tmpChannel.updated = DateTimeTypeConverter.toDate(_tmp_2);
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTouched)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTouched);
              }
              _tmpChannel.touched = DateTimeTypeConverter.toDate(_tmp_3);
            }  else  {
              _tmpChannel = null;
            }
            final YTChannelsWithPlaylists _item;
            _item = new YTChannelsWithPlaylists();
            if (!_cursor.isNull(_cursorIndexOfChannelId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfChannelId);
              ArrayList<YTPlaylist> _tmpCollection = _collectionPlaylists.get(_tmpKey);
              if (_tmpCollection == null) {
                _tmpCollection = new ArrayList<YTPlaylist>();
                _collectionPlaylists.put(_tmpKey, _tmpCollection);
              }
              _item.playlists = _tmpCollection;
            }
            _item.channel = _tmpChannel;
            _result.add(_item);
          }
          // Playlists are loaded before the list is handed to observers.
          __fetchRelationshipplaylistsAscomProjectsMytubeModalsYTPlaylist(_collectionPlaylists);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<YTChannel> getChannelsByNonEmptyStatus() {
    // Keeps only rows whose `display_status` is set; playlists are not loaded for these channels.
    final String _sql = "SELECT * FROM channels where display_status not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfSubscribersCount = _cursor.getColumnIndexOrThrow("subscribers_count");
      final int _cursorIndexOfNewPlaylistsAdded = _cursor.getColumnIndexOrThrow("new_playlists_added");
      final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      final List<YTChannel> _result = new ArrayList<YTChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // This reader has no all-NULL check, so every row gives a non-null `YTChannel`, even one
        // with no values.
        final YTChannel _item;
        _item = new YTChannel();
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.categoryId = null;
        } else {
          _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        }
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
        _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        if (_cursor.isNull(_cursorIndexOfSubscribersCount)) {
          _item.subscribersCount = null;
        } else {
          _item.subscribersCount = _cursor.getLong(_cursorIndexOfSubscribersCount);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNewPlaylistsAdded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNewPlaylistsAdded);
        }
        // Same three-way mapping as elsewhere: NULL stays null and any non-zero value is true.
        _item.newPlaylistsAdded = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNewVideosAdded);
        }
        _item.newVideosAdded = _tmp_1 == null ? null : _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        _item.updated = DateTimeTypeConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTouched)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfTouched);
        }
        _item.touched = DateTimeTypeConverter.toDate(_tmp_3);
        // The plain channel goes straight into the result; no shared list or second query is
        // involved.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the playlists for every key in `_map` with one query and appends each playlist to the
   * list stored under its `channel_id`. It returns its result only through the lists in the map,
   * which the callers have already attached to their result items.
   */
  private void __fetchRelationshipplaylistsAscomProjectsMytubeModalsYTPlaylist(
      ArrayMap<String, ArrayList<YTPlaylist>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to match, so no query runs and the lists stay empty.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are named explicitly instead of using *, and they are read back by name below.
    _stringBuilder.append("SELECT playlist_id,name,description,channel_id");
    _stringBuilder.append(",status,display_status,thumbnail,video_count");
    _stringBuilder.append(",new_videos_added,new_videos_count,updated_on,touched_on FROM `playlists` WHERE channel_id IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key. For example, three keys give `WHERE channel_id IN (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The placeholders for the keys are the only arguments, so the argument count equals the key
    // count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the key set's iteration order starting at index 1, one per placeholder, so
    // the bound count always matches the placeholders appended above.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("channel_id");
      // If the key column is absent, playlists cannot be grouped, so the method returns and leaves
      // every list empty.
      if (_itemKeyIndex == -1) {
        return;
      }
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
      while(_cursor.moveToNext()) {
        // A playlist with a NULL `channel_id` belongs to no list and is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          ArrayList<YTPlaylist> _tmpCollection = _map.get(_tmpKey);
          // Only playlists whose channel id is a key in the map are kept; all others are ignored.
          if (_tmpCollection != null) {
            final YTPlaylist _item_1;
            _item_1 = new YTPlaylist();
            _item_1.playlistId = _cursor.getString(_cursorIndexOfPlaylistId);
            _item_1.name = _cursor.getString(_cursorIndexOfName);
            _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            _item_1.channelId = _cursor.getString(_cursorIndexOfChannelId);
            _item_1.status = _cursor.getString(_cursorIndexOfStatus);
            _item_1.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
            _item_1.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            if (_cursor.isNull(_cursorIndexOfVideosCount)) {
              _item_1.videosCount = null;
            } else {
              // `isNull` is checked before `getLong` so a NULL count stays null instead of reading
              // as 0.
              _item_1.videosCount = _cursor.getLong(_cursorIndexOfVideosCount);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfNewVideosAdded);
            }
            _item_1.newVideosAdded = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfNewVideosCount)) {
              _item_1.newVideosCount = null;
            } else {
              _item_1.newVideosCount = _cursor.getLong(_cursorIndexOfNewVideosCount);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item_1.updated = DateTimeTypeConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTouched)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTouched);
            }
            _item_1.touched = DateTimeTypeConverter.toDate(_tmp_2);
            // Appending to the shared list makes the playlist visible to every result item that
            // holds this channel's list.
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when the key column is
      // absent.
      _cursor.close();
    }
  }
}
