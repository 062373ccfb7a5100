/*
 * Shows two swipeable pages, one listing open new-stock subscriptions and one listing the user's
 * own subscriptions, each loaded by its own background task and refreshed by pull-down. Each task
 * fetches its list from the data service and, where the shared global cache says so, a
 * code-to-name lookup. On the main thread the task then fills missing names (and, for open
 * subscriptions, prices) from a cached info map, fetching that map first through a listener
 * callback when the cache is empty. Loaded results are stored both in fields and in the shared
 * global holder. The open list loads first and the user's list 500 ms later. Tab taps, page
 * swipes, a confirm-screen result and a posted update event drive the reloads and the tab
 * indicator.
 */
package com.ixnelia.eipo.versionB.ayers.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.evdevan.comm.moduleconfig.BaseRouteService;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.eipo.subscription.SubscribeStockList;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.NewStockListResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *         定义  新股申购履历
 *         功能：查新股信息、申购过程
 */

public class AYERS_EipoMainActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "AYERS_EipoMainActivity";
    private PullToRefreshListView mPullToRefreshListViewOS;  //公开申购列表
    private PullToRefreshListView mPullToRefreshListViewMS;  //我的新股列表
    private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();     //申购履历数据
    /**
     * Callback for the info-map request made from the open-subscribe load; it finishes that load
     * once the map arrives.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
    /**
     * Callback for the same info-map request made from the my-subscribe load, so each list is
     * filled by its own callback.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;
    private AYERS_OpenSubscribeViewAdapter mAdapterOS;                                    //公开申购列表数据控制适配器
    private AYERS_MySubscribeViewAdapter mAdapterMS;                                      //我的新股列表数据控制适配器
    private TextView mTvStatusBar;                                            //状态栏
    private LoadingDialog loadingDialog;                                                  //加载对话框
    /**
     * Posts the delayed first load of the user's subscriptions; onDestroy clears all its pending
     * callbacks.
     */
    private final Handler mHandler = new Handler();                                       //延时加载我的新股
    /**
     * Last successful open-subscribe result; the open callback reads it and fillStockNameMySub
     * matches codes against it, so it must be set before either uses it.
     */
    private NewStockListResult newStockMain;                                              //新股主数据
    /**
     * Last my-subscribe result, stored even when its result code is not "1" so the failure path
     * can still show its list.
     */
    private SubscribeStockList mySubscribeStockMain;                                      //新股申购数据
    private ViewPager vp;                                                                 //可滑动页面
    private View mOpenSubscribeContainer, mMySubscribeContainer;                          //公开申购容器、我的新股容器
    private TextView tvOpenSubscribeTab, tvMySubscribeTab;
    private LayoutInflater mLayoutInflater;                                               //布局加载器
    private ArrayList<View> mViewPageMainViews;                                           //分页主视图
    private ViewPagerAdapter mViewPagerAdpter;                                            //分页适配器
    private EipoTabIndicatorUtil mTabIndicator;
    private boolean isBuy;
    /**
     * Index of the last selected page (0 open, 1 mine); onPageScrolled reads it to pick which tab
     * the indicator offset is measured from.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主视图布局
        setContentView(R.layout.ayers_eipo_activity_main);
        // The views and adapters built here must exist before initData starts loads whose
        // callbacks write into them.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed load of my applications is dropped, and the loading dialog closes with the
        // screen, so a later load neither shows it on nor dismisses it from a closed window.
        mHandler.removeCallbacksAndMessages(null);
        loadingDialog.dismiss();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab =(TextView) findViewById(R.id.tv_my_subscribe);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initList must run before setViewPagerAdapter, because it creates the two page containers
        // the pager adapter is built from.
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();
    }

    private void setListeners() {
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position is reduced by one before indexing the adapter, so list row
                // 1 opens adapter item 0.
                NewStockDetail item = (NewStockDetail) mAdapterOS.getItem(position - 1);
                String stockKey = item.stockCode;
                String fullStockExchangeName = null;
                HashMap<String, EipoJYBNewStockInfo> jybStockInfoList = AYERS_DataGlobal.jybNewStockInfos;
                // The cached info map's name is preferred; with no map or no entry the row's own
                // name is used, e.g. code 1234 gives "Name(1234.HK)" as the title passed to the
                // details screen.
                if (jybStockInfoList == null || jybStockInfoList.size() == 0 || jybStockInfoList.get(stockKey) == null) {
                    fullStockExchangeName = item.stockName + "(" + stockKey + ".HK)";
                } else {
                    EipoJYBNewStockInfo jybStockInfo = jybStockInfoList.get(stockKey);
                    fullStockExchangeName = jybStockInfo.stockName + "(" + stockKey + ".HK)";
                }
                EipoRouteUtils.startNewStockDetailsActivity(context, stockKey, fullStockExchangeName);
            }
        });

        // Ends the pull refresh, and on success caches the info map globally and fills names and
        // prices. The adapter is reset from newStockMain on failure too, since execOpenSubscribe
        // stored that result before making the request.
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int initResult, HashMap<String, EipoJYBNewStockInfo> responseData) {
                mPullToRefreshListViewOS.onRefreshComplete();
                if (initResult == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    //获取成功则将数据放入全局数据里面
                    AYERS_DataGlobal.jybNewStockInfos = responseData;
                    fillStockNameAndPriceOpenSub(responseData);
                    AYERS_DataGlobal.newStockMain = newStockMain;
                }
                mAdapterOS.setData(newStockMain.newStockList);
                mAdapterOS.notifyDataSetChanged();
            }
        };

        // Mirrors the open-subscribe callback for the user's list: on success it caches the map,
        // fills names and publishes the list globally, then always rebinds the adapter.
        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int initResult, HashMap<String, EipoJYBNewStockInfo> responseData) {
                mPullToRefreshListViewMS.onRefreshComplete();
                if (initResult == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    AYERS_DataGlobal.jybNewStockInfos = responseData;
                    fillStockNameMySub(responseData);
                    AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // In translucent mode the spacer view takes the status bar's height so content starts
        // below it; otherwise it is removed from layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分页适配器
     */
    private void setViewPagerAdapter() {
        // Page order sets the indexes used everywhere else: 0 is the open list and 1 the user's
        // list, as in onClick and onPageSelected.
        mViewPageMainViews = new ArrayList<View>();
        //公开申购和我的新股标签的指引条
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        //添加两个主界面
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);
        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        //指引条布局完成后再初始化指引条并添加页面切换监听
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                // mTabIndicator is only created inside this posted runnable, and the page listener
                // is added after it, so scroll callbacks never see it unset.
                mTabIndicator = new EipoTabIndicatorUtil(AYERS_EipoMainActivity.this, mIvTabIndicator, EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The switch uses the last selected page rather than the scrolled
                        // position, so the indicator moves relative to the tab the user started
                        // from.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Stored first so later onPageScrolled calls measure from the newly
                        // selected tab.
                        mPosition = position;
                        switch (position) {
                            case 0:
                                // The selected tab takes the first colour and the other tab the
                                // second; the indicator snaps to the selected tab with zero
                                // offset.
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
                });
            }
        });
    }

    private void initList() {
        // AYERS_公开申购页面加载
        String openSubscribeListName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        if (ResHelper.isResExist(context, openSubscribeListName, "layout")) {
            this.mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, openSubscribeListName, "layout"), null);
        } else {
            this.mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.ayers_eipo_open_subscribe_list, null);
        }
        this.mPullToRefreshListViewOS = (PullToRefreshListView) this.mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // The adapter class is chosen by broker key, so different brokers can render rows
        // differently behind the same base type.
        this.mAdapterOS = AYERS_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, this.mLayoutInflater);
        this.mPullToRefreshListViewOS.setAdapter(this.mAdapterOS);
        // AYERS_我的申购页面加载
        String mySubscribeListName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        if (ResHelper.isResExist(context, mySubscribeListName, "layout")) {
            this.mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, mySubscribeListName, "layout"), null);
        } else {
            this.mMySubscribeContainer = mLayoutInflater.inflate(R.layout.ayers_eipo_my_subscribe_list, null);
        }
        this.mPullToRefreshListViewMS = (PullToRefreshListView) this.mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        this.mAdapterMS = AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, this.mLayoutInflater);
        // Lets the adapter ask for a reload of the user's subscriptions, for example after a row
        // action changes them.
        AYERS_MySubscribeViewAdapter.UpdateListener updateListener = new AYERS_MySubscribeViewAdapter.UpdateListener() {
            @Override
            public void onUpdate() {
                execMySubscribe();
            }
        };
        this.mAdapterMS.setUpdateListener(updateListener);
        this.mPullToRefreshListViewMS.setAdapter(this.mAdapterMS);
        this.mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        this.mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        // Pulling down either list reruns only that list's load; the task ends the refresh spinner
        // in onPostExecute.
        this.mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execOpenSubscribe();
            }
        });
        this.mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execMySubscribe();
            }
        });
    }

    private void initData() {
        //加载数据
        this.loadingDialog = new LoadingDialog(this);
        // Re-fetches the singleton if the field initializer produced null, so the background tasks
        // always have a service.
        if (this.mDataService == null) {
            this.mDataService = AYERS_EipoDataService.getInstance();
        }
        // For the listed broker keys the matching key is passed on. For any other key the
        // inherited org value is passed instead.
        if ("cts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            EipoConfig.getMarketNameFirst("cts");
        } else if ("bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            EipoConfig.getMarketNameFirst("bus");
        } else if ("lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            EipoConfig.getMarketNameFirst("lff");
        } else if ("soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            EipoConfig.getMarketNameFirst("soc");
        } else if ("mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            EipoConfig.getMarketNameFirst("mrs");
        } else if ("tps".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            EipoConfig.getMarketNameFirst("tps");
        } else if ("gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            EipoConfig.getMarketNameFirst("gys");
        } else {
            EipoConfig.getMarketNameFirst(org);
        }
        // Clears globals from an earlier session first, so the cached info map is empty and the
        // first loads fetch it fresh.
        AYERS_DataGlobal.clear();
        execOpenSubscribe();
        // The user's list starts 500 ms after the open list, so the open result is often, though
        // not always, in newStockMain when fillStockNameMySub copies names from it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500);
    }

    private void execOpenSubscribe() {
        new AsyncTask<Void, Void, NewStockListResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both tasks share one dialog: it is shown only if hidden, and whichever task
                // finishes first dismisses it.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected NewStockListResult doInBackground(Void... params) {
                //第一步： 查询公开申购数据
                NewStockListResult response = AYERS_EipoMainActivity.this.mDataService.getIpoListInfo();

                if (response != null && response.newStockList != null) {
                    Log.e(TAG, "doInBackground: EipoStockInfo is " + response.newStockList.toString());
                    ArrayList<String> codeList = response.getStockCodeList();
                    if (AYERS_DataGlobal.isStockNameInfosNewStockNeedUpdate(codeList)) {
                        AYERS_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(codeList, AYERS_EipoMainActivity.this);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(NewStockListResult result) {
                super.onPostExecute(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Called on every outcome so a pull-down refresh never stays spinning.
                mPullToRefreshListViewOS.onRefreshComplete();
                // A null response or a null result code leaves the list and global state unchanged
                // and shows no message.
                if (result != null && result.result != null) {
                    if (result.result.equals("1")) {
                        newStockMain = result;
                        // With no cached info map, filling is deferred to
                        // JybStockInfoOpenSubListenr after the map is fetched; otherwise names and
                        // prices are filled at once from the cache.
                        if (AYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                            //api对接掉用接口,从接口里面拿数据
                            EipoCommDataService.getInstance().getNewStockHomePage(AYERS_EipoMainActivity.this, JybStockInfoOpenSubListenr);
                        } else {
                            fillStockNameAndPriceOpenSub(AYERS_DataGlobal.jybNewStockInfos);
                            AYERS_DataGlobal.newStockMain = newStockMain;
                            mAdapterOS.setData(newStockMain.newStockList);
                            mAdapterOS.notifyDataSetChanged();
                        }
                    } else {
                        // Errors are toasted only while the open page is visible, so a failure
                        // behind the other tab stays silent.
                        if (vp.getCurrentItem() == 0) {
                            Toast.makeText(AYERS_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills rows in place. When the current market key equals the broker key, every row's name is
     * replaced; otherwise only rows with a null or empty name are filled. The name comes from the
     * info map first, then from the name lookup, skipping the "unknown stock" placeholder. It
     * reads newStockMain, so that field must already be set.
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> JybStockInfo) {
        for (NewStockDetail newStock : newStockMain.newStockList) {
            if (EipoConfig.currentMarketNameKey.equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                EipoJYBNewStockInfo information = JybStockInfo.get(newStock.stockCode);
                if (information != null) {
                    newStock.stockName = information.stockName;
                } else {
                    if (AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode) != null && !AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode).getName().equals(getString(R.string.ayers_eipo_unknow_stock))) {
                        newStock.stockName = AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode).getName();
                    }
                }
            } else if (newStock.stockName == null || newStock.stockName.equals("")) {
                EipoJYBNewStockInfo information = JybStockInfo.get(newStock.stockCode);
                if (information != null) {
                    newStock.stockName = information.stockName;
                } else {
                    if (AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode) != null && !AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode).getName().equals(getString(R.string.ayers_eipo_unknow_stock))) {
                        newStock.stockName = AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode).getName();
                    }
                }
            }
            // A price that is null, empty or the literal text "null" counts as missing and is
            // taken from the info map when it has an entry.
            if (newStock.issuedPrice == null || newStock.issuedPrice.equals("") || newStock.issuedPrice.equals("null")) {
                EipoJYBNewStockInfo information = JybStockInfo.get(newStock.stockCode);
                if (information != null) {
                    newStock.issuedPrice = information.stockPrice;
                }
            }
        }
    }

    /**
     * Loads the user's subscriptions with the same dialog, refresh and info-map handling as
     * execOpenSubscribe, but publishes some failure results too.
     */
    @SuppressLint("StaticFieldLeak")
    private void execMySubscribe() {
        new AsyncTask<Void, Void, SubscribeStockList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected SubscribeStockList doInBackground(Void... params) {
                //第二步： 查询我的新股数据
                SubscribeStockList response = AYERS_EipoMainActivity.this.mDataService.getMyIpoListInfo();
                // The user's list uses its own name-lookup cache, separate from the open list's.
                if (response != null && response.mySubscribeStockList != null) {
                    ArrayList<String> myStockCodeList = response.getStockCodeList();
                    if (AYERS_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(myStockCodeList)) {
                        AYERS_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(myStockCodeList, AYERS_EipoMainActivity.this);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(SubscribeStockList result) {
                super.onPostExecute(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                mPullToRefreshListViewMS.onRefreshComplete();
                // A null response returns after ending the refresh, so the list keeps its earlier
                // rows.
                if (result == null) return;
                mySubscribeStockMain = result;
                // TextUtils.equals is safe when the result code is null; such a result takes the
                // failure path.
                if (TextUtils.equals("1", result.result)) {
                    if (AYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                        //api对接掉用接口,从接口里面拿数据
                        EipoCommDataService.getInstance().getNewStockHomePage(AYERS_EipoMainActivity.this, JybStockInfoMySubListenr);
                    } else {
                        fillStockNameMySub(AYERS_DataGlobal.jybNewStockInfos);
                        AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                        mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();
                    }
                } else {
                    int index = vp.getCurrentItem();
                    // Result code "-10" is also published to the global holder, unlike other
                    // failure codes.
                    if (TextUtils.equals("-10", result.result)) {
                        AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                    }
                    if (index == 1) {
                        // For broker "soo" the toast appears only when there is a message; every
                        // other broker toasts the message even if empty. Either way only while
                        // page 1 is shown.
                        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                            if (!TextUtils.isEmpty(result.errMsg)) {
                                Toast.makeText(AYERS_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AYERS_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Even on failure the adapter is bound to the result's list, so what it
                    // carries is shown.
                    mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                    mAdapterMS.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills only rows with a null or empty name. For broker "bus" the name is copied from the open
     * list's row with the same code; with duplicate codes the last match wins.
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> JybStockInfo) {
        if ("bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            for (SubscribeStock stock : mySubscribeStockMain.mySubscribeStockList) {
                if (stock.stockName == null || stock.stockName.equals("")) {
                            // Any exception here, for example when newStockMain has not been set
                            // by an open load, is caught and printed, and the row keeps its empty
                            // name.
                            try {
                                if (TextUtils.isEmpty(stock.stockName)) {
                                    if (newStockMain.newStockList.size() > 0) {
                                        for (NewStockDetail stockMain : newStockMain.newStockList) {
                                            if (stock.stockCode.equals(stockMain.stockCode)) {
                                                stock.stockName = stockMain.stockName;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                }
            }
        } else {
            for (SubscribeStock stock : mySubscribeStockMain.mySubscribeStockList) {
                if (stock.stockName == null || stock.stockName.equals("")) {
                    // For other brokers the info map is tried first, then the user's name lookup
                    // (skipping the "unknown stock" placeholder).
                    EipoJYBNewStockInfo information = JybStockInfo.get(stock.stockCode);
                    if (information != null) {
                        stock.stockName = information.stockName;
                    } else {
                        if (AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(stock.stockCode) != null && !AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(stock.stockCode).getName().equals(getString(R.string.ayers_eipo_unknow_stock))) {
                            stock.stockName = AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(stock.stockCode).getName();
                        }

                            try {
                                // Only when the market key equals the broker key and the name is
                                // still empty is the open list used as the last source; failures
                                // are caught as above.
                                if (EipoConfig.currentMarketNameKey.equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                                    if (TextUtils.isEmpty(stock.stockName)) {
                                        if (newStockMain.newStockList.size() > 0) {
                                            for (NewStockDetail stockMain : newStockMain.newStockList) {
                                                if (stock.stockCode.equals(stockMain.stockCode)) {
                                                    stock.stockName = stockMain.stockName;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }
            }
        }
    }

    /**
     * In trade-book mode this routes to trading with type 1 and the stock instead of opening this
     * screen. Otherwise it opens this screen only while a trade session for the broker is alive,
     * else it starts that broker's login screen.
     */
    public static void intentMe(Context context, ItemBaseInfo stock, boolean isOpenOrder) {
        if (BaseApplication.isTradeBook()) {
            BaseRouteService.goToTradeByType(context, 1,"",stock);
        } else {
            String tagBroker = context.getResources().getString(R.string.broker_key);
            boolean tradeAlive = BaseTradeAgent.isTradeAlive(tagBroker);
            if (tradeAlive) {
                context.startActivity(new Intent(context, AYERS_EipoMainActivity.class));
            } else {
                BaseTradeAgent.getLoginTradeActivity(tagBroker, context, false, "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a tab only switches the page; onPageSelected then recolours the tabs and moves
        // the indicator.
        if (id == R.id.tv_public_subscribe) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {
            vp.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success result from the confirm screen reloads the user's list, so a new
        // subscription shows up; other results leave it as is.
        if (resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS){
            execMySubscribe();
        }
    }

    /**
     * Runs on the main thread, as the AsyncTask started by execMySubscribe requires, whenever an
     * UpdateMySubscribeEvent is posted to this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMySubscribeEvent event) {
        execMySubscribe();
    }

}
