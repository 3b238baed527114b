/*
 * Defines the Room database behind the paint content store: four tables keyed by a text `id`, the
 * open helper that creates, drops and checks them, and lazy access to one DAO per table. When the
 * database opens, RoomOpenHelper uses the delegate built in createOpenHelper. A fresh file gets
 * its tables from createAllTables. A destructive migration clears them through dropAllTables.
 * Every open then checks the live layout against onValidateSchema's expected layout. onOpen stores
 * the open connection and starts the invalidation tracker, which watches the same four table names
 * that clearAllTables empties. The DAO getters share this object as their database and its monitor
 * as their lock.
 */
package com.obtetro.coloringbynumber.dbroom;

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

import com.obtetro.coloringbynumber.dbroom.dao.BusinessPackageDao;
import com.obtetro.coloringbynumber.dbroom.dao.BusinessPackageDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.CategoryDao;
import com.obtetro.coloringbynumber.dbroom.dao.CategoryDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.ExtensionCategoryDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.ExtensionDao;
import com.obtetro.coloringbynumber.dbroom.dao.ResourceContentDaoImpl;
import com.obtetro.coloringbynumber.dbroom.dao.ResourceDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class whose state is the four lazily built DAOs plus what RoomDatabase keeps
 * (mDatabase, mCallbacks, the open helper and the tracker). The table lists in clearAllTables,
 * createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema must name the
 * same tables. A table added to only some of them would be created but not watched, cleared or
 * checked.
 */
public final class DBPaintManager_Impl extends DBPaintManager {
  /**
   * Null until daoPackage is first called, then set once and reused. It is volatile so a thread
   * that skips the lock in daoPackage still sees a fully constructed DAO.
   */
  private volatile BusinessPackageDao businessPackageDao;

  /**
   * Lazily set by daoCategory under the same double-checked scheme. Volatile so the unlocked fast
   * path reads a published instance.
   */
  private volatile CategoryDao categoryDao;

  /**
   * Lazily set by daoExtension. It holds an ExtensionCategoryDaoImpl behind the ExtensionDao type.
   */
  private volatile ExtensionDao extensionDao;

  /**
   * Lazily set by daoResource. It holds a ResourceContentDaoImpl behind the ResourceDao type.
   */
  private volatile ResourceDao resourceDao;

