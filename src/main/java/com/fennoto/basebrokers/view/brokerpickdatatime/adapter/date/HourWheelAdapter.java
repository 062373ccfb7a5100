/*
 * Hour column with fixed values 0 to 23, shown with two digits by the base adapter; its current
 * item is selection.hour clamped into that range.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date;

import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateSelection;

public class HourWheelAdapter extends BaseDateWheelAdapter {

    public HourWheelAdapter(DateParams params, DateSelection selection) {
        super(params, selection);
    }

    @Override
    protected int first() {
        return 0;
    }

    @Override
    protected int last() {
        return 23;
    }

    @Override
    protected int selected() {
        return selection.hour;
    }
}
