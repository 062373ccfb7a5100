package com.brirovo.trade.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /** The app's external files directory when storage is mounted, else its internal files directory. */
    public static String getRootDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
