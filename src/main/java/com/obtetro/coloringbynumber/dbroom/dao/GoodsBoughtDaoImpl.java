/*
 * Reads and writes rows of the GoodsBoughtBean table through Room. One insert adapter and one
 * delete adapter are built once in the constructor and reused by the write methods. Each query
 * method builds or acquires its own pooled statement, binds arguments by 1-based position and runs
 * it, then maps every row back into a GoodsBoughtBean by column name. Blocking methods first check
 * they are not running inside a coroutine transaction, while the methods taking a Continuation
 * hand their work to CoroutinesRoom so Kotlin callers can suspend on them. Each query cursor is
 * closed and each acquired statement released in a finally block, so a failing query still gives
 * its statement back to Room's pool.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.GoodsBoughtBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds the database handle and the two entity adapters; the adapters keep their prepared
 * statements for reuse, so one instance per database avoids preparing them again on every write.
 */
public final class GoodsBoughtDaoImpl implements GoodsBoughtDao {
  /**
   * Database every method runs against, also used to open and close the transactions around the
   * adapter calls.
   */
  private final RoomDatabase database;

  /**
   * Writes a whole bean; because the statement is INSERT OR REPLACE, a row that clashes with an
   * existing one on a unique or primary key replaces it instead of failing.
   */
  private final EntityInsertionAdapter<GoodsBoughtBean> insertionAdapter;

  /**
   * Deletes rows matching a bean's userId, goodsId and goodsLinkInfo; goodsType, goodsNum and
   * boughtTime play no part in matching.
   */
  private final EntityDeletionOrUpdateAdapter<GoodsBoughtBean> deletionAdapter;

