/*
 * Maps StashPic objects to the STASH_PIC table for greenDAO's AbstractDao, with columns id,
 * picName and progress at ordinals 0 to 2 and bind indexes 1 to 3. bindValues writes an entity for
 * insert or update, readEntity rebuilds it from a cursor row, and updateKeyAfterInsert hands the
 * inserted row id back to the entity.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STASH_PIC".
 */
public class StashPicDao extends AbstractDao<StashPic, Long> {

    public static final String TABLENAME = "STASH_PIC";

    /**
     * Properties of entity StashPic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property PicName = new org.greenrobot.greendao.Property(1, String.class, "picName", false, "PIC_NAME");
        public final static org.greenrobot.greendao.Property Progress = new org.greenrobot.greendao.Property(2, float.class, "progress", false, "PROGRESS");
    }

    public StashPicDao(DaoConfig config) {
        super(config);
    }
    
    public StashPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STASH_PIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC_NAME\" TEXT UNIQUE ," + // 1: picName
                "\"PROGRESS\" REAL NOT NULL );"); // 2: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STASH_PIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StashPic entity) {
        // Both the id and picName are bound only when non-null, so clearing first is what leaves
        // them NULL instead of holding the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String picName = entity.getPicName();
        if (picName != null) {
            stmt.bindString(2, picName);
        }
        // The float widens exactly to double, so 0.1f is stored as 0.10000000149011612, and
        // getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(3, entity.getProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StashPic entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String picName = entity.getPicName();
        if (picName != null) {
            stmt.bindString(2, picName);
        }
        stmt.bindDouble(3, entity.getProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StashPic readEntity(Cursor cursor, int offset) {
        // A NULL picName is read back as null rather than an empty string; progress needs no null
        // check because its column is NOT NULL.
        StashPic entity = new StashPic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picName
            cursor.getFloat(offset + 2) // progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StashPic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same reading rules as the constructing readEntity, applied to an object the caller
        // already holds.
        entity.setPicName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProgress(cursor.getFloat(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StashPic entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StashPic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StashPic entity) {
        // Must not be called with null, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
