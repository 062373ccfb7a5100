/*
 * Wraps one NativeDBHelper connection behind a lazily created singleton and offers generic insert
 * and query calls plus exit-time storage for jyq_msgTime_info. getChatRoomExitTime looks a time up
 * by chat room id, then by stock code, and parses the last matching row into a long.
 * insertOrUpdateTime writes a row keyed by chat room id. close() releases the database, the helper
 * and the singleton, so the next getInstance call opens a fresh connection.
 */
package com.evdevan.comm.db.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.JNumber;

/**
 * 提供简单信息的存取
 */
public class NativeDatabaseManger {
    private SQLiteDatabase sqLiteDatabase;
    private NativeDBHelper dbHelper;
    /**
     * Cleared by close(); getInstance then builds a new connection.
     */
    private static NativeDatabaseManger instance;

    /**
     * 插入数据
     * @param tableName  表名
     * @param contentValues  插入的键值对
     */
    public long insetData(String tableName, ContentValues contentValues){
        // Returns 0 when the database is closed or the insert throws; insertOrThrow throws on
        // failure instead of returning -1.
        long i = 0;
        try {
            if(sqLiteDatabase.isOpen()){
                i = sqLiteDatabase.insertOrThrow(tableName, null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return i;
    }

    /**
     * 获取保存的退出时间（先按id查询，没有结果再按stockCode查询）
     * @param id
     * @param stockCode
     */
    public static long getChatRoomExitTime(String id, String stockCode){
        try {
            // A result of 0 means no match, an empty id or an unparsable time; only then is the
            // stock code tried. For example, an empty id returns 0 without a query, so the stock
            // code row decides.
            long groupExitTime = QueryExitJYQTime(id, "chatRoomId");
            if(groupExitTime == 0){
                if(groupExitTime == 0){
                    groupExitTime =  QueryExitJYQTime(stockCode, "stockCode");
                }
            }
            return groupExitTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during lookup is reported as 0, the same as not found.
        return 0;
    }
    /**
     * field is the value to match and key is the column name; the column name is concatenated into
     * the selection while the value is bound through the ? placeholder.
     */
    private static long QueryExitJYQTime(String field, String key) {
        if (TextUtils.isEmpty(field)) return 0;

        String[] columns = {key, "exitTime"};
        String seletion = key + " = ?";
        String[] selectionArgs = {field};
        // Goes through getInstance with the application context, so the database is reopened if an
        // earlier close() cleared the singleton.
        Cursor cursor = NativeDatabaseManger.getInstance(BaseApplication.baseContext).queryData("jyq_msgTime_info", columns, seletion, selectionArgs);
        if (cursor != null && cursor.getCount() > 0) {
            // Several rows can match, and the last one in cursor order is used.
            cursor.moveToLast();
            String exitTime = cursor.getString(cursor.getColumnIndex("exitTime"));
            LogUtils.d((Object) ("查询结果Id:" + field + ",exitTime:" + exitTime));
            long lastExitTimeLong = JNumber.getLong(exitTime);
            // The cursor is closed before returning, and the branch below closes an empty cursor.
            cursor.close();
            return lastExitTimeLong;
        }
        if (cursor != null) cursor.close();
        return 0;
    }
    public void insertOrUpdateTime(String chatRoomId,String stockCode ,long exitTime){
        if(sqLiteDatabase.isOpen()){
            // Existence is checked by chatRoomId only, so stockCode is stored but is not part of
            // the key.
            Cursor cursor = sqLiteDatabase.query("jyq_msgTime_info",
                    new String[]{"chatRoomId"},
                    "chatRoomId = ?" ,
                    new String[]{chatRoomId},
                    null, null, null);

            try {
                ContentValues cv = new ContentValues();
                cv.put("chatRoomId", chatRoomId);
                cv.put("stockCode", stockCode);
                cv.put("exitTime", exitTime);

                // Every existing row for this chat room is updated; otherwise one new row is
                // inserted.
                if (cursor != null && cursor.getCount() > 0) {
                    sqLiteDatabase.update("jyq_msgTime_info", cv, "chatRoomId = ?", new String[]{chatRoomId});
                } else {
                    sqLiteDatabase.insert("jyq_msgTime_info", null, cv);
                }
                LogUtils.d((Object) ("保存更新chatRoomId:" + chatRoomId));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
                // Runs after every write attempt: it closes the shared database and clears the
                // singleton, so callers must fetch a new instance through getInstance before the
                // next database call.
                close();
            }

        }
    }

    /**
     * 查询表全部数据
     * @param tableName 表名
     */
    public Cursor queryAllData(String tableName){

        try {
            // Passing null columns and selection returns every column of every row; an exception
            // yields null.
            return queryData(tableName, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 条件查询表数据
     * @param tableName 表名
     * @param colums  返回列
     * @param selection 查询条件
     * @param selectionArgs 查询条件对应的value值
     */
    public Cursor queryData(String tableName, String[] colums, String selection, String[] selectionArgs){
        return queryData(tableName, colums, selection, selectionArgs, null, null, null);
    }

    public Cursor queryData(String tableName, String[] colums, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy){
        Cursor cursor = null;
        // When the database is closed, the method logs the fact and returns null, so callers must
        // check for null.
        if(sqLiteDatabase.isOpen()){
            cursor = sqLiteDatabase.query(tableName, colums, selection, selectionArgs, groupBy, having, orderBy);

        } else {
            LogUtils.e("The DataBase has already closed");
        }
        return cursor;

    }
    private NativeDatabaseManger (Context context) {
        dbHelper = new NativeDBHelper(context);
        // On first open, getWritableDatabase creates or upgrades the file through NativeDBHelper's
        // onCreate or onUpgrade.
        sqLiteDatabase = dbHelper.getWritableDatabase();
    }

    public static final NativeDatabaseManger getInstance(Context context) {
        // The context is used only when the instance is first created or recreated after close().
        if (instance == null) {
            instance = new NativeDatabaseManger(context);
        }
        return instance;
    }



    public void close(){
        if(sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
            sqLiteDatabase = null;
        }

        if(dbHelper != null){
            dbHelper.close();
            dbHelper = null;
        }

        if(instance != null) {
            instance = null;
        }
    }
}
