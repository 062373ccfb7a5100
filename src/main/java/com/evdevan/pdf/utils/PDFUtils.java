/*
 * Maps a PDF URL to a file name inside one shared save directory and uses that mapping to look up
 * or delete cached downloads. PDFSavefileDir is computed once when the class loads and is public
 * and mutable. A caller that changes it moves every later lookup and delete.
 */
package com.evdevan.pdf.utils;

import android.os.Build;
import android.os.Environment;

import com.evdevan.comm.base.BaseApplication;

import java.io.File;

public class PDFUtils {
    public static String PDFSavefileDir = getFileDir();

    public static String getFileDir() {// 这里定义你的文件夹
        // On API level 29 or lower with emulated external storage, a fixed sdcard path is used;
        // otherwise the app-specific external "pdf" directory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && Environment.isExternalStorageEmulated()) {
            return "/mnt/sdcard/tradebook/pdf";
        } else {
            return BaseApplication.baseContext.getExternalFilesDir("pdf").getAbsolutePath();
        }
    }

    public static String getDownPDFFile(String url) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String mFileName = getFileNameByUrl(url);
                File file = new File(PDFSavefileDir + "/" + mFileName);
                // The directory must exist and the file must be non-empty. length() is 0 for a
                // file that does not exist, so missing files are also rejected. Any exception,
                // including one from building the name, yields null.
                if (file.getParentFile().exists() && file.length() != 0) {// 判断文件是否存在
                    return file.getPath();
                }else{
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileNameByUrl(String url) {//获取文件名
        String mFileName;
        int lastIndexOf = 0;
        if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
            lastIndexOf = url.indexOf("/");
            mFileName = url.substring(lastIndexOf + 1, url.length());
        } else {
            mFileName = url.substring(url.length() - 9, url.length()) + ".PDF";
        }
        if (mFileName.contains("/")) {
            mFileName = mFileName.replace("/", "%");
        }
        return mFileName;
    }

    /**
     * Runs on a new thread and returns immediately. Empty files are left in place, and errors are
     * only printed.
     */
    public static void deleteFileByUrl(final String url) {
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String mFileName = getFileNameByUrl(url);
                        File file = new File(PDFSavefileDir + "/" + mFileName);
                        if (file.exists() && file.length() != 0) {// 判断文件是否存在
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }
}
