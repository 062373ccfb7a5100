/*
 * Base screen for the subscription activities. Subclasses call setStatusBarDrawable() after
 * setContentView so the shared status bar, title bar, back button and title view are looked up and
 * styled. The background drawables depend on whether BrokerConfig.isJYB() holds. The
 * BrokerChangeBGUtils made in onCreate is then applied to the same views.
 */
package com.ixnelia.eipo.versionB.cmspiasia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;

public class CMSPIASIA_EipoBaseActivity extends BaseActivity {

	public ImageButton mIBack;

	public RelativeLayout mRlTitleBar;

	public TextView mTvStatusBar;

	private BrokerChangeBGUtils brokerChangeBGUtils;

	public TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here so it exists before setStatusBarDrawable runs; subclasses must call
		// super.onCreate first.
		brokerChangeBGUtils = BrokerChangeBGUtils.create(context);
	}

	/**
	 * 设置状态栏和标题栏的背景
	 */
	public void setStatusBarDrawable() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);

        // mIBack is used without a null check, so every layout using this method needs an ib_back
        // view; the two bars below are checked and skipped when absent.
        mIBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		if (mTvStatusBar != null) {
			if (!BrokerConfig.isJYB())
				mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
			else
				mTvStatusBar.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
		}
		if (mRlTitleBar != null) {
			if (!BrokerConfig.isJYB())
				mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
			else
				mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
		}
		brokerChangeBGUtils.applyTo(mTvStatusBar, mRlTitleBar, mIBack);

	}

	protected void setBaseParams(){

	}

	public String org;
}
