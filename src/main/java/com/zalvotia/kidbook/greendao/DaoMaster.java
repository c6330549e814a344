/*
 * Describes the schema, version 1 with its single CustomContent table. It gives greenDAO the DAO
 * classes so that sessions can be opened from their shared configurations. DevOpenHelper creates
 * the table in a new database and, when the version changes, drops and recreates it, losing the
 * stored rows.
 */
package com.zalvotia.kidbook.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The app's greenDAO schema (version 1): creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes existing databases run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each table of the schema must be created here and dropped in dropAllTables, and its DAO
        // registered in the constructor.
        CustomContentDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        CustomContentDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts the DAO into daoConfigMap, and so into every new session.
        registerDaoClass(CustomContentDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope, so within one session a loaded row
        // maps to one cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database is made; an upgrade drops and remakes them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not consulted: any upgrade discards all rows before
            // the table is remade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
