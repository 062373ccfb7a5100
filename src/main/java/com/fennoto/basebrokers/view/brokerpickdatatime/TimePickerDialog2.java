/*
 * Shows a date-time picker as a full-width dialog anchored to the bottom of the screen, configured
 * through the nested Builder. Builder.show2 creates the dialog with the builder itself. The
 * constructor derives the display pattern from the type codes, and onCreate copies the other
 * settings into a DateParams for the picker view. While the wheels move, the message line is
 * reformatted with that pattern; the sure button closes the dialog and hands the picker's Date to
 * the callback, and cancel only closes it.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennoto.basebrokers.view.brokerpickdatatime.bean.DateParams;
import com.fennoto.basebrokes.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间选择对话框
 * 支持选择范围为: 年、月、日、时、分
 * 可自由组合显示的日期类型
 */
public class TimePickerDialog2 extends Dialog {

    /**
     * The builder itself is kept: its types are read in the constructor and its other fields when
     * onCreate runs.
     */
    private Builder builder;
    private TextView cancelView;
    private TextView sureView;
    private TextView titleView;
    private TextView messageView;
    private DateTimePickerView pickerView;

    private final String pattern;

    private TimePickerDialog2(Context context, Builder builder) {
        super(context, R.style.dialog_style);
        this.builder = builder;
        // Fixed once and reused by every updateMessage call, so the message format matches the
        // type codes the wheels are built from.
        this.pattern = DateParams.toPattern(this.builder.types);
    }//TimePickerDialog2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_time);

        // The screen width in pixels is read so the window can span the full display width.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;//底部弹出
        lp.width = outMetrics.widthPixels;//宽度
        getWindow().setAttributes(lp);
        initViews();
    }//onCreate

    /** 初始化视图(显示样式) **/
    private void initViews() {
        titleView = findViewById(R.id.title);
        // A null or empty title keeps whatever text the layout gives the title view.
        if (! TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        }//if
        messageView = findViewById(R.id.message);
        pickerView = findViewById(R.id.wheelLayout);
        // The change listener is installed before setDateParams builds the wheels, so every later
        // wheel change refreshes the message line.
        pickerView.setOnChangeListener((new DateChangeListener() {
            @Override
            public void onDateChanged(Date selectDate) {
                updateMessage(selectDate);
            }
        }));

        DateParams params = new DateParams();
        params.types = builder.types;
        params.date = builder.selectDate;
        params.minDate = builder.minDate;
        params.maxDate = builder.maxDate;
        pickerView.setDateParams(params);

        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });//setOnClickListener

        sureView = findViewById(R.id.sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs. The Date passed on comes from
                // the picker's current selection, and with no callback the button only closes the
                // dialog.
                dismiss();
                if(builder.callback != null) {
                    builder.callback.onDateSelected(pickerView.getSelectDate());
                }//if
            }
        });

        // 更新时间显示
        updateMessage(builder.selectDate);
    }//initViews

    /** 更新日期数据 **/
    private void updateMessage(Date date) {
        // A new SimpleDateFormat with the default locale is created on each call.
        String message = new SimpleDateFormat(pattern).format(date);
        messageView.setText(message);
    }//updateMessage

    /**
     * Collects the settings through chained setters that each return the builder; none of the
     * values is checked here.
     */
    public static class Builder {
        private int[] types;
        private String title;
        private Date selectDate;
        private Date minDate;
        private Date maxDate;
        private DateSelectListener callback;

        /** 设置日期显示项目 **/
        public Builder setTypes(int... types) {
            // The array is stored as passed, and its order sets the left-to-right order of the
            // wheels.
            this.types = types;
            return this;
        }//setTypes

        /** 设置对话框标题 **/
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }//setTitle

        /**
         * The start date must be set before show2, because onCreate passes it both to
         * Calendar.setTime in the picker and to the first updateMessage call, and neither accepts
         * null.
         */
        public Builder setSelectDate(Date selectDate) {
            this.selectDate = selectDate;
            return this;
        }//setSelectDate

        /**
         * minDate and maxDate are only forwarded to the picker through DateParams.
         */
        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }//setMinDate

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }//setMaxDate

        public Builder setCallback(DateSelectListener callback) {
            this.callback = callback;
            return this;
        }//setCallback

        /** 显示对话框 **/
        public void show2(Context context) {
            // Each call builds a new dialog that shares this builder.
            TimePickerDialog2 dialog = new TimePickerDialog2(context, this);
            dialog.show();
        }
    }//Builder

}//TimePickerDialog2
