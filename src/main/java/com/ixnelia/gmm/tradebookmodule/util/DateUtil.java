/*
 * Converts dates between Date and Calendar objects, text in fixed patterns such as yyyy-MM-dd
 * HH:mm:ss, and packed integers whose yyyyMMdd or HHmmss digits are split by division and
 * remainder. formatCalendar, formatDate, formatDateInt, formatTimeInt and reformatDate share one
 * static SimpleDateFormat and call applyPattern before each use, so the pattern left by one call
 * stays until the next call sets its own. The other parsers and formatters build a fresh formatter
 * per call. Parse failures are caught: these methods return null, "", the input text or digits,
 * the current time, 0 or 10, depending on the method.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * 自定义格式sdf
	 */
	@SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat formatter = new SimpleDateFormat();
	public static String formatCalendar(Calendar calendar,String dateFormat) {
		formatter.applyPattern(dateFormat);
		//格式化日历中的时间
		return formatter.format(calendar.getTime());
	}
	
	public static String formatDate(Date date,String dateFormat) {
		formatter.applyPattern(dateFormat);

		return formatter.format(date);
	}
	
	public static String toTimeText(int time)
	{
			// Takes HHmm or Hmm packed in an int. For 1445, "14" is below 24 and the length is 4,
			// giving "14:45". For 930, "93" is 24 or more, so the hour becomes "09" and the minute
			// "30". For 130, length 3 forces the one-digit-hour branch, giving "01:30". Values
			// below 100 have fewer than three digits, so substring throws here.
			String hour = (""+time).substring(0,2);
			int hourValue = Integer.parseInt(hour);
			String minute = "";
			if (hourValue>=24 || (""+time).length() == 3){
				hour = "0"+(""+time).substring(0,1);
				minute = (""+time).substring(1,3);
			}else{
				minute = (""+time).substring(2,4);
			}

		return hour+":"+minute;
	}

	/**
	 * 2014-12-22 11:33:24 --> 2014-12-22
	 */
	public static String getDatePart(String text) {
		String rst = "";
		try 
		{
			// A text with no space makes indexOf return -1, and substring(0,-1) throws. A null
			// text throws too. Both land in the catch and return "".
			return text.substring(0,text.indexOf(" "));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return rst;
	}
	
	public static String getDatePartSlashed(String text) {
		String rst = "";
		try 
		{
			// Same cut as getDatePart, then dashes become slashes: "2014-12-22 11:33:24" gives
			// "2014/12/22".
			return text.substring(0,text.indexOf(" ")).replace("-", "/");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return rst;
	}
	
	/**
	 * yyyy-MM-dd
	 */
	public static Date parseDate(String text)
	{
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date retDate = null;
        try 
        {
        	// parse(String) reads from the start and ignores trailing text, so "2014-12-22 11:33"
        	// also yields midnight of that day. Text that does not match returns null.
        	retDate = formatter.parse(text);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        return retDate;
	}
	
	/**
	 * 将 yyyy-MM-dd转成M月D日
	 */
	public static String toChineseMonthDay(String date)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String ret = "";
        try 
        {
        	if (!TextUtils.isEmpty(date))
        	{
	        	
	        	// "2014-03-05" gives "3月5日"; month and day are not zero-padded. Null or empty
	        	// input returns "".
	        	Date retDate = formatter.parse(date);
	        	Calendar c = Calendar.getInstance();
	        	c.setTime(retDate);
	        	int month = c.get(Calendar.MONTH)+1;
	        	int day = c.get(Calendar.DATE);
				ret = month+"月" +day+"日";
        	}
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        
        return ret;
	}
	
	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static Date parseDateTime(String text)
	{
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date retDate = null;
        try 
        {
        	// Returns null when the text does not match the full date-time pattern.
        	retDate = formatter.parse(text);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }

        return retDate;
	}
	
	/**
	 * @param dateInt yyyyMMdd
	 */
	public static String formatDateInt(int dateInt, String dateFormat) {
		try
		{
			formatter.applyPattern("yyyyMMdd");
			String in = String.valueOf(dateInt);
			// Left-pads with zeros to eight digits, so a short value still lines up with yyyyMMdd.
			// Any failure falls through to return the original digits unchanged.
			for (;in.length() < 8;)
			{
				in = "0" + in;
			}
	
			Date date = formatter.parse(String.valueOf(in));
			
			formatter.applyPattern(dateFormat);
	
			return formatter.format(date);
		}
		catch (Exception e)
		{
		}
		
		return String.valueOf(dateInt);
	}
	
	/**
	 * 从yyyymmdd格式中读取年份
	 */
	public static int getYear(int ymd)
	{
		// 20141222 / 10000 gives year 2014.
		return ymd / 10000;
	}
	
	/**
	 * 从yyyymmdd格式中读取月份
	 */
	public static int getMonth(int ymd)
	{
		// 20141222 % 10000 is 1222, and / 100 gives month 12.
		return (ymd % 10000) / 100;
	}
	
	/**
	 * 从yyyymmdd格式中读取日期
	 */
	public static int getDay(int ymd)
	{
		// 20141222 % 100 gives day 22.
		return ymd % 100;
	}
	
	/**
	 * 从HHmmss格式中读取小时
	 */
	public static int getHour(int hms)
	{
		// Splits HHmmss: 93015 gives hour 9, minute 30, second 15.
		return hms / 10000;
	}
	
	/**
	 * 从HHmmss格式中读取分钟
	 */
	public static int getMinute(int hms)
	{
		return (hms % 10000) / 100;
	}
	
	/**
	 * 从HHmmss格式中读取秒
	 */
	public static int getSecond(int hms)
	{
		return hms % 100;
	}
	
	
	/**
	 * 计算两个HHmmss格式时间之间的分钟数（含首尾）
	 */
	public static int countMinutesBetween(int fromTime, int toTime)
	{
		int count = 0;
		
		int fromHour = getHour(fromTime);
		int fromMinute = getMinute(fromTime);
		int toHour = getHour(toTime);
		int toMinute = getMinute(toTime);
		
		// Seconds are dropped, and the count includes both end minutes. The hour gap is absolute
		// but the minute gap keeps its sign: 95000 to 100500 gives 1*60 + (5-50) + 1 = 16.
		count = Math.abs(toHour - fromHour) * 60;
		
		count += (toMinute - fromMinute) + 1;
		
		return count;
	}

	/**
	 * 在HHmmss格式的时间上加上分钟数
	 * @param minutes 分钟数
	 * @return 计算后的时间
	 */
	public static int addMinutes(int fromTime, int minutes)
	{
		int hour = getHour(fromTime);
		int minute = getMinute(fromTime);
		int second = getSecond(fromTime);
		
		// Minutes carry into the hour with no wrap at 24: 233000 plus 45 minutes gives sumMinutes
		// 75, hour 24 and minute 15, so 241500.
		int sumMinutes = minute + minutes; 
		int resultHour = hour + sumMinutes / 60;
		int resultMinute = sumMinutes % 60;
		
		return resultHour * 10000  + resultMinute * 100 + second;
	}
	
	/**
	 * @param timeInt 格式：HHmmss
	 */
	public static String formatTimeInt(int timeInt, String dateFormat) {
		try
		{
			formatter.applyPattern("HHmmss");
			String in = String.valueOf(timeInt);
			// Pads to six digits so 93015 becomes "093015" before parsing as HHmmss. On failure
			// the original digits are returned.
			for (;in.length() < 6;)
			{
				in = "0" + in;
			}
	
			Date date = formatter.parse(String.valueOf(in));
			
			formatter.applyPattern(dateFormat);
	
			return formatter.format(date);
		}
		catch (Exception e)
		{
		}
		
		return String.valueOf(timeInt);
	}
	
	
	/**
	 * @param date 按 fmtFrom 格式的日期
	 * @param fmtFrom 输入格式
	 * @param fmtTo 输出格式
	 */
	public static String reformatDate(String date, String fmtFrom,
			String fmtTo) {
		try {
			// Parses with fmtFrom and then formats with fmtTo. If either step throws, the input
			// text is returned as is, and a null input becomes "null".
			formatter.applyPattern(fmtFrom);
			Date value = formatter.parse(date);
			formatter.applyPattern(fmtTo);
			return formatter.format(value);
		} catch (Exception e) {
		}
		return String.valueOf(date);
	}

	/**
	 * @param millis 毫秒数，如System.currentTimeMillis()返回值
	 */
	public static String formatMillis(long millis, String format) {
		Date date = new Date(millis);
		// Uses a fresh formatter in the default time zone, so the shared one is left untouched.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}
	
	/**
	 * @param timemills 格式：yyyy-MM-dd HH:mm:ss
	 */
	public static String formatRelativeTime(String timemills) {
		long time = System.currentTimeMillis();
		long tt = toMillis(timemills);
		String result = DateUtil.formatMillis(tt, "yyyy-MM-dd");
		// Every past time passes this test, because tt - time is negative. Times more than a day
		// ahead skip it and keep the date. Past times up to a minute ago show 刚刚, under an hour
		// show minutes and under a day show hours, truncated: 90 minutes ago gives 5400000 /
		// 3600000 = 1, so "1小时前". A future time within a day leaves a negative difference and
		// shows 刚刚; older times keep the yyyy-MM-dd date.
		if (tt - time <= (1000 * 60 * 60 * 24)) {
			time -= tt;
			if (time <= 1000 * 60) {
				result = "刚刚";
			} else if (time < 1000 * 60 * 60) {
				time /= 1000 * 60;
				result = time + "分钟前";
			} else if (time < 1000 * 60 * 60 * 24) {
				time /= 1000 * 60 * 60;
				result = time + "小时前";
			}
		}
		return result;
	}

	/**
	 * If the text does not parse, the Calendar keeps the current time, so the caller sees "now".
	 */
	private static long toMillis(String timemills) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			c.setTime(sf.parse(timemills));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c.getTimeInMillis();
	}

	/**
	 * pattern  yyyymmdd HH:mm:ss    ||  yyyy-MM-dd HH:mm:ss  transfer date_time_string to date
	 * **/
	public static Date parseDateWithPattern(String text, String pattern)
	{
		// This parse overload returns null instead of throwing when the text does not match, and
		// it accepts trailing characters.
		ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.parse(text, pos);
	}
	
	public static Date parseDateTimeAt(String text)
	{
		return parseDateWithPattern(text, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * yyyyMMddHHmmss
	 **/
	public static long toCompactTimestamp(String text)
	{
		SimpleDateFormat sdfcheck = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Strict parsing rejects out-of-range fields such as month 13 or 2014-02-30, which returns
		// 0. Valid text is then parsed again and re-emitted as digits: "2014-12-22 11:33:24" gives
		// 20141222113324.
		sdfcheck.setLenient(false);
		try {
			sdfcheck.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dd = new java.util.Date();
		try {
			dd = sdf.parse(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String ddd = new SimpleDateFormat("yyyyMMddHHmmss").format(dd);
		
		return Long.parseLong(ddd);

	}
	
	public static long parseTimeOfDayMillis(String text)
	{
		// Only hour and minute are set, so the date part defaults to 1 January 1970 in the default
		// time zone. In UTC, "09:30" gives 34200000.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date dd = new java.util.Date();
		try {
			dd = sdf.parse(text);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		return dd.getTime();
	}
	
	// 0当前时间与输入的时间相等
	// 1当前时间 < 输入时间
	// -1当前时间 > 输入时间
	// 10系统异常
	public static int compareWithNow(String timeStr, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Formatting now and parsing it back cuts the current time to the pattern's precision,
			// so with "yyyy-MM-dd" any time today compares as 0. A timeStr that does not parse
			// makes o null, and the NullPointerException from compareTo is caught, returning 10.
			String nowStr = sdf.format(new Date());
			Date now = parseDateWithPattern(nowStr, format);
			Date o = parseDateWithPattern(timeStr, format);
			if (o.compareTo(now) > 0) {
				return 1;
			} else {
				return now.compareTo(o) == 0 ? 0 : -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 10;
	}
 
	public static String getTodayDateText()
	{
		Date date=new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DATE);
		
		String m = "";
		String d = "";
		
		// Month and day are padded to two digits: 5 March 2014 gives "2014年03月05日".
		if (month < 10)
		{
			m = "0" + month;
		}
		else
		{
			m = "" + month;
		}
		
		if (day < 10)
		{
			d = "0" + day;
		}
		else
		{
			d = "" + day;
		}
		
		return year + "年" + m + "月" + d + "日";
	}
	
	/**
	 * Takes seconds. 125 gives "02:05". 3725 gives mi 62, hr 1, mi 2 and se 5, so "01:02:05". From
	 * 360000 seconds hr exceeds 99 and the text is capped.
	 */
	public static String formatDuration(int dura) {
		if (dura <= 0) {
			return "00:00";
		}
		
		int mi = dura / 60;
		if (mi < 60) {
			int se = dura % 60;
			return padTwoDigits(mi) + ":" + padTwoDigits(se);
		}
		
		int hr = mi / 60;
		if (hr > 99) {
			return "99:59:59";
		}
		mi = mi %60;
		int se = dura - hr * 3600 - mi * 60;
		return padTwoDigits(hr) + ":" + padTwoDigits(mi) + ":" + padTwoDigits(se);
	}
	
	public static String padTwoDigits(int v) {
		// Pads only 0 to 9; negatives and larger values are returned without padding.
		return v >= 0 && v < 10 ? "0" + Integer.toString(v) : "" + v;
	}
}
