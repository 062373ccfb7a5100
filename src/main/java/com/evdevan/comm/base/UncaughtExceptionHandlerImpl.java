/*
 * A lazily created singleton that, once init has run, is the default uncaught-exception handler:
 * it logs each crash with the thread name, a debug marker and the stack trace, then forwards it to
 * whichever handler was the default before init.
 */
package com.evdevan.comm.base;

import android.content.Context;

import com.evdevan.comm.utils.LogUtil;

/**
 * The process's last handler of uncaught exceptions: logs the crash, then hands it to the
 * system's handler.
 */
public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {
    private static UncaughtExceptionHandlerImpl instance;
    private Thread.UncaughtExceptionHandler systemHandler;
    private boolean debug;

    public static synchronized UncaughtExceptionHandlerImpl getInstance() {
        if (instance == null) {
            instance = new UncaughtExceptionHandlerImpl();
        }
        return instance;
    }

    public void init(Context context, boolean debug) {
        this.debug = debug;
        // Must be read before the set call below so the earlier handler is kept; a second init
        // call would read this instance instead.
        systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtil.e("crash", thread.getName() + (debug ? " (debug) " : " ") + android.util.Log.getStackTraceString(e));
        // Null when no default handler existed at init time, or when init never ran; the crash is
        // then only logged.
        if (systemHandler != null) {
            systemHandler.uncaughtException(thread, e);
        }
    }
}
