/*
 * A greenDAO data access object that maps CalendarThemeBean to the CALENDAR_THEME_BEAN table.
 * Properties gives each column an index. readEntity reads that index past the cursor offset, and
 * bindValues binds it as parameter index plus one. createTable and dropTable handle the schema.
 * bindValues fills insert and update statements, readEntity turns rows back into beans, and
 * updateKeyAfterInsert writes the new row id into the bean. The column order must stay the same in
 * Properties, createTable, bindValues and readEntity, because each of them relies on position
 * alone.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CALENDAR_THEME_BEAN".
 */
public class CalendarThemeBeanDao extends AbstractDao<CalendarThemeBean, Long> {

    public static final String TABLENAME = "CALENDAR_THEME_BEAN";

    /**
     * Properties of entity CalendarThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this column has the primary-key flag (true), and it is stored as _id.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Year = new org.greenrobot.greendao.Property(1, String.class, "year", false, "YEAR");
        public final static org.greenrobot.greendao.Property Month = new org.greenrobot.greendao.Property(2, String.class, "month", false, "MONTH");
        public final static org.greenrobot.greendao.Property TypeId = new org.greenrobot.greendao.Property(3, String.class, "typeId", false, "TYPE_ID");
        public final static org.greenrobot.greendao.Property BgAnimatorUrl = new org.greenrobot.greendao.Property(4, String.class, "bgAnimatorUrl", false, "BG_ANIMATOR_URL");
        public final static org.greenrobot.greendao.Property BgAnimatorIpadUrl = new org.greenrobot.greendao.Property(5, String.class, "bgAnimatorIpadUrl", false, "BG_ANIMATOR_IPAD_URL");
        public final static org.greenrobot.greendao.Property ThemeColor = new org.greenrobot.greendao.Property(6, String.class, "themeColor", false, "THEME_COLOR");
    }

    public CalendarThemeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CalendarThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As an INTEGER PRIMARY KEY, _id is SQLite's row id, so a row inserted with a null id gets
        // a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_THEME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"MONTH\" TEXT," + // 2: month
                "\"TYPE_ID\" TEXT," + // 3: typeId
                "\"BG_ANIMATOR_URL\" TEXT," + // 4: bgAnimatorUrl
                "\"BG_ANIMATOR_IPAD_URL\" TEXT," + // 5: bgAnimatorIpadUrl
                "\"THEME_COLOR\" TEXT);"); // 6: themeColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalendarThemeBean entity) {
        // A null field is skipped below rather than bound, so clearing first leaves its parameter
        // as SQL NULL instead of a value from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, one above the column index in Properties: id is index 0 and
            // parameter 1, themeColor index 6 and parameter 7.
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(3, month);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(4, typeId);
        }
 
        String bgAnimatorUrl = entity.getBgAnimatorUrl();
        if (bgAnimatorUrl != null) {
            stmt.bindString(5, bgAnimatorUrl);
        }
 
        String bgAnimatorIpadUrl = entity.getBgAnimatorIpadUrl();
        if (bgAnimatorIpadUrl != null) {
            stmt.bindString(6, bgAnimatorIpadUrl);
        }
 
        String themeColor = entity.getThemeColor();
        if (themeColor != null) {
            stmt.bindString(7, themeColor);
        }
    }

    /**
     * The same bindings for the platform SQLiteStatement type, so the two versions must stay in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalendarThemeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(3, month);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(4, typeId);
        }
 
        String bgAnimatorUrl = entity.getBgAnimatorUrl();
        if (bgAnimatorUrl != null) {
            stmt.bindString(5, bgAnimatorUrl);
        }
 
        String bgAnimatorIpadUrl = entity.getBgAnimatorIpadUrl();
        if (bgAnimatorIpadUrl != null) {
            stmt.bindString(6, bgAnimatorIpadUrl);
        }
 
        String themeColor = entity.getThemeColor();
        if (themeColor != null) {
            stmt.bindString(7, themeColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column, which starts at offset within the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CalendarThemeBean readEntity(Cursor cursor, int offset) {
        // Each null column stays null instead of becoming the 0 or default value the cursor
        // getters would give.
        CalendarThemeBean entity = new CalendarThemeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // month
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgAnimatorUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgAnimatorIpadUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // themeColor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CalendarThemeBean entity, int offset) {
        // Fills an existing bean in place from the row; listData keeps whatever it held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMonth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgAnimatorUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgAnimatorIpadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThemeColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CalendarThemeBean entity, long rowId) {
        // The new row id becomes the bean's id, so a later update or delete of the same bean finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CalendarThemeBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CalendarThemeBean entity) {
        // False means the bean has no id, as before its first insert when none was set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Beans of this type may be updated and refreshed in place.
        return true;
    }
    
}
