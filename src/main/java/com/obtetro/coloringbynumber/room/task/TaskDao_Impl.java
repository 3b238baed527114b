/*
 * Reads and writes single TaskBean rows. queryTask binds the two keys into a pooled statement,
 * maps the first matching row column by column onto a new TaskBean and returns null when none
 * matches; insertTask writes a whole bean through the insertion adapter inside a transaction,
 * replacing any row with the same key pair. Both assert that no suspending transaction is active
 * before touching the database.
 */
package com.obtetro.coloringbynumber.room.task;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.TaskBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the TaskBean table (task centre progress). Every call blocks the calling thread.
 */
@SuppressWarnings("unchecked")
public final class TaskDao_Impl implements TaskDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insert; it prepares the INSERT below and binds a
   * bean's fields to it.
   */
  private final EntityInsertionAdapter<TaskBean> __insertionAdapterOfTaskBean;

  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskBean = new EntityInsertionAdapter<TaskBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with an existing (taskId, userId) pair overwrite that whole
        // row, counters included, instead of failing.
        return "INSERT OR REPLACE INTO `TaskBean` (`taskId`,`userId`,`finishTimestamp`,`blockFinishNum`,`blockGrandFinishNum`,`alreadyReceivePicIdJson`,`waitReceivePicIdJson`,`continuousFinishNum`,`totalFinishNum`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskBean value) {
        // Placeholders are 1-based and follow the column order of the INSERT; a null taskId or
        // userId is bound as NULL, which the NOT NULL key columns reject, so the insert throws.
        if (value.getTaskId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTaskId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getFinishTimestamp());
        // Int counters are widened and bound as longs, SQLite's INTEGER storage.
        stmt.bindLong(4, value.getBlockFinishNum());
        stmt.bindLong(5, value.getBlockGrandFinishNum());
        if (value.getAlreadyReceivePicIdJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlreadyReceivePicIdJson());
        }
        if (value.getWaitReceivePicIdJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWaitReceivePicIdJson());
        }
        stmt.bindLong(8, value.getContinuousFinishNum());
        stmt.bindLong(9, value.getTotalFinishNum());
      }
    };
  }

  @Override
  public TaskBean queryTask(final String taskId, final String userId) {
    final String _sql = "SELECT * FROM TaskBean WHERE taskId = ? AND userId = ?";
    // The statement comes from a shared pool, sized here for two arguments, and must go back
    // through release, done in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Throws when this thread is inside a suspending Room transaction, where this blocking query
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent, so a table missing a column fails here rather
      // than yielding a partly filled bean.
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFinishTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimestamp");
      final int _cursorIndexOfBlockFinishNum = CursorUtil.getColumnIndexOrThrow(_cursor, "blockFinishNum");
      final int _cursorIndexOfBlockGrandFinishNum = CursorUtil.getColumnIndexOrThrow(_cursor, "blockGrandFinishNum");
      final int _cursorIndexOfAlreadyReceivePicIdJson = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyReceivePicIdJson");
      final int _cursorIndexOfWaitReceivePicIdJson = CursorUtil.getColumnIndexOrThrow(_cursor, "waitReceivePicIdJson");
      final int _cursorIndexOfContinuousFinishNum = CursorUtil.getColumnIndexOrThrow(_cursor, "continuousFinishNum");
      final int _cursorIndexOfTotalFinishNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFinishNum");
      final TaskBean _result;
      // The key pair is the primary key, so at most one row matches; no row gives null rather than
      // an empty bean.
      if(_cursor.moveToFirst()) {
        _result = new TaskBean();
        final String _tmpTaskId;
        // The key columns are NOT NULL, so this branch only guards the cursor read.
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _result.setTaskId(_tmpTaskId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final long _tmpFinishTimestamp;
        _tmpFinishTimestamp = _cursor.getLong(_cursorIndexOfFinishTimestamp);
        _result.setFinishTimestamp(_tmpFinishTimestamp);
        final int _tmpBlockFinishNum;
        _tmpBlockFinishNum = _cursor.getInt(_cursorIndexOfBlockFinishNum);
        _result.setBlockFinishNum(_tmpBlockFinishNum);
        // Read as a long, unlike the int counters around it.
        final long _tmpBlockGrandFinishNum;
        _tmpBlockGrandFinishNum = _cursor.getLong(_cursorIndexOfBlockGrandFinishNum);
        _result.setBlockGrandFinishNum(_tmpBlockGrandFinishNum);
        final String _tmpAlreadyReceivePicIdJson;
        if (_cursor.isNull(_cursorIndexOfAlreadyReceivePicIdJson)) {
          _tmpAlreadyReceivePicIdJson = null;
        } else {
          _tmpAlreadyReceivePicIdJson = _cursor.getString(_cursorIndexOfAlreadyReceivePicIdJson);
        }
        _result.setAlreadyReceivePicIdJson(_tmpAlreadyReceivePicIdJson);
        final String _tmpWaitReceivePicIdJson;
        if (_cursor.isNull(_cursorIndexOfWaitReceivePicIdJson)) {
          _tmpWaitReceivePicIdJson = null;
        } else {
          _tmpWaitReceivePicIdJson = _cursor.getString(_cursorIndexOfWaitReceivePicIdJson);
        }
        _result.setWaitReceivePicIdJson(_tmpWaitReceivePicIdJson);
        final int _tmpContinuousFinishNum;
        _tmpContinuousFinishNum = _cursor.getInt(_cursorIndexOfContinuousFinishNum);
        _result.setContinuousFinishNum(_tmpContinuousFinishNum);
        final int _tmpTotalFinishNum;
        _tmpTotalFinishNum = _cursor.getInt(_cursorIndexOfTotalFinishNum);
        _result.setTotalFinishNum(_tmpTotalFinishNum);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertTask(final TaskBean task) {
    __db.assertNotSuspendingTransaction();
    // The row is committed only if insert returns normally; an exception skips
    // setTransactionSuccessful and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskBean.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because no type converter is needed; DBUserManager_Impl reads this list for its
   * converter map.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
