/*
 * Hosts four order and trade query pages in a ViewPager with a tab strip above it. onCreate sets
 * the layout, then initData binds the views, builds the four fragments and attaches the adapter
 * and the tab strip. After that the back listener is set and the title bar style is applied to the
 * bound views. start() opens the screen with a right-to-left slide, and the back button closes it
 * with the reverse slide.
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
import com.ixnelia.gmm.ui.adapter.GMM_TradeQueryMainAdapter;
import com.fennoto.basebrokers.view.BrokerPagerSlidingTabStrip;

import java.util.ArrayList;

public class GMM_TradeQueryActivity extends GMM_TradeBaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private TextView statusBarText;
	private RelativeLayout titleBar;
	private BrokerPagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private GMM_TradeQueryMainAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_activity_trade_query);
		// initData has to run first because it assigns backButton, titleBar and statusBarText,
		// which setClickListeners and applyStyle then read.
		initData();
		setClickListeners();
		stopConnectionCheck();
		applyBarBackgrounds();
		TitleBarStyleHelper.getInstance().applyStyle(statusBarText, titleBar, backButton);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		statusBarText = (TextView)findViewById(R.id.tv_status_bar);
		tabStrip = (BrokerPagerSlidingTabStrip)this.findViewById(R.id.edit_cancle_tabs);
		viewPager = (ViewPager) findViewById(R.id.edit_cancle_viewpage);

		/**
		 * 委托订单页面
		 */
		GMM_OrderDelegationFragment orderDelegation = new GMM_OrderDelegationFragment();
		// The delegation page is the only one flagged as loading, and it sits at index 0, which is
		// the page the pager shows first.
		orderDelegation.isLoading = true;
		

		/**
		 * 今日成交页面
		 */
		GMM_TradeTodayFragment tradeToday = new GMM_TradeTodayFragment();
		
		/**
		 * 历史订单页面
		 */
		GMM_OrderHistoryFragment historyFragment = new GMM_OrderHistoryFragment();
		
		/**
		 * 历史成交页面
		 */
		GMM_TradeHistoryFragment hisTradeFragment = new GMM_TradeHistoryFragment();
		// The order of these adds sets the tab order: delegations at 0, today's trades at 1, order
		// history at 2 and trade history at 3.
		fragments.add(orderDelegation);
		fragments.add(tradeToday);
		fragments.add(historyFragment);
		fragments.add(hisTradeFragment);

		pagerAdapter = new GMM_TradeQueryMainAdapter(getSupportFragmentManager(), this.fragments, this);
		// A limit of 2 keeps up to two pages on each side of the current one. From page 0, pages 1
		// and 2 are kept and page 3 can be released.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		// The pager already has its adapter when the tab strip is bound to it, so the strip can
		// read the four pages.
		tabStrip.setViewPager(viewPager);
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ib_back) {
			finishWithAnimation();
		}
	}
	
	@Override
	public void finishWithAnimation(){
		finish();
		overridePendingTransition(R.anim.left_in,
				R.anim.right_out);
	}
	
	public static void start(Context context){
		context.startActivity(new Intent(context,
				GMM_TradeQueryActivity.class));
		// Only an Activity context can override the transition; any other context launches the
		// screen without the custom animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}
	}
	
	private void stopConnectionCheck(){
	}

}
