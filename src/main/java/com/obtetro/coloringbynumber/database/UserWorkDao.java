/*
 * Maps UserWork objects to rows of the USER_WORK SQLite table for greenDAO, keyed by the Long id.
 * The column order is fixed in createTable and repeated in the Properties ordinals, in both
 * bindValues methods (as one-based positions) and in both readEntity methods (as offsets), so a
 * column added or moved must change all of them together. Writes go through bindValues, reads
 * through readKey and readEntity, and updateKeyAfterInsert copies the new row id back into the
 * entity. The deprecated typeName, categoryId, categoryName and templateType fields have no column
 * and are never stored or loaded.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_WORK".
 */
public class UserWorkDao extends AbstractDao<UserWork, Long> {

    /**
     * Table name used by the generated SQL in createTable and dropTable, and by the base DAO
     * configuration.
     */
    public static final String TABLENAME = "USER_WORK";

    /**
     * Properties of entity UserWork.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its column ordinal, Java type, field name, primary-key flag and
         * column name; only Id is marked as the primary key and maps to the "_id" column.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property TypeId = new org.greenrobot.greendao.Property(1, String.class, "typeId", false, "TYPE_ID");
        public final static org.greenrobot.greendao.Property PaintPathJson = new org.greenrobot.greendao.Property(2, String.class, "paintPathJson", false, "PAINT_PATH_JSON");
        public final static org.greenrobot.greendao.Property SvgFileName = new org.greenrobot.greendao.Property(3, String.class, "svgFileName", false, "SVG_FILE_NAME");
        public final static org.greenrobot.greendao.Property PaintTime = new org.greenrobot.greendao.Property(4, long.class, "paintTime", false, "PAINT_TIME");
        public final static org.greenrobot.greendao.Property IsFinished = new org.greenrobot.greendao.Property(5, int.class, "isFinished", false, "IS_FINISHED");
        public final static org.greenrobot.greendao.Property FinishColorJson = new org.greenrobot.greendao.Property(6, String.class, "finishColorJson", false, "FINISH_COLOR_JSON");
        public final static org.greenrobot.greendao.Property ImgInfoId = new org.greenrobot.greendao.Property(7, long.class, "imgInfoId", false, "IMG_INFO_ID");
        public final static org.greenrobot.greendao.Property PaintProgress = new org.greenrobot.greendao.Property(8, float.class, "paintProgress", false, "PAINT_PROGRESS");
        /**
         * Boolean properties such as this one are stored as INTEGER 0 or 1, which is why their
         * type is boolean here while the column type is INTEGER.
         */
        public final static org.greenrobot.greendao.Property IsHide = new org.greenrobot.greendao.Property(9, boolean.class, "isHide", false, "IS_HIDE");
        public final static org.greenrobot.greendao.Property Signature = new org.greenrobot.greendao.Property(10, String.class, "signature", false, "SIGNATURE");
        public final static org.greenrobot.greendao.Property ActiveTime = new org.greenrobot.greendao.Property(11, String.class, "activeTime", false, "ACTIVE_TIME");
        public final static org.greenrobot.greendao.Property ThumbnailUrl = new org.greenrobot.greendao.Property(12, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static org.greenrobot.greendao.Property ContentUrl = new org.greenrobot.greendao.Property(13, String.class, "contentUrl", false, "CONTENT_URL");
        public final static org.greenrobot.greendao.Property IsRemotePic = new org.greenrobot.greendao.Property(14, boolean.class, "isRemotePic", false, "IS_REMOTE_PIC");
        public final static org.greenrobot.greendao.Property FinishPicUrl = new org.greenrobot.greendao.Property(15, String.class, "finishPicUrl", false, "FINISH_PIC_URL");
        public final static org.greenrobot.greendao.Property NeedSave = new org.greenrobot.greendao.Property(16, boolean.class, "needSave", false, "NEED_SAVE");
        public final static org.greenrobot.greendao.Property IsDelete = new org.greenrobot.greendao.Property(17, int.class, "isDelete", false, "IS_DELETE");
        public final static org.greenrobot.greendao.Property ResWidth = new org.greenrobot.greendao.Property(18, float.class, "resWidth", false, "RES_WIDTH");
        public final static org.greenrobot.greendao.Property ResHeight = new org.greenrobot.greendao.Property(19, float.class, "resHeight", false, "RES_HEIGHT");
    }

