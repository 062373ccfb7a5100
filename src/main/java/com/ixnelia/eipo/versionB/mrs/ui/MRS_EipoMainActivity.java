/*
 * Shows a two-page ViewPager: page 0 lists open new-stock subscriptions and page 1 lists the
 * user's own subscriptions. Each list loads through an AsyncTask that fetches the list and, when
 * needed, looks up stock names in the background. Back on the main thread it keeps the result in
 * newStockMain or mySubscribeStockMain. It then fills names from the cached
 * AYERS_DataGlobal.jybNewStockInfos map, or requests that map through getNewStockHomePage with a
 * per-tab listener that fills the names and updates the adapter. onCreate builds views, adapters
 * and listeners before initData clears AYERS_DataGlobal and starts both loads; pull-to-refresh,
 * the adapter's update callback and a successful order result reload the lists.
 */
package com.ixnelia.eipo.versionB.mrs.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.NewStockListResult;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.eipo.subscription.SubscribeStockList;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
* <P> 客户端主页面</>
* <p/>
*/
public class MRS_EipoMainActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "AYERS_EipoMainActivity";

    /**
     * Singleton fetched when the field is initialised; initData fetches it again if it is still
     * null.
     */
    private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();
    private TextView tvOpenSubscribeTab, tvMySubscribeTab;
    private PullToRefreshListView mPullToRefreshListViewOS, mPullToRefreshListViewMS;
    private AYERS_OpenSubscribeViewAdapter mAdapterOS;
    private AYERS_MySubscribeViewAdapter mAdapterMS;
    private ViewPager vp;
    private ArrayList<View> mViewPageMainViews;
    private ViewPagerAdapter mViewPagerAdpter;
    /**
     * Index of the last selected page, set in onPageSelected and read in onPageScrolled to choose
     * which tab the indicator offset is measured from.
     */
    private int mPosition = 0;
    private LayoutInflater mLayoutInflater;
    private View mOpenSubscribeContainer, mMySubscribeContainer;
    private TextView mTvStatusBar;
    /**
     * Latest open-subscription result, replaced only when the result and its result code are
     * non-null. Both fill methods read it: the open-tab fill edits its entries, and the
     * my-subscriptions fill uses them as a last source of names.
     */
    private NewStockListResult newStockMain;
    /**
     * Latest my-subscriptions result, replaced whenever the background task returns a non-null
     * result, whatever its result code.
     */
    private SubscribeStockList mySubscribeStockMain;
    /**
     * Created inside a posted runnable after layout, and the page-change listener that uses it is
     * registered in that same runnable.
     */
    private EipoTabIndicatorUtil mTabIndicator;
    private boolean isBuy;

    /**
     * One callback per tab for getNewStockHomePage. Both are created in setListeners, which runs
     * from initView before initData starts any load.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr, JybStockInfoMySubListenr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id, and initView must finish
        // before initData, because the loads use the adapters and callbacks it creates.
        setContentView(R.layout.ayers_eipo_activity_main);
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
    }



    /**
     * 初始化ViewUI相关
     */
    private void initView() {
        setStatusBarDrawable();
        // tvTitle and setStatusBarDrawable come from the base activity.
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);


        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);


        // The inflater is needed by initList, both for the page layouts and for the adapter
        // factories.
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Order matters: initList builds the two page containers and adapters, setViewPagerAdapter
        // adds those containers as pages, and setListeners attaches to the list views initList
        // found.
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();


    }




    private void setListeners() {
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);
        // Rows in the my-subscriptions list have no click action.
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places a header view before the rows, so the clicked
                // position is one ahead of the adapter index; position 1 maps to item 0.
                NewStockDetail newStockDetail = (NewStockDetail) mAdapterOS.getItem(position - 1);
                String mNewTitle = "";

                // The title prefers the cached AYERS_DataGlobal name for the stock code and falls
                // back to the detail's own name. For example, code 1234 gives "Name(1234.HK)".
                if (AYERS_DataGlobal.jybNewStockInfos != null && AYERS_DataGlobal.jybNewStockInfos.size() != 0 && AYERS_DataGlobal.jybNewStockInfos.get(newStockDetail.stockCode) != null) {
                    mNewTitle = AYERS_DataGlobal.jybNewStockInfos.get(newStockDetail.stockCode).stockName + "(" + newStockDetail.stockCode + ".HK)";
                } else {
                    mNewTitle = newStockDetail.stockName + "(" + newStockDetail.stockCode + ".HK)";
                }
                // context is the activity context held by the base class.
                EipoRouteUtils.startNewStockDetailsActivity(MRS_EipoMainActivity.this.context, newStockDetail.stockCode, mNewTitle);
            }
        });

        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resCode, HashMap<String, EipoJYBNewStockInfo> jybStockList) {
                // The refresh spinner is stopped before the result code is checked, so it ends on
                // failure too.
                mPullToRefreshListViewOS.onRefreshComplete();
                // On success the map is cached globally, so later loads of either tab fill names
                // directly instead of requesting it again.
                if (resCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    AYERS_DataGlobal.jybNewStockInfos = jybStockList;
                    fillStockNameAndPriceOpenSub(jybStockList);
                    AYERS_DataGlobal.newStockMain = newStockMain;
                }
                // Runs on every result code, so on failure the adapter still shows the list as
                // loaded, without names or prices filled.
                mAdapterOS.setData(newStockMain.newStockList);
                mAdapterOS.notifyDataSetChanged();

            }
        };

        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resCode, HashMap<String, EipoJYBNewStockInfo> jybStockList) {
                // Same sequence as the open-tab callback, but fills mySubscribeStockMain and
                // publishes it to AYERS_DataGlobal.
                mPullToRefreshListViewMS.onRefreshComplete();
                if (resCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    AYERS_DataGlobal.jybNewStockInfos = jybStockList;
                    fillStockNameMySub(jybStockList);
                    AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When the base activity is translucent, the placeholder view is sized to the system
        // status bar height so content starts below it; otherwise the placeholder is removed from
        // layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * ViewPager的自定义设定
     */
    private void setViewPagerAdapter() {
        mViewPageMainViews = new ArrayList<View>();
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        // Page order is fixed: index 0 is open subscriptions and index 1 is my subscriptions.
        // onClick, onPageSelected and the tab-visibility checks before the error toasts all rely
        // on these indexes.
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);
        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        // Posting waits until the indicator and tab views have been laid out, so the offsets
        // computed from them use real sizes. Page-change events before this runnable runs are not
        // tracked.
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                mTabIndicator = new EipoTabIndicatorUtil(MRS_EipoMainActivity.this, mIvTabIndicator,
                        EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mPosition = position;
                        switch (position) {
                            case 0:
                                // The selected tab gets the first colour and the other tab the
                                // second; case 1 swaps them.
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#666666"));
                                // A scroll fraction of 0 places the indicator on the tab of the
                                // newly selected page.
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator.getOffset(tvOpenSubscribeTab));

                                break;
                            case 1:
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#666666"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator.getOffset(tvMySubscribeTab));

                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        // Passes the in-page scroll fraction arg1 to offSet, together with the
                        // offset of the tab for the last selected page in mPosition, so the
                        // indicator moves during a swipe.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, arg1, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, arg1, mTabIndicator.getOffset(tvMySubscribeTab));

                                break;
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
            }
        });
    }

    /**
     * 初期化ListView
     */
    private void initList() {
        // The layout name is the broker key in lower case plus a fixed suffix; key "MRS" gives
        // "mrs_eipo_open_subscribe_list". If no layout has that name, the default layout is used.
        // Either layout must contain lv_eipo_new_stock_list.
        String jyb_ayers_eipo_open_subscribe = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        if (ResHelper.isResExist(this.context, jyb_ayers_eipo_open_subscribe, "layout")) {
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(this.context, jyb_ayers_eipo_open_subscribe, "layout"), null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.mrs_eipo_open_subscribe_list, null);
        }
        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        //公开认购的适配器
        mAdapterOS = AYERS_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        /***************** 我的认购 *******************/
        String jyb_ayers_eipo_my_subscribe = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        // Same lookup for the my-subscriptions page; either layout must contain
        // lv_eipo_my_subscribe.
        if (ResHelper.isResExist(this.context, jyb_ayers_eipo_my_subscribe, "layout")) {
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, jyb_ayers_eipo_my_subscribe, "layout"), null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.ayers_eipo_my_subscribe_list, null);
        }

        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        //我的认购的适配器

        mAdapterMS = AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);

        //我的认购数据更新后进行的刷新
        AYERS_MySubscribeViewAdapter.UpdateListener mUpdateListener = new AYERS_MySubscribeViewAdapter.UpdateListener() {
            @Override
            public void onUpdate() {
                // When the adapter reports that its data changed, the whole my-subscriptions list
                // is reloaded from the service.
                execMySubscribe();
            }
        };
        mAdapterMS.setUpdateListener(mUpdateListener);

        mPullToRefreshListViewMS.setAdapter(mAdapterMS);

        //设置分割线和下拉listener
        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        // Pulling either list reloads only that list; the other tab is left unchanged.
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
        if (mDataService == null) {
            mDataService = AYERS_EipoDataService.getInstance();
        }
        // The broker key comes from a string resource. The first two branches pass the fixed
        // lower-case names, so "CTS" becomes "cts"; any other key is passed as it is.
        String brokerKey = BaseApplication.baseContext.getString(R.string.org_broker_key);
        if ("cts".equalsIgnoreCase(brokerKey)) {
            EipoConfig.getMarketNameFirst("cts");
        } else if ("mrs".equalsIgnoreCase(brokerKey)) {
            EipoConfig.getMarketNameFirst("mrs");
        } else {
            EipoConfig.getMarketNameFirst(brokerKey);
        }

        // AYERS_DataGlobal is cleared before any load starts, so a new screen does not reuse names
        // or lists cached earlier.
        AYERS_DataGlobal.clear();
        execOpenSubscribe();
        // The Handler is created on the main thread, so execMySubscribe runs there 500 ms after
        // the open-list load starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500);
    }


    /**
     * 新股列表实现
     */
    private void execOpenSubscribe() {
        // Using the thread pool executor lets this task and the my-subscriptions task run at the
        // same time instead of one after the other on AsyncTask's serial executor.
        new AsyncTask<Void, Void, NewStockListResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockListResult doInBackground(Void... params) {
                // The result is returned and stored in the field on the main thread, because the
                // fill methods and the JYB listeners read the field.
                NewStockListResult stockResult = mDataService.getIpoListInfo();
                // Names are queried only when the list exists and AYERS_DataGlobal reports that
                // the cached names need updating for these codes. The query runs on the background
                // thread and writes jybStockNameInfosNewStock there.
                if (stockResult != null && stockResult.newStockList != null) {
                    //这里进行处理拿到JYB的股票名字
                    ArrayList<String> stockCodeList = stockResult.getStockCodeList();
                    if (AYERS_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)) {
                        AYERS_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeList, MRS_EipoMainActivity.this);
                    }
                }
                return stockResult;
            }

            @Override
            protected void onPostExecute(NewStockListResult result) {
                super.onPostExecute(result);
                mPullToRefreshListViewOS.onRefreshComplete();
                // A null result or a null result code leaves newStockMain and the list as they
                // were, with no message.
                if (result == null || result.result == null) {
                    return;
                }
                newStockMain = result;
                // Result code "1" is success. If the global map is still empty it is requested,
                // and JybStockInfoOpenSubListenr fills names and updates the adapter later;
                // otherwise the cached map is used at once.
                if (result.result.equals("1")) {
                    if (AYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(MRS_EipoMainActivity.this, JybStockInfoOpenSubListenr);
                    } else {
                        fillStockNameAndPriceOpenSub(AYERS_DataGlobal.jybNewStockInfos);
                        AYERS_DataGlobal.newStockMain = newStockMain;
                        mAdapterOS.setData(newStockMain.newStockList);
                        mAdapterOS.notifyDataSetChanged();
                    }
                } else {

                    //如果是公开认购的Tab
                    if (vp.getCurrentItem() == 0) {
                        Toast.makeText(MRS_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     *  填充公开认购的tab需要的Name和price
     * @param jybStockList  jyb传回的经纪数据
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> jybStockList) {
        // The broker key is read again for each entry.
        for (NewStockDetail mNewStockDetail : newStockMain.newStockList) {
            String brokerKey = BaseApplication.baseContext.getString(R.string.org_broker_key);
            // When the current market key equals the broker key, a looked-up name replaces the
            // server's name. Otherwise a looked-up name is used only if the server name is null or
            // empty. In both cases the JYB map entry comes first, then the queried name, unless
            // that name equals the unknown-stock string.
            if (EipoConfig.currentMarketNameKey.equalsIgnoreCase(brokerKey)) {
                EipoJYBNewStockInfo item = jybStockList.get(mNewStockDetail.stockCode);
                if (item != null) {
                    mNewStockDetail.stockName = item.stockName;
                } else if (AYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockDetail.stockCode) != null && !AYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockDetail.stockCode).getName().equals(this.getString(R.string.ayers_eipo_unknow_stock))) {
                    mNewStockDetail.stockName = AYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockDetail.stockCode).getName();
                }
            } else {
                if (mNewStockDetail.stockName == null || mNewStockDetail.stockName.equals("")) {
                    EipoJYBNewStockInfo item = jybStockList.get(mNewStockDetail.stockCode);
                    if (item != null) {
                        mNewStockDetail.stockName = item.stockName;
                    } else if (AYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockDetail.stockCode) != null && !AYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockDetail.stockCode).getName().equals(this.getString(R.string.ayers_eipo_unknow_stock))) {
                        mNewStockDetail.stockName = AYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockDetail.stockCode).getName();
                    }
                }
            }
            // Type 3 converts the name to traditional Chinese and type 2 to simplified Chinese.
            // Any other type leaves the name as chosen above.
            if (LanguageUtil.getInstance().getLanguageType() == 3) {
                // Converts whichever name was chosen above, including one that came from the
                // server.
                mNewStockDetail.stockName = StockNameUtil.toTraditionalChinese(mNewStockDetail.stockName);
            } else if (LanguageUtil.getInstance().getLanguageType() == 2) {
                mNewStockDetail.stockName = StockNameUtil.toSimplifiedChinese(mNewStockDetail.stockName);
            }
            // A price counts as missing when it is null, empty or the literal text "null"; only
            // then is the map entry's price used, and if there is none the price stays missing.
            if (mNewStockDetail.issuedPrice == null || mNewStockDetail.issuedPrice.equals("") || mNewStockDetail.issuedPrice.equals("null")) {
                EipoJYBNewStockInfo item = jybStockList.get(mNewStockDetail.stockCode);
                if (item != null) {
                    mNewStockDetail.issuedPrice = item.stockPrice;
                }
            }
        }
    }

    /**
     * 我的认购新股列表开始
     */
    @SuppressLint("StaticFieldLeak")
    private void execMySubscribe() {
        // Mirrors execOpenSubscribe for the user's subscriptions, also on the thread pool so it
        // can overlap the open-list load.
        new AsyncTask<Void, Void, SubscribeStockList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected SubscribeStockList doInBackground(Void... params) {
                SubscribeStockList subscribeResult = mDataService.getMyIpoListInfo();
                if (subscribeResult != null && subscribeResult.mySubscribeStockList != null) {
                    ArrayList<String> stockCodeList = subscribeResult.getStockCodeList();
                    // Updates jybStockNameInfosMySubscribe on the background thread, and only when
                    // AYERS_DataGlobal says the cached names need updating for these codes.
                    if (AYERS_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)) {
                        AYERS_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeList, MRS_EipoMainActivity.this);
                    }
                }
                return subscribeResult;
            }

            @Override
            protected void onPostExecute(SubscribeStockList result) {
                super.onPostExecute(result);
                mPullToRefreshListViewMS.onRefreshComplete();
                // Only a null result is ignored; TextUtils.equals also accepts a null result code,
                // which then takes the failure branch.
                if (result == null) {
                    return;
                }
                mySubscribeStockMain = result;
                if (TextUtils.equals("1", result.result)) {
                    // The same global map serves both tabs, so once either tab has loaded it, this
                    // tab skips the request.
                    if (AYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(MRS_EipoMainActivity.this, JybStockInfoMySubListenr);
                    } else {
                        fillStockNameMySub(AYERS_DataGlobal.jybNewStockInfos);
                        AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                        mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();
                    }
                } else {
                    int tabPosition = vp.getCurrentItem();
                    // A "-10" result is still published to AYERS_DataGlobal, unlike other failure
                    // codes.
                    if ("-10".equals(result.result)) {
                        AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                    }
                    // The toast appears only on the my-subscriptions page, but the adapter is
                    // given the result's list on every failure code, whichever page is shown.
                    if (tabPosition == 1) {
                        Toast.makeText(MRS_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                    }
                    //填充list
                    mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                    mAdapterMS.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 填充我的认购的Tab需要的Name
     * @param jybStockList jyb传回的经纪数据
     */

    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> jybStockList) {

        // Names come from the first source that has one: the server name, then the JYB map, then
        // the queried names unless a name equals the unknown-stock string, then the
        // open-subscription list.
        for (SubscribeStock mSubscribeStock : mySubscribeStockMain.mySubscribeStockList) {
            //JYB接口的设置
            if (mSubscribeStock.stockName != null && !mSubscribeStock.stockName.equals("")) {
                // A non-empty server name is kept and the stock skips every lookup.
                continue;
            }
            EipoJYBNewStockInfo item = jybStockList.get(mSubscribeStock.stockCode);
            if (item != null) {
                mSubscribeStock.stockName = jybStockList.get(mSubscribeStock.stockCode).stockName;
                continue;
            }
            // If this check also fails, the name stays empty and only the open-subscription
            // fallback below can fill it.
            if (AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mSubscribeStock.stockCode) != null &&
                    !AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mSubscribeStock.stockCode).getName().equals(this.getString(R.string.ayers_eipo_unknow_stock))) {
                mSubscribeStock.stockName = AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mSubscribeStock.stockCode).getName();
            }
            // Used only when the market key equals the broker key and the name is still empty. Any
            // exception here is printed and the loop continues with the next stock.
            try {
                String brokerKey = BaseApplication.baseContext.getString(R.string.org_broker_key);
                if (EipoConfig.currentMarketNameKey.equalsIgnoreCase(brokerKey)) {
                    if (TextUtils.isEmpty(mSubscribeStock.stockName) && newStockMain.newStockList.size() > 0) {
                        // Every entry is scanned, so if a code appears more than once the last
                        // match supplies the name.
                        for (NewStockDetail mNewStockDetail : newStockMain.newStockList) {
                            if (mSubscribeStock.stockCode.equals(mNewStockDetail.stockCode)) {
                                mSubscribeStock.stockName = mNewStockDetail.stockName;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicking a tab only selects the page; the ViewPager's onPageSelected then recolours the
        // tabs and moves the indicator.
        if (id == R.id.tv_public_subscribe) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {
            vp.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirmation screen's success code reloads my subscriptions; any other result
        // leaves both lists as they are.
        if (resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS) {
            execMySubscribe();
        }
    }





}
