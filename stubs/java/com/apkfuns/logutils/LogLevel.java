// Stand-in for apkfuns LogUtils 1.7 (com.apkfuns.logutils), which no registry serves: the log levels.
package com.apkfuns.logutils;

public final class LogLevel {
    public static final int TYPE_VERBOSE = 1;
    public static final int TYPE_DEBUG = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_WARM = 4;
    public static final int TYPE_ERROR = 5;

    private LogLevel() {
    }
}
