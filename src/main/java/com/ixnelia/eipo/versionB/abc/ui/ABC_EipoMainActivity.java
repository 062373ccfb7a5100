/*
 * Drives a two-page new-stock subscription screen. A ViewPager holds an open-subscription list and
 * a my-subscription list, and each is a pull-to-refresh list backed by a broker-specific adapter.
 * Each list loads through an AsyncTask that fetches its records, and stock names when needed, on a
 * pool thread. On the main thread it then either reuses the cached stock-info map in
 * ABC_DataGlobal or asks EipoCommDataService for that map through a callback. Both paths fill
 * names into the records, publish the response to ABC_DataGlobal and hand the list to the adapter;
 * a pull-down, a finished cancel or an UpdateMySubscribeEvent reloads the matching list.
 */
package com.ixnelia.eipo.versionB.abc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import com.ixnelia.eipo.versionB.abc.adapters.ABC_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.abc.adapters.ABC_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.abc.service.ABC_DataGlobal;
import com.ixnelia.eipo.versionB.abc.service.ABC_EipoDataService;
import com.ixnelia.eipo.versionB.abc.utils.ABC_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.abc.utils.ABC_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.fennoto.eipo.ipo2.MySubscribeStockRecord;
import com.fennoto.eipo.ipo2.MySubscribeStockResponse;
import com.fennoto.eipo.ipo2.NewStockRecord;
import com.fennoto.eipo.ipo2.NewStockResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the state that the two load paths share: the latest responses, the adapters and the
 * selected page index. These are read and written on the main thread, while ABC_DataGlobal's name
 * caches are also written from background threads.
 */
