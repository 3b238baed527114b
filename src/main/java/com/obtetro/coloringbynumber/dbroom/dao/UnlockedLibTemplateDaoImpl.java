/*
 * A Room data-access class that stores and reads UnlockedLibTemplateBean rows. insert writes one
 * bean through the insertion adapter built in the constructor, inside a transaction. Each query
 * binds its two string arguments, runs the SQL and maps every cursor row back into a bean by
 * column name. The blocking methods first check that they are not inside a suspending transaction.
 * The suspend query hands the same read to CoroutinesRoom together with a cancellation signal.
 * Every query closes its cursor and releases its pooled statement in a finally block.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.UnlockedLibTemplateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the UnlockedLibTemplateBean table (library templates the user unlocked). The method
 * taking a Continuation is a Kotlin suspend function; the others block the calling thread.
 */
@SuppressWarnings("unchecked")
public final class UnlockedLibTemplateDaoImpl implements UnlockedLibTemplateDao {
  /**
   * The one database handle, shared by the insertion adapter and every query below.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each insert call, so the INSERT statement text is
   * defined only here.
   */
  private final EntityInsertionAdapter<UnlockedLibTemplateBean> __insertionAdapterOfUnlockedLibTemplateBean;

  public UnlockedLibTemplateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnlockedLibTemplateBean = new EntityInsertionAdapter<UnlockedLibTemplateBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a stored row on a unique key replaces it
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `UnlockedLibTemplateBean` (`userId`,`categoryId`,`businessPackageId`,`unlockTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnlockedLibTemplateBean value) {
        // Placeholders 1 to 3 follow the column list of the INSERT, and a null string is bound as
        // SQL NULL rather than rejected.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryId());
        }
        if (value.getBusinessPackageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBusinessPackageId());
        }
        // unlockTime is bound with bindLong and has no null branch, unlike the three string
        // columns.
        stmt.bindLong(4, value.getUnlockTime());
      }
    };
  }

  @Override
  public void insert(final UnlockedLibTemplateBean unlockedLibTemplate) {
    // Room throws here if the thread is inside a suspending transaction, where a blocking call
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnlockedLibTemplateBean.insert(unlockedLibTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UnlockedLibTemplateBean> queryUnlockedTemplates(final String categoryId, final String userId) {
    // The placeholders are bound in SQL order, so categoryId goes to slot 1 and userId to slot 2.
    // That is the reverse of the parameter order of the other queries.
    final String _sql = "SELECT * FROM UnlockedLibTemplateBean WHERE categoryId = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, and "categoryId = NULL" is never true in SQL. A null
    // categoryId or userId therefore returns an empty list.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as it is, without copying it first, and null means
    // the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because the query uses SELECT *. A missing column throws
      // before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfBusinessPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPackageId");
      final int _cursorIndexOfUnlockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockTime");
      // The cursor's row count is used as the list's starting capacity.
      final List<UnlockedLibTemplateBean> _result = new ArrayList<UnlockedLibTemplateBean>(_cursor.getCount());
      // With no matching rows the loop never runs, and the caller gets an empty list, not null.
      while(_cursor.moveToNext()) {
        final UnlockedLibTemplateBean _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final String _tmpBusinessPackageId;
        if (_cursor.isNull(_cursorIndexOfBusinessPackageId)) {
          _tmpBusinessPackageId = null;
        } else {
          _tmpBusinessPackageId = _cursor.getString(_cursorIndexOfBusinessPackageId);
        }
        final long _tmpUnlockTime;
        _tmpUnlockTime = _cursor.getLong(_cursorIndexOfUnlockTime);
        _item = new UnlockedLibTemplateBean(_tmpUserId,_tmpCategoryId,_tmpBusinessPackageId,_tmpUnlockTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool. After release the
      // statement must not be bound or run again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object queryUnlockedTemplatesByCategory(final String userId, final String categoryId, final Continuation<? super List<UnlockedLibTemplateBean>> continuation) {
    // ORDER BY unlockTime DESC puts the newest unlock first; for example, times 300, 100 and 200
    // come back as 300, 200, 100.
    final String _sql = "SELECT * FROM UnlockedLibTemplateBean WHERE userId = ? and categoryId = ? ORDER BY unlockTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // The signal lets cancelling the calling coroutine also cancel the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read outside a transaction. CoroutinesRoom resumes the
    // continuation with the list, and the method returns Kotlin's suspended marker or the result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UnlockedLibTemplateBean>>() {
      @Override
      public List<UnlockedLibTemplateBean> call() throws Exception {
        // The callable does its own cleanup, closing the cursor and releasing the statement after
        // the rows are read. The statement is therefore used once only.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfBusinessPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPackageId");
          final int _cursorIndexOfUnlockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockTime");
          final List<UnlockedLibTemplateBean> _result = new ArrayList<UnlockedLibTemplateBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnlockedLibTemplateBean _item;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpBusinessPackageId;
            if (_cursor.isNull(_cursorIndexOfBusinessPackageId)) {
              _tmpBusinessPackageId = null;
            } else {
              _tmpBusinessPackageId = _cursor.getString(_cursorIndexOfBusinessPackageId);
            }
            final long _tmpUnlockTime;
            _tmpUnlockTime = _cursor.getLong(_cursorIndexOfUnlockTime);
            _item = new UnlockedLibTemplateBean(_tmpUserId,_tmpCategoryId,_tmpBusinessPackageId,_tmpUnlockTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<UnlockedLibTemplateBean> synQueryUnlockedTemplatesByCategory(final String userId, final String categoryId) {
    final String _sql = "SELECT * FROM UnlockedLibTemplateBean WHERE userId = ? and categoryId = ? ORDER BY unlockTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfBusinessPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPackageId");
      final int _cursorIndexOfUnlockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockTime");
      final List<UnlockedLibTemplateBean> _result = new ArrayList<UnlockedLibTemplateBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnlockedLibTemplateBean _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final String _tmpBusinessPackageId;
        if (_cursor.isNull(_cursorIndexOfBusinessPackageId)) {
          _tmpBusinessPackageId = null;
        } else {
          _tmpBusinessPackageId = _cursor.getString(_cursorIndexOfBusinessPackageId);
        }
        final long _tmpUnlockTime;
        _tmpUnlockTime = _cursor.getLong(_cursorIndexOfUnlockTime);
        _item = new UnlockedLibTemplateBean(_tmpUserId,_tmpCategoryId,_tmpBusinessPackageId,_tmpUnlockTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UnlockedLibTemplateBean queryUnlockedTemplateByBusinessPackageId(final String userId, final String businessPackageId) {
    // Only userId and businessPackageId filter the rows here; categoryId is read back but not
    // matched.
    final String _sql = "SELECT * FROM UnlockedLibTemplateBean WHERE userId = ? and businessPackageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (businessPackageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessPackageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfBusinessPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPackageId");
      final int _cursorIndexOfUnlockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockTime");
      final UnlockedLibTemplateBean _result;
      // Only the first row is read. With no match the result is null, and with several matches the
      // chosen row depends on SQLite's order, since no ORDER BY is given.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final String _tmpBusinessPackageId;
        if (_cursor.isNull(_cursorIndexOfBusinessPackageId)) {
          _tmpBusinessPackageId = null;
        } else {
          _tmpBusinessPackageId = _cursor.getString(_cursorIndexOfBusinessPackageId);
        }
        final long _tmpUnlockTime;
        _tmpUnlockTime = _cursor.getLong(_cursorIndexOfUnlockTime);
        _result = new UnlockedLibTemplateBean(_tmpUserId,_tmpCategoryId,_tmpBusinessPackageId,_tmpUnlockTime);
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
   * An empty list, because every column maps to a String or a long and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
