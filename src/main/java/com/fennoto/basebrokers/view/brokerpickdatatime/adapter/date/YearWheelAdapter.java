/*
 * Year column whose ends are the years of params.minDate and params.maxDate; a null bound falls
 * back to ten years before or after selection.year, so with no bounds it holds 21 years.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date;

import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateSelection;

public class YearWheelAdapter extends BaseDateWheelAdapter {

    public YearWheelAdapter(DateParams params, DateSelection selection) {
        super(params, selection);
    }

    @Override
    protected int first() {
        return yearOf(params.minDate, selection.year - 10);
    }

    @Override
    protected int last() {
        return yearOf(params.maxDate, selection.year + 10);
    }

    @Override
    protected int selected() {
        return selection.year;
    }
}
