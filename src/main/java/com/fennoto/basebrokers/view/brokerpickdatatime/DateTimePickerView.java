/*
 * Builds a row of scrolling wheels for year, month, day, hour and minute, chosen by the type codes
 * in DateParams, and turns their positions into one Date. Every wheel's adapter is built around
 * the single shared selection object. Each wheel's change listener writes its new value into that
 * object and then reports the rebuilt Date to the change listener. The year and month listeners
 * also refresh the day wheel, whose view and adapter are kept in fields for that purpose.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date.BaseDateWheelAdapter;
import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date.DayWheelAdapter;
import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date.HourWheelAdapter;
import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date.MinuteWheelAdapter;
import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date.MonthWheelAdapter;
import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.date.YearWheelAdapter;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateSelection;
import com.fennoto.basebrokers.view.brokerpickdatatime.view.OnWheelChangedListener;
import com.fennoto.basebrokers.view.brokerpickdatatime.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 滚轮选择器
 * 支持滚动选择年、月、日、小时、分钟信息
 */
public class DateTimePickerView extends LinearLayout {

    private static final String TAG = "WheelPicker";

    /** 日期选中的信息 **/
    final DateSelection selection = new DateSelection();
    /** 日滚动选择器，年、月变化时需要刷新 **/
    private WheelView wheelView;
    /**
     * Adapter of the day wheel, stored with the day wheel view when type 4 is built; it stays null
     * when no day wheel exists, and the year and month listeners check for that before refreshing.
     */
    private BaseDateWheelAdapter adapter;
    /**
     * Only one listener is held: a later setOnChangeListener call replaces the earlier one, and
     * null turns notifications off.
     */
    private DateChangeListener changeListener;

    /**
     * No wheels exist after construction; setDateParams adds them.
     */
    public DateTimePickerView(Context context) {
        super(context);
    }

    public DateTimePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTimePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置日期改变监听器 **/
    public void setOnChangeListener(DateChangeListener listener) {
        this.changeListener = listener;
    }//setOnChangeListener

