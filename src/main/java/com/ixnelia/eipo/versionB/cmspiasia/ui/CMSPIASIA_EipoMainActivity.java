/*
 * Shows two swipeable pages: a pull-to-refresh list of new stocks open for subscription and a list
 * of the user's own subscriptions. onCreate builds the views and then initData, which clears the
 * shared CMSPIASIA_DataGlobal cache, loads the open list and loads the own list 500 ms later. Each
 * load fetches its list and stock names on a worker thread. Back on the main thread it either
 * fills names from the cached quote map at once, or first requests that map through
 * getNewStockHomePage and lets a listener finish the fill. Both loads read and write the same
 * static cache; pull-to-refresh, a finished cancel in the adapter, or an UpdateMySubscribeEvent
 * reloads a list.
 */
package com.ixnelia.eipo.versionB.cmspiasia.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.trade.bean.legacy.LegacySubscribeStockResult;
import com.fennoto.trade.bean.legacy.LegacyEipoDetailResult;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.trade.bean.legacy.LegacyNewStockListResult;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that both tab labels can switch pages through the single
 * onClick below.
 */
public class CMSPIASIA_EipoMainActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CMSPIASIA_EipoMainActivity";
    private TextView mTvStatusBar;
    private PullToRefreshListView mPullToRefreshListViewOS;
    private PullToRefreshListView mPullToRefreshListViewMS;
    private CMSPIASIA_OpenSubscribeViewAdapter mAdapterOS;
    private CMSPIASIA_MySubscribeViewAdapter mAdapterMS;
    private EipoTabIndicatorUtil mTabIndicator;
    private ViewPagerAdapter mViewPagerAdpter;
    /**
     * Taken from the singleton when the field is initialised; initData fetches the instance again
     * if it is still null.
     */
    private CMSPIASIA_EipoDataService mDataService = CMSPIASIA_EipoDataService.getInstance();
    /**
     * Last open-list result whose result field was "1". It is set only in execOpenSubscribe's
     * onPostExecute and is later read by the quote listener and by fillStockNameAndPriceOpenSub.
     */
    private LegacyNewStockListResult newStockMain;
    /**
     * Index of the last selected page, set in onPageSelected. onPageScrolled switches on this
     * value rather than on the position it is given.
     */
    private int mPosition = 0;
    private boolean isBuy;
    private ArrayList<View> mViewPageMainViews;
    private View mOpenSubscribeContainer, mMySubscribeContainer;
    /**
     * Last own-subscription result whose result field was "1"; it is read by the own-list quote
     * listener and by fillStockNameMySub.
     */
    private LegacySubscribeStockResult mySubscribeStockMain;
    /**
     * Callbacks passed to getNewStockHomePage when the quote map is still empty; they finish the
     * own list and the open list respectively.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
    private TextView tvOpenSubscribeTab, tvMySubscribeTab;
    private ViewPager vp;
    private LayoutInflater mLayoutInflater;
    /**
     * True only when the first entry of the broker array matches the current broker key; see
     * getEmptyTipControl.
     */
    private boolean isNeedEmptyOsTips = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_activity_main);
        initView();
        initData();
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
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
        // Unregistering here stops event delivery to a destroyed activity; the check avoids the
        // exception unregister raises for an unknown subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The call order matters: setViewPagerAdapter adds the containers that initList inflates, and
     * setListeners attaches to the list views that initList finds.
     */
    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);

        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();
    }

    private void setListeners() {
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);

        // Taps on the own-subscription list do nothing; the rows are handled inside the adapter,
        // for example its cancel callback.
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With empty tips on and no data, the only row is the empty placeholder, so there
                // is no stock to open.
                if (isNeedEmptyOsTips && mAdapterOS.isDatasEmpty()) {
                    return;
                }
                // The pull-to-refresh list puts a header row ahead of the adapter rows, so a
                // tapped position of 1 is adapter item 0.
                NewStockItem item = (NewStockItem) mAdapterOS.getItem(position - 1);
                String stockName = "";
                // A name from the cached quote map wins over the item's own name, and either gets
                // the code and ".HK" appended, e.g. code 01234 gives "Name(01234.HK)".
                if (CMSPIASIA_DataGlobal.jybNewStockInfos != null && CMSPIASIA_DataGlobal.jybNewStockInfos.size() != 0 && CMSPIASIA_DataGlobal.jybNewStockInfos.get(item.stockCode) != null) {
                    stockName = CMSPIASIA_DataGlobal.jybNewStockInfos.get(item.stockCode).stockName + "(" + item.stockCode + ".HK)";
                } else {
                    stockName = item.stockName + "(" + item.stockCode + ".HK)";
                }
                // The detail screen gets the market-filled code with an "E" prefix, while the
                // title uses the raw code.
                String stockCode = "E" + StockCodeHelper.fillStockCodeOfMarket(item.stockCode, "HKG");
                EipoRouteUtils.startNewStockDetailsActivity(context, stockCode, stockName);

            }
        });
        // Runs after the quote map request. On success it caches the map and fills names and
        // prices before publishing newStockMain. The adapter is fed in every case, so on failure
        // the list still shows, only without quote data.
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int result, HashMap<String, EipoJYBNewStockInfo> mDataMap) {
                mPullToRefreshListViewOS.onRefreshComplete();
                if (result == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    CMSPIASIA_DataGlobal.jybNewStockInfos = mDataMap;
                    fillStockNameAndPriceOpenSub(mDataMap);
                    CMSPIASIA_DataGlobal.newStockMain = newStockMain;
                }
                // With empty tips on, an empty list shows the adapter's placeholder; otherwise an
                // empty list is passed to setData as is.
                if (isNeedEmptyOsTips) {
                    if (newStockMain.newStockList.size() > 0) {
                        mAdapterOS.setData(newStockMain.newStockList);
                    } else {
                        mAdapterOS.setDataEmpty();
                    }
                } else {
                    mAdapterOS.setData(newStockMain.newStockList);
                }
            }
        };
        // Same flow as the open-list listener. On failure the own list is still set without the
        // quote-derived names, and the adapter is told its data changed.
        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int result, HashMap<String, EipoJYBNewStockInfo> mDataMap) {
                mPullToRefreshListViewMS.onRefreshComplete();
                if (result == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    CMSPIASIA_DataGlobal.jybNewStockInfos = mDataMap;
                    fillStockNameMySub(mDataMap);
                    CMSPIASIA_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                mAdapterMS.notifyDataSetChanged();
            }
        };


    }


    /**
     * When mTranslucent is set, the spacer view takes the status bar's height so content starts
     * below it; otherwise the spacer is removed from layout.
     */
    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Page 0 is the open list and page 1 the own list. onClick, onPageSelected and the toasts in
     * both loads rely on this order.
     */
    private void setViewPagerAdapter() {

        mViewPageMainViews = new ArrayList<View>();

        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);

        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        // The indicator needs its measured size, so it is set up after layout
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                // The page-change listener is added inside the same posted runnable, so
                // mTabIndicator is never null when its callbacks run.
                mTabIndicator = new EipoTabIndicatorUtil(CMSPIASIA_EipoMainActivity.this, mIvTabIndicator,
                        EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float v, int i1) {
                        // Drags are drawn relative to the tab of the last selected page, so the
                        // offset fraction v moves the indicator away from that tab.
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
                    public void onPageSelected(int position) {
                        mPosition = position;

                        // The selected tab's text becomes "#308fff" and the other "#666666". The
                        // indicator snaps to the selected tab with a zero offset.
                        switch (position) {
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


    /**
     * A broker-specific layout is used when a layout resource named after the lowercased broker
     * key exists, e.g. key "ABC" looks up "abc_eipo_open_subscribe_list". Otherwise the default
     * layout is used. Either layout must contain lv_eipo_new_stock_list, since the cast below
     * follows.
     */
    private void initList() {
        String file_name_os = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        if (ResHelper.isResExist(context, file_name_os, "layout")) {
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, file_name_os, "layout"), null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.cmspiasia_eipo_open_subscribe_list, null);
        }
        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // The adapter class is chosen from the broker key by the factory, so list rows can differ
        // per broker.
        mAdapterOS = CMSPIASIA_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        // Same lookup for the own-subscription page, e.g. "abc_eipo_my_subscribe_list"; the layout
        // must contain lv_eipo_my_subscribe.
        String file_name_ms = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        if (ResHelper.isResExist(context, file_name_ms, "layout")) {
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, file_name_ms, "layout"), null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.cmspiasia_eipo_my_subscribe_list, null);
        }
        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        mAdapterMS = CMSPIASIA_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        // When the adapter reports that a cancel has finished, the own list is fetched again so
        // the cancelled entry's new state is shown.
        CMSPIASIA_MySubscribeViewAdapter.CancelListener listener = new CMSPIASIA_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                execMySubscribe();
            }
        };
        mAdapterMS.setCancelListener(listener);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);

        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.jyb_base_color_e5e5)));
        // A pull starts a fresh load; every exit path of the load and of its quote listener calls
        // onRefreshComplete to end the spinner.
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

    /**
     * Both loads below read and write CMSPIASIA_DataGlobal, so it is cleared first; the empty-tip
     * flag must also be set before any result reaches the open adapter.
     */
    private void initData() {
        if (mDataService == null) {
            mDataService = CMSPIASIA_EipoDataService.getInstance();
        }
        getEmptyTipControl();
        CMSPIASIA_DataGlobal.clear();
        execOpenSubscribe();
        // The own list starts 500 ms after the open list, posted through a Handler created on the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500L);
    }
    
    /**
     * 根据券商配置决定公开认购列表是否显示无数据提示
     */
    private void getEmptyTipControl() {
        // Only the first array entry is compared, and it must equal the lowercased broker key:
        // ["abc"] with key "ABC" gives true, later entries are ignored and an empty array gives
        // false.
        String[] tipBrokerArr = getResources().getStringArray(R.array.need_empty_tip_open_subscribe_broker);
        isNeedEmptyOsTips = false;
        if (tipBrokerArr.length > 0 && tipBrokerArr[0].equals(EipoConfig.currentBrokerKey.toLowerCase())) {
            isNeedEmptyOsTips = true;
        }
    }

    /**
     * 获取公开认购列表
     */
    private void execOpenSubscribe() {
        // Loads the open list on the thread pool; stock names are only re-queried when the cached
        // codes need updating.
        new BaseAsyncTask<Void, Void, LegacyNewStockListResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected LegacyNewStockListResult doInBackground(Void... params) {
                // This runs on a worker thread and only returns the result. onPostExecute stores it
                // in the field on success, where the quote callback then reads it.
                LegacyNewStockListResult stockMain = mDataService.getIpoListInfo();
                // 查询股票名称
                if (stockMain != null&&stockMain.newStockList != null) {
                    ArrayList<String> stockCodeList = stockMain.getStockCodeList();
                    // The name cache is replaced only when DataGlobal reports the code list needs
                    // an update; this assignment runs on the worker thread.
                    if (CMSPIASIA_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)) {
                        CMSPIASIA_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeList, CMSPIASIA_EipoMainActivity.this);
                    }
                }
                return stockMain;
            }

            @Override
            protected void onPostExecute(LegacyNewStockListResult mainData) {
                super.onPostExecute(mainData);
                // The detail list is requested on every finished open-list load, before the result
                // is checked and even when it failed.
                execStockDetailList();

                if (mainData != null && mainData.result != null) {
                    if (mainData.result.equals("1")) {
                        newStockMain = mainData;
                        // An empty quote map means it has to be fetched first, and
                        // JybStockInfoOpenSubListenr finishes the list. Otherwise the cached map
                        // is applied right here, along the same steps as the listener's success
                        // path.
                        if (CMSPIASIA_DataGlobal.jybNewStockInfos.size() == 0) {
                            EipoCommDataService.getInstance().getNewStockHomePage(CMSPIASIA_EipoMainActivity.this, JybStockInfoOpenSubListenr);

                        } else {
                            mPullToRefreshListViewOS.onRefreshComplete();
                            fillStockNameAndPriceOpenSub(CMSPIASIA_DataGlobal.jybNewStockInfos);
                            CMSPIASIA_DataGlobal.newStockMain = newStockMain;
                            if (isNeedEmptyOsTips) {
                                if (newStockMain.newStockList.size() > 0) {
                                    mAdapterOS.setData(newStockMain.newStockList);
                                } else {
                                    mAdapterOS.setDataEmpty();
                                }
                            } else {
                                mAdapterOS.setData(newStockMain.newStockList);
                            }
                        }
                    } else {
                        // A non-"1" result leaves the list unchanged; the error text is only
                        // toasted while the open page is showing.
                        mPullToRefreshListViewOS.onRefreshComplete();
                        if (vp.getCurrentItem() == 0) {
                            Toast.makeText(CMSPIASIA_EipoMainActivity.this, mainData.errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A null result, or one without a result field, just ends the refresh without
                    // touching the list or telling the user.
                    mPullToRefreshListViewOS.onRefreshComplete();

                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 填充认购列表的名称和发行价
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> newStockInfos) {
        // Edits the items of newStockMain in place. The name comes first from the quote map, then
        // from the name cache unless that name is the unknown-stock string; otherwise the item
        // keeps its own name.
        for (NewStockItem item : newStockMain.newStockList) {

            //填充名称
            EipoJYBNewStockInfo jybNewStockInfo = newStockInfos.get(item.stockCode);
            if (jybNewStockInfo != null) {
                item.stockName = jybNewStockInfo.stockName;
            } else if (CMSPIASIA_DataGlobal.jybStockNameInfosNewStock.get(item.stockCode) != null && !CMSPIASIA_DataGlobal.jybStockNameInfosNewStock.get(item.stockCode).getName().equals(getString(R.string.cmspiasia_eipo_unknow_stock))) {
                item.stockName = CMSPIASIA_DataGlobal.jybStockNameInfosNewStock.get(item.stockCode).getName();
            }
            // 如果发行价不为空则不处理
            if (item.offerPrice != null && !item.offerPrice.equals("") && NumberUtil.getDouble(item.offerPrice, 0) != 0) {
                continue;
            }
            // 如果行情数据有现价，则使用现价
            jybNewStockInfo = newStockInfos.get(item.stockCode);
            if (jybNewStockInfo != null) {
                item.offerPrice = jybNewStockInfo.stockPrice;
            }
        }

    }

    /**
     * 获取我的认购列表
     */
    private void execMySubscribe() {
        // Same shape as execOpenSubscribe, but for the own list, with its own name cache and the
        // page-1 toast.
        new BaseAsyncTask<Void, Void, LegacySubscribeStockResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected LegacySubscribeStockResult doInBackground(Void... params) {
                LegacySubscribeStockResult stockMain = mDataService.getMyIpoListInfo();
                // 查询股票名称
                if (stockMain != null&&stockMain.mySubscribeStockList != null) {
                    ArrayList<String> stockCodeList = stockMain.getStockCodeList();
                    // Uses a separate name cache and update check from the open list, so
                    // refreshing one list does not refresh the other's names.
                    if (CMSPIASIA_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)) {
                        CMSPIASIA_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeList, CMSPIASIA_EipoMainActivity.this);
                    }
                }
                return stockMain;
            }

            @Override
            protected void onPostExecute(LegacySubscribeStockResult mainData) {
                super.onPostExecute(mainData);
                // A null result ends the refresh and leaves the current list and data as they are.
                if (mainData == null) {
                    mPullToRefreshListViewMS.onRefreshComplete();
                    return;
                }
                // The constant comes first so a null result field counts as failure instead of
                // throwing.
                if ("1".equals(mainData.result)) {
                    mySubscribeStockMain = mainData;
                    // An empty quote map hands completion to JybStockInfoMySubListenr; otherwise
                    // the cached map fills names here and the adapter is updated directly.
                    if (CMSPIASIA_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(CMSPIASIA_EipoMainActivity.this, JybStockInfoMySubListenr);

                    } else {
                        mPullToRefreshListViewMS.onRefreshComplete();
                        fillStockNameMySub(CMSPIASIA_DataGlobal.jybNewStockInfos);
                        CMSPIASIA_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                        mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();
                    }
                } else {
                    mPullToRefreshListViewMS.onRefreshComplete();
                    // Errors are toasted only while the own page (index 1) is showing, matching
                    // the page order set in setViewPagerAdapter.
                    if (vp.getCurrentItem() == 1) {
                        Toast.makeText(CMSPIASIA_EipoMainActivity.this, mainData.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 填充我的认购列表的名称
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        // When AccountUtils reports broker key "evg", each code goes through
        // StockCodeUtil.fillStockCodeByZero before lookup in both maps; other brokers use the raw
        // code. The quote map wins, then the name cache; if neither has the code, stockName is
        // left unchanged.
        for (StockSubscribeInfo item : mySubscribeStockMain.mySubscribeStockList) {
            EipoJYBNewStockInfo jybNewStockInfo = TextUtils.equals(AccountUtils.getBrokerKey(), "evg") ?
                    jybNewStockInfos.get(StockCodeUtil.fillStockCodeByZero(item.stockCode)) : jybNewStockInfos.get(item.stockCode);
            //填充名称
            if (jybNewStockInfo != null) {
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    item.stockName = jybNewStockInfos.get(StockCodeUtil.fillStockCodeByZero(item.stockCode)).stockName;
                } else {
                    item.stockName = jybNewStockInfos.get(item.stockCode).stockName;
                }

            } else {
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    if (CMSPIASIA_DataGlobal.jybStockNameInfosMySubscribe.get(StockCodeUtil.fillStockCodeByZero(item.stockCode)) != null) {
                        item.stockName = CMSPIASIA_DataGlobal.jybStockNameInfosMySubscribe.get(StockCodeUtil.fillStockCodeByZero(item.stockCode)).getName();
                    }
                } else {
                    if (CMSPIASIA_DataGlobal.jybStockNameInfosMySubscribe.get(item.stockCode) != null) {
                        item.stockName = CMSPIASIA_DataGlobal.jybStockNameInfosMySubscribe.get(item.stockCode).getName();
                    }
                }
            }
        }
    }

    /**
     * 获取Ipo详情列表描述信息
     */
    private void execStockDetailList() {
        // Stores the detail result in CMSPIASIA_DataGlobal.newStockDetailList from the worker
        // thread; this screen does not read it itself.
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                CMSPIASIA_DataGlobal.newStockDetailList = mDataService.getIpoDetail("");
                return null;
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            protected void onPostExecute(Void mainData) {
                super.onPostExecute(mainData);
                // Afterwards the cache is never null and never holds a null inner list. Either
                // case is replaced with a fresh LegacyEipoDetailResult.
                if (CMSPIASIA_DataGlobal.newStockDetailList == null) {
                    CMSPIASIA_DataGlobal.newStockDetailList = new LegacyEipoDetailResult();
                }
                if (CMSPIASIA_DataGlobal.newStockDetailList.eipoNewStockDetailInfoList == null) {
                    CMSPIASIA_DataGlobal.newStockDetailList = new LegacyEipoDetailResult();
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 切换标签页
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the two tab ids are handled; the page change then fires onPageSelected, which
        // recolours the tabs and moves the indicator.
        int id = v.getId();
        if (id == R.id.tv_public_subscribe) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {
            vp.setCurrentItem(1);
        }
    }

    /**
     * Delivered on the main thread because execMySubscribe creates and starts an AsyncTask-style
     * task; registration in onCreate and onDestroy limits delivery to the activity's lifetime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMySubscribeEvent event) {
        execMySubscribe();
    }


}
