/*
 * Logs to logcat and, when debugEnabled is true, also appends each message as a timestamped line
 * to a per-day file under external storage. info and error log through Log.i and Log.e with the
 * class name as tag, then pass the message to writeToFile. writeToFile creates the directory if
 * needed and appends one line. deleteTodayLog removes the current day's file using the same
 * naming.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeLogger {
    private static File logFile;
    /**
     * Resolved once, when the class loads.
     */
    private static String logDir = Environment.getExternalStorageDirectory().getPath() + "/tradebook/log";
    private static String logFileName = "Log.txt";
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final String EMPTY_TAG = "";

    // when set, messages are also appended to a daily log file
    public static boolean debugEnabled = false;

    public static void info(String cls, String msg) {
        Log.i(EMPTY_TAG + cls, msg);
        if (debugEnabled){
            writeToFile("III", EMPTY_TAG, msg);
        }

    }

    public static void error(String cls, String msg) {
        Log.e(EMPTY_TAG + cls, msg);
        if (debugEnabled){
            writeToFile("III", EMPTY_TAG, msg);
        }

    }

    /**
     * Each line holds the time, level, tag and message separated by four spaces. The file is named
     * from today's date plus "_Log.txt", so a new file starts when the date changes.
     */
    private static void writeToFile(String logLevel, String tag, String msg){
        Date date = new Date();
        String today = dateFormat.format(date);
        String dateTime = dateTimeFormat.format(date);

        StringBuilder sb = new StringBuilder();
        sb.append(dateTime + "    " + logLevel + "    " + tag + "    " + msg);

        // create the directory, if not already
        File dir = new File(logDir);
        if(!dir.exists()){
            // If directory creation fails, the FileWriter below throws an IOException, which is
            // caught and printed, so logging never throws to the caller.
            dir.mkdirs();
        }
        // today's log file
        File logf = new File(logDir, EMPTY_TAG + today +"_"+ logFileName);
        try {
            // Opened in append mode for each message, so each call adds one line and keeps the
            // earlier ones.
            FileWriter fw = new FileWriter(logf, /*append=*/true);
            BufferedWriter bw = new BufferedWriter(fw);

            bw.write(sb.toString());
            bw.newLine();
            // Closing the BufferedWriter flushes the line into the FileWriter; without it the
            // buffered text would be lost.
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteTodayLog(){
        Date date = new Date();
        String today = dateFormat.format(date);
        // today's log file
        File logf = new File(logDir, EMPTY_TAG + today +"_"+ logFileName);
        // Only the file for the current date is removed, and files from earlier days remain.
        if (logf.exists()){
            logf.delete();
        }
    }
}
