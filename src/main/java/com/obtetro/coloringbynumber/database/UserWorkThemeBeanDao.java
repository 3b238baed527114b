/*
 * Maps UserWorkThemeBean objects to rows of USER_WORK_THEME_BEAN for greenDAO's AbstractDao. The
 * table layout in createTable, the slot order in both bindValues methods, the column offsets in
 * readKey and readEntity and the ordinals in Properties all follow the same six-column order, so a
 * column change has to be made in all of them together. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity, and getKey and hasKey then report it.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_WORK_THEME_BEAN".
 */
public class UserWorkThemeBeanDao extends AbstractDao<UserWorkThemeBean, Long> {

    public static final String TABLENAME = "USER_WORK_THEME_BEAN";

    /**
     * Properties of entity UserWorkThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and one less than its bind slot; true
         * marks the primary key, which is stored in _id.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property ThemeUrl = new org.greenrobot.greendao.Property(1, String.class, "themeUrl", false, "THEME_URL");
        public final static org.greenrobot.greendao.Property ThemeImg = new org.greenrobot.greendao.Property(2, String.class, "themeImg", false, "THEME_IMG");
        public final static org.greenrobot.greendao.Property ThemeFlag = new org.greenrobot.greendao.Property(3, String.class, "themeFlag", false, "THEME_FLAG");
        public final static org.greenrobot.greendao.Property InsertTime = new org.greenrobot.greendao.Property(4, long.class, "insertTime", false, "INSERT_TIME");
        public final static org.greenrobot.greendao.Property NeedSave = new org.greenrobot.greendao.Property(5, int.class, "needSave", false, "NEED_SAVE");
    }

    public UserWorkThemeBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao along with the table config.
     */
    public UserWorkThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_THEME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"THEME_URL\" TEXT," + // 1: themeUrl
                "\"THEME_IMG\" TEXT," + // 2: themeImg
                "\"THEME_FLAG\" TEXT UNIQUE ," + // 3: themeFlag
                "\"INSERT_TIME\" INTEGER NOT NULL ," + // 4: insertTime
                "\"NEED_SAVE\" INTEGER NOT NULL );"); // 5: needSave
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkThemeBean entity) {
        // Clearing first matters because a null field is skipped below; its slot then stays NULL
        // instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, and since _id is INTEGER PRIMARY KEY, SQLite then
            // assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String themeUrl = entity.getThemeUrl();
        if (themeUrl != null) {
            stmt.bindString(2, themeUrl);
        }
 
        String themeImg = entity.getThemeImg();
        if (themeImg != null) {
            stmt.bindString(3, themeImg);
        }
 
        String themeFlag = entity.getThemeFlag();
        if (themeFlag != null) {
            // SQLite's UNIQUE allows several NULLs, so only non-null flags must differ between
            // rows.
            stmt.bindString(4, themeFlag);
        }
        // Primitive fields are always bound, which keeps the NOT NULL columns satisfied.
        stmt.bindLong(5, entity.getInsertTime());
        stmt.bindLong(6, entity.getNeedSave());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkThemeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String themeUrl = entity.getThemeUrl();
        if (themeUrl != null) {
            stmt.bindString(2, themeUrl);
        }
 
        String themeImg = entity.getThemeImg();
        if (themeImg != null) {
            stmt.bindString(3, themeImg);
        }
 
        String themeFlag = entity.getThemeFlag();
        if (themeFlag != null) {
            stmt.bindString(4, themeFlag);
        }
        stmt.bindLong(5, entity.getInsertTime());
        stmt.bindLong(6, entity.getNeedSave());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the id is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserWorkThemeBean readEntity(Cursor cursor, int offset) {
        // Columns are read by position, offset + 0 to offset + 5; with offset 3, themeFlag comes
        // from column 6. The last two need no null check because their columns are NOT NULL.
        UserWorkThemeBean entity = new UserWorkThemeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // themeUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // themeImg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // themeFlag
            cursor.getLong(offset + 4), // insertTime
            cursor.getInt(offset + 5) // needSave
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserWorkThemeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThemeImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThemeFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInsertTime(cursor.getLong(offset + 4));
        entity.setNeedSave(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserWorkThemeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserWorkThemeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWorkThemeBean entity) {
        // Expects a non-null entity; a bean not yet inserted has a null id and reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls on this table.
        return true;
    }
    
}
