/*
 * Adds, subtracts and multiplies doubles through their decimal string forms, so results follow the
 * digits as written rather than binary fractions. The sum and the difference are rounded half up
 * to three decimals, while the product is not rounded.
 */
package com.ixnelia.gmm.comm.util;

import java.math.BigDecimal;

public class DecimalMath
{
	public static double add(double a, double b)
	{
		// Double.toString keeps the short decimal form, so 0.1 + 0.2 yields 0.3 rather than
		// 0.30000000000000004.
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));
				
		BigDecimal sum = bd1.add(bd2);
		sum = sum.setScale(3, BigDecimal.ROUND_HALF_UP);		
		return sum.doubleValue();
	}
	
	public static double subtractNonNegative(double a, double b)
	{
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));
		BigDecimal diff = bd1.subtract(bd2);
		diff = diff.setScale(3, BigDecimal.ROUND_HALF_UP);	
		
		double res = diff.doubleValue();
		// Negative differences are clamped to zero, so 1.0 minus 1.5 returns 0.
		if(res < 0)
			res = 0;
		return res;
	}
	
	public static double multiply(double a, double b)
	{
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));		
		BigDecimal diff = bd1.multiply(bd2);
		return diff.doubleValue();
	}
}
