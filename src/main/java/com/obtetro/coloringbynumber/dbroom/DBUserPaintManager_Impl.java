/*
 * Defines the app's Room database over five tables and hands out one data access object (DAO) per
 * table. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates the
 * tables at schema version 1 and records the identity hash in room_master_table.
 * createInvalidationTracker watches the same five table names so observers learn of writes, and
 * clearAllTables empties them in one transaction. Each DAO accessor builds its implementation
 * once, bound to this database. The table list appears in the create, drop, validate, tracker and
 * clear code, and all of these must stay in step.
 */
package com.obtetro.coloringbynumber.dbroom;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obtetro.coloringbynumber.dbroom.dao.GoodsBoughtDao;
import com.obtetro.coloringbynumber.dbroom.dao.GoodsBoughtDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.HobbyCollectedDao;
import com.obtetro.coloringbynumber.dbroom.dao.HobbyCollectedDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.TemplateDao;
import com.obtetro.coloringbynumber.dbroom.dao.TemplateInfoDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.UnlockedLibTemplateDao;
import com.obtetro.coloringbynumber.dbroom.dao.UnlockedLibTemplateDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.UserPaintInfoDao;
import com.obtetro.coloringbynumber.dbroom.dao.UserPaintInfoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DBUserPaintManager_Impl extends DBUserPaintManager {
  /**
   * Each DAO field starts null and is assigned at most once, under the monitor of this instance.
   * It is volatile so that a thread taking the unsynchronized fast path in an accessor sees a
   * fully constructed object. The four fields below follow the same rule.
   */
  private volatile TemplateDao _templateDao;

  private volatile GoodsBoughtDao _goodsBoughtDao;

  private volatile HobbyCollectedDao _hobbyCollectedDao;

  private volatile UnlockedLibTemplateDao _unlockedLibTemplateDao;

  private volatile UserPaintInfoDao _userPaintInfoDao;

  /**
   * RoomDatabase calls this during initialisation with the builder's configuration. The callback
   * built here is what creates, upgrades and checks the schema whenever the file is opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version this code expects. The first hash after the delegate is the
    // same value that createAllTables writes, and the helper compares the stored value with it on
    // open. A table definition changed in one place but not the other therefore makes opening
    // fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Rows are keyed by userId, packageResourceId and packageId together, so a user has at
        // most one row per resource in a package. An insert with an existing triple collides on
        // the key. Columns whose names begin with "is" are INTEGER NOT NULL and can never read
        // back as null, while the nullable TEXT columns may be absent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanTemplateInfoDBM` (`userId` TEXT NOT NULL, `packageResourceId` TEXT NOT NULL, `packageId` TEXT NOT NULL, `resourceCode` TEXT NOT NULL, `isPainted` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSvgDone` INTEGER NOT NULL, `paintProgress` REAL NOT NULL, `paintPathJson` TEXT, `isRewardStatus` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `blockAboutCustomColor` TEXT, `blockAboutCustomOriginalColor` TEXT, `colorListAboutCustomColor` TEXT, `colorListAboutOriginalColor` TEXT, `blockAboutMaterialNameList` TEXT, `colorListAboutMaterialNameList` TEXT, `isApplyToAllMaterial` INTEGER NOT NULL, `applyToAllMaterialName` TEXT, `applyToAllMaterialMode` INTEGER NOT NULL, `blockUndonePainted` TEXT, `blockUndonePaint` TEXT, `swipePointRecordFilePath` TEXT, `finishTimes` INTEGER NOT NULL, `isUsedCustomColor` INTEGER NOT NULL, `onlineWorksId` TEXT, `coverPath` TEXT, `jsonPath` TEXT, PRIMARY KEY(`userId`, `packageResourceId`, `packageId`))");
        // The key includes categoryName as well as categoryId, so the same categoryId stored with
        // a different name is a separate row for the same user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HobbyCollectedBean` (`categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `userId` TEXT NOT NULL, `badgeUrl` TEXT NOT NULL, `isReceived` INTEGER NOT NULL, `isShowTips` INTEGER NOT NULL, `receivedTime` INTEGER NOT NULL, `templateTotalNum` INTEGER NOT NULL, `alreadyCollectionPicIdJson` TEXT, PRIMARY KEY(`categoryId`, `categoryName`, `userId`))");
        // A row is identified by user, category and business package together; unlockTime is the
        // only non-key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnlockedLibTemplateBean` (`userId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `businessPackageId` TEXT NOT NULL, `unlockTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `categoryId`, `businessPackageId`))");
        // goodsLinkInfo is part of the key. The same goodsId stored with two different
        // goodsLinkInfo values gives two rows for one user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoodsBoughtBean` (`userId` TEXT NOT NULL, `goodsId` TEXT NOT NULL, `goodsLinkInfo` TEXT NOT NULL, `goodsType` INTEGER NOT NULL, `goodsNum` INTEGER NOT NULL, `boughtTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `goodsId`, `goodsLinkInfo`))");
        // Keyed by userId and timeStamp, so one user can have many rows, one per distinct
        // timeStamp value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPaintInfoBean` (`userId` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `paintFinishNum` INTEGER NOT NULL, `blockFinishNum` INTEGER NOT NULL, PRIMARY KEY(`userId`, `timeStamp`))");
        // This bookkeeping table holds the identity hash. Creating it with the entity tables marks
        // a fresh file with the current schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id together with INSERT OR REPLACE keeps a single row, so running this again
        // after the tables are recreated overwrites the row instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26232dfd9e05e5175b98f5bba309365a')");
      }

      // This path is used for destructive migration. It drops the five entity tables but leaves
      // room_master_table, and then notifies each registered callback. The helper then calls
      // createAllTables, which overwrites the master row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BeanTemplateInfoDBM`");
        _db.execSQL("DROP TABLE IF EXISTS `HobbyCollectedBean`");
        _db.execSQL("DROP TABLE IF EXISTS `UnlockedLibTemplateBean`");
        _db.execSQL("DROP TABLE IF EXISTS `GoodsBoughtBean`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPaintInfoBean`");
        // mCallbacks may be null, so each loop over it is guarded. An indexed loop visits every
        // callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file is brand new, after createAllTables, and forwards the event to
      // each callback's onCreate.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The database reference and the invalidation tracker are set up before callbacks run. A
      // callback that queries or observes through this database then finds a working connection
      // and active change tracking.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration step, this removes the sync triggers of full-text tables. This schema
      // declares none of its own, since the shadow table map below is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no full-text triggers need recreating after migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table from the entity definitions and compares it
      // with what TableInfo.read finds in the file, one table at a time in createAllTables order.
      // The first mismatch returns an invalid result, and the helper then refuses to open the
      // database. If all five tables match, the result is valid.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Sized to the 28 columns of the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsBeanTemplateInfoDBM = new HashMap<String, TableInfo.Column>(28);
        // The arguments are name, declared type, NOT NULL flag and position in the primary key: 1
        // to 3 for key columns and 0 for the rest. The key positions must follow the order of the
        // PRIMARY KEY clause, userId then packageResourceId then packageId. A nullability or type
        // that differs from the file counts as a mismatch.
        _columnsBeanTemplateInfoDBM.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("packageResourceId", new TableInfo.Column("packageResourceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("resourceCode", new TableInfo.Column("resourceCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isPainted", new TableInfo.Column("isPainted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isSvgDone", new TableInfo.Column("isSvgDone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("paintProgress", new TableInfo.Column("paintProgress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("paintPathJson", new TableInfo.Column("paintPathJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isRewardStatus", new TableInfo.Column("isRewardStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockAboutCustomColor", new TableInfo.Column("blockAboutCustomColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockAboutCustomOriginalColor", new TableInfo.Column("blockAboutCustomOriginalColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("colorListAboutCustomColor", new TableInfo.Column("colorListAboutCustomColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("colorListAboutOriginalColor", new TableInfo.Column("colorListAboutOriginalColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockAboutMaterialNameList", new TableInfo.Column("blockAboutMaterialNameList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("colorListAboutMaterialNameList", new TableInfo.Column("colorListAboutMaterialNameList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isApplyToAllMaterial", new TableInfo.Column("isApplyToAllMaterial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("applyToAllMaterialName", new TableInfo.Column("applyToAllMaterialName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("applyToAllMaterialMode", new TableInfo.Column("applyToAllMaterialMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockUndonePainted", new TableInfo.Column("blockUndonePainted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockUndonePaint", new TableInfo.Column("blockUndonePaint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("swipePointRecordFilePath", new TableInfo.Column("swipePointRecordFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("finishTimes", new TableInfo.Column("finishTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isUsedCustomColor", new TableInfo.Column("isUsedCustomColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("onlineWorksId", new TableInfo.Column("onlineWorksId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("jsonPath", new TableInfo.Column("jsonPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets declare that this table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanTemplateInfoDBM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanTemplateInfoDBM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanTemplateInfoDBM = new TableInfo("BeanTemplateInfoDBM", _columnsBeanTemplateInfoDBM, _foreignKeysBeanTemplateInfoDBM, _indicesBeanTemplateInfoDBM);
        // Reads the columns, keys and indices that the file actually has, so the comparison
        // reflects the real schema on disk rather than the SQL text.
        final TableInfo _existingBeanTemplateInfoDBM = TableInfo.read(_db, "BeanTemplateInfoDBM");
        if (!_infoBeanTemplateInfoDBM.equals(_existingBeanTemplateInfoDBM)) {
          // The message names the table and its entity class and prints both descriptions, so a
          // failed open shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "BeanTemplateInfoDBM(com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM).\n"
                  + " Expected:\n" + _infoBeanTemplateInfoDBM + "\n"
                  + " Found:\n" + _existingBeanTemplateInfoDBM);
        }
        // Key positions 1 to 3 here mirror PRIMARY KEY(categoryId, categoryName, userId), and
        // badgeUrl is expected NOT NULL even though it is not a key column.
        final HashMap<String, TableInfo.Column> _columnsHobbyCollectedBean = new HashMap<String, TableInfo.Column>(9);
        _columnsHobbyCollectedBean.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("badgeUrl", new TableInfo.Column("badgeUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("isReceived", new TableInfo.Column("isReceived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("isShowTips", new TableInfo.Column("isShowTips", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("receivedTime", new TableInfo.Column("receivedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("templateTotalNum", new TableInfo.Column("templateTotalNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This is the only nullable column of the table; NOT NULL flags must match the CREATE
        // statement exactly.
        _columnsHobbyCollectedBean.put("alreadyCollectionPicIdJson", new TableInfo.Column("alreadyCollectionPicIdJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHobbyCollectedBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHobbyCollectedBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHobbyCollectedBean = new TableInfo("HobbyCollectedBean", _columnsHobbyCollectedBean, _foreignKeysHobbyCollectedBean, _indicesHobbyCollectedBean);
        final TableInfo _existingHobbyCollectedBean = TableInfo.read(_db, "HobbyCollectedBean");
        if (!_infoHobbyCollectedBean.equals(_existingHobbyCollectedBean)) {
          return new RoomOpenHelper.ValidationResult(false, "HobbyCollectedBean(com.obtetro.coloringbynumber.bean.HobbyCollectedBean).\n"
                  + " Expected:\n" + _infoHobbyCollectedBean + "\n"
                  + " Found:\n" + _existingHobbyCollectedBean);
        }
        // Four columns: the three key columns in PRIMARY KEY order, then unlockTime.
        final HashMap<String, TableInfo.Column> _columnsUnlockedLibTemplateBean = new HashMap<String, TableInfo.Column>(4);
        _columnsUnlockedLibTemplateBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnlockedLibTemplateBean.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnlockedLibTemplateBean.put("businessPackageId", new TableInfo.Column("businessPackageId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnlockedLibTemplateBean.put("unlockTime", new TableInfo.Column("unlockTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnlockedLibTemplateBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnlockedLibTemplateBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnlockedLibTemplateBean = new TableInfo("UnlockedLibTemplateBean", _columnsUnlockedLibTemplateBean, _foreignKeysUnlockedLibTemplateBean, _indicesUnlockedLibTemplateBean);
        final TableInfo _existingUnlockedLibTemplateBean = TableInfo.read(_db, "UnlockedLibTemplateBean");
        if (!_infoUnlockedLibTemplateBean.equals(_existingUnlockedLibTemplateBean)) {
          return new RoomOpenHelper.ValidationResult(false, "UnlockedLibTemplateBean(com.obtetro.coloringbynumber.bean.UnlockedLibTemplateBean).\n"
                  + " Expected:\n" + _infoUnlockedLibTemplateBean + "\n"
                  + " Found:\n" + _existingUnlockedLibTemplateBean);
        }
        // goodsLinkInfo takes key position 3, matching its place in PRIMARY KEY(userId, goodsId,
        // goodsLinkInfo).
        final HashMap<String, TableInfo.Column> _columnsGoodsBoughtBean = new HashMap<String, TableInfo.Column>(6);
        _columnsGoodsBoughtBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("goodsId", new TableInfo.Column("goodsId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("goodsLinkInfo", new TableInfo.Column("goodsLinkInfo", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("goodsType", new TableInfo.Column("goodsType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("goodsNum", new TableInfo.Column("goodsNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("boughtTime", new TableInfo.Column("boughtTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsBoughtBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodsBoughtBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoodsBoughtBean = new TableInfo("GoodsBoughtBean", _columnsGoodsBoughtBean, _foreignKeysGoodsBoughtBean, _indicesGoodsBoughtBean);
        final TableInfo _existingGoodsBoughtBean = TableInfo.read(_db, "GoodsBoughtBean");
        if (!_infoGoodsBoughtBean.equals(_existingGoodsBoughtBean)) {
          return new RoomOpenHelper.ValidationResult(false, "GoodsBoughtBean(com.obtetro.coloringbynumber.bean.GoodsBoughtBean).\n"
                  + " Expected:\n" + _infoGoodsBoughtBean + "\n"
                  + " Found:\n" + _existingGoodsBoughtBean);
        }
        // timeStamp is declared INTEGER and is key position 2, after userId.
        final HashMap<String, TableInfo.Column> _columnsUserPaintInfoBean = new HashMap<String, TableInfo.Column>(4);
        _columnsUserPaintInfoBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPaintInfoBean.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPaintInfoBean.put("paintFinishNum", new TableInfo.Column("paintFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPaintInfoBean.put("blockFinishNum", new TableInfo.Column("blockFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPaintInfoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPaintInfoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPaintInfoBean = new TableInfo("UserPaintInfoBean", _columnsUserPaintInfoBean, _foreignKeysUserPaintInfoBean, _indicesUserPaintInfoBean);
        final TableInfo _existingUserPaintInfoBean = TableInfo.read(_db, "UserPaintInfoBean");
        if (!_infoUserPaintInfoBean.equals(_existingUserPaintInfoBean)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPaintInfoBean(com.obtetro.coloringbynumber.bean.UserPaintInfoBean).\n"
                  + " Expected:\n" + _infoUserPaintInfoBean + "\n"
                  + " Found:\n" + _existingUserPaintInfoBean);
        }
        // Reached only after all five tables compare equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "26232dfd9e05e5175b98f5bba309365a", "ad5b95da6b859fc3f17c4ab1dfeb6906");
    // The database file name comes from the builder configuration. Attaching the callback here is
    // what routes create, upgrade, open and validation through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the helper that actually opens the file is
    // whichever one the builder was given.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches writes to exactly these five tables; a table left off this list would
   * never notify observers. Both maps are empty because no shadow tables or views are declared.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BeanTemplateInfoDBM","HobbyCollectedBean","UnlockedLibTemplateBean","GoodsBoughtBean","UserPaintInfoBean");
  }

  /**
   * Deletes every row of the five tables inside one transaction. If any statement throws, none of
   * the deletions persist. assertNotMainThread throws when called on the main thread, so callers
   * must move this work off it.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BeanTemplateInfoDBM`");
      _db.execSQL("DELETE FROM `HobbyCollectedBean`");
      _db.execSQL("DELETE FROM `UnlockedLibTemplateBean`");
      _db.execSQL("DELETE FROM `GoodsBoughtBean`");
      _db.execSQL("DELETE FROM `UserPaintInfoBean`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally always releases it. Without setTransactionSuccessful,
      // ending it rolls the deletes back.
      super.endTransaction();
      // A full write-ahead log checkpoint copies the logged changes into the main file. The cursor
      // it returns is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an enclosing transaction is
      // still open. Otherwise it reclaims the pages freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. The map
   * is keyed by interface, so TemplateDao maps to the converters of TemplateInfoDaoImpl.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TemplateDao.class, TemplateInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HobbyCollectedDao.class, HobbyCollectedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UnlockedLibTemplateDao.class, UnlockedLibTemplateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GoodsBoughtDao.class, GoodsBoughtDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserPaintInfoDao.class, UserPaintInfoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are required, so an empty set is returned.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No automatic migrations are declared. A change of schema version must be handled by migrations
   * or fallback settings configured elsewhere.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Uses double-checked lazy creation. The unsynchronized read returns an existing DAO without
   * locking, and the second null check under the lock stops two threads that both saw null from
   * building two instances. The object built implements TemplateDao as TemplateInfoDaoImpl.
   */
  @Override
  public TemplateDao daoTemplate() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateInfoDaoImpl(this);
        }
        return _templateDao;
      }
    }
  }

  /**
   * Same lazy pattern as daoTemplate; one GoodsBoughtDaoImpl is built per database instance and
   * then reused.
   */
  @Override
  public GoodsBoughtDao goodsBoughtDao() {
    if (_goodsBoughtDao != null) {
      return _goodsBoughtDao;
    } else {
      synchronized(this) {
        if(_goodsBoughtDao == null) {
          _goodsBoughtDao = new GoodsBoughtDaoImpl(this);
        }
        return _goodsBoughtDao;
      }
    }
  }

  /**
   * Built on first call under the instance lock, then returned directly on later calls from any
   * thread.
   */
  @Override
  public HobbyCollectedDao hobbyCollectedDao() {
    if (_hobbyCollectedDao != null) {
      return _hobbyCollectedDao;
    } else {
      synchronized(this) {
        if(_hobbyCollectedDao == null) {
          _hobbyCollectedDao = new HobbyCollectedDaoImpl(this);
        }
        return _hobbyCollectedDao;
      }
    }
  }

  /**
   * Same double-checked creation. The object is bound to this database, so it shares the
   * database's connection and invalidation tracking.
   */
  @Override
  public UnlockedLibTemplateDao unlockedLibTemplateDao() {
    if (_unlockedLibTemplateDao != null) {
      return _unlockedLibTemplateDao;
    } else {
      synchronized(this) {
        if(_unlockedLibTemplateDao == null) {
          _unlockedLibTemplateDao = new UnlockedLibTemplateDaoImpl(this);
        }
        return _unlockedLibTemplateDao;
      }
    }
  }

  /**
   * Returns the single UserPaintInfoDaoImpl for this database and creates it on first use.
   */
  @Override
  public UserPaintInfoDao userPaintInfoDao() {
    if (_userPaintInfoDao != null) {
      return _userPaintInfoDao;
    } else {
      synchronized(this) {
        if(_userPaintInfoDao == null) {
          _userPaintInfoDao = new UserPaintInfoDaoImpl(this);
        }
        return _userPaintInfoDao;
      }
    }
  }
}
