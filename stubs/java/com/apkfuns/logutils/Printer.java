// Stand-in for apkfuns LogUtils 1.7 (com.apkfuns.logutils), which no registry serves: logs one message
// through android.util.Log, under the configured tag and an optional extra tag.
package com.apkfuns.logutils;

import android.util.Log;

public class Printer {

    private final String extraTag;

    Printer(String extraTag) {
        this.extraTag = extraTag;
    }

    /**
     * Every Object overload here prints only String.valueOf(msg), unlike the public LogUtils,
     * which lays out arrays, collections, maps and JSON or XML text in readable form.
     */
    public void v(Object msg) {
        print(LogLevel.TYPE_VERBOSE, String.valueOf(msg));
    }

    public void v(String msg, Object... args) {
        print(LogLevel.TYPE_VERBOSE, format(msg, args));
    }

    public void d(Object msg) {
        print(LogLevel.TYPE_DEBUG, String.valueOf(msg));
    }

    public void d(String msg, Object... args) {
        print(LogLevel.TYPE_DEBUG, format(msg, args));
    }

    public void i(Object msg) {
        print(LogLevel.TYPE_INFO, String.valueOf(msg));
    }

    public void i(String msg, Object... args) {
        print(LogLevel.TYPE_INFO, format(msg, args));
    }

    public void w(Object msg) {
        print(LogLevel.TYPE_WARM, String.valueOf(msg));
    }

    public void w(String msg, Object... args) {
        print(LogLevel.TYPE_WARM, format(msg, args));
    }

    public void e(Object msg) {
        print(LogLevel.TYPE_ERROR, String.valueOf(msg));
    }

    public void e(String msg, Object... args) {
        print(LogLevel.TYPE_ERROR, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }

    private void print(int level, String msg) {
        LogConfig config = LogUtils.getLogConfig();
        if (!config.allowLog || level < config.minLevel) {
            return;
        }
        String caller = "";
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            String cls = el.getClassName();
            if (!cls.startsWith("com.apkfuns.logutils.")) {
                caller = cls.substring(cls.lastIndexOf('.') + 1);
                break;
            }
        }
        String tag = config.tag(extraTag, caller);
        if (config.showBorders) {
            msg = "╔═══\n║ " + msg.replace("\n", "\n║ ") + "\n╚═══";
        }
        int priority = level == LogLevel.TYPE_VERBOSE ? Log.VERBOSE : level == LogLevel.TYPE_DEBUG ? Log.DEBUG
                : level == LogLevel.TYPE_INFO ? Log.INFO : level == LogLevel.TYPE_WARM ? Log.WARN : Log.ERROR;
        Log.println(priority, tag, msg);
    }
}
