/*
 * Maps ServerRelation objects to the SERVER_RELATION table through greenDAO's AbstractDao:
 * bindValues writes an entity into a statement, readKey and readEntity rebuild one from a cursor
 * row, and updateKeyAfterInsert stores the row id an insert produced. Every method keeps the
 * column order id, categoryId, templateId, handle, which is ordinal 0 to 3 in Properties and the
 * cursor and bind index 1 to 4.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVER_RELATION".
 */
public class ServerRelationDao extends AbstractDao<ServerRelation, Long> {

    public static final String TABLENAME = "SERVER_RELATION";

    /**
     * Properties of entity ServerRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, and "_id" is its column name rather than the
         * upper-cased field name the other columns use.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property CategoryId = new org.greenrobot.greendao.Property(1, long.class, "categoryId", false, "CATEGORY_ID");
        public final static org.greenrobot.greendao.Property TemplateId = new org.greenrobot.greendao.Property(2, long.class, "templateId", false, "TEMPLATE_ID");
        public final static org.greenrobot.greendao.Property Handle = new org.greenrobot.greendao.Property(3, int.class, "handle", false, "HANDLE");
    }

    public ServerRelationDao(DaoConfig config) {
        super(config);
    }
    
    public ServerRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating a table that already exists then fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three value columns are NOT NULL, matching the primitive fields that cannot hold
        // null; only the id column may be left NULL so SQLite assigns the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_RELATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryId
                "\"TEMPLATE_ID\" INTEGER NOT NULL ," + // 2: templateId
                "\"HANDLE\" INTEGER NOT NULL );"); // 3: handle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerRelation entity) {
        // Clears the previous entity's values; the id slot is bound only when set, so without this
        // a new row could take the last entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindLong(3, entity.getTemplateId());
        // The int handle widens to long for binding; reading back with getInt returns the same
        // value for anything an int can hold.
        stmt.bindLong(4, entity.getHandle());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerRelation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindLong(3, entity.getTemplateId());
        stmt.bindLong(4, entity.getHandle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServerRelation readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order; with offset 0 the id is column 0, categoryId
        // column 1, templateId column 2 and handle column 3.
        ServerRelation entity = new ServerRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // categoryId
            cursor.getLong(offset + 2), // templateId
            cursor.getInt(offset + 3) // handle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServerRelation entity, int offset) {
        // Refills an object the caller already holds instead of creating one, reading the same
        // columns as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.getLong(offset + 1));
        entity.setTemplateId(cursor.getLong(offset + 2));
        entity.setHandle(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServerRelation entity, long rowId) {
        // rowId is what SQLite returned for the insert; storing it lets getKey and hasKey see the
        // new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServerRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServerRelation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
