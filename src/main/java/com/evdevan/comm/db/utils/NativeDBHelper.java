/*
 * Defines the SQLite schema for the jybSimpleInfo.db file: a single jyq_msgTime_info table with
 * one row per chat room id, stock code and exit time. The one-argument constructor fixes the file
 * name and version 1. A version increase drops and recreates the table, discarding its rows.
 */
package com.evdevan.comm.db.utils;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NativeDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "jybSimpleInfo.db";
    private static final int DATABASE_VERSION = 1;
    public NativeDBHelper(Context context) {
        // Uses the fixed file name, the default cursor factory and schema version 1.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public NativeDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * @param context
     * @param name
     * @param factory
     * @param version
     * @param errorHandler
     */
    public NativeDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // exitTime has text affinity, so the long written by NativeDatabaseManger is stored as
        // text and parsed back into a number when read.
        String createTable = "CREATE TABLE jyq_msgTime_info (" +
                "_id Integer primary key autoincrement," +
                "chatRoomId text," +
                "stockCode text," +
                "exitTime text"+
                ")";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilding drops every saved row, because no existing data is migrated to the new table.
        if (newVersion > oldVersion){
            String dropTable = "DROP TABLE IF EXISTS jyq_msgTime_info";
            db.execSQL(dropTable);
            onCreate(db);
        }
    }
}
