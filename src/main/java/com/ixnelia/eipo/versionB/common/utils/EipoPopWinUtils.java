/*
 * Builds and shows a single-column string picker dialog with the given title, resource colors,
 * text size 20, localized cancel and confirm labels, and the given initial selection. Tapping
 * outside does not close it, and choices are reported through optionsSelectListener.
 */
package com.ixnelia.eipo.versionB.common.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;

import java.util.ArrayList;

public class EipoPopWinUtils {
    /**
     * popList must be non-null because isEmpty is called on it. selectedPosition is set on the
     * builder before the options are attached by setPicker.
     */
    public static void showEipoPop(Context context, OptionsPickerView.OnOptionsSelectListener optionsSelectListener, OnDismissListener dismissListener,
                                   ArrayList<String> popList, String title, int selectedPosition) {
        OptionsPickerView<String> mProjectPicker;
        mProjectPicker = new OptionsPickerView.Builder(context, optionsSelectListener)
                .setTitleText(title)
                .setDividerColor(context.getResources().getColor(R.color.jyb_base_color_e5e5))
                .setTextColorCenter(context.getResources().getColor(R.color.jyb_base_color_333))
                .setContentTextSize(20)
                .setCancelText(context.getString(R.string.ttl_eipo_pop_win_cancel))
                .setSubmitText(context.getString(R.string.ttl_eipo_pop_win_confirm))
                .setOutSideCancelable(false)
                .setSelectOptions(selectedPosition)
                .build();
        // The picker is built on every call, but it gets popList and dismissListener and is shown
        // only when popList is not empty and it is not already showing.
        if (!popList.isEmpty() && !mProjectPicker.isShowing()) {
            mProjectPicker.setPicker(popList);
            mProjectPicker.setOnDismissListener(dismissListener);
            mProjectPicker.show();
        }
    }
}