  /**
   * Empties all four tables in one transaction, then tries to shrink the file. The tables stay in
   * place and the room_master_table row is left as is, so the schema hash still matches on the
   * next open.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries. The deletes and VACUUM below can be slow on a large file.
    super.assertNotMainThread();
    // The writable connection is fetched before the transaction because the checkpoint and VACUUM
    // in the finally block need it even when a delete throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own transaction methods rather than _db's. When the outermost
      // transaction ends, the invalidation tracker then learns the watched tables changed, and
      // observers of any of the four tables are notified.
      super.beginTransaction();
      // No foreign keys or REFERENCES clauses link these tables, so the order of the four deletes
      // does not matter for constraints. Each DELETE removes every row of its table.
      _db.execSQL("DELETE FROM `BeanBusinessPackageInfo`");
      _db.execSQL("DELETE FROM `BeanResourceContentInfo`");
      _db.execSQL("DELETE FROM `BeanCategoryInfo`");
      _db.execSQL("DELETE FROM `BeanExtensionCategoryInfo`");
      // Without this mark, endTransaction rolls the deletes back. A failure in any DELETE skips
      // it, so either all four tables are emptied or none are.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure. After a thrown DELETE the rollback happens here, and the
      // exception still propagates once the finally block completes.
      super.endTransaction();
      // A full WAL checkpoint copies committed pages from the write-ahead log into the main file,
      // so VACUUM below works on current data. The cursor is closed at once because only the side
      // effect matters. The checkpoint does nothing useful when the connection is not in WAL mode.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller wrapped clearAllTables in its
      // own transaction on this connection, endTransaction only closed the inner level,
      // inTransaction stays true, and the file is not compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the pages freed by the deletes. Without it the file keeps
        // its size even though the tables are empty.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker that records writes to the listed tables and notifies observers registered
   * for them, for example the observable query results from the DAOs.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has an FTS shadow table. An entry would map a virtual table to
    // the content table it reads from.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views. An entry would map a view to the tables it
    // selects from, so observers of the view hear of changes to those tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names are matched as they appear in the CREATE statements. Writes to a table missing
    // from this list do not notify anyone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BeanBusinessPackageInfo","BeanResourceContentInfo","BeanCategoryInfo","BeanExtensionCategoryInfo");
  }

  /**
   * Wraps the schema delegate in a RoomOpenHelper and hands it, with the context and file name
   * from configuration, to the configured SQLite helper factory. The helper returned is what
   * getOpenHelper yields elsewhere, including in clearAllTables.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version this class describes. An opened file with a different
    // version must be moved by a migration from configuration, or by the destructive path through
    // dropAllTables and createAllTables when that is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Called for a new database file, and again after dropAllTables during a destructive
      // migration. IF NOT EXISTS keeps it from failing if a table is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns declared INTEGER NOT NULL here (save, complete, click, isNew, isForYou, isGuess)
        // are exactly those marked notNull in onValidateSchema. Both places must change together
        // or the next open fails validation. The snapshot_ prefixed columns live in the same row
        // as the top-level ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanBusinessPackageInfo` (`id` TEXT NOT NULL, `creator` TEXT, `createTime` TEXT, `updater` TEXT, `updateTime` TEXT, `deleted` INTEGER, `projectId` TEXT, `packageId` TEXT, `defaultText` TEXT, `activeDate` TEXT, `includeCountry` TEXT, `excludeCountry` TEXT, `sequence` INTEGER, `status` TEXT, `categoryIds` TEXT, `categoryNames` TEXT, `statusDesc` TEXT, `payType` TEXT, `platform` TEXT, `payTypeName` TEXT, `payTypeCode` TEXT, `contentType` TEXT, `timeMode` TEXT, `showVersion` TEXT, `bizType` TEXT, `code` TEXT, `resource` TEXT, `thumbnail` TEXT, `otherResource` TEXT, `versionFlag` TEXT, `save` INTEGER NOT NULL, `complete` INTEGER NOT NULL, `click` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isForYou` INTEGER NOT NULL, `difficultyStarLevel` TEXT, `isGuess` INTEGER NOT NULL, `coverPicture` TEXT, `detail` TEXT, `snapshot_id` TEXT, `snapshot_creator` TEXT, `snapshot_createTime` TEXT, `snapshot_updater` TEXT, `snapshot_updateTime` TEXT, `snapshot_deleted` INTEGER, `snapshot_projectId` TEXT, `snapshot_code` TEXT, `snapshot_resource` TEXT, `snapshot_thumbnail` TEXT, `snapshot_otherResource` TEXT, `snapshot_typeDesc` TEXT, `snapshot_type` TEXT, `snapshot_version` TEXT, `snapshot_resourceContentIds` TEXT, `snapshot_resourceContentSnapshotList` TEXT, `snapshot_bizType` TEXT, PRIMARY KEY(`id`))");
        // The two REAL columns at the end are the only floating-point columns in the schema.
        // isGuess is the only NOT NULL column besides id. The contentSnapshot_ prefixed columns
        // share the row with the top-level columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanResourceContentInfo` (`id` TEXT NOT NULL, `creator` TEXT, `createTime` TEXT, `updater` TEXT, `updateTime` TEXT, `deleted` INTEGER, `businessPackageId` TEXT, `packageId` TEXT, `contentId` TEXT, `sequence` INTEGER, `payTypeCode` TEXT, `payType` TEXT, `defaultText` TEXT, `extInfo` TEXT, `bizType` TEXT, `projectId` TEXT, `code` TEXT, `resource` TEXT, `thumbnail` TEXT, `otherResource` TEXT, `deleteFlag` TEXT, `caiZhiMoShi` TEXT, `caiZhiMoShiDesc` TEXT, `status` TEXT, `isGuess` INTEGER NOT NULL, `contentSnapshot_id` TEXT, `contentSnapshot_creator` TEXT, `contentSnapshot_createTime` TEXT, `contentSnapshot_updater` TEXT, `contentSnapshot_updateTime` TEXT, `contentSnapshot_deleted` INTEGER, `contentSnapshot_projectId` TEXT, `contentSnapshot_code` TEXT, `contentSnapshot_resource` TEXT, `contentSnapshot_thumbnail` TEXT, `contentSnapshot_otherResource` TEXT, `contentSnapshot_version` TEXT, `contentSnapshot_type` TEXT, `contentSnapshot_innerTag` TEXT, `contentSnapshot_copyright` INTEGER, `contentSnapshot_aiPath` TEXT, `contentSnapshot_psdPath` TEXT, `contentSnapshot_resourceWidth` REAL, `contentSnapshot_resourceHeight` REAL, PRIMARY KEY(`id`))");
        // startDateTimeStamp, endDateTimeStamp, isBought and activeTimeStamp are the non-key NOT
        // NULL columns. Inserting a row without values for them fails the constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanCategoryInfo` (`id` TEXT NOT NULL, `creator` TEXT, `createTime` TEXT, `updater` TEXT, `updateTime` TEXT, `deleted` INTEGER, `projectId` TEXT, `defaultText` TEXT, `platform` TEXT, `type` TEXT, `sequence` INTEGER, `status` TEXT, `bizType` TEXT, `showVersion` TEXT, `projectName` TEXT, `platformName` TEXT, `typeName` TEXT, `kkrBusinessPackageList` TEXT, `kkrExtensionCategoryList` TEXT, `pageSize` TEXT, `startDate` TEXT, `endDate` TEXT, `coverPicture` TEXT, `okPicture` TEXT, `isPereferenceTag` TEXT, `startDateTimeStamp` INTEGER NOT NULL, `endDateTimeStamp` INTEGER NOT NULL, `worksTotal` TEXT, `androidProductId` TEXT, `androidProProductId` TEXT, `briefIntroduction` TEXT, `updateFrequency` TEXT, `payTypeDesc` TEXT, `isBought` INTEGER NOT NULL, `mainTitle` TEXT, `subTitle` TEXT, `background` TEXT, `activeDate` TEXT, `activeTimeStamp` INTEGER NOT NULL, `icon` TEXT, `detail` TEXT, `hidePaintFlower` TEXT, `extraBelongTo` TEXT, `month` TEXT, PRIMARY KEY(`id`))");
        // startDateTimeStamp, activeTimeStamp and extraSequence are the non-key NOT NULL columns.
        // There is no endDateTimeStamp column in this table, unlike BeanCategoryInfo.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanExtensionCategoryInfo` (`id` TEXT NOT NULL, `creator` TEXT, `createTime` TEXT, `updater` TEXT, `updateTime` TEXT, `deleted` INTEGER, `projectId` TEXT, `location` TEXT, `categoryId` TEXT, `packageId` TEXT, `sequence` INTEGER, `onlineStatus` INTEGER, `relationType` TEXT, `description` TEXT, `showVersion` TEXT, `bizType` TEXT, `isFirst` TEXT, `numberOfIssues` TEXT, `startDate` TEXT, `endDate` TEXT, `startDateTimeStamp` INTEGER NOT NULL, `activeDate` TEXT, `activeTimeStamp` INTEGER NOT NULL, `extraSequence` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The master table holds the schema identity hash that RoomOpenHelper reads on later opens
        // to decide whether the file matches this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE rewrites the same fixed row, so rerunning after a destructive
        // migration updates the hash instead of adding a second row. The value equals the identity
        // hash passed at the end of this constructor call.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '64f16dca78bf951823dafa3c05ad144d')");
      }

      // Destructive path: drops the four entity tables and leaves room_master_table, whose row
      // createAllTables then overwrites.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop succeed on a file where some tables were never created.
        _db.execSQL("DROP TABLE IF EXISTS `BeanBusinessPackageInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `BeanResourceContentInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `BeanCategoryInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `BeanExtensionCategoryInfo`");
        // mCallbacks stays null when the builder registered no callbacks, so the null check skips
        // the loop rather than throwing.
        if (mCallbacks != null) {
          // An indexed loop with the size cached up front. Each callback is told once, after all
          // four tables are gone.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once for a newly created file, after the schema exists, and only forwards the event
      // to registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard as dropAllTables. No callbacks simply means nothing runs.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after validation has passed. The order matters: the connection is
      // stored, then the tracker is set up on it, then user callbacks run with tracking already in
      // place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the RoomDatabase field so the rest of the database uses
        // the opened handle.
        mDatabase = _db;
        // Sets up change tracking on this connection. Skipping it would leave observers of the
        // four tables without notifications.
        internalInitInvalidationTracker(_db);
        // Callbacks come last, so anything they write is already seen by the invalidation tracker.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration steps on the opened file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content sync triggers so migrations can alter tables without them
        // firing. Nothing is put back here for them, since this schema has no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table in a fixed order: business package, resource content, category,
      // extension category. For each, it builds the expected TableInfo, reads the live one with
      // TableInfo.read, and compares them. It returns a failure at the first mismatch, so later
      // tables are not checked. RoomOpenHelper rejects the open when valid is false.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 56 equals the number of columns put below (from id through
        // snapshot_bizType). The count is only a sizing hint; the comparison uses the entries.
        final HashMap<String, TableInfo.Column> _columnsBeanBusinessPackageInfo = new HashMap<String, TableInfo.Column>(56);
        // Column arguments are name, SQL type, notNull, primary key position and default value. id
        // is the only column with position 1, which matches PRIMARY KEY(`id`). The null default
        // means the table must declare no DEFAULT for it.
        _columnsBeanBusinessPackageInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("updater", new TableInfo.Column("updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("defaultText", new TableInfo.Column("defaultText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("activeDate", new TableInfo.Column("activeDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("includeCountry", new TableInfo.Column("includeCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("excludeCountry", new TableInfo.Column("excludeCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("categoryIds", new TableInfo.Column("categoryIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("categoryNames", new TableInfo.Column("categoryNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("statusDesc", new TableInfo.Column("statusDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("payType", new TableInfo.Column("payType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("platform", new TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("payTypeName", new TableInfo.Column("payTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("payTypeCode", new TableInfo.Column("payTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("timeMode", new TableInfo.Column("timeMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("showVersion", new TableInfo.Column("showVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("bizType", new TableInfo.Column("bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("otherResource", new TableInfo.Column("otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("versionFlag", new TableInfo.Column("versionFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true here pairs with `save` INTEGER NOT NULL in createAllTables. Flipping either
        // side alone makes equals fail and blocks the open.
        _columnsBeanBusinessPackageInfo.put("save", new TableInfo.Column("save", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("complete", new TableInfo.Column("complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("click", new TableInfo.Column("click", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("isForYou", new TableInfo.Column("isForYou", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("difficultyStarLevel", new TableInfo.Column("difficultyStarLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("isGuess", new TableInfo.Column("isGuess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("coverPicture", new TableInfo.Column("coverPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The snapshot_ entries mirror the snapshot_ columns of the CREATE statement one for one.
        // A column missing from this map causes a mismatch just as a wrong type does.
        _columnsBeanBusinessPackageInfo.put("snapshot_id", new TableInfo.Column("snapshot_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_creator", new TableInfo.Column("snapshot_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_createTime", new TableInfo.Column("snapshot_createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_updater", new TableInfo.Column("snapshot_updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_updateTime", new TableInfo.Column("snapshot_updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_deleted", new TableInfo.Column("snapshot_deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_projectId", new TableInfo.Column("snapshot_projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_code", new TableInfo.Column("snapshot_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_resource", new TableInfo.Column("snapshot_resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_thumbnail", new TableInfo.Column("snapshot_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_otherResource", new TableInfo.Column("snapshot_otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_typeDesc", new TableInfo.Column("snapshot_typeDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_type", new TableInfo.Column("snapshot_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_version", new TableInfo.Column("snapshot_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_resourceContentIds", new TableInfo.Column("snapshot_resourceContentIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_resourceContentSnapshotList", new TableInfo.Column("snapshot_resourceContentSnapshotList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageInfo.put("snapshot_bizType", new TableInfo.Column("snapshot_bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the table declares no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanBusinessPackageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanBusinessPackageInfo = new HashSet<TableInfo.Index>(0);
        // The expected table, assembled from the map and sets above, is compared against the file.
        final TableInfo _infoBeanBusinessPackageInfo = new TableInfo("BeanBusinessPackageInfo", _columnsBeanBusinessPackageInfo, _foreignKeysBeanBusinessPackageInfo, _indicesBeanBusinessPackageInfo);
        // Reads the actual columns, foreign keys and indices of the named table from the opened
        // database.
        final TableInfo _existingBeanBusinessPackageInfo = TableInfo.read(_db, "BeanBusinessPackageInfo");
        // Compares the expected and live tables. Any difference in a column's name, type,
        // nullability or key position is enough to fail.
        if (!_infoBeanBusinessPackageInfo.equals(_existingBeanBusinessPackageInfo)) {
          // The message starts with the table and entity class names, then prints expected and
          // found layouts one after the other, so a log shows the exact differing column.
          return new RoomOpenHelper.ValidationResult(false, "BeanBusinessPackageInfo(com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo).\n"
                  + " Expected:\n" + _infoBeanBusinessPackageInfo + "\n"
                  + " Found:\n" + _existingBeanBusinessPackageInfo);
        }
        // Capacity 44 matches the 44 columns put below, from id through
        // contentSnapshot_resourceHeight.
        final HashMap<String, TableInfo.Column> _columnsBeanResourceContentInfo = new HashMap<String, TableInfo.Column>(44);
        // As in the first table, id is the sole key column and TEXT NOT NULL. All other columns
        // here except isGuess allow null.
        _columnsBeanResourceContentInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("updater", new TableInfo.Column("updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("businessPackageId", new TableInfo.Column("businessPackageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("payTypeCode", new TableInfo.Column("payTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("payType", new TableInfo.Column("payType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("defaultText", new TableInfo.Column("defaultText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("extInfo", new TableInfo.Column("extInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("bizType", new TableInfo.Column("bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("otherResource", new TableInfo.Column("otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("deleteFlag", new TableInfo.Column("deleteFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("caiZhiMoShi", new TableInfo.Column("caiZhiMoShi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("caiZhiMoShiDesc", new TableInfo.Column("caiZhiMoShiDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("isGuess", new TableInfo.Column("isGuess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The contentSnapshot_ entries must match the prefixed columns in the second CREATE
        // statement name for name and type for type.
        _columnsBeanResourceContentInfo.put("contentSnapshot_id", new TableInfo.Column("contentSnapshot_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_creator", new TableInfo.Column("contentSnapshot_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_createTime", new TableInfo.Column("contentSnapshot_createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_updater", new TableInfo.Column("contentSnapshot_updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_updateTime", new TableInfo.Column("contentSnapshot_updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_deleted", new TableInfo.Column("contentSnapshot_deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_projectId", new TableInfo.Column("contentSnapshot_projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_code", new TableInfo.Column("contentSnapshot_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_resource", new TableInfo.Column("contentSnapshot_resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_thumbnail", new TableInfo.Column("contentSnapshot_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_otherResource", new TableInfo.Column("contentSnapshot_otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_version", new TableInfo.Column("contentSnapshot_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_type", new TableInfo.Column("contentSnapshot_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_innerTag", new TableInfo.Column("contentSnapshot_innerTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_copyright", new TableInfo.Column("contentSnapshot_copyright", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_aiPath", new TableInfo.Column("contentSnapshot_aiPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_psdPath", new TableInfo.Column("contentSnapshot_psdPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL is checked like any other type, so storing these two columns as INTEGER in the file
        // would fail validation.
        _columnsBeanResourceContentInfo.put("contentSnapshot_resourceWidth", new TableInfo.Column("contentSnapshot_resourceWidth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentInfo.put("contentSnapshot_resourceHeight", new TableInfo.Column("contentSnapshot_resourceHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanResourceContentInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanResourceContentInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanResourceContentInfo = new TableInfo("BeanResourceContentInfo", _columnsBeanResourceContentInfo, _foreignKeysBeanResourceContentInfo, _indicesBeanResourceContentInfo);
        final TableInfo _existingBeanResourceContentInfo = TableInfo.read(_db, "BeanResourceContentInfo");
        if (!_infoBeanResourceContentInfo.equals(_existingBeanResourceContentInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BeanResourceContentInfo(com.obtetro.coloringbynumber.bean.BeanResourceContentInfo).\n"
                  + " Expected:\n" + _infoBeanResourceContentInfo + "\n"
                  + " Found:\n" + _existingBeanResourceContentInfo);
        }
        // Capacity 44 again equals the column count for this table, from id through month.
        final HashMap<String, TableInfo.Column> _columnsBeanCategoryInfo = new HashMap<String, TableInfo.Column>(44);
        _columnsBeanCategoryInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("updater", new TableInfo.Column("updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("defaultText", new TableInfo.Column("defaultText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("platform", new TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("bizType", new TableInfo.Column("bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("showVersion", new TableInfo.Column("showVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("projectName", new TableInfo.Column("projectName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("platformName", new TableInfo.Column("platformName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("typeName", new TableInfo.Column("typeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("kkrBusinessPackageList", new TableInfo.Column("kkrBusinessPackageList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("kkrExtensionCategoryList", new TableInfo.Column("kkrExtensionCategoryList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("pageSize", new TableInfo.Column("pageSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("coverPicture", new TableInfo.Column("coverPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("okPicture", new TableInfo.Column("okPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column name is spelled isPereferenceTag in both the CREATE statement and here, and
        // must stay identical in both for validation to pass.
        _columnsBeanCategoryInfo.put("isPereferenceTag", new TableInfo.Column("isPereferenceTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The first of four non-key NOT NULL INTEGER columns in this table, together with
        // endDateTimeStamp, isBought and activeTimeStamp.
        _columnsBeanCategoryInfo.put("startDateTimeStamp", new TableInfo.Column("startDateTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("endDateTimeStamp", new TableInfo.Column("endDateTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("worksTotal", new TableInfo.Column("worksTotal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("androidProductId", new TableInfo.Column("androidProductId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("androidProProductId", new TableInfo.Column("androidProProductId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("briefIntroduction", new TableInfo.Column("briefIntroduction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("updateFrequency", new TableInfo.Column("updateFrequency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("payTypeDesc", new TableInfo.Column("payTypeDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("mainTitle", new TableInfo.Column("mainTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("activeDate", new TableInfo.Column("activeDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("activeTimeStamp", new TableInfo.Column("activeTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("hidePaintFlower", new TableInfo.Column("hidePaintFlower", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("extraBelongTo", new TableInfo.Column("extraBelongTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryInfo.put("month", new TableInfo.Column("month", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanCategoryInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanCategoryInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanCategoryInfo = new TableInfo("BeanCategoryInfo", _columnsBeanCategoryInfo, _foreignKeysBeanCategoryInfo, _indicesBeanCategoryInfo);
        final TableInfo _existingBeanCategoryInfo = TableInfo.read(_db, "BeanCategoryInfo");
        if (!_infoBeanCategoryInfo.equals(_existingBeanCategoryInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BeanCategoryInfo(com.obtetro.coloringbynumber.bean.BeanCategoryInfo).\n"
                  + " Expected:\n" + _infoBeanCategoryInfo + "\n"
                  + " Found:\n" + _existingBeanCategoryInfo);
        }
        // Capacity 24 matches the 24 columns put below, from id through extraSequence.
        final HashMap<String, TableInfo.Column> _columnsBeanExtensionCategoryInfo = new HashMap<String, TableInfo.Column>(24);
        _columnsBeanExtensionCategoryInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("updater", new TableInfo.Column("updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("onlineStatus", new TableInfo.Column("onlineStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("relationType", new TableInfo.Column("relationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("showVersion", new TableInfo.Column("showVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("bizType", new TableInfo.Column("bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("isFirst", new TableInfo.Column("isFirst", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("numberOfIssues", new TableInfo.Column("numberOfIssues", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // startDateTimeStamp, activeTimeStamp and extraSequence are the only non-key entries with
        // notNull true. This matches their NOT NULL declarations.
        _columnsBeanExtensionCategoryInfo.put("startDateTimeStamp", new TableInfo.Column("startDateTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("activeDate", new TableInfo.Column("activeDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("activeTimeStamp", new TableInfo.Column("activeTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryInfo.put("extraSequence", new TableInfo.Column("extraSequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanExtensionCategoryInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanExtensionCategoryInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanExtensionCategoryInfo = new TableInfo("BeanExtensionCategoryInfo", _columnsBeanExtensionCategoryInfo, _foreignKeysBeanExtensionCategoryInfo, _indicesBeanExtensionCategoryInfo);
        final TableInfo _existingBeanExtensionCategoryInfo = TableInfo.read(_db, "BeanExtensionCategoryInfo");
        if (!_infoBeanExtensionCategoryInfo.equals(_existingBeanExtensionCategoryInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BeanExtensionCategoryInfo(com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo).\n"
                  + " Expected:\n" + _infoBeanExtensionCategoryInfo + "\n"
                  + " Found:\n" + _existingBeanExtensionCategoryInfo);
        }
        // Reached only when all four tables matched. A null message goes with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No cleanup after migration. The FTS triggers removed in onPreMigrate are not recreated
      // here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "64f16dca78bf951823dafa3c05ad144d", "0472d886f268ac16ec7e254f9ca46c18");
    // The configuration's name becomes the database file name. A null name gives an in-memory
    // database with a SQLiteOpenHelper-based factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the helper type is chosen there. This
    // class only supplies the callback that owns schema creation and validation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Double-checked lazy getter: the first caller builds the DAO, and every later call returns that
   * same instance.
   */
  @Override
  public CategoryDao daoCategory() {
    // Fast path without locking. It relies on the field being volatile.
    if (categoryDao != null) {
      return categoryDao;
    } else {
      // Locks on the database object itself, which the other three DAO getters also use. A first
      // call to one getter briefly waits if another getter is building its DAO.
      synchronized(this) {
        // The second check stops two threads that both saw null from creating two DAOs. The loser
        // returns the winner's instance.
        if(categoryDao == null) {
          categoryDao = new CategoryDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Same lazy scheme as daoCategory. It returns an ExtensionCategoryDaoImpl bound to this
   * database.
   */
  @Override
  public ExtensionDao daoExtension() {
    if (extensionDao != null) {
      return extensionDao;
    } else {
      synchronized(this) {
        if(extensionDao == null) {
          extensionDao = new ExtensionCategoryDaoImpl(this);
        }
        return extensionDao;
      }
    }
  }

  /**
   * Same lazy scheme. It returns the BusinessPackageDaoImpl stored in businessPackageDao.
   */
  @Override
  public BusinessPackageDao daoPackage() {
    if (businessPackageDao != null) {
      return businessPackageDao;
    } else {
      synchronized(this) {
        if(businessPackageDao == null) {
          businessPackageDao = new BusinessPackageDaoImpl(this);
        }
        return businessPackageDao;
      }
    }
  }

  /**
   * Same lazy scheme. It returns the ResourceContentDaoImpl stored in resourceDao.
   */
  @Override
  public ResourceDao daoResource() {
    if (resourceDao != null) {
      return resourceDao;
    } else {
      synchronized(this) {
        if(resourceDao == null) {
          resourceDao = new ResourceContentDaoImpl(this);
        }
        return resourceDao;
      }
    }
  }

  /**
   * No automatic migrations are declared, so the specs map is ignored and any version change
   * relies on migrations or destructive fallback set in the builder.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList with no arguments returns a fixed-size empty list. Adding to it throws
    // UnsupportedOperationException.
    return Arrays.asList();
  }

  /**
   * Returns a new, empty, mutable set on every call, since no auto-migration needs a spec class.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for. The database
   * uses this to connect those DAOs with converter instances given to the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The key is the interface type the DAO getters return, and the value comes from the
    // implementation's static list. Adding a DAO means adding a matching entry here.
    _typeConvertersMap.put(BusinessPackageDao.class, BusinessPackageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtensionDao.class, ExtensionCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ResourceDao.class, ResourceContentDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
