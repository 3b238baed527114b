/*
 * Maps ServerLanguage objects to the SERVER_LANGUAGE table for greenDAO's AbstractDao, which calls
 * these methods. bindValues fills an insert or update statement from an entity, readKey and
 * readEntity turn a cursor row back into an id or an entity, and updateKeyAfterInsert copies the
 * new row id into the entity. All of them share one column order, id then handle: ordinals 0 and 1
 * in Properties and cursors, and bind indexes 1 and 2.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVER_LANGUAGE".
 */
public class ServerLanguageDao extends AbstractDao<ServerLanguage, Long> {

    public static final String TABLENAME = "SERVER_LANGUAGE";

    /**
     * Properties of entity ServerLanguage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal must match the column's place in createTable and readEntity.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Handle = new org.greenrobot.greendao.Property(1, int.class, "handle", false, "HANDLE");
    }

    public ServerLanguageDao(DaoConfig config) {
        super(config);
    }
    
    public ServerLanguageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so a row inserted with a null id gets
        // a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_LANGUAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HANDLE\" INTEGER NOT NULL );"); // 1: handle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_LANGUAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerLanguage entity) {
        // The statement is reused across entities, so old values are cleared first; otherwise an
        // entity with a null id would be bound with the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHandle());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerLanguage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHandle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServerLanguage readEntity(Cursor cursor, int offset) {
        // Reads columns offset and offset + 1, so with offset 2 the id comes from column 2 and the
        // handle from column 3; a NULL id stays null rather than 0.
        ServerLanguage entity = new ServerLanguage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // handle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServerLanguage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHandle(cursor.getInt(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServerLanguage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServerLanguage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServerLanguage entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
