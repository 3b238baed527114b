/*
 * Opens, creates, validates and clears the SQLite file behind the task-centre database and hands
 * out its single TaskDao. The open helper built in createOpenHelper runs the delegate below:
 * createAllTables on a new file, migrations and schema validation on an upgrade, and onOpen on
 * every open, which stores the database and starts the invalidation tracker on TaskBean. taskDao
 * creates one TaskDao_Impl on first use and reuses it afterwards.
 */
package com.obtetro.coloringbynumber.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obtetro.coloringbynumber.room.task.TaskDao;
import com.obtetro.coloringbynumber.room.task.TaskDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the task centre: one table, TaskBean, at schema version 2 (version 1 lacked the
 * two finish counters that DBUserManager's MIGRATION_1_2 adds).
 */
public final class DBUserManager_Impl extends DBUserManager {
  /**
   * Volatile so that the unlocked null check in taskDao sees an instance that another thread has
   * finished building.
   */
  private volatile TaskDao _taskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version this code expects; a file at version 1 needs a migration to
    // reach it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the pair (taskId, userId), so each user has at most one row per task;
        // the counters are NOT NULL while the two JSON columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskBean` (`taskId` TEXT NOT NULL, `userId` TEXT NOT NULL, `finishTimestamp` INTEGER NOT NULL, `blockFinishNum` INTEGER NOT NULL, `blockGrandFinishNum` INTEGER NOT NULL, `alreadyReceivePicIdJson` TEXT, `waitReceivePicIdJson` TEXT, `continuousFinishNum` INTEGER NOT NULL, `totalFinishNum` INTEGER NOT NULL, PRIMARY KEY(`taskId`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the fixed row 42; on later opens the stored value is
        // compared with the first hash passed below, and a mismatch stops the database from
        // opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f428bbd254879705d0cbb3343a5382ff')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: the whole TaskBean table, and with it all saved task
        // progress, is dropped before registered callbacks are told.
        _db.execSQL("DROP TABLE IF EXISTS `TaskBean`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before callbacks run, so
        // a callback can already query and be observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // A database migrated from version 1 must match the table created here, column by column.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of TaskBean: each column's type, NOT NULL flag and primary-key
        // position (taskId 1, userId 2, the rest 0), with no foreign keys or indices, to compare
        // with what the file holds.
        final HashMap<String, TableInfo.Column> _columnsTaskBean = new HashMap<String, TableInfo.Column>(9);
        _columnsTaskBean.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("finishTimestamp", new TableInfo.Column("finishTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("blockFinishNum", new TableInfo.Column("blockFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("blockGrandFinishNum", new TableInfo.Column("blockGrandFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("alreadyReceivePicIdJson", new TableInfo.Column("alreadyReceivePicIdJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("waitReceivePicIdJson", new TableInfo.Column("waitReceivePicIdJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("continuousFinishNum", new TableInfo.Column("continuousFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("totalFinishNum", new TableInfo.Column("totalFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskBean = new TableInfo("TaskBean", _columnsTaskBean, _foreignKeysTaskBean, _indicesTaskBean);
        final TableInfo _existingTaskBean = TableInfo.read(_db, "TaskBean");
        // Any difference, such as a column missing after the migration or a changed nullability,
        // returns an invalid result whose message lists the expected and found tables, and the
        // open fails.
        if (! _infoTaskBean.equals(_existingTaskBean)) {
          return new RoomOpenHelper.ValidationResult(false, "TaskBean(com.obtetro.coloringbynumber.bean.TaskBean).\n"
                  + " Expected:\n" + _infoTaskBean + "\n"
                  + " Found:\n" + _existingTaskBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f428bbd254879705d0cbb3343a5382ff", "eb605763d152c1560e204720c5543674");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TaskBean");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread; the delete is committed in its own transaction before
    // space is reclaimed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TaskBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves committed pages into the main file and VACUUM then shrinks it;
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TaskDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations: the move from version 1 relies on the manual migration alone.
    return Arrays.asList();
  }

  @Override
  public TaskDao taskDao() {
    // Double-checked locking: the first check avoids the lock once the DAO exists, the second
    // keeps two threads from each building one.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }
}
