package com.ixnelia.eipo.versionB.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Moves the bar under the two tabs of an e-IPO main screen as its ViewPager scrolls.
 */
public class EipoTabIndicatorUtil {
    private final ImageView indicator;
    private final int startOffset;

    public EipoTabIndicatorUtil(Context context, ImageView indicator, int startOffset) {
        this.indicator = indicator;
        this.startOffset = startOffset;
    }

    /** For a pair of tabs: the indicator starts under the first. */
    public EipoTabIndicatorUtil(Context context, ImageView indicator, TextView firstTab, TextView secondTab) {
        this(context, indicator, getOffset(firstTab, indicator));
    }

    /** The x at which the indicator stands centred under the tab. */
    public static int getOffset(TextView tab, ImageView indicator) {
        return tab.getLeft() + (tab.getWidth() - indicator.getWidth()) / 2;
    }

    public int getOffset(TextView tab) {
        return getOffset(tab, indicator);
    }

    /**
     * Places the indicator for page position scrolled by the fraction v towards the next page;
     * offset is the resting x of that page's tab.
     */
    public void offSet(int position, float v, int offset) {
        int tabWidth = indicator.getParent() instanceof View ? ((View) indicator.getParent()).getWidth() / 2 : 0;
        float x;
        if (position == 0 || v == 0f) {
            x = offset + v * tabWidth;
        } else {
            x = offset - (1 - v) * tabWidth;
        }
        indicator.setTranslationX(x - startOffset);
    }
}
