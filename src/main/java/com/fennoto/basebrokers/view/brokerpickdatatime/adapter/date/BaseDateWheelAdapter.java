package com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date;

import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.IntegerWheelAdapter;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateSelection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One column of the date picker: the values from first() to last() of its field, shown with two
 * digits (four for years), and the item of the selection's value.
 */
public abstract class BaseDateWheelAdapter extends IntegerWheelAdapter {
    protected final DateParams params;
    protected final DateSelection selection;

    public BaseDateWheelAdapter(DateParams params, DateSelection selection) {
        this.params = params;
        this.selection = selection;
        refreshItems();
    }

    protected abstract int first();

    protected abstract int last();

    /** The selection's value of this column. */
    protected abstract int selected();

    /** Rebuilds the values, e.g. the days after the month changed. */
    public void refreshItems() {
        List<Integer> values = new ArrayList<>();
        for (int v = first(); v <= last(); v++) {
            values.add(v);
        }
        setItems(values);
    }

    /** The item of the selected value, or the nearest end when it lies outside the values. */
    public int getCurrentItem() {
        int index = selected() - first();
        return Math.max(0, Math.min(getItemsCount() - 1, index));
    }

    @Override
    public String getItemText(int index) {
        return String.format(getItemValue(index) > 99 ? "%04d" : "%02d", getItemValue(index));
    }

    protected static int yearOf(java.util.Date date, int fallback) {
        if (date == null) {
            return fallback;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }
}
