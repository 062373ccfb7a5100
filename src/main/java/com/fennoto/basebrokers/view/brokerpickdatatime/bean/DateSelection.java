/*
 * Mutable holder of the picker values that the wheel adapters read.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.bean;

import java.util.Calendar;

/** The picker's current values; month counts from 1. */
public class DateSelection {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public void setCalendar(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; the hour comes from the 24-hour HOUR_OF_DAY.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
