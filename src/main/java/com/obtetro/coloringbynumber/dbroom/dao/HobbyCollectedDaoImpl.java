/*
 * Reads and writes HobbyCollectedBean rows through Room. Inserts go through one insertion adapter,
 * built in the constructor, that binds all nine columns. Each of the three queries binds its
 * arguments into a pooled RoomSQLiteQuery, opens a cursor, copies rows into new beans, then closes
 * the cursor and releases the statement. All methods share the single RoomDatabase handle;
 * booleans are stored as 1 or 0 and read back as true for any nonzero value, and string columns
 * keep SQL NULL as Java null in both directions.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.HobbyCollectedBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the HobbyCollectedBean table (collected hobby badges). Every call blocks the calling
 * thread.
 */
@SuppressWarnings("unchecked")
public final class HobbyCollectedDaoImpl implements HobbyCollectedDao {
  /**
   * The database handle every method runs on; it also owns the transactions and the statement pool
   * used here.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO, so the INSERT text and binding logic are set up a single time and reused
   * for every insert.
   */
  private final EntityInsertionAdapter<HobbyCollectedBean> __insertionAdapterOfHobbyCollectedBean;

  public HobbyCollectedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHobbyCollectedBean = new EntityInsertionAdapter<HobbyCollectedBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a unique or primary key
        // removes the old row instead of failing, so inserting the same bean again overwrites it.
        return "INSERT OR REPLACE INTO `HobbyCollectedBean` (`categoryId`,`categoryName`,`userId`,`badgeUrl`,`isReceived`,`isShowTips`,`receivedTime`,`templateTotalNum`,`alreadyCollectionPicIdJson`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HobbyCollectedBean value) {
        // Slot numbers follow the column list in the INSERT text, categoryId at 1 up to
        // alreadyCollectionPicIdJson at 9; each nullable string binds NULL when absent.
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategoryId());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryName());
        }
        // userId is part of every query's filter and is compared with =, so a bean saved with a
        // null userId can never be found by these queries.
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getBadgeUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBadgeUrl());
        }
        // Booleans are stored as 1 or 0, the same form the queries compare against and turn back
        // into booleans.
        final int _tmp_5 = value.isReceived() ? 1 : 0;
        stmt.bindLong(5, _tmp_5);
        final int _tmp_6 = value.isShowTips() ? 1 : 0;
        stmt.bindLong(6, _tmp_6);
        // receivedTime is the column queryReceivedHobbyCollected sorts on.
        stmt.bindLong(7, value.getReceivedTime());
        stmt.bindLong(8, value.getTemplateTotalNum());
        if (value.getAlreadyCollectionPicIdJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlreadyCollectionPicIdJson());
        }
      }
    };
  }

  @Override
  public void insert(final HobbyCollectedBean hobbyCollected) {
    // Room throws here if called from inside a suspending coroutine transaction, which this
    // blocking path must not join.
    __db.assertNotSuspendingTransaction();
    // The insert is wrapped in a transaction. Marking it successful before endTransaction commits
    // it; an exception from the insert skips that mark, and endTransaction then rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHobbyCollectedBean.insert(hobbyCollected);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HobbyCollectedBean queryHobbyCollectedByCategoryId(final String categoryId, final String userId) {
    final String _sql = "SELECT * FROM HobbyCollectedBean WHERE categoryId = ? AND userId = ?";
    // Takes a pooled query object with two argument slots; it goes back to the pool through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and because categoryId = NULL is never true, the query then
    // finds no row and the method returns null.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 2;
    // userId goes to slot 2, after categoryId, following the order of the placeholders in the SQL.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as is rather than a copied one, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBadgeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeUrl");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      final int _cursorIndexOfIsShowTips = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTips");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final int _cursorIndexOfTemplateTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "templateTotalNum");
      final int _cursorIndexOfAlreadyCollectionPicIdJson = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyCollectionPicIdJson");
      final HobbyCollectedBean _result;
      // Only the first row is read; with no ORDER BY, SQLite decides which of several matching
      // rows comes first. An empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new HobbyCollectedBean();
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _result.setCategoryName(_tmpCategoryName);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpBadgeUrl;
        if (_cursor.isNull(_cursorIndexOfBadgeUrl)) {
          _tmpBadgeUrl = null;
        } else {
          _tmpBadgeUrl = _cursor.getString(_cursorIndexOfBadgeUrl);
        }
        _result.setBadgeUrl(_tmpBadgeUrl);
        final boolean _tmpIsReceived;
        final int _tmp_isReceived;
        // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0 gives
        // false.
        _tmp_isReceived = _cursor.getInt(_cursorIndexOfIsReceived);
        _tmpIsReceived = _tmp_isReceived != 0;
        _result.setReceived(_tmpIsReceived);
        final boolean _tmpIsShowTips;
        final int _tmp_isShowTips;
        _tmp_isShowTips = _cursor.getInt(_cursorIndexOfIsShowTips);
        _tmpIsShowTips = _tmp_isShowTips != 0;
        _result.setShowTips(_tmpIsShowTips);
        final long _tmpReceivedTime;
        _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        _result.setReceivedTime(_tmpReceivedTime);
        final int _tmpTemplateTotalNum;
        _tmpTemplateTotalNum = _cursor.getInt(_cursorIndexOfTemplateTotalNum);
        _result.setTemplateTotalNum(_tmpTemplateTotalNum);
        final String _tmpAlreadyCollectionPicIdJson;
        if (_cursor.isNull(_cursorIndexOfAlreadyCollectionPicIdJson)) {
          _tmpAlreadyCollectionPicIdJson = null;
        } else {
          _tmpAlreadyCollectionPicIdJson = _cursor.getString(_cursorIndexOfAlreadyCollectionPicIdJson);
        }
        _result.setAlreadyCollectionPicIdJson(_tmpAlreadyCollectionPicIdJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement sit in finally, so both happen even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like queryHobbyCollectedByCategoryId, but also requires categoryName to match; the three
   * arguments bind to slots 1, 2 and 3 in the order of the WHERE clause.
   */
  @Override
  public HobbyCollectedBean queryHobbyCollectedByCategoryAndName(final String categoryId, final String categoryName, final String userId) {
    final String _sql = "SELECT * FROM HobbyCollectedBean WHERE categoryId = ? AND categoryName = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 2;
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBadgeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeUrl");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      final int _cursorIndexOfIsShowTips = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTips");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final int _cursorIndexOfTemplateTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "templateTotalNum");
      final int _cursorIndexOfAlreadyCollectionPicIdJson = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyCollectionPicIdJson");
      final HobbyCollectedBean _result;
      if(_cursor.moveToFirst()) {
        _result = new HobbyCollectedBean();
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _result.setCategoryName(_tmpCategoryName);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpBadgeUrl;
        if (_cursor.isNull(_cursorIndexOfBadgeUrl)) {
          _tmpBadgeUrl = null;
        } else {
          _tmpBadgeUrl = _cursor.getString(_cursorIndexOfBadgeUrl);
        }
        _result.setBadgeUrl(_tmpBadgeUrl);
        final boolean _tmpIsReceived;
        final int _tmp_isReceived;
        _tmp_isReceived = _cursor.getInt(_cursorIndexOfIsReceived);
        _tmpIsReceived = _tmp_isReceived != 0;
        _result.setReceived(_tmpIsReceived);
        final boolean _tmpIsShowTips;
        final int _tmp_isShowTips;
        _tmp_isShowTips = _cursor.getInt(_cursorIndexOfIsShowTips);
        _tmpIsShowTips = _tmp_isShowTips != 0;
        _result.setShowTips(_tmpIsShowTips);
        final long _tmpReceivedTime;
        _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        _result.setReceivedTime(_tmpReceivedTime);
        final int _tmpTemplateTotalNum;
        _tmpTemplateTotalNum = _cursor.getInt(_cursorIndexOfTemplateTotalNum);
        _result.setTemplateTotalNum(_tmpTemplateTotalNum);
        final String _tmpAlreadyCollectionPicIdJson;
        if (_cursor.isNull(_cursorIndexOfAlreadyCollectionPicIdJson)) {
          _tmpAlreadyCollectionPicIdJson = null;
        } else {
          _tmpAlreadyCollectionPicIdJson = _cursor.getString(_cursorIndexOfAlreadyCollectionPicIdJson);
        }
        _result.setAlreadyCollectionPicIdJson(_tmpAlreadyCollectionPicIdJson);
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
  public List<HobbyCollectedBean> queryReceivedHobbyCollected(final boolean isReceived, final String userId) {
    // Rows come back newest receivedTime first: stored times 100, 300 and 200 are returned as 300,
    // 200, 100.
    final String _sql = "SELECT * FROM HobbyCollectedBean WHERE isReceived = ? AND userId = ? ORDER BY receivedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The flag is bound as 1 or 0 to match how bind stores isReceived, so true selects received
    // badges only.
    final int _tmp = isReceived ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBadgeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeUrl");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      final int _cursorIndexOfIsShowTips = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTips");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final int _cursorIndexOfTemplateTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "templateTotalNum");
      final int _cursorIndexOfAlreadyCollectionPicIdJson = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyCollectionPicIdJson");
      // The list is sized to the row count up front; when nothing matches, the method returns an
      // empty list, never null.
      final List<HobbyCollectedBean> _result = new ArrayList<HobbyCollectedBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HobbyCollectedBean _item;
        _item = new HobbyCollectedBean();
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _item.setCategoryName(_tmpCategoryName);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpBadgeUrl;
        if (_cursor.isNull(_cursorIndexOfBadgeUrl)) {
          _tmpBadgeUrl = null;
        } else {
          _tmpBadgeUrl = _cursor.getString(_cursorIndexOfBadgeUrl);
        }
        _item.setBadgeUrl(_tmpBadgeUrl);
        final boolean _tmpIsReceived;
        final int _tmp_isReceived;
        _tmp_isReceived = _cursor.getInt(_cursorIndexOfIsReceived);
        _tmpIsReceived = _tmp_isReceived != 0;
        _item.setReceived(_tmpIsReceived);
        final boolean _tmpIsShowTips;
        final int _tmp_isShowTips;
        _tmp_isShowTips = _cursor.getInt(_cursorIndexOfIsShowTips);
        _tmpIsShowTips = _tmp_isShowTips != 0;
        _item.setShowTips(_tmpIsShowTips);
        final long _tmpReceivedTime;
        _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        _item.setReceivedTime(_tmpReceivedTime);
        final int _tmpTemplateTotalNum;
        _tmpTemplateTotalNum = _cursor.getInt(_cursorIndexOfTemplateTotalNum);
        _item.setTemplateTotalNum(_tmpTemplateTotalNum);
        final String _tmpAlreadyCollectionPicIdJson;
        if (_cursor.isNull(_cursorIndexOfAlreadyCollectionPicIdJson)) {
          _tmpAlreadyCollectionPicIdJson = null;
        } else {
          _tmpAlreadyCollectionPicIdJson = _cursor.getString(_cursorIndexOfAlreadyCollectionPicIdJson);
        }
        _item.setAlreadyCollectionPicIdJson(_tmpAlreadyCollectionPicIdJson);
        // Each row becomes its own new bean; no instance is reused across rows.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column here is a string, integer, long or boolean that Room binds
   * directly, with no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
