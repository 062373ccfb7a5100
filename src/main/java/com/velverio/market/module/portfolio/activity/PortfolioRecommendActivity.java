/*
 * Shows a pull-to-refresh list of at most five recommended subjects, fetched again on every
 * resume. onCreate must run its steps in order: it builds the empty-state view and the shared
 * beans vector, finds the views, applies the skin, sets listeners, then binds the adapter and
 * starts the loading animation. RequestRecommend sends the query, and its callback posts a message
 * code to mHandler. The handler then updates the adapter, the empty-state text and images, ends
 * the refresh and hides the loading image. onStop stops the animation and clears the pending
 * subject-list task.
 */
package com.velverio.market.module.portfolio.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.service.stockPickingService.RequestSubjectsList;
import com.evdevan.comm.service.stockPickingService.ResponseSubjectsList;
import com.evdevan.comm.service.stockPickingService.SubjectInList;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.portfolio.adapter.MyStockRecommendAdapter;
import com.velverio.market.module.stockselection.logic.StockSelectionLogic;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 推荐自选股界面
 */
public class PortfolioRecommendActivity extends MarketBaseActivity implements OnClickListener, OnItemClickListener{
	/**
	 * Status-bar spacer: sized to the status bar height when the window is translucent, otherwise
	 * hidden.
	 */
	private TextView mTvStatusBar;
	private RelativeLayout rl_title_bar;
	// 股票列表控件
	private ListView mListViewMyStock;
	// 重写过的PTRListView  用来设置刷新
	private PullToRefreshListView mPTRListView;
	// 股票列表适配器
	private MyStockRecommendAdapter mAdapterZXTJ;
	private ImageButton mIbBack;
	private LayoutInflater inflater;
	/**
	 * Registered as the list's empty view; its image and text views start hidden, and mHandler
	 * switches them per result.
	 */
	private View blankView;
	private ImageView blankImage, failImage;
	private TextView TvMessage;
	/**
	 * Rows shown by the adapter; RequestRecommend may replace this reference with the response
	 * list, so the handler passes it to the adapter again on each result.
	 */
	private Vector<SubjectInList> beans;
	private ImageView loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portfolio_activity_recommend);
		// initBlankView and initBase must run before init, because initPullDownToRefreshView uses
		// blankView and beans.
		initBlankView();
		initBase();
		setViews();
		// Needs the title views that setViews has just looked up.
		changeViewSkin();
		setListeners();
		init();
	}
	
	private void changeViewSkin(){
		ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar,rl_title_bar,mIbBack);
	}
	
	
	
	//初始化空页面布局
		private void initBlankView() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		    blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		    failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		    TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
		  	blankImage.setVisibility(View.GONE);
		  	failImage.setVisibility(View.GONE);
		  	TvMessage.setVisibility(View.GONE);
		}
		
		private void initBase() {
			
			beans = new Vector<SubjectInList>();
			
		}
		
	

	private void setViews() {
		rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if(mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mPTRListView = (PullToRefreshListView) findViewById(R.id.rtfl_lv);
		loading = (ImageView) findViewById(R.id.iv_loading);		
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
	}

	private void init() {
		initPullDownToRefreshView();
		((AnimationDrawable) loading.getDrawable()).start();
	}

	@Override
	public void onClick(View v) {
		// When isTradeBook is true, logs an analytics event before closing, then plays the left-in
		// / right-out transition.
		if (v.getId() == R.id.ib_back) {
			if (MarketApplication.isTradeBook()){
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "back");
				MobclickAgent.onEventValue(this, "clickOwnChooseAdd", map, 0);
			}
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so the list is reloaded whenever the screen
		// returns to the foreground.
		RequestRecommend();			
	}

	/**
	 * 初始化自选股刷新列表
	 */
	private void initPullDownToRefreshView() {
		// 初始化股票列表

		mAdapterZXTJ = new MyStockRecommendAdapter(PortfolioRecommendActivity.this, beans);
		// The header is added to the inner ListView before the adapter is set on the
		// pull-to-refresh wrapper.
		View myrecmmendstockhead = View.inflate(PortfolioRecommendActivity.this, R.layout.portfolio_recommend_headview, null);
		mListViewMyStock = mPTRListView.getRefreshableView();
		mListViewMyStock.setFooterDividersEnabled(false);
		mListViewMyStock.setHeaderDividersEnabled(false);
		mListViewMyStock.addHeaderView(myrecmmendstockhead);
		mPTRListView.setAdapter(mAdapterZXTJ);
		mPTRListView.setOnRefreshListener(new com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// A pull with rows already loaded does not query again: it posts code 3, which
				// only shows the error state and ends the refresh. Only an empty list triggers a
				// new request.
				if(beans.size() > 0){
					mHandler.sendEmptyMessage(3);
				}else{
					RequestRecommend();
				}
					
			}

		});
		mPTRListView.setOnItemClickListener(this);
		mPTRListView.setEmptyView(blankView);
	}
	
	// 推荐自选股网络请求
	private void RequestRecommend() {

		RequestSubjectsList mRequestBean = new RequestSubjectsList();
		// putSession returns the request with the account session filled in, and the type field
		// then selects the recommendation list.
		mRequestBean = (RequestSubjectsList)AccountUtils.putSession(context, mRequestBean);

		mRequestBean.m_type = "recommend";

		StockSelectionLogic.getInstance(this).querySubjectsList(mRequestBean, new ReqCallBack<ResponseSubjectsList>() {

			@Override
			public void success(ResponseSubjectsList t) {

				// Keeps at most five subjects. With 8 returned, beans is cleared and gets items 0
				// to 4; with 3 returned, beans becomes the response's own list.
				if(t.m_subjects.size() > 5){
					
					beans.clear();
					
					for(int i = 0; i < 5; i++){
						
						beans.add(t.m_subjects.get(i));
						
					}
					
				}else{
					
					beans = t.m_subjects;
					
				}
				
				
				// mHandler was created on the main thread with the activity, so the view changes
				// in handleMessage run on that thread whatever thread the callback uses.
				mHandler.sendEmptyMessage(0);

			}

			@Override
			public void fail(Response resp) {
				// Shows the server message, then keeps the previously loaded beans and shows the
				// failure state.
				JToast.toast(PortfolioRecommendActivity.this, resp.m_msg);
				mHandler.sendEmptyMessage(1);

			}
		});

	}
	
	/**
	 * Safe to call more than once; it stops the animation and hides the image without freeing its
	 * space.
	 */
	private void hideLoad() {
		((AnimationDrawable) loading.getDrawable()).stop();
		loading.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The "no recommendation" text and blank image are set even on success; they
				// appear only through the empty view, so only when the list has no rows.
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText(context.getResources().getString(R.string.mu_qing_meiyou_renhe_tuijian));
				mAdapterZXTJ.update(beans);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;

			// Failure: network-error text with the fail image, and the adapter is refreshed with
			// the unchanged beans.
			case 1:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
				mAdapterZXTJ.update(beans);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;

			// Same error display as code 1, but the adapter is left untouched; sent only by a pull
			// while rows exist.
			case 3:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;

			}
		}
	};

	
	/**
	 * 关闭网络请求
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the loading animation and drops the in-flight subject-list request so its callback
		// does not update this screen later.
		hideLoad();
		StockSelectionLogic.getInstance(this).SubjectsListTaskClear();
	}
	

}
