package com.fennoto.basebrokers.utils;

import android.content.Context;
import android.view.View;

import com.fennoto.basebrokes.R;

/**
 * Gives a broker screen's status bar strip and title bar the trade skin's backgrounds (the night
 * ones when the night skin is on). The screens create it as create, getInstance or newInstance
 * and apply it as apply, applyTheme, applyBackground, applyTo, applyBrokerBackground or
 * changeBackground; each is the same call. A null view is skipped.
 */
public class BrokerChangeBGUtils {
    private final Context context;

    private BrokerChangeBGUtils(Context context) {
        this.context = context;
    }

    public static BrokerChangeBGUtils create(Context context) {
        return new BrokerChangeBGUtils(context);
    }

    public static BrokerChangeBGUtils getInstance(Context context) {
        return create(context);
    }

    public static BrokerChangeBGUtils newInstance(Context context) {
        return create(context);
    }

    public void apply(View statusBar, View titleBar, View back) {
        boolean night = BrokerRouteUtils.isNightSkin();
        if (statusBar != null) {
            statusBar.setBackgroundResource(night ? R.drawable.broker_night_base_status_bar_bg
                    : R.drawable.jyb_base_status_bar_bg_trade);
        }
        if (titleBar != null) {
            titleBar.setBackgroundResource(night ? R.drawable.broker_base_title_bar_bg
                    : R.drawable.jyb_base_title_bar_bg_trade);
        }
        if (back != null) {
            back.setVisibility(View.VISIBLE);
        }
    }

    public void applyTheme(View statusBar, View titleBar, View back) {
        apply(statusBar, titleBar, back);
    }

    public void applyBackground(View statusBar, View titleBar, View back) {
        apply(statusBar, titleBar, back);
    }

    public void applyTo(View statusBar, View titleBar, View back) {
        apply(statusBar, titleBar, back);
    }

    public void applyBrokerBackground(View statusBar, View titleBar, View back) {
        apply(statusBar, titleBar, back);
    }

    public void changeBackground(View statusBar, View titleBar, View back) {
        apply(statusBar, titleBar, back);
    }
}
