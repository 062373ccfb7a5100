// Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 3.x API, not served): a
// bottom dialog with a cancel/title/submit bar over one to three linked NumberPicker wheels
// (option 2 lists depend on option 1, option 3 on both). Submit reports the chosen indexes to the
// OnOptionsSelectListener; closing reports to the OnDismissListener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        /**
         * The default bar texts here are fixed English words; the public picker takes its cancel
         * and submit texts from its own resources.
         */
        private String title = "", cancelText = "Cancel", submitText = "OK";
        private int dividerColor = 0xFFD5D5D5, textColorCenter = 0xFF2A2A2A, textSize = 18, option1;
        private boolean outSideCancelable = true, dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) { title = text; return this; }
        public Builder setDividerColor(int color) { dividerColor = color; return this; }
        public Builder setTextColorCenter(int color) { textColorCenter = color; return this; }
        public Builder setContentTextSize(int sizeSp) { textSize = sizeSp; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        /** true shows the wheels centred like a dialog, false at the bottom of the screen. */
        public Builder isDialog(boolean isDialog) { dialog = isDialog; return this; }
        public Builder setSelectOptions(int option1) { this.option1 = option1; return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder b;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private OnDismissListener dismissListener;

    private OptionsPickerView(Builder builder) {
        b = builder;
        Context ctx = b.context;
        // Both modes use a Dialog here, and isDialog only moves its window between the centre and
        // the bottom. The public picker uses a Dialog only in dialog mode; otherwise it puts its
        // view over the activity's content.
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(ctx);
        TextView cancel = barText(b.cancelText), title = barText(b.title), submit = barText(b.submitText);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(ctx);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            NumberPicker p = new NumberPicker(ctx);
            p.setWrapSelectorWheel(false);
            p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker takes a text color and size only from API 29 on, so on older systems
            // the wheels ignore textColorCenter and the content text size. The public picker draws
            // its own wheels and applies both on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                p.setTextColor(b.textColorCenter);
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize, ctx.getResources().getDisplayMetrics()));
            }
            p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (level < 2) fill(level + 1, 0);
                }
            });
            p.setVisibility(View.GONE);
            wheels[i] = p;
            row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.listener != null) {
                    b.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                }
                dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) dismissListener.onDismiss(OptionsPickerView.this);
            }
        });
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(b.dialog ? Gravity.CENTER : Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barText(String s) {
        TextView t = new TextView(b.context);
        t.setText(s);
        t.setTextColor(b.textColorCenter);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** The list shown on wheel {@code level} for the current choices of the wheels before it. */
    private List<T> listFor(int level) {
        if (level == 0) return items1;
        int o1 = wheels[0].getValue();
        if (level == 1) return items2 == null || o1 >= items2.size() ? null : items2.get(o1);
        int o2 = wheels[1].getValue();
        if (items3 == null || o1 >= items3.size() || o2 >= items3.get(o1).size()) return null;
        return items3.get(o1).get(o2);
    }

    /** Loads wheel {@code level} with its list, selects {@code index}, and refills the wheels after it. */
    private void fill(int level, int index) {
        NumberPicker p = wheels[level];
        List<T> list = listFor(level);
        p.setDisplayedValues(null);
        if (list == null || list.isEmpty()) {
            p.setMinValue(0);
            p.setMaxValue(0);
            p.setValue(0);
            p.setVisibility(View.GONE);
        } else {
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) names[i] = String.valueOf(list.get(i));
            p.setMinValue(0);
            p.setMaxValue(names.length - 1);
            p.setDisplayedValues(names);
            p.setValue(Math.max(0, Math.min(index, names.length - 1)));
            p.setVisibility(View.VISIBLE);
        }
        if (level < 2) fill(level + 1, 0);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(0, b.option1);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
