/*
 * Minute column with fixed values 0 to 59, shown with two digits by the base adapter; since
 * first() is 0, a minute's value equals its item index.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date;

import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateSelection;

public class MinuteWheelAdapter extends BaseDateWheelAdapter {

    public MinuteWheelAdapter(DateParams params, DateSelection selection) {
        super(params, selection);
    }

    @Override
    protected int first() {
        return 0;
    }

    @Override
    protected int last() {
        return 59;
    }

    @Override
    protected int selected() {
        return selection.minute;
    }
}
