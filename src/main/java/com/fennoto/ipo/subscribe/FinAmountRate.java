/*
 * Parses a stock's packed financing amount-rate string into a list of money and rate maps through
 * initAmountRate.
 */
package com.fennoto.ipo.subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FinAmountRate implements Serializable
{
    public String stock_code;
    public String fin_amount_rate;
	
	public ArrayList<Map<String, String>>finAmountRateMaps = new ArrayList<Map<String,String>>();
	
	/**
	 * Splits on "@" into entries, then splits each entry on "~" into money and rate;
	 * "1000~3.5@5000~4" appends two maps. Every call appends again, and a null string or an entry
	 * without "~" throws.
	 */
	public void initAmountRate(){
		String[] info = fin_amount_rate.split("@");
		for(int k = 0; k < info.length; k++)
		{
			String[] moneyAndRate = info[k].split("~");
			Map<String, String> map = new HashMap<String, String>();
			map.put("money", moneyAndRate[0]);
			map.put("rate", moneyAndRate[1]);
			finAmountRateMaps.add(map);
		}
	}
}