public class ABC_EipoMainActivity extends ABC_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "DEMO_EipoMainActivity";

    //modules
    private TextView mTvStatusBar;

    //others
    private EipoTabIndicatorUtil mTabIndicator; //顶部tab
    private LayoutInflater mLayoutInflater;
    private ABC_OpenSubscribeViewAdapter mAdapterOS; //公开认购
    private ABC_MySubscribeViewAdapter mAdapterMS; //我的认购
    private boolean isBuy;

    //services..
    private ABC_EipoDataService mDataService = ABC_EipoDataService.getInstance();
    /**
     * Holds the last open-subscription response with a non-null result. It is set in onPostExecute
     * before the fill step reads it, and later published to ABC_DataGlobal.newStockMain.
     */
    private NewStockResponse newStockMain;
    /**
     * Set only when the my-subscription result is "1". Both fillStockNameMySub and the
     * my-subscription callback iterate its list, so it must be set before either of them runs.
     */
    private MySubscribeStockResponse mySubscribeStockMain; //公开和我的认购

    //Views
    private View mOpenSubscribeContainer; //包含公开认购的布局
    private TextView tvOpenSubscribeTab; //新股公开认购tab
    private TextView tvMySubscribeTab; //我的认购tab
    private ViewPager vp;//主页面内容
    private ViewPagerAdapter mViewPagerAdpter;
    private ArrayList<View> mViewPageMainViews;
    private View mMySubscribeContainer; //包含我的认购的布局
    private PullToRefreshListView mPullToRefreshListViewOS;//listview
    private PullToRefreshListView mPullToRefreshListViewMS;
    /**
     * Index of the last selected page (0 is open, 1 is mine). onPageScrolled uses it, not the page
     * being scrolled, to pick which tab the indicator offset is measured from.
     */
    private int mPosition = 0;//tab的位置

    //listener
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;

    // 标志是否需要显示空提示（特殊券商需求处理）
    private boolean isNeedEmptyOsTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_eipo_activity_main);
        // Views and adapters must exist before initData runs, because the request callbacks end
        // refreshes and feed the adapters.
        initView();
        initData();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard avoids EventBus's exception on registering a subscriber that
            // is already registered; onDestroy removes the registration again.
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置ui视图
     */
    private void initView() {
        //状态栏颜色
        setStatusBarDrawable();
        //标题
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        //内容
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //viewPager内容
        setViews();
        // initList must run before setViewPagerAdapter, which adds the two containers it inflates
        // as the pager's pages.
        initList();
        setViewPagerAdapter();
        //添加点击事件
        setListeners();
    }

    /**
     * 添加监听器
     */
    private void setListeners() {
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When this broker shows an empty placeholder row and there is no data, the tapped
                // row is not a stock, so the click is ignored.
                if (isNeedEmptyOsTips && mAdapterOS.isDatasEmpty()) {
                    return;
                }
                // Positions reported by the pull-to-refresh list are one above the adapter index
                // here, so row i maps to adapter item i - 1.
                final NewStockRecord item = (NewStockRecord) mAdapterOS.getItem(i - 1);

                String display = "";
                // The display label prefers the name from the cached stock-info map and falls back
                // to the record's own name. Either way the code gets a ".HK" suffix, so name N
                // with code 1234 gives "N(1234.HK)".
                if (ABC_DataGlobal.jybNewStockInfos != null
                        && ABC_DataGlobal.jybNewStockInfos.size() != 0
                        && ABC_DataGlobal.jybNewStockInfos.get(item.stockCode) != null) {
                    display = ABC_DataGlobal.jybNewStockInfos.get(item.stockCode).stockName
                            + "(" + item.stockCode + ".HK)";
                } else {
                    display = item.stockName + "(" + item.stockCode + ".HK)";
                }
                // For broker key "evg", StockCodeUtil zero-fills the code before the "E" prefix is
                // added. Other brokers pass "E" plus the raw code.
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    EipoRouteUtils.startNewStockDetailsActivity(context, "E" + StockCodeUtil.fillStockCodeByZero(item.stockCode), display);
                } else {
                    EipoRouteUtils.startNewStockDetailsActivity(context, "E" + item.stockCode, display);
                }
            }
        });
        //公开认购
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> newStockInfoMap) {
                // The refresh indicator is stopped whatever the result code is.
                mPullToRefreshListViewOS.onRefreshComplete();
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    // On success the fetched map replaces the cache, so the other list's next load
                    // finds it non-empty and skips its own fetch.
                    ABC_DataGlobal.jybNewStockInfos = newStockInfoMap;
                    //填充股票名字
                    fillStockNameAndPriceOpenSub(newStockInfoMap);
                    ABC_DataGlobal.newStockMain = newStockMain;
                }
                // The adapter is fed from newStockMain even when the fetch failed, so the list
                // still shows the records, just with the names and prices they arrived with.
                if (isNeedEmptyOsTips) {
                    if (newStockMain.newStockInfoList.size() > 0) {
                        mAdapterOS.setData(newStockMain.newStockInfoList);
                    } else {
                        mAdapterOS.setDataEmpty();
                    }
                } else {
                    mAdapterOS.setData(newStockMain.newStockInfoList);
                }
            }
        };
        //我的认购
        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> newStockInfoMap) {
                // Ends the my-subscription refresh before looking at the result code.
                mPullToRefreshListViewMS.onRefreshComplete();
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    ABC_DataGlobal.jybNewStockInfos = newStockInfoMap;
                    //填充股票名字
                    fillStockNameMySub(newStockInfoMap);
                    ABC_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                // As on the open-subscription side, the list is shown on failure too; here
                // notifyDataSetChanged follows setData.
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockInfoList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    /**
     * 设置状态栏高度
     */
    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from the base activity. When it is set, the placeholder view is sized
        // to the status bar height so the content starts below it; otherwise the placeholder is
        // hidden.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ViewPager的adapter
     */
    private void setViewPagerAdapter() {
        mViewPageMainViews = new ArrayList<>();
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);
        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        //前一页后一页的切换
        mIvTabIndicator.post(new Runnable() {
            public void run() {
                // Posting defers this until the indicator has been laid out, so getOffset measures
                // real view positions. Until it runs, mTabIndicator is null and no page listener
                // is attached.
                mTabIndicator = new EipoTabIndicatorUtil(ABC_EipoMainActivity.this, mIvTabIndicator, EipoTabIndicatorUtil.getOffset(
                        tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        // mPosition is the last selected page, so the indicator slides away from
                        // that tab by the scroll fraction arg1, which runs from 0 to 1.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, arg1, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, arg1, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                        }
                    }

                    public void onPageSelected(int arg0) {
                        // Stores the page before the switch, so later onPageScrolled calls measure
                        // from the new tab. The selected tab gets the highlight color and the
                        // indicator snaps to it with a zero fraction.
                        mPosition = arg0;
                        switch (arg0) {
                            case 0:
                                // 公开认购tab
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#666666"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                // 我的认购tab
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

    /**
     * 加载公开认购和我的认购的ListView
     */
    private void initList() {
        //公开认购
        String openSubscribeListLayout = EipoConfig.currentBrokerKey.toLowerCase()
                + "_eipo_open_subscribe_list";
        // The layout name comes from the lower-cased broker key, so key "ABC" gives
        // "abc_eipo_open_subscribe_list"; if no such layout resource exists, the default layout is
        // used. Either layout must contain lv_eipo_new_stock_list for the lookup below.
        if (ResHelper.isResExist(context, openSubscribeListLayout, "layout")) {
            int resid = ResHelper.getRes(context, openSubscribeListLayout, "layout");
            mOpenSubscribeContainer = mLayoutInflater.inflate(resid, null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.abc_eipo_open_subscribe_list, null);
        }
        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // The adapter class also depends on the broker key and is chosen by the factory.
        mAdapterOS = ABC_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(
                EipoConfig.currentBrokerKey, this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);
        //我的认购
        String mySubscribeListLayout = EipoConfig.currentBrokerKey.toLowerCase()
                + "_eipo_my_subscribe_list";
        // Uses the same per-broker layout lookup for my subscriptions; the chosen layout must
        // contain lv_eipo_my_subscribe.
        if (ResHelper.isResExist(context, mySubscribeListLayout, "layout")) {
            int resid = ResHelper.getRes(context, mySubscribeListLayout, "layout");
            mMySubscribeContainer = mLayoutInflater.inflate(resid, null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.abc_eipo_my_subscribe_list, null);
        }
        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        mAdapterMS = ABC_MySubscribeAdapterFactory.getMySubscribeAdapter(
                EipoConfig.currentBrokerKey, this, mLayoutInflater);
        // After the adapter finishes a cancel, the my-subscription list is reloaded so the
        // cancelled entry's new state shows.
        ABC_MySubscribeViewAdapter.CancelListener cl = new ABC_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                execMySubscribe();
            }
        };
        mAdapterMS.setCancelListener(cl);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);
        int dividerColor = context.getResources().getColor(R.color.jyb_base_color_e5e5);
        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(dividerColor));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(dividerColor));
        //公开认购的下拉刷新
        mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // A pull-down reruns the full load. Each branch of that load's onPostExecute, or the
            // stock-info callback it starts, ends the refresh.
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execOpenSubscribe();
            }
        });
        //我的认购的下拉刷新
        mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execMySubscribe();
            }
        });
    }

    /**
     * 请求页面上需要的数据
     */
    private void initData() {
        // Retries the singleton lookup if the field initializer left the field null.
        if (mDataService == null) {
            mDataService = ABC_EipoDataService.getInstance();
        }
        // Must run before the first load, because that load reads isNeedEmptyOsTips when it fills
        // the adapter.
        getEmptyTipControl();
        // Cleared before either request starts, because both requests read and write these shared
        // caches.
        ABC_DataGlobal.clear();
        execOpenSubscribe();//公开认购
        // The my-subscription request starts 500 ms after the open one, on the main looper. If the
        // open load has filled jybNewStockInfos by the time this one finishes, this one reuses
        // that map instead of fetching it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500);

    }

    //是否显示空内容定制提示
    private void getEmptyTipControl() {
        String[] needEmptyOsTipLists = getResources().getStringArray(R.array.need_empty_tip_open_subscribe_broker);
        // Reset first, so a rerun for a broker that does not match turns the flag off.
        isNeedEmptyOsTips = false;
        // Only the first array entry is compared, against the lower-cased broker key. Entries
        // {"abc", "xyz"} with key "ABC" enable the tips, but key "XYZ" does not.
        if (needEmptyOsTipLists.length > 0 && needEmptyOsTipLists[0].equals(EipoConfig.currentBrokerKey.toLowerCase())) {
            isNeedEmptyOsTips = true;
        }
    }

    /**
     * 公开认购的请求
     */
    @SuppressLint("StaticFieldLeak")
    private void execOpenSubscribe() {
        // Runs on THREAD_POOL_EXECUTOR rather than AsyncTask's default serial executor, so this
        // task and the my-subscription task can overlap.
        new AsyncTask<Void, Void, NewStockResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockResponse doInBackground(Void... params) {
                // Kept local here and stored in the field on the main thread in onPostExecute,
                // because the fill and adapter steps read the field.
                NewStockResponse response = mDataService.getIpoListInfo();
                // Stock names are queried only when ABC_DataGlobal reports that the code list
                // needs them. The result is stored in the shared name cache from this background
                // thread.
                if (response != null && response.newStockInfoList != null) {
                    ArrayList<String> stockCodeList = response.getStockCodeList();
                    //刷新股票名称
                    if (ABC_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)) {
                        ABC_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(
                                stockCodeList, ABC_EipoMainActivity.this);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(NewStockResponse mainResult) {
                super.onPostExecute(mainResult);
                // A null response or a null result code ends the refresh and leaves the previous
                // newStockMain and list unchanged.
                if (null == mainResult || null == mainResult.result) {
                    mPullToRefreshListViewOS.onRefreshComplete();
                    return;
                }
                newStockMain = mainResult;
                // Result "1" marks success. With an empty stock-info cache, the map is fetched and
                // the callback finishes the work; otherwise the cached map is used right here with
                // the same steps.
                if (mainResult.result.equals("1")) {
                    //刷新股票价格股票名称
                    if (ABC_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(ABC_EipoMainActivity.this, JybStockInfoOpenSubListenr);
                    } else {
                        mPullToRefreshListViewOS.onRefreshComplete();
                        fillStockNameAndPriceOpenSub(ABC_DataGlobal.jybNewStockInfos);
                        ABC_DataGlobal.newStockMain = newStockMain;
                        // With empty tips enabled, an empty list switches the adapter to its empty
                        // state instead of setting an empty list.
                        if (isNeedEmptyOsTips) {
                            if (newStockMain.newStockInfoList.size() > 0) {
                                mAdapterOS.setData(newStockMain.newStockInfoList);
                            } else {
                                mAdapterOS.setDataEmpty();
                            }
                        } else {
                            mAdapterOS.setData(newStockMain.newStockInfoList);
                        }
                    }
                }
                //当前提示界面
                else {
                    mPullToRefreshListViewOS.onRefreshComplete();
                    // The error toast shows only while the open-subscription page is current, so a
                    // failure behind the other tab stays silent.
                    if (vp.getCurrentItem() == 0) {
                        Toast.makeText(ABC_EipoMainActivity.this, mainResult.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 填充公开认购的股票名称和价格
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        // Records are changed in place, so newStockMain must already hold the response. Each
        // record's name comes first from the given map, keyed by the zero-filled code for broker
        // "evg", then from the name cache unless that cache holds the unknown-stock string;
        // otherwise the record keeps its own name.
        for (NewStockRecord newStock : newStockMain.newStockInfoList) { // 填充股票名字
            EipoJYBNewStockInfo jybInfo = jybNewStockInfos.get(TextUtils.equals(AccountUtils.getBrokerKey(), "evg")
                    ? StockCodeUtil.fillStockCodeByZero(newStock.stockCode) : newStock.stockCode);
            if (jybInfo != null) {
                newStock.stockName = jybInfo.stockName;
            } else if (ABC_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode) != null
                    && !ABC_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode).getName().
                            equals(getString(R.string.hunds_eipo_unknow_stock))) {
                newStock.stockName = ABC_DataGlobal.jybStockNameInfosNewStock.get(newStock.stockCode).getName();
            }
            //填充价格
            if (newStock.issuedPrice == null || newStock.issuedPrice.equals("")) {
                EipoJYBNewStockInfo jybNewStockInfo;
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    jybNewStockInfo = jybNewStockInfos.get(StockCodeUtil.fillStockCodeByZero(newStock.stockCode));
                } else {
                    jybNewStockInfo = jybNewStockInfos.get(newStock.stockCode);
                }
                if (jybNewStockInfo != null) {
                    newStock.issuedPrice = jybNewStockInfo.stockPrice;
                }
            }

        }
    }


    /**
     * 拉取数据
     */
    private void execMySubscribe() {
        // Same shape as the open-subscription load, but the response is kept only when its result
        // is "1". A null response or any other result just ends the refresh.
        new AsyncTask<Void, Void, MySubscribeStockResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MySubscribeStockResponse doInBackground(Void... params) {
                MySubscribeStockResponse response = mDataService.getEIPOMySubscribeStockMain();
                // Uses its own name cache, jybStockNameInfosMySubscribe, which is checked and
                // filled the same way as the open-subscription cache.
                if (response != null && response.mySubscribeStockInfoList != null) {
                    ArrayList<String> stockCodeList = response.getStockCodeList();
                    //刷新股票名称
                    if (ABC_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)) {
                        ABC_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(
                                stockCodeList, ABC_EipoMainActivity.this);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(MySubscribeStockResponse mainResult) {
                super.onPostExecute(mainResult);
                if (null != mainResult) {
                    // Comparing on the literal makes a null result count as a failure.
                    if ("1".equals(mainResult.result)) {
                        mySubscribeStockMain = mainResult;
                        //刷新股票价格股票名称
                        if (ABC_DataGlobal.jybNewStockInfos.size() == 0) {
                            EipoCommDataService.getInstance().getNewStockHomePage(ABC_EipoMainActivity.this, JybStockInfoMySubListenr);
                        } else {
                            mPullToRefreshListViewMS.onRefreshComplete();
                            fillStockNameMySub(ABC_DataGlobal.jybNewStockInfos);
                            ABC_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                            mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockInfoList);
                            mAdapterMS.notifyDataSetChanged();
                        }
                    }
                    //当前提示界面
                    else {
                        mPullToRefreshListViewMS.onRefreshComplete();
                        // The error toast shows only while page 1 is current.
                        if (vp.getCurrentItem() == 1) {
                            Toast.makeText(ABC_EipoMainActivity.this, mainResult.errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    mPullToRefreshListViewMS.onRefreshComplete();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 填充我的认购的股票名称
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos) {
        // Fills stock_name in place for each record of mySubscribeStockMain. For broker "evg",
        // lookups use the zero-filled code and take whatever name is found. For other brokers, a
        // found entry whose name is empty or the unknown-stock string leaves the record's name as
        // it is. Without a stock-info entry, the my-subscription name cache is tried under the
        // same rules.
        for (MySubscribeStockRecord newStock : mySubscribeStockMain.mySubscribeStockInfoList) {
            EipoJYBNewStockInfo jybNewStockInfo;
            if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                String stockCode = StockCodeUtil.fillStockCodeByZero(newStock.stockCode);
                jybNewStockInfo = jybNewStockInfos.get(stockCode);
            } else {
                jybNewStockInfo = jybNewStockInfos.get(newStock.stockCode);
            }
            if (jybNewStockInfo != null) {
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    newStock.stock_name = jybNewStockInfos.get(
                            StockCodeUtil.fillStockCodeByZero(newStock.stockCode)).stockName;
                } else {
                    if (TextUtils.isEmpty(jybNewStockInfos.get(newStock.stockCode).stockName) ||
                            jybNewStockInfos.get(newStock.stockCode).stockName
                                    .equals(getString(R.string.css_eipo_unknow_stock))) {
                        // This stock keeps its own name; the later ones are still named.
                        continue;
                    }
                    newStock.stock_name = jybNewStockInfos.get(newStock.stockCode).stockName;
                }
            } else {
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    String stockcode = StockCodeUtil.fillStockCodeByZero(newStock.stockCode);
                    if (ABC_DataGlobal.jybStockNameInfosMySubscribe.get(stockcode) != null) {
                        newStock.stock_name =
                                ABC_DataGlobal.jybStockNameInfosMySubscribe.get(stockcode).getName();
                    }
                } else {
                    if (ABC_DataGlobal.jybStockNameInfosMySubscribe.get(newStock.stockCode) != null) {
                        if (TextUtils.isEmpty(ABC_DataGlobal.jybStockNameInfosMySubscribe.get(newStock.stockCode).getName()) ||
                                ABC_DataGlobal.jybStockNameInfosMySubscribe.get(newStock.stockCode).getName()
                                        .equals(getString(R.string.css_eipo_unknow_stock))) {
                            // As above: only this stock keeps its own name.
                            continue;
                        }
                        newStock.stock_name = ABC_DataGlobal.jybStockNameInfosMySubscribe.get(newStock.stockCode).getName();
                    }
                }
            }
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; onPageSelected then updates the colors, mPosition and the
        // indicator.
        int id = v.getId();
        if (id == R.id.tv_public_subscribe) { //公开认购tab
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) { //我的认购tab
            vp.setCurrentItem(1);
        }
    }


    //收到更新我的认购事件时重新拉取
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMySubscribeEvent event) {
        // The MAIN thread mode delivers this on the UI thread, where AsyncTask expects to be
        // started, and the reload goes through the same success and failure handling as a
        // pull-down.
        execMySubscribe();
    }
}
