/*
 * Shared base screen for the IPO activities in this package. onCreate fetches the broker
 * background helper first. Each subclass then calls setStatusBarDrawable after setContentView.
 * That call looks up the common status bar, title bar, back button and title in the inflated
 * layout, and makes back close the screen. It picks the status and title bar drawables from the
 * broker config, then hands the three views to the helper for the shared theme.
 */
package com.ixnelia.eipo.versionB.hunds2nd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;

public class HUNDS2ND_EipoBaseActivity extends BaseActivity {

    /**
     * 状态栏
     */
    public TextView mTvStatusBar;
    /**
     * 标题栏
     */
    public RelativeLayout mRlTitleBar;
    /**
     * 返回按钮
     */
    public ImageButton mIBack;

    /**
     * 标题
     */
    public TextView tvTitle;

    public String orgName;

    private BrokerChangeBGUtils brokerChangeBGUtils;

    /**
     * Empty hook that subclasses may override. The confirm screen calls it at the start of its
     * data setup.
     */
    protected void setBaseParams() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that it exists before setStatusBarDrawable, which uses it at its end.
        brokerChangeBGUtils = BrokerChangeBGUtils.getInstance(context);
    }

    public void setStatusBarDrawable() {
        // findViewById searches the current content view, so this method only finds these views
        // after setContentView has run.
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mIBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (mTvStatusBar != null) {
            // JYB builds get the trade-style bar drawables; all other brokers get the generic
            // broker ones.
            if (!BrokerConfig.isJYB()) {
                mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
            } else {
                mTvStatusBar.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
            }
        }

        if (mRlTitleBar != null) {
            if (!BrokerConfig.isJYB()) {
                mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
            } else {
                mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
            }
        }
        /** 统一设置主题背景*/
        brokerChangeBGUtils.changeBackground(mTvStatusBar, mRlTitleBar, mIBack);

    }

}
