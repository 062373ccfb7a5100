/*
 * Holds one process-wide greenDAO stack. initDatabase opens the writable "update_msg-db" database
 * through DevOpenHelper, wraps it in a DaoMaster and creates a DaoSession. The getters return
 * these static fields, which stay null until initDatabase has run.
 */
package com.evdevan.comm.db.utils;

import android.content.Context;

import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

public class GreenDaoHelper {
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;
    private static DaoMaster.DevOpenHelper mHelper;
    private static Database db;

    public static void initDatabase(Context context){
        // DevOpenHelper drops and recreates every table when the schema version changes, so stored
        // rows do not survive an upgrade; calling initDatabase again replaces all four fields.
        mHelper = new DaoMaster.DevOpenHelper(context, "update_msg-db");
        db = mHelper.getWritableDb();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public static DaoSession getDaoSession(){
        return mDaoSession;
    }

    public static DaoMaster.DevOpenHelper getDevOpenHelper(){
        return mHelper;
    }

    public static Database getDb(){
        return db;
    }
}
