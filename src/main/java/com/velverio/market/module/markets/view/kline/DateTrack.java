package com.velverio.market.module.markets.view.kline;

/**
 * A date mark of a kline axis: the slot and the date (year, month, day, minute HHmm) it marks.
 * A tracker made by create follows the bars left to right and returns a mark at each bar that
 * starts a new month.
 */
public class DateTrack {
    public int markIndex;
    public int markYear;
    public int markMonth;
    public int markDay;
    public int markMinute;

    private DateTrack current;
    private boolean marked;

    public static DateTrack create(int index, int date, int minute) {
        DateTrack mark = new DateTrack();
        mark.markIndex = index;
        mark.markYear = date / 10000;
        mark.markMonth = date / 100 % 100;
        mark.markDay = date % 100;
        mark.markMinute = minute;
        mark.current = mark;
        return mark;
    }

    /** The mark of this bar when it starts a new month, else null. */
    public DateTrack track(int index, int date, int minute) {
        DateTrack bar = create(index, date, minute);
        boolean newMonth = bar.markYear != current.markYear || bar.markMonth != current.markMonth;
        if (newMonth) {
            current = bar;
            marked = true;
            return bar;
        }
        return null;
    }

    /** The mark of the first month when no bar started a new one (a view within one month), else null. */
    public DateTrack end() {
        return marked ? null : current;
    }
}
