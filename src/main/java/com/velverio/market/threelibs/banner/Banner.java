package com.velverio.market.threelibs.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The ad banner of the new-stock pages: a ConvenientBanner of picture URLs.
 */
public class Banner extends ConvenientBanner<String> {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
