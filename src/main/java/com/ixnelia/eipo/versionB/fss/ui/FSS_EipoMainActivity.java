/*
 * Shows two swipeable pages of new-stock subscriptions, open offerings and the user's own
 * subscriptions, each backed by a pull-to-refresh list that a background task fills. onCreate
 * builds the views, adapters and listeners first, then clears the shared AYERS_DataGlobal caches
 * and starts both fetches. Each fetch loads its list off the main thread and refreshes a
 * stock-name cache when needed. Back on the main thread it fills names from the cached new-stock
 * info map, or first requests that map and finishes in a callback. Filled lists are published to
 * AYERS_DataGlobal and handed to the adapters, while tab clicks, swipes and a sliding indicator
 * keep the pages and tab labels in step.
 */
package com.ixnelia.eipo.versionB.fss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoMainActivity;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新股申购主界面（活动）,含有 PullToRefreshListView 控件
 */
public class FSS_EipoMainActivity extends AYERS_EipoMainActivity implements View.OnClickListener {

    public static final String TAG = "AYERS_EipoMainActivity";
    private TextView           mTvStatusBar;
    private View mOpenSubscribeContainer;
    private View mMySubscribeContainer;
    private ViewPager          vp;
    private ViewPagerAdapter   mViewPagerAdpter;
    private ArrayList<View>    mViewPageMainViews;
    private TextView           tvOpenSubscribeTab;
    private TextView           tvMySubscribeTab;
    private EipoTabIndicatorUtil mTabIndicator;
    /* 记录当前 ViewPager 处于活动的新股申购 tab 界面. */
    private int mPosition = 0;

    /**
     * Both list views live inside the page layouts inflated in initList: the OS list sits in
     * mOpenSubscribeContainer and the MS list in mMySubscribeContainer, not in the activity's own
     * content view.
     */
    private PullToRefreshListView mPullToRefreshListViewOS;
    private PullToRefreshListView mPullToRefreshListViewMS;

    private LayoutInflater    mLayoutInflater;
    private AYERS_OpenSubscribeViewAdapter mAdapterOS;
    private AYERS_MySubscribeViewAdapter   mAdapterMS;

    /**
     * Holds the last open-offering result whose result code was "1"; it is set only in
     * onPostExecute. fillStockNameAndPriceOpenSub and the open-page info callback both read it and
     * expect it to be set.
     */
    private NewStockListResult newStockMain;
    /**
     * Unlike newStockMain, this is written from the background task for every response, including
     * error responses and null.
     */
    private SubscribeStockList mySubscribeStockMain;

    private boolean isBuy;

    /**
     * Obtained when the activity is constructed; initData asks for the instance again only if this
     * returned null.
     */
    private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();

