/*
 * Shows two swipeable pages of new-share listings, open offerings and the user's own
 * subscriptions, each a pull-to-refresh list with a broker-specific layout and adapter. Each list
 * is loaded by its own AsyncTask, which fetches the response on a background thread and refreshes
 * a name cache in IASIA_DataGlobal when that class says the codes need it. On success the task
 * fills names and prices from the cached stock-info map, or first requests that map through
 * EipoCommDataService with a callback that does the filling. Filled results are copied into
 * IASIA_DataGlobal, so a later launch with IS_NEED_DATE set to false can show them without a
 * request. Both lists reload on resume, on pull, after a successful order result and on an
 * UpdateMySubscribeEvent, and a relogin result forces an exit from trading.
 */
package com.ixnelia.eipo.versionB.iasia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.StockCodeUtil;
import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_OpenSubscribeAdapterFactory;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.BuyListResponse;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.IpoStockResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own tab clicks through onClick and stays registered with EventBus from onCreate
 * until onDestroy.
 */
public class IASIA_EipoMainActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "IASIA_EipoMainActivity";
    private TextView mTvStatusBar;
    private ViewPager vp;
    private ImageView mIvTabIndicator;

    private EipoTabIndicatorUtil mTabIndicator;
    private ViewPagerAdapter mViewPagerAdpter;

    private TextView tvOpenSubscribeTab;
    private TextView tvMySubscribeTab;

    private LayoutInflater mLayoutInflater;
    private ArrayList<View> mViewPageMainViews;

    private View mOpenSubscribeContainer;
    private PullToRefreshListView mPullToRefreshListViewOS;//公开募股列表
    private IASIA_OpenSubscribeViewAdapter mAdapterOS;

    private View mMySubscribeContainer;
    private PullToRefreshListView mPullToRefreshListViewMS;//我的认购列表
    private IASIA_MySubscribeViewAdapter mAdapterMS;

    /**
     * Singleton data service; initData asks for the instance again if this is null.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();
    /**
     * The latest successful responses; the fill methods edit their lists in place before the lists
     * are handed to the adapters and copied into IASIA_DataGlobal.
     */
    private IpoStockResponse newStockMain;
    private BuyListResponse mySubscribeStockMain;

    /**
     * One dialog shared by both loaders: a task shows it only if it is not already showing, and
     * the first task to finish dismisses it for both.
     */
    private LoadingDialog loadingDialog;
    private boolean isBuy;
    private boolean isOpenSubRequesting = false;
    /**
     * Callbacks used when the cached stock-info map is still empty; each one completes its own
     * list's refresh and fills that list once the map arrives.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;

    /**
     * Index of the selected page, set in onPageSelected and read in onPageScrolled to pick which
     * tab's offset drives the indicator.
     */
    private int mPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iasia_eipo_activity_main);
        // initView must run first because it creates the adapters that initData fills, either
        // directly through setDate or later through the loaders.
        initView();
        initData();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, so a fresh launch issues
        // these requests as well as the ones started by initData.
        execMySubscribe();
        execOpenSubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops update events from reaching an activity that has already been
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Order matters: initList inflates the two page containers that setViewPagerAdapter adds
        // to the pager, and setListeners attaches to list views that initList creates.
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();
    }


    private void setListeners() {
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);

        // Taps on subscription rows do nothing here; cancelling a subscription goes through the
        // adapter's CancelListener instead.
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        //点击公开募股条目,进入新股详情页
        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list counts its header row in the position, so one is
                // subtracted to get the adapter index.
                NewStockInfo item = (NewStockInfo) mAdapterOS.getItem(i - 1);

                String fullStockName;
                // Prefers the name from the cached stock-info map and falls back to the row's own
                // name. For example, a row named ABC with code 700 and no cache entry gives
                // ABC(700.HK), because the name is built before any padding.
                if (IASIA_DataGlobal.jybNewStockInfos == null || IASIA_DataGlobal.jybNewStockInfos.size() == 0 || IASIA_DataGlobal.jybNewStockInfos.get(item.stockCode) == null) {
                    fullStockName = item.stockName + "(" + item.stockCode + ".HK)";
                } else {
                    fullStockName = IASIA_DataGlobal.jybNewStockInfos.get(item.stockCode).stockName + "(" + item.stockCode + ".HK)";
                }

                //不足5位的股票代码前补0
                if (item.stockCode.length() < 5) {
                    // The padded code is written back into the list item, so later taps on the
                    // same row already see the padded code.
                    item.stockCode = StockCodeUtil.fillStockCodeByZero(item.stockCode);
                }

                // The broker key from resources picks the detail screen; only the gni screen also
                // receives the overdue flag, and both screens get the code prefixed with E.
                if ("gni".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    EipoRouteUtils.startNewStockDetailsGNIActivity(context, "E" + item.stockCode, fullStockName, item.isOverdue);
                } else {
                    EipoRouteUtils.startNewStockDetailsActivity(context, "E" + item.stockCode, fullStockName);
                }
            }
        });

        // Runs when the stock-info map request returns. The spinner stops and the adapter is reset
        // whatever the result code, but the cache, the names and the IASIA_DataGlobal copy change
        // only on NEW_STOCK_SUCCESS.
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> info) {
                mPullToRefreshListViewOS.onRefreshComplete();
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    IASIA_DataGlobal.jybNewStockInfos = info;
                    fillStockNameAndPriceOpenSub(info);
                    IASIA_DataGlobal.newStockMain = newStockMain;
                }
                mAdapterOS.setData(newStockMain.newStockList);
                mAdapterOS.notifyDataSetChanged();
            }
        };

        // Same flow as the open-list callback, applied to the subscription list; unlike the cached
        // branch in execMySubscribe, it does not sort.
        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> info) {
                mPullToRefreshListViewMS.onRefreshComplete();
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    IASIA_DataGlobal.jybNewStockInfos = info;
                    fillStockNameMySub(info);
                    IASIA_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                mAdapterMS.setData(mySubscribeStockMain.buyList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        // When translucent, a spacer view takes the status bar's height so the content starts
        // below it; otherwise the spacer is removed from the layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }


    private void setViewPagerAdapter() {
        mViewPageMainViews = new ArrayList<>();
        mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);

        // Page order fixes the indices used elsewhere: 0 is open offerings and 1 is my
        // subscriptions, which onClick, the error toasts and the indicator all rely on.
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);

        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);

        //添加指示器动画效果
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                mTabIndicator = new EipoTabIndicatorUtil(IASIA_EipoMainActivity.this, mIvTabIndicator,
                        EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                        // Picks the reference tab from the page last selected rather than the
                        // scroll position argument, then passes the scroll fraction along with it.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, v, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;

                            case 1:
                                mTabIndicator.offSet(mPosition, v, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                        }
                    }

                    @Override
                    public void onPageSelected(int i) {
                        mPosition = i;

                        // The selected tab's text turns #308fff and the other's #666666, and the
                        // indicator is set with fraction 0 at the selected tab.
                        switch (i) {
                            case 0:
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#666666"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;

                            case 1:
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#666666"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        });
    }


    private void initList() {

        // Looks up a broker-specific layout by name. For example, broker key ABC gives
        // abc_eipo_open_subscribe_list; if no such layout exists, the default is used. Either
        // layout must contain lv_eipo_new_stock_list.
        String openSubscribeListName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        if (ResHelper.isResExist(context, openSubscribeListName, "layout")) {
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, openSubscribeListName, "layout"), null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.iasia_eipo_open_subscribe_list, null);
        }

        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // The factory picks the open-list adapter implementation for the current broker key.
        mAdapterOS = IASIA_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, IASIA_EipoMainActivity.this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        // Same lookup for the subscription page; any broker layout must contain
        // lv_eipo_my_subscribe.
        String mySubscribeListName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        if (ResHelper.isResExist(context, mySubscribeListName, "layout")) {
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, mySubscribeListName, "layout"), null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.iasia_eipo_my_subscribe_list, null);
        }
        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        mAdapterMS = IASIA_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, IASIA_EipoMainActivity.this, mLayoutInflater);
        // Once the adapter finishes a cancel, the subscription list is reloaded so the change
        // shows.
        IASIA_MySubscribeViewAdapter.CancelListener cancelListener = new IASIA_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                execMySubscribe();
            }
        };

        mAdapterMS.setCancelListener(cancelListener);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);

        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));

        // Each pull starts a new loader, and every outcome of that loader ends with
        // onRefreshComplete, either directly or through the stock-info callback.
        mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //公开募股下拉刷新
                execOpenSubscribe();
            }
        });

        mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //我的认购下拉刷新
                execMySubscribe();
            }
        });
    }

    private void initData() {
        loadingDialog = new LoadingDialog(this);
        if (mDataService == null) {
            mDataService = IASIA_EipoDataService.getInstance();
        }
        // The extra defaults to true, so only a caller that passes false skips the requests.
        // Reusing the data needs IASIA_DataGlobal.newStockMain and mySubscribeStockMain to have
        // been stored by an earlier load.
        if (getIntent().getBooleanExtra("IS_NEED_DATE", true)) {
            //重新获取数据
            IASIA_DataGlobal.clear();
            execOpenSubscribe();
            execMySubscribe();
        } else {
            //从IASIA_DataGlobal中取已存在的数据。
            setDate();
        }
    }


    /**
     * 公开募股
     */
    private void execOpenSubscribe() {
        new AsyncTask<Void, Void, IpoStockResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Marks an open-list request as in flight until onPostExecute clears it.
                isOpenSubRequesting = true;
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected IpoStockResponse doInBackground(Void... voids) {
                // Runs off the main thread. The name lookup happens only when IASIA_DataGlobal
                // reports the codes need it, and its result is shared through IASIA_DataGlobal
                // instead of being returned.
                IpoStockResponse newStockMain = new IpoStockResponse();
                newStockMain = mDataService.getIpoListInfo();
                if (newStockMain != null && newStockMain.newStockList != null) {
                    ArrayList<String> stockCodeLists = newStockMain.getStockCodeList();
                    if (IASIA_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeLists)) {
                        IASIA_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeLists, IASIA_EipoMainActivity.this);
                    }

                }
                return newStockMain;
            }

            @Override
            protected void onPostExecute(IpoStockResponse newStockMain) {
                super.onPostExecute(newStockMain);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isOpenSubRequesting = false;
                if (newStockMain != null && newStockMain.result != null) {
                    // "1" means success. Any other value that is not the relogin result is an
                    // error, and its errMsg is shown only while the open page is the current one.
                    if (newStockMain.result.equals("1")) {
                        IASIA_EipoMainActivity.this.newStockMain = newStockMain;

                        // With a non-empty map, the list is filled and published at once; with an
                        // empty one, JybStockInfoOpenSubListenr does the same after the map
                        // arrives.
                        if (IASIA_DataGlobal.jybNewStockInfos.size() == 0) {
                            //如果本地中没有缓存，则从交易宝获取重新数据缓存
                            EipoCommDataService.getInstance().getNewStockHomePage(IASIA_EipoMainActivity.this, JybStockInfoOpenSubListenr);
                        } else {
                            IASIA_EipoMainActivity.this.mPullToRefreshListViewOS.onRefreshComplete();
                            fillStockNameAndPriceOpenSub(IASIA_DataGlobal.jybNewStockInfos);
                            IASIA_DataGlobal.newStockMain = IASIA_EipoMainActivity.this.newStockMain;
                            mAdapterOS.setData(IASIA_EipoMainActivity.this.newStockMain.newStockList);
                            mAdapterOS.notifyDataSetChanged();
                        }


                    } else if (newStockMain.result.equals(SessionConstants.reloginResult)) {
                        mPullToRefreshListViewOS.onRefreshComplete();
                        forceExitTrade();
                    } else {
                        mPullToRefreshListViewOS.onRefreshComplete();
                        if (vp.getCurrentItem() == 0 && !TextUtils.isEmpty(newStockMain.errMsg)) {
                            Toast.makeText(IASIA_EipoMainActivity.this, newStockMain.errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A null response or null result only stops the spinner and leaves the current
                    // list unchanged.
                    mPullToRefreshListViewOS.onRefreshComplete();
                }
            }
        }.execute();
    }

    //公开募股数据填充股票名称和该股票的中签金额
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        // Edits newStockMain's items in place. The map is keyed by the code as the server returns
        // it, while the fallback name cache is keyed by the zero-padded code.
        for (NewStockInfo item : newStockMain.newStockList) {
            EipoJYBNewStockInfo jybNewStockInfo = jybNewStockInfos.get(item.stockCode);
            if (jybNewStockInfo != null) {
                item.stockName = jybNewStockInfo.stockName;
            } else {//如交易宝服务返回为null，则从另一接口取一次名称
                // A fallback entry whose name equals the unknown-stock placeholder is ignored, so
                // the row keeps the name it came with.
                if (null != IASIA_DataGlobal.jybStockNameInfosNewStock.get(StockCodeUtil.fillStockCodeByZero(item.stockCode)) && !IASIA_DataGlobal.jybStockNameInfosNewStock.get(StockCodeUtil.fillStockCodeByZero(item.stockCode)).getName().equals(getString(R.string.iasia_eipo_unknow_stock))) {
                    item.stockName = IASIA_DataGlobal.jybStockNameInfosNewStock.get(StockCodeUtil.fillStockCodeByZero(item.stockCode)).getName();
                }
            }

            //没有价格时从交易宝数据中补充
            if (item.ipoPrice == null || item.ipoPrice.equals("")) {
                EipoJYBNewStockInfo jybNewStockInfo2 = jybNewStockInfos.get(item.stockCode);

                if (jybNewStockInfo2 != null) {
                    item.ipoPrice = jybNewStockInfo2.stockPrice;
                }
            }
        }
    }

    /**
     * 我的认购
     */
    private void execMySubscribe() {
        new AsyncTask<Void, Void, BuyListResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected BuyListResponse doInBackground(Void... voids) {
                BuyListResponse mySubscribeStockMain = new BuyListResponse();
                mySubscribeStockMain = mDataService.getMyIpoListInfo();
                if (mySubscribeStockMain != null && mySubscribeStockMain.buyList != null) {
                    // Same cache check as the open list, but stored in the separate
                    // IASIA_DataGlobal.jybStockNameInfosMySubscribe cache.
                    ArrayList<String> stockCodeLists = mySubscribeStockMain.getStockCodeList();
                    if (IASIA_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeLists)) {
                        IASIA_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeLists, IASIA_EipoMainActivity.this);
                    }
                }
                return mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(BuyListResponse mySubscribeStockMain) {
                super.onPostExecute(mySubscribeStockMain);

                // Dismisses the shared dialog even if the open-list task is still running.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (mySubscribeStockMain != null && mySubscribeStockMain.result != null) {
                    if (mySubscribeStockMain.result.equals("1")) {
                        IASIA_EipoMainActivity.this.mySubscribeStockMain = mySubscribeStockMain;

                        // Uses the same jybNewStockInfos map as the open list, so a map fetched by
                        // either list's callback serves the other list too.
                        if (IASIA_DataGlobal.jybNewStockInfos.size() == 0) {
                            //如果本地中没有缓存，则从交易宝获取重新数据缓存
                            EipoCommDataService.getInstance().getNewStockHomePage(IASIA_EipoMainActivity.this, JybStockInfoMySubListenr);
                        } else {
                            IASIA_EipoMainActivity.this.mPullToRefreshListViewMS.onRefreshComplete();
                            fillStockNameMySub(IASIA_DataGlobal.jybNewStockInfos);
                            IASIA_DataGlobal.mySubscribeStockMain = IASIA_EipoMainActivity.this.mySubscribeStockMain;

                            // Only the gds broker sorts, and only on this cached branch.
                            if ("gds".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                                sort();
                            }
                            mAdapterMS.setData(IASIA_EipoMainActivity.this.mySubscribeStockMain.buyList);
                            mAdapterMS.notifyDataSetChanged();
                        }


                    } else if (mySubscribeStockMain.result.equals(SessionConstants.reloginResult)) {
                        mPullToRefreshListViewMS.onRefreshComplete();
                        forceExitTrade();
                    } else {
                        mPullToRefreshListViewMS.onRefreshComplete();
                        // Error text is shown only while the subscription page is the current one.
                        if (vp.getCurrentItem() == 1 && !TextUtils.isEmpty(mySubscribeStockMain.errMsg)) {
                            Toast.makeText(IASIA_EipoMainActivity.this, mySubscribeStockMain.errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    mPullToRefreshListViewMS.onRefreshComplete();
                }
            }
        }.execute();
    }

    //我的认购列表按时间降序排列
    public void sort() {
        // Inverts compareOrderListTime: a positive comparison puts lhs first, so the later date by
        // that helper's rule comes first. Equal dates keep their relative order because
        // Collections.sort is stable.
        Collections.sort(mySubscribeStockMain.buyList, new Comparator<SubscribeStockInfo>() {
            @Override
            public int compare(SubscribeStockInfo lhs, SubscribeStockInfo rhs) {
                if (DateHelper.compareOrderListTime(lhs.subscribeDate, rhs.subscribeDate) > 0) {
                    return -1;
                } else if (DateHelper.compareOrderListTime(lhs.subscribeDate, rhs.subscribeDate) < 0) {
                    return 1;
                } else {
                    return 0;
                }

            }
        });

    }

    /**
     * Fills only rows whose name is null or empty. The open-list scan runs first and a map entry
     * then overrides it, while the fallback cache, keyed by the raw code, is tried only when the
     * map has no entry. The scan reads IASIA_DataGlobal.newStockMain, so an open-list load must
     * have stored it first.
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        for (SubscribeStockInfo item : mySubscribeStockMain.buyList) {
            if (item.stockName == null || item.stockName.equals("")) {
                // If several open entries share the code, the last match wins.
                for (NewStockInfo newStockInfo : IASIA_DataGlobal.newStockMain.newStockList) {
                    if (item.stockCode.equals(newStockInfo.stockCode)) {
                        item.stockName = newStockInfo.stockName;
                    }
                }

                EipoJYBNewStockInfo jybNewStockInfo = jybNewStockInfos.get(item.stockCode);
                if (jybNewStockInfo != null) {
                    item.stockName = jybNewStockInfos.get(item.stockCode).stockName;
                } else {//如交易宝服务返回为null，则从另一接口取一次名称
                    if (null != IASIA_DataGlobal.jybStockNameInfosMySubscribe.get(item.stockCode) && !IASIA_DataGlobal.jybStockNameInfosMySubscribe.get(item.stockCode).getName().equals(getString(R.string.iasia_eipo_unknow_stock))) {
                        item.stockName = IASIA_DataGlobal.jybStockNameInfosMySubscribe.get(item.stockCode).getName();
                    }

                }
            }
        }
    }


    /**
     * Shows the lists stored by an earlier load without any request; both IASIA_DataGlobal
     * responses must be present.
     */
    private void setDate() {
        newStockMain = new IpoStockResponse();
        newStockMain = IASIA_DataGlobal.newStockMain;
        mAdapterOS.setData(newStockMain.newStockList);
        mAdapterOS.notifyDataSetChanged();

        mySubscribeStockMain = IASIA_DataGlobal.mySubscribeStockMain;
        mAdapterMS.setData(mySubscribeStockMain.buyList);
        mAdapterMS.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Tab taps only switch pages; colors and the indicator are updated by the page listener.
        int id = v.getId();
        if (id == R.id.tv_public_subscribe) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {
            vp.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the success result from the confirm screen reloads both lists, with subscriptions
        // first.
        if (resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS) {
            execMySubscribe();
            execOpenSubscribe();
        }
    }

    /**
     * Delivered on the main thread, so both AsyncTasks are started from the UI thread as they
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMySubscribeEvent event) {
        execMySubscribe();
        execOpenSubscribe();
    }

}
