package com.velverio.market.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns pages about their vertical axis like a card while they change.
 */
public class FlipHorizontalTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setRotationY(180 * position);
        page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
    }
}