    //新股信息回调
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
    /**
     * One info-map callback per page. Both are created in setListeners and passed to
     * getNewStockHomePage only when the shared info map is still empty.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_eipo_activity_main);
        // initView must run before initData, because the fetch tasks' onPostExecute uses the
        // adapters, list views and info callbacks that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass, so nothing reloads on resume. Lists reload only on
        // pull, through the adapter's update listener, or in onActivityResult.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.eipo_newstock_apply));

        vp = (ViewPager) findViewById(R.id.vp_openacount);

        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Order matters: initList creates the two page containers that setViewPagerAdapter adds as
        // pages, and setListeners attaches to list views created in initList.
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();
    }


    private void setListeners() {
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);

        // Taps on my-subscription rows are consumed without any action.
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before reading the adapter, since the
                // pull-to-refresh list places a header row ahead of the adapter's rows.
                NewStockDetail mStockDetail = (NewStockDetail) mAdapterOS.getItem(position - 1);
                String stockName;
                // Uses the name from the shared info map when it has an entry for this code,
                // otherwise the row's own name; either way the code and ".HK" are appended, so
                // code 1234 with name N gives "N(1234.HK)".
                if(AYERS_DataGlobal.jybNewStockInfos != null && AYERS_DataGlobal.jybNewStockInfos.size() != 0 && AYERS_DataGlobal.jybNewStockInfos.get(mStockDetail.stockCode) != null) {
                    stockName = AYERS_DataGlobal.jybNewStockInfos.get(mStockDetail.stockCode).stockName + "(" + mStockDetail.stockCode + ".HK)";
                }else {
                    stockName = mStockDetail.stockName + "(" + mStockDetail.stockCode + ".HK)";
                }

                EipoRouteUtils.startNewStockDetailsActivity(context, mStockDetail.stockCode, stockName);
            }
        });

        //新股信息获取
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int rspCode, HashMap<String, EipoJYBNewStockInfo> data) {
                // Stops the pull spinner whatever rspCode is. Only a success stores the map
                // globally and fills names and prices before the list is published.
                mPullToRefreshListViewOS.onRefreshComplete();
                if(rspCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    AYERS_DataGlobal.jybNewStockInfos = data;
                    fillStockNameAndPriceOpenSub(data);
                    AYERS_DataGlobal.newStockMain = newStockMain;
                }
                // Runs on failure as well, so the rows are shown with the names and prices the
                // server list already had.
                mAdapterOS.setData(newStockMain.newStockList);
                mAdapterOS.notifyDataSetChanged();
            }
        };

        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int rspCode, HashMap<String, EipoJYBNewStockInfo> data) {
                mPullToRefreshListViewMS.onRefreshComplete();
                if(rspCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    AYERS_DataGlobal.jybNewStockInfos = data;
                    fillStockNameMySub(data);
                    AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                // As on the open page, the adapter is refreshed even when the info request fails,
                // using the unfilled subscription list.
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    private void setViews(){

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With the inherited mTranslucent flag set, this placeholder takes the status bar's height
        // so content starts below it; otherwise it is removed from layout.
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    private void setViewPagerAdapter() {
        mViewPageMainViews = new ArrayList<>();

        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);

        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);

        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);

        vp.setAdapter(mViewPagerAdpter);

        // Deferred with post so the indicator and tab offsets are computed from laid-out views
        // rather than during onCreate. The page listener is registered inside, so it never runs
        // while mTabIndicator is still null.
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                mTabIndicator = new EipoTabIndicatorUtil(FSS_EipoMainActivity.this, mIvTabIndicator, EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    /**
                     *
                     * @param position The currently selected tab page index.
                     * @param positionOffset The relative offset(相对偏移) from the initial position when the
                     *            indicator is going from the left tab to the right one
                     * @param positionOffsetPixels The offset(偏移) in pixels from the left edge of the parent of
                     *            the view about to be selected and the left edge of the parent of
                     *            the view already selected
                     */
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Picks the tab from mPosition, the last selected page, rather than the
                        // position argument, so the indicator is offset relative to the tab that
                        // was active when the swipe began.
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
                                // The selected tab's label takes one colour and the other label
                                // another, and the indicator snaps to the selected tab with a zero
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

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        });

    }


    private void initList() {

        // Layout name is built from the broker key, e.g. key "Xyz" gives
        // "xyz_eipo_open_subscribe_list". When no such layout resource exists, the bundled fss
        // layout is used.
        String openSubscribeContainer = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        if(ResHelper.isResExist(context, openSubscribeContainer, "layout")){
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, openSubscribeContainer, "layout"), null);
        }else{
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.fss_eipo_open_subscribe_list, null);
        }

        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // Each adapter comes from a factory keyed on the same broker key, so layout and adapter
        // are chosen per broker.
        mAdapterOS = AYERS_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        String mySubscribeContainer = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";

        if(ResHelper.isResExist(context, mySubscribeContainer, "layout")){
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, mySubscribeContainer, "layout"), null);
        }else{
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.fss_eipo_my_subscribe_list, null);
        }

        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        mAdapterMS = AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);

        // Lets the my-subscription adapter ask for a full reload of that list through
        // execMySubscribe.
        AYERS_MySubscribeViewAdapter.UpdateListener updateListener = new AYERS_MySubscribeViewAdapter.UpdateListener() {
            @Override
            public void onUpdate() {
                execMySubscribe();
            }
        };
        mAdapterMS.setUpdateListener(updateListener);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);

        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));

        // A pull starts a new fetch; the spinner is stopped in that fetch's onPostExecute or in
        // the info callback.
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
        // Guards against getInstance having returned null when the field was initialised.
        if(mDataService == null) {
            mDataService = AYERS_EipoDataService.getInstance();
        }
        EipoConfig.getMarketNameFirst(org);
        // Clears the shared caches before fetching, so both tasks see an empty info map and do not
        // reuse data from an earlier screen.
        AYERS_DataGlobal.clear();
        // The two fetches run independently. If both finish while the info map is still empty,
        // each requests it with its own callback.
        execOpenSubscribe();
        execMySubscribe();
    }

    private void execOpenSubscribe() {

        new AsyncTask<Void, Void, NewStockListResult>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockListResult doInBackground(Void... params) {
                // Returns the result; the field is set on the main thread in onPostExecute. The
                // callbacks and fill method read the field. Names are queried only when the list
                // is present and the cache reports it needs an update.
                NewStockListResult stockMain = mDataService.getIpoListInfo();
                if(stockMain != null && stockMain.newStockList != null) {
                    ArrayList<String> stockCodeList = stockMain.getStockCodeList();
                    if (AYERS_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)) {
                        AYERS_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeList, FSS_EipoMainActivity.this);
                    }
                }
                return stockMain;
            }

            @Override
            protected void onPostExecute(NewStockListResult result) {
                super.onPostExecute(result);
                // Stops the spinner before the null check, so a failed fetch still ends the pull
                // gesture.
                mPullToRefreshListViewOS.onRefreshComplete();
                if (result == null) {
                    return;
                }
                // Only a result code of "1" counts as success. Any other code, such as "0", shows
                // errMsg as a toast, and only while the open page is the current one.
                if (result.result.equals("1")) {
                    newStockMain = result;

                    // An empty info map means no earlier request has filled it, so the rows are
                    // finished later in JybStockInfoOpenSubListenr. Otherwise the cached map is
                    // applied at once.
                    if (AYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(FSS_EipoMainActivity.this, JybStockInfoOpenSubListenr);

                    } else {
                        fillStockNameAndPriceOpenSub(AYERS_DataGlobal.jybNewStockInfos);
                        AYERS_DataGlobal.newStockMain = newStockMain;
                        mAdapterOS.setData(newStockMain.newStockList);
                        mAdapterOS.notifyDataSetChanged();
                    }
                } else {
                    if (vp.getCurrentItem() == 0) {
                        Toast.makeText(FSS_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }

    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> data) {
        EipoJYBNewStockInfo stockInfo;
        // Fills each row in place; the adapter is given the same list objects afterwards.
        for (NewStockDetail newStockDetail : newStockMain.newStockList) {

            // When the current market key matches the inherited org, names are always replaced:
            // first from the info map, else from the name cache unless that entry holds the
            // unknown-stock placeholder.
            if(EipoConfig.currentMarketNameKey.equalsIgnoreCase(org)){
                stockInfo = data.get(newStockDetail.stockCode);
                if(stockInfo != null){
                    newStockDetail.stockName = stockInfo.stockName;
                }else if(AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode) != null
                        && !AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode).getName().equals(getString(R.string.ayers_eipo_unknow_stock))){
                    newStockDetail.stockName = AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode).getName();
                }
            }else{
                // For other markets only a missing or empty name is filled, from the same two
                // sources in the same order.
                if (newStockDetail.stockName == null || newStockDetail.stockName.equals("")) {
                    stockInfo = data.get(newStockDetail.stockCode);
                    if(stockInfo != null){
                        newStockDetail.stockName = stockInfo.stockName;
                    }else if(AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode) != null
                            && !AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode).getName().equals(getString(R.string.ayers_eipo_unknow_stock))){
                        newStockDetail.stockName = AYERS_DataGlobal.jybStockNameInfosNewStock.get(newStockDetail.stockCode).getName();
                    }
                }
            }

            // A price that is null, empty or the literal text "null" is taken from the info map;
            // e.g. issuedPrice "null" with an entry whose stockPrice is "5.20" becomes "5.20".
            if (newStockDetail.issuedPrice == null || newStockDetail.issuedPrice.equals("") || newStockDetail.issuedPrice.equals("null")) {
                stockInfo = data.get(newStockDetail.stockCode);
                if(stockInfo != null){
                    newStockDetail.issuedPrice = stockInfo.stockPrice;
                }
            }
        }

    }

    private void execMySubscribe() {

        new AsyncTask<Void, Void, SubscribeStockList>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeStockList doInBackground(Void... params) {
                // Unlike the open-page task, this writes the field from the background thread.
                // onPostExecute and JybStockInfoMySubListenr then read that same field.
                mySubscribeStockMain = mDataService.getMyIpoListInfo();
                if(mySubscribeStockMain != null && mySubscribeStockMain.mySubscribeStockList != null) {
                    ArrayList<String> stockCodeList = mySubscribeStockMain.getStockCodeList();
                    if (AYERS_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)) {
                        AYERS_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeList, FSS_EipoMainActivity.this);
                    }
                }
                return mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(SubscribeStockList result) {
                super.onPostExecute(result);
                mPullToRefreshListViewMS.onRefreshComplete();
                if (result == null) {
                    return;
                }
                if (result.result.equals("1")) {

                    // Same split as the open page: request the info map and finish in
                    // JybStockInfoMySubListenr, or fill from the cached map straight away.
                    if (AYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(FSS_EipoMainActivity.this, JybStockInfoMySubListenr);
                    } else {
                        fillStockNameMySub(AYERS_DataGlobal.jybNewStockInfos);
                        AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                        mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();
                    }
                } else {
                    int currentItem = vp.getCurrentItem();

                    // Result code "-10" is still published to the shared store even though it
                    // takes the error path.
                    if (result.result.equals("-10")) {
                        AYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                    }

                    // The toast appears only while the my-subscription page is showing, so errors
                    // from a background reload stay silent on the other page.
                    if (currentItem == 1) {
                        Toast.makeText(FSS_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                    }

                    // The adapter is refreshed on every non-"1" result code too, using whatever
                    // list the response carried.
                    mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                    mAdapterMS.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Unlike the open-page fill, this only ever fills empty names, never overwrites them, and
     * leaves prices alone. Its fallback is the my-subscription name cache, skipping the
     * unknown-stock placeholder.
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> data) {

        EipoJYBNewStockInfo stockInfo;
        for (SubscribeStock subscribeStock : mySubscribeStockMain.mySubscribeStockList) {
            if (subscribeStock.stockName == null || subscribeStock.stockName.equals("")) {
                stockInfo = data.get(subscribeStock.stockCode);
                if(stockInfo != null){
                    subscribeStock.stockName = data.get(subscribeStock.stockCode).stockName;
                }else if(AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(subscribeStock.stockCode) != null
                        && !AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(subscribeStock.stockCode).getName().equals(getString(R.string.ayers_eipo_unknow_stock))){
                    subscribeStock.stockName = AYERS_DataGlobal.jybStockNameInfosMySubscribe.get(subscribeStock.stockCode).getName();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab label only changes the page; onPageSelected then updates the label colours
        // and the indicator.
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
        // Reloads the my-subscription list when the confirm screen returns either its success or
        // its failure code; any other result code leaves the list as it is.
        if (resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode ==  AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            execMySubscribe();
        }
    }
}
