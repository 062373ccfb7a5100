/*
 * Day column: 1 to the last day of the selected year and month, so refreshItems must run again
 * after either of them changes.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date;

import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateSelection;

import java.util.Calendar;

/** The days of the selected year and month (28 to 31). */
public class DayWheelAdapter extends BaseDateWheelAdapter {

    public DayWheelAdapter(DateParams params, DateSelection selection) {
        super(params, selection);
    }

    @Override
    protected int first() {
        return 1;
    }

    @Override
    protected int last() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months start at 0, hence month - 1; e.g. selection month 2 in a leap year sets
        // February and gives 29.
        c.set(selection.year, selection.month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected int selected() {
        return selection.day;
    }
}
