/*
 * Shared base for the screens in this package that styles the common title bar. onCreate obtains
 * the background utility, and a subclass then calls setStatusBarDrawable after its own
 * setContentView so the bar views can be found. That method binds the status bar, title bar, back
 * button and title, and makes back finish the activity. It then picks JYB or general backgrounds
 * and finally passes three of the views to the utility.
 */
package com.ixnelia.eipo.versionB.cmspett.ui;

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
 * 抽象出基类，处理状态栏
 */
public class CMSPETT_EipoBaseActivity extends BaseActivity {

	public TextView tvTitle;

	public TextView mTvStatusBar;

	public RelativeLayout mRlTitleBar;

	public ImageButton mIBack;

	public String orgName;
	private BrokerChangeBGUtils brokerChangeBGUtils;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		brokerChangeBGUtils = BrokerChangeBGUtils.getInstance(this.context);
	}

	/**
	 * Must run after onCreate and after a layout containing ib_back is set, because the back
	 * button and the utility are used without null checks; the status bar and title bar may be
	 * absent and are then skipped.
	 */
	public void setStatusBarDrawable() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		mIBack = (ImageButton) findViewById(R.id.ib_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);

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
		if(mRlTitleBar!=null){
			if (!BrokerConfig.isJYB()) {
				mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
			} else {
				mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
			}
		}

		// Receives the views only after the default backgrounds are set, and may receive null for
		// a bar the layout lacks.
		brokerChangeBGUtils.changeBackground(mTvStatusBar,mRlTitleBar,mIBack);
	}

	/**
	 * Empty hook for subclasses; the confirm screen calls it before reading its intent extras.
	 */
	protected void setBaseParams() {
	}
}
