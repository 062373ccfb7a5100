package com.ixnelia.eipo.versionB.common.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.b.b_2;
import com.ixnelia.eipo.R;

import java.util.ArrayList;

public class EipoPopWinUtils {
    public static void showEipoPop(Context context, OptionsPickerView.OnOptionsSelectListener optionsSelectListener, b_2 dismissListener,
                                   ArrayList<String> popList, String title, int selectedPosition) {
        OptionsPickerView mProjectPicker;
        mProjectPicker = new OptionsPickerView.Builder(context, optionsSelectListener)
                .c(title)
                .j(context.getResources().getColor(R.color.jyb_base_color_e5e5))
                .k(context.getResources().getColor(R.color.jyb_base_color_333))
                .i(20)
                .b(context.getString(R.string.ttl_eipo_pop_win_cancel))
                .a(context.getString(R.string.ttl_eipo_pop_win_confirm))
                .b(false)
                .m(selectedPosition)
                .a();
        // The picker is built on every call, but it gets popList and dismissListener and is shown
        // only when popList is not empty and f() returns false.
        if (!popList.isEmpty() && !mProjectPicker.f()) {
            mProjectPicker.a(popList);
            mProjectPicker.a(dismissListener);
            mProjectPicker.e();
        }
    }
}
