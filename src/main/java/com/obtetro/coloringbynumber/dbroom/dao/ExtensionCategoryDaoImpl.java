/*
 * Writes, deletes and reads extension-category rows in a Room SQLite database, and joins each row
 * it reads with its business package and that package's resource contents. Inserts and deletes
 * each run in one transaction per call, through two statement adapters built in the constructor.
 * queryExtensionRelations selects one category's rows and collects their packageId values. It
 * passes them to a helper that loads BeanBusinessPackageInfo rows by id, which in turn passes
 * those ids to a second helper that loads BeanResourceContentInfo rows by businessPackageId. Both
 * helpers fill a caller-owned ArrayMap keyed by id, split oversized key sets by calling
 * themselves, and run inside the read's single transaction.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotInfo;
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanBusinessRelationResourceContent;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanExtensionRelationBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Holds one RoomDatabase and two reusable write adapters, and every method works through that
 * database. The two private fetch helpers are reached only from queryExtensionRelations, so their
 * cursors and maps live for the length of one read. One source of the unchecked warnings is the
 * cast made when a batch map is copied back into its parent map.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtensionCategoryDaoImpl implements ExtensionDao {
  // Shared by all reads and writes here. Each method that begins a transaction on it also ends
  // that transaction in a finally block, so a call that throws leaves none open.
  private final RoomDatabase __db;

  // Writes whole BeanExtensionCategoryInfo objects. It is built once in the constructor and reused
  // for every insertExtensions call.
  private final EntityInsertionAdapter<BeanExtensionCategoryInfo> __insertionAdapterOfBeanExtensionCategoryInfo;

  // Deletes by id only; the other fields of the entities passed in play no part in matching rows.
  private final EntityDeletionOrUpdateAdapter<BeanExtensionCategoryInfo> __deletionAdapterOfBeanExtensionCategoryInfo;

  // Both adapters are created against the same database instance that the read methods use, so
  // writes and reads share one database and its transactions.
  public ExtensionCategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeanExtensionCategoryInfo = new EntityInsertionAdapter<BeanExtensionCategoryInfo>(__db) {
      @Override
      public String createQuery() {
        // SQLite's OR REPLACE means that when a new row collides with an existing one on a primary
        // key or unique constraint, the old row is removed first. Re-inserting an entity with a
        // known id therefore overwrites it instead of failing. The 24 columns listed here fix the
        // placeholder positions that bind fills, in this exact order.
        return "INSERT OR REPLACE INTO `BeanExtensionCategoryInfo` (`id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`location`,`categoryId`,`packageId`,`sequence`,`onlineStatus`,`relationType`,`description`,`showVersion`,`bizType`,`isFirst`,`numberOfIssues`,`startDate`,`endDate`,`startDateTimeStamp`,`activeDate`,`activeTimeStamp`,`extraSequence`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 24 from one entity, in the column order of the INSERT text. Adding
      // or moving a column means changing both that list and every index here. Nullable getters
      // bind NULL when they have no value, while startDateTimeStamp, activeTimeStamp and
      // extraSequence are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt,
          BeanExtensionCategoryInfo value) {
        // Every nullable field follows this pattern: a null value is written as SQL NULL through
        // bindNull instead of being passed to the typed bind call.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreator());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateTime());
        }
        if (value.getUpdater() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdater());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        // deleted, sequence and onlineStatus are unboxed and stored as integers through bindLong,
        // and the read paths read them back with getInt. The category query filters on deleted = 0
        // and onlineStatus = 1, and a NULL compared with = is never true, so a row stored with
        // NULL in either column is never returned by that query.
        if (value.getDeleted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDeleted());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProjectId());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocation());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPackageId());
        }
        if (value.getSequence() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getSequence());
        }
        if (value.getOnlineStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getOnlineStatus());
        }
        if (value.getRelationType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRelationType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        if (value.getShowVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShowVersion());
        }
        if (value.getBizType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBizType());
        }
        // isFirst is stored as text, and the category query reads it back with getString, so it
        // round-trips as the same string rather than as a number.
        if (value.isFirst() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.isFirst());
        }
        if (value.getNumberOfIssues() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNumberOfIssues());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getEndDate());
        }
        // Position 21 has no null branch, and neither do positions 23 and 24 below: each value is
        // bound through bindLong, which takes a primitive. Rows written through this adapter
        // therefore never hold NULL in those three columns.
        stmt.bindLong(21, value.getStartDateTimeStamp());
        if (value.getActiveDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getActiveDate());
        }
        stmt.bindLong(23, value.getActiveTimeStamp());
        stmt.bindLong(24, value.getExtraSequence());
      }
    };
    // Removes the rows whose id equals the entity's id. deleteExtensions uses it through
    // handleMultiple.
    this.__deletionAdapterOfBeanExtensionCategoryInfo = new EntityDeletionOrUpdateAdapter<BeanExtensionCategoryInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BeanExtensionCategoryInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          BeanExtensionCategoryInfo value) {
        // In SQL, id = NULL is never true, so an entity with a null id binds NULL here and deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  // Loads the BeanBusinessPackageInfo rows whose id is a key of _map, together with each package's
  // resource contents. For every key that matched, it stores a new
  // BeanBusinessRelationResourceContent as that key's value. queryExtensionRelations passes all
  // values as null, so keys with no matching row stay null. The caller owns the map and reads the
  // results from it after this returns.
  private void __fetchRelationshipBeanBusinessPackageInfoAscomObtetroColoringbynumberBeanBeanPackageSnapshotInfo(
      final ArrayMap<String, BeanBusinessRelationResourceContent> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, so the method returns before any SQL is built or
    // run, and the map is left unchanged.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query in batches that fit the SQLite bind parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are copied in map order into a fresh inner map of at most MAX_BIND_PARAMETER_CNT
      // entries. Each full batch is resolved by a recursive call, which takes the single-query
      // path because its size is within the limit. For example, with a limit of 999 and 2,100
      // keys, the calls cover 999, 999 and then 102 keys; the last batch goes through the
      // remainder check after the loop.
      ArrayMap<String, BeanBusinessRelationResourceContent> _tmpInnerMap = new ArrayMap<String, BeanBusinessRelationResourceContent>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Only the key is copied, paired with a null value. This helper writes its results into
        // the map it is given, so the batch's results land in the inner map and are copied back
        // afterwards.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBeanBusinessPackageInfoAscomObtetroColoringbynumberBeanBeanPackageSnapshotInfo(_tmpInnerMap);
          // Copies the batch's results into the caller's map. Keys that matched get their new
          // relation, and keys that did not are overwritten with the null they were copied with.
          _map.putAll((Map<String, BeanBusinessRelationResourceContent>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, BeanBusinessRelationResourceContent>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Resolves the final partial batch. When the key count is an exact multiple of the limit,
      // _tmpIndex is already 0 here, so no further query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipBeanBusinessPackageInfoAscomObtetroColoringbynumberBeanBeanPackageSnapshotInfo(_tmpInnerMap);
        _map.putAll((Map<String, BeanBusinessRelationResourceContent>) _tmpInnerMap);
      }
      return;
    }
    // Builds one IN query with one placeholder per key; the size check above keeps that count
    // within the bind limit. The 56 selected columns are read below by fixed position, so this
    // column list and the index constants must change together.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`packageId`,`defaultText`,`activeDate`,`includeCountry`,`excludeCountry`,`sequence`,`status`,`categoryIds`,`categoryNames`,`statusDesc`,`payType`,`platform`,`payTypeName`,`payTypeCode`,`contentType`,`timeMode`,`showVersion`,`bizType`,`code`,`resource`,`thumbnail`,`otherResource`,`versionFlag`,`save`,`complete`,`click`,`isNew`,`isForYou`,`difficultyStarLevel`,`isGuess`,`coverPicture`,`detail`,`snapshot_id`,`snapshot_creator`,`snapshot_createTime`,`snapshot_updater`,`snapshot_updateTime`,`snapshot_deleted`,`snapshot_projectId`,`snapshot_code`,`snapshot_resource`,`snapshot_thumbnail`,`snapshot_otherResource`,`snapshot_typeDesc`,`snapshot_type`,`snapshot_version`,`snapshot_resourceContentIds`,`snapshot_resourceContentSnapshotList`,`snapshot_bizType` FROM `BeanBusinessPackageInfo` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends comma-separated question marks; for three keys the clause becomes IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the IN list holds the only placeholders in
    // the statement.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the key set's iteration order, starting at index 1. There are as many keys as
    // placeholders, so each ? receives exactly one key, and order has no effect on an IN match.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The copy flag is true here, where the cursor is walked twice with a rewind in between. The
    // content helper, which reads its cursor once, passes false.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Finds the key column by name. If the result has no id column, the method returns with the
      // map unchanged, and the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT list one to one. Positions 0 to 38 are the package columns,
      // and 39 to 55 are the snapshot_ columns stored in the same row.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfCreator = 1;
      final int _cursorIndexOfCreateTime = 2;
      final int _cursorIndexOfUpdater = 3;
      final int _cursorIndexOfUpdateTime = 4;
      final int _cursorIndexOfDeleted = 5;
      final int _cursorIndexOfProjectId = 6;
      final int _cursorIndexOfPackageId = 7;
      final int _cursorIndexOfDefaultText = 8;
      final int _cursorIndexOfActiveDate = 9;
      final int _cursorIndexOfIncludeCountry = 10;
      final int _cursorIndexOfExcludeCountry = 11;
      final int _cursorIndexOfSequence = 12;
      final int _cursorIndexOfStatus = 13;
      final int _cursorIndexOfCategoryIds = 14;
      final int _cursorIndexOfCategoryNames = 15;
      final int _cursorIndexOfStatusDesc = 16;
      final int _cursorIndexOfPayType = 17;
      final int _cursorIndexOfPlatform = 18;
      final int _cursorIndexOfPayTypeName = 19;
      final int _cursorIndexOfPayTypeCode = 20;
      final int _cursorIndexOfContentType = 21;
      final int _cursorIndexOfTimeMode = 22;
      final int _cursorIndexOfShowVersion = 23;
      final int _cursorIndexOfBizType = 24;
      final int _cursorIndexOfCode = 25;
      final int _cursorIndexOfResource = 26;
      final int _cursorIndexOfThumbnail1 = 27;
      final int _cursorIndexOfOtherResource = 28;
      final int _cursorIndexOfVersionFlag = 29;
      final int _cursorIndexOfSave = 30;
      final int _cursorIndexOfComplete = 31;
      final int _cursorIndexOfClick = 32;
      final int _cursorIndexOfIsNew = 33;
      final int _cursorIndexOfIsForYou = 34;
      final int _cursorIndexOfDifficultyStarLevel = 35;
      final int _cursorIndexOfIsGuess = 36;
      final int _cursorIndexOfCoverPicture = 37;
      final int _cursorIndexOfDetail = 38;
      final int _cursorIndexOfId_1 = 39;
      final int _cursorIndexOfCreator_1 = 40;
      final int _cursorIndexOfCreateTime_1 = 41;
      final int _cursorIndexOfUpdater_1 = 42;
      final int _cursorIndexOfUpdateTime_1 = 43;
      final int _cursorIndexOfDeleted_1 = 44;
      final int _cursorIndexOfProjectId_1 = 45;
      final int _cursorIndexOfCode_1 = 46;
      final int _cursorIndexOfResource_1 = 47;
      final int _cursorIndexOfThumbnail_1 = 48;
      final int _cursorIndexOfOtherResource_1 = 49;
      // The three locals named StatusDesc_1, PayType_1 and Platform_1 are read by position, so
      // they hold snapshot_typeDesc, snapshot_type and snapshot_version respectively. The snapshot
      // constructor receives them in that order.
      final int _cursorIndexOfStatusDesc_1 = 50;
      final int _cursorIndexOfPayType_1 = 51;
      final int _cursorIndexOfPlatform_1 = 52;
      final int _cursorIndexOfResourceContentIds = 53;
      final int _cursorIndexOfResourceContentSnapshotList = 54;
      final int _cursorIndexOfBizType_1 = 55;
      // Maps each package id to the list its resource contents will be added to. The lists are
      // created before the content fetch runs, so that helper can append into them directly.
      final ArrayMap<String, ArrayList<BeanResourceContentInfo>> _collectionResourceContents = new ArrayMap<String, ArrayList<BeanResourceContentInfo>>();
      // The first pass collects distinct package ids. A repeated id reuses the list already
      // created, so each id appears once in the key set sent to the content query.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<BeanResourceContentInfo> _tmpResourceContentsCollection = _collectionResourceContents.get(_tmpKey);
          if (_tmpResourceContentsCollection == null) {
            _tmpResourceContentsCollection = new ArrayList<BeanResourceContentInfo>();
            _collectionResourceContents.put(_tmpKey, _tmpResourceContentsCollection);
          }
        }
      }
      // Rewinds to before the first row so that the second pass starts again from row 0 once the
      // content lists are filled.
      _cursor.moveToPosition(-1);
      // Must run between the two passes. The second pass pairs each package with its list from
      // _collectionResourceContents, so those lists need to be complete before any relation object
      // is built.
      __fetchRelationshipContentWithResourceAscomObtetroColoringbynumberBeanBeanResourceContentInfo(_collectionResourceContents);
      // The second pass builds one relation per row. The only column named id is the first one, so
      // the key read here is the same value used below to look up the content list.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
          // Only ids already present in the caller's map are written, so a row can update an
          // existing key but never adds a new one.
          if (_map.containsKey(_tmpKey_1)) {
            final BeanBusinessPackageInfo _tmpFirst;
            // The package object is null only when all 56 columns are NULL. Rows come from id IN
            // (...), and NULL never matches in an IN test. So when the keys are non-null, as
            // queryExtensionRelations supplies them, id is non-null and every row reached takes
            // the else branch.
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail1) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfCoverPicture) && _cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfStatusDesc_1) && _cursor.isNull(_cursorIndexOfPayType_1) && _cursor.isNull(_cursorIndexOfPlatform_1) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
              _tmpFirst = null;
            } else {
              final BeanPackageSnapshotInfo _tmpPackageSnapshot;
              // The stored snapshot is null when all 17 snapshot_ columns are NULL. A package with
              // no stored snapshot therefore gets a null packageSnapshot rather than an object
              // full of nulls.
              if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfStatusDesc_1) && _cursor.isNull(_cursorIndexOfPayType_1) && _cursor.isNull(_cursorIndexOfPlatform_1) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
                _tmpPackageSnapshot = null;
              } else {
                final String _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                }
                final String _tmpCreator_1;
                if (_cursor.isNull(_cursorIndexOfCreator_1)) {
                  _tmpCreator_1 = null;
                } else {
                  _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator_1);
                }
                final String _tmpCreateTime_1;
                if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                  _tmpCreateTime_1 = null;
                } else {
                  _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime_1);
                }
                final String _tmpUpdater_1;
                if (_cursor.isNull(_cursorIndexOfUpdater_1)) {
                  _tmpUpdater_1 = null;
                } else {
                  _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater_1);
                }
                final String _tmpUpdateTime_1;
                if (_cursor.isNull(_cursorIndexOfUpdateTime_1)) {
                  _tmpUpdateTime_1 = null;
                } else {
                  _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime_1);
                }
                final Integer _tmpDeleted_1;
                if (_cursor.isNull(_cursorIndexOfDeleted_1)) {
                  _tmpDeleted_1 = null;
                } else {
                  _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1);
                }
                final String _tmpProjectId_1;
                if (_cursor.isNull(_cursorIndexOfProjectId_1)) {
                  _tmpProjectId_1 = null;
                } else {
                  _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId_1);
                }
                final String _tmpCode_1;
                if (_cursor.isNull(_cursorIndexOfCode_1)) {
                  _tmpCode_1 = null;
                } else {
                  _tmpCode_1 = _cursor.getString(_cursorIndexOfCode_1);
                }
                final String _tmpResource_1;
                if (_cursor.isNull(_cursorIndexOfResource_1)) {
                  _tmpResource_1 = null;
                } else {
                  _tmpResource_1 = _cursor.getString(_cursorIndexOfResource_1);
                }
                final String _tmpThumbnail_1;
                if (_cursor.isNull(_cursorIndexOfThumbnail_1)) {
                  _tmpThumbnail_1 = null;
                } else {
                  _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail_1);
                }
                final String _tmpOtherResource_1;
                if (_cursor.isNull(_cursorIndexOfOtherResource_1)) {
                  _tmpOtherResource_1 = null;
                } else {
                  _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource_1);
                }
                final String _tmpStatusDesc_1;
                if (_cursor.isNull(_cursorIndexOfStatusDesc_1)) {
                  _tmpStatusDesc_1 = null;
                } else {
                  _tmpStatusDesc_1 = _cursor.getString(_cursorIndexOfStatusDesc_1);
                }
                final String _tmpPayType_1;
                if (_cursor.isNull(_cursorIndexOfPayType_1)) {
                  _tmpPayType_1 = null;
                } else {
                  _tmpPayType_1 = _cursor.getString(_cursorIndexOfPayType_1);
                }
                final String _tmpPlatform_1;
                if (_cursor.isNull(_cursorIndexOfPlatform_1)) {
                  _tmpPlatform_1 = null;
                } else {
                  _tmpPlatform_1 = _cursor.getString(_cursorIndexOfPlatform_1);
                }
                final String _tmpResourceContentIds;
                if (_cursor.isNull(_cursorIndexOfResourceContentIds)) {
                  _tmpResourceContentIds = null;
                } else {
                  _tmpResourceContentIds = _cursor.getString(_cursorIndexOfResourceContentIds);
                }
                final String _tmpResourceContentSnapshotList;
                if (_cursor.isNull(_cursorIndexOfResourceContentSnapshotList)) {
                  _tmpResourceContentSnapshotList = null;
                } else {
                  _tmpResourceContentSnapshotList = _cursor.getString(_cursorIndexOfResourceContentSnapshotList);
                }
                final String _tmpBizType_1;
                if (_cursor.isNull(_cursorIndexOfBizType_1)) {
                  _tmpBizType_1 = null;
                } else {
                  _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType_1);
                }
                // Snapshot fields are passed through the constructor in SELECT column order, while
                // the package object below is filled through setters. The argument order here must
                // match the BeanPackageSnapshotInfo constructor's parameter order.
                _tmpPackageSnapshot = new BeanPackageSnapshotInfo(_tmpId_1,_tmpCreator_1,_tmpCreateTime_1,_tmpUpdater_1,_tmpUpdateTime_1,_tmpDeleted_1,_tmpProjectId_1,_tmpCode_1,_tmpResource_1,_tmpThumbnail_1,_tmpOtherResource_1,_tmpStatusDesc_1,_tmpPayType_1,_tmpPlatform_1,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType_1);
              }
              _tmpFirst = new BeanBusinessPackageInfo();
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmpFirst.setId(_tmpId);
              final String _tmpCreator;
              if (_cursor.isNull(_cursorIndexOfCreator)) {
                _tmpCreator = null;
              } else {
                _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
              }
              _tmpFirst.setCreator(_tmpCreator);
              final String _tmpCreateTime;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmpCreateTime = null;
              } else {
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
              }
              _tmpFirst.setCreateTime(_tmpCreateTime);
              final String _tmpUpdater;
              if (_cursor.isNull(_cursorIndexOfUpdater)) {
                _tmpUpdater = null;
              } else {
                _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
              }
              _tmpFirst.setUpdater(_tmpUpdater);
              final String _tmpUpdateTime;
              if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                _tmpUpdateTime = null;
              } else {
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
              }
              _tmpFirst.setUpdateTime(_tmpUpdateTime);
              final Integer _tmpDeleted;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmpDeleted = null;
              } else {
                _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
              }
              _tmpFirst.setDeleted(_tmpDeleted);
              final String _tmpProjectId;
              if (_cursor.isNull(_cursorIndexOfProjectId)) {
                _tmpProjectId = null;
              } else {
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
              }
              _tmpFirst.setProjectId(_tmpProjectId);
              final String _tmpPackageId;
              if (_cursor.isNull(_cursorIndexOfPackageId)) {
                _tmpPackageId = null;
              } else {
                _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
              }
              _tmpFirst.setPackageId(_tmpPackageId);
              final String _tmpDefaultText;
              if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                _tmpDefaultText = null;
              } else {
                _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
              }
              _tmpFirst.setDefaultText(_tmpDefaultText);
              final String _tmpActiveDate;
              if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                _tmpActiveDate = null;
              } else {
                _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
              }
              _tmpFirst.setActiveDate(_tmpActiveDate);
              final String _tmpIncludeCountry;
              if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                _tmpIncludeCountry = null;
              } else {
                _tmpIncludeCountry = _cursor.getString(_cursorIndexOfIncludeCountry);
              }
              _tmpFirst.setIncludeCountry(_tmpIncludeCountry);
              final String _tmpExcludeCountry;
              if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                _tmpExcludeCountry = null;
              } else {
                _tmpExcludeCountry = _cursor.getString(_cursorIndexOfExcludeCountry);
              }
              _tmpFirst.setExcludeCountry(_tmpExcludeCountry);
              final Integer _tmpSequence;
              if (_cursor.isNull(_cursorIndexOfSequence)) {
                _tmpSequence = null;
              } else {
                _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
              }
              _tmpFirst.setSequence(_tmpSequence);
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
              _tmpFirst.setStatus(_tmpStatus);
              final String _tmpCategoryIds;
              if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                _tmpCategoryIds = null;
              } else {
                _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
              }
              _tmpFirst.setCategoryIds(_tmpCategoryIds);
              final String _tmpCategoryNames;
              if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                _tmpCategoryNames = null;
              } else {
                _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
              }
              _tmpFirst.setCategoryNames(_tmpCategoryNames);
              final String _tmpStatusDesc;
              if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                _tmpStatusDesc = null;
              } else {
                _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
              }
              _tmpFirst.setStatusDesc(_tmpStatusDesc);
              final String _tmpPayType;
              if (_cursor.isNull(_cursorIndexOfPayType)) {
                _tmpPayType = null;
              } else {
                _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
              }
              _tmpFirst.setPayType(_tmpPayType);
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              }
              _tmpFirst.setPlatform(_tmpPlatform);
              final String _tmpPayTypeName;
              if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                _tmpPayTypeName = null;
              } else {
                _tmpPayTypeName = _cursor.getString(_cursorIndexOfPayTypeName);
              }
              _tmpFirst.setPayTypeName(_tmpPayTypeName);
              final String _tmpPayTypeCode;
              if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                _tmpPayTypeCode = null;
              } else {
                _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
              }
              _tmpFirst.setPayTypeCode(_tmpPayTypeCode);
              final String _tmpContentType;
              if (_cursor.isNull(_cursorIndexOfContentType)) {
                _tmpContentType = null;
              } else {
                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
              }
              _tmpFirst.setContentType(_tmpContentType);
              final String _tmpTimeMode;
              if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                _tmpTimeMode = null;
              } else {
                _tmpTimeMode = _cursor.getString(_cursorIndexOfTimeMode);
              }
              _tmpFirst.setTimeMode(_tmpTimeMode);
              final String _tmpShowVersion;
              if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                _tmpShowVersion = null;
              } else {
                _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
              }
              _tmpFirst.setShowVersion(_tmpShowVersion);
              final String _tmpBizType;
              if (_cursor.isNull(_cursorIndexOfBizType)) {
                _tmpBizType = null;
              } else {
                _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
              }
              _tmpFirst.setBizType(_tmpBizType);
              final String _tmpCode;
              if (_cursor.isNull(_cursorIndexOfCode)) {
                _tmpCode = null;
              } else {
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
              }
              _tmpFirst.setCode(_tmpCode);
              final String _tmpResource;
              if (_cursor.isNull(_cursorIndexOfResource)) {
                _tmpResource = null;
              } else {
                _tmpResource = _cursor.getString(_cursorIndexOfResource);
              }
              _tmpFirst.setResource(_tmpResource);
              final String _tmpThumbnail;
              if (_cursor.isNull(_cursorIndexOfThumbnail1)) {
                _tmpThumbnail = null;
              } else {
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail1);
              }
              _tmpFirst.setThumbnail(_tmpThumbnail);
              final String _tmpOtherResource;
              if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                _tmpOtherResource = null;
              } else {
                _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource);
              }
              _tmpFirst.setOtherResource(_tmpOtherResource);
              final String _tmpVersionFlag;
              if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                _tmpVersionFlag = null;
              } else {
                _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
              }
              _tmpFirst.setVersionFlag(_tmpVersionFlag);
              // save, complete, click, isNew, isForYou and isGuess are read as plain ints with no
              // null branch, unlike the nullable columns around them.
              final int _tmpSave;
              _tmpSave = _cursor.getInt(_cursorIndexOfSave);
              _tmpFirst.setSave(_tmpSave);
              final int _tmpComplete;
              _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
              _tmpFirst.setComplete(_tmpComplete);
              final int _tmpClick;
              _tmpClick = _cursor.getInt(_cursorIndexOfClick);
              _tmpFirst.setClick(_tmpClick);
              final int _tmpIsNew;
              _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
              _tmpFirst.setIsNew(_tmpIsNew);
              final int _tmpIsForYou;
              _tmpIsForYou = _cursor.getInt(_cursorIndexOfIsForYou);
              _tmpFirst.setIsForYou(_tmpIsForYou);
              final String _tmpDifficultyStarLevel;
              if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                _tmpDifficultyStarLevel = null;
              } else {
                _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
              }
              _tmpFirst.setDifficultyStarLevel(_tmpDifficultyStarLevel);
              final int _tmpIsGuess;
              _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
              _tmpFirst.setIsGuess(_tmpIsGuess);
              final String _tmpCoverPicture;
              if (_cursor.isNull(_cursorIndexOfCoverPicture)) {
                _tmpCoverPicture = null;
              } else {
                _tmpCoverPicture = _cursor.getString(_cursorIndexOfCoverPicture);
              }
              _tmpFirst.setCoverPicture(_tmpCoverPicture);
              final String _tmpDetail;
              if (_cursor.isNull(_cursorIndexOfDetail)) {
                _tmpDetail = null;
              } else {
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
              }
              _tmpFirst.setDetail(_tmpDetail);
              _tmpFirst.setPackageSnapshot(_tmpPackageSnapshot);
            }
            final ArrayList<BeanResourceContentInfo> _tmpSecond;
            // The content list is looked up by the same id. The first pass created a list for
            // every non-null id, so this lookup misses only when id is NULL.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
              _tmpSecond = _collectionResourceContents.get(_tmpKey_2);
            } else {
              _tmpSecond = null;
            }
            // Either way the relation holds a non-null list, which is empty when the package has
            // no content rows.
            if (_tmpSecond == null) {
              _map.put(_tmpKey_1,new BeanBusinessRelationResourceContent(_tmpFirst,new ArrayList<BeanResourceContentInfo>()));
            } else {
              _map.put(_tmpKey_1,new BeanBusinessRelationResourceContent(_tmpFirst,_tmpSecond));
            }
          }
        }
      }
    } finally {
      // Closes the cursor on every exit path, including the early return when the id column is
      // missing and any exception thrown by the nested fetch.
      _cursor.close();
    }
  }

  // Appends BeanResourceContentInfo objects to the list stored under their businessPackageId in
  // _map. The lists are filled in place, so the caller sees the rows through the same list objects
  // it put in. Keys with no matching rows keep their lists unchanged, which means empty lists stay
  // empty when the caller created them that way.
  private void __fetchRelationshipContentWithResourceAscomObtetroColoringbynumberBeanBeanResourceContentInfo(
      final ArrayMap<String, ArrayList<BeanResourceContentInfo>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means nothing to append, so the method returns before any query runs.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query in batches that fit the SQLite bind parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Unlike in the package helper, each batch entry keeps the caller's own list as its value.
      // The recursive call therefore appends straight into those lists, and nothing needs to be
      // copied back into _map after each batch.
      ArrayMap<String, ArrayList<BeanResourceContentInfo>> _tmpInnerMap = new ArrayMap<String, ArrayList<BeanResourceContentInfo>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipContentWithResourceAscomObtetroColoringbynumberBeanBeanResourceContentInfo(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<BeanResourceContentInfo>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipContentWithResourceAscomObtetroColoringbynumberBeanBeanResourceContentInfo(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects by businessPackageId rather than id, so one key can match many rows, and each match
    // becomes one appended item. The 44 columns are read below by fixed position, with positions
    // 25 to 43 holding the contentSnapshot_ columns.
    _stringBuilder.append("SELECT `id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`businessPackageId`,`packageId`,`contentId`,`sequence`,`payTypeCode`,`payType`,`defaultText`,`extInfo`,`bizType`,`projectId`,`code`,`resource`,`thumbnail`,`otherResource`,`deleteFlag`,`caiZhiMoShi`,`caiZhiMoShiDesc`,`status`,`isGuess`,`contentSnapshot_id`,`contentSnapshot_creator`,`contentSnapshot_createTime`,`contentSnapshot_updater`,`contentSnapshot_updateTime`,`contentSnapshot_deleted`,`contentSnapshot_projectId`,`contentSnapshot_code`,`contentSnapshot_resource`,`contentSnapshot_thumbnail`,`contentSnapshot_otherResource`,`contentSnapshot_version`,`contentSnapshot_type`,`contentSnapshot_innerTag`,`contentSnapshot_copyright`,`contentSnapshot_aiPath`,`contentSnapshot_psdPath`,`contentSnapshot_resourceWidth`,`contentSnapshot_resourceHeight` FROM `BeanResourceContentInfo` WHERE `businessPackageId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // This cursor is read in a single forward pass, so no rewind or second walk follows.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key is businessPackageId, at position 6 of the SELECT list. If that column is missing,
      // nothing is appended, and the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "businessPackageId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfCreator = 1;
      final int _cursorIndexOfCreateTime = 2;
      final int _cursorIndexOfUpdater = 3;
      final int _cursorIndexOfUpdateTime = 4;
      final int _cursorIndexOfDeleted = 5;
      final int _cursorIndexOfBusinessPackageId = 6;
      final int _cursorIndexOfPackageId = 7;
      final int _cursorIndexOfContentId = 8;
      final int _cursorIndexOfSequence = 9;
      final int _cursorIndexOfPayTypeCode = 10;
      final int _cursorIndexOfPayType = 11;
      final int _cursorIndexOfDefaultText = 12;
      final int _cursorIndexOfExtInfo = 13;
      final int _cursorIndexOfBizType = 14;
      final int _cursorIndexOfProjectId = 15;
      final int _cursorIndexOfCode = 16;
      final int _cursorIndexOfResource = 17;
      final int _cursorIndexOfThumbnail = 18;
      final int _cursorIndexOfOtherResource = 19;
      final int _cursorIndexOfDeleteFlag = 20;
      final int _cursorIndexOfCaiZhiMoShi = 21;
      final int _cursorIndexOfCaiZhiMoShiDesc = 22;
      final int _cursorIndexOfStatus = 23;
      final int _cursorIndexOfIsGuess = 24;
      final int _cursorIndexOfId_1 = 25;
      final int _cursorIndexOfCreator_1 = 26;
      final int _cursorIndexOfCreateTime_1 = 27;
      final int _cursorIndexOfUpdater_1 = 28;
      final int _cursorIndexOfUpdateTime_1 = 29;
      final int _cursorIndexOfDeleted_1 = 30;
      final int _cursorIndexOfProjectId_1 = 31;
      final int _cursorIndexOfCode_1 = 32;
      final int _cursorIndexOfResource_1 = 33;
      final int _cursorIndexOfThumbnail_1 = 34;
      final int _cursorIndexOfOtherResource_1 = 35;
      final int _cursorIndexOfVersion = 36;
      final int _cursorIndexOfType = 37;
      final int _cursorIndexOfInnerTag = 38;
      final int _cursorIndexOfCopyright = 39;
      final int _cursorIndexOfAiPath = 40;
      final int _cursorIndexOfPsdPath = 41;
      final int _cursorIndexOfResourceWidth = 42;
      final int _cursorIndexOfResourceHeight = 43;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A row whose key has no list in _map is skipped, so this helper never creates lists of
          // its own.
          final ArrayList<BeanResourceContentInfo> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final BeanContentSnapshotInfo _tmpContentSnapshot;
            // The content snapshot is null when all 19 contentSnapshot_ columns are NULL.
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfInnerTag) && _cursor.isNull(_cursorIndexOfCopyright) && _cursor.isNull(_cursorIndexOfAiPath) && _cursor.isNull(_cursorIndexOfPsdPath) && _cursor.isNull(_cursorIndexOfResourceWidth) && _cursor.isNull(_cursorIndexOfResourceHeight)) {
              _tmpContentSnapshot = null;
            } else {
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpCreator_1;
              if (_cursor.isNull(_cursorIndexOfCreator_1)) {
                _tmpCreator_1 = null;
              } else {
                _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator_1);
              }
              final String _tmpCreateTime_1;
              if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                _tmpCreateTime_1 = null;
              } else {
                _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime_1);
              }
              final String _tmpUpdater_1;
              if (_cursor.isNull(_cursorIndexOfUpdater_1)) {
                _tmpUpdater_1 = null;
              } else {
                _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater_1);
              }
              final String _tmpUpdateTime_1;
              if (_cursor.isNull(_cursorIndexOfUpdateTime_1)) {
                _tmpUpdateTime_1 = null;
              } else {
                _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime_1);
              }
              final Integer _tmpDeleted_1;
              if (_cursor.isNull(_cursorIndexOfDeleted_1)) {
                _tmpDeleted_1 = null;
              } else {
                _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1);
              }
              final String _tmpProjectId_1;
              if (_cursor.isNull(_cursorIndexOfProjectId_1)) {
                _tmpProjectId_1 = null;
              } else {
                _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId_1);
              }
              final String _tmpCode_1;
              if (_cursor.isNull(_cursorIndexOfCode_1)) {
                _tmpCode_1 = null;
              } else {
                _tmpCode_1 = _cursor.getString(_cursorIndexOfCode_1);
              }
              final String _tmpResource_1;
              if (_cursor.isNull(_cursorIndexOfResource_1)) {
                _tmpResource_1 = null;
              } else {
                _tmpResource_1 = _cursor.getString(_cursorIndexOfResource_1);
              }
              final String _tmpThumbnail_1;
              if (_cursor.isNull(_cursorIndexOfThumbnail_1)) {
                _tmpThumbnail_1 = null;
              } else {
                _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail_1);
              }
              final String _tmpOtherResource_1;
              if (_cursor.isNull(_cursorIndexOfOtherResource_1)) {
                _tmpOtherResource_1 = null;
              } else {
                _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource_1);
              }
              final String _tmpVersion;
              if (_cursor.isNull(_cursorIndexOfVersion)) {
                _tmpVersion = null;
              } else {
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
              }
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              final String _tmpInnerTag;
              if (_cursor.isNull(_cursorIndexOfInnerTag)) {
                _tmpInnerTag = null;
              } else {
                _tmpInnerTag = _cursor.getString(_cursorIndexOfInnerTag);
              }
              final Integer _tmpCopyright;
              if (_cursor.isNull(_cursorIndexOfCopyright)) {
                _tmpCopyright = null;
              } else {
                _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
              }
              final String _tmpAiPath;
              if (_cursor.isNull(_cursorIndexOfAiPath)) {
                _tmpAiPath = null;
              } else {
                _tmpAiPath = _cursor.getString(_cursorIndexOfAiPath);
              }
              final String _tmpPsdPath;
              if (_cursor.isNull(_cursorIndexOfPsdPath)) {
                _tmpPsdPath = null;
              } else {
                _tmpPsdPath = _cursor.getString(_cursorIndexOfPsdPath);
              }
              final Float _tmpResourceWidth;
              if (_cursor.isNull(_cursorIndexOfResourceWidth)) {
                _tmpResourceWidth = null;
              } else {
                _tmpResourceWidth = _cursor.getFloat(_cursorIndexOfResourceWidth);
              }
              final Float _tmpResourceHeight;
              if (_cursor.isNull(_cursorIndexOfResourceHeight)) {
                _tmpResourceHeight = null;
              } else {
                _tmpResourceHeight = _cursor.getFloat(_cursorIndexOfResourceHeight);
              }
              // Arguments go in the same order as the contentSnapshot_ columns in the SELECT, from
              // id through resourceHeight.
              _tmpContentSnapshot = new BeanContentSnapshotInfo(_tmpId_1,_tmpCreator_1,_tmpCreateTime_1,_tmpUpdater_1,_tmpUpdateTime_1,_tmpDeleted_1,_tmpProjectId_1,_tmpCode_1,_tmpResource_1,_tmpThumbnail_1,_tmpOtherResource_1,_tmpVersion,_tmpType,_tmpInnerTag,_tmpCopyright,_tmpAiPath,_tmpPsdPath,_tmpResourceWidth,_tmpResourceHeight);
            }
            final BeanResourceContentInfo _item_1;
            _item_1 = new BeanResourceContentInfo();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
            final String _tmpCreator;
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null;
            } else {
              _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
            }
            _item_1.setCreator(_tmpCreator);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item_1.setCreateTime(_tmpCreateTime);
            final String _tmpUpdater;
            if (_cursor.isNull(_cursorIndexOfUpdater)) {
              _tmpUpdater = null;
            } else {
              _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
            }
            _item_1.setUpdater(_tmpUpdater);
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item_1.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpDeleted;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _item_1.setDeleted(_tmpDeleted);
            // businessPackageId is also stored on each item, so every item carries the key of the
            // list it is appended to.
            final String _tmpBusinessPackageId;
            if (_cursor.isNull(_cursorIndexOfBusinessPackageId)) {
              _tmpBusinessPackageId = null;
            } else {
              _tmpBusinessPackageId = _cursor.getString(_cursorIndexOfBusinessPackageId);
            }
            _item_1.setBusinessPackageId(_tmpBusinessPackageId);
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            _item_1.setPackageId(_tmpPackageId);
            final String _tmpContentId;
            if (_cursor.isNull(_cursorIndexOfContentId)) {
              _tmpContentId = null;
            } else {
              _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
            }
            _item_1.setContentId(_tmpContentId);
            final Integer _tmpSequence;
            if (_cursor.isNull(_cursorIndexOfSequence)) {
              _tmpSequence = null;
            } else {
              _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            }
            _item_1.setSequence(_tmpSequence);
            final String _tmpPayTypeCode;
            if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
              _tmpPayTypeCode = null;
            } else {
              _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
            }
            _item_1.setPayTypeCode(_tmpPayTypeCode);
            final String _tmpPayType;
            if (_cursor.isNull(_cursorIndexOfPayType)) {
              _tmpPayType = null;
            } else {
              _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
            }
            _item_1.setPayType(_tmpPayType);
            final String _tmpDefaultText;
            if (_cursor.isNull(_cursorIndexOfDefaultText)) {
              _tmpDefaultText = null;
            } else {
              _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
            }
            _item_1.setDefaultText(_tmpDefaultText);
            final String _tmpExtInfo;
            if (_cursor.isNull(_cursorIndexOfExtInfo)) {
              _tmpExtInfo = null;
            } else {
              _tmpExtInfo = _cursor.getString(_cursorIndexOfExtInfo);
            }
            _item_1.setExtInfo(_tmpExtInfo);
            final String _tmpBizType;
            if (_cursor.isNull(_cursorIndexOfBizType)) {
              _tmpBizType = null;
            } else {
              _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
            }
            _item_1.setBizType(_tmpBizType);
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            _item_1.setProjectId(_tmpProjectId);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            _item_1.setCode(_tmpCode);
            final String _tmpResource;
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _tmpResource = null;
            } else {
              _tmpResource = _cursor.getString(_cursorIndexOfResource);
            }
            _item_1.setResource(_tmpResource);
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            _item_1.setThumbnail(_tmpThumbnail);
            final String _tmpOtherResource;
            if (_cursor.isNull(_cursorIndexOfOtherResource)) {
              _tmpOtherResource = null;
            } else {
              _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource);
            }
            _item_1.setOtherResource(_tmpOtherResource);
            final String _tmpDeleteFlag;
            if (_cursor.isNull(_cursorIndexOfDeleteFlag)) {
              _tmpDeleteFlag = null;
            } else {
              _tmpDeleteFlag = _cursor.getString(_cursorIndexOfDeleteFlag);
            }
            _item_1.setDeleteFlag(_tmpDeleteFlag);
            final String _tmpCaiZhiMoShi;
            if (_cursor.isNull(_cursorIndexOfCaiZhiMoShi)) {
              _tmpCaiZhiMoShi = null;
            } else {
              _tmpCaiZhiMoShi = _cursor.getString(_cursorIndexOfCaiZhiMoShi);
            }
            _item_1.setCaiZhiMoShi(_tmpCaiZhiMoShi);
            final String _tmpCaiZhiMoShiDesc;
            if (_cursor.isNull(_cursorIndexOfCaiZhiMoShiDesc)) {
              _tmpCaiZhiMoShiDesc = null;
            } else {
              _tmpCaiZhiMoShiDesc = _cursor.getString(_cursorIndexOfCaiZhiMoShiDesc);
            }
            _item_1.setCaiZhiMoShiDesc(_tmpCaiZhiMoShiDesc);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item_1.setStatus(_tmpStatus);
            // isGuess is the only column of this entity read with no null check, as a plain int.
            final int _tmpIsGuess;
            _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
            _item_1.setIsGuess(_tmpIsGuess);
            _item_1.setContentSnapshot(_tmpContentSnapshot);
            // Appends in the order the cursor yields rows, so several rows sharing a
            // businessPackageId end up together in one list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // No type converters are needed because every column here maps directly to a String, Integer,
  // int, long or Float, so this returns an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns every extension row for one category, together with its business package and that
  // package's contents. The Object return type and the Continuation parameter follow the Kotlin
  // suspend calling convention. CoroutinesRoom.execute runs the Callable below and delivers the
  // list through $completion.
  @Override
  public Object queryExtensionRelations(String categoryId,
      Continuation<? super List<BeanExtensionRelationBusiness>> $completion) {
    // Only rows in the requested category with deleted = 0 and onlineStatus = 1 are returned,
    // highest sequence first. SQLite sorts NULL below any value, so under DESC the rows with a
    // NULL sequence come last.
    final String _sql = "SELECT * FROM BeanExtensionCategoryInfo WHERE categoryId = ? and deleted = 0 and onlineStatus = 1 order by sequence DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null categoryId binds SQL NULL, and categoryId = NULL is never true, so the result is an
    // empty list rather than an error.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true flag marks this work as transactional for CoroutinesRoom, and inside it the
    // Callable also begins and ends a transaction of its own.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanExtensionRelationBusiness>>() {
      @Override
      public List<BeanExtensionRelationBusiness> call() throws Exception {
        // Groups the category query and both nested fetches in one transaction.
        // setTransactionSuccessful is reached only after the whole result has been built.
        __db.beginTransaction();
        try {
          // The copy flag is true because this cursor is walked twice: once to collect package ids
          // and again to build the results.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name because SELECT * does not spell out their
            // order in the query text. A missing column throws here, whereas the fetch helpers'
            // key lookups return -1 and exit.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdater = CursorUtil.getColumnIndexOrThrow(_cursor, "updater");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
            final int _cursorIndexOfRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationType");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfShowVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "showVersion");
            final int _cursorIndexOfBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "bizType");
            final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
            final int _cursorIndexOfNumberOfIssues = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfIssues");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
            final int _cursorIndexOfActiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDate");
            final int _cursorIndexOfActiveTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimeStamp");
            final int _cursorIndexOfExtraSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "extraSequence");
            // Keys are distinct package ids with null values. The package helper replaces the null
            // with a relation for each id it finds, and ids with no package row stay null.
            final ArrayMap<String, BeanBusinessRelationResourceContent> _collectionBusinessRelation = new ArrayMap<String, BeanBusinessRelationResourceContent>();
            // In the first pass, rows with a NULL packageId add no key, and a repeated packageId
            // collapses into one key. For packageIds p1, p1 and p2, the map ends up with the two
            // keys p1 and p2, and the helper runs one IN query with two placeholders.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfPackageId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
                _collectionBusinessRelation.put(_tmpKey, null);
              }
            }
            // Rewinds so that the second pass starts from the first row again once the package
            // relations are loaded.
            _cursor.moveToPosition(-1);
            // Must run between the two passes, because the second pass only reads relations from
            // the map and issues no queries of its own.
            __fetchRelationshipBeanBusinessPackageInfoAscomObtetroColoringbynumberBeanBeanPackageSnapshotInfo(_collectionBusinessRelation);
            // Sized to the row count, since each row yields exactly one result entry, kept in the
            // query's sequence order.
            final List<BeanExtensionRelationBusiness> _result = new ArrayList<BeanExtensionRelationBusiness>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BeanExtensionCategoryInfo _tmpFirst;
              // The category object would be null only if all 24 columns were NULL. The WHERE
              // clause requires deleted = 0, so deleted is never NULL in a returned row, and no
              // returned row takes this branch.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfOnlineStatus) && _cursor.isNull(_cursorIndexOfRelationType) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfIsFirst) && _cursor.isNull(_cursorIndexOfNumberOfIssues) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfStartDateTimeStamp) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfActiveTimeStamp) && _cursor.isNull(_cursorIndexOfExtraSequence)) {
                _tmpFirst = null;
              } else {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpCreator;
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpCreator = null;
                } else {
                  _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
                }
                final String _tmpCreateTime;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
                } else {
                  _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                }
                final String _tmpUpdater;
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpUpdater = null;
                } else {
                  _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
                }
                final String _tmpUpdateTime;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime = null;
                } else {
                  _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                }
                final Integer _tmpDeleted;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpDeleted = null;
                } else {
                  _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                }
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                  _tmpLocation = null;
                } else {
                  _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                final String _tmpCategoryId;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                  _tmpCategoryId = null;
                } else {
                  _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                }
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpPackageId = null;
                } else {
                  _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                }
                final Integer _tmpSequence;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpSequence = null;
                } else {
                  _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final Integer _tmpOnlineStatus;
                if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
                  _tmpOnlineStatus = null;
                } else {
                  _tmpOnlineStatus = _cursor.getInt(_cursorIndexOfOnlineStatus);
                }
                final String _tmpRelationType;
                if (_cursor.isNull(_cursorIndexOfRelationType)) {
                  _tmpRelationType = null;
                } else {
                  _tmpRelationType = _cursor.getString(_cursorIndexOfRelationType);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpShowVersion;
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpShowVersion = null;
                } else {
                  _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
                }
                final String _tmpBizType;
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBizType = null;
                } else {
                  _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
                }
                final String _tmpIsFirst;
                if (_cursor.isNull(_cursorIndexOfIsFirst)) {
                  _tmpIsFirst = null;
                } else {
                  _tmpIsFirst = _cursor.getString(_cursorIndexOfIsFirst);
                }
                final String _tmpNumberOfIssues;
                if (_cursor.isNull(_cursorIndexOfNumberOfIssues)) {
                  _tmpNumberOfIssues = null;
                } else {
                  _tmpNumberOfIssues = _cursor.getString(_cursorIndexOfNumberOfIssues);
                }
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                  _tmpStartDate = null;
                } else {
                  _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                final String _tmpEndDate;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                  _tmpEndDate = null;
                } else {
                  _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                }
                // The two timestamps and extraSequence are read as primitives with no null branch,
                // mirroring how the insertion adapter binds them without one.
                final long _tmpStartDateTimeStamp;
                _tmpStartDateTimeStamp = _cursor.getLong(_cursorIndexOfStartDateTimeStamp);
                final String _tmpActiveDate;
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpActiveDate = null;
                } else {
                  _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
                }
                final long _tmpActiveTimeStamp;
                _tmpActiveTimeStamp = _cursor.getLong(_cursorIndexOfActiveTimeStamp);
                final int _tmpExtraSequence;
                _tmpExtraSequence = _cursor.getInt(_cursorIndexOfExtraSequence);
                // Constructor arguments follow the table's column order from id to extraSequence,
                // which is the same order as the INSERT column list.
                _tmpFirst = new BeanExtensionCategoryInfo(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpLocation,_tmpCategoryId,_tmpPackageId,_tmpSequence,_tmpOnlineStatus,_tmpRelationType,_tmpDescription,_tmpShowVersion,_tmpBizType,_tmpIsFirst,_tmpNumberOfIssues,_tmpStartDate,_tmpEndDate,_tmpStartDateTimeStamp,_tmpActiveDate,_tmpActiveTimeStamp,_tmpExtraSequence);
              }
              final BeanBusinessRelationResourceContent _tmpSecond;
              final String _tmpKey_1;
              // A row with a NULL packageId, or whose packageId had no BeanBusinessPackageInfo
              // row, gets null as its second part.
              if (!_cursor.isNull(_cursorIndexOfPackageId)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfPackageId);
                _tmpSecond = _collectionBusinessRelation.get(_tmpKey_1);
              } else {
                _tmpSecond = null;
              }
              // Rows that share a packageId receive the same relation instance from the map. A
              // change made to one row's package or content list is therefore visible through the
              // other row.
              _result.add(new BeanExtensionRelationBusiness(_tmpFirst,_tmpSecond));
            }
            // Marked successful only after the result list is complete. If anything throws before
            // this point, endTransaction rolls back and the exception propagates out of call.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor first, then returns the acquired statement to Room's query pool.
            // Both steps happen whether the reads succeed or throw.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction on every path, and it commits only if setTransactionSuccessful
          // ran.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes the whole list in one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row written earlier in the call. An empty list
  // opens and commits a transaction that writes nothing.
  @Override
  public void insertExtensions(List<BeanExtensionCategoryInfo> extensions) {
    // Checks that the caller is not inside a suspending Room transaction before this blocking one
    // begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is bound through the adapter's bind method and run as INSERT OR REPLACE, so an
      // entity that collides with an existing row replaces it.
      __insertionAdapterOfBeanExtensionCategoryInfo.insert(extensions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows matching each entity's id in one transaction. If any single deletion throws,
  // every deletion made in this call is rolled back.
  @Override
  public void deleteExtensions(List<BeanExtensionCategoryInfo> extensions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity, and its count of removed rows is
      // discarded. Entities with no matching row, or with a null id, therefore pass without any
      // error.
      __deletionAdapterOfBeanExtensionCategoryInfo.handleMultiple(extensions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
