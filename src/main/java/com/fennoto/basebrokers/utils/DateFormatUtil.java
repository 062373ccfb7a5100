package com.fennoto.basebrokers.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the broker replies: a date text from one pattern to another (the screens call it as
 * formatDate, convert, convertDate, convertFormat, convertDateFormat and reformat; text that
 * does not fit the pattern is shown as it came), a calendar as text, and whether a time is past.
 */
public class DateFormatUtil {

    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        Date d = parse(text, fromPattern);
        return d == null ? text : new SimpleDateFormat(toPattern, Locale.US).format(d);
    }

    public static String convert(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    public static String convertDate(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    public static String reformat(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    /** Whether the time is before now; false when it does not fit the pattern. */
    public static boolean isExpired(String text, String pattern) {
        Date d = parse(text, pattern);
        return d != null && d.before(new Date());
    }

    public static boolean isTimePassed(String text, String pattern) {
        return isExpired(text, pattern);
    }

    /** Orders two dates written alike ("2024-01-05", "20240105"...) by their digits. */
    public static int compareDate(String a, String b) {
        String x = a == null ? "" : a.replaceAll("\\D", "");
        String y = b == null ? "" : b.replaceAll("\\D", "");
        return x.compareTo(y);
    }
}
