/*
 * Shows a paged list of notices for one stock, whose code comes from the launching intent.
 * onCreate finds and skins the views, wires the listeners and reads the stock code; every onResume
 * and every pull-down then requests page 1 of 20 items, and reaching the last row requests the
 * next page. The shared pageNow counter is raised before a page request and lowered again when a
 * later page comes back empty or fails. Results are applied only while the page is resumed: page 1
 * replaces the adapter's rows, later pages are appended, and a blank view stands in when the list
 * is empty.
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.newsService.RequestStockNoticeList;
import com.evdevan.comm.service.newsService.ResponseStockNoticeList;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.adapter.StockNoticeAdapter;
import com.velverio.market.module.markets.logic.StockReportLogic;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pulltorefresh.library.PullToRefreshListView;

/**
 * 公告
 */
public class StockNoticeActivity extends MarketBaseActivity implements OnClickListener {

    private ImageButton mIbBack;

    private StockNoticeAdapter mAdapter;
    private ListView mLvNotice;
    private PullToRefreshListView mCvPTR;
    private View mFooterLayout;
    private TextView pulldown_footer_text;
    private ProgressBar pulldown_footer_loading;

    private Handler mHandler = new Handler();
    /**
     * Last page requested, starting at 1; the last-item listener raises it, and the callbacks
     * lower it for a page above 1 that returns no rows or fails.
     */
    private int pageNow = 1; 

    private StockReportLogic mStockReportLogic;
    /**
     * Stays null when the intent has no extras, and is then sent as the request's item code.
     */
    private String mStockCode;
    private RelativeLayout f10_gonggao_layout;

    private LayoutInflater inflater;
    private View blankView;//空页面布局
    private ImageView blankImage;//空页面图片
    private ImageView failImage;//网络异常图片
    private TextView TvMessage;//提示文字内容
    
    private RelativeLayout rl_title_bar;
    
