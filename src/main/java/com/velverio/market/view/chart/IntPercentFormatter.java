package com.velverio.market.view.chart;

import com.github.mikephil.charting.components.a_2;
import com.github.mikephil.charting.d.j;
import com.evdevan.comm.utils.JNumber;

public class IntPercentFormatter extends j {

	/**
	 * Both paths return the same thing: 12.5 prints as "12.5%". A parse failure prints "0.0%".
	 */
	@Override
	public String getFormattedValue(float value, a_2 axis) {
		double result = 0.00;
		try {
			result = JNumber.keepTwoDecimal(value);
			if (result > 1) {
				return result + "%";
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result + "%";
	}
}
