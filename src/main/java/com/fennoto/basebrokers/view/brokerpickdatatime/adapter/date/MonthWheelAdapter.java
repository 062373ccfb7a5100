/*
 * Month column with values 1 to 12, matching DateSelection's 1-based month; the current item is
 * month - 1, e.g. month 3 sits at index 2.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date;

import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateSelection;

public class MonthWheelAdapter extends BaseDateWheelAdapter {

    public MonthWheelAdapter(DateParams params, DateSelection selection) {
        super(params, selection);
    }

    @Override
    protected int first() {
        return 1;
    }

    @Override
    protected int last() {
        return 12;
    }

    @Override
    protected int selected() {
        return selection.month;
    }
}