    private TextView mTvStatusBar;
	private ImageView mIvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_stock_notice);
        // Order matters: initBlankView must run before setListeners, which installs blankView as
        // the empty view, and changeViewSkin needs the views found by both initBlankView and
        // setViews.
        initBlankView();
        setViews();
        changeViewSkin();
        setListeners();
        initData();
    }

    private void changeViewSkin() {
		ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, 
				rl_title_bar, mIbBack);
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(f10_gonggao_layout, MarketConfig.IS_NIGHT_SKIN);

	}
  //初始化空页面
    private void initBlankView() {
        f10_gonggao_layout = (RelativeLayout) findViewById(R.id.f10_gonggao_layout);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);

    	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; its image and text views stay hidden until the first request
        // result decides which of them to show.
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);    
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
	}
    /**
     * Footer state while a further page is being fetched: load-more text with a visible spinner.
     */
    private void loadingMoreDataState() {
    	pulldown_footer_text.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_MORE);
    	mFooterLayout.setVisibility(View.VISIBLE);
         pulldown_footer_loading.setVisibility(View.VISIBLE);
	}
    
    /**
     * Only the text and spinner change here; the footer stays visible and shows the last-data
     * hint.
     */
    private void loadDataCompleteState() {
	   	pulldown_footer_text.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LAST_DATA);
	   	pulldown_footer_loading.setVisibility(View.GONE);
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Leaves with the same exit animation as the hardware back key in onKeyDown.
        if (R.id.ib_back == id) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen requests page 1 again, 20 items, so the result replaces the
        // list instead of being appended.
        pageNow = 1;
        execReqStockNotice(pageNow, 20);
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from the base activity; the spacer takes the status bar's height only
        // in that mode and is hidden otherwise.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else {
        	mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton)findViewById(R.id.ib_back);

        mAdapter = new StockNoticeAdapter(this);

        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        mLvNotice = mCvPTR.getRefreshableView();
        // Only pull-down refresh is enabled, so paging relies on the last-item listener and
        // onPullUpToRefresh is left empty.
        mCvPTR.setMode(Mode.PULL_FROM_START);
        mLvNotice.setAdapter(mAdapter);

        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        // The cast requires the iv_loading drawable to be an AnimationDrawable; it keeps animating
        // until endLoading hides the view.
        AnimationDrawable animBar = (AnimationDrawable) mIvLoading
				.getDrawable();
		animBar.start();
        
        mFooterLayout = LayoutInflater.from(this).inflate(
				R.layout.pull_to_load_footer, null);
		pulldown_footer_text = (TextView) mFooterLayout
				.findViewById(R.id.pull_to_load_footer_hint_textview);
		pulldown_footer_loading = (ProgressBar) mFooterLayout
				.findViewById(R.id.pull_to_load_footer_progressbar);
		pulldown_footer_text.setText("");
		pulldown_footer_loading.setVisibility(View.GONE);
		
		mLvNotice.addFooterView(mFooterLayout);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);

        mCvPTR.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets paging, so its page-1 result replaces the list.
				pageNow = 1;
				execReqStockNotice(pageNow,20);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
        });
        mCvPTR.setEmptyView(blankView);
        
        mCvPTR.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadingMoreDataState();
				// Example: with pageNow at 1, showing the last row sets it to 2 and requests page
				// 2 with 20 items.
				pageNow++;
				execReqStockNotice(pageNow,20);
				
			}
		});
        
    }

    private void initData() {
        // With no extras, mStockCode stays null and the requests still go out.
        if (getIntent().getExtras() != null) {
            mStockCode = getIntent().getExtras().getString("stockCode");
        }
        mStockReportLogic = StockReportLogic.getInstance();
    }

    private void execReqStockNotice(final int page, final int pageNumber) {
    	RequestStockNoticeList request = new RequestStockNoticeList();
    	request.m_itemcode = mStockCode;
    	request.m_page = page;
    	request.m_pageNumber = pageNumber;
    	// The base activity's putSession is applied to the request before it is sent.
    	putSession(request);
    	mStockReportLogic.queryStockNoticeList(request, new ReqCallBack<ResponseStockNoticeList>() {
            @Override
            public void success(ResponseStockNoticeList t) {
                // Results that arrive while the page is not resumed are dropped; the next onResume
                // requests page 1 again anyway.
                if (isPageResumed()) {
                	// The blank view is always set to the no-notice message here; it appears only
                	// as the list's empty view, when the adapter has no rows.
                	blankImage.setVisibility(View.VISIBLE);
                	failImage.setVisibility(View.GONE);
                	TvMessage.setVisibility(View.VISIBLE);
                	TvMessage.setText(context.getResources().getString(R.string.this_stock_has_no_notice));
                	mCvPTR.onRefreshComplete();
                	// An empty later page rolls back the counter, so the next scroll asks for the
                	// same page again: pageNow 3 returning nothing goes back to 2, and the next
                	// last-item event requests 3 again.
                	if(t.m_notices.size()==0) {
                		if (page > 1) {
                			pageNow--;
                		}
                		loadDataCompleteState();
                	}
                	
                	// Decides by the page captured for this request, not by pageNow, which other
                	// requests may have changed since.
                	if(page>1) {
                		mAdapter.addData(t.m_notices);
                		
                	}else {
                		mAdapter.updateData(t.m_notices);                		
                	}
                	endLoading();
                }
            }
            @Override
            public void fail(Response response) {
                if (isPageResumed()) {
                	blankImage.setVisibility(View.GONE);
                	failImage.setVisibility(View.VISIBLE);
                	TvMessage.setVisibility(View.VISIBLE);
                	TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);	
                	mCvPTR.onRefreshComplete();
                	endLoading();
                	// A failed later page rolls back the counter the same way as an empty one, so
                	// scrolling retries it.
                	if (page > 1) {
                		pageNow--;
                	}
                    if (isPageResumed()) {
                        // Passes the response's result code to the base activity's session-error
                        // handling.
                        handleInValidSessionError(response.m_result);
                    }
                }
            }
        });
    }
    
    /**
     * Only hides the animated indicator; showLoading makes it visible again.
     */
    public void endLoading() {
		mIvLoading.setVisibility(View.GONE);
	}
    
    public void showLoading() {
    	mIvLoading.setVisibility(View.VISIBLE);
    }
    
	@Override
	protected void onStop() {
		super.onStop();

		// Hides the loading indicator whenever the activity stops.
		endLoading();
	}

    /**
     * Starts the activity; the "stockCode" extra key must match the one read in initData.
     */
    public static void intentMe(Context context, String stockCode) {
        Intent intent = new Intent(context, StockNoticeActivity.class);
        intent.putExtra("stockCode", stockCode);
        context.startActivity(intent);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and leaves with the same transition as the ib_back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
