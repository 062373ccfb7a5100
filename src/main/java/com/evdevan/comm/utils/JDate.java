package com.evdevan.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Quote data carries dates as int yyyyMMdd, times as int HHmmss and minutes as
 * int HHmm; other dates are text in the given pattern or milliseconds.
 */
public class JDate {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    private static Date parse(String text, String pattern) {
        try {
            return format(pattern).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** An int yyyyMMdd in the pattern, e.g. 20240102 with "yyyy-MM-dd" gives "2024-01-02". */
    public static String getFormatDate(int date, String pattern) {
        Date d = parse(String.valueOf(date), "yyyyMMdd");
        return d == null ? "" : format(pattern).format(d);
    }

    public static String getFormatDate(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /** Text in one pattern rewritten in another; the text itself when it does not parse. */
    public static String getFormatDate(String date, String from, String to) {
        Date d = parse(date, from);
        return d == null ? date : format(to).format(d);
    }

    /** An int HHmmss in the pattern, e.g. 93005 with "HH:mm" gives "09:30". */
    public static String getFormatTime(int time, String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(2000, 0, 1, time / 10000, time / 100 % 100, time % 100);
        return format(pattern).format(c.getTime());
    }

    /** Milliseconds in the pattern. */
    public static String getFormatTime(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /** An int HHmm as "HH:mm". */
    public static String formatTime(int minute) {
        return String.format(Locale.US, "%02d:%02d", minute / 100, minute % 100);
    }

    /** Minutes from begin to end, both int HHmmss. */
    public static int getMinuteDistance(int begin, int end) {
        return (end / 10000 * 60 + end / 100 % 100) - (begin / 10000 * 60 + begin / 100 % 100);
    }

    public static String getMonth(int date) {
        return String.valueOf(date / 100 % 100);
    }

    public static String getDay(int date) {
        return String.valueOf(date % 100);
    }

    /** "MM/dd" of an int yyyyMMdd. */
    public static String getMonthAndDay(int date) {
        return String.format(Locale.US, "%02d/%02d", date / 100 % 100, date % 100);
    }

    /** "yyyy-MM-dd HH:mm:ss" text in milliseconds, 0 when it does not parse. */
    public static long dateTimeToMillis(String text) {
        return dateTimeToMillis(text, "yyyy-MM-dd HH:mm:ss");
    }

    public static long dateTimeToMillis(String text, String pattern) {
        Date d = parse(text, pattern);
        return d == null ? 0 : d.getTime();
    }

    /** "yyyy-MM-dd HH:mm:ss" text in milliseconds. */
    public static long createTime(String text) {
        return dateTimeToMillis(text);
    }

    public static String getTodayDate() {
        return format("yyyyMMdd").format(new Date());
    }

    public static String getDateStringCurrent() {
        return format("yyyy-MM-dd").format(new Date());
    }

    public static String stringToDatefull() {
        return format("yyyyMMddHHmmss").format(new Date());
    }

    /** "yyyy-MM-dd" or "yyyyMMdd" text as "MM-dd". */
    public static String stringToDateNoYear(String date) {
        Date d = parse(date, date != null && date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd");
        return d == null ? date : format("MM-dd").format(d);
    }

    /** "yyyy-MM-dd HH:mm:ss" text without its seconds. */
    public static String dateRemoveSecond(String text) {
        if (text != null && text.length() > 16 && text.charAt(16) == ':') {
            return text.substring(0, 16);
        }
        return text;
    }

    /** " HH:mm:ss" text as "HH:mm". */
    public static String getTimeNoSS(String time) {
        String t = time == null ? "" : time.trim();
        return t.length() >= 5 ? t.substring(0, 5) : t;
    }

    /** "yyyy-MM-dd" or "yyyyMMdd" text as "yyyy/MM/dd". */
    public static String getBackslashedDate(String date) {
        Date d = parse(date, date != null && date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd");
        return d == null ? date : format("yyyy/MM/dd").format(d);
    }

    /** Text whose date part is "yyyy-MM-dd" as "yyyy/MM/dd". */
    public static String getBackslashedDate2(String date) {
        if (date == null) {
            return "";
        }
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return day.replace('-', '/');
    }

    /**
     * Where a date lies against today: -1 before today, 0 today, 1 after today.
     */
    public static int isOverToday(String date, String pattern) {
        Date d = parse(date, pattern);
        if (d == null) {
            return -1;
        }
        String day = format("yyyyMMdd").format(d);
        return Integer.signum(day.compareTo(getTodayDate()));
    }

    /** True when the given time in milliseconds lies on an earlier day than today. */
    public static boolean isDateOverOneDay(long millis) {
        return !format("yyyyMMdd").format(new Date(millis)).equals(getTodayDate())
                && millis < System.currentTimeMillis();
    }

    /** Whole days from the given "yyyy-MM-dd" date to today. */
    public static int getDiffDays(String date) {
        Date d = parse(date, "yyyy-MM-dd");
        if (d == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.round((double) (parse(getDateStringCurrent(), "yyyy-MM-dd").getTime() - d.getTime()) / DAY);
    }

    /** Whole days from the given time in milliseconds to now. */
    public static int getDiffDays(long millis) {
        return (int) ((System.currentTimeMillis() - millis) / DAY);
    }

    /** "HH:mm" text as milliseconds of that time today. */
    public static long getLongTime(String hhmm) {
        return dateTimeToMillis(getDateStringCurrent() + " " + hhmm, "yyyy-MM-dd HH:mm");
    }

    /** An int HHmm as "HH:mm". */
    public static String formatTimeForTong(int minute) {
        return formatTime(minute);
    }

    /** News time: today's items show "HH:mm", others "MM-dd HH:mm". */
    public static String setTime(String time) {
        Date d = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (d == null) {
            return time;
        }
        boolean today = format("yyyyMMdd").format(d).equals(getTodayDate());
        return format(today ? "HH:mm" : "MM-dd HH:mm").format(d);
    }

    /** A time in the pattern, from now: minutes or hours ago today, else the date. */
    public static String getTimeFromCurrentTime(String time, String pattern) {
        Date d = parse(time, pattern);
        if (d == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - d.getTime();
        if (diff >= 0 && diff < 60 * 60 * 1000) {
            return Math.max(1, diff / 60000) + "m";
        } else if (diff >= 0 && diff < DAY) {
            return diff / 3600000 + "h";
        }
        return format("yyyy-MM-dd").format(d);
    }

    /** True while New York is on daylight saving time. */
    public static boolean isUSAXiaLingTime() {
        TimeZone ny = TimeZone.getTimeZone("America/New_York");
        return ny.inDaylightTime(new Date());
    }

    /** Grey-market trading: 16:15 to 18:30 Hong Kong time on weekdays. */
    public static boolean isAnpanTradeTime() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Hong_Kong"));
        int day = c.get(Calendar.DAY_OF_WEEK);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY && minute >= 16 * 60 + 15 && minute <= 18 * 60 + 30;
    }
}
