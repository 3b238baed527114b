/*
 * Stores and looks up BeanTemplateInfoDBM rows through Room. Three adapters built in the
 * constructor do the writes: an INSERT OR REPLACE and an UPDATE OR REPLACE that both take their 28
 * values from __bindColumns, and a DELETE keyed on userId, packageResourceId and packageId. Each
 * query binds its arguments into a pooled RoomSQLiteQuery and reads rows through __readCount,
 * __readFirst or __readList, which turn each row into an entity with the cursor converter at the
 * end. The blocking, suspend and LiveData forms differ only in where that read runs and when the
 * statement is released.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the BeanTemplateInfoDBM table (the user's works of the new generation). Methods
 * taking a Continuation are Kotlin suspend functions; the LiveData ones re-run their query when the
 * table changes; the others block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateInfoDaoImpl implements TemplateDao {
  // Shared by every method and adapter; it owns the transactions, the statement pool and the
  // invalidation tracker behind the LiveData queries.
  private final RoomDatabase __db;

  // Used by every insert method, single or list, so all inserts share the replace-on-conflict
  // behaviour of its SQL.
  private final EntityInsertionAdapter<BeanTemplateInfoDBM> __insertionAdapterOfBeanTemplateInfoDBM;

  // Deletes by the entity's userId, packageResourceId and packageId; the entity's other fields
  // play no part.
  private final EntityDeletionOrUpdateAdapter<BeanTemplateInfoDBM> __deletionAdapterOfBeanTemplateInfoDBM;

  // Rewrites all 28 columns of the row whose three key columns equal the entity's own values.
  private final EntityDeletionOrUpdateAdapter<BeanTemplateInfoDBM> __updateAdapterOfBeanTemplateInfoDBM;

  // Builds the three write adapters once, so each write reuses the adapter's SQL instead of
  // preparing it anew.
  public TemplateInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeanTemplateInfoDBM = new EntityInsertionAdapter<BeanTemplateInfoDBM>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the slot order that __bindColumns fills, from slot 1 for
        // userId to slot 28 for jsonPath. With OR REPLACE, a row clashing on a unique or primary
        // key is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `BeanTemplateInfoDBM` (`userId`,`packageResourceId`,`packageId`,`resourceCode`,`isPainted`,`isOffline`,`isSvgDone`,`paintProgress`,`paintPathJson`,`isRewardStatus`,`updateTime`,`blockAboutCustomColor`,`blockAboutCustomOriginalColor`,`colorListAboutCustomColor`,`colorListAboutOriginalColor`,`blockAboutMaterialNameList`,`colorListAboutMaterialNameList`,`isApplyToAllMaterial`,`applyToAllMaterialName`,`applyToAllMaterialMode`,`blockUndonePainted`,`blockUndonePaint`,`swipePointRecordFilePath`,`finishTimes`,`isUsedCustomColor`,`onlineWorksId`,`coverPath`,`jsonPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanTemplateInfoDBM value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfBeanTemplateInfoDBM = new EntityDeletionOrUpdateAdapter<BeanTemplateInfoDBM>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BeanTemplateInfoDBM` WHERE `userId` = ? AND `packageResourceId` = ? AND `packageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanTemplateInfoDBM value) {
        // A null key part binds NULL, and since userId = NULL is never true, such an entity
        // deletes nothing.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getPackageResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageResourceId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageId());
        }
      }
    };
    this.__updateAdapterOfBeanTemplateInfoDBM = new EntityDeletionOrUpdateAdapter<BeanTemplateInfoDBM>(__db) {
      @Override
      public String createQuery() {
        // The WHERE slots 29 to 31 come from the same entity as the SET values, so an update can
        // change every other field but cannot move a row to new key values, and an entity whose
        // keys match no row updates nothing. OR REPLACE makes a clash with another row's unique
        // key replace that row.
        return "UPDATE OR REPLACE `BeanTemplateInfoDBM` SET `userId` = ?,`packageResourceId` = ?,`packageId` = ?,`resourceCode` = ?,`isPainted` = ?,`isOffline` = ?,`isSvgDone` = ?,`paintProgress` = ?,`paintPathJson` = ?,`isRewardStatus` = ?,`updateTime` = ?,`blockAboutCustomColor` = ?,`blockAboutCustomOriginalColor` = ?,`colorListAboutCustomColor` = ?,`colorListAboutOriginalColor` = ?,`blockAboutMaterialNameList` = ?,`colorListAboutMaterialNameList` = ?,`isApplyToAllMaterial` = ?,`applyToAllMaterialName` = ?,`applyToAllMaterialMode` = ?,`blockUndonePainted` = ?,`blockUndonePaint` = ?,`swipePointRecordFilePath` = ?,`finishTimes` = ?,`isUsedCustomColor` = ?,`onlineWorksId` = ?,`coverPath` = ?,`jsonPath` = ? WHERE `userId` = ? AND `packageResourceId` = ? AND `packageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanTemplateInfoDBM value) {
        // Slots 1 to 28 carry the new values; the three key values are bound again below for the
        // WHERE clause.
        __bindColumns(stmt, value);
        if (value.getUserId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getUserId());
        }
        if (value.getPackageResourceId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPackageResourceId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPackageId());
        }
      }
    };
  }

  // Suspend insert: CoroutinesRoom.execute with true runs the callable on Room's transaction
  // dispatcher and resumes the continuation with Unit. As a Kotlin suspend function, it returns
  // either the result or the suspension marker.
  @Override
  public Object insertTemplateAsync(final BeanTemplateInfoDBM bean, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit begin, success mark and end make the insert commit only when it did not
        // throw; otherwise endTransaction rolls it back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBeanTemplateInfoDBM.insert(bean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertTemplate(final BeanTemplateInfoDBM bean) {
    // Blocking insert; Room throws here if a suspending transaction is active, which this path
    // must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeanTemplateInfoDBM.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend bulk update. handleMultiple runs the UPDATE once per entity inside one transaction, so
  // a failure on any of them rolls back the whole list; the count of changed rows it returns is
  // not passed on.
  @Override
  public Object updateTemplates(final List<BeanTemplateInfoDBM> list, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfBeanTemplateInfoDBM.handleMultiple(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertTemplateRow(final BeanTemplateInfoDBM bean) {
    // Blocking single insert with the same replace-on-conflict effect as insertTemplate.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeanTemplateInfoDBM.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer queryUserWorkNum(final int isPainted, final String userId) {
    // COUNT(*) always yields one row, so __readCount gives 0 rather than null when nothing
    // matches, including when userId is null.
    final String _sql = "SELECT COUNT(*) FROM BeanTemplateInfoDBM WHERE userId = ? AND isPainted = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // isPainted is an int flag compared as stored; passing 1 counts rows saved with isPainted 1.
    _statement.bindLong(_argIndex, isPainted);
    __db.assertNotSuspendingTransaction();
    try {
      // __readCount only reads and closes the cursor; releasing the statement stays here in
      // finally.
      return __readCount(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public BeanTemplateInfoDBM queryTemplateByResource(final String resourceId, final String userId) {
    // Several rows can share a packageResourceId for one user; ordering by updateTime descending
    // and taking the first row returns the latest. Example: rows with updateTime 5 and 9 give the
    // row with 9.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageResourceId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public void insertTemplateSimple(final BeanTemplateInfoDBM bean) {
    // Blocking insert through the same adapter as insertTemplate.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeanTemplateInfoDBM.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTemplateList(final List<BeanTemplateInfoDBM> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is matched by its own three key columns; an entity with no stored row changes
      // nothing and is not inserted.
      __updateAdapterOfBeanTemplateInfoDBM.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteTemplates(final List<BeanTemplateInfoDBM> list, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Entities are deleted one by one by key in one transaction; those with no stored row
          // are skipped without error.
          __deletionAdapterOfBeanTemplateInfoDBM.handleMultiple(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTemplates(final List<BeanTemplateInfoDBM> list, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The Iterable form of insert runs the INSERT once per element, all inside this one
          // transaction, so the list is written entirely or not at all.
          __insertionAdapterOfBeanTemplateInfoDBM.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryTemplatesByUser(final String userId, final Continuation<? super List<BeanTemplateInfoDBM>> continuation) {
    // Suspend read of every row for a user, in no particular order.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The cancellation signal lets Room abort the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction, so the read runs on Room's query dispatcher rather than the
    // transaction one.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        try {
          return __readList(_statement);
        } finally {
          // Released inside call, after the read, because the statement must stay bound until the
          // callable has actually run on the other thread.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryTemplatesByPackageIds(final String userId, final List<String> packageIdList, final Continuation<? super List<BeanTemplateInfoDBM>> continuation) {
    // The IN list is built at call time with one placeholder per id. Example: three ids give
    // packageId in (?,?,?), four slots in all, with userId in slot 1 and the ids in slots 2 to 4.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    // A null list throws NullPointerException here; an empty list adds no placeholders.
    final int _inputSize = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Slots follow the list's iteration order; a null id binds NULL and can never match.
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        try {
          return __readList(_statement);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  // Blocking form of queryTemplatesByPackageIds with the same SQL and binding.
  @Override
  public List<BeanTemplateInfoDBM> queryTemplatesByPackageList(final String userId, final List<String> packageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    final int _inputSize = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readList(_statement);
    } finally {
      _statement.release();
    }
  }

  // Same SQL, binding and blocking behaviour as queryTemplatesByPackageList.
  @Override
  public List<BeanTemplateInfoDBM> queryTemplatesByPackageSet(final String userId, final List<String> packageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    final int _inputSize = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readList(_statement);
    } finally {
      _statement.release();
    }
  }

  // Adds an isPainted filter ahead of the IN list, so the slot count is 2 plus the number of ids.
  // Example: two ids give four slots, with userId in slot 1, isPainted in slot 2 and the ids in
  // slots 3 and 4.
  @Override
  public List<BeanTemplateInfoDBM> queryPaintedTemplatesByPackageIds(final String userId, final List<String> packageIdList, final int isPainted) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isPainted = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    final int _inputSize = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, isPainted);
    // The id loop must start at 3 because slots 1 and 2 are already taken by userId and isPainted.
    _argIndex = 3;
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readList(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public void deleteTemplateRow(final BeanTemplateInfoDBM bean) {
    // Blocking delete by the entity's three key columns, in its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBeanTemplateInfoDBM.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTemplate(final BeanTemplateInfoDBM bean) {
    // Same adapter and transaction handling as deleteTemplateRow.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBeanTemplateInfoDBM.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteTemplateAsync(final BeanTemplateInfoDBM bean, final Continuation<? super Unit> continuation) {
    // Suspend delete of one entity by key, run on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfBeanTemplateInfoDBM.handle(bean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryLocalTemplates(final String userId, final Continuation<? super List<BeanTemplateInfoDBM>> continuation) {
    // IS NULL is needed here because onlineWorksId = NULL would never be true; the result is the
    // user's rows that have no online id.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? and onlineWorksId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        try {
          return __readList(_statement);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryTemplateByOnlineWorksId(final String onlineWorksId, final String userId, final Continuation<? super BeanTemplateInfoDBM> continuation) {
    // Limit 1 with no ORDER BY: if several rows share the online id, SQLite decides which one
    // comes back.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND onlineWorksId = ? Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (onlineWorksId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, onlineWorksId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BeanTemplateInfoDBM>() {
      @Override
      public BeanTemplateInfoDBM call() throws Exception {
        try {
          return __readFirst(_statement);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public BeanTemplateInfoDBM queryTemplateByResourceNow(final String resourceId, final String userId) {
    // Same query as queryTemplateByResource, returning the latest row by updateTime, or null.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageResourceId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Object queryTemplatesByResourceIds(final String userId, final List<String> idList, final Continuation<? super List<BeanTemplateInfoDBM>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    // Matches on packageResourceId, unlike the packageId lists above; userId takes slot 1 and the
    // ids start at slot 2.
    _stringBuilder.append(" AND packageResourceId in (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (String _item : idList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        try {
          return __readList(_statement);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryTemplateInfoAboutPaintFinish(final String userId, final int isPaint, final Continuation<? super List<BeanTemplateInfoDBM>> continuation) {
    // Suspend list of a user's rows with the given isPainted value, latest updateTime first.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND isPainted = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, isPaint);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        try {
          return __readList(_statement);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<BeanTemplateInfoDBM> queryTemplatesByPaintedList(final int isPainted, final String userId) {
    // Here the flag comes first in the SQL, so isPainted goes to slot 1 and userId to slot 2.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE isPainted = ? AND userId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isPainted);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readList(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<BeanTemplateInfoDBM> observeTemplateByResource(final String resourceId, final String userId) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageResourceId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    // The LiveData re-runs the callable whenever BeanTemplateInfoDBM changes while it is observed;
    // false means no transaction around the read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeanTemplateInfoDBM"}, false, new Callable<BeanTemplateInfoDBM>() {
      @Override
      public BeanTemplateInfoDBM call() throws Exception {
        // The statement is not released after each read, because every later refresh reads through
        // it again with the same bound values.
        return __readFirst(_statement);
      }

      @Override
      protected void finalize() {
        // Release happens when the callable is garbage collected, so the pooled statement lives as
        // long as the LiveData can still refresh.
        _statement.release();
      }
    });
  }

  @Override
  public List<BeanTemplateInfoDBM> queryTemplatesByUserSync(final String userId) {
    // Blocking counterpart of queryTemplatesByUser.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readList(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<BeanTemplateInfoDBM>> observeTemplatesByUser(final String userId) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Emits the user's full row list again after each change to the table, even a change to
    // another user's rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeanTemplateInfoDBM"}, false, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BeanTemplateInfoDBM>> observeTemplatesByPainted(final int isPainted, final String userId) {
    // Observed form of queryTemplatesByPaintedList, with the same slot order and newest-first
    // sort.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE isPainted = ? AND userId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isPainted);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeanTemplateInfoDBM"}, false, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BeanTemplateInfoDBM>> observeTemplatesByPackages(final String userId, final List<String> packageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    // The placeholder count is fixed when the LiveData is built; later changes to packageIdList do
    // not alter the query.
    final int _inputSize = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeanTemplateInfoDBM"}, false, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BeanTemplateInfoDBM>> observeTemplatesByPackageSet(final String userId, final Set<String> packageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    final int _inputSize = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The Set's iteration order decides which slot each id lands in, which does not affect which
    // rows match.
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeanTemplateInfoDBM"}, false, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public BeanTemplateInfoDBM queryTemplateByPackageId(final String id, final String userId) {
    // No ORDER BY here, so when a user has several rows for the package, the one returned is
    // whichever SQLite yields first.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<BeanTemplateInfoDBM>> observeTemplatesByPackage(final String packageId, final String userId) {
    // Observed list of a user's rows in one package, latest updateTime first.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (packageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeanTemplateInfoDBM"}, false, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object queryTemplateByResId(final String resId, final String userId, final Continuation<? super BeanTemplateInfoDBM> continuation) {
    // Suspend form of queryTemplateByResource: the latest row by updateTime, or null.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageResourceId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (resId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BeanTemplateInfoDBM>() {
      @Override
      public BeanTemplateInfoDBM call() throws Exception {
        try {
          return __readFirst(_statement);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Binds the 28 columns in table order to slots 1 to 28, for the INSERT and the UPDATE alike.
   */
  private static void __bindColumns(SupportSQLiteStatement stmt, BeanTemplateInfoDBM value) {
    if (value.getUserId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUserId());
    }
    if (value.getPackageResourceId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getPackageResourceId());
    }
    if (value.getPackageId() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getPackageId());
    }
    if (value.getResourceCode() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getResourceCode());
    }
    // Integer flags are bound as they are and read back with getInt.
    stmt.bindLong(5, value.isPainted());
    stmt.bindLong(6, value.isOffline());
    stmt.bindLong(7, value.isSvgDone());
    // paintProgress is bound as a double and read back with getFloat, so a float value makes the
    // round trip unchanged.
    stmt.bindDouble(8, value.getPaintProgress());
    if (value.getPaintPathJson() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getPaintPathJson());
    }
    stmt.bindLong(10, value.isRewardStatus());
    // updateTime is the sort key for the newest-first queries.
    stmt.bindLong(11, value.getUpdateTime());
    if (value.getBlockAboutCustomColor() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getBlockAboutCustomColor());
    }
    if (value.getBlockAboutCustomOriginalColor() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.getBlockAboutCustomOriginalColor());
    }
    if (value.getColorListAboutCustomColor() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.getColorListAboutCustomColor());
    }
    if (value.getColorListAboutOriginalColor() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.getColorListAboutOriginalColor());
    }
    if (value.getBlockAboutMaterialNameList() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getBlockAboutMaterialNameList());
    }
    if (value.getColorListAboutMaterialNameList() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, value.getColorListAboutMaterialNameList());
    }
    // Stored as 1 or 0; the converter reads any nonzero value back as true.
    final int _tmp_18 = value.isApplyToAllMaterial() ? 1 : 0;
    stmt.bindLong(18, _tmp_18);
    if (value.getApplyToAllMaterialName() == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindString(19, value.getApplyToAllMaterialName());
    }
    stmt.bindLong(20, value.getApplyToAllMaterialMode());
    if (value.getBlockUndonePainted() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, value.getBlockUndonePainted());
    }
    if (value.getBlockUndonePaint() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, value.getBlockUndonePaint());
    }
    if (value.getSwipePointRecordFilePath() == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, value.getSwipePointRecordFilePath());
    }
    stmt.bindLong(24, value.getFinishTimes());
    final int _tmp_25 = value.isUsedCustomColor() ? 1 : 0;
    stmt.bindLong(25, _tmp_25);
    if (value.getOnlineWorksId() == null) {
      stmt.bindNull(26);
    } else {
      stmt.bindString(26, value.getOnlineWorksId());
    }
    if (value.getCoverPath() == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindString(27, value.getCoverPath());
    }
    // jsonPath in slot 28 is the last column, matching the end of both the INSERT column list and
    // the UPDATE SET list.
    if (value.getJsonPath() == null) {
      stmt.bindNull(28);
    } else {
      stmt.bindString(28, value.getJsonPath());
    }
  }

  /**
   * Reads the first column of the first row; null when there is no row or the value is null.
   */
  private Integer __readCount(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // isNull guards a NULL first column; for COUNT(*) this cannot happen, so the count arrives
      // as 0 when nothing matched.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getInt(0);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  // Reads only the first row through the converter, or returns null for an empty result. The
  // caller owns the statement and releases it; only the cursor is closed here.
  private BeanTemplateInfoDBM __readFirst(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entityCursorConverter_comObtetroColoringbynumberBeanBeanTemplateInfoDBM(_cursor) : null;
    } finally {
      _cursor.close();
    }
  }

  // Converts every row, in cursor order, into a new entity; an empty result gives an empty list.
  // As with __readFirst, releasing the statement is the caller's job.
  private List<BeanTemplateInfoDBM> __readList(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comObtetroColoringbynumberBeanBeanTemplateInfoDBM(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one entity from the cursor's current row. Columns are found by name; the list that the
   * entity ignores keeps its default.
   */
  private BeanTemplateInfoDBM __entityCursorConverter_comObtetroColoringbynumberBeanBeanTemplateInfoDBM(Cursor cursor) {
    // The column lookups run again for each row, because this method is called once per row.
    final BeanTemplateInfoDBM _entity = new BeanTemplateInfoDBM();
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
    _entity.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
    final int _cursorIndexOfPackageResourceId = CursorUtil.getColumnIndexOrThrow(cursor, "packageResourceId");
    _entity.setPackageResourceId(cursor.isNull(_cursorIndexOfPackageResourceId) ? null : cursor.getString(_cursorIndexOfPackageResourceId));
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(cursor, "packageId");
    _entity.setPackageId(cursor.isNull(_cursorIndexOfPackageId) ? null : cursor.getString(_cursorIndexOfPackageId));
    final int _cursorIndexOfResourceCode = CursorUtil.getColumnIndexOrThrow(cursor, "resourceCode");
    _entity.setResourceCode(cursor.isNull(_cursorIndexOfResourceCode) ? null : cursor.getString(_cursorIndexOfResourceCode));
    final int _cursorIndexOfIsPainted = CursorUtil.getColumnIndexOrThrow(cursor, "isPainted");
    _entity.setIsPainted(cursor.getInt(_cursorIndexOfIsPainted));
    final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(cursor, "isOffline");
    _entity.setIsOffline(cursor.getInt(_cursorIndexOfIsOffline));
    final int _cursorIndexOfIsSvgDone = CursorUtil.getColumnIndexOrThrow(cursor, "isSvgDone");
    _entity.setIsSvgDone(cursor.getInt(_cursorIndexOfIsSvgDone));
    final int _cursorIndexOfPaintProgress = CursorUtil.getColumnIndexOrThrow(cursor, "paintProgress");
    // Read as a float, matching the double written by __bindColumns.
    _entity.setPaintProgress(cursor.getFloat(_cursorIndexOfPaintProgress));
    final int _cursorIndexOfPaintPathJson = CursorUtil.getColumnIndexOrThrow(cursor, "paintPathJson");
    _entity.setPaintPathJson(cursor.isNull(_cursorIndexOfPaintPathJson) ? null : cursor.getString(_cursorIndexOfPaintPathJson));
    final int _cursorIndexOfIsRewardStatus = CursorUtil.getColumnIndexOrThrow(cursor, "isRewardStatus");
    _entity.setIsRewardStatus(cursor.getInt(_cursorIndexOfIsRewardStatus));
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
    _entity.setUpdateTime(cursor.getLong(_cursorIndexOfUpdateTime));
    final int _cursorIndexOfBlockAboutCustomColor = CursorUtil.getColumnIndexOrThrow(cursor, "blockAboutCustomColor");
    _entity.setBlockAboutCustomColor(cursor.isNull(_cursorIndexOfBlockAboutCustomColor) ? null : cursor.getString(_cursorIndexOfBlockAboutCustomColor));
    final int _cursorIndexOfBlockAboutCustomOriginalColor = CursorUtil.getColumnIndexOrThrow(cursor, "blockAboutCustomOriginalColor");
    _entity.setBlockAboutCustomOriginalColor(cursor.isNull(_cursorIndexOfBlockAboutCustomOriginalColor) ? null : cursor.getString(_cursorIndexOfBlockAboutCustomOriginalColor));
    final int _cursorIndexOfColorListAboutCustomColor = CursorUtil.getColumnIndexOrThrow(cursor, "colorListAboutCustomColor");
    _entity.setColorListAboutCustomColor(cursor.isNull(_cursorIndexOfColorListAboutCustomColor) ? null : cursor.getString(_cursorIndexOfColorListAboutCustomColor));
    final int _cursorIndexOfColorListAboutOriginalColor = CursorUtil.getColumnIndexOrThrow(cursor, "colorListAboutOriginalColor");
    _entity.setColorListAboutOriginalColor(cursor.isNull(_cursorIndexOfColorListAboutOriginalColor) ? null : cursor.getString(_cursorIndexOfColorListAboutOriginalColor));
    final int _cursorIndexOfBlockAboutMaterialNameList = CursorUtil.getColumnIndexOrThrow(cursor, "blockAboutMaterialNameList");
    _entity.setBlockAboutMaterialNameList(cursor.isNull(_cursorIndexOfBlockAboutMaterialNameList) ? null : cursor.getString(_cursorIndexOfBlockAboutMaterialNameList));
    final int _cursorIndexOfColorListAboutMaterialNameList = CursorUtil.getColumnIndexOrThrow(cursor, "colorListAboutMaterialNameList");
    _entity.setColorListAboutMaterialNameList(cursor.isNull(_cursorIndexOfColorListAboutMaterialNameList) ? null : cursor.getString(_cursorIndexOfColorListAboutMaterialNameList));
    final int _cursorIndexOfIsApplyToAllMaterial = CursorUtil.getColumnIndexOrThrow(cursor, "isApplyToAllMaterial");
    // Stored as 1 or 0; any nonzero value gives true.
    _entity.setApplyToAllMaterial(cursor.getInt(_cursorIndexOfIsApplyToAllMaterial) != 0);
    final int _cursorIndexOfApplyToAllMaterialName = CursorUtil.getColumnIndexOrThrow(cursor, "applyToAllMaterialName");
    _entity.setApplyToAllMaterialName(cursor.isNull(_cursorIndexOfApplyToAllMaterialName) ? null : cursor.getString(_cursorIndexOfApplyToAllMaterialName));
    final int _cursorIndexOfApplyToAllMaterialMode = CursorUtil.getColumnIndexOrThrow(cursor, "applyToAllMaterialMode");
    _entity.setApplyToAllMaterialMode(cursor.getInt(_cursorIndexOfApplyToAllMaterialMode));
    final int _cursorIndexOfBlockUndonePainted = CursorUtil.getColumnIndexOrThrow(cursor, "blockUndonePainted");
    _entity.setBlockUndonePainted(cursor.isNull(_cursorIndexOfBlockUndonePainted) ? null : cursor.getString(_cursorIndexOfBlockUndonePainted));
    final int _cursorIndexOfBlockUndonePaint = CursorUtil.getColumnIndexOrThrow(cursor, "blockUndonePaint");
    _entity.setBlockUndonePaint(cursor.isNull(_cursorIndexOfBlockUndonePaint) ? null : cursor.getString(_cursorIndexOfBlockUndonePaint));
    final int _cursorIndexOfSwipePointRecordFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "swipePointRecordFilePath");
    _entity.setSwipePointRecordFilePath(cursor.isNull(_cursorIndexOfSwipePointRecordFilePath) ? null : cursor.getString(_cursorIndexOfSwipePointRecordFilePath));
    final int _cursorIndexOfFinishTimes = CursorUtil.getColumnIndexOrThrow(cursor, "finishTimes");
    _entity.setFinishTimes(cursor.getInt(_cursorIndexOfFinishTimes));
    final int _cursorIndexOfIsUsedCustomColor = CursorUtil.getColumnIndexOrThrow(cursor, "isUsedCustomColor");
    _entity.setUsedCustomColor(cursor.getInt(_cursorIndexOfIsUsedCustomColor) != 0);
    final int _cursorIndexOfOnlineWorksId = CursorUtil.getColumnIndexOrThrow(cursor, "onlineWorksId");
    _entity.setOnlineWorksId(cursor.isNull(_cursorIndexOfOnlineWorksId) ? null : cursor.getString(_cursorIndexOfOnlineWorksId));
    final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(cursor, "coverPath");
    _entity.setCoverPath(cursor.isNull(_cursorIndexOfCoverPath) ? null : cursor.getString(_cursorIndexOfCoverPath));
    final int _cursorIndexOfJsonPath = CursorUtil.getColumnIndexOrThrow(cursor, "jsonPath");
    _entity.setJsonPath(cursor.isNull(_cursorIndexOfJsonPath) ? null : cursor.getString(_cursorIndexOfJsonPath));
    return _entity;
  }

  // Empty because every column maps to a string, number or boolean that needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
