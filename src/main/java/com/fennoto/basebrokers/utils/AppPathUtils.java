package com.fennoto.basebrokers.utils;

import android.content.Context;

public class AppPathUtils {

    /** The app's private files directory, where the broker modules keep their files. */
    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
