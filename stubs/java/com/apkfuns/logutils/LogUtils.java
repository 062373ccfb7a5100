// Stand-in for apkfuns LogUtils 1.7 (com.apkfuns.logutils), which no registry serves: a log facade that
// writes through android.util.Log under the configured tag.
package com.apkfuns.logutils;

public final class LogUtils {

    private static final LogConfig CONFIG = new LogConfig();
    private static final Printer PRINTER = new Printer(null);

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    /** A printer that logs under the configured tag followed by the given one. */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static void v(Object msg) {
        PRINTER.v(msg);
    }

    public static void v(String msg, Object... args) {
        PRINTER.v(msg, args);
    }

    public static void d(Object msg) {
        PRINTER.d(msg);
    }

    public static void d(String msg, Object... args) {
        PRINTER.d(msg, args);
    }

    public static void i(Object msg) {
        PRINTER.i(msg);
    }

    public static void i(String msg, Object... args) {
        PRINTER.i(msg, args);
    }

    public static void w(Object msg) {
        PRINTER.w(msg);
    }

    public static void w(String msg, Object... args) {
        PRINTER.w(msg, args);
    }

    public static void e(Object msg) {
        PRINTER.e(msg);
    }

    public static void e(String msg, Object... args) {
        PRINTER.e(msg, args);
    }
}
