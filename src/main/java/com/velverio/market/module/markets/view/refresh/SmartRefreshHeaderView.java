/*
 * A pull-to-refresh header for SmartRefreshLayout made of one centred text line whose words follow
 * the layout's refresh state. The constructor pads it vertically by padding() dp, which subclasses
 * override to change its height, and then inflates the layout that holds the title.
 */
package com.velverio.market.module.markets.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.velverio.market.R;

/**
 * The pull-to-refresh header of the market pages: one line telling the state (pull, release,
 * refreshing).
 */
public class SmartRefreshHeaderView extends LinearLayout implements RefreshHeader {
    protected final TextView titleText;

    public SmartRefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // padding() runs from the constructor, before a subclass's own fields are set, so an
        // override should return a constant. For example, 16 dp at density 2 gives 32 px above and
        // below.
        int pad = (int) (padding() * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // The layout is inflated into this view, so the findViewById call that follows can find
        // the title.
        inflate(context, R.layout.market_refresh_header, this);
        titleText = (TextView) findViewById(R.id.tv_refresh_title);
    }

    /** The day skin's text colour, for a header over a light page. */
    public void setLightSkin() {
        // Only the text colour changes. Otherwise the colour comes from the inflated layout.
        titleText.setTextColor(getResources().getColor(R.color.skin_base_text_color_333));
    }

    /** The vertical padding in dp. */
    protected int padding() {
        return 16;
    }

    @Override
    public View getView() {
        // The header is this view itself.
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only ReleaseToRefresh and Refreshing have their own label. Every other state, the
        // pulling states included, shows the pull label.
        switch (newState) {
            case ReleaseToRefresh:
                titleText.setText(R.string.broker_pull_to_refresh_release_label);
                break;
            case Refreshing:
                titleText.setText(R.string.broker_pull_to_refresh_refreshing_label);
                break;
            default:
                titleText.setText(R.string.broker_pull_to_refresh_pull_label);
                break;
        }
    }
}
