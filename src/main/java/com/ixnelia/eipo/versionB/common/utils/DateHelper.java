/*
 * Formats, parses, compares and counts days between dates with SimpleDateFormat and Calendar. The
 * formatting methods share one static SimpleDateFormat and set its pattern through applyPattern on
 * every call, while the parsing steps build their own formatter for the source pattern. Parse
 * failures are swallowed in most methods: the format converters return an empty string and the
 * comparisons fall back to the current time. The String overload of getBetweenDay is the only
 * method that throws ParseException.
 */
package com.ixnelia.eipo.versionB.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    public static final String pattern_for_show_date = "yyyy-MM-dd";
    public static final String pattern_for_show_date_2 = "yyyy/MM/dd";
    public static final String pattern_for_params = "yyyyMMdd";
    public static final String pattern_for_show_datetime = "yyyy-MM-dd HH:mm:ss";
    public static final String pattern_for_src_datetime = "yyyyMMddHHmmss";
    /**
     * The pattern stays set from the previous call, so any method using this instance must call
     * applyPattern before formatting.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat();


    /**
     * 获取今天的时间
     */
    public static String getToday(String pattern) {
        Calendar today = Calendar.getInstance();
        sdf.applyPattern(pattern);
        return sdf.format(today.getTime());
    }

    /*
     * 获取格式化的时间串
     */
    public static String getFormatDateTime(Calendar calendar, String pattern) {
        sdf.applyPattern(pattern);
        return sdf.format(calendar.getTime());
    }

    public static String getFormatDateTime(Date date, String pattern) {
        sdf.applyPattern(pattern);
        return sdf.format(date);
    }

    //日期格式的转化
    public static String getFormatDate(String dateStr, String srcPattern, String pattern) {
        java.util.Date srcDate = null;
        String resultStr = "";
        try {
            SimpleDateFormat tempSdf = new SimpleDateFormat(srcPattern);
            srcDate = tempSdf.parse(dateStr);
            sdf.applyPattern(pattern);
            resultStr = sdf.format(srcDate);
        } catch (Exception e) {
        }
        return resultStr;
    }

    /**
     * Same conversion as getFormatDate, but the source is always read as yyyyMMddHHmmss.
     */
    public static String getFormatDateTime(String dateStr, String pattern) {
        java.util.Date srcDate = null;
        String resultStr = "";
        try {
            SimpleDateFormat tempSdf = new SimpleDateFormat(pattern_for_src_datetime);
            srcDate = tempSdf.parse(dateStr);
            sdf.applyPattern(pattern);
            resultStr = sdf.format(srcDate);
        } catch (Exception e) {
        }
        return resultStr;
    }

    /**
     * 比较两个日期,格式为 yyyy-MM-dd
     *
     * @param firstTime
     * @param secondTime
     * @return <br/>
     * 比较两个日期的大小<br/>
     * <ul>
     * <li>返回 -1 表示 firstTime 日期小于 secondTime 日期
     * <li>返回 0 表示 firstTime 日期等于 secondTime 日期
     * <li>返回 1 表示 firstTime 日期大于 secondTime 日期
     * </ul>
     */
    public static int compareOrderListTime(String firstTime, String secondTime) {
        // When a string does not parse, its Calendar keeps the current time from getInstance, so a
        // bad value compares as now. A parsed date stands for midnight of that day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(format.parse(firstTime));
            c2.setTime(format.parse(secondTime));
        } catch (ParseException e) {

        }
        return c1.compareTo(c2);
    }

    //hh在hhmmss中表示12小时计时的小时，HH表示24小时计时的小时
    public static int compareOrderListTime2(String firstTime, String secondTime) {
        // Compares down to the second using 24-hour HH, with the same fallback to the current time
        // when parsing fails.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(format.parse(firstTime));
            c2.setTime(format.parse(secondTime));
        } catch (ParseException e) {

        }
        return c1.compareTo(c2);
    }

    /**
     * True only when the parsed moment is strictly before the current time; a string that does
     * not parse gives false.
     */
    public static boolean beforeNow(String firstTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date confDay = null, nowDay;
        nowDay = new Date();
        try {
            confDay = sdf.parse(firstTime);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return confDay != null && confDay.before(nowDay);
    }

    /**
     * Only delegates to Calendar.compareTo, so the result follows the order of the two instants.
     */
    public static int compareTime(Calendar startTime, Calendar endTime) {
        return startTime.compareTo(endTime);
    }

    /**
     * 计算两个日期之间的天数
     */
    public static int getBetweenDay(Calendar date1, Calendar date2) {
        Calendar cal;

        if (date1.after(date2)) {
            cal = date1;
            date1 = date2;
            date2 = cal;
        }

        int year = date2.get(Calendar.YEAR) - date1.get(Calendar.YEAR);
        int day = date2.get(Calendar.DAY_OF_YEAR) - date1.get(Calendar.DAY_OF_YEAR);

        // The clone keeps the year stepping in the loop from changing the caller's Calendar.
        date1 = (Calendar) date1.clone();
        for (int i = 0; i < year; i++) {
            day = day + date1.getActualMaximum(Calendar.DAY_OF_YEAR);
            date1.set(Calendar.YEAR, date1.get(Calendar.YEAR) + 1);
        }
        return day + 1;
    }

    /**
     * 计算两个日期之间的天数
     */
    public static int getBetweenDay(String startTime, String endTime, String fmt) throws ParseException {
        DateFormat format = new SimpleDateFormat(fmt);
        Date startDate = format.parse(startTime);
        Date endDate = format.parse(endTime);

        Calendar sc = Calendar.getInstance();
        Calendar ec = Calendar.getInstance();

        sc.setTime(startDate);
        ec.setTime(endDate);

        if (sc.after(ec)) {
            sc.setTime(endDate);
            ec.setTime(startDate);
        }
        int year = ec.get(Calendar.YEAR) - sc.get(Calendar.YEAR);
        int day = ec.get(Calendar.DAY_OF_YEAR) - sc.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < year; i++) {
            day = day + sc.getActualMaximum(Calendar.DAY_OF_YEAR);
            sc.set(Calendar.YEAR, sc.get(Calendar.YEAR) + 1);
        }
        return day;
    }


}
