/*
 * Shows two pages of new-stock subscription data in a ViewPager: a pull-to-refresh list of stocks
 * open for subscription and a list of the user's own subscriptions. onCreate builds the views
 * first. initData then clears the shared GTJ_DataGlobal cache, fetches the open list at once and
 * fetches the user's list 500 ms later, both on background tasks through GTJ_EipoDataService. Each
 * task shares one loading dialog, stores a successful response in an activity field and in
 * GTJ_DataGlobal, and rebinds its adapter, while a relogin result code opens the relogin dialog
 * instead. The user's list is fetched again after a pull, a cancel reported by its adapter, a
 * successful confirm result, or an UpdateMySubscribeEvent on the EventBus.
 */
package com.ixnelia.eipo.versionB.gtj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.ixnelia.eipo.versionB.gtj.adapters.GTJ_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.gtj.adapters.GTJ_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.gtj.service.GTJ_DataGlobal;
import com.ixnelia.eipo.versionB.gtj.service.GTJ_EipoDataService;
import com.ixnelia.eipo.versionB.gtj.utils.GTJ_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.gtj.utils.GTJ_OpenSubscribeAdapterFactory;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.ipo.subscribe.BuyListResponse;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.IpoStockResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab clicks arrive through onClick, and the ViewPager page listener keeps the tab text colors and
 * the sliding indicator in step with the page shown.
 */
