/*
 * Names a table that records, per chat room and stock code, the time a chat room was left, plus
 * the SQL that creates it.
 */
package com.evdevan.comm.db.bean;

import android.provider.BaseColumns;

public class JYQTableInfo {
    
    public static final String TABLE_MSG_TIME_INFO = "jyq_msgTime_info";

    public static final String CHAT_ROOM_ID = "chatRoomId";// 房间ID
    public static final String CHAT_ROOM_EXIT_TIME = "exitTime";// 退出时间
    public static final String STOCKCODE = "stockCode";// stockCode



    /**
     * Exit time is stored as text alongside an autoincrement _id key.
     */
    public static final String CREATE_MSG_TIMEINFO_SQL = "CREATE TABLE jyq_msgTime_info (" + BaseColumns._ID + " Integer primary key autoincrement,"
            + CHAT_ROOM_ID + " text,"
            + STOCKCODE + " text,"
            + CHAT_ROOM_EXIT_TIME + " text"
            + ")";

}
