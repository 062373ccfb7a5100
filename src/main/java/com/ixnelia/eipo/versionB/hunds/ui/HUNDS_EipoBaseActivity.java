package com.ixnelia.eipo.versionB.hunds.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;

/**
 * Base screen for this package. Subclasses call setStatusBarDrawable after setContentView, so the
 * title bar views it looks up already exist.
 */
public class HUNDS_EipoBaseActivity extends BaseActivity {
	
	public ImageButton mIBack;
	public TextView tvTitle, mTvStatusBar;
	public RelativeLayout mRlTitleBar;
	
	public String org;
	private BrokerChangeBGUtils brokerChangeBGUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so setStatusBarDrawable must not run before super.onCreate has
		// returned.
		brokerChangeBGUtils = BrokerChangeBGUtils.newInstance(context);
	}
	
	protected void setBaseParams() {
		
	}
	/**
	 * Must run after setContentView. The back button is used without a null check, so every layout
	 * using this needs an ib_back view. The status bar and title bar views are optional.
	 */
	public void setStatusBarDrawable() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		mIBack= (ImageButton) findViewById(R.id.ib_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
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
		
		brokerChangeBGUtils.applyBrokerBackground(mTvStatusBar, mRlTitleBar, mIBack);
	}
}
