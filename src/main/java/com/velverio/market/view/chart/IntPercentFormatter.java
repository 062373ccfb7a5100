/*
 * Appends "%" to the value rounded by JNumber.keepTwoDecimal, with no scaling by 100. If that call
 * throws NumberFormatException, the label becomes "0.0%", the string form of the default double.
 */
package com.velverio.market.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.evdevan.comm.utils.JNumber;

public class IntPercentFormatter extends PercentFormatter {

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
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
