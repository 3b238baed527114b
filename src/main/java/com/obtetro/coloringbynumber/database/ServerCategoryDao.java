/*
 * Maps ServerCategory to SERVER_CATEGORY through greenDAO's AbstractDao. The three columns _id,
 * NAME and HANDLE have ordinals 0 to 2, shared by Properties, the CREATE TABLE text, the bind
 * indices (ordinal plus one) and the cursor offsets, so all four must change together. Inserting
 * with a null id lets SQLite choose the key, which updateKeyAfterInsert copies back. A null name
 * is stored as NULL and read back as null.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVER_CATEGORY".
 */
public class ServerCategoryDao extends AbstractDao<ServerCategory, Long> {

    public static final String TABLENAME = "SERVER_CATEGORY";

    /**
     * Properties of entity ServerCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These Property objects name the columns for query conditions; each ordinal is the
         * column's position in the table and in the cursor.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property Handle = new org.greenrobot.greendao.Property(2, int.class, "handle", false, "HANDLE");
    }

    public ServerCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ServerCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is nullable TEXT, while HANDLE is NOT NULL because it comes from a Java int.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"HANDLE\" INTEGER NOT NULL );"); // 2: handle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerCategory entity) {
        // Clearing first makes a skipped bind below read as NULL instead of keeping a value from
        // an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // A null name leaves parameter 2 unbound, i.e. NULL; an empty string is bound as is,
            // so null and "" stay distinct.
            stmt.bindString(2, name);
        }
        // handle is always bound because an int has no null case.
        stmt.bindLong(3, entity.getHandle());
    }

    /**
     * This overload repeats the binding for Android's SQLiteStatement and must stay in step with
     * the one above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerCategory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getHandle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServerCategory readEntity(Cursor cursor, int offset) {
        // With offset 0, this reads id, name and handle from columns 0, 1 and 2; a larger offset
        // shifts all three together.
        ServerCategory entity = new ServerCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // handle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServerCategory entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHandle(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServerCategory entity, long rowId) {
        // Writing the row id back lets later updates or deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServerCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServerCategory entity) {
        // Unlike getKey, this dereferences the entity and throws NullPointerException for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