    /**
     * Builds a DAO without a session; the second constructor also passes the DaoSession to the
     * base class.
     */
    public UserWorkDao(DaoConfig config) {
        super(config);
    }
    
    public UserWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SVG_FILE_NAME is UNIQUE, so inserting a second row with the same non-null file name
        // fails in SQLite; primitive fields map to NOT NULL columns, while String fields and the
        // id may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE_ID\" TEXT," + // 1: typeId
                "\"PAINT_PATH_JSON\" TEXT," + // 2: paintPathJson
                "\"SVG_FILE_NAME\" TEXT UNIQUE ," + // 3: svgFileName
                "\"PAINT_TIME\" INTEGER NOT NULL ," + // 4: paintTime
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 5: isFinished
                "\"FINISH_COLOR_JSON\" TEXT," + // 6: finishColorJson
                "\"IMG_INFO_ID\" INTEGER NOT NULL ," + // 7: imgInfoId
                "\"PAINT_PROGRESS\" REAL NOT NULL ," + // 8: paintProgress
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 9: isHide
                "\"SIGNATURE\" TEXT," + // 10: signature
                "\"ACTIVE_TIME\" TEXT," + // 11: activeTime
                "\"THUMBNAIL_URL\" TEXT," + // 12: thumbnailUrl
                "\"CONTENT_URL\" TEXT," + // 13: contentUrl
                "\"IS_REMOTE_PIC\" INTEGER NOT NULL ," + // 14: isRemotePic
                "\"FINISH_PIC_URL\" TEXT," + // 15: finishPicUrl
                "\"NEED_SAVE\" INTEGER NOT NULL ," + // 16: needSave
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 17: isDelete
                "\"RES_WIDTH\" REAL NOT NULL ," + // 18: resWidth
                "\"RES_HEIGHT\" REAL NOT NULL );"); // 19: resHeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no table present, execSQL raises an SQLite error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWork entity) {
        // Statements are reused across entities, so bindings are cleared first; a null field is
        // then simply left unbound and written as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are one-based, so column ordinal 0 binds at position 1; a null id stays
            // unbound so AUTOINCREMENT assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(2, typeId);
        }
 
        String paintPathJson = entity.getPaintPathJson();
        if (paintPathJson != null) {
            stmt.bindString(3, paintPathJson);
        }
 
        String svgFileName = entity.getSvgFileName();
        if (svgFileName != null) {
            stmt.bindString(4, svgFileName);
        }
        // Primitive fields are bound unconditionally, which matches their NOT NULL columns.
        stmt.bindLong(5, entity.getPaintTime());
        stmt.bindLong(6, entity.getIsFinished());
 
        String finishColorJson = entity.getFinishColorJson();
        if (finishColorJson != null) {
            stmt.bindString(7, finishColorJson);
        }
        stmt.bindLong(8, entity.getImgInfoId());
        stmt.bindDouble(9, entity.getPaintProgress());
        // Booleans are written as 1L or 0L; for example isHide true binds 1 at position 10, the
        // IS_HIDE column with ordinal 9.
        stmt.bindLong(10, entity.getIsHide() ? 1L: 0L);
 
        // getSignature returns "" when the field is null, so this check never skips and a null
        // signature is stored as an empty string, not NULL.
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
 
        // getActiveTime also turns null into "", so ACTIVE_TIME is always bound and never written
        // as NULL from here.
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(12, activeTime);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(13, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(14, contentUrl);
        }
        stmt.bindLong(15, entity.getIsRemotePic() ? 1L: 0L);
 
        String finishPicUrl = entity.getFinishPicUrl();
        if (finishPicUrl != null) {
            stmt.bindString(16, finishPicUrl);
        }
        stmt.bindLong(17, entity.getNeedSave() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsDelete());
        // Floats are widened to double for the REAL columns; reading back with getFloat narrows
        // them again.
        stmt.bindDouble(19, entity.getResWidth());
        stmt.bindDouble(20, entity.getResHeight());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWork entity) {
        // Same binding sequence as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement; the two must be kept identical or rows written by one path will differ
        // from the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(2, typeId);
        }
 
        String paintPathJson = entity.getPaintPathJson();
        if (paintPathJson != null) {
            stmt.bindString(3, paintPathJson);
        }
 
        String svgFileName = entity.getSvgFileName();
        if (svgFileName != null) {
            stmt.bindString(4, svgFileName);
        }
        stmt.bindLong(5, entity.getPaintTime());
        stmt.bindLong(6, entity.getIsFinished());
 
        String finishColorJson = entity.getFinishColorJson();
        if (finishColorJson != null) {
            stmt.bindString(7, finishColorJson);
        }
        stmt.bindLong(8, entity.getImgInfoId());
        stmt.bindDouble(9, entity.getPaintProgress());
        stmt.bindLong(10, entity.getIsHide() ? 1L: 0L);
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(12, activeTime);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(13, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(14, contentUrl);
        }
        stmt.bindLong(15, entity.getIsRemotePic() ? 1L: 0L);
 
        String finishPicUrl = entity.getFinishPicUrl();
        if (finishPicUrl != null) {
            stmt.bindString(16, finishPicUrl);
        }
        stmt.bindLong(17, entity.getNeedSave() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsDelete());
        stmt.bindDouble(19, entity.getResWidth());
        stmt.bindDouble(20, entity.getResHeight());
    }

    /**
     * Returning true lets the base DAO run updates on existing UserWork rows, not only inserts and
     * deletes.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset; a NULL _id yields a null key instead of
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserWork readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so with offset 3 the typeId
        // is read from column 4; String and id columns are checked for NULL, while NOT NULL
        // columns are read directly.
        UserWork entity = new UserWork( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paintPathJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // svgFileName
            cursor.getLong(offset + 4), // paintTime
            cursor.getInt(offset + 5), // isFinished
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // finishColorJson
            cursor.getLong(offset + 7), // imgInfoId
            cursor.getFloat(offset + 8), // paintProgress
            cursor.getShort(offset + 9) != 0, // isHide
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // signature
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // activeTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // thumbnailUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contentUrl
            cursor.getShort(offset + 14) != 0, // isRemotePic
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // finishPicUrl
            cursor.getShort(offset + 16) != 0, // needSave
            cursor.getInt(offset + 17), // isDelete
            cursor.getFloat(offset + 18), // resWidth
            cursor.getFloat(offset + 19) // resHeight
        );
        // Returns a new entity; values that SQLite stored as "" (signature, activeTime) come back
        // as empty strings.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserWork entity, int offset) {
        // Overwrites every persisted field of an existing entity from the cursor, for example when
        // refreshing an object already held in memory; fields without a column keep their current
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaintPathJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSvgFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPaintTime(cursor.getLong(offset + 4));
        entity.setIsFinished(cursor.getInt(offset + 5));
        entity.setFinishColorJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgInfoId(cursor.getLong(offset + 7));
        entity.setPaintProgress(cursor.getFloat(offset + 8));
        entity.setIsHide(cursor.getShort(offset + 9) != 0);
        entity.setSignature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setActiveTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setThumbnailUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContentUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsRemotePic(cursor.getShort(offset + 14) != 0);
        entity.setFinishPicUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // needSave is restored from column offset 16 using the same non-zero test as the other
        // booleans.
        entity.setNeedSave(cursor.getShort(offset + 16) != 0);
        entity.setIsDelete(cursor.getInt(offset + 17));
        entity.setResWidth(cursor.getFloat(offset + 18));
        entity.setResHeight(cursor.getFloat(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserWork entity, long rowId) {
        // The SQLite row id of the inserted row is the INTEGER PRIMARY KEY value, so it is written
        // back as the entity's id; a later save then updates this row instead of inserting again.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserWork entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserWork entity) {
        // Unlike getKey this dereferences the entity, so the caller must pass a non-null one; an
        // entity that has never been inserted and has no id yields false.
        return entity.getId() != null;
    }

}
