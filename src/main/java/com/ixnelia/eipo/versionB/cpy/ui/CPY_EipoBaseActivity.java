/*
 * Base activity for these screens. onCreate fetches the BrokerChangeBGUtils instance, so it must
 * run before setStatusBarDrawable uses it. Subclasses call setStatusBarDrawable after
 * setContentView. It finds the bar views, makes the back button finish the activity and chooses
 * the backgrounds by BrokerConfig.isJYB(). It then passes the views to changeBackground.
 */
package com.ixnelia.eipo.versionB.cpy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;

public class CPY_EipoBaseActivity extends BaseActivity {
	public ImageButton mIBack;
	public TextView mTvStatusBar;
	public RelativeLayout mRlTitleBar;
	public TextView tvTitle;
	public String org;


	private BrokerChangeBGUtils brokerChangeBGUtils;


	/**
	 * Empty hook that subclasses can override.
	 */
	protected void setBaseParams() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		brokerChangeBGUtils = BrokerChangeBGUtils.getInstance(context);
	}

	public void setStatusBarDrawable() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// mIBack is used without a null check, so every layout using this method needs an ib_back
		// view.
		mIBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (mTvStatusBar != null) {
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
		brokerChangeBGUtils.changeBackground(mTvStatusBar, mRlTitleBar, mIBack);
	}
}
