/*
 * Saves BeanBusinessPackageInfo beans into a SQLite table through Room, flattening each bean's
 * embedded snapshot object into columns prefixed with snapshot_. The constructor builds one
 * insertion adapter. Its createQuery supplies an INSERT OR REPLACE statement with 56 placeholders,
 * and its bind fills those placeholders from a bean in column order. insertPackages runs the
 * adapter's batch insert inside a database transaction, so a list is stored together or not at
 * all. The database handle and the adapter are set once in the constructor and shared by every
 * later call.
 */
package com.obtetro.coloringbynumber.dbroom.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotInfo;

import java.util.Collections;
import java.util.List;

public final class BusinessPackageDaoImpl implements BusinessPackageDao {
  /**
   * Room database handle. It controls the transaction in insertPackages and is given to the
   * adapter so statements come from the same database.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused by every insertPackages call. For each row it pairs the SQL from
   * createQuery with the values written by bind.
   */
  private final EntityInsertionAdapter<BeanBusinessPackageInfo> __insertionAdapterOfBeanBusinessPackageInfo;

  public BusinessPackageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeanBusinessPackageInfo = new EntityInsertionAdapter<BeanBusinessPackageInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the placeholder indexes used in bind: 1 is id, 39 is
        // detail, and 40 to 56 are the 17 snapshot columns. OR REPLACE means a row that hits a
        // uniqueness conflict deletes the existing row and inserts the new one, instead of the
        // statement failing.
        return "INSERT OR REPLACE INTO `BeanBusinessPackageInfo` (`id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`packageId`,`defaultText`,`activeDate`,`includeCountry`,`excludeCountry`,`sequence`,`status`,`categoryIds`,`categoryNames`,`statusDesc`,`payType`,`platform`,`payTypeName`,`payTypeCode`,`contentType`,`timeMode`,`showVersion`,`bizType`,`code`,`resource`,`thumbnail`,`otherResource`,`versionFlag`,`save`,`complete`,`click`,`isNew`,`isForYou`,`difficultyStarLevel`,`isGuess`,`coverPicture`,`detail`,`snapshot_id`,`snapshot_creator`,`snapshot_createTime`,`snapshot_updater`,`snapshot_updateTime`,`snapshot_deleted`,`snapshot_projectId`,`snapshot_code`,`snapshot_resource`,`snapshot_thumbnail`,`snapshot_otherResource`,`snapshot_typeDesc`,`snapshot_type`,`snapshot_version`,`snapshot_resourceContentIds`,`snapshot_resourceContentSnapshotList`,`snapshot_bizType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanBusinessPackageInfo value) {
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
        // deleted is a numeric wrapper bound as a long. The null check keeps the unboxing from
        // throwing and stores SQL NULL instead.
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
        if (value.getPackageId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPackageId());
        }
        if (value.getDefaultText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDefaultText());
        }
        if (value.getActiveDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActiveDate());
        }
        if (value.getIncludeCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIncludeCountry());
        }
        if (value.getExcludeCountry() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExcludeCountry());
        }
        // sequence follows the same rule as deleted: it is bound as a long when present and as
        // NULL when absent.
        if (value.getSequence() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getSequence());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        if (value.getCategoryIds() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCategoryIds());
        }
        if (value.getCategoryNames() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCategoryNames());
        }
        if (value.getStatusDesc() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStatusDesc());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPayType());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPlatform());
        }
        if (value.getPayTypeName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPayTypeName());
        }
        if (value.getPayTypeCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPayTypeCode());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContentType());
        }
        if (value.getTimeMode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTimeMode());
        }
        if (value.getShowVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getShowVersion());
        }
        if (value.getBizType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getBizType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCode());
        }
        if (value.getResource() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getResource());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getThumbnail());
        }
        if (value.getOtherResource() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOtherResource());
        }
        if (value.getVersionFlag() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getVersionFlag());
        }
        // save, complete, click, isNew and isForYou (31 to 35) are bound with no null branch, so
        // these columns always receive a number.
        stmt.bindLong(31, value.getSave());
        stmt.bindLong(32, value.getComplete());
        stmt.bindLong(33, value.getClick());
        // bindLong only accepts integral values, so isNew, isForYou and isGuess are stored as
        // integers, not as SQL booleans.
        stmt.bindLong(34, value.isNew());
        stmt.bindLong(35, value.isForYou());
        if (value.getDifficultyStarLevel() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getDifficultyStarLevel());
        }
        // isGuess also has no null branch. It sits between the nullable columns 36 and 38, so a
        // shift in numbering here would misalign every later value.
        stmt.bindLong(37, value.isGuess());
        if (value.getCoverPicture() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCoverPicture());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDetail());
        }
        // The snapshot is read once into a local so that its null check and the 17 reads of its
        // fields all see the same object.
        final BeanPackageSnapshotInfo _packageSnapshot = value.getPackageSnapshot();
        // If the snapshot is present, its fields go to placeholders 40 to 56, each with its own
        // null check. A snapshot with every field null still stores all-NULL columns, just like a
        // missing snapshot.
        if (_packageSnapshot != null) {
          if (_packageSnapshot.getId() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _packageSnapshot.getId());
          }
          if (_packageSnapshot.getCreator() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _packageSnapshot.getCreator());
          }
          if (_packageSnapshot.getCreateTime() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _packageSnapshot.getCreateTime());
          }
          if (_packageSnapshot.getUpdater() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _packageSnapshot.getUpdater());
          }
          if (_packageSnapshot.getUpdateTime() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _packageSnapshot.getUpdateTime());
          }
          if (_packageSnapshot.getDeleted() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindLong(45, _packageSnapshot.getDeleted());
          }
          if (_packageSnapshot.getProjectId() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _packageSnapshot.getProjectId());
          }
          if (_packageSnapshot.getCode() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _packageSnapshot.getCode());
          }
          if (_packageSnapshot.getResource() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _packageSnapshot.getResource());
          }
          if (_packageSnapshot.getThumbnail() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _packageSnapshot.getThumbnail());
          }
          if (_packageSnapshot.getOtherResource() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _packageSnapshot.getOtherResource());
          }
          if (_packageSnapshot.getTypeDesc() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _packageSnapshot.getTypeDesc());
          }
          if (_packageSnapshot.getType() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _packageSnapshot.getType());
          }
          if (_packageSnapshot.getVersion() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _packageSnapshot.getVersion());
          }
          if (_packageSnapshot.getResourceContentIds() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _packageSnapshot.getResourceContentIds());
          }
          if (_packageSnapshot.getResourceContentSnapshotList() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _packageSnapshot.getResourceContentSnapshotList());
          }
          if (_packageSnapshot.getBizType() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _packageSnapshot.getBizType());
          }
        } else {
          // A missing snapshot writes NULL into all 17 snapshot columns. REPLACE rewrites the
          // whole row, so a snapshot stored earlier for a conflicting row is erased, not kept.
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
        }
      }
    };
  }

  /**
   * Returns an empty list because every value is bound directly as a string or a long, so Room
   * needs no type converter for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertPackages(final List<BeanBusinessPackageInfo> packages) {
    // Room throws here if this is called inside a coroutine-based transaction, because this
    // blocking method cannot join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the shared statement once for each bean, in the list's iteration order.
      __insertionAdapterOfBeanBusinessPackageInfo.insert(packages);
      // Reached only if every insert returned normally. Without this mark, endTransaction rolls
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when insert throws. It commits if the transaction was marked successful and
      // rolls back otherwise, and it always releases the transaction so the database is not left
      // locked.
      __db.endTransaction();
    }
  }
}
