/*
 * Maps PainByNumberInfoBean to the SQLite table PAIN_BY_NUMBER_INFO_BEAN through greenDAO's
 * AbstractDao. createTable and dropTable run the DDL. bindValues copies entity fields into insert
 * or update statements by 1-based parameter index, and readEntity and readKey copy them back from
 * a cursor by 0-based column offset. The column order 0 to 5 must agree across Properties, the
 * CREATE TABLE text, the bind indices and the cursor offsets, so changing one means changing all
 * four. When the id is null, SQLite picks the key and updateKeyAfterInsert writes it back to the
 * entity.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAIN_BY_NUMBER_INFO_BEAN".
 */
public class PainByNumberInfoBeanDao extends AbstractDao<PainByNumberInfoBean, Long> {

    /**
     * createTable and dropTable spell the table name out instead of using this constant, so
     * renaming the table means editing all three places.
     */
    public static final String TABLENAME = "PAIN_BY_NUMBER_INFO_BEAN";

    /**
     * Properties of entity PainByNumberInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which must match the cursor offset and bind
         * index minus one; true marks the primary key stored in column "_id".
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property EditHintCount = new org.greenrobot.greendao.Property(1, int.class, "editHintCount", false, "EDIT_HINT_COUNT");
        public final static org.greenrobot.greendao.Property ToolBrushCount = new org.greenrobot.greendao.Property(2, int.class, "toolBrushCount", false, "TOOL_BRUSH_COUNT");
        public final static org.greenrobot.greendao.Property ToolWandCount = new org.greenrobot.greendao.Property(3, int.class, "toolWandCount", false, "TOOL_WAND_COUNT");
        public final static org.greenrobot.greendao.Property FinishTemplatePaintCount = new org.greenrobot.greendao.Property(4, int.class, "finishTemplatePaintCount", false, "FINISH_TEMPLATE_PAINT_COUNT");
        /**
         * This is the only String property, so it is the only data column that may hold NULL.
         */
        public final static org.greenrobot.greendao.Property DownLoadNetDataDate = new org.greenrobot.greendao.Property(5, String.class, "downLoadNetDataDate", false, "DOWN_LOAD_NET_DATA_DATE");
    }

    public PainByNumberInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PainByNumberInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing on a database that already has the table;
        // with false, the CREATE fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, it aliases SQLite's rowid, so inserting a NULL id
        // gets a fresh key. The int fields are NOT NULL because a Java int cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"PAIN_BY_NUMBER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EDIT_HINT_COUNT\" INTEGER NOT NULL ," + // 1: editHintCount
                "\"TOOL_BRUSH_COUNT\" INTEGER NOT NULL ," + // 2: toolBrushCount
                "\"TOOL_WAND_COUNT\" INTEGER NOT NULL ," + // 3: toolWandCount
                "\"FINISH_TEMPLATE_PAINT_COUNT\" INTEGER NOT NULL ," + // 4: finishTemplatePaintCount
                "\"DOWN_LOAD_NET_DATA_DATE\" TEXT);"); // 5: downLoadNetDataDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIN_BY_NUMBER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PainByNumberInfoBean entity) {
        // Clearing first matters because the null checks below skip binding, and a skipped
        // parameter must read as NULL rather than as a value left over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an insert lets SQLite assign the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each bind index is the Properties ordinal plus one: editHintCount, ordinal 1, binds to
        // parameter 2.
        stmt.bindLong(2, entity.getEditHintCount());
        stmt.bindLong(3, entity.getToolBrushCount());
        stmt.bindLong(4, entity.getToolWandCount());
        stmt.bindLong(5, entity.getFinishTemplatePaintCount());
 
        String downLoadNetDataDate = entity.getDownLoadNetDataDate();
        if (downLoadNetDataDate != null) {
            // An empty string is bound as is, so null and "" stay distinct in the table.
            stmt.bindString(6, downLoadNetDataDate);
        }
    }

    /**
     * This overload does the same binding for Android's SQLiteStatement; keep it in step with the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PainByNumberInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEditHintCount());
        stmt.bindLong(3, entity.getToolBrushCount());
        stmt.bindLong(4, entity.getToolWandCount());
        stmt.bindLong(5, entity.getFinishTemplatePaintCount());
 
        String downLoadNetDataDate = entity.getDownLoadNetDataDate();
        if (downLoadNetDataDate != null) {
            stmt.bindString(6, downLoadNetDataDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose columns for this entity start later
        // than column 0; a NULL key comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PainByNumberInfoBean readEntity(Cursor cursor, int offset) {
        // With offset 0, this reads id from column 0 and the string from column 5; with offset 3,
        // it reads columns 3 to 8.
        PainByNumberInfoBean entity = new PainByNumberInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // editHintCount
            cursor.getInt(offset + 2), // toolBrushCount
            cursor.getInt(offset + 3), // toolWandCount
            cursor.getInt(offset + 4), // finishTemplatePaintCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // downLoadNetDataDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PainByNumberInfoBean entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEditHintCount(cursor.getInt(offset + 1));
        entity.setToolBrushCount(cursor.getInt(offset + 2));
        entity.setToolWandCount(cursor.getInt(offset + 3));
        entity.setFinishTemplatePaintCount(cursor.getInt(offset + 4));
        entity.setDownLoadNetDataDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PainByNumberInfoBean entity, long rowId) {
        // Writing the generated row id back lets later updates or deletes of this same object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PainByNumberInfoBean entity) {
        // getKey accepts a null entity, but hasKey below dereferences it and throws
        // NullPointerException on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PainByNumberInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on this entity type.
        return true;
    }
    
}
