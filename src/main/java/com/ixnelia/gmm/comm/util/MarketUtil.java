/*
 * Finds a key-value item by its value and picks a price's tick size from fixed price bands. The
 * two tick-size variants differ only in which band a boundary price falls into.
 */
package com.ixnelia.gmm.comm.util;

import com.ixnelia.gmm.comm.model.KeyValue;
import java.util.ArrayList;

public class MarketUtil
{
	public static KeyValue findItemByKey(ArrayList<KeyValue> items, String key)
	{
		new KeyValue("", "");
		if(items == null)
			return null;
		
		for(KeyValue item : items)
		{
			// Matching is against each item's value field; the first match wins, and null comes
			// back for a null list or when nothing matches.
			if(item.value.equals(key))
				return item;
		}
		return null;
	}

	public static double tickSizeForPrice(double price)
	{
		double tickSize = 0.0;
		// Bands include their lower bound, so 10 falls in [10, 20) and gets 0.02. Prices below
		// 0.25, negatives included, get 0.001, while NaN matches no band and returns 0.0.
		if(price < 0.25)
			tickSize = 0.001;
		else if(price >= 0.25 && price < 0.5)
			tickSize = 0.005;
		else if(price >= 0.5 && price < 10)
			tickSize = 0.01;
		else if(price >= 10.0 && price < 20)
			tickSize = 0.02;
		else if(price >= 20.0 && price < 100)
			tickSize = 0.05;
		else if(price >= 100.0 && price < 200)
			tickSize = 0.1;
		else if(price >= 200 && price < 500)
			tickSize = 0.2;
		else if(price >= 500 && price < 1000)
			tickSize = 0.5;
		else if(price >= 1000 && price < 2000)
			tickSize = 1.0;
		else if(price >= 2000 && price < 5000)
			tickSize = 2.0;
		else if(price >= 5000)
			tickSize = 5.0;
		return tickSize;
	}
	
	public static double tickSizeForPriceInclusive(double price)
	{
		double tickSize = 0.0;
		// Bands here include their upper bound, so 10 belongs to (0.5, 10] and gets 0.01, where
		// tickSizeForPrice gives 0.02.
		if(price <= 0.25)
			tickSize = 0.001;
		else if(price > 0.25 && price <= 0.5)
			tickSize = 0.005;
		else if(price > 0.5 && price <= 10)
			tickSize = 0.01;
		else if(price > 10 && price <= 20)
			tickSize = 0.02;
		else if(price > 20 && price <= 100)
			tickSize = 0.05;
		else if(price > 100 && price <= 200)
			tickSize = 0.1;
		else if(price > 200 && price <= 500)
			tickSize = 0.2;
		else if(price > 500 && price <= 1000)
			tickSize = 0.5;
		else if(price > 1000 && price <= 2000)
			tickSize = 1.0;
		else if(price > 2000 && price <= 5000)
			tickSize = 2.0;
		else if(price > 5000)
			tickSize = 5.0;
		return tickSize;
	}
}
