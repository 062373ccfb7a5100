/*
 * Shows short Toast messages, either through static helpers that take a Context, or through a
 * single instance whose showMessage uses a Context stored by init. init must run before
 * showMessage, since the stored Context is otherwise null.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        // Null context, null message and empty message are skipped silently.
        if (context == null || msg == null || "".equals(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastIfNotEmpty(Context context, String msg) {
        // Same checks and behavior as showToast.
        if (context == null || msg == null || "".equals(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastOnHandler(final Context context, Handler handler, final String msg) {
        // Posting runs the toast on the handler's thread, for example the main thread when called
        // from a worker. No null checks are made here.
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showDebugToast(final Context context, String msg) {
        // The message is prefixed with "debug:", so a null message shows as "debug:null".
        msg = "debug:" + msg;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private static Context context;
    private static ToastUtil instance = new ToastUtil();

    public static ToastUtil init(Context context) {
        ToastUtil.context = context;
        return instance;
    }

    public void showMessage(String msg) {
        // Concatenating with "" turns a null message into the text "null".
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }

    public static ToastUtil getInstance() {
        return instance;
    }

    private ToastUtil() {
    }

}
