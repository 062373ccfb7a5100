/*
 * Shows a full-width date picker in a popup along the bottom of the anchor's window. The
 * constructor inflates the layout and sets the picker to today's date, so the popup is ready
 * before show is called; show then fixes its height. A click from the view with id ib_cancel, when
 * routed to onClick, dismisses it.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.DisplayInfo;

import java.util.Calendar;

public class DatePickerPopup implements View.OnClickListener {

    private Context        context;
    private View           anchorView;
    private PopupWindow    popupWindow;
    private LayoutInflater inflater;

    private DatePicker     datePicker;

    private OnDateSelectListener dateListener;

    public interface OnDateSelectListener {
        public void onDateSelected(int date);
    }

    public DatePickerPopup(Context context, View anchor) {
        this.context = context;
        anchorView = anchor;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initPopup();
        setListeners();
        setupData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_cancel) {
            popupWindow.dismiss();
        }
    }

    public void setOnClickOkListener(OnDateSelectListener listener) {
        dateListener = listener;
    }

    public void show() {
        // The 280 is multiplied by the screen density, so at density 2.0 the popup is 560 px tall;
        // the int cast drops any fraction.
        popupWindow.setHeight((int)(280 * DisplayInfo.screenDensity));
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    private void initPopup() {
        View layoutView = inflater.inflate(R.layout.trade_query_date_picker_popview, null);
        popupWindow = new PopupWindow(layoutView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // A background drawable must be set for outside touches to dismiss the popup on older
        // Android versions. Transparent keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));

        datePicker = (DatePicker)layoutView.findViewById(R.id.datePicker);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePicker.init expects, so no adjustment is needed;
        // March, for example, is passed as 2.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
            new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                }
            });
    }

    private void setListeners() {
    }

    private void setupData() {
    }
}
