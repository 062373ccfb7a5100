/*
 * Converts date strings between patterns and builds start/end date pairs in yyyy/MM/dd for IPO
 * queries. Each range is measured from the current device date.
 */
package com.ixnelia.eipo.versionB.ecg.utils;

import com.fennoto.basebrokers.utils.DateFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ECG_DateUtil {

	public static final String pattern_date = "yyyy/MM/dd";
    public static final String pattern_date_time = "yyyy-MM-dd";
    /**
     * 将日期字符串从源格式转换为目标格式,解析失败时原样返回
     */
    public static String getStandarDate(String date,String srcPattern,String tagPattern){
        SimpleDateFormat format = new SimpleDateFormat(srcPattern);
        try {
            Date parse = format.parse(date);
            format.applyPattern(tagPattern);
            date = format.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * 新股认购:起止日期
     */
    public static String[] getOpenSubscribeTime(){
        // Index 0 holds the start date and index 1 the end date.
        String[] time = {"",""};
        Calendar startTime = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so the start is always 30 calendar
        // days back.
        startTime.add(Calendar.DATE, -30);// 当前日期往前推
        Calendar endTime = Calendar.getInstance();
        time[0] = DateFormatUtil.format(startTime, ECG_DateUtil.pattern_date);
        time[1] = DateFormatUtil.format(endTime, ECG_DateUtil.pattern_date);
        return time;
    }
    /**
     * 我的申购时间
     */
    public static String[] getMySubscribeTime(){
        String[] time = {"",""};
        Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.DATE, -30);// 当前日期往前推
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.DATE, 30);// 当前日期往后推
        time[0] = DateFormatUtil.format(startTime, ECG_DateUtil.pattern_date);
        time[1] = DateFormatUtil.format(endTime, ECG_DateUtil.pattern_date);
        return time;
    }
}
