/*
 * Base screen for this module. onCreate fetches a background helper that setStatusBarDrawable
 * needs later. setStatusBarDrawable binds the status bar, title bar, title and back button after
 * the layout is set, makes back finish the screen, picks the bar backgrounds from
 * BrokerConfig.isJYB(), and passes the views to the helper last. A TextHolder event on the main
 * thread opens a non-cancelable dialog whose button leaves the session.
 */
package com.ixnelia.eipo.versionB.snp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SNP_EipoBaseActivity  extends BaseActivity {
	public TextView tvTitle;
	public String orgTitle;
	public TextView mTvStatusBar;
	public ImageButton mIBack;
	public RelativeLayout mRlTitleBar;
	private BrokerChangeBGUtils brokerChangeBGUtils;
	private Dialog reLoginExitDialog;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setStatusBarDrawable, which uses this helper without checking it for
		// null.
		brokerChangeBGUtils = BrokerChangeBGUtils.getInstance(context);
	}

	/**
	 * Call after the content view is set. The back button gets a listener with no null check, so
	 * the layout must contain ib_back.
	 */
	public void setStatusBarDrawable(){
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		mIBack = (ImageButton) findViewById(R.id.ib_back);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		mIBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// Both bars are optional, so each is only styled when the layout has it.
		if(mTvStatusBar != null) {
			if(!BrokerConfig.isJYB()) {
				mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
			} else {
				mTvStatusBar.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
			}
		}

		if(mRlTitleBar != null) {
			if (!BrokerConfig.isJYB()) {
				mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
			} else {
				mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
			}
		}

		// Called after the default backgrounds are set; the bar views passed here may be null when
		// the layout lacks them.
		brokerChangeBGUtils.applyBackground(mTvStatusBar, mRlTitleBar, mIBack);
	}
    
	/**
	 * The back-end ended the session (the family's data service posts its message): the forced
	 * exit, one dialog a screen that only its button leaves; it ends the session, opens the main
	 * tab and closes this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextHolder textHolder) {
		// The field is set once and never reset, so later events are ignored even after the first
		// dialog has closed.
		if (reLoginExitDialog != null) {
			return;
		}
		reLoginExitDialog = new AlertDialog.Builder(this).setMessage(textHolder.text).setCancelable(false)
				.setPositiveButton(R.string.eipo_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SNP_EipoDataService.getInstance().exit();
						BrokerRouteUtils.openMainTabDefault(SNP_EipoBaseActivity.this);
						finish();
					}
				}).show();
	}

    /**
     * Empty here; subclasses can override this protected hook.
     */
    protected void setBaseParams() {
    	
	}
}
