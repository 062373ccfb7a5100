package com.evdevan.comm.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.R;
import com.evdevan.comm.bean.NetworkStateEvent;
import com.evdevan.comm.http.JNetUtil;

/**
 * The "no network" bar of a page (R.id.rl_network_tips with R.id.tv_network_tips), or the page
 * title, following the network state.
 */
public class NetWorkConnectChangeHelper {
    private final Context context;
    private View bar;
    private TextView barText;
    private CharSequence title;

    public NetWorkConnectChangeHelper(Context context) {
        this.context = context;
    }

    public NetWorkConnectChangeHelper(Context context, View rootView) {
        this(context);
        if (rootView != null) {
            bar = rootView.findViewById(R.id.rl_network_tips);
            barText = rootView.findViewById(R.id.tv_network_tips);
        }
    }

    private void showBar(boolean connected) {
        if (bar != null) {
            bar.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    /** Type 0 of the event is no network. */
    public void dealStateChangeEvent(NetworkStateEvent event) {
        showBar(event.getNetWorkType() != 0);
    }

    public void dealResumeNetworkConnectChange() {
        showBar(JNetUtil.isNetworkAvailable(context));
    }

    /** The title reads "not connected" without a network and its own text again with one. */
    public void dealResumeNetworkConnectChangePageTitle(TextView titleView) {
        if (titleView == null) {
            return;
        }
        String offline = context.getString(R.string.network_not_connected);
        if (!offline.contentEquals(titleView.getText())) {
            title = titleView.getText();
        }
        titleView.setText(JNetUtil.isNetworkAvailable(context) ? title : offline);
    }

    public void changeSkin(boolean night) {
        if (bar != null) {
            bar.setBackgroundResource(night ? R.color.color_372e2b : R.color.color_26DC7909);
        }
        if (barText != null) {
            barText.setTextColor(context.getResources().getColor(night ? R.color.color_26FFDFAA : R.color.color_5E3F0B));
        }
    }
}
