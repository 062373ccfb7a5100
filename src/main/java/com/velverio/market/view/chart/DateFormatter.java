/*
 * Labels a chart axis with dates from the list given at construction; only the first and last
 * indices get text, and every other position gets an empty label.
 */
package com.velverio.market.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.evdevan.comm.utils.JDate;
import com.velverio.market.service.contestService.response.ResponseMatchPerformance;

import java.util.List;

public class DateFormatter implements IAxisValueFormatter {

	private List<ResponseMatchPerformance.DataBean.ListBean> list;

	public DateFormatter(List<ResponseMatchPerformance.DataBean.ListBean> list) {
		this.list = list;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		int v = (int) value;
		try {
			if (v == 0 || v == list.size() - 1) {
				// Each bean's date must parse as an int for JDate; a non-numeric date falls
				// through to the empty label.
				return JDate.getFormatDate(Integer.parseInt(list.get(v).getDate()), "yyyy-MM-dd");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return "";
	}

}
