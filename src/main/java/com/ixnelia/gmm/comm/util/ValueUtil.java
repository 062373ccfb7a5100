/*
 * Gathers fallback parsing, number and percentage formatting, time strings, abbreviated large
 * numbers and little-endian byte conversions. The parsers return the given fallback on failure
 * instead of throwing. The decimal formatters build DecimalFormat patterns such as "0.00", with
 * one zero per digit. abbreviateString hands numbers to abbreviateNumber, which uses
 * scientificDecimal for unit suffixes and fillNumber for comma groups.
 */
package com.ixnelia.gmm.comm.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ValueUtil
{
	public static int strToIntWithValue(String value, int fallback, int radix) 
	{
		int result = fallback;
		try
		{
			// Any failure, including null or a digit not valid in radix, leaves fallback.
			result = Integer.parseInt(value, radix);
		}
		catch(Exception e0){}
		return result;
	}
	
	public static long strToLongWithValue(String value, long fallback, int radix) 
	{
		long result = fallback;
		try
		{
			result = Long.parseLong(value, radix);
		}
		catch(Exception e0){}
		return result;
	}
	
	public static String formatDecimal(double value, int digits)
	{
		String result = "";
		// Zero returns "0.0" whatever digits is.
		if(value == 0.0)
			result = "0.0";
		else
		{
			// digits 2 builds "0.00", so 3.14159 formats as "3.14"; digits 0 leaves "0", which
			// rounds to a whole number.
			StringBuffer f = new StringBuffer("0");
			for(int n = 0; n < digits; n++)
			{
				if(n == 0)
					f.append(".");
				f.append("0");
			}
			DecimalFormat df = new DecimalFormat(f.toString());
			df.setGroupingUsed(false);
			result = df.format(value);
		}
		return result;
	}
	
	public static String formatDecimal(String value, int digits)
	{
		double dv = 0;
		try
		{
			// An unparseable string is formatted as zero, giving "0.0".
			dv = Double.parseDouble(value);
		}
		catch(Exception e0){}
		
		return ValueUtil.formatDecimal(dv, digits);
	}
	
	public static double parseDouble(String value, double fallback)
	{
		double result = fallback;
		try
		{
			result = Double.parseDouble(value);
		}
		catch(Exception e0){}
		return result;
	}
	
	public static BigDecimal parseBigDecimal(String value, BigDecimal fallback)
	{
		BigDecimal result = fallback;
		try
		{
			result = new BigDecimal(value);
		}
		catch(Exception e0){}
		return result;
	}

	public static String formatDouble(double value, int digits)
	{
		String result = "";
		if(value == 0.0)
		{
			// Zero yields "0" for no digits and "0.0" otherwise, not a padded "0.00".
			if(digits == 0)
				result = "0";
			else
				result = "0.0";
		}
		else
		{
			StringBuffer f = new StringBuffer("0");
			for(int n = 0; n < digits; n++)
			{
				if(n == 0)
					f.append(".");
				f.append("0");
			}
			DecimalFormat df = new DecimalFormat(f.toString());
			df.setGroupingUsed(true);
			result = df.format(value);
		}
		return result;
	}
	
	public static String percentToStringWithSign(double value)
	{
		StringBuilder sb = new StringBuilder();
		// Zero also gets "+". For example, 0.0123 becomes 1.23 and then "+1.23%".
		if(value >= 0.0)
			sb.append("+");
		double rate = value * 100.0;
		String percent = ValueUtil.formatDouble(rate, 2);
		return sb.append(percent).append("%").toString();
	}

	// HHMMSS as an int to "HH:MM"
	public static String formatTime(int time)
    {
		// Example 93000: hour 9, left 3000 and minute 30 give "09:30"; seconds are dropped.
		int hour = time / 10000;
    	int left = time % 10000;
    	int min = left / 100;
    	
    	String sHour = "" + hour;
    	if(hour < 10)
    		sHour = "0" + sHour;
    	
    	String sMin = "" + min;
    	if(min < 10)
    		sMin = "0" + sMin;
    	return sHour + ":" + sMin;
    }
	
	public static String abbreviateString(String value, int precision, boolean isPrice)
	{
		String result = value;
		try
		{
			// Only a parseable number is abbreviated; any other string, such as "-", comes back as
			// it was.
			Double.parseDouble(value);
		}
		catch(Exception e0)
		{
			return result;
		}
		double dv = ValueUtil.parseDouble(value, 0.0);	
		result = ValueUtil.abbreviateNumber(dv, precision, isPrice);
		return result;
	}
		
	public static String abbreviateNumber(double value, int precision, boolean isPrice)
	{
		String result = "";
		double ab = Math.abs(value);
		if(isPrice)
		{
			// In price mode, 2500000 becomes 2.5 with suffix "M". Below 10000 the value is
			// truncated to a whole number with no separators.
			if(ab >= 1000000000.0)
				result = ValueUtil.scientificDecimal(value, 1000000000.0, 2, "B");
			else if(ab >= 1000000.0)
				result = ValueUtil.scientificDecimal(value, 1000000.0, 2, "M");
			else if(ab >= 10000.0)
				result = ValueUtil.scientificDecimal(value, 1000.0, 2, "K");
			else
				result = "" + (int)value;
		}
		else
		{
			String groups = "";
			long i = (long)value;
			long m = i / 1000;
			// 1234567 builds ",567", then ",234,567", and leaves i at 1, giving "1,234,567". A
			// negative value never enters the loop because m is not positive, so it prints without
			// separators. The fraction is truncated away in either case.
			while(m > 0)
			{
				groups = "," + ValueUtil.fillNumber(i % 1000, 3) + groups;
				i = i / 1000;
				m = i / 1000;
			}
			
			if("".equals(groups))
				result = "" + i;
			else
				result = i + groups;
		}
		return result;
	}
	
	private static String scientificDecimal(double value, double divisor, int precision, String unit)
	{
		String result = "";
		double f = value / divisor;
		String s = String.valueOf(f);
		
		int pos = s.indexOf(".");
		if (pos > -1)
		{
			String sRight = s.substring(pos + 1);
			// Rounds half up by adding 5 one place past the last kept digit and then truncating.
			// With precision 2, 12.345 plus 0.005 is cut to "12.35".
			if (sRight.length() > precision)
			{
				StringBuffer formatRight = new StringBuffer("0.");
				for (int i = 0; i < precision; i++)
					formatRight.append("0");
				formatRight.append("5");
				double df = Double.valueOf(formatRight.toString()).doubleValue();
				s = String.valueOf(f < 0 ? f - df : f + df);
				int len = pos + 1 + precision;
				if(len > s.length())
					len = s.length();
				s = s.substring(0, len);
			}
		}
		// drop trailing zeros and a dangling decimal point
		for (int i = s.length() - 1; i >= 0; i--)
		{
			// Scans from the end: zeros are skipped, the first nonzero digit ends the result
			// there, and a '.' reached first drops itself, so "25.0" becomes "25".
			char ch = s.charAt(i);
			if (ch > '0' && ch <= '9')
			{
				result = s.substring(0, i + 1);
				break;
			}
			else if(ch == '.')
			{
				result = s.substring(0, i);
				break;
			}
		}
		// A string with no nonzero digit, such as "0.0", leaves result empty and falls back to s
		// unchanged.
		if(result == null || "".equals(result))
			result = s;
		result += unit;
		return result;
	}
	
	
	private static String fillNumber(long value, int width)
    {
        String strValue;
        // Left-pads with zeros to width, so 5 at width 3 gives "005"; longer values are unchanged.
        for(strValue = "" + value; strValue.length() < width; strValue = "0" + strValue);
        return strValue;
    }
	
	public static String percentChange(double cur, double fir, int precision)
	{
		String result = "-";
		// "-" is returned when either price is zero.
		if(cur == 0 || fir == 0)
			return result;
		double percent = (cur - fir) / fir;
		String change = ValueUtil.formatDouble(percent * 100.0, precision);
		// The sign and the percent mark come from the value rounded to precision, so a change that
		// rounds to zero shows neither "+" nor "%". Example: cur 105, fir 100 and precision 2 give
		// 5%, shown as "+5.00%".
		double dv = ValueUtil.parseDouble(ValueUtil.formatDecimal(percent * 100.0, precision), 0.0);
		if(dv > 0)
			result = "+" + change;
		else
			result = change;
		if(dv != 0)
			result += "%";
		return result;
	}
	
	public static String difference(double cur, double fir, int precision)
	{
		String result = "-";
		if(cur == 0 || fir == 0)
			return result;
		double diff = cur - fir;
		result = ValueUtil.formatDouble(diff, precision);
		// Only positive differences gain "+"; negatives already carry their minus.
		if(diff > 0)
			result = "+" + result;
		return result;
	}
	
	public static byte[] resize(byte[] from, int newSize)
	{
		byte[] to = new byte[newSize];
		int size = from.length;
		if(size > newSize)
			size = newSize;
		
    	for(int a = 0; a < size; a++)
			to[a] = from[a];
    	for(int a = size; a < newSize; a++)
    		to[a] = (byte)0;
    	return to;	
	}
	
	public final static byte[] intToBytes(int value, int size)
	{
	    final byte buffer[] = new byte[size];
	    for (int i = 0; i < size; i++)
	        buffer[i] = (byte)(value >>> i * 8);
	    return buffer;
	}
	
	public final static int readUnsignedByte(final byte[] buffer, int pos)
	{
		int value = 0;
	    try
	    {
		    // Masking reads the byte as 0 to 255, and an index out of range gives 0.
		    value |= (0xFF & buffer[pos]);
	    }
	    catch(Exception ignored)
	    {
	    }
		return value;
	}
	
	public final static int bytesToInt(final byte[] buffer, int start, int size)
	{ 
		int value = 0;
	    try
	    {
		    for(int a = start; a < start + size; a++) 
		        value = value | ((0xFF & buffer[a]) << ((a - start) * 8));
		    // sign-extend values shorter than four bytes
		    if(size < 4)
		    {
		    	if(buffer[start + size - 1] < 0)
		    	{
		    		for(int a = size; a < 4; a++)
		    			value = value | (0xFF << (a * 8));
		    	}
		    }
	    }
	    catch(Exception ignored)
	    {
	    }
		return value;
	}
	
	public static byte[] doubleToBytes(double value)
	{
		byte buffer[] = new byte[8];
		long v = Double.doubleToLongBits(value);
	    for(int a = 0; a < buffer.length; a++)
	    {
	    	// Bytes come out least significant first. Sign bits shifted in from the top never
	    	// reach a byte within eight steps.
	    	buffer[a] = new Long(v).byteValue();
	    	v = v >> 8;
	    }
		return buffer;
	}
	
	public static double bytesToDouble(byte[] buffer, int start)
	{ 
		double d = 0;
		// Returns 0.0 when fewer than 8 bytes remain from start.
		if(buffer.length >= start + 8)
		{
		    // Each byte cast to long is sign-extended, so after each OR the mask keeps only the
		    // bytes placed so far. This clears the copied sign bits before the next byte goes in.
		    long v = (buffer[start] & 0xFFL) | ((long)buffer[start + 1] << 8);
		    v = v & 0x000000000000FFFFL;
		    v = v | ((long)buffer[start + 2] << 16);
		    v = v & 0x0000000000FFFFFFL;
		    v = v | ((long)buffer[start + 3] << 24);
		    v = v & 0x00000000FFFFFFFFL;
		    v = v | ((long)buffer[start + 4] << 32);
		    v = v & 0x000000FFFFFFFFFFL;
		    v = v | ((long)buffer[start + 5] << 40);
		    v = v & 0x0000FFFFFFFFFFFFL;
		    v = v | ((long)buffer[start + 6] << 48);
		    v = v & 0x00FFFFFFFFFFFFFFL;
		    v = v | ((long)buffer[start + 7] << 56);
		    d = Double.longBitsToDouble(v);
		}
	    return d;
	}
	
	public static byte[] floatToBytes(float value)
	{
		byte buffer[] = new byte[4];
		int v = Float.floatToIntBits(value);
	    for(int a = 0; a < buffer.length; a++)
	    {
	    	buffer[a] = new Long(v).byteValue();
	    	v = v >> 8;
	    }
		return buffer;
	}
	
	public static float bytesToFloat(byte[] buffer, int start)
	{ 
		float d = 0;
		try
		{
			if(buffer.length >= start + 4)
			{
			    // Same masking over 4 bytes; the last OR needs none, because shifting by 24 pushes
			    // the sign copies off the top.
			    int v = (buffer[start] & 0xFF) | (buffer[start + 1] << 8);
			    v = v & 0x0000FFFF;
			    v = v | (buffer[start + 2] << 16);
			    v = v & 0x00FFFFFF;
			    v = v | (buffer[start + 3] << 24);
			    d = Float.intBitsToFloat(v);
			}
		}
		catch(Exception e0){}
	    return d;
	}
	
	public static void copyInto(byte[] from, byte[] to, int items)
	{
		for(int a = 0; a < from.length; a++)
			to[items + a] = from[a];
	}
	
	public static void copyFrom(byte[] from, byte[] to, int items)
	{
		for(int a = 0; a < to.length; a++)
			to[a] = from[items + a];
	}
	
	// reads up to the first zero byte, dropping carriage returns
	public static String readString(byte[] netData, int pos, int bf, String fmt)
    {
        String result = "";
        int a = 0;
        try
        {
            for(a = 0; a < bf; a++)
            {
                if(netData[pos + a] == (byte)0) break;
            }
            if(a > 0)
            {
            	int len = a;
            	byte[] buf = new byte[a];
            	int spc = 0;
                for(a = 0; a < buf.length; a++)
                {
                	if(netData[pos + a] == 13)
                		spc++;
                	else
                		buf[a - spc] = netData[pos + a];
                }
                result = new String(buf, 0, (len - spc), fmt);
            }
        }
        catch(Exception e0){};
        return result.trim();
    }
	
	public static String invertedString(byte[] netData, int pos, int size)
	{
		byte[] buffer = new byte[size];
		// Each byte is bitwise inverted, then decoded with the platform default charset.
		for(int a = 0; a < size; a++)
			buffer[a] = (byte)((~netData[a + pos]));
		return new String(buffer);
	}
	
	public static byte[] invertBytes(byte[] from)
	{
		byte[] to = new byte[from.length];
		// Inverting twice restores the input.
		for(int a = 0; a < from.length; a++)
			to[a] = (byte)((~from[a]));
		return to;
	}
	
	public static double add(double a, double b)
	{
		// No scale is set here, so the exact decimal sum is converted back unrounded.
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));
				
		BigDecimal sum = bd1.add(bd2);
		return sum.doubleValue();
	}
	
	public static double subtract(double a, double b)
	{
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));
		BigDecimal diff = bd1.subtract(bd2);
		return diff.doubleValue();
	}
	
	public static String formatDoubleTrimmed(double d)
	{
		String result = "" + d;
		result = trimTrailingZeroDecimal(result);
		return result;
	}
	
	public static String trimTrailingZeroDecimal(String si)
	{
		String str = si;
		int pos = str.lastIndexOf(".");
		if(pos > 0)
		{
			char ch = str.charAt(str.length() - 1);
			// A '.' after index 0 with a final digit drops the whole fraction, not just zeros, so
			// "2.0" and "2.75" both become "2".
			if(ch >= '0' && ch <= '9')
				str = str.substring(0, pos);
		}
		return str;
	}
	
	public static String formatDoubleStripped(double d)
	{
		String result = "" + d;
		result = stripTrailingZeros(result);
		return result;
	}
	
	public static String stripTrailingZeros(String d)
	{
		String result = null;
		if(d == null)
			return result;
		
		result = d;
		boolean stripPercent = false;
		
		// A percent sign is set aside so the zeros before it can be stripped, then restored. For
		// example, "1.500%" gives "1.5%" and "3.00" gives "3".
		int pos = result.lastIndexOf("%");
		if(pos > -1)
		{
			stripPercent = true;
			result = result.substring(0, pos);
		}
		
		pos = d.indexOf(".");
		if(pos > 0)
		{
			for(int i = result.length() - 1; i > 0; i--)
			{
				char ch = result.charAt(i);
				// Zeros are removed only to the right of the point, and the point itself goes when
				// reached.
				if('0' == ch && i > pos)
					result = result.substring(0, i);
				else if('.' == ch)
				{
					result = result.substring(0, i);
					break;
				}
				else
					break;
			}
		}
		if(stripPercent)
			result += "%";
		return result;
	}
	
	public static String[] excludeIndexes(String[] items, String idx)
	{
		// idx lists zero-based indexes separated by commas, and an entry that fails to parse
		// counts as index 0. The result is sized by the number of entries, so "1,3" on four items
		// keeps items 0 and 2.
		String[] indexes = idx.split(",");
		String[] result = new String[items.length - indexes.length];
		int count = 0;
		for(int a = 0; a < items.length; a++)
		{
			boolean matched = false;
			for(int b= 0; b < indexes.length; b++)
			{
				if(a == ValueUtil.strToIntWithValue(indexes[b], 0, 10))
					matched = true;
			}
			if(!matched)
			{
				result[count] = items[a];
				count++;
			}
		}
		return result;
	}
	
	// HHMMSS as an int to "H:MM" or "HH:MM" without padding the hour
	public static String formatTimeUnpadded(int time) 
	{
		// Padding to five digits tells the cases apart: 93000 gives "9:30", 143000 gives "14:30",
		// and 500 becomes "00500", giving "0:05".
		String t = ValueUtil.fillNumber(time, 5);
		int pos = 1;
		if(t.length() != 5)
			pos++;
		return t.substring(0, pos) + ":" + t.substring(pos, pos + 2);
	}
}