    /** 传递配置参数 **/
    public void setDateParams(@NonNull DateParams params) {
        // The shared selection is seeded from params.date before any adapter is constructed with
        // it; a null date fails here in Calendar.setTime.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(params.date);
        selection.setCalendar(calendar);
        // With no type codes the selection is still seeded, but no wheels are added and the view
        // stays empty.
        if (params.types == null) return;

        // types在initViews中已经传入当前参数
        for (int type : params.types) {
            // Each wheel gets its own centered wrap-content params. The weight set in its case
            // splits the row's spare width: year gets a share of 3 and every other wheel 2, so
            // with year, month and day shown the year wheel takes 3/7 of the leftover space.
            LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER;
            // This local shadows the wheelView field; only the day case copies it into the field.
            WheelView wheelView = new WheelView(getContext());
            switch (type) {
                case 1: // 年
                    // The year wheel alone does not wrap around; the other four are cyclic.
                    wheelView.setCyclic(false);
                    final BaseDateWheelAdapter yearAdapter = new YearWheelAdapter(params, selection);
                    wheelView.setAdapter(yearAdapter);
                    // Positions the wheel at the index the adapter reports for the seeded
                    // selection, so it opens on the start date.
                    wheelView.setCurrentItem(yearAdapter.getCurrentItem());
                    itemParams.weight = 3;
                    wheelView.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            // newValue is a wheel index; getItemValue maps it to the year stored
                            // at that index before it is written into the selection.
                            DateTimePickerView.this.selection.year = yearAdapter.getItemValue(newValue);
                            // The day fields are read when the listener fires, not when it is
                            // created, so this works whether the day type comes before or after
                            // the year in params.types; with no day wheel they stay null and the
                            // refresh is skipped.
                            if (DateTimePickerView.this.adapter != null) {
                                DateTimePickerView.this.adapter.refreshItems();
                                // After refreshItems the day list may differ, so the day wheel is
                                // moved to the index the adapter now reports.
                                DateTimePickerView.this.wheelView.setCurrentItem(DateTimePickerView.this.adapter.getCurrentItem());
                            }
                            // Notification comes last, so the Date handed to the listener is built
                            // after the day wheel was refreshed.
                            DateTimePickerView.this.notifyChanged();
                        }
                    });  //wheel listener
                    break;
                case 2: // 月
                    wheelView.setCyclic(true);
                    final BaseDateWheelAdapter monthAdapter = new MonthWheelAdapter(params, selection);
                    wheelView.setAdapter(monthAdapter);
                    wheelView.setCurrentItem(monthAdapter.getCurrentItem());
                    itemParams.weight = 2;
                    wheelView.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            // Same flow as the year wheel: the month value is stored, then the day
                            // wheel is refreshed, because the set of days depends on the month.
                            DateTimePickerView.this.selection.month = monthAdapter.getItemValue(newValue);
                            if (DateTimePickerView.this.adapter != null) {
                                DateTimePickerView.this.adapter.refreshItems();
                                DateTimePickerView.this.wheelView.setCurrentItem(DateTimePickerView.this.adapter.getCurrentItem());
                            }
                            DateTimePickerView.this.notifyChanged();
                        }
                    });  //wheel listener
                    break;
                case 16: // 分
                    wheelView.setCyclic(true);
                    final BaseDateWheelAdapter minuteAdapter = new MinuteWheelAdapter(params, selection);
                    wheelView.setAdapter(minuteAdapter);
                    wheelView.setCurrentItem(minuteAdapter.getCurrentItem());
                    wheelView.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            // Minute and hour changes leave the day wheel alone; they only store
                            // the value and notify.
                            DateTimePickerView.this.selection.minute = minuteAdapter.getItemValue(newValue);
                            DateTimePickerView.this.notifyChanged();
                        }
                    });  //wheel listener
                    itemParams.weight = 2;
                    break;
                case 8: // 时
                    wheelView.setCyclic(true);
                    final BaseDateWheelAdapter hourAdapter = new HourWheelAdapter(params, selection);
                    wheelView.setAdapter(hourAdapter);
                    wheelView.setCurrentItem(hourAdapter.getCurrentItem());
                    wheelView.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            DateTimePickerView.this.selection.hour = hourAdapter.getItemValue(newValue);
                            DateTimePickerView.this.notifyChanged();
                        }
                    });  //wheel listener
                    itemParams.weight = 2;
                    break;
                case 4: // 日
                    // The day wheel and its adapter are kept in fields so the year and month
                    // listeners can refresh them; if several type-4 entries appear, the last one
                    // wins.
                    this.wheelView = wheelView;
                    // 保存日滚轮及其适配器，年、月变化时刷新
                    final BaseDateWheelAdapter dayAdapter = new DayWheelAdapter(params, selection);
                    this.adapter = dayAdapter;
                    wheelView.setCyclic(true);
                    wheelView.setAdapter(dayAdapter);
                    wheelView.setCurrentItem(dayAdapter.getCurrentItem());
                    itemParams.weight = 2;
                    wheelView.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                            // A day change only stores the value, since no other wheel depends on
                            // it.
                            DateTimePickerView.this.selection.day = dayAdapter.getItemValue(newValue);
                            DateTimePickerView.this.notifyChanged();
                        }
                    });  //wheel listener
                    break;
            }//switch

            // Wheels are added in the order of params.types, so that order is their left-to-right
            // order on screen.
            addView(wheelView, itemParams);
            // After the hour wheel, a bold dark-gray colon with weight 0 is inserted, so it keeps
            // only its text width and a following minute wheel reads as hour:minute; the colon
            // follows the hour wheel even when no minute wheel comes next.
            if (type == 8) {
                itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                itemParams.gravity = Gravity.CENTER;
                itemParams.weight = 0;
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.getPaint().setFakeBoldText(true);
                textView.setText(":");
                textView.setTextColor(Color.DKGRAY);
                addView(textView, itemParams);
            }//if
        }//for
    }//setDateParams

    /** 通知日期变化了 **/
    private void notifyChanged() {
        // Does nothing without a listener; otherwise a fresh Date is built from the selection on
        // every wheel change.
        if (changeListener != null) {
            changeListener.onDateChanged(getSelectDate());
        }
    }//notifyChanged

    /** 返回选中的日期 **/
    public Date getSelectDate() {
        int year = selection.year;
        int month = selection.month;
        int day = selection.day;
        int hour = selection.hour;
        int minute = selection.minute;
        // Calendar.getInstance starts from the current moment and set() overwrites only year
        // through minute, so the seconds and milliseconds of the returned Date come from the time
        // of the call.
        Calendar calendar = Calendar.getInstance();
        // selection.month is treated as 1-based and shifted to Calendar's 0-based month, so a
        // stored 3 becomes 2, which is March. The default lenient Calendar rolls an out-of-range
        // day forward, so month 2 with day 30 yields a day in early March.
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }//getSelectDate

}//DateTimePickerView
