/*
 * Reads and writes category rows in the BeanCategoryInfo table through one Room database, and
 * loads a four-level tree of related rows for the time-filtered category query. Writes go through
 * two adapters built once in the constructor, and each write call runs in its own transaction.
 * queryRelatedCategories opens a transaction, collects category ids and passes them to
 * fillExtensionCategoryRelations, which collects package ids for fillBusinessPackageRelations,
 * which in turn collects business package ids for fillResourceContents. Each helper fills a map
 * its caller created, splitting key sets above Room's bind-parameter limit into chunks, and every
 * call blocks the calling thread.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo;
import com.obtetro.coloringbynumber.bean.BeanCategoryInfo;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotInfo;
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanBusinessRelationResourceContent;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanCategoryRelationAll;
import com.obtetro.coloringbynumber.bean.beanrelation.BeanExtensionRelationBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The DAO's only state is the database and two statement adapters, all set once in the constructor
 * and never reassigned. No method caches results, so each call reads the tables afresh and returns
 * new objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDaoImpl implements CategoryDao {
  // Shared by every method: each query, transaction and adapter runs against this one database.
  // The relation helpers open no transaction of their own and rely on the one
  // queryRelatedCategories has already begun on it.
  private final RoomDatabase __db;

  // Turns one BeanCategoryInfo into one row through createQuery and bind. insertCategories is the
  // only caller, and it feeds the whole list through this adapter inside a single transaction.
  private final EntityInsertionAdapter<BeanCategoryInfo> __insertionAdapterOfBeanCategoryInfo;

  // Deletes rows by id alone. deleteCategories is its only caller, and no other field of the
  // passed objects affects which row goes.
  private final EntityDeletionOrUpdateAdapter<BeanCategoryInfo> __deletionAdapterOfBeanCategoryInfo;

  // Only stores the database and builds the two adapters; no SQL runs here. The adapters hold the
  // SQL text and prepare their statements on first use.
  public CategoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeanCategoryInfo = new EntityInsertionAdapter<BeanCategoryInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on any primary-key or
        // unique constraint deletes that row and takes its place instead of failing, so
        // re-inserting a category overwrites it. The 44 columns here are bound by position in
        // bind, so adding, removing or reordering a column means renumbering every bind call after
        // it.
        return "INSERT OR REPLACE INTO `BeanCategoryInfo` (`id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`defaultText`,`platform`,`type`,`sequence`,`status`,`bizType`,`showVersion`,`projectName`,`platformName`,`typeName`,`kkrBusinessPackageList`,`kkrExtensionCategoryList`,`pageSize`,`startDate`,`endDate`,`coverPicture`,`okPicture`,`isPereferenceTag`,`startDateTimeStamp`,`endDateTimeStamp`,`worksTotal`,`androidProductId`,`androidProProductId`,`briefIntroduction`,`updateFrequency`,`payTypeDesc`,`isBought`,`mainTitle`,`subTitle`,`background`,`activeDate`,`activeTimeStamp`,`icon`,`detail`,`hidePaintFlower`,`extraBelongTo`,`month`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanCategoryInfo value) {
        // A null id binds NULL. Whether the table accepts a NULL key depends on its schema, which
        // this statement does not check.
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
        // deleted is an Integer, unboxed and widened to a long for bindLong, so 1 binds as 1L;
        // null binds NULL. Both read queries keep only rows whose deleted equals 0, so a NULL here
        // keeps a row out of their results.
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
        if (value.getDefaultText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDefaultText());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPlatform());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        // sequence is the sort key of queryCategories, highest first. A NULL here sorts below
        // every number under SQLite's DESC ordering, so such categories come last.
        if (value.getSequence() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getSequence());
        }
        // status is bound as text. Both read queries keep only rows whose status compares equal to
        // 1, so the stored value decides whether a category is ever shown.
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        if (value.getBizType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBizType());
        }
        if (value.getShowVersion() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getShowVersion());
        }
        if (value.getProjectName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProjectName());
        }
        if (value.getPlatformName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPlatformName());
        }
        if (value.getTypeName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTypeName());
        }
        // Both list columns are kept as one text value per row. Nothing in this DAO parses them;
        // the related lists that queryRelatedCategories returns come from the
        // BeanExtensionCategoryInfo table instead.
        if (value.getKkrBusinessPackageList() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getKkrBusinessPackageList());
        }
        if (value.getKkrExtensionCategoryList() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getKkrExtensionCategoryList());
        }
        if (value.getPageSize() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPageSize());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEndDate());
        }
        if (value.getCoverPicture() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCoverPicture());
        }
        if (value.getOkPicture() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOkPicture());
        }
        // Despite the boolean-looking getter name, this value is a nullable string and is bound as
        // text, unlike isBought further down, which is a true boolean.
        if (value.isPereferenceTag() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.isPereferenceTag());
        }
        // Both time stamps are primitive longs, so they are always bound and never NULL; a
        // category that never set them stores 0. queryRelatedCategories compares
        // startDateTimeStamp against its cut-off and also sorts by it.
        stmt.bindLong(26, value.getStartDateTimeStamp());
        stmt.bindLong(27, value.getEndDateTimeStamp());
        if (value.getWorksTotal() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWorksTotal());
        }
        if (value.getAndroidProductId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getAndroidProductId());
        }
        if (value.getAndroidProProductId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAndroidProProductId());
        }
        if (value.getBriefIntroduction() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getBriefIntroduction());
        }
        if (value.getUpdateFrequency() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUpdateFrequency());
        }
        if (value.getPayTypeDesc() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPayTypeDesc());
        }
        // SQLite has no boolean type, so isBought is stored as 1 for true and 0 for false. The
        // read side turns any non-zero value back into true.
        final int _tmp;
        _tmp = value.isBought() ? 1 : 0;
        stmt.bindLong(34, _tmp);
        if (value.getMainTitle() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getMainTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSubTitle());
        }
        if (value.getBackground() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getBackground());
        }
        if (value.getActiveDate() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getActiveDate());
        }
        // activeTimeStamp is also a primitive long and is always bound, never NULL, unlike the
        // string activeDate bound just before it.
        stmt.bindLong(39, value.getActiveTimeStamp());
        if (value.getIcon() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getIcon());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getDetail());
        }
        if (value.getHidePaintFlower() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getHidePaintFlower());
        }
        if (value.getExtraBelongTo() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getExtraBelongTo());
        }
        // month is the last of the 44 placeholders. queryRelatedCategories excludes rows whose
        // month is the text 1970-01-01, and rows whose month is NULL also drop out there, because
        // a comparison with NULL is never true.
        if (value.getMonth() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getMonth());
        }
      }
    };
    // Shares the database with the insertion adapter but prepares its own statement. The
    // EntityDeletionOrUpdateAdapter type is also used for updates, but here it only issues a
    // DELETE.
    this.__deletionAdapterOfBeanCategoryInfo = new EntityDeletionOrUpdateAdapter<BeanCategoryInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row, so an object whose other fields differ from the stored row
        // still deletes it. An id that matches nothing deletes nothing and raises no error.
        return "DELETE FROM `BeanCategoryInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanCategoryInfo value) {
        // A null id binds NULL, and since id = NULL is never true in SQL, such an object deletes
        // no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  // Writes the whole list in one transaction, so either every row lands or, if any insert throws,
  // none of them do. An empty list commits a transaction that made no writes.
  @Override
  public void insertCategories(final List<BeanCategoryInfo> categoryInfoList) {
    // Room's check that this blocking call is not made from inside a suspending transaction; in
    // that case it throws before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the prepared INSERT once per element in list order. If two elements collide on a
      // unique key, OR REPLACE makes the later one win.
      __insertionAdapterOfBeanCategoryInfo.insert(categoryInfoList);
      // Reached only when every insert returned normally; marking success here is what lets
      // endTransaction commit rather than roll back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always closes. Without a prior setTransactionSuccessful, for
      // example after an exception, it rolls back every row of this call.
      __db.endTransaction();
    }
  }

  // Deletes each listed category by id inside one transaction, so a failure partway undoes the
  // earlier deletes of the same call. Related rows in other tables are not touched here.
  @Override
  public void deleteCategories(final List<BeanCategoryInfo> categoryInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element; the total number of deleted rows it
      // returns is dropped, so callers cannot tell how many ids matched.
      __deletionAdapterOfBeanCategoryInfo.handleMultiple(categoryInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns plain category rows with no related lists, and unlike queryRelatedCategories it opens
  // no transaction and applies no time or month filter.
  @Override
  public List<BeanCategoryInfo> queryCategories(final String type) {
    // A null type binds NULL, and type = NULL matches no row, so queryCategories(null) returns an
    // empty list rather than all types. Ties in sequence come back in whatever order SQLite yields
    // them.
    final String _sql = "SELECT * FROM BeanCategoryInfo WHERE type = ? and deleted = 0 and status = 1 ORDER BY sequence DESC";
    // Takes a pooled query object with room for one argument; it goes back to the pool in the
    // finally block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // A single pass over the cursor reads all the data, and no nested queries follow, so this read
    // runs outside any transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so each index is looked up by name once, before the
      // loop. If a column is missing from the table, this throws IllegalArgumentException instead
      // of returning a shorter object.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdater = CursorUtil.getColumnIndexOrThrow(_cursor, "updater");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfDefaultText = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultText");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "bizType");
      final int _cursorIndexOfShowVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "showVersion");
      final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
      final int _cursorIndexOfPlatformName = CursorUtil.getColumnIndexOrThrow(_cursor, "platformName");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfKkrBusinessPackageList = CursorUtil.getColumnIndexOrThrow(_cursor, "kkrBusinessPackageList");
      final int _cursorIndexOfKkrExtensionCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "kkrExtensionCategoryList");
      final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfCoverPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPicture");
      final int _cursorIndexOfOkPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "okPicture");
      final int _cursorIndexOfIsPereferenceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPereferenceTag");
      final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
      final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
      final int _cursorIndexOfWorksTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "worksTotal");
      final int _cursorIndexOfAndroidProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidProductId");
      final int _cursorIndexOfAndroidProProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidProProductId");
      final int _cursorIndexOfBriefIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntroduction");
      final int _cursorIndexOfUpdateFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "updateFrequency");
      final int _cursorIndexOfPayTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "payTypeDesc");
      final int _cursorIndexOfIsBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
      final int _cursorIndexOfMainTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mainTitle");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfActiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDate");
      final int _cursorIndexOfActiveTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimeStamp");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfHidePaintFlower = CursorUtil.getColumnIndexOrThrow(_cursor, "hidePaintFlower");
      final int _cursorIndexOfExtraBelongTo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraBelongTo");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      // The cursor's row count gives the list its starting size, so adding items never has to grow
      // it.
      final List<BeanCategoryInfo> _result = new ArrayList<BeanCategoryInfo>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited once, in the ORDER BY
      // order; with no rows, the loop body never runs.
      while(_cursor.moveToNext()) {
        final BeanCategoryInfo _item;
        _item = new BeanCategoryInfo();
        final String _tmpId;
        // Each nullable column is checked with isNull before it is read, so a NULL becomes a Java
        // null rather than an empty string or 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpUpdater;
        if (_cursor.isNull(_cursorIndexOfUpdater)) {
          _tmpUpdater = null;
        } else {
          _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
        }
        _item.setUpdater(_tmpUpdater);
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item.setUpdateTime(_tmpUpdateTime);
        // deleted and sequence come back as Integer through getInt, keeping NULL as null. Only the
        // primitive fields further down skip this check.
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _item.setDeleted(_tmpDeleted);
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _item.setProjectId(_tmpProjectId);
        final String _tmpDefaultText;
        if (_cursor.isNull(_cursorIndexOfDefaultText)) {
          _tmpDefaultText = null;
        } else {
          _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
        }
        _item.setDefaultText(_tmpDefaultText);
        final String _tmpPlatform;
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _tmpPlatform = null;
        } else {
          _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
        }
        _item.setPlatform(_tmpPlatform);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        }
        _item.setSequence(_tmpSequence);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpBizType;
        if (_cursor.isNull(_cursorIndexOfBizType)) {
          _tmpBizType = null;
        } else {
          _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        }
        _item.setBizType(_tmpBizType);
        final String _tmpShowVersion;
        if (_cursor.isNull(_cursorIndexOfShowVersion)) {
          _tmpShowVersion = null;
        } else {
          _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
        }
        _item.setShowVersion(_tmpShowVersion);
        final String _tmpProjectName;
        if (_cursor.isNull(_cursorIndexOfProjectName)) {
          _tmpProjectName = null;
        } else {
          _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        }
        _item.setProjectName(_tmpProjectName);
        final String _tmpPlatformName;
        if (_cursor.isNull(_cursorIndexOfPlatformName)) {
          _tmpPlatformName = null;
        } else {
          _tmpPlatformName = _cursor.getString(_cursorIndexOfPlatformName);
        }
        _item.setPlatformName(_tmpPlatformName);
        final String _tmpTypeName;
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _tmpTypeName = null;
        } else {
          _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        _item.setTypeName(_tmpTypeName);
        final String _tmpKkrBusinessPackageList;
        if (_cursor.isNull(_cursorIndexOfKkrBusinessPackageList)) {
          _tmpKkrBusinessPackageList = null;
        } else {
          _tmpKkrBusinessPackageList = _cursor.getString(_cursorIndexOfKkrBusinessPackageList);
        }
        _item.setKkrBusinessPackageList(_tmpKkrBusinessPackageList);
        final String _tmpKkrExtensionCategoryList;
        if (_cursor.isNull(_cursorIndexOfKkrExtensionCategoryList)) {
          _tmpKkrExtensionCategoryList = null;
        } else {
          _tmpKkrExtensionCategoryList = _cursor.getString(_cursorIndexOfKkrExtensionCategoryList);
        }
        _item.setKkrExtensionCategoryList(_tmpKkrExtensionCategoryList);
        final String _tmpPageSize;
        if (_cursor.isNull(_cursorIndexOfPageSize)) {
          _tmpPageSize = null;
        } else {
          _tmpPageSize = _cursor.getString(_cursorIndexOfPageSize);
        }
        _item.setPageSize(_tmpPageSize);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        _item.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(_tmpEndDate);
        final String _tmpCoverPicture;
        if (_cursor.isNull(_cursorIndexOfCoverPicture)) {
          _tmpCoverPicture = null;
        } else {
          _tmpCoverPicture = _cursor.getString(_cursorIndexOfCoverPicture);
        }
        _item.setCoverPicture(_tmpCoverPicture);
        final String _tmpOkPicture;
        if (_cursor.isNull(_cursorIndexOfOkPicture)) {
          _tmpOkPicture = null;
        } else {
          _tmpOkPicture = _cursor.getString(_cursorIndexOfOkPicture);
        }
        _item.setOkPicture(_tmpOkPicture);
        final String _tmpIsPereferenceTag;
        if (_cursor.isNull(_cursorIndexOfIsPereferenceTag)) {
          _tmpIsPereferenceTag = null;
        } else {
          _tmpIsPereferenceTag = _cursor.getString(_cursorIndexOfIsPereferenceTag);
        }
        _item.setIsPereferenceTag(_tmpIsPereferenceTag);
        // The three time stamps and isBought are read with no isNull check because their fields
        // are primitive; a NULL in the row is not kept apart from a stored value.
        final long _tmpStartDateTimeStamp;
        _tmpStartDateTimeStamp = _cursor.getLong(_cursorIndexOfStartDateTimeStamp);
        _item.setStartDateTimeStamp(_tmpStartDateTimeStamp);
        final long _tmpEndDateTimeStamp;
        _tmpEndDateTimeStamp = _cursor.getLong(_cursorIndexOfEndDateTimeStamp);
        _item.setEndDateTimeStamp(_tmpEndDateTimeStamp);
        final String _tmpWorksTotal;
        if (_cursor.isNull(_cursorIndexOfWorksTotal)) {
          _tmpWorksTotal = null;
        } else {
          _tmpWorksTotal = _cursor.getString(_cursorIndexOfWorksTotal);
        }
        _item.setWorksTotal(_tmpWorksTotal);
        final String _tmpAndroidProductId;
        if (_cursor.isNull(_cursorIndexOfAndroidProductId)) {
          _tmpAndroidProductId = null;
        } else {
          _tmpAndroidProductId = _cursor.getString(_cursorIndexOfAndroidProductId);
        }
        _item.setAndroidProductId(_tmpAndroidProductId);
        final String _tmpAndroidProProductId;
        if (_cursor.isNull(_cursorIndexOfAndroidProProductId)) {
          _tmpAndroidProProductId = null;
        } else {
          _tmpAndroidProProductId = _cursor.getString(_cursorIndexOfAndroidProProductId);
        }
        _item.setAndroidProProductId(_tmpAndroidProProductId);
        final String _tmpBriefIntroduction;
        if (_cursor.isNull(_cursorIndexOfBriefIntroduction)) {
          _tmpBriefIntroduction = null;
        } else {
          _tmpBriefIntroduction = _cursor.getString(_cursorIndexOfBriefIntroduction);
        }
        _item.setBriefIntroduction(_tmpBriefIntroduction);
        final String _tmpUpdateFrequency;
        if (_cursor.isNull(_cursorIndexOfUpdateFrequency)) {
          _tmpUpdateFrequency = null;
        } else {
          _tmpUpdateFrequency = _cursor.getString(_cursorIndexOfUpdateFrequency);
        }
        _item.setUpdateFrequency(_tmpUpdateFrequency);
        final String _tmpPayTypeDesc;
        if (_cursor.isNull(_cursorIndexOfPayTypeDesc)) {
          _tmpPayTypeDesc = null;
        } else {
          _tmpPayTypeDesc = _cursor.getString(_cursorIndexOfPayTypeDesc);
        }
        _item.setPayTypeDesc(_tmpPayTypeDesc);
        final boolean _tmpIsBought;
        // Any non-zero stored value reads as true, for example 1 gives true, 2 gives true and 0
        // gives false, matching how bind writes 1 or 0.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBought);
        _tmpIsBought = _tmp != 0;
        _item.setBought(_tmpIsBought);
        final String _tmpMainTitle;
        if (_cursor.isNull(_cursorIndexOfMainTitle)) {
          _tmpMainTitle = null;
        } else {
          _tmpMainTitle = _cursor.getString(_cursorIndexOfMainTitle);
        }
        _item.setMainTitle(_tmpMainTitle);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpBackground;
        if (_cursor.isNull(_cursorIndexOfBackground)) {
          _tmpBackground = null;
        } else {
          _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        }
        _item.setBackground(_tmpBackground);
        final String _tmpActiveDate;
        if (_cursor.isNull(_cursorIndexOfActiveDate)) {
          _tmpActiveDate = null;
        } else {
          _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
        }
        _item.setActiveDate(_tmpActiveDate);
        final long _tmpActiveTimeStamp;
        _tmpActiveTimeStamp = _cursor.getLong(_cursorIndexOfActiveTimeStamp);
        _item.setActiveTimeStamp(_tmpActiveTimeStamp);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _item.setIcon(_tmpIcon);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        final String _tmpHidePaintFlower;
        if (_cursor.isNull(_cursorIndexOfHidePaintFlower)) {
          _tmpHidePaintFlower = null;
        } else {
          _tmpHidePaintFlower = _cursor.getString(_cursorIndexOfHidePaintFlower);
        }
        _item.setHidePaintFlower(_tmpHidePaintFlower);
        final String _tmpExtraBelongTo;
        if (_cursor.isNull(_cursorIndexOfExtraBelongTo)) {
          _tmpExtraBelongTo = null;
        } else {
          _tmpExtraBelongTo = _cursor.getString(_cursorIndexOfExtraBelongTo);
        }
        _item.setExtraBelongTo(_tmpExtraBelongTo);
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        _item.setMonth(_tmpMonth);
        _result.add(_item);
      }
      // An empty match yields an empty list, never null. Each element is a fresh BeanCategoryInfo
      // built only from this row.
      return _result;
    } finally {
      // The cursor closes before the statement goes back to the pool, and both happen even if
      // mapping throws partway.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns each matching category together with its list of extension rows; each extension row
  // carries its business package, and the package carries its resource contents. One transaction
  // wraps the main query and every nested query.
  @Override
  public List<BeanCategoryRelationAll> queryRelatedCategories(final String type,
      final long queryTimeStamp) {
    // All five filters must hold: the given type, deleted 0, status 1, a start time stamp strictly
    // below the cut-off, and a month that is not 1970-01-01. With queryTimeStamp 1000, a row at
    // 999 is kept and a row at 1000 is not; results run from the latest start time down.
    final String _sql = "SELECT * FROM BeanCategoryInfo WHERE type = ? and deleted = 0 and status = 1 and startDateTimeStamp < ? and month != '1970-01-01' ORDER BY startDateTimeStamp DESC";
    // Two argument slots: the type at position 1 and the cut-off at position 2, matching the order
    // of the ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The primitive long cut-off binds directly, with no null case.
    _argIndex = 2;
    _statement.bindLong(_argIndex, queryTimeStamp);
    __db.assertNotSuspendingTransaction();
    // The transaction spans this query and all of the nested relation queries, so the lists they
    // attach all come from one consistent state of the database.
    __db.beginTransaction();
    try {
      // This cursor is walked twice, once to gather ids and once to build results, and the second
      // pass depends on rewinding it.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfUpdater = CursorUtil.getColumnIndexOrThrow(_cursor, "updater");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfDefaultText = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultText");
        final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "bizType");
        final int _cursorIndexOfShowVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "showVersion");
        final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
        final int _cursorIndexOfPlatformName = CursorUtil.getColumnIndexOrThrow(_cursor, "platformName");
        final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
        final int _cursorIndexOfKkrBusinessPackageList = CursorUtil.getColumnIndexOrThrow(_cursor, "kkrBusinessPackageList");
        final int _cursorIndexOfKkrExtensionCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "kkrExtensionCategoryList");
        final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfCoverPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPicture");
        final int _cursorIndexOfOkPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "okPicture");
        final int _cursorIndexOfIsPereferenceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPereferenceTag");
        final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
        final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
        final int _cursorIndexOfWorksTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "worksTotal");
        final int _cursorIndexOfAndroidProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidProductId");
        final int _cursorIndexOfAndroidProProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidProProductId");
        final int _cursorIndexOfBriefIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntroduction");
        final int _cursorIndexOfUpdateFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "updateFrequency");
        final int _cursorIndexOfPayTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "payTypeDesc");
        final int _cursorIndexOfIsBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
        final int _cursorIndexOfMainTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mainTitle");
        final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
        final int _cursorIndexOfActiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDate");
        final int _cursorIndexOfActiveTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimeStamp");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
        final int _cursorIndexOfHidePaintFlower = CursorUtil.getColumnIndexOrThrow(_cursor, "hidePaintFlower");
        final int _cursorIndexOfExtraBelongTo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraBelongTo");
        final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
        // Maps each category id to the list its extension rows will fill. ArrayMap keeps one entry
        // per distinct id, so the nested query binds each id once.
        final ArrayMap<String, ArrayList<BeanExtensionRelationBusiness>> _collectionExtensionCategoryInfoList = new ArrayMap<String, ArrayList<BeanExtensionRelationBusiness>>();
        // This first pass only gathers keys; no objects are built yet.
        while (_cursor.moveToNext()) {
          // A row with a NULL id adds no key, so it will later receive an empty list rather than
          // any related rows.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<BeanExtensionRelationBusiness> _tmpExtensionCategoryInfoList = _collectionExtensionCategoryInfoList.get(_tmpKey);
            // Only the first row with a given id creates a list; later rows with the same id reuse
            // it, so such rows end up sharing one list object.
            if (_tmpExtensionCategoryInfoList == null) {
              _tmpExtensionCategoryInfoList = new ArrayList<BeanExtensionRelationBusiness>();
              _collectionExtensionCategoryInfoList.put(_tmpKey, _tmpExtensionCategoryInfoList);
            }
          }
        }
        // Position -1 is before the first row, so the next moveToNext lands on row 0. Without this
        // rewind, the second loop would start past the end and return an empty list.
        _cursor.moveToPosition(-1);
        // Fills the lists in place; the map keeps its keys and list references, which the second
        // pass reads back.
        fillExtensionCategoryRelations(_collectionExtensionCategoryInfoList);
        // Sized to the row count because exactly one BeanCategoryRelationAll is added per row,
        // even when that row's category object is null.
        final List<BeanCategoryRelationAll> _result = new ArrayList<BeanCategoryRelationAll>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final BeanCategoryInfo _item;
          // Only a row where every one of the 44 columns is NULL yields a null category; a row
          // with even one non-null value produces an object.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfProjectName) && _cursor.isNull(_cursorIndexOfPlatformName) && _cursor.isNull(_cursorIndexOfTypeName) && _cursor.isNull(_cursorIndexOfKkrBusinessPackageList) && _cursor.isNull(_cursorIndexOfKkrExtensionCategoryList) && _cursor.isNull(_cursorIndexOfPageSize) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfCoverPicture) && _cursor.isNull(_cursorIndexOfOkPicture) && _cursor.isNull(_cursorIndexOfIsPereferenceTag) && _cursor.isNull(_cursorIndexOfStartDateTimeStamp) && _cursor.isNull(_cursorIndexOfEndDateTimeStamp) && _cursor.isNull(_cursorIndexOfWorksTotal) && _cursor.isNull(_cursorIndexOfAndroidProductId) && _cursor.isNull(_cursorIndexOfAndroidProProductId) && _cursor.isNull(_cursorIndexOfBriefIntroduction) && _cursor.isNull(_cursorIndexOfUpdateFrequency) && _cursor.isNull(_cursorIndexOfPayTypeDesc) && _cursor.isNull(_cursorIndexOfIsBought) && _cursor.isNull(_cursorIndexOfMainTitle) && _cursor.isNull(_cursorIndexOfSubTitle) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfActiveTimeStamp) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfHidePaintFlower) && _cursor.isNull(_cursorIndexOfExtraBelongTo) && _cursor.isNull(_cursorIndexOfMonth)) {
            _item = null;
          } else {
            // The object is filled through setters in the same column order as in queryCategories,
            // with the same null handling for each field.
            _item = new BeanCategoryInfo();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpCreator;
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null;
            } else {
              _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
            }
            _item.setCreator(_tmpCreator);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpUpdater;
            if (_cursor.isNull(_cursorIndexOfUpdater)) {
              _tmpUpdater = null;
            } else {
              _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
            }
            _item.setUpdater(_tmpUpdater);
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpDeleted;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _item.setDeleted(_tmpDeleted);
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            _item.setProjectId(_tmpProjectId);
            final String _tmpDefaultText;
            if (_cursor.isNull(_cursorIndexOfDefaultText)) {
              _tmpDefaultText = null;
            } else {
              _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
            }
            _item.setDefaultText(_tmpDefaultText);
            final String _tmpPlatform;
            if (_cursor.isNull(_cursorIndexOfPlatform)) {
              _tmpPlatform = null;
            } else {
              _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
            }
            _item.setPlatform(_tmpPlatform);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Integer _tmpSequence;
            if (_cursor.isNull(_cursorIndexOfSequence)) {
              _tmpSequence = null;
            } else {
              _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            }
            _item.setSequence(_tmpSequence);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpBizType;
            if (_cursor.isNull(_cursorIndexOfBizType)) {
              _tmpBizType = null;
            } else {
              _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
            }
            _item.setBizType(_tmpBizType);
            final String _tmpShowVersion;
            if (_cursor.isNull(_cursorIndexOfShowVersion)) {
              _tmpShowVersion = null;
            } else {
              _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
            }
            _item.setShowVersion(_tmpShowVersion);
            final String _tmpProjectName;
            if (_cursor.isNull(_cursorIndexOfProjectName)) {
              _tmpProjectName = null;
            } else {
              _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
            }
            _item.setProjectName(_tmpProjectName);
            final String _tmpPlatformName;
            if (_cursor.isNull(_cursorIndexOfPlatformName)) {
              _tmpPlatformName = null;
            } else {
              _tmpPlatformName = _cursor.getString(_cursorIndexOfPlatformName);
            }
            _item.setPlatformName(_tmpPlatformName);
            final String _tmpTypeName;
            if (_cursor.isNull(_cursorIndexOfTypeName)) {
              _tmpTypeName = null;
            } else {
              _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            }
            _item.setTypeName(_tmpTypeName);
            final String _tmpKkrBusinessPackageList;
            if (_cursor.isNull(_cursorIndexOfKkrBusinessPackageList)) {
              _tmpKkrBusinessPackageList = null;
            } else {
              _tmpKkrBusinessPackageList = _cursor.getString(_cursorIndexOfKkrBusinessPackageList);
            }
            _item.setKkrBusinessPackageList(_tmpKkrBusinessPackageList);
            final String _tmpKkrExtensionCategoryList;
            if (_cursor.isNull(_cursorIndexOfKkrExtensionCategoryList)) {
              _tmpKkrExtensionCategoryList = null;
            } else {
              _tmpKkrExtensionCategoryList = _cursor.getString(_cursorIndexOfKkrExtensionCategoryList);
            }
            _item.setKkrExtensionCategoryList(_tmpKkrExtensionCategoryList);
            final String _tmpPageSize;
            if (_cursor.isNull(_cursorIndexOfPageSize)) {
              _tmpPageSize = null;
            } else {
              _tmpPageSize = _cursor.getString(_cursorIndexOfPageSize);
            }
            _item.setPageSize(_tmpPageSize);
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item.setStartDate(_tmpStartDate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _item.setEndDate(_tmpEndDate);
            final String _tmpCoverPicture;
            if (_cursor.isNull(_cursorIndexOfCoverPicture)) {
              _tmpCoverPicture = null;
            } else {
              _tmpCoverPicture = _cursor.getString(_cursorIndexOfCoverPicture);
            }
            _item.setCoverPicture(_tmpCoverPicture);
            final String _tmpOkPicture;
            if (_cursor.isNull(_cursorIndexOfOkPicture)) {
              _tmpOkPicture = null;
            } else {
              _tmpOkPicture = _cursor.getString(_cursorIndexOfOkPicture);
            }
            _item.setOkPicture(_tmpOkPicture);
            final String _tmpIsPereferenceTag;
            if (_cursor.isNull(_cursorIndexOfIsPereferenceTag)) {
              _tmpIsPereferenceTag = null;
            } else {
              _tmpIsPereferenceTag = _cursor.getString(_cursorIndexOfIsPereferenceTag);
            }
            _item.setIsPereferenceTag(_tmpIsPereferenceTag);
            final long _tmpStartDateTimeStamp;
            _tmpStartDateTimeStamp = _cursor.getLong(_cursorIndexOfStartDateTimeStamp);
            _item.setStartDateTimeStamp(_tmpStartDateTimeStamp);
            final long _tmpEndDateTimeStamp;
            _tmpEndDateTimeStamp = _cursor.getLong(_cursorIndexOfEndDateTimeStamp);
            _item.setEndDateTimeStamp(_tmpEndDateTimeStamp);
            final String _tmpWorksTotal;
            if (_cursor.isNull(_cursorIndexOfWorksTotal)) {
              _tmpWorksTotal = null;
            } else {
              _tmpWorksTotal = _cursor.getString(_cursorIndexOfWorksTotal);
            }
            _item.setWorksTotal(_tmpWorksTotal);
            final String _tmpAndroidProductId;
            if (_cursor.isNull(_cursorIndexOfAndroidProductId)) {
              _tmpAndroidProductId = null;
            } else {
              _tmpAndroidProductId = _cursor.getString(_cursorIndexOfAndroidProductId);
            }
            _item.setAndroidProductId(_tmpAndroidProductId);
            final String _tmpAndroidProProductId;
            if (_cursor.isNull(_cursorIndexOfAndroidProProductId)) {
              _tmpAndroidProProductId = null;
            } else {
              _tmpAndroidProProductId = _cursor.getString(_cursorIndexOfAndroidProProductId);
            }
            _item.setAndroidProProductId(_tmpAndroidProProductId);
            final String _tmpBriefIntroduction;
            if (_cursor.isNull(_cursorIndexOfBriefIntroduction)) {
              _tmpBriefIntroduction = null;
            } else {
              _tmpBriefIntroduction = _cursor.getString(_cursorIndexOfBriefIntroduction);
            }
            _item.setBriefIntroduction(_tmpBriefIntroduction);
            final String _tmpUpdateFrequency;
            if (_cursor.isNull(_cursorIndexOfUpdateFrequency)) {
              _tmpUpdateFrequency = null;
            } else {
              _tmpUpdateFrequency = _cursor.getString(_cursorIndexOfUpdateFrequency);
            }
            _item.setUpdateFrequency(_tmpUpdateFrequency);
            final String _tmpPayTypeDesc;
            if (_cursor.isNull(_cursorIndexOfPayTypeDesc)) {
              _tmpPayTypeDesc = null;
            } else {
              _tmpPayTypeDesc = _cursor.getString(_cursorIndexOfPayTypeDesc);
            }
            _item.setPayTypeDesc(_tmpPayTypeDesc);
            final boolean _tmpIsBought;
            // A separately named temporary is used here because this loop reads the stored 1 or 0
            // exactly like queryCategories does: any non-zero value becomes true.
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsBought);
            _tmpIsBought = _tmp_1 != 0;
            _item.setBought(_tmpIsBought);
            final String _tmpMainTitle;
            if (_cursor.isNull(_cursorIndexOfMainTitle)) {
              _tmpMainTitle = null;
            } else {
              _tmpMainTitle = _cursor.getString(_cursorIndexOfMainTitle);
            }
            _item.setMainTitle(_tmpMainTitle);
            final String _tmpSubTitle;
            if (_cursor.isNull(_cursorIndexOfSubTitle)) {
              _tmpSubTitle = null;
            } else {
              _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            }
            _item.setSubTitle(_tmpSubTitle);
            final String _tmpBackground;
            if (_cursor.isNull(_cursorIndexOfBackground)) {
              _tmpBackground = null;
            } else {
              _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
            }
            _item.setBackground(_tmpBackground);
            final String _tmpActiveDate;
            if (_cursor.isNull(_cursorIndexOfActiveDate)) {
              _tmpActiveDate = null;
            } else {
              _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
            }
            _item.setActiveDate(_tmpActiveDate);
            final long _tmpActiveTimeStamp;
            _tmpActiveTimeStamp = _cursor.getLong(_cursorIndexOfActiveTimeStamp);
            _item.setActiveTimeStamp(_tmpActiveTimeStamp);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpDetail;
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _tmpDetail = null;
            } else {
              _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            }
            _item.setDetail(_tmpDetail);
            final String _tmpHidePaintFlower;
            if (_cursor.isNull(_cursorIndexOfHidePaintFlower)) {
              _tmpHidePaintFlower = null;
            } else {
              _tmpHidePaintFlower = _cursor.getString(_cursorIndexOfHidePaintFlower);
            }
            _item.setHidePaintFlower(_tmpHidePaintFlower);
            final String _tmpExtraBelongTo;
            if (_cursor.isNull(_cursorIndexOfExtraBelongTo)) {
              _tmpExtraBelongTo = null;
            } else {
              _tmpExtraBelongTo = _cursor.getString(_cursorIndexOfExtraBelongTo);
            }
            _item.setExtraBelongTo(_tmpExtraBelongTo);
            final String _tmpMonth;
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _tmpMonth = null;
            } else {
              _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            }
            _item.setMonth(_tmpMonth);
          }
          // Finds this row's list by its id. A NULL id, or an id the map lacks, leaves it null and
          // falls through to the empty list below.
          ArrayList<BeanExtensionRelationBusiness> _tmpExtensionCategoryInfoList_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpExtensionCategoryInfoList_1 = _collectionExtensionCategoryInfoList.get(_tmpKey_1);
          }
          // Guarantees a non-null list, so every BeanCategoryRelationAll holds a list even when no
          // extension rows exist.
          if (_tmpExtensionCategoryInfoList_1 == null) {
            _tmpExtensionCategoryInfoList_1 = new ArrayList<BeanExtensionRelationBusiness>();
          }
          final BeanCategoryRelationAll _tmpItem;
          // Pairs the category, which may be null, with its extension list; rows sharing an id
          // hold the same list instance.
          _tmpItem = new BeanCategoryRelationAll(_item,_tmpExtensionCategoryInfoList_1);
          _result.add(_tmpItem);
        }
        // Marked successful only after the main rows and every nested relation have been read; an
        // exception in any of them skips this, and the transaction rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor closes and the statement goes back to the pool before the outer finally ends
        // the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Replaces each value of the map, keyed by business package id, with that package paired with
  // its resource contents. Keys that match no package keep the null value the caller put in. Runs
  // only inside the caller's open transaction.
  private void fillBusinessPackageRelations(
      final ArrayMap<String, BeanBusinessRelationResourceContent> _map) {
    Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once, so no IN clause is ever built without placeholders.
    if(__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps how many arguments a statement may take, so larger key sets are split into
    // chunks of MAX_BIND_PARAMETER_CNT, 999 in Room. With 2000 keys, this makes three queries:
    // 999, 999, then 2.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // query recursively in chunks that fit the bind parameter limit
      ArrayMap<String, BeanBusinessRelationResourceContent> _tmpInnerMap = new ArrayMap<String, BeanBusinessRelationResourceContent>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // A chunk gets the key with a null value, since the recursive call only reads keys and
        // writes new values.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // Results here are new objects stored as map values, not items appended to shared lists,
          // so each chunk's values must be copied back with putAll. Every key already exists in
          // the outer map, so putAll only replaces values, and the index walk with keyAt stays
          // valid.
          fillBusinessPackageRelations(_tmpInnerMap);
          _map.putAll((Map<String, BeanBusinessRelationResourceContent>) _tmpInnerMap);
          // A fresh map per chunk keeps one chunk's keys out of the next query.
          _tmpInnerMap = new ArrayMap<String, BeanBusinessRelationResourceContent>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial chunk, for example the 2 keys left over from 2000; when the count
      // divides evenly, this is skipped.
      if(_tmpIndex > 0) {
        fillBusinessPackageRelations(_tmpInnerMap);
        _map.putAll((Map<String, BeanBusinessRelationResourceContent>) _tmpInnerMap);
      }
      // Returns without the direct query below, since every chunk has already been resolved and
      // copied back.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list is fixed and its order sets the numeric indices used below: id first, then
    // plain fields, then the snapshot_ columns that make up the nested snapshot.
    _stringBuilder.append("SELECT `id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`packageId`,`defaultText`,`activeDate`,`includeCountry`,`excludeCountry`,`sequence`,`status`,`categoryIds`,`categoryNames`,`statusDesc`,`payType`,`platform`,`payTypeName`,`payTypeCode`,`contentType`,`timeMode`,`showVersion`,`bizType`,`code`,`resource`,`thumbnail`,`otherResource`,`versionFlag`,`save`,`complete`,`click`,`isNew`,`isForYou`,`difficultyStarLevel`,`isGuess`,`coverPicture`,`detail`,`snapshot_id`,`snapshot_creator`,`snapshot_createTime`,`snapshot_updater`,`snapshot_updateTime`,`snapshot_deleted`,`snapshot_projectId`,`snapshot_code`,`snapshot_resource`,`snapshot_thumbnail`,`snapshot_otherResource`,`snapshot_typeDesc`,`snapshot_type`,`snapshot_version`,`snapshot_resourceContentIds`,`snapshot_resourceContentSnapshotList`,`snapshot_bizType` FROM `BeanBusinessPackageInfo` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one ? per key, separated by commas; with 3 keys, the clause becomes IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key and no others, so the bind loop below must fill exactly this many
    // slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in the key set's iteration order, one after another from position 1, filling each
    // placeholder once.
    for (String _item : __mapKeySet) {
      // A null key binds NULL, which the IN test never matches, so that key keeps a null value.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Two passes follow over this cursor, the second after a rewind, just as in
    // queryRelatedCategories.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // The key column is looked up by name; if it were absent, every value in the map would stay
      // null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Indices are positions in the fixed SELECT list, not name lookups, so they hold only as
      // long as that list keeps its order.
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
      final int _cursorIndexOfThumbnail = 27;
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
      // The snapshot_ columns, from index 39 to 55, hold the fields of the package's nested
      // BeanPackageSnapshotInfo, stored in the same row.
      final int _cursorIndexOfPackageSnapshotId = 39;
      final int _cursorIndexOfPackageSnapshotCreator = 40;
      final int _cursorIndexOfPackageSnapshotCreateTime = 41;
      final int _cursorIndexOfPackageSnapshotUpdater = 42;
      final int _cursorIndexOfPackageSnapshotUpdateTime = 43;
      final int _cursorIndexOfPackageSnapshotDeleted = 44;
      final int _cursorIndexOfPackageSnapshotProjectId = 45;
      final int _cursorIndexOfPackageSnapshotCode = 46;
      final int _cursorIndexOfPackageSnapshotResource = 47;
      final int _cursorIndexOfPackageSnapshotThumbnail = 48;
      final int _cursorIndexOfPackageSnapshotOtherResource = 49;
      final int _cursorIndexOfPackageSnapshotTypeDesc = 50;
      final int _cursorIndexOfPackageSnapshotType = 51;
      final int _cursorIndexOfPackageSnapshotVersion = 52;
      final int _cursorIndexOfPackageSnapshotResourceContentIds = 53;
      final int _cursorIndexOfPackageSnapshotResourceContentSnapshotList = 54;
      final int _cursorIndexOfPackageSnapshotBizType = 55;
      // Maps each package id to the list of resource contents that fillResourceContents will fill,
      // one entry per distinct id.
      final ArrayMap<String, ArrayList<BeanResourceContentInfo>> _collectionResourceContentList = new ArrayMap<String, ArrayList<BeanResourceContentInfo>>();
      // Collects ids only; rows with a NULL id are skipped and later get an empty list.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<BeanResourceContentInfo> _tmpResourceContentList = _collectionResourceContentList.get(_tmpKey);
          if (_tmpResourceContentList == null) {
            _tmpResourceContentList = new ArrayList<BeanResourceContentInfo>();
            _collectionResourceContentList.put(_tmpKey, _tmpResourceContentList);
          }
        }
      }
      // Rewinds to before row 0 so the building pass sees every row again.
      _cursor.moveToPosition(-1);
      // Resource lists are filled before any package object is built, so each pair below can take
      // its list in its finished state.
      fillResourceContents(_collectionResourceContentList);
      while (_cursor.moveToNext()) {
        // A NULL key cannot match any map entry, so such rows are skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        // Only rows whose id was requested are built; since the IN filter used these same keys,
        // this mainly guards against extra rows.
        if (_map.containsKey(_tmpKey_1)) {
          final BeanBusinessPackageInfo _tmpFirst;
          // Only a row where all 56 columns are NULL yields a null package object.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfCoverPicture) && _cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfPackageSnapshotId) && _cursor.isNull(_cursorIndexOfPackageSnapshotCreator) && _cursor.isNull(_cursorIndexOfPackageSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfPackageSnapshotUpdater) && _cursor.isNull(_cursorIndexOfPackageSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfPackageSnapshotDeleted) && _cursor.isNull(_cursorIndexOfPackageSnapshotProjectId) && _cursor.isNull(_cursorIndexOfPackageSnapshotCode) && _cursor.isNull(_cursorIndexOfPackageSnapshotResource) && _cursor.isNull(_cursorIndexOfPackageSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfPackageSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfPackageSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfPackageSnapshotType) && _cursor.isNull(_cursorIndexOfPackageSnapshotVersion) && _cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfPackageSnapshotBizType)) {
            _tmpFirst = null;
          } else {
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
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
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
            // save, complete, click, isNew, isForYou and isGuess are primitive ints read with no
            // isNull check, so a NULL there is not told apart from a stored number.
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
            // The snapshot is built from its own group of columns and attached with a setter; it
            // is independent of whether the package fields themselves are null.
            final BeanPackageSnapshotInfo _tmpPackageSnapshot;
            // The snapshot is null only when all 17 snapshot_ columns are NULL. If only
            // snapshot_code is set, a snapshot is still built, with every other field null.
            if (_cursor.isNull(_cursorIndexOfPackageSnapshotId) && _cursor.isNull(_cursorIndexOfPackageSnapshotCreator) && _cursor.isNull(_cursorIndexOfPackageSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfPackageSnapshotUpdater) && _cursor.isNull(_cursorIndexOfPackageSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfPackageSnapshotDeleted) && _cursor.isNull(_cursorIndexOfPackageSnapshotProjectId) && _cursor.isNull(_cursorIndexOfPackageSnapshotCode) && _cursor.isNull(_cursorIndexOfPackageSnapshotResource) && _cursor.isNull(_cursorIndexOfPackageSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfPackageSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfPackageSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfPackageSnapshotType) && _cursor.isNull(_cursorIndexOfPackageSnapshotVersion) && _cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfPackageSnapshotBizType)) {
              _tmpPackageSnapshot = null;
            } else {
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotId)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfPackageSnapshotId);
              }
              final String _tmpCreator_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotCreator)) {
                _tmpCreator_1 = null;
              } else {
                _tmpCreator_1 = _cursor.getString(_cursorIndexOfPackageSnapshotCreator);
              }
              final String _tmpCreateTime_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotCreateTime)) {
                _tmpCreateTime_1 = null;
              } else {
                _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfPackageSnapshotCreateTime);
              }
              final String _tmpUpdater_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotUpdater)) {
                _tmpUpdater_1 = null;
              } else {
                _tmpUpdater_1 = _cursor.getString(_cursorIndexOfPackageSnapshotUpdater);
              }
              final String _tmpUpdateTime_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotUpdateTime)) {
                _tmpUpdateTime_1 = null;
              } else {
                _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfPackageSnapshotUpdateTime);
              }
              final Integer _tmpDeleted_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotDeleted)) {
                _tmpDeleted_1 = null;
              } else {
                _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfPackageSnapshotDeleted);
              }
              final String _tmpProjectId_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotProjectId)) {
                _tmpProjectId_1 = null;
              } else {
                _tmpProjectId_1 = _cursor.getString(_cursorIndexOfPackageSnapshotProjectId);
              }
              final String _tmpCode_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotCode)) {
                _tmpCode_1 = null;
              } else {
                _tmpCode_1 = _cursor.getString(_cursorIndexOfPackageSnapshotCode);
              }
              final String _tmpResource_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotResource)) {
                _tmpResource_1 = null;
              } else {
                _tmpResource_1 = _cursor.getString(_cursorIndexOfPackageSnapshotResource);
              }
              final String _tmpThumbnail_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotThumbnail)) {
                _tmpThumbnail_1 = null;
              } else {
                _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfPackageSnapshotThumbnail);
              }
              final String _tmpOtherResource_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotOtherResource)) {
                _tmpOtherResource_1 = null;
              } else {
                _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfPackageSnapshotOtherResource);
              }
              final String _tmpTypeDesc;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotTypeDesc)) {
                _tmpTypeDesc = null;
              } else {
                _tmpTypeDesc = _cursor.getString(_cursorIndexOfPackageSnapshotTypeDesc);
              }
              final String _tmpType_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotType)) {
                _tmpType_1 = null;
              } else {
                _tmpType_1 = _cursor.getString(_cursorIndexOfPackageSnapshotType);
              }
              final String _tmpVersion;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotVersion)) {
                _tmpVersion = null;
              } else {
                _tmpVersion = _cursor.getString(_cursorIndexOfPackageSnapshotVersion);
              }
              final String _tmpResourceContentIds;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentIds)) {
                _tmpResourceContentIds = null;
              } else {
                _tmpResourceContentIds = _cursor.getString(_cursorIndexOfPackageSnapshotResourceContentIds);
              }
              final String _tmpResourceContentSnapshotList;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentSnapshotList)) {
                _tmpResourceContentSnapshotList = null;
              } else {
                _tmpResourceContentSnapshotList = _cursor.getString(_cursorIndexOfPackageSnapshotResourceContentSnapshotList);
              }
              final String _tmpBizType_1;
              if (_cursor.isNull(_cursorIndexOfPackageSnapshotBizType)) {
                _tmpBizType_1 = null;
              } else {
                _tmpBizType_1 = _cursor.getString(_cursorIndexOfPackageSnapshotBizType);
              }
              // The constructor takes its 17 values by position, in the same order as the
              // snapshot_ columns in the SELECT, so the two must change together.
              _tmpPackageSnapshot = new BeanPackageSnapshotInfo(_tmpId_1,_tmpCreator_1,_tmpCreateTime_1,_tmpUpdater_1,_tmpUpdateTime_1,_tmpDeleted_1,_tmpProjectId_1,_tmpCode_1,_tmpResource_1,_tmpThumbnail_1,_tmpOtherResource_1,_tmpTypeDesc,_tmpType_1,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType_1);
            }
            _tmpFirst.setPackageSnapshot(_tmpPackageSnapshot);
          }
          // Looks up the resource list by package id; a NULL id or a missing entry leaves null,
          // which is replaced by an empty list below.
          ArrayList<BeanResourceContentInfo> _tmpSecond = null;
          if(!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
            _tmpSecond = _collectionResourceContentList.get(_tmpKey_2);
          }
          if (_tmpSecond == null) {
            _tmpSecond = new ArrayList<BeanResourceContentInfo>();
          }
          // Wraps the package, which may be null, with its resource list. The put replaces the
          // caller's null for this key; if two rows share an id, the later one wins.
          final BeanBusinessRelationResourceContent _item_1 = new BeanBusinessRelationResourceContent(_tmpFirst,_tmpSecond);
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      // Closes the cursor even if mapping throws. This helper does not end or commit the
      // transaction; the caller does.
      _cursor.close();
    }
  }

  // Appends to each list in the map, keyed by category id, one entry per extension row whose
  // categoryId matches. Each entry pairs the extension row with its business package bundle,
  // loaded by package id. Runs only inside the caller's open transaction.
  private void fillExtensionCategoryRelations(
      final ArrayMap<String, ArrayList<BeanExtensionRelationBusiness>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if(__mapKeySet.isEmpty()) {
      return;
    }
    // Splits oversized key sets just as fillBusinessPackageRelations does, for example 1500 keys
    // become one chunk of 999 and one of 501.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // query recursively in chunks that fit the bind parameter limit
      ArrayMap<String, ArrayList<BeanExtensionRelationBusiness>> _tmpInnerMap = new ArrayMap<String, ArrayList<BeanExtensionRelationBusiness>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The chunk holds the same list objects as the outer map, so the recursive call appends
        // straight into the caller's lists, and no copy-back is needed, unlike
        // fillBusinessPackageRelations.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fillExtensionCategoryRelations(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<BeanExtensionRelationBusiness>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        fillExtensionCategoryRelations(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the extension rows for the requested categories by their categoryId column; the 24
    // columns keep a fixed order that sets the indices below.
    _stringBuilder.append("SELECT `id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`location`,`categoryId`,`packageId`,`sequence`,`onlineStatus`,`relationType`,`description`,`showVersion`,`bizType`,`isFirst`,`numberOfIssues`,`startDate`,`endDate`,`startDateTimeStamp`,`activeDate`,`activeTimeStamp`,`extraSequence` FROM `BeanExtensionCategoryInfo` WHERE `categoryId` IN (");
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
    // Two passes follow, the second after a rewind, because package ids must be gathered before
    // any pair can be built.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // categoryId, not id, is the key that maps each row back to a list in the map.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "categoryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions in the fixed SELECT list; categoryId sits at 8 and packageId at 9.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfCreator = 1;
      final int _cursorIndexOfCreateTime = 2;
      final int _cursorIndexOfUpdater = 3;
      final int _cursorIndexOfUpdateTime = 4;
      final int _cursorIndexOfDeleted = 5;
      final int _cursorIndexOfProjectId = 6;
      final int _cursorIndexOfLocation = 7;
      final int _cursorIndexOfCategoryId = 8;
      final int _cursorIndexOfPackageId = 9;
      final int _cursorIndexOfSequence = 10;
      final int _cursorIndexOfOnlineStatus = 11;
      final int _cursorIndexOfRelationType = 12;
      final int _cursorIndexOfDescription = 13;
      final int _cursorIndexOfShowVersion = 14;
      final int _cursorIndexOfBizType = 15;
      final int _cursorIndexOfIsFirst = 16;
      final int _cursorIndexOfNumberOfIssues = 17;
      final int _cursorIndexOfStartDate = 18;
      final int _cursorIndexOfEndDate = 19;
      final int _cursorIndexOfStartDateTimeStamp = 20;
      final int _cursorIndexOfActiveDate = 21;
      final int _cursorIndexOfActiveTimeStamp = 22;
      final int _cursorIndexOfExtraSequence = 23;
      // Keyed by package id, with null values that fillBusinessPackageRelations replaces with
      // loaded bundles.
      final ArrayMap<String, BeanBusinessRelationResourceContent> _collectionBusinessRelations = new ArrayMap<String, BeanBusinessRelationResourceContent>();
      while (_cursor.moveToNext()) {
        // A NULL packageId adds no key. Repeated package ids collapse to one key, so each package
        // is queried once even when many extension rows point to it.
        if (!_cursor.isNull(_cursorIndexOfPackageId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfPackageId);
          _collectionBusinessRelations.put(_tmpKey, null);
        }
      }
      _cursor.moveToPosition(-1);
      // Loads all needed packages in one batch, with their resource contents, before any extension
      // pair is built.
      fillBusinessPackageRelations(_collectionBusinessRelations);
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        // Looks up the list by categoryId; a category the caller did not ask for returns null, and
        // its row is skipped.
        final ArrayList<BeanExtensionRelationBusiness> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final BeanExtensionCategoryInfo _tmpFirst;
          // Only a row with all 24 columns NULL yields a null extension object.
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
            // The two time stamps and extraSequence are primitives read with no isNull check, so a
            // NULL is not told apart from a stored number.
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
            // The constructor takes its 24 values by position, in SELECT order, so the column list
            // and this argument list must change together.
            _tmpFirst = new BeanExtensionCategoryInfo(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpLocation,_tmpCategoryId,_tmpPackageId,_tmpSequence,_tmpOnlineStatus,_tmpRelationType,_tmpDescription,_tmpShowVersion,_tmpBizType,_tmpIsFirst,_tmpNumberOfIssues,_tmpStartDate,_tmpEndDate,_tmpStartDateTimeStamp,_tmpActiveDate,_tmpActiveTimeStamp,_tmpExtraSequence);
          }
          // Stays null when packageId is NULL, or when no BeanBusinessPackageInfo row had that id,
          // since its map value was left null.
          BeanBusinessRelationResourceContent _tmpSecond = null;
          if(!_cursor.isNull(_cursorIndexOfPackageId)) {
            final String _tmpKey_2 = _cursor.getString(_cursorIndexOfPackageId);
            _tmpSecond = _collectionBusinessRelations.get(_tmpKey_2);
          }
          final BeanExtensionRelationBusiness _item_1;
          _item_1 = new BeanExtensionRelationBusiness(_tmpFirst,_tmpSecond);
          // Appended to the caller's list. With no ORDER BY in the query, the order of entries
          // within one category is whatever SQLite returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends to each list in the map, keyed by business package id, one BeanResourceContentInfo per
  // matching row, each with its nested content snapshot. Runs only inside the caller's open
  // transaction and issues no further nested queries.
  private void fillResourceContents(
      final ArrayMap<String, ArrayList<BeanResourceContentInfo>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if(__mapKeySet.isEmpty()) {
      return;
    }
    // Splits oversized key sets into chunks that share the caller's list objects, so results land
    // in the caller's lists with no copy-back.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // query recursively in chunks that fit the bind parameter limit
      ArrayMap<String, ArrayList<BeanResourceContentInfo>> _tmpInnerMap = new ArrayMap<String, ArrayList<BeanResourceContentInfo>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fillResourceContents(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<BeanResourceContentInfo>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        fillResourceContents(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects resource contents by their businessPackageId; the 44 columns keep a fixed order,
    // with the contentSnapshot_ group at the end.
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
    // Unlike the other two helpers, this one walks its cursor only once, with no rewind and no
    // nested query.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // businessPackageId is the key column that maps each row back to its list.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "businessPackageId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions in the fixed SELECT list; the contentSnapshot_ fields occupy 25 through 43.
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
      final int _cursorIndexOfContentSnapshotId = 25;
      final int _cursorIndexOfContentSnapshotCreator = 26;
      final int _cursorIndexOfContentSnapshotCreateTime = 27;
      final int _cursorIndexOfContentSnapshotUpdater = 28;
      final int _cursorIndexOfContentSnapshotUpdateTime = 29;
      final int _cursorIndexOfContentSnapshotDeleted = 30;
      final int _cursorIndexOfContentSnapshotProjectId = 31;
      final int _cursorIndexOfContentSnapshotCode = 32;
      final int _cursorIndexOfContentSnapshotResource = 33;
      final int _cursorIndexOfContentSnapshotThumbnail = 34;
      final int _cursorIndexOfContentSnapshotOtherResource = 35;
      final int _cursorIndexOfContentSnapshotVersion = 36;
      final int _cursorIndexOfContentSnapshotType = 37;
      final int _cursorIndexOfContentSnapshotInnerTag = 38;
      final int _cursorIndexOfContentSnapshotCopyright = 39;
      final int _cursorIndexOfContentSnapshotAiPath = 40;
      final int _cursorIndexOfContentSnapshotPsdPath = 41;
      final int _cursorIndexOfContentSnapshotResourceWidth = 42;
      final int _cursorIndexOfContentSnapshotResourceHeight = 43;
      while (_cursor.moveToNext()) {
        // A NULL businessPackageId cannot match any list, so the row is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<BeanResourceContentInfo> _tmpRelation = _map.get(_tmpKey);
        // Only rows for requested package ids are kept; a key the map lacks returns null, and its
        // row is dropped.
        if (_tmpRelation != null) {
          final BeanResourceContentInfo _item_1;
          // Built through setters, so its fields follow the column order in the SQL only through
          // the indices above.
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
          // isGuess is a primitive int read with no isNull check; every other plain field in this
          // object is nullable.
          final int _tmpIsGuess;
          _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
          _item_1.setIsGuess(_tmpIsGuess);
          final BeanContentSnapshotInfo _tmpContentSnapshot;
          // The snapshot is null only when all 19 contentSnapshot_ columns are NULL; one non-null
          // value is enough to build it, with the rest left null.
          if (_cursor.isNull(_cursorIndexOfContentSnapshotId) && _cursor.isNull(_cursorIndexOfContentSnapshotCreator) && _cursor.isNull(_cursorIndexOfContentSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfContentSnapshotUpdater) && _cursor.isNull(_cursorIndexOfContentSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfContentSnapshotDeleted) && _cursor.isNull(_cursorIndexOfContentSnapshotProjectId) && _cursor.isNull(_cursorIndexOfContentSnapshotCode) && _cursor.isNull(_cursorIndexOfContentSnapshotResource) && _cursor.isNull(_cursorIndexOfContentSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfContentSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfContentSnapshotVersion) && _cursor.isNull(_cursorIndexOfContentSnapshotType) && _cursor.isNull(_cursorIndexOfContentSnapshotInnerTag) && _cursor.isNull(_cursorIndexOfContentSnapshotCopyright) && _cursor.isNull(_cursorIndexOfContentSnapshotAiPath) && _cursor.isNull(_cursorIndexOfContentSnapshotPsdPath) && _cursor.isNull(_cursorIndexOfContentSnapshotResourceWidth) && _cursor.isNull(_cursorIndexOfContentSnapshotResourceHeight)) {
            _tmpContentSnapshot = null;
          } else {
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfContentSnapshotId);
            }
            final String _tmpCreator_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotCreator)) {
              _tmpCreator_1 = null;
            } else {
              _tmpCreator_1 = _cursor.getString(_cursorIndexOfContentSnapshotCreator);
            }
            final String _tmpCreateTime_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotCreateTime)) {
              _tmpCreateTime_1 = null;
            } else {
              _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfContentSnapshotCreateTime);
            }
            final String _tmpUpdater_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotUpdater)) {
              _tmpUpdater_1 = null;
            } else {
              _tmpUpdater_1 = _cursor.getString(_cursorIndexOfContentSnapshotUpdater);
            }
            final String _tmpUpdateTime_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotUpdateTime)) {
              _tmpUpdateTime_1 = null;
            } else {
              _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfContentSnapshotUpdateTime);
            }
            final Integer _tmpDeleted_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotDeleted)) {
              _tmpDeleted_1 = null;
            } else {
              _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfContentSnapshotDeleted);
            }
            final String _tmpProjectId_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotProjectId)) {
              _tmpProjectId_1 = null;
            } else {
              _tmpProjectId_1 = _cursor.getString(_cursorIndexOfContentSnapshotProjectId);
            }
            final String _tmpCode_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotCode)) {
              _tmpCode_1 = null;
            } else {
              _tmpCode_1 = _cursor.getString(_cursorIndexOfContentSnapshotCode);
            }
            final String _tmpResource_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotResource)) {
              _tmpResource_1 = null;
            } else {
              _tmpResource_1 = _cursor.getString(_cursorIndexOfContentSnapshotResource);
            }
            final String _tmpThumbnail_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotThumbnail)) {
              _tmpThumbnail_1 = null;
            } else {
              _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfContentSnapshotThumbnail);
            }
            final String _tmpOtherResource_1;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotOtherResource)) {
              _tmpOtherResource_1 = null;
            } else {
              _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfContentSnapshotOtherResource);
            }
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfContentSnapshotVersion);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfContentSnapshotType);
            }
            final String _tmpInnerTag;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotInnerTag)) {
              _tmpInnerTag = null;
            } else {
              _tmpInnerTag = _cursor.getString(_cursorIndexOfContentSnapshotInnerTag);
            }
            final Integer _tmpCopyright;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _cursor.getInt(_cursorIndexOfContentSnapshotCopyright);
            }
            final String _tmpAiPath;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotAiPath)) {
              _tmpAiPath = null;
            } else {
              _tmpAiPath = _cursor.getString(_cursorIndexOfContentSnapshotAiPath);
            }
            final String _tmpPsdPath;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotPsdPath)) {
              _tmpPsdPath = null;
            } else {
              _tmpPsdPath = _cursor.getString(_cursorIndexOfContentSnapshotPsdPath);
            }
            // Width and height come back as nullable Float values through getFloat, so a missing
            // size stays null rather than 0.
            final Float _tmpResourceWidth;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotResourceWidth)) {
              _tmpResourceWidth = null;
            } else {
              _tmpResourceWidth = _cursor.getFloat(_cursorIndexOfContentSnapshotResourceWidth);
            }
            final Float _tmpResourceHeight;
            if (_cursor.isNull(_cursorIndexOfContentSnapshotResourceHeight)) {
              _tmpResourceHeight = null;
            } else {
              _tmpResourceHeight = _cursor.getFloat(_cursorIndexOfContentSnapshotResourceHeight);
            }
            // The constructor takes its 19 values by position, in the same order as the
            // contentSnapshot_ columns in the SELECT.
            _tmpContentSnapshot = new BeanContentSnapshotInfo(_tmpId_1,_tmpCreator_1,_tmpCreateTime_1,_tmpUpdater_1,_tmpUpdateTime_1,_tmpDeleted_1,_tmpProjectId_1,_tmpCode_1,_tmpResource_1,_tmpThumbnail_1,_tmpOtherResource_1,_tmpVersion,_tmpType,_tmpInnerTag,_tmpCopyright,_tmpAiPath,_tmpPsdPath,_tmpResourceWidth,_tmpResourceHeight);
          }
          _item_1.setContentSnapshot(_tmpContentSnapshot);
          // Appended in cursor order. With no ORDER BY in the query, the order of contents within
          // a package is whatever SQLite returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor even if mapping throws; the transaction belongs to
      // queryRelatedCategories, which ends it.
      _cursor.close();
    }
  }

  // Reports that this DAO needs no type converters: every column is read and written as a string,
  // integer, long, float or boolean through direct cursor and statement calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
