/*
 * Hosts two pages in a ViewPager, each a GMM_EditFragment with mode set to 1 or 2, with a sliding
 * tab strip bound to the pager. onCreate binds the views and builds the pages in initData, then
 * wires the back button and styles the title bar. The back button closes the screen with a slide
 * transition.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.ui.adapter.GMM_EditCancleMainAdapter;
import com.fennoto.basebrokers.view.BrokerPagerSlidingTabStrip;

import java.util.ArrayList;

public class GMM_EditCancleActivity extends GMM_TradeBaseActivity implements View.OnClickListener{
	private BrokerPagerSlidingTabStrip  tabStrip;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private GMM_EditCancleMainAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageButton backButton;
	private RelativeLayout titleBar;
	private TextView statusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_activity_edit_cancle);
		// Binds the views and builds the pager. It must run before setClickListeners, which uses
		// backButton.
		initData();
		setClickListeners();
		stopConnectionCheck();
		applyBarBackgrounds();
		TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
	}
	private void stopConnectionCheck() { }
	private void initData() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		statusBar = (TextView) findViewById(R.id.tv_status_bar);
		tabStrip = (BrokerPagerSlidingTabStrip) findViewById(R.id.edit_cancle_tabs);
		viewPager = (ViewPager) findViewById(R.id.edit_cancle_viewpage);

		// mode is set on each fragment before it goes to the adapter; pages follow insertion
		// order, so mode 1 is the first tab and mode 2 the second.
		GMM_EditFragment editfragment = new GMM_EditFragment();
		editfragment.mode = 1;
		GMM_EditFragment cancelfragment = new GMM_EditFragment();
		cancelfragment.mode = 2;
		fragments.add(editfragment);
		fragments.add(cancelfragment);

		pagerAdapter = new GMM_EditCancleMainAdapter(getSupportFragmentManager(), fragments, this);
		// ViewPager treats a limit below 1 as 1, so the page next to the current one is still kept
		// alive.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
	}
	private void setClickListeners() {
		backButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back) {
			finishWithAnimation();
		}
	}

	@Override
	public void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * The transition is applied only when context is an Activity; any other context just launches
	 * the screen.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, GMM_EditCancleActivity.class);
		context.startActivity(intent);
		if(context instanceof Activity)
			((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
