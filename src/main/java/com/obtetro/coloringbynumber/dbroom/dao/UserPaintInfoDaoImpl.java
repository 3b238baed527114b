/*
 * Implements the paint-progress DAO over Room, using one table whose rows hold a user id, a
 * timestamp and two finish counters. insert writes a bean inside its own transaction with INSERT
 * OR REPLACE, so a row that conflicts on a unique key is overwritten rather than duplicated.
 * queryUserPaintInfo reads back at most one bean for a user id and timestamp, or null when no row
 * matches. Both methods assert they are not inside a suspending transaction before touching the
 * database.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.UserPaintInfoBean;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserPaintInfoDaoImpl implements UserPaintInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserPaintInfoBean> __insertionAdapterOfUserPaintInfoBean;

  public UserPaintInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds the bean's four fields in column order; a null userId is bound as SQL NULL
    // instead of being passed to bindString.
    this.__insertionAdapterOfUserPaintInfoBean = new EntityInsertionAdapter<UserPaintInfoBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserPaintInfoBean` (`userId`,`timeStamp`,`paintFinishNum`,`blockFinishNum`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPaintInfoBean value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // The timestamp and both counters are primitives bound as longs; the int counters widen
        // without loss.
        stmt.bindLong(2, value.getTimeStamp());
        stmt.bindLong(3, value.getPaintFinishNum());
        stmt.bindLong(4, value.getBlockFinishNum());
      }
    };
  }

  @Override
  public void insert(final UserPaintInfoBean userPaintInfoBean) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert atomic: if it throws, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPaintInfoBean.insert(userPaintInfoBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserPaintInfoBean queryUserPaintInfo(String userId, long timeStamp) {
    final String _sql = "SELECT * FROM UserPaintInfoBean WHERE userId = ? and timeStamp = ?";
    // Acquires a pooled statement with two argument slots; release in finally returns it to the
    // pool, so every path must reach that line.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId binds NULL, and since userId = NULL is never true in SQL, such a lookup always
    // returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfPaintFinishNum = CursorUtil.getColumnIndexOrThrow(_cursor, "paintFinishNum");
      final int _cursorIndexOfBlockFinishNum = CursorUtil.getColumnIndexOrThrow(_cursor, "blockFinishNum");
      final UserPaintInfoBean _result;
      // Only the first matching row is read; any further rows with the same user id and timestamp
      // are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpPaintFinishNum;
        _tmpPaintFinishNum = _cursor.getInt(_cursorIndexOfPaintFinishNum);
        final int _tmpBlockFinishNum;
        _tmpBlockFinishNum = _cursor.getInt(_cursorIndexOfBlockFinishNum);
        _result = new UserPaintInfoBean(_tmpUserId,_tmpTimeStamp,_tmpPaintFinishNum,_tmpBlockFinishNum);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room asks for type converters here; none are listed because all four columns map to plain
   * types.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
