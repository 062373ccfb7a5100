package com.fennoto.basebrokers.view.brokerpickdatatime.bean;

import java.util.Date;

/**
 * What the date picker shows: the columns (TYPE_* in display order), the selected date and the
 * optional bounds (null: ten years either side of the selected date).
 */
public class DateParams {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;
    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;

    public int[] types;
    public Date date;
    public Date minDate;
    public Date maxDate;

    /** The SimpleDateFormat pattern of the shown columns, e.g. year, month, day: "yyyy-MM-dd". */
    public static String toPattern(int[] types) {
        StringBuilder date = new StringBuilder();
        StringBuilder time = new StringBuilder();
        if (types != null) {
            for (int type : types) {
                switch (type) {
                    case TYPE_YEAR: date.append(date.length() > 0 ? "-" : "").append("yyyy"); break;
                    case TYPE_MONTH: date.append(date.length() > 0 ? "-" : "").append("MM"); break;
                    case TYPE_DAY: date.append(date.length() > 0 ? "-" : "").append("dd"); break;
                    case TYPE_HOUR: time.append(time.length() > 0 ? ":" : "").append("HH"); break;
                    case TYPE_MINUTE: time.append(time.length() > 0 ? ":" : "").append("mm"); break;
                    default: break;
                }
            }
        }
        if (date.length() > 0 && time.length() > 0) {
            return date + " " + time;
        }
        return date.length() > 0 ? date.toString() : time.toString();
    }
}
