/*
 * Shows short toasts, falling back to the application context stored by initToast when the caller
 * passes null. It skips empty messages, and it skips the toast when no context is available at
 * all.
 */
package com.evdevan.comm.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts; an empty message shows nothing.
 */
public class JToast {
    private static Context appContext;

    public static void initToast(Context context) {
        // Storing the application context rather than the given one keeps an activity out of this
        // static field.
        appContext = context.getApplicationContext();
    }

    private static Context context(Context context) {
        return context != null ? context : appContext;
    }

    public static void toast(Context context, String msg) {
        if (TextUtils.isEmpty(msg) || context(context) == null) {
            return;
        }
        Toast.makeText(context(context), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        Context c = context(context);
        if (c != null) {
            // Resolving the string with the fallback context lets a caller with a null context
            // still use resource ids once initToast has run.
            toast(c, c.getString(resId));
        }
    }

    public static void toastCenter(Context context, String msg) {
        if (TextUtils.isEmpty(msg) || context(context) == null) {
            return;
        }
        Toast toast = Toast.makeText(context(context), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
