/*
 * Sets up the greenDAO schema for twelve entity DAOs. It creates or drops all their tables
 * together, and it registers each DAO class so that sessions can build DAOs from the shared config
 * map. OpenHelper creates every table when the database file is first made. DevOpenHelper handles
 * any upgrade by dropping every table and recreating it, so all stored rows are lost.
 * newDevSession opens a writable database through DevOpenHelper, wraps it in a DaoMaster and
 * returns a session with session identity scope.
 */
package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 44): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both open helpers pass this version on. An existing database stored at a lower version goes
     * through onUpgrade when opened, and under DevOpenHelper that wipes all data.
     */
    public static final int SCHEMA_VERSION = 44;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Lists the same twelve DAOs as dropAllTables and the constructor. With ifNotExists false,
        // a table that already exists makes creation fail instead of being skipped.
        CalendarThemeBeanDao.createTable(db, ifNotExists);
        HolidayBeanDao.createTable(db, ifNotExists);
        ImgInfoDao.createTable(db, ifNotExists);
        PainByNumberInfoBeanDao.createTable(db, ifNotExists);
        PushAppBeanDao.createTable(db, ifNotExists);
        ServerCategoryDao.createTable(db, ifNotExists);
        ServerLanguageDao.createTable(db, ifNotExists);
        ServerRelationDao.createTable(db, ifNotExists);
        StashPicDao.createTable(db, ifNotExists);
        UserPropertyBeanDao.createTable(db, ifNotExists);
        UserWorkDao.createTable(db, ifNotExists);
        UserWorkThemeBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CalendarThemeBeanDao.dropTable(db, ifExists);
        HolidayBeanDao.dropTable(db, ifExists);
        ImgInfoDao.dropTable(db, ifExists);
        PainByNumberInfoBeanDao.dropTable(db, ifExists);
        PushAppBeanDao.dropTable(db, ifExists);
        ServerCategoryDao.dropTable(db, ifExists);
        ServerLanguageDao.dropTable(db, ifExists);
        ServerRelationDao.dropTable(db, ifExists);
        StashPicDao.dropTable(db, ifExists);
        UserPropertyBeanDao.dropTable(db, ifExists);
        UserWorkDao.dropTable(db, ifExists);
        UserWorkThemeBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors fix the version to SCHEMA_VERSION, so callers cannot open the file at any
     * other version.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is safe here only because onCreate runs just for a new database, where
            // no tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // For example, opening a file stored at version 43 calls this with 43 and 44. It drops
            // all twelve tables and their rows, then onCreate rebuilds them empty. ifExists true
            // keeps a missing table from failing the drop.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each call builds a new helper and opens a writable database. The returned session uses
     * session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase, then continues in the
     * Database constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call adds that DAO's config to daoConfigMap. Every session created
     * below receives that map.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CalendarThemeBeanDao.class);
        registerDaoClass(HolidayBeanDao.class);
        registerDaoClass(ImgInfoDao.class);
        registerDaoClass(PainByNumberInfoBeanDao.class);
        registerDaoClass(PushAppBeanDao.class);
        registerDaoClass(ServerCategoryDao.class);
        registerDaoClass(ServerLanguageDao.class);
        registerDaoClass(ServerRelationDao.class);
        registerDaoClass(StashPicDao.class);
        registerDaoClass(UserPropertyBeanDao.class);
        registerDaoClass(UserWorkDao.class);
        registerDaoClass(UserWorkThemeBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities for each session, so repeated loads by the same key
        // in one session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope, such as None to skip entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
