/*
 * Reads and writes the categories table through Room. The constructor builds three statement
 * adapters once; they turn a ChannelCategory into bound INSERT, DELETE and UPDATE statements, and
 * each write runs in its own transaction. The query methods bind their arguments, read the cursor
 * by column name and build each ChannelCategory field by field, converting timestamps with
 * DateTimeTypeConverter. getAllCategories and getChannelCountByCategory return LiveData that
 * recomputes when a table it watches changes. getAllCategories also loads every category's
 * channels with a second IN query on the channels table, split into batches when there are too
 * many keys.
 */
package com.projects.mytube.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import com.google.api.client.util.DateTime;
import com.projects.mytube.modals.CategoryWithChannels;
import com.projects.mytube.modals.ChannelCategory;
import com.projects.mytube.modals.YTChannel;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Unchecked warnings are suppressed because the adapter fields below have raw types while the
 * instances assigned to them are typed to ChannelCategory.
 */
@SuppressWarnings("unchecked")
public class CategoryDao_Impl implements CategoryDao {
  /**
   * Every transaction, query and adapter in this class runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChannelCategory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannelCategory;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChannelCategory;

  /**
   * Builds the three adapters up front. Each one pairs a fixed SQL string with a bind method that
   * fills that string's numbered placeholders from a ChannelCategory.
   */
  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelCategory = new EntityInsertionAdapter<ChannelCategory>(__db) {
      @Override
      public String createQuery() {
        // On a conflict with the primary key or any unique column, OR REPLACE deletes the old row
        // and writes the new one, so inserting an existing category overwrites it rather than
        // failing.
        return "INSERT OR REPLACE INTO `categories`(`category_id`,`name`,`updated_on`,`touched_on`,`display_status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelCategory value) {
        // Placeholders are numbered from 1 in the order of the column list above, and a null id is
        // bound as SQL NULL.
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategoryId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final Long _tmp;
        // The DateTime is stored as the Long that DateTimeTypeConverter returns; when that Long is
        // null, NULL is bound and the column stays empty.
        _tmp = DateTimeTypeConverter.toLong(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateTimeTypeConverter.toLong(value.touched);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.displayStatus == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.displayStatus);
        }
      }
    };
    this.__deletionAdapterOfChannelCategory = new EntityDeletionOrUpdateAdapter<ChannelCategory>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key alone; the other fields of the category passed in play no part.
        return "DELETE FROM `categories` WHERE `category_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelCategory value) {
        // With a null id the WHERE clause compares with NULL, which matches no row, so nothing is
        // deleted.
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategoryId());
        }
      }
    };
    this.__updateAdapterOfChannelCategory = new EntityDeletionOrUpdateAdapter<ChannelCategory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement's change, rather than
        // replace or skip rows.
        return "UPDATE OR ABORT `categories` SET `category_id` = ?,`name` = ?,`updated_on` = ?,`touched_on` = ?,`display_status` = ? WHERE `category_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelCategory value) {
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategoryId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final Long _tmp;
        _tmp = DateTimeTypeConverter.toLong(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateTimeTypeConverter.toLong(value.touched);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.displayStatus == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.displayStatus);
        }
        // The sixth placeholder is the WHERE key, bound to the same id as the first, so the row is
        // found by its current id and that id is written back unchanged.
        if (value.getCategoryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCategoryId());
        }
      }
    };
  }

  @Override
  public void insertCategory(ChannelCategory category) {
    // endTransaction runs in finally, and if setTransactionSuccessful has not run it rolls back,
    // so an exception from the adapter leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ChannelCategory category) {
    __db.beginTransaction();
    try {
      // A category with no matching row deletes nothing and raises no error; the count that handle
      // returns is not used.
      __deletionAdapterOfChannelCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCategory(ChannelCategory category) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertCategory; an id that has no row updates nothing.
      __updateAdapterOfChannelCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CategoryWithChannels>> getAllCategories() {
    // The statement is acquired once here and reused by every recompute, so it is released in
    // finalize below rather than after each query.
    final String _sql = "SELECT * from categories  order by name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<CategoryWithChannels>>() {
      private Observer _observer;

      @Override
      protected List<CategoryWithChannels> compute() {
        // The observer is registered on the first compute. It watches both channels and categories
        // because the result holds each category's channels, and a change to either table marks
        // the value stale so that it is computed again.
        if (_observer == null) {
          _observer = new Observer("channels","categories") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // The tracker holds the observer only weakly; the _observer field keeps it reachable for
          // as long as this LiveData object is.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Maps each category id to the list that will hold its channels; the lists are created
          // during the row loop and filled afterwards by one batched query.
          final ArrayMap<Long, ArrayList<YTChannel>> _collectionChannels = new ArrayMap<Long, ArrayList<YTChannel>>();
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_on");
          final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
          final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
          // Rows arrive sorted by name, and the list is sized to the row count so it does not grow
          // while they are added.
          final List<CategoryWithChannels> _result = new ArrayList<CategoryWithChannels>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryWithChannels _item;
            final ChannelCategory _tmpCategory;
            // A row whose columns are all NULL gives a null category; if any column is non-null, a
            // ChannelCategory is built and the NULL columns become null fields.
            if (! (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTouched) && _cursor.isNull(_cursorIndexOfDisplayStatus))) {
              _tmpCategory = new ChannelCategory();
              final Long _tmpCategoryId;
              if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              }
              _tmpCategory.setCategoryId(_tmpCategoryId);
              final String _tmpName;
              // getString returns null for a NULL column, so text columns need no isNull check;
              // numeric columns do, because getLong would turn NULL into 0.
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpCategory.setName(_tmpName);
              final DateTime _tmpUpdatedAt;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
              }
              // updated_on holds the Long that the insert adapter wrote, and DateTimeTypeConverter
              // turns it back into a DateTime.
              _tmpUpdatedAt = DateTimeTypeConverter.toDate(_tmp);
              _tmpCategory.setUpdatedAt(_tmpUpdatedAt);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTouched)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfTouched);
              }
              _tmpCategory.touched = DateTimeTypeConverter.toDate(_tmp_1);
              _tmpCategory.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
            }  else  {
              _tmpCategory = null;
            }
            _item = new CategoryWithChannels();
            // Only rows with a non-null id get a channel list, and rows with the same id would
            // share one list object taken from the map; for a null id, channels stays as
            // CategoryWithChannels leaves it.
            if (!_cursor.isNull(_cursorIndexOfCategoryId)) {
              final Long _tmpKey = _cursor.getLong(_cursorIndexOfCategoryId);
              ArrayList<YTChannel> _tmpCollection = _collectionChannels.get(_tmpKey);
              if(_tmpCollection == null) {
                _tmpCollection = new ArrayList<YTChannel>();
                _collectionChannels.put(_tmpKey, _tmpCollection);
              }
              _item.channels = _tmpCollection;
            }
            _item.category = _tmpCategory;
            _result.add(_item);
          }
          // Fills the lists already attached to the items. For example, categories 3 and 7 give
          // one query with IN (?,?) bound to 3 and 7, and each channel row that comes back is
          // appended to the list for its category_id.
          __fetchRelationshipchannelsAscomProjectsMytubeModalsYTChannel(_collectionChannels);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared statement to its pool once this computing object is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public ChannelCategory getCategoryByName(String categoryName) {
    // Only the first matching row is read; if two categories share a name, SQLite decides which
    // one comes first.
    final String _sql = "SELECT * FROM categories where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name=NULL is never true in SQL, so the method then returns null
    // and does not find rows whose name is NULL.
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final ChannelCategory _result;
      // No matching row gives null, so callers must check the result.
      if(_cursor.moveToFirst()) {
        _result = new ChannelCategory();
        final Long _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        }
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final DateTime _tmpUpdatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = DateTimeTypeConverter.toDate(_tmp);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTouched)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTouched);
        }
        _result.touched = DateTimeTypeConverter.toDate(_tmp_1);
        _result.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // On both the normal and the exception path, the cursor is closed and then the statement is
      // released.
      _statement.release();
    }
  }

  @Override
  public ChannelCategory getCategoryById(long categoryId) {
    final String _sql = "SELECT * FROM categories where category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The primitive id is bound directly; there is no null case.
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final ChannelCategory _result;
      if(_cursor.moveToFirst()) {
        _result = new ChannelCategory();
        final Long _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        }
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final DateTime _tmpUpdatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = DateTimeTypeConverter.toDate(_tmp);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTouched)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTouched);
        }
        _result.touched = DateTimeTypeConverter.toDate(_tmp_1);
        _result.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllCategoriesCount() {
    final String _sql = "SELECT count(*) FROM categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always returns exactly one row, so an empty table gives 0 from the query itself
      // and the else branch only guards against a missing row.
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
  public int getCategoriesCountByName(String categoryName) {
    final String _sql = "SELECT count(*) FROM categories where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getCategoryByName, a null name matches no row, so the count is 0.
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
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
  public List<ChannelCategory> getCategoriesByNonEmptyStatus() {
    // SQLite reads "not null" here as IS NOT NULL: rows with an empty-string status are returned
    // and only NULL statuses are left out.
    final String _sql = "SELECT * FROM categories where display_status not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final List<ChannelCategory> _result = new ArrayList<ChannelCategory>(_cursor.getCount());
      // Every row becomes a ChannelCategory, with no all-NULL check like the one in
      // getAllCategories; no matching rows give an empty list, never null.
      while(_cursor.moveToNext()) {
        final ChannelCategory _item;
        _item = new ChannelCategory();
        final Long _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        }
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final DateTime _tmpUpdatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = DateTimeTypeConverter.toDate(_tmp);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTouched)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTouched);
        }
        _item.touched = DateTimeTypeConverter.toDate(_tmp_1);
        _item.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getChannelCountByCategory(int categoryId) {
    final String _sql = "SELECT count(*) FROM channels where category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long when bound.
    _statement.bindLong(_argIndex, categoryId);
    return new ComputableLiveData<Integer>() {
      private Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          // Only the channels table is watched, so changes to categories alone do not recompute
          // the count.
          _observer = new Observer("channels") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // count(*) yields one non-null row, so the value is the count, and 0 for a category
            // with no channels.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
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

  /**
   * Fills the lists in _map, keyed by category_id, from the channels table. They are the same list
   * objects held by the CategoryWithChannels items, so the caller sees the channels without any
   * return value.
   */
  private void __fetchRelationshipchannelsAscomProjectsMytubeModalsYTChannel(final ArrayMap<Long, ArrayList<YTChannel>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // No keys means no query, for example when there are no categories or every row had a null id.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each batch is a new map that holds the same list objects, so channels added during a
      // batch's recursive call land in the full map's lists. For example, 2500 keys with the limit
      // of 999 give batches of 999, 999 and 502.
      ArrayMap<Long, ArrayList<YTChannel>> _tmpInnerMap = new ArrayMap<Long, ArrayList<YTChannel>>(android.arch.persistence.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _mapIndex = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipchannelsAscomProjectsMytubeModalsYTChannel(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<YTChannel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last batch, which is smaller than the limit; without this call those keys would
      // keep empty lists.
      if(_tmpIndex > 0) {
        __fetchRelationshipchannelsAscomProjectsMytubeModalsYTChannel(_tmpInnerMap);
      }
      // The call that received too many keys runs no query of its own; the batched calls above
      // have done the work.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `channel_id`,`name`,`description`,`status`,`display_status`,`thumbnail`,`updated_on`,`category_id`,`subscribers_count`,`new_playlists_added`,`new_videos_added`,`touched_on` FROM `channels` WHERE `category_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one placeholder per key, separated by commas; three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order, which does not matter because rows are matched back to
    // lists by their category_id.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("category_id");
      // If the result has no category_id column, no row can be matched to a list and every list
      // stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDisplayStatus = _cursor.getColumnIndexOrThrow("display_status");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfSubscribersCount = _cursor.getColumnIndexOrThrow("subscribers_count");
      final int _cursorIndexOfNewPlaylistsAdded = _cursor.getColumnIndexOrThrow("new_playlists_added");
      final int _cursorIndexOfNewVideosAdded = _cursor.getColumnIndexOrThrow("new_videos_added");
      final int _cursorIndexOfTouched = _cursor.getColumnIndexOrThrow("touched_on");
      while(_cursor.moveToNext()) {
        // Rows with a NULL category_id, or with an id that is not in this map, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<YTChannel> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final YTChannel _item_1;
            _item_1 = new YTChannel();
            _item_1.channelId = _cursor.getString(_cursorIndexOfChannelId);
            _item_1.name = _cursor.getString(_cursorIndexOfName);
            _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            _item_1.status = _cursor.getString(_cursorIndexOfStatus);
            _item_1.displayStatus = _cursor.getString(_cursorIndexOfDisplayStatus);
            _item_1.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item_1.updated = DateTimeTypeConverter.toDate(_tmp);
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _item_1.categoryId = null;
            } else {
              _item_1.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            if (_cursor.isNull(_cursorIndexOfSubscribersCount)) {
              _item_1.subscribersCount = null;
            } else {
              _item_1.subscribersCount = _cursor.getLong(_cursorIndexOfSubscribersCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNewPlaylistsAdded)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNewPlaylistsAdded);
            }
            // The flags are stored as integers: NULL stays null, 0 becomes false and any other
            // value becomes true.
            _item_1.newPlaylistsAdded = _tmp_1 == null ? null : _tmp_1 != 0;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfNewVideosAdded)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfNewVideosAdded);
            }
            _item_1.newVideosAdded = _tmp_2 == null ? null : _tmp_2 != 0;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTouched)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTouched);
            }
            _item_1.touched = DateTimeTypeConverter.toDate(_tmp_3);
            // The query has no ORDER BY, so channels are appended in whatever order SQLite returns
            // them.
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
