/*
 * Maps PushAppBean to PUSH_APP_BEAN, a table with only an id column, through greenDAO's
 * AbstractDao. bindValues puts the id into statement parameter 1, readEntity and readKey take it
 * from cursor column offset plus 0, and updateKeyAfterInsert copies the generated row id back into
 * the entity. Since a row carries no other column, whether a given id is present is the only thing
 * the table records.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUSH_APP_BEAN".
 */
public class PushAppBeanDao extends AbstractDao<PushAppBean, Long> {

    public static final String TABLENAME = "PUSH_APP_BEAN";

    /**
     * Properties of entity PushAppBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
    }

    public PushAppBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PushAppBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid: inserting a null id gets the next row id,
        // while a plain insert of an id already present violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_APP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_APP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushAppBean entity) {
        // Clearing ensures a null id is sent as NULL and not as the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * This SQLiteStatement twin must bind exactly as the DatabaseStatement version does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushAppBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushAppBean readEntity(Cursor cursor, int offset) {
        // The offset lets this entity be read from a cursor whose columns start after other
        // tables' columns.
        PushAppBean entity = new PushAppBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushAppBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PushAppBean entity, long rowId) {
        // The row id is written back so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushAppBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushAppBean entity) {
        // Unlike getKey, this dereferences the entity and throws NullPointerException when it is
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