  public GoodsBoughtDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    // bind must fill the placeholders in the same order as the column list in createQuery: userId
    // 1, goodsId 2, goodsLinkInfo 3, goodsType 4, goodsNum 5, boughtTime 6. Reordering either side
    // without the other stores values in the wrong columns.
    this.insertionAdapter = new EntityInsertionAdapter<GoodsBoughtBean>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `GoodsBoughtBean` (`userId`,`goodsId`,`goodsLinkInfo`,`goodsType`,`goodsNum`,`boughtTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GoodsBoughtBean entity) {
        // The three string fields may be null and are then stored as SQL NULL instead of calling
        // bindString with null.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getGoodsId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGoodsId());
        }
        if (entity.getGoodsLinkInfo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGoodsLinkInfo());
        }
        // goodsType and goodsNum are ints widened to long for bindLong, and all three numeric
        // fields are always bound, never NULL.
        statement.bindLong(4, entity.getGoodsType());
        statement.bindLong(5, entity.getGoodsNum());
        statement.bindLong(6, entity.getBoughtTime());
      }
    };
    // Shares the insert adapter's null handling, but binds only the three key columns used by the
    // WHERE clause.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<GoodsBoughtBean>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matching uses =, so a bean whose key field is null binds NULL and that comparison is
        // never true; such a bean deletes no row.
        return "DELETE FROM `GoodsBoughtBean` WHERE `userId` = ? AND `goodsId` = ? AND `goodsLinkInfo` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GoodsBoughtBean entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getGoodsId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGoodsId());
        }
        if (entity.getGoodsLinkInfo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGoodsLinkInfo());
        }
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a SQLite string or integer, so no
   * type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Stores one bean inside its own transaction. If the insert throws, endTransaction runs without
   * setTransactionSuccessful and the write is rolled back.
   */
  @Override
  public void insert(final GoodsBoughtBean boughtBean) {
    // Rejects this blocking call when it is made from inside a transaction that a coroutine is
    // holding.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(boughtBean);
      // Must come after the insert and before endTransaction; without it endTransaction rolls the
      // insert back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Builds the SQL at run time because the IN list length depends on ids. With ids = [a, b, c] the
   * text becomes IN (?,?,?) AND userId = ?, _argCount is 4, the ids take positions 1 to 3 and
   * userId takes 4. A null ids list throws NullPointerException at ids.size() before any query
   * runs.
   */
  @Override
  public List<GoodsBoughtBean> queryGoodsBoughtByGoodsLinkInfoIds(final List<String> ids,
      final String userId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM GoodsBoughtBean WHERE goodsLinkInfo IN (");
    final int _inputSize = ids.size();
    // An empty ids list yields IN (), which SQLite accepts and which matches no row, so the method
    // returns an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL, which never equals anything under IN, so it adds no matches but
      // still uses up one position.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // userId always sits right after the last id, at 1 + ids.size(), matching the single trailing
    // placeholder.
    _argIndex = 1 + _inputSize;
    // A null userId binds NULL and userId = NULL is never true, so the whole query then returns no
    // rows.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    this.database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal; the cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow fails
      // at once if the result lacks a column the bean needs.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsId");
      final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsLinkInfo");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsNum");
      final int _cursorIndexOfBoughtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boughtTime");
      // getCount sizes the list to the number of rows up front.
      final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GoodsBoughtBean _item_1;
        final String _tmpUserId;
        // String columns are checked for NULL so a NULL cell becomes a null field; the numeric
        // columns are read directly with getInt and getLong.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpGoodsId;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoodsId = null;
        } else {
          _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final String _tmpGoodsLinkInfo;
        if (_cursor.isNull(_cursorIndexOfGoodsLinkInfo)) {
          _tmpGoodsLinkInfo = null;
        } else {
          _tmpGoodsLinkInfo = _cursor.getString(_cursorIndexOfGoodsLinkInfo);
        }
        final int _tmpGoodsType;
        _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        final long _tmpBoughtTime;
        _tmpBoughtTime = _cursor.getLong(_cursorIndexOfBoughtTime);
        _item_1 = new GoodsBoughtBean(_tmpUserId,_tmpGoodsId,_tmpGoodsLinkInfo,_tmpGoodsType,_tmpGoodsNum,_tmpBoughtTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, so nothing still reads
      // from a released statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row matching both userId and goodsLinkInfo, or null when none does; if
   * several rows match, only the first the cursor yields is used and the rest are ignored. A null
   * argument binds NULL and never matches under =.
   */
  @Override
  public GoodsBoughtBean queryGoodsBoughtByGoodsLinkInfoId(final String userId,
      final String goodsLinkInfoId) {
    final String _sql = "SELECT * FROM GoodsBoughtBean WHERE userId = ? AND goodsLinkInfo = ?";
    // 2 is the number of ? placeholders in _sql; acquire takes a statement from Room's pool that
    // the finally block must release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (goodsLinkInfoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsLinkInfoId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsId");
      final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsLinkInfo");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsNum");
      final int _cursorIndexOfBoughtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boughtTime");
      final GoodsBoughtBean _result;
      // moveToFirst is false on an empty result, which selects the null branch.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpGoodsId;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoodsId = null;
        } else {
          _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final String _tmpGoodsLinkInfo;
        if (_cursor.isNull(_cursorIndexOfGoodsLinkInfo)) {
          _tmpGoodsLinkInfo = null;
        } else {
          _tmpGoodsLinkInfo = _cursor.getString(_cursorIndexOfGoodsLinkInfo);
        }
        final int _tmpGoodsType;
        _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        final long _tmpBoughtTime;
        _tmpBoughtTime = _cursor.getLong(_cursorIndexOfBoughtTime);
        _result = new GoodsBoughtBean(_tmpUserId,_tmpGoodsId,_tmpGoodsLinkInfo,_tmpGoodsType,_tmpGoodsNum,_tmpBoughtTime);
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
   * Looks up one row by goodsId, goodsLinkInfo and userId. The bind positions follow the parameter
   * order here, which differs from the two-key lookup above where userId comes first. Returns null
   * when no row matches and the first row when several do.
   */
  @Override
  public GoodsBoughtBean queryGoodsBought(final String goodsId, final String goodsLinkInfoId,
      final String userId) {
    final String _sql = "SELECT * FROM GoodsBoughtBean WHERE goodsId = ? AND goodsLinkInfo = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (goodsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsId);
    }
    _argIndex = 2;
    if (goodsLinkInfoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsLinkInfoId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsId");
      final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsLinkInfo");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsNum");
      final int _cursorIndexOfBoughtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boughtTime");
      final GoodsBoughtBean _result;
      // Same mapping as the two-key lookup; the cursor holds at most what the three equality tests
      // allow.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpGoodsId;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoodsId = null;
        } else {
          _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final String _tmpGoodsLinkInfo;
        if (_cursor.isNull(_cursorIndexOfGoodsLinkInfo)) {
          _tmpGoodsLinkInfo = null;
        } else {
          _tmpGoodsLinkInfo = _cursor.getString(_cursorIndexOfGoodsLinkInfo);
        }
        final int _tmpGoodsType;
        _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        final long _tmpBoughtTime;
        _tmpBoughtTime = _cursor.getLong(_cursorIndexOfBoughtTime);
        _result = new GoodsBoughtBean(_tmpUserId,_tmpGoodsId,_tmpGoodsLinkInfo,_tmpGoodsType,_tmpGoodsNum,_tmpBoughtTime);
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
   * Suspending bulk insert. The returned Object is either Unit or the coroutine suspension marker,
   * as with any suspend function called through Java. The true flag tells CoroutinesRoom the work
   * needs a transaction, and the callable wraps every insert in one transaction, so a failure
   * part-way through the list rolls back all of the list's beans.
   */
  @Override
  public Object insertAll(final List<GoodsBoughtBean> beans,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Inserts the beans one after another with the same INSERT OR REPLACE statement; later
          // beans in the list replace earlier ones that clash on a key.
          insertionAdapter.insert(beans);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspending count of one user's rows with a given goodsType. Arguments are bound before
   * execute, so the statement is ready when the callable runs; from then on the callable owns it
   * and releases it in its own finally.
   */
  @Override
  public Object queryBoughtTemplateNumber(final String userId, final int resType,
      final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM GoodsBoughtBean WHERE userId = ? AND goodsType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, resType);
    // The signal lets cancelling the calling coroutine abort the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: this is a plain read and does not need the transaction path used by insertAll.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns exactly one row, so a user with no rows of that type gets 0,
          // not null; the null branches apply only to an empty cursor or a NULL cell.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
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
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each bean in the list inside one transaction. handleMultiple runs the delete statement
   * once per bean, and a bean matching no row just removes nothing. An empty list commits an empty
   * transaction, and a failure part-way rolls every delete back.
   */
  @Override
  public void deleteAll(final List<GoodsBoughtBean> beans) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handleMultiple(beans);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * All of one user's rows with a given goodsType, largest boughtTime first. resType is bound as a
   * number at position 2; rows with equal boughtTime come back in no defined order.
   */
  @Override
  public List<GoodsBoughtBean> queryGoodsBoughtByType(final String userId, final int resType) {
    final String _sql = "SELECT * FROM GoodsBoughtBean WHERE userId = ? AND goodsType = ? ORDER BY boughtTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, resType);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsId");
      final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsLinkInfo");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsNum");
      final int _cursorIndexOfBoughtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boughtTime");
      // Pre-sized to the row count; rows are added in the cursor's order, so the descending sort
      // is kept.
      final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GoodsBoughtBean _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpGoodsId;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoodsId = null;
        } else {
          _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final String _tmpGoodsLinkInfo;
        if (_cursor.isNull(_cursorIndexOfGoodsLinkInfo)) {
          _tmpGoodsLinkInfo = null;
        } else {
          _tmpGoodsLinkInfo = _cursor.getString(_cursorIndexOfGoodsLinkInfo);
        }
        final int _tmpGoodsType;
        _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        final long _tmpBoughtTime;
        _tmpBoughtTime = _cursor.getLong(_cursorIndexOfBoughtTime);
        _item = new GoodsBoughtBean(_tmpUserId,_tmpGoodsId,_tmpGoodsLinkInfo,_tmpGoodsType,_tmpGoodsNum,_tmpBoughtTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows of every user whose goodsId differs from all three arguments. Under SQL's != a
   * NULL on either side is unknown rather than true, so passing any null argument returns no rows,
   * and rows whose goodsId is NULL are never returned. Passing the same id twice just repeats one
   * test.
   */
  @Override
  public List<GoodsBoughtBean> queryGoodsBoughtExcludingIds(final String id1,
      final String id2, final String id3) {
    // There is no userId filter here, unlike the other list queries.
    final String _sql = "SELECT * FROM GoodsBoughtBean WHERE goodsId != ? AND goodsId != ? AND goodsId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id1);
    }
    _argIndex = 2;
    if (id2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id2);
    }
    _argIndex = 3;
    if (id3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id3);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsId");
      final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsLinkInfo");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsNum");
      final int _cursorIndexOfBoughtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boughtTime");
      final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GoodsBoughtBean _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpGoodsId;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoodsId = null;
        } else {
          _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final String _tmpGoodsLinkInfo;
        if (_cursor.isNull(_cursorIndexOfGoodsLinkInfo)) {
          _tmpGoodsLinkInfo = null;
        } else {
          _tmpGoodsLinkInfo = _cursor.getString(_cursorIndexOfGoodsLinkInfo);
        }
        final int _tmpGoodsType;
        _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        final long _tmpBoughtTime;
        _tmpBoughtTime = _cursor.getLong(_cursorIndexOfBoughtTime);
        _item = new GoodsBoughtBean(_tmpUserId,_tmpGoodsId,_tmpGoodsLinkInfo,_tmpGoodsType,_tmpGoodsNum,_tmpBoughtTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows for one user, goodsId and goodsType whose goodsLinkInfo is in ids. Worked binding: with
   * ids = [x, y] the SQL ends in in (?,?), _argCount is 3 + 2 = 5, userId binds at 1, goodsId at
   * 2, resType at 3, x at 4 and y at 5. An empty ids gives in () and no rows; a null ids throws
   * before any query runs.
   */
  @Override
  public List<GoodsBoughtBean> queryGoodsBoughtByGoodsLinkIds(final String userId,
      final String goodsId, final int resType, final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM GoodsBoughtBean WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND goodsId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND goodsType = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND goodsLinkInfo in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The three fixed placeholders plus one per id; this must equal the number of ? in _sql or
    // acquire sizes the argument array wrongly.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (goodsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, resType);
    // The id list starts right after the three fixed arguments, so fixed and listed positions
    // never overlap.
    _argIndex = 4;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsId");
      final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsLinkInfo");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
      final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsNum");
      final int _cursorIndexOfBoughtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boughtTime");
      final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GoodsBoughtBean _item_1;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpGoodsId;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoodsId = null;
        } else {
          _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final String _tmpGoodsLinkInfo;
        if (_cursor.isNull(_cursorIndexOfGoodsLinkInfo)) {
          _tmpGoodsLinkInfo = null;
        } else {
          _tmpGoodsLinkInfo = _cursor.getString(_cursorIndexOfGoodsLinkInfo);
        }
        final int _tmpGoodsType;
        _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
        final int _tmpGoodsNum;
        _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
        final long _tmpBoughtTime;
        _tmpBoughtTime = _cursor.getLong(_cursorIndexOfBoughtTime);
        _item_1 = new GoodsBoughtBean(_tmpUserId,_tmpGoodsId,_tmpGoodsLinkInfo,_tmpGoodsType,_tmpGoodsNum,_tmpBoughtTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending read of the whole table across all users, with no filter and no ORDER BY, so row
   * order is whatever SQLite returns. The statement has no arguments, hence acquire with 0.
   */
  @Override
  public Object queryAllGoodsBought(final Continuation<? super List<GoodsBoughtBean>> continuation) {
    final String _sql = "SELECT * FROM GoodsBoughtBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<GoodsBoughtBean>>() {
      @Override
      public List<GoodsBoughtBean> call() throws Exception {
        // Runs where CoroutinesRoom.execute places it; the cursor and the pooled statement are
        // both freed there in finally, so the statement must not be used again after this callable
        // finishes.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsId");
          final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsLinkInfo");
          final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
          final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsNum");
          final int _cursorIndexOfBoughtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boughtTime");
          // Pre-sized to the row count; an empty table yields an empty list, never null.
          final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GoodsBoughtBean _item;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpGoodsId;
            if (_cursor.isNull(_cursorIndexOfGoodsId)) {
              _tmpGoodsId = null;
            } else {
              _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
            }
            final String _tmpGoodsLinkInfo;
            if (_cursor.isNull(_cursorIndexOfGoodsLinkInfo)) {
              _tmpGoodsLinkInfo = null;
            } else {
              _tmpGoodsLinkInfo = _cursor.getString(_cursorIndexOfGoodsLinkInfo);
            }
            final int _tmpGoodsType;
            _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
            final int _tmpGoodsNum;
            _tmpGoodsNum = _cursor.getInt(_cursorIndexOfGoodsNum);
            final long _tmpBoughtTime;
            _tmpBoughtTime = _cursor.getLong(_cursorIndexOfBoughtTime);
            _item = new GoodsBoughtBean(_tmpUserId,_tmpGoodsId,_tmpGoodsLinkInfo,_tmpGoodsType,_tmpGoodsNum,_tmpBoughtTime);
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
}
