/*
 * Shows two swipeable lists of new-share subscriptions, the publicly open offerings and the user's
 * own subscriptions, and keeps the tab highlight and indicator in step with the visible page.
 * onCreate builds the views and listeners first, then initData starts the open list fetch and,
 * half a second later, the personal list fetch, each on the AsyncTask thread pool. Each fetch
 * returns a list, fills in missing names (and prices for open offerings) from the shared
 * TTL_DataGlobal caches, and hands the list to its adapter. If the shared stock-info map is still
 * empty, a callback fills it first, then fills and binds the list. Tapping a row either opens a
 * detail screen directly or loads detail data and starts a broker-specific detail activity.
 */
package com.ixnelia.eipo.versionB.ttl.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.service.TTL_DataGlobal;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_OpenSubscribeAdapterFactory;
import com.fennoto.eipo.subscription2.EipoMySubscribeDetail;
import com.fennoto.eipo.subscription2.MyStockInfo;
import com.fennoto.eipo.subscription2.MySubscribeStockMain;
import com.fennoto.eipo.subscription2.NewStockInfo;
import com.fennoto.eipo.subscription2.NewStockMain;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Both tab labels use this activity as their click listener, and onClick turns the tapped label
 * into a page index for the pager.
 */
public class TTL_EipoMainActivity extends TTL_EipoBaseActivity implements
        View.OnClickListener {

    public static final String TAG = "TTL_EipoMainActivity";

    private TextView tvMySubscribeTab, tvOpenSubscribeTab;
    private ViewPager vp;
    private PullToRefreshListView mPullToRefreshListViewOS, mPullToRefreshListViewMS;
    private LayoutInflater mLayoutInflater;
    private ViewPagerAdapter mViewPagerAdpter;
    private ArrayList<View> mViewPageMainViews;

    private View mOpenSubscribeContainer, mMySubscribeContainer;
    private EipoTabIndicatorUtil mTabIndicator;

    private TTL_OpenSubscribeViewAdapter mAdapterOS;
    private TTL_MySubscribeViewAdapter mAdapterMS;

    /**
     * Taken from the data service singleton when the activity is built; initData fetches it again
     * only if this is null.
     */
    private TTL_EipoDataService mDataService = TTL_EipoDataService.getInstance();
    /**
     * Last successful open-offering response; the fill method and the stock-info callback both
     * read it, so it must be set before either runs.
     */
    private NewStockMain newStockMain;
    /**
     * Last successful personal-subscription response; the detail lookup scans its list to find the
     * row matching a loaded detail.
     */
    private MySubscribeStockMain mySubscribeStockMain;
    private EipoMySubscribeDetail mySubscribeDetailInfo;

    private TextView mTvStatusBar;
    private boolean isBuy;

    /**
     * Index of the last page reported by onPageSelected; the scroll handler uses it instead of the
     * position the pager passes in.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "msn" broker key gets its own main layout, and every other key uses the ttl layout;
        // the comparison is case-insensitive.
        if (EipoConfig.currentBrokerKey.toLowerCase().equals("msn")) {
            setContentView(R.layout.msn_eipo_activity_main);
        } else {
            setContentView(R.layout.ttl_eipo_activity_main);
        }
        // Views and both stock-info listeners must exist before initData starts the fetches,
        // because the async results write straight into them.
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

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
        mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The order matters: initList creates the two page containers that setViewPagerAdapter
        // puts into the pager, and setListeners registers click handlers on lists that initList
        // created.
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();

    }

    private void setListeners() {
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);
        // Rows in the personal list lead to a detail lookup, except for the "msn" and "css" broker
        // keys, where the handler returns without doing anything.
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // msn 与 css 券商的条目不能点击
                if (EipoConfig.currentBrokerKey.toLowerCase().equals("msn")) {
                    return;
                } else if (EipoConfig.currentBrokerKey.toLowerCase().equals("css")) {
                    return;
                }
                // The click position is one higher than the adapter index, so a click at position
                // 1 reads adapter item 0.
                MyStockInfo info = (MyStockInfo) mAdapterMS.getItem(position - 1);

                execMySubscribeDetail(info.EntitlementID, info.stockCode);
            }
        });

        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // As with the personal list, the click position is shifted down by one before
                // reading the adapter.
                NewStockInfo info = (NewStockInfo) mAdapterOS.getItem(position - 1);
                String stockName;
                // The display name comes from the shared stock-info map when that map has an entry
                // for the code, and from the row otherwise. For a code of 01234 the result looks
                // like "Name(01234.HK)", and the route is given "E01234".
                if (TTL_DataGlobal.jybNewStockInfos == null || TTL_DataGlobal.jybNewStockInfos.size() == 0 || TTL_DataGlobal.jybNewStockInfos.get(info.stockCode) == null) {
                    stockName = info.stockName + "(" + info.stockCode + ".HK)";
                } else {
                    stockName = TTL_DataGlobal.jybNewStockInfos.get(info.stockCode).stockName + "(" + info.stockCode + ".HK)";
                }
                EipoRouteUtils.startNewStockDetailsActivity(context, "E" + info.stockCode, stockName);
            }
        });
        // Runs when the shared stock-info map has been fetched for the open list. The refresh
        // spinner stops whatever the response code is.
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int responseCode, HashMap<String, EipoJYBNewStockInfo> newStockInfos) {
                // 停止刷新
                mPullToRefreshListViewOS.onRefreshComplete();
                if (responseCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    // Only a successful response replaces the shared map, fills names and prices,
                    // and publishes the list to TTL_DataGlobal.
                    TTL_DataGlobal.jybNewStockInfos = newStockInfos;
                    fillStockNameAndPriceOpenSub(newStockInfos);
                    TTL_DataGlobal.newStockMain = newStockMain;
                }

                // The adapter is rebound on failure too, showing the list as the server sent it,
                // with no names or prices filled in.
                mAdapterOS.setData(newStockMain.newStockList);
                mAdapterOS.notifyDataSetChanged();
            }
        };
        // Counterpart of the open-list listener for the personal list, used when that fetch finds
        // the shared stock-info map empty.
        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {

            @Override
            public void onDataGet(int responseCode, HashMap<String, EipoJYBNewStockInfo> newStockInfos) {
                mPullToRefreshListViewMS.onRefreshComplete();
                if (responseCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    TTL_DataGlobal.jybNewStockInfos = newStockInfos;
                    fillStockNameMySub(newStockInfos);
                    TTL_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                // As in the open-list listener, the list is bound even when filling was skipped
                // because the response was not a success.
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                mAdapterMS.notifyDataSetChanged();
            }
        };

    }

    /**
     * 我的认购股票详情
     *
     * @param entitlement_id
     * @param stock_code
     */
    private void execMySubscribeDetail(final String entitlement_id, final String stock_code) {
        // Loads one subscription's detail off the main thread and opens the broker's detail
        // activity on success. A result of "1" means success, and any other result shows the
        // server's error message.
        AsyncTask<Void, Void, EipoMySubscribeDetail> asyncTask = new AsyncTask<Void, Void, EipoMySubscribeDetail>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoMySubscribeDetail doInBackground(Void... params) {
                mySubscribeDetailInfo = mDataService.getEipoMyApplyStockDetailInfo(entitlement_id, stock_code);
                return mySubscribeDetailInfo;
            }

            @Override
            protected void onPostExecute(EipoMySubscribeDetail result) {
                super.onPostExecute(result);
                // A missing response or result code ends the lookup with no message.
                if (result == null || result.result == null) {
                    return;
                }

                if (result.result.equals("1")) {
                    MyStockInfo curStock_info = new MyStockInfo();
                    // The loop keeps scanning after a match, so the last row with the same stock
                    // code wins. If no row matches, an empty MyStockInfo is sent.
                    for (MyStockInfo mSubInfo : mySubscribeStockMain.mySubscribeStockList) {//取对应股票的认购信息
                        if (mSubInfo.stockCode.equals(result.stockCode)) {
                            curStock_info = mSubInfo;
                        }
                    }
                    // The factory picks the detail activity class from the broker key. The loaded
                    // detail and the matching list row travel as the "STOCK_INFO" and
                    // "MY_STOCK_INFO" extras.
                    Intent intent = new Intent(TTL_EipoMainActivity.this.context, TTL_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("STOCK_INFO", result);
                    intent.putExtra("MY_STOCK_INFO", curStock_info);
                    TTL_EipoMainActivity.this.context.startActivity(intent);

                } else {
                    Toast.makeText(TTL_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Runs on the thread pool rather than the default serial executor, so it can run alongside
        // a list fetch that is still in progress.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When the base activity uses a translucent status bar, this view is sized to the status
        // bar height as a spacer; otherwise it is removed from the layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    private void setViewPagerAdapter() {
        mViewPageMainViews = new ArrayList<>();
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        // Page order sets the indices used everywhere else: 0 is open offerings and 1 is the
        // user's subscriptions.
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);

        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        // Posting to the indicator view delays setup until layout has measured the tabs. The "msn"
        // key gives the helper both tab views, and other keys give it the offset of the open tab
        // only.
        mIvTabIndicator.post(new Runnable() {
            //控件布局完成后再创建指示器
            @Override
            public void run() {
                if (EipoConfig.currentBrokerKey.toLowerCase().equals("msn")) {
                    mTabIndicator = new EipoTabIndicatorUtil(TTL_EipoMainActivity.this, mIvTabIndicator, tvOpenSubscribeTab, tvMySubscribeTab);
                } else {
                    mTabIndicator = new EipoTabIndicatorUtil(TTL_EipoMainActivity.this, mIvTabIndicator, EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                }
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // On selection, the chosen tab gets the first colour and the other tab
                        // gets the second, and the indicator snaps to the chosen tab with a zero
                        // offset.
                        mPosition = position;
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
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        // The switch uses the last selected page, so dragging from page 0 moves
                        // the indicator from the open tab by the fraction positionOffset.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                            default:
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
        // A layout named after the broker key is used when it exists; for example, key "ABC" looks
        // for abc_eipo_open_subscribe_list, and otherwise the ttl layout is used. Either layout
        // must contain lv_eipo_new_stock_list.
        String openListLayoutName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        if (ResHelper.isResExist(context, openListLayoutName, "layout")) {
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, openListLayoutName, "layout"), null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.ttl_eipo_open_subscribe_list, null);
        }
        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // Adapter classes also come from factories keyed by broker, so the item layout and binding
        // can differ per broker.
        mAdapterOS = TTL_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        // The same broker-specific lookup applies here, and either layout must contain
        // lv_eipo_my_subscribe.
        String mySubscribeListLLayoutName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        if (ResHelper.isResExist(context, mySubscribeListLLayoutName, "layout")) {
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, mySubscribeListLLayoutName, "layout"), null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.ttl_eipo_my_subscribe_list, null);
        }
        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        mAdapterMS = TTL_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        // When the adapter reports that a cancellation has finished, the whole personal list is
        // fetched again so the cancelled entry shows its new state.
        TTL_MySubscribeViewAdapter.CancelListener cancel = new TTL_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                //刷新
                execMySubscribe();
            }
        };
        mAdapterMS.setCancelListener(cancel);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);
        //修改分割线
        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));

        //开放认购刷新
        mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execOpenSubscribe();//刷新开放认购
            }
        });
        //我的认购刷新
        mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execMySubscribe();//刷新我的认购
            }
        });

    }

    /**
     * The shared caches are cleared before the first fetches, so names, prices and lists come from
     * fresh server data when the screen opens.
     */
    private void initData() {
        if (mDataService == null) {
            mDataService = TTL_EipoDataService.getInstance();
        }
        TTL_DataGlobal.clear();
        execOpenSubscribe();
        //延时加载我的认购
        Handler handler = new Handler();
        // The personal list starts half a second after the open list. If the open list's
        // stock-info fetch has filled the shared map by then, the personal list reuses it and does
        // not fetch it again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500);
    }

    /**
     * 公开认购列表
     */
    private void execOpenSubscribe() {
        AsyncTask<Void, Void, NewStockMain> asyncTask = new AsyncTask<Void, Void, NewStockMain>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockMain doInBackground(Void... params) {
                // The response is kept locally and stored in the field on the main thread in
                // onPostExecute, where the fill methods read the field.
                NewStockMain response = mDataService.getIpoListInfo();
                // Names are queried only when the response has a list and the data global says the
                // cached names for these codes need updating. The query runs on this background
                // thread.
                if (response != null && response.newStockList != null) {
                    ArrayList<String> stockCodeList = response.getStockCodeList();
                    boolean update = TTL_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList);
                    if (update) {
                        TTL_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeList, TTL_EipoMainActivity.this);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(NewStockMain result) {
                super.onPostExecute(result);
                // A missing response or result code only stops the spinner, with no message shown.
                if (result == null || result.result == null) {
                    mPullToRefreshListViewOS.onRefreshComplete();
                    return;
                }
                if (result.result.equals("1")) {
                    newStockMain = result;
                    // An empty shared stock-info map means it has not been loaded yet, so the list
                    // is filled and bound later in the open-list listener. Otherwise it is filled
                    // and bound right away from the cached map.
                    if (TTL_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(TTL_EipoMainActivity.this, JybStockInfoOpenSubListenr);
                    } else {
                        // 停止刷新
                        mPullToRefreshListViewOS.onRefreshComplete();
                        fillStockNameAndPriceOpenSub(TTL_DataGlobal.jybNewStockInfos);
                        TTL_DataGlobal.newStockMain = newStockMain;
                        mAdapterOS.setData(newStockMain.newStockList);
                        mAdapterOS.notifyDataSetChanged();
                    }

                } else {
                    mPullToRefreshListViewOS.onRefreshComplete();
                    // Errors are shown only while the open page is in view, so a failure on the
                    // hidden page stays silent.
                    if (vp.getCurrentItem() == 0) {
                        Toast.makeText(TTL_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Created in setListeners and passed to the shared stock-info fetch when the open list finds
     * the shared map empty.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;

    /**
     * Changes the rows of newStockMain in place, so newStockMain must already hold the current
     * response.
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> newStockInfos) {
        for (NewStockInfo info : newStockMain.newStockList) {
            if (EipoConfig.currentBrokerKey.toLowerCase().equals("msn")) {//msn 券商使用查询到的股票名称
                // For the "msn" key, only the separately queried name is used, and only when it is
                // present and is not the app's unknown-stock text; the stock-info map passed in is
                // ignored for names.
                if (TTL_DataGlobal.jybStockNameInfosNewStock.get(info.stockCode) != null && !getResources().getString(R.string.unknow_stock).equals(TTL_DataGlobal.jybStockNameInfosNewStock.get(info.stockCode).getName())) {
                    info.stockName = TTL_DataGlobal.jybStockNameInfosNewStock.get(info.stockCode).getName();
                }
            } else {
                // For other keys, the stock-info map's name comes first, and the queried name is
                // used only when the map has no entry; if neither has one, the server's name
                // stays.
                EipoJYBNewStockInfo eipoJYBNewStockInfo = newStockInfos.get(info.stockCode);
                if (eipoJYBNewStockInfo != null) {
                    info.stockName = eipoJYBNewStockInfo.stockName;
                } else {
                    if (TTL_DataGlobal.jybStockNameInfosNewStock.get(info.stockCode) != null) {
                        info.stockName = TTL_DataGlobal.jybStockNameInfosNewStock.get(info.stockCode).getName();
                    }
                }
            }

            // A price is filled in only when the server sent none or an empty string. For example,
            // an empty issuedPrice with a map entry priced 3.50 becomes "3.50", and a non-empty
            // price is never overwritten.
            if (info.issuedPrice == null || info.issuedPrice.equals("")) {
                EipoJYBNewStockInfo eipoJYBNewStockInfo = newStockInfos.get(info.stockCode);
                if (eipoJYBNewStockInfo != null) {
                    info.issuedPrice = eipoJYBNewStockInfo.stockPrice;
                }
            }
        }
    }

    /**
     * 我的认购列表
     */
    private void execMySubscribe() {
        AsyncTask<Void, Void, MySubscribeStockMain> asyncTask = new AsyncTask<Void, Void, MySubscribeStockMain>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MySubscribeStockMain doInBackground(Void... params) {
                // Same background work as the open list, but with the personal list's own name
                // cache and update check.
                MySubscribeStockMain response = mDataService.getMyIpoListInfo();
                if (response != null && response.mySubscribeStockList != null) {
                    ArrayList<String> stockCodeList = response.getStockCodeList();
                    boolean update = TTL_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList);
                    if (update) {
                        TTL_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeList, TTL_EipoMainActivity.this);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(MySubscribeStockMain result) {
                super.onPostExecute(result);
                if (result == null || result.result == null) {
                    // 停止刷新
                    mPullToRefreshListViewMS.onRefreshComplete();
                    return;
                }
                // 成功
                if (result.result.equals("1")) {
                    mySubscribeStockMain = result;
                    // Same split as the open list: an empty shared stock-info map defers filling
                    // to the personal-list listener, and a filled map is used at once.
                    if (TTL_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(TTL_EipoMainActivity.this, JybStockInfoMySubListenr);
                    } else {
                        // 停止刷新
                        mPullToRefreshListViewMS.onRefreshComplete();
                        fillStockNameMySub(TTL_DataGlobal.jybNewStockInfos);
                        TTL_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                        mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();

                    }
                } else {
                    mPullToRefreshListViewMS.onRefreshComplete();
                    // The error message is shown only while the personal page is visible.
                    if (vp.getCurrentItem() == 1) {
                        Toast.makeText(TTL_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Created in setListeners and passed to the shared stock-info fetch when the personal list
     * finds the shared map empty.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;

    /**
     * Unlike the open-list fill, this fills only rows whose name is null or empty and never
     * touches prices. The stock-info map's name comes first, then the queried name, and otherwise
     * the row is left unchanged.
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> newStockInfo) {
        for (MyStockInfo info : mySubscribeStockMain.mySubscribeStockList) {
            if (info.stockName == null || info.stockName.equals("")) {
                if (newStockInfo.get(info.stockCode) != null) {
                    info.stockName = newStockInfo.get(info.stockCode).stockName;
                } else {
                    if (TTL_DataGlobal.jybStockNameInfosMySubscribe.get(info.stockCode) != null) {
                        info.stockName = TTL_DataGlobal.jybStockNameInfosMySubscribe.get(info.stockCode).getName();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Tapping a tab only changes the pager page; colours and the indicator are then updated by
        // the page-change listener, which is registered only after the first layout pass.
        if (vId == R.id.tv_public_subscribe) {
            vp.setCurrentItem(0);
        } else if (vId == R.id.tv_my_subscribe) {
            vp.setCurrentItem(1);
        }
    }

}
