// Stand-in for apkfuns LogUtils 1.7 (com.apkfuns.logutils), which no registry serves: the log settings.
// The format tag takes %d{date pattern}, %t (thread) and %c (calling class).
package com.apkfuns.logutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogConfig {

    private static final Pattern DATE = Pattern.compile("%d\\{([^}]*)\\}");

    volatile boolean allowLog = true;
    volatile String tagPrefix = "LogUtils";
    volatile String formatTag;
    volatile boolean showBorders;
    volatile int minLevel = LogLevel.TYPE_VERBOSE;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configTagPrefix(String prefix) {
        this.tagPrefix = prefix;
        return this;
    }

    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    /** Messages below this level (LogLevel.TYPE_*) are dropped. */
    public LogConfig configLevel(int level) {
        this.minLevel = level;
        return this;
    }

    String tag(String extra, String callerClass) {
        StringBuilder sb = new StringBuilder(tagPrefix == null ? "" : tagPrefix);
        if (formatTag != null && !formatTag.isEmpty()) {
            Matcher m = DATE.matcher(formatTag);
            StringBuffer f = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(f, Matcher.quoteReplacement(new SimpleDateFormat(m.group(1)).format(new Date())));
            }
            m.appendTail(f);
            // The regex matches a {...} argument after %c and drops it, so every %c form gives the
            // same simple class name; the public LogUtils uses that argument to shape the class
            // part.
            String formatted = f.toString().replace("%t", Thread.currentThread().getName())
                    .replaceAll("%c(\\{[^}]*\\})?", Matcher.quoteReplacement(callerClass));
            sb.append('-').append(formatted);
        }
        if (extra != null && !extra.isEmpty()) {
            sb.append('-').append(extra);
        }
        return sb.toString();
    }
}
