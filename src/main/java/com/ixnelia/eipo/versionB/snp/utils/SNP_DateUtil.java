/*
 * Turns dates into "yyyy/MM/dd" strings for subscription queries. It converts a date string from
 * one pattern to another, and it builds two-element start/end ranges around the current day from
 * Calendar.getInstance().
 */
package com.ixnelia.eipo.versionB.snp.utils;

import com.fennoto.basebrokers.utils.DateFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SNP_DateUtil {
	public static final String pattern_date_time = "yyyy/MM/dd HH:mm";
	public static final String pattern_date 	 = "yyyy/MM/dd";
	
	
	/**
	 * Parses src with patternSource, then switches the same formatter to patternTarget and formats
	 * the parsed Date again.
	 */
	public static String getStandarDate(String src,String patternSource,String patternTarget){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternSource);  
		String str = src;
		try {
			 Date date = simpleDateFormat.parse(src);
			 simpleDateFormat.applyPattern(patternTarget);
			 str = simpleDateFormat.format(date);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	//30天内的日期
	public static String[] getOpenSubscribeTime(){
		String[] time={"",""};
		Calendar calendarNow = Calendar.getInstance();
		//前30天
		Calendar calendarFornter = Calendar.getInstance();
		// Calendar rolls over month and year boundaries when it subtracts days, so the start date
		// is always 30 calendar days back.
		calendarFornter.add(Calendar.DAY_OF_MONTH, -30);
		time[0] = DateFormatUtil.format(calendarFornter, pattern_date);
		time[1] = DateFormatUtil.format(calendarNow, pattern_date);
		return time;
	}
	
	//60天内的日期
	public static String[] getMySubscribeTime(){
		String[] time={"",""};
		Calendar calendarNow = Calendar.getInstance();
		//前30天
		Calendar calendarFornter = Calendar.getInstance();
		calendarFornter.add(Calendar.DAY_OF_MONTH, -30);
		//后30天
		Calendar calendarLast = Calendar.getInstance();
		// The range runs from 30 days before today to 30 days after, 60 days in all.
		calendarLast.add(Calendar.DAY_OF_MONTH, 30);
		time[0] = DateFormatUtil.format(calendarFornter, pattern_date);
		time[1] = DateFormatUtil.format(calendarLast, pattern_date);
		return time;
	}
}
