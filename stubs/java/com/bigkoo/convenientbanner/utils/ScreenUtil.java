// Stand-in for com.bigkoo.convenientbanner.utils.ScreenUtil (ConvenientBanner 2.x, not served).
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
