/*
 * Maps UserPropertyBean objects to the USER_PROPERTY_BEAN table for greenDAO's AbstractDao.
 * createTable and dropTable run the schema SQL; bindValues copies an entity's thirteen fields into
 * an insert or update statement; readKey and the two readEntity methods turn a cursor row back
 * into an id or an entity; updateKeyAfterInsert stores the row id an insert produced. Every method
 * relies on one column order: Properties ordinal k is cursor column offset + k and bind index k +
 * 1, for k from 0 to 12.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PROPERTY_BEAN".
 */
public class UserPropertyBeanDao extends AbstractDao<UserPropertyBean, Long> {

    public static final String TABLENAME = "USER_PROPERTY_BEAN";

    /**
     * Properties of entity UserPropertyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the id column, named "_id" rather than the
         * upper-cased field name the others use.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Pic_taped = new org.greenrobot.greendao.Property(1, int.class, "pic_taped", false, "PIC_TAPED");
        public final static org.greenrobot.greendao.Property Pic_opened = new org.greenrobot.greendao.Property(2, int.class, "pic_opened", false, "PIC_OPENED");
        public final static org.greenrobot.greendao.Property Pic_finished = new org.greenrobot.greendao.Property(3, int.class, "pic_finished", false, "PIC_FINISHED");
        public final static org.greenrobot.greendao.Property Hint_acquired = new org.greenrobot.greendao.Property(4, int.class, "hint_acquired", false, "HINT_ACQUIRED");
        public final static org.greenrobot.greendao.Property Hint_used = new org.greenrobot.greendao.Property(5, int.class, "hint_used", false, "HINT_USED");
        public final static org.greenrobot.greendao.Property Brush_acquired = new org.greenrobot.greendao.Property(6, int.class, "brush_acquired", false, "BRUSH_ACQUIRED");
        public final static org.greenrobot.greendao.Property Brush_used = new org.greenrobot.greendao.Property(7, int.class, "brush_used", false, "BRUSH_USED");
        public final static org.greenrobot.greendao.Property Reward_watched = new org.greenrobot.greendao.Property(8, int.class, "reward_watched", false, "REWARD_WATCHED");
        public final static org.greenrobot.greendao.Property Open_day = new org.greenrobot.greendao.Property(9, int.class, "open_day", false, "OPEN_DAY");
        /**
         * The only String property; its column is TEXT and, unlike the int columns, nullable.
         */
        public final static org.greenrobot.greendao.Property Open_date = new org.greenrobot.greendao.Property(10, String.class, "open_date", false, "OPEN_DATE");
        public final static org.greenrobot.greendao.Property Kouzhao_activity_state = new org.greenrobot.greendao.Property(11, int.class, "kouzhao_activity_state", false, "KOUZHAO_ACTIVITY_STATE");
        public final static org.greenrobot.greendao.Property TapGiftCount = new org.greenrobot.greendao.Property(12, int.class, "tapGiftCount", false, "TAP_GIFT_COUNT");
    }

    public UserPropertyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserPropertyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, in which case creating a table that already exists
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id and OPEN_DATE is NOT NULL, matching the int fields that cannot hold
        // null; _id as INTEGER PRIMARY KEY is SQLite's row id, so a NULL there gets a new id on
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROPERTY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC_TAPED\" INTEGER NOT NULL ," + // 1: pic_taped
                "\"PIC_OPENED\" INTEGER NOT NULL ," + // 2: pic_opened
                "\"PIC_FINISHED\" INTEGER NOT NULL ," + // 3: pic_finished
                "\"HINT_ACQUIRED\" INTEGER NOT NULL ," + // 4: hint_acquired
                "\"HINT_USED\" INTEGER NOT NULL ," + // 5: hint_used
                "\"BRUSH_ACQUIRED\" INTEGER NOT NULL ," + // 6: brush_acquired
                "\"BRUSH_USED\" INTEGER NOT NULL ," + // 7: brush_used
                "\"REWARD_WATCHED\" INTEGER NOT NULL ," + // 8: reward_watched
                "\"OPEN_DAY\" INTEGER NOT NULL ," + // 9: open_day
                "\"OPEN_DATE\" TEXT," + // 10: open_date
                "\"KOUZHAO_ACTIVITY_STATE\" INTEGER NOT NULL ," + // 11: kouzhao_activity_state
                "\"TAP_GIFT_COUNT\" INTEGER NOT NULL );"); // 12: tapGiftCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROPERTY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPropertyBean entity) {
        // The statement is reused, and id and open_date are bound only when non-null, so clearing
        // first leaves those slots NULL instead of holding the last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPic_taped());
        stmt.bindLong(3, entity.getPic_opened());
        stmt.bindLong(4, entity.getPic_finished());
        stmt.bindLong(5, entity.getHint_acquired());
        stmt.bindLong(6, entity.getHint_used());
        stmt.bindLong(7, entity.getBrush_acquired());
        stmt.bindLong(8, entity.getBrush_used());
        stmt.bindLong(9, entity.getReward_watched());
        // Bind index is ordinal plus one: open_day has ordinal 9 and binds at 10.
        stmt.bindLong(10, entity.getOpen_day());
 
        String open_date = entity.getOpen_date();
        if (open_date != null) {
            // open_date, ordinal 10, binds at index 11; the two int columns after it continue at
            // 12 and 13.
            stmt.bindString(11, open_date);
        }
        stmt.bindLong(12, entity.getKouzhao_activity_state());
        stmt.bindLong(13, entity.getTapGiftCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPropertyBean entity) {
        // Same binding as the DatabaseStatement version, for a plain Android SQLiteStatement; a
        // column added to one must be added to both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPic_taped());
        stmt.bindLong(3, entity.getPic_opened());
        stmt.bindLong(4, entity.getPic_finished());
        stmt.bindLong(5, entity.getHint_acquired());
        stmt.bindLong(6, entity.getHint_used());
        stmt.bindLong(7, entity.getBrush_acquired());
        stmt.bindLong(8, entity.getBrush_used());
        stmt.bindLong(9, entity.getReward_watched());
        stmt.bindLong(10, entity.getOpen_day());
 
        String open_date = entity.getOpen_date();
        if (open_date != null) {
            stmt.bindString(11, open_date);
        }
        stmt.bindLong(12, entity.getKouzhao_activity_state());
        stmt.bindLong(13, entity.getTapGiftCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserPropertyBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 pic_taped is column 1,
        // open_date column 10 and tapGiftCount column 12, in the constructor's parameter order.
        UserPropertyBean entity = new UserPropertyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pic_taped
            cursor.getInt(offset + 2), // pic_opened
            cursor.getInt(offset + 3), // pic_finished
            cursor.getInt(offset + 4), // hint_acquired
            cursor.getInt(offset + 5), // hint_used
            cursor.getInt(offset + 6), // brush_acquired
            cursor.getInt(offset + 7), // brush_used
            cursor.getInt(offset + 8), // reward_watched
            cursor.getInt(offset + 9), // open_day
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // open_date
            cursor.getInt(offset + 11), // kouzhao_activity_state
            cursor.getInt(offset + 12) // tapGiftCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserPropertyBean entity, int offset) {
        // Refills an object the caller already holds, reading the same columns as the constructing
        // readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPic_taped(cursor.getInt(offset + 1));
        entity.setPic_opened(cursor.getInt(offset + 2));
        entity.setPic_finished(cursor.getInt(offset + 3));
        entity.setHint_acquired(cursor.getInt(offset + 4));
        entity.setHint_used(cursor.getInt(offset + 5));
        entity.setBrush_acquired(cursor.getInt(offset + 6));
        entity.setBrush_used(cursor.getInt(offset + 7));
        entity.setReward_watched(cursor.getInt(offset + 8));
        entity.setOpen_day(cursor.getInt(offset + 9));
        // A NULL OPEN_DATE becomes null, never an empty string; the int columns are NOT NULL, so
        // getInt needs no such check.
        entity.setOpen_date(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKouzhao_activity_state(cursor.getInt(offset + 11));
        entity.setTapGiftCount(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserPropertyBean entity, long rowId) {
        // rowId is the id SQLite returned for the insert; once stored, getKey returns it and
        // hasKey is true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserPropertyBean entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPropertyBean entity) {
        // Dereferences the entity without a check, so a null argument throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
