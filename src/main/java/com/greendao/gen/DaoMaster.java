/*
 * Entry point of the greenDAO schema: it lists the six tables, builds their DAO configurations and
 * hands out sessions. The constructor wraps an open database and registers each DAO class, so
 * daoConfigMap ends up with one config per table. newSession then builds a DaoSession from that
 * map. OpenHelper creates every table on a new database, and DevOpenHelper drops and recreates
 * them all when the version changes.
 */
package com.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO tables (schema version 1): creates and drops them and opens
 * sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper. Raising it triggers onUpgrade, which in DevOpenHelper erases
     * every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables that do not exist yet. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is false, a table that already exists makes its CREATE statement fail.
        MoneyBrokerListDao.createTable(db, ifNotExists);
        AnpanBrokerageEntityDao.createTable(db, ifNotExists);
        BrokerCentralNumberDAOBeanDao.createTable(db, ifNotExists);
        NewsEntityDao.createTable(db, ifNotExists);
        PushMessageEntityDao.createTable(db, ifNotExists);
        UpdateMessageBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the same six tables. When ifExists is true, a missing table is passed over instead of
     * raising an error.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        MoneyBrokerListDao.dropTable(db, ifExists);
        AnpanBrokerageEntityDao.dropTable(db, ifExists);
        BrokerCentralNumberDAOBeanDao.dropTable(db, ifExists);
        NewsEntityDao.dropTable(db, ifExists);
        PushMessageEntityDao.dropTable(db, ifExists);
        UpdateMessageBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's Database interface, then continues as the
     * other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // A DAO class left out of these registrations gets no entry in daoConfigMap, and
        // DaoSession's constructor would then fail on it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MoneyBrokerListDao.class);
        registerDaoClass((Class) AnpanBrokerageEntityDao.class);
        registerDaoClass(BrokerCentralNumberDAOBeanDao.class);
        registerDaoClass(NewsEntityDao.class);
        registerDaoClass(PushMessageEntityDao.class);
        registerDaoClass(UpdateMessageBeanDao.class);
    }

    /**
     * Uses a session-wide identity scope, so a row loaded twice within one session comes back as
     * the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope, for example IdentityScopeType.None to turn off entity
     * caching for the session.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the schema on a new database. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only for a database that has just been created
            // and has no tables yet.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates every table when the schema version changes. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every row of every table is lost. The old and new version numbers are not consulted.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
