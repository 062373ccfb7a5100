/*
 * Formats, parses, compares and counts days between dates held as strings, Date or Calendar.
 * format, convertPattern and formatCompact share one static SimpleDateFormat, applying their
 * target pattern just before formatting, so that pattern stays set after each call. Parsing uses a
 * fresh format each time. Parse failures give "" from the converters and the current time in the
 * comparisons, while daysBetweenDates throws them to the caller.
 */
package com.ixnelia.gmm.comm.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{
    public static final String PATTERN_DATE_COMPACT = "yyyyMMdd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    /**
     * Every formatting method reapplies its own pattern first, so none may rely on a pattern
     * another call left behind.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat();
    
    public static String format(Calendar time, String fmt)
    {
		String result = null;
		formatter.applyPattern(fmt);
		result = formatter.format(time.getTime());
		return(result);
    }
    
    public static String format(Date time, String fmt)
    {
    	formatter.applyPattern(fmt);
		return(formatter.format(time));
    }
    
    public static String convertPattern(String date, String srcFmt, String dstFmt)
    {
    	String result = "";
    	try
    	{
    		SimpleDateFormat df = new SimpleDateFormat(srcFmt);
    		Date dt = df.parse(date);
    		formatter.applyPattern(dstFmt);
    		result = formatter.format(dt);
    	}
    	catch(Exception e0){}
    	// Stays "" when the source string does not match srcFmt.
    	return(result);
    }
    
    public static String formatCompact(String date, String fmt)
    {
    	String result = "";
    	try
    	{
    		// The input is read as year, month, day, hour, minute and second with no separators.
    		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    		Date dt = df.parse(date);
    		formatter.applyPattern(fmt);
    		result = formatter.format(dt);
    	}
    	catch(Exception e0){}
    	return result;
    }
	
    public static int compareDates(String from, String to)
    {
    	int result;
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try
        {
            // A parse failure ends the block, so any calendar not yet set keeps the current time
            // from getInstance and is compared as now.
            c1.setTime(df.parse(from));
            c2.setTime(df.parse(to));
        }
        catch(ParseException e0){}
        
        // Negative, zero or positive as from is before, equal to or after to.
        result = c1.compareTo(c2);
    	return  result;    	
    }
    
    public static int compareDateTimes(String from, String to) 
    {
    	int result;
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try 
        {
            c1.setTime(df.parse(from));
            c2.setTime(df.parse(to));
        } 
        catch(ParseException e0){}
        
        result = c1.compareTo(c2);
    	return result;
    }
    
    public static int compareCalendars(Calendar from, Calendar to)
    {
    	int result = from.compareTo(to);
    	return(result);
    }
    
    // inclusive day count; counts on a copy, so the callers' calendars stay as they are
    public static int daysBetweenCalendars(Calendar cal1, Calendar cal2)
    {
    	int diff;
        // Ordering the two first makes the result the same for either argument order.
        if(cal1.after(cal2))
        {
            Calendar swap = cal1;
            cal1 = cal2;
            cal2 = swap;
        }
        cal1 = (Calendar) cal1.clone();
        int years = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
        int days = cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
        // Each year stepped over adds that year's length, read before cal1 moves on, so leap years
        // count correctly. Example: the last day of a 365-day year to the first day of the next
        // gives years 1 and days 1 - 365 = -364, and adding 365 gives 1.
        for(int n = 0; n < years; n++)
        {
            days += cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
            cal1.set(Calendar.YEAR, cal1.get(Calendar.YEAR) + 1);
        }
        // Adding one makes the count inclusive, so that example returns 2 and equal dates return
        // 1.
        diff = days + 1;
    	return(diff);
    }
    
    /**
     * Same inclusive count as daysBetweenCalendars, but for yyyy-MM-dd strings, and a parse
     * failure reaches the caller instead of being swallowed.
     */
    public static int daysBetweenDates(String fromDate, String toDate)
    					throws ParseException
    {
    	int diff;
    	SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
    	Date beginDate = formate.parse(fromDate);
        Date endDate = formate.parse(toDate);
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        
        cal1.setTime(beginDate);
        cal2.setTime(endDate);
        
        // These calendars are local, so stepping cal1 forward below needs no copy.
        if(cal1.after(cal2))
        {
            Calendar swap = cal1;
            cal1 = cal2;
            cal2 = swap;
        }
        int years = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
        int days = cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
        for(int n = 0; n < years; n++)
        {
            days += cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
            cal1.set(Calendar.YEAR, cal1.get(Calendar.YEAR) + 1);
        }
        diff = days + 1;
        return(diff);
    }
}