public class GTJ_EipoMainActivity extends GTJ_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "GTJ_EipoMainActivity";

    /**
     * Taken from the singleton when the activity is constructed; initData fetches it again only if
     * it is null.
     */
    private GTJ_EipoDataService mDataService = GTJ_EipoDataService.getInstance();
    private ViewPager vp;
    private PullToRefreshListView mPullToRefreshListViewOS;
    private PullToRefreshListView mPullToRefreshListViewMS;
    private TextView tvOpenSubscribeTab;
    private TextView tvMySubscribeTab;

    private LoadingDialog loadingDialog;

    /**
     * Created during construction on the main thread, so posted work runs there; onDestroy drops
     * whatever is still pending, such as the delayed first fetch of the user's list.
     */
    private final Handler mHandler = new Handler();

    private GTJ_OpenSubscribeViewAdapter mAdapterOS;
    private GTJ_MySubscribeViewAdapter mAdapterMS;

    private ViewPagerAdapter mViewPagerAdpter;
    private ArrayList<View> mViewPageMainViews;
    private LayoutInflater mLayoutInflater;
    private View mOpenSubscribeContainer;
    private View mMySubscribeContainer;

    private EipoTabIndicatorUtil mTabIndicator;

    private TextView mIvOtherInfo;

    private TextView mTvStatusBar;

    /**
     * Last successful open-list response; it stays null until a fetch succeeds, and the open-list
     * listener below reads it without a check.
     */
    private IpoStockResponse newStockMain;
    /**
     * Last successful response for the user's list; null until a fetch succeeds, and read
     * unchecked by the second listener below.
     */
    private BuyListResponse mySubscribeStockMain;

    private boolean isBuy;
    /**
     * True from the start of an open-list request until its result comes back in onPostExecute.
     */
    private boolean isOpenSubRequesting = false;

    /**
     * Name-lookup callbacks; the first completes the open list from newStockMain and the second
     * the user's list from mySubscribeStockMain.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;

    /**
     * 当前页面
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gtj_eipo_activity_main);

        // Views and adapters must exist before initData, because the fetches it starts show the
        // loading dialog and rebind the adapters when they finish.
        initView();

        initData();

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids the exception EventBus throws when the same subscriber
            // is registered twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels the 500 ms delayed execMySubscribe if the activity is
        // destroyed before it runs.
        mHandler.removeCallbacksAndMessages(null);
        // initData runs in every onCreate, so loadingDialog is non-null here.
        loadingDialog.dismiss();
        // Pairs with the registration in onCreate, so update events stop reaching this instance
        // once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        setStatusBarDrawable();
        mIvOtherInfo = (TextView) findViewById(R.id.ib_other_info);
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);

        // The inflater must be set before initList, which inflates both page layouts with it;
        // initList must in turn precede setViewPagerAdapter and setListeners, which use the
        // inflated containers and list views.
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();
    }

    private void setListeners() {
        mIvOtherInfo.setOnClickListener(this);
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);

        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Whatever resultCode is, the adapter is rebound from newStockMain, so newStockMain must be
        // non-null when this runs. Names and globals are only updated when resultCode is 1.
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
                // Ends the pull spinner first, so it stops even when the name lookup did not
                // succeed.
                mPullToRefreshListViewOS.onRefreshComplete();
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    GTJ_DataGlobal.jybNewStockInfos = jybNewStockInfos;
                    // Fills blank names in newStockMain in place before that object is shared
                    // through GTJ_DataGlobal.
                    fillStockNameAndPriceOpenSub(jybNewStockInfos);
                    GTJ_DataGlobal.newStockMain = newStockMain;
                }
                mAdapterOS.setData(newStockMain.newStockList);
                mAdapterOS.notifyDataSetChanged();
            }
        };

        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
                mPullToRefreshListViewMS.onRefreshComplete();
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    GTJ_DataGlobal.jybNewStockInfos = jybNewStockInfos;
                    // fillStockNameMySub also reads GTJ_DataGlobal.newStockMain, so that must be
                    // set before this listener fires.
                    fillStockNameMySub(jybNewStockInfos);
                    GTJ_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                // Runs for every resultCode, so mySubscribeStockMain must be non-null whenever
                // this listener fires.
                mAdapterMS.setData(mySubscribeStockMain.buyList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar the placeholder view is sized to the status bar height so
        // the content starts below it; otherwise the placeholder is removed from layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ViewPager
     */
    private void setViewPagerAdapter() {
        mViewPageMainViews = new ArrayList<View>();
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        // The add order fixes the page indexes used elsewhere: 0 is the open list and 1 the user's
        // list, matching the tab ids in onClick and the toast checks in the fetch tasks.
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);
        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        // Posted so the indicator and its offset from the first tab are computed after the current
        // main-thread work, such as the first layout. The page listener is added in the same
        // runnable after mTabIndicator is assigned, so it is never null when a callback uses it.
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                mTabIndicator = new EipoTabIndicatorUtil(GTJ_EipoMainActivity.this, mIvTabIndicator,
                        EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // mPosition is kept for onPageScrolled, which takes its base page from
                        // here rather than from its own position argument.
                        mPosition = position;
                        switch (position) {
                            case 0:
                                // The two tabs swap their two text colors, and the indicator is
                                // snapped to the selected tab with a fraction of 0.
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#666666"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator
                                        .getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#666666"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator
                                        .getOffset(tvMySubscribeTab));
                                break;
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                        // During a drag positionOffset runs from 0 to 1, and the indicator moves
                        // by that fraction from the tab of the last selected page; half-way from
                        // page 0 to page 1 passes 0.5 with the first tab's offset.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator
                                        .getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator
                                        .getOffset(tvMySubscribeTab));
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        });
    }

    private void initList() {
        // Inflated with no parent; setViewPagerAdapter adds this container and the one below to
        // the pager's page list.
        mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.gtj_eipo_open_subscribe_list, null);
        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // The adapter class is chosen by the factory from EipoConfig.currentBrokerKey, so it can
        // differ per broker.
        mAdapterOS = GTJ_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        mMySubscribeContainer = mLayoutInflater.inflate(R.layout.gtj_eipo_my_subscribe_list, null);
        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer
                .findViewById(R.id.lv_eipo_my_subscribe);
        mAdapterMS = GTJ_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        // When the adapter reports a finished cancel, the user's list is fetched again so the new
        // state of the cancelled entry appears.
        GTJ_MySubscribeViewAdapter.CancelListener cancelListener = new GTJ_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                execMySubscribe();
            }
        };
        mAdapterMS.setCancelListener(cancelListener);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);

        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));

        // A pull reloads only its own list; every branch of the matching onPostExecute ends the
        // pull spinner.
        mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execOpenSubscribe();
            }
        });

        mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execMySubscribe();
            }
        });
    }

    private void initData() {
        // Created before the first fetch, because each task's onPreExecute shows it.
        loadingDialog = new LoadingDialog(this);

        if (mDataService == null) {
            mDataService = GTJ_EipoDataService.getInstance();
        }
        // Clears GTJ_DataGlobal before the new responses are written into it.
        GTJ_DataGlobal.clear();
        Logger2.debug("eipo tag   ", "begin get eipo data");
        execOpenSubscribe();
        // The user's list starts 500 ms after the open list, and fillStockNameMySub reads names
        // from GTJ_DataGlobal.newStockMain, which the open-list code writes. Both tasks share one
        // dialog: a task does not show it again while it is already showing, and whichever task
        // finishes first dismisses it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500);
    }

    private void execOpenSubscribe() {
        Logger2.debug("eipo tag   ", "begin execOpenSubscribe");
        new BaseAsyncTask<Void, Void, IpoStockResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                isOpenSubRequesting = true;
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected IpoStockResponse doInBackground(Void... params) {
                Logger2.debug("eipo tag   ", "do execOpenSubscribe");
                // The result is kept in a local and handed to onPostExecute, which checks it and
                // stores it in newStockMain on success.
                IpoStockResponse newStockResult = new IpoStockResponse();
                newStockResult = mDataService.getIpoListInfo();
                return newStockResult;
            }

            @Override
            protected void onPostExecute(IpoStockResponse newStockResult) {
                super.onPostExecute(newStockResult);

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                Logger2.debug("eipo tag   ", "after execOpenSubscribe");
                isOpenSubRequesting = false;

                // A null response or null result code only ends the pull spinner; the adapter
                // keeps the rows it already had.
                if (newStockResult != null && newStockResult.result != null) {
                    // "1" marks success: the response becomes newStockMain and the shared
                    // GTJ_DataGlobal copy, and the list is rebound to its newStockList.
                    if (newStockResult.result.equals("1")) {
                        Logger2.debug("eipo tag   ", "after execOpenSubscribe 333");
                        //清除重新登录标志
                        clearReloginFlag();
                        mPullToRefreshListViewOS.onRefreshComplete();
                        newStockMain = newStockResult;
                        GTJ_DataGlobal.newStockMain = newStockResult;
                        mAdapterOS.setData(newStockResult.newStockList);
                        mAdapterOS.notifyDataSetChanged();
                    } else {
                        // The relogin code opens the relogin dialog and returns before the error
                        // toast.
                        if (newStockResult.result.equals(SessionConstants.gtjReloginResult)) {
                            mPullToRefreshListViewOS.onRefreshComplete();
                            showReLoginDialog(GTJ_EipoMainActivity.this, newStockResult.errMsg);
                            return;
                        }
                        Logger2.debug("eipo tag   ", "after execOpenSubscribe 444");
                        mPullToRefreshListViewOS.onRefreshComplete();
                        // The error text is shown only while page 0 is visible, so a failure of
                        // the hidden list raises no toast over the other page.
                        if (vp.getCurrentItem() == 0) {
                            if (!TextUtils.isEmpty(newStockResult.errMsg)) {
                                Toast.makeText(GTJ_EipoMainActivity.this, newStockResult.errMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Logger2.debug("eipo tag   ", "after execOpenSubscribe 2222");
                    mPullToRefreshListViewOS.onRefreshComplete();
                }
            }
        }.execute();
    }

    /**
     * Only stockName is written. For each entry whose name is null or empty, the name comes from
     * jybNewStockInfos by stockCode, else from GTJ_DataGlobal.jybStockNameInfosNewStock; named
     * entries are left as they are. For example, a blank entry for code X that is absent from the
     * first map but listed as Foo in the second gets Foo. Both newStockMain and the map must be
     * non-null.
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        for (NewStockInfo stockSummaryInfo : newStockMain.newStockList) {
            EipoJYBNewStockInfo jybStockNameInfo = null;
            if (stockSummaryInfo.stockName == null || stockSummaryInfo.stockName.equals("")) {
                jybStockNameInfo = jybNewStockInfos.get(stockSummaryInfo.stockCode);
                if (jybStockNameInfo != null) {
                    stockSummaryInfo.stockName = jybStockNameInfo.stockName;
                } else {
                    // A missing entry or one holding the unknown-stock text is skipped, so the
                    // name stays blank rather than showing that text.
                    if (GTJ_DataGlobal.jybStockNameInfosNewStock.get(stockSummaryInfo.stockCode) == null || GTJ_DataGlobal.jybStockNameInfosNewStock.get(stockSummaryInfo.stockCode).getName().equals(getString(R.string.gtj_eipo_unknow_stock))) {
                        continue;
                    }
                    stockSummaryInfo.stockName = GTJ_DataGlobal.jybStockNameInfosNewStock.get(stockSummaryInfo.stockCode).getName();
                }
            }
        }
    }

    private void execMySubscribe() {
        Logger2.debug("eipo tag   ", "begin execMySubscribe ");
        new BaseAsyncTask<Void, Void, BuyListResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The list is emptied before each load, so after any failed load it stays empty
                // instead of showing the previous rows.
                mAdapterMS.setData(new ArrayList<SubscribeStockInfo>());
                mAdapterMS.notifyDataSetChanged();
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected BuyListResponse doInBackground(Void... params) {
                Logger2.debug("eipo tag   ", "do execMySubscribe ");
                // The result is kept in a local and handed to onPostExecute, which checks it and
                // stores it in mySubscribeStockMain on success.
                BuyListResponse mySubscribeResult = new BuyListResponse();
                mySubscribeResult = mDataService.getMyIpoListInfo();
                return mySubscribeResult;
            }

            @Override
            protected void onPostExecute(BuyListResponse mySubscribeResult) {
                Logger2.debug("eipo tag   ", "after execMySubscribe ");
                super.onPostExecute(mySubscribeResult);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (mySubscribeResult != null && mySubscribeResult.result != null) {
                    // On "1" the response becomes mySubscribeStockMain and the shared
                    // GTJ_DataGlobal copy, and the list is rebound to its buyList.
                    if (mySubscribeResult.result.equals("1")) {
                        Logger2.debug("eipo tag   ", "after execMySubscribe 333");
                        //清除重新登录标志
                        clearReloginFlag();
                        mPullToRefreshListViewMS.onRefreshComplete();
                        mySubscribeStockMain = mySubscribeResult;
                        GTJ_DataGlobal.mySubscribeStockMain = mySubscribeResult;
                        mAdapterMS.setData(mySubscribeResult.buyList);
                        mAdapterMS.notifyDataSetChanged();
                    } else {
                        // The relogin code opens the relogin dialog and returns before the error
                        // toast.
                        if (mySubscribeResult.result.equals(SessionConstants.gtjReloginResult)) {
                            mPullToRefreshListViewMS.onRefreshComplete();
                            showReLoginDialog(GTJ_EipoMainActivity.this, mySubscribeResult.errMsg);
                            return;
                        }
                        Logger2.debug("eipo tag   ", "after execMySubscribe 444");
                        mPullToRefreshListViewMS.onRefreshComplete();
                        // The toast appears only while page 1 is visible.
                        if (vp.getCurrentItem() == 1) {
                            if (!TextUtils.isEmpty(mySubscribeResult.errMsg)) {
                                Toast.makeText(GTJ_EipoMainActivity.this, mySubscribeResult.errMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Logger2.debug("eipo tag   ", "after execMySubscribe 2222");
                    mPullToRefreshListViewMS.onRefreshComplete();
                }
            }
        }.execute();
    }

    /**
     * Fills blank stockName values in mySubscribeStockMain.buyList in place, in steps where later
     * ones override earlier ones. The first step takes a stockCode match in
     * GTJ_DataGlobal.newStockMain.newStockList, where the last match wins. Next comes
     * jybNewStockInfos, and then GTJ_DataGlobal.jybStockNameInfosMySubscribe when jybNewStockInfos
     * has no entry. GTJ_DataGlobal.newStockMain and each entry's stockCode must be non-null.
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        for (SubscribeStockInfo mySubscribeStockInfo : mySubscribeStockMain.buyList) {
            EipoJYBNewStockInfo jybStockNameInfo = null;
            if (mySubscribeStockInfo.stockName == null || mySubscribeStockInfo.stockName.equals("")) {
                for (NewStockInfo stockNameInfo : GTJ_DataGlobal.newStockMain.newStockList) {
                    if (mySubscribeStockInfo.stockCode.equals(stockNameInfo.stockCode)) {
                        mySubscribeStockInfo.stockName = stockNameInfo.stockName;
                    }
                }
                jybStockNameInfo = jybNewStockInfos.get(mySubscribeStockInfo.stockCode);
                if (jybStockNameInfo != null) {
                    mySubscribeStockInfo.stockName = jybNewStockInfos.get(mySubscribeStockInfo.stockCode).stockName;
                } else {
                    // A missing or unknown-stock entry skips only the last step, keeping any name
                    // already copied from the open list.
                    if (GTJ_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode) == null || GTJ_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode).getName().equals(getString(R.string.gtj_eipo_unknow_stock))) {
                        continue;
                    }
                    mySubscribeStockInfo.stockName = GTJ_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode).getName();
                }
            }
        }
    }

    /**
     * Rebinds both lists from GTJ_DataGlobal without any request; both cached responses must be
     * non-null, or reading their lists throws.
     */
    private void setDate() {
        newStockMain = new IpoStockResponse();
        newStockMain = GTJ_DataGlobal.newStockMain;
        mAdapterOS.setData(newStockMain.newStockList);
        mAdapterOS.notifyDataSetChanged();
        mySubscribeStockMain = GTJ_DataGlobal.mySubscribeStockMain;
        mAdapterMS.setData(mySubscribeStockMain.buyList);
        mAdapterMS.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab clicks only change the page; the page listener set in setViewPagerAdapter then
        // updates the colors and indicator.
        if (id == R.id.tv_public_subscribe) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {
            vp.setCurrentItem(1);
        } else if (id == R.id.ib_other_info) {
            // Opens an external page with an ACTION_VIEW intent, so the system picks the app that
            // handles the link.
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://www.broker.example/cmprz/newgu/index.html"));
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns the order-success code reloads the user's list; requestCode is
        // not checked.
        if (resultCode == GTJ_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS) {
            execMySubscribe();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the task starts from the UI thread
     * like the other reload paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMySubscribeEvent updateMySubscribeEvent) {
        execMySubscribe();
    }
}
