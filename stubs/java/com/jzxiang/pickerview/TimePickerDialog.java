// Stand-in for com.jzxiang.pickerview.TimePickerDialog (jzxiang TimePickerDialog, not served): a
// bottom dialog with a cancel/title/sure bar and one NumberPicker per shown field (year, month,
// day, hour, minute), bounded by the min and max times; "sure" reports the chosen time in millis.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder b;
    private final NumberPicker[] wheels = new NumberPicker[5];
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    public static class Builder {
        OnDateSetListener callBack;
        String cancel = "Cancel", sure = "Sure", title = "";
        final String[] units = {"", "", "", "", ""};
        boolean cyclic = true;
        long min, max = Long.MAX_VALUE, current = System.currentTimeMillis();
        int themeColor = 0xFFE60012, normalColor = Color.GRAY, selectorColor = Color.BLACK, textSize = 12;
        Type type = Type.ALL;

        public Builder setCallBack(OnDateSetListener l) { callBack = l; return this; }
        public Builder setCancelStringId(String s) { cancel = s; return this; }
        public Builder setSureStringId(String s) { sure = s; return this; }
        public Builder setTitleStringId(String s) { title = s; return this; }
        public Builder setYearText(String s) { units[0] = s; return this; }
        public Builder setMonthText(String s) { units[1] = s; return this; }
        public Builder setDayText(String s) { units[2] = s; return this; }
        public Builder setHourText(String s) { units[3] = s; return this; }
        public Builder setMinuteText(String s) { units[4] = s; return this; }
        public Builder setCyclic(boolean c) { cyclic = c; return this; }
        public Builder setMinMillseconds(long m) { min = m; return this; }
        public Builder setMaxMillseconds(long m) { max = m; return this; }
        public Builder setCurrentMillseconds(long m) { current = m; return this; }
        public Builder setThemeColor(int c) { themeColor = c; return this; }
        public Builder setType(Type t) { type = t; return this; }
        public Builder setWheelItemTextNormalColor(int c) { normalColor = c; return this; }
        public Builder setWheelItemTextSelectorColor(int c) { selectorColor = c; return this; }
        public Builder setWheelItemTextSize(int s) { textSize = s; return this; }

        public TimePickerDialog build() {
            TimePickerDialog d = new TimePickerDialog();
            d.b = this;
            return d;
        }
    }

    private boolean shown(int field) {
        switch (b.type) {
            case YEAR: return field == 0;
            case YEAR_MONTH: return field <= 1;
            case YEAR_MONTH_DAY: return field <= 2;
            case HOURS_MINS: return field >= 3;
            case MONTH_DAY_HOUR_MIN: return field >= 1;
            default: return true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(b.themeColor);
        TextView cancel = barText(b.cancel), title = barText(b.title), sure = barText(b.sure);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(getActivity());
        wheelRow.setGravity(Gravity.CENTER);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Math.max(b.min, Math.min(b.max, b.current)));
        for (int i = 0; i < 5; i++) {
            NumberPicker p = new NumberPicker(getActivity());
            p.setWrapSelectorWheel(b.cyclic);
            // NumberPicker only has setTextColor and setTextSize from Android 10 (API 29), so on
            // older devices this stub ignores the selector colour and text size and shows the
            // platform's default wheel text, unlike the library, whose own wheel views apply them
            // on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                p.setTextColor(b.selectorColor);
                p.setTextSize(b.textSize * getResources().getDisplayMetrics().scaledDensity);
            }
            wheels[i] = p;
            if (!shown(i)) continue;
            wheelRow.addView(p);
            TextView unit = new TextView(getActivity());
            unit.setText(b.units[i]);
            unit.setTextColor(b.normalColor);
            wheelRow.addView(unit);
        }
        setRanges(cal);
        NumberPicker.OnValueChangeListener relimit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setRanges(selected());
            }
        };
        for (NumberPicker p : wheels) p.setOnValueChangedListener(relimit);
        root.addView(wheelRow);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long millis = selected().getTimeInMillis();
                if (b.callBack != null) b.callBack.onDateSet(TimePickerDialog.this, millis);
                dismiss();
            }
        });
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView barText(String s) {
        TextView t = new TextView(getActivity());
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** The wheels' current values as a calendar (month wheel is 1-based). */
    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    /** Limits each wheel to the values allowed by min/max given the wheels before it. */
    private void setRanges(Calendar value) {
        long v = Math.max(b.min, Math.min(b.max, value.getTimeInMillis()));
        value.setTimeInMillis(v);
        Calendar lo = Calendar.getInstance(), hi = Calendar.getInstance();
        lo.setTimeInMillis(b.min);
        hi.setTimeInMillis(b.max);
        boolean atLo = true, atHi = true;
        for (int i = 0; i < 5; i++) {
            int f = FIELDS[i];
            int off = f == Calendar.MONTH ? 1 : 0;
            int min = atLo ? lo.get(f) + off : value.getActualMinimum(f) + off;
            int max = atHi ? hi.get(f) + off : value.getActualMaximum(f) + off;
            int cur = value.get(f) + off;
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(Math.max(min, max));
            wheels[i].setMinValue(min);
            wheels[i].setValue(cur);
            atLo = atLo && cur == min;
            atHi = atHi && cur == max;
        }
    }
}
