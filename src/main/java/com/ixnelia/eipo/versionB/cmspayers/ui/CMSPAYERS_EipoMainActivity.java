/*
 * Shows a two-page screen for new-stock subscription: page 0 lists stocks open for subscription
 * and page 1 lists the user's own subscriptions, switched by tab clicks or swipes, with an
 * indicator image that follows the page. Each list loads in a background task that fetches the
 * response and may refresh a name-query map. Back on the main thread the task either fills names
 * from the quote map already cached in CMSPAYERS_DataGlobal or requests quotes asynchronously
 * through a listener that finishes the same work. Both flows read and write CMSPAYERS_DataGlobal,
 * which initData clears first. initView must run before initData, because the loads use the views,
 * adapters and quote listeners it creates. Pull-to-refresh, a finished cancellation and
 * UpdateMySubscribeEvent each reload the user's list.
 */
package com.ixnelia.eipo.versionB.cmspayers.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.eipo.ipo.MySubscribeStockResponse;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.NewStockListResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新股申购主页面
 */
public class CMSPAYERS_EipoMainActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "CMSPAYERS_EipoMainActivity";

    private TextView tvOpenSubscribeTab, tvMySubscribeTab;
    private PullToRefreshListView mPullToRefreshListViewOS;
    private CMSPAYERS_OpenSubscribeViewAdapter mAdapterOS;
    /**
     * Latest open-subscription response whose result was "1", set only in onPostExecute;
     * fillStockNameAndPriceOpenSub and the open quote listener read its list, so it must be set
     * before either runs.
     */
    private NewStockListResponse newStockMain;
    private PullToRefreshListView mPullToRefreshListViewMS;
    private CMSPAYERS_MySubscribeViewAdapter mAdapterMS;
    /**
     * Latest user-subscription response whose result was "1"; fillStockNameMySub and the user-list
     * quote listener read it.
     */
    private MySubscribeStockResponse mySubscribeStockMain;
    private TextView mTvStatusBar;
    private ViewPager vp;
    /**
     * Taken at construction; initData fetches the instance again only if this is still null.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();
    /**
     * Insertion order fixes page indices: 0 is the open list and 1 is the user list, which
     * onClick, onPageSelected and the toast checks all rely on.
     */
    private ArrayList<View> mViewPageMainViews;
    private View mOpenSubscribeContainer, mMySubscribeContainer;
    private LayoutInflater mLayoutInflater;
    private ViewPagerAdapter mViewPagerAdpter;
    /**
     * Page selected last, changed only in onPageSelected; onPageScrolled uses it, not the scrolled
     * page index, to pick which tab the indicator measures from.
     */
    private int mPosition = 0;
    private boolean isBuy;
    /**
     * Quote callbacks created in setListeners and passed to getNewStockHomePage; each stops its
     * own list's refresh and fills its own adapter.
     */
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;
    /**
     * Set by getEmptyTipControl; when true an empty open list shows the adapter's empty state and
     * item clicks on it are ignored.
     */
    private boolean isNeedEmptyOsTips = false;
    /**
     * Created only in a runnable posted after layout, so it is null until then; the page listener
     * that uses it is added in that same runnable.
     */
    private EipoTabIndicatorUtil mTabIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView precedes initView because every findViewById there needs the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activity_main);
        initView();
        initData();
        // The isRegistered check keeps this from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView() {
        //设置TitleBar
        setStatusBarDrawable();

        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // setViews and initList must run before setViewPagerAdapter, which pages the containers
        // initList inflates, and before setListeners, which attaches to the list views.
        setViews();
        initList();
        setViewPagerAdapter();
        setListeners();
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // Both tabs route to onClick, which maps the view id to a page index.
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);
        //我的认购点击
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In empty-tips mode an empty adapter shows a placeholder row, so the click is
                // dropped before any item lookup.
                if (isNeedEmptyOsTips && mAdapterOS.isDatasEmpty()) {
                    //强制touch事件无效
                } else {
                    // The subtraction skips the leading header row of the pull-to-refresh list, so
                    // the first data row arrives as 1 and reads item 0.
                    NewStockInfo current = (NewStockInfo) mAdapterOS.getItem(i - 1);
                    String stockName;
                    // The cached quote map's name wins when it has an entry for the code;
                    // otherwise the list's own name is used. Either way the code is appended with
                    // ".HK", e.g. name N and code 1234 give "N(1234.HK)".
                    if (CMSPAYERS_DataGlobal.jybNewStockInfos != null && !(CMSPAYERS_DataGlobal.jybNewStockInfos.size() == 0) && CMSPAYERS_DataGlobal.jybNewStockInfos.get(current.stockCode) != null) {
                        stockName = CMSPAYERS_DataGlobal.jybNewStockInfos.get(current.stockCode).stockName + "(" + current.stockCode + ".HK)";
                    } else {
                        stockName = current.stockName + "(" + current.stockCode + ".HK)";
                    }
                    //在股票代码前面加上字母
                    if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                        EipoRouteUtils.startNewStockDetailsActivity(context, "E" + StockCodeUtil.fillStockCodeByZero(current.stockCode), stockName);
                    } else {
                        EipoRouteUtils.startNewStockDetailsActivity(context, "E" + current.stockCode, stockName);
                    }
                }
            }
        });

        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> mDatas) {
                // The refresh indicator stops first, whatever the result code.
                mPullToRefreshListViewOS.onRefreshComplete();
                // Only on success is the quote map cached globally and used to fill names and
                // prices; on failure the list still shows newStockMain's entries with their names
                // and prices left as received.
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    CMSPAYERS_DataGlobal.jybNewStockInfos = mDatas;
                    fillStockNameAndPriceOpenSub(mDatas);
                    CMSPAYERS_DataGlobal.newStockMain = newStockMain;
                }
                //如果券商需要处理空情况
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

        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            @Override
            public void onDataGet(int resultCode, HashMap<String, EipoJYBNewStockInfo> mDatas) {
                // The user-list counterpart of the listener above; the adapter is refreshed
                // whether or not quotes arrived.
                mPullToRefreshListViewMS.onRefreshComplete();
                if (resultCode == EipoCommDataService.NEW_STOCK_SUCCESS) {
                    CMSPAYERS_DataGlobal.jybNewStockInfos = mDatas;
                    fillStockNameMySub(mDatas);
                    CMSPAYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from the base activity. When it is set, the placeholder view takes
        // the status-bar height so the content starts below the system bar; otherwise the
        // placeholder is hidden.
        if (mTranslucent) {
            ViewGroup.LayoutParams para = mTvStatusBar.getLayoutParams();
            para.height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ViewPager为Adapter
     */
    private void setViewPagerAdapter() {
        mViewPageMainViews = new ArrayList<>();
        //添加底部滑动的Indicator
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        // Open list first, user list second; this order is what index 0 and index 1 mean
        // everywhere else.
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);
        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        //布局完成后初始化Indicator并监听页面切换
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                mTabIndicator = new EipoTabIndicatorUtil(CMSPAYERS_EipoMainActivity.this, mIvTabIndicator,
                        EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    //滑动时
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                        // The fraction v slides the indicator away from the tab of the selected
                        // page, using that tab's measured offset.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, v, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, v, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                        }

                    }

                    //选中新页面时
                    @Override
                    public void onPageSelected(int i) {
                        // Stored first, since onPageScrolled and the offSet calls below read
                        // mPosition.
                        mPosition = i;
                        //当ViewPager到达新的位置，TextView设置方式
                        switch (i) {
                            case 0:
                                // The selected tab gets the highlight color and the other tab the
                                // muted color; the indicator snaps to the selected tab with
                                // fraction 0.
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#666666"));
                                mTabIndicator.offSet(mPosition, 0f, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#666666"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                mTabIndicator.offSet(mPosition, 0f, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                        }
                    }

                    //状态改变时
                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
            }
        });
    }

    /**
     * 初始化listView
     */
    private void initList() {
        //首先查找券商对应的layout资源
        String lv_name = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        if (ResHelper.isResExist(context, lv_name, "layout")) {
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, lv_name, "layout"), null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.cmspayers_eipo_open_subscribe_list, null);
        }
        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
        // The factory picks the adapter class from the broker key; the same key also chose the
        // layout above.
        mAdapterOS = CMSPAYERS_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);
        //我的认购
        String lv_my_subscribe_name = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        if (ResHelper.isResExist(context, lv_my_subscribe_name, "layout")) {
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, lv_my_subscribe_name, "layout"), null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.cmspayers_eipo_my_subscribe_list, null);
        }
        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
        mAdapterMS = CMSPAYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
        //撤销认购后刷新我的认购列表
        CMSPAYERS_MySubscribeViewAdapter.CancelListener cancelListener = new CMSPAYERS_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                execMySubscribe();
            }
        };
        mAdapterMS.setCancelListener(cancelListener);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);
        //设置分割线
        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));

        // Pulling a list reloads only that list; the refresh spinner stops in the task's
        // onPostExecute or in the quote listener.
        mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                execOpenSubscribe();
            }
        });

        mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                execMySubscribe();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fallback for a null instance, so the loads below never call through a null service.
        if (mDataService == null) {
            mDataService = CMSPAYERS_EipoDataService.getInstance();
        }
        //需要空页面时的券商
        getEmptyTipControl();
        //先预清空存放数据容器
        CMSPAYERS_DataGlobal.clear();
        //获取公开认购列表
        execOpenSubscribe();
        //延时获取我的认购列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500);
    }

    /**
     * 通过字符串数组判断当前券商是否需要处理空页面信息
     */
    private void getEmptyTipControl() {
        // Only the first array entry is compared with the lower-cased broker key, e.g. entries
        // {"abc","def"} with key "DEF" leave the flag false.
        String[] empty_broker = this.getResources().getStringArray(R.array.need_empty_tip_open_subscribe_broker);
        isNeedEmptyOsTips = false;
        if (!(empty_broker.length <= 0)) {
            if (empty_broker[0].equals(EipoConfig.currentBrokerKey.toLowerCase())) {
                isNeedEmptyOsTips = true;
            }
        }
    }

    /**
     * 异步获取新股列表
     */
    private void execOpenSubscribe() {
        // Submitted to the thread pool executor, so this task and the user-list task can run at
        // the same time.
        new BaseAsyncTask<Void, Void, NewStockListResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockListResponse doInBackground(Void... params) {
                // The response is kept locally and stored in the field on the main thread in
                // onPostExecute. The name query runs here because it returns its result
                // synchronously.
                NewStockListResponse result = mDataService.getIpoListInfo();
                if (result != null && result.newStockList != null) {
                    ArrayList<String> stockCodeList = result.getStockCodeList();
                    if (CMSPAYERS_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)) {
                        CMSPAYERS_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeList, CMSPAYERS_EipoMainActivity.this);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(NewStockListResponse response) {
                super.onPostExecute(response);
                // A null response or null result only stops the spinner and shows no message.
                if (response != null && response.result != null) {
                    // Only the result string "1" counts as success; any other value shows errMsg.
                    if (response.result.equals("1")) {
                        newStockMain = response;
                        //如果发现如果没有数据,则去获取股票接口
                        if (CMSPAYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                            EipoCommDataService.getInstance().getNewStockHomePage(CMSPAYERS_EipoMainActivity.this, JybStockInfoOpenSubListenr);
                        } else {
                            //先停止刷新,再填充数据
                            mPullToRefreshListViewOS.onRefreshComplete();
                            fillStockNameAndPriceOpenSub(CMSPAYERS_DataGlobal.jybNewStockInfos);
                            CMSPAYERS_DataGlobal.newStockMain = newStockMain;
                            //如果券商需要处理空情况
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
                    } else {//当发现失败了，提示失败信息
                        mPullToRefreshListViewOS.onRefreshComplete();
                        // The failure toast appears only while the open page is showing.
                        if (vp.getCurrentItem() == 0) {
                            //仅在公开认购页时提示
                            Toast.makeText(CMSPAYERS_EipoMainActivity.this, response.errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    mPullToRefreshListViewOS.onRefreshComplete();
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Name order: the quote map first, then the queried name unless it equals the
     * "unknown stock" string. The issued price is filled only when empty, and "evg" uses the
     * zero-padded key for the price and the name. This requires newStockMain, its
     * list and jybStockNameInfosNewStock to be non-null.
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> mDatas) {
        // Entries are changed in place, and the same list objects then go to the adapter. The
        // name-query fallback always looks up the raw code, even for "evg".
        for (NewStockInfo mNewStockInfo : newStockMain.newStockList) {
            EipoJYBNewStockInfo mJybStock = mDatas.get(TextUtils.equals(AccountUtils.getBrokerKey(), "evg")
                    ? StockCodeUtil.fillStockCodeByZero(mNewStockInfo.stockCode) : mNewStockInfo.stockCode);
            if (mJybStock != null) {
                mNewStockInfo.stockName = mJybStock.stockName;
            } else {
                //如果API也没有获取到,且查询到的名称不是未知股票,那么显示查询到的股票名称
                if (CMSPAYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockInfo.stockCode) != null
                        && !CMSPAYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockInfo.stockCode).getName().equals(getString(R.string.cmspayers_eipo_unknow_stock))) {
                    mNewStockInfo.stockName = CMSPAYERS_DataGlobal.jybStockNameInfosNewStock.get(mNewStockInfo.stockCode).getName();
                }
            }
            if (mNewStockInfo.issuedPrice == null || mNewStockInfo.issuedPrice.equals("")) {
                EipoJYBNewStockInfo jybNewStockInfo;
                //支持特定券商获取行情时,在股票代码前补齐0
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    jybNewStockInfo = mDatas.get(StockCodeUtil.fillStockCodeByZero(mNewStockInfo.stockCode));
                } else {
                    jybNewStockInfo = mDatas.get(mNewStockInfo.stockCode);
                }
                if (jybNewStockInfo != null) {
                    mNewStockInfo.issuedPrice = jybNewStockInfo.stockPrice;
                }
            }
        }
    }

    /**
     * 异步获取用户认购
     */
    private void execMySubscribe() {
        // Same flow as execOpenSubscribe, but for the user's subscriptions, their name map and the
        // user-list adapter and listener.
        new BaseAsyncTask<Void, Void, MySubscribeStockResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MySubscribeStockResponse doInBackground(Void... params) {
                // This works like execOpenSubscribe, but for the user's own subscriptions and
                // their name map, and the response is kept locally until onPostExecute.
                MySubscribeStockResponse result = mDataService.getMyIpoListInfo();
                if (result != null && result.mySubscribeStockList != null) {
                    ArrayList<String> stockCodeList = result.getStockCodeList();
                    if (CMSPAYERS_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)) {
                        CMSPAYERS_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeList, CMSPAYERS_EipoMainActivity.this);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(MySubscribeStockResponse response) {
                super.onPostExecute(response);
                // A null response only stops the spinner and returns, with no toast.
                if (response == null) {
                    mPullToRefreshListViewMS.onRefreshComplete();
                    return;
                }
                //如果发现认购列表有数据则加载
                if ("1".equals(response.result)) {
                    mySubscribeStockMain = response;
                    //如果发现如果没有数据,则去获取股票接口
                    if (CMSPAYERS_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(CMSPAYERS_EipoMainActivity.this, JybStockInfoMySubListenr);
                    } else {
                        //先停止刷新,再填充数据
                        mPullToRefreshListViewMS.onRefreshComplete();
                        fillStockNameMySub(CMSPAYERS_DataGlobal.jybNewStockInfos);
                        CMSPAYERS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                        mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();
                    }
                } else {//当发现失败了，提示失败信息
                    mPullToRefreshListViewMS.onRefreshComplete();
                    // The failure toast appears only while the user page is showing.
                    if (vp.getCurrentItem() == 1) {
                        Toast.makeText(CMSPAYERS_EipoMainActivity.this, response.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills each record's name in place from the quote map first and the name-query map second. It
     * needs mySubscribeStockMain, its list and jybStockNameInfosMySubscribe to be non-null.
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> mDatas) {
        for (SubscribeRecord mSubscribeRecord : mySubscribeStockMain.mySubscribeStockList) {
            EipoJYBNewStockInfo mJybStock;
            //支持特定券商获取行情时,在股票代码前补齐0
            if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                mJybStock = mDatas.get(StockCodeUtil.fillStockCodeByZero(mSubscribeRecord.stockCode));
            } else {
                mJybStock = mDatas.get(mSubscribeRecord.stockCode);
            }
            if (mJybStock != null) {
                //支持特定券商获取行情时,在股票代码前补齐0
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    // The key here is the same one used for mJybStock, so this reads the same
                    // entry's name.
                    mSubscribeRecord.stockName = mDatas.get(StockCodeUtil.fillStockCodeByZero(mSubscribeRecord.stockCode)).stockName;
                } else {
                    mSubscribeRecord.stockName = mDatas.get(mSubscribeRecord.stockCode).stockName;
                }
            } else {
                //如果API也没有获取到,那么显示查询到的股票名称
                //支持特定券商获取行情时,在股票代码前补齐0
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    // For "evg" the name-query fallback also uses the padded key and accepts any
                    // name it finds, including the unknown-stock string.
                    String mKey = StockCodeUtil.fillStockCodeByZero(mSubscribeRecord.stockCode);
                    if (CMSPAYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mKey) != null) {
                        mSubscribeRecord.stockName = CMSPAYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mKey).getName();
                    }
                } else {
                    // For other brokers the raw code is used and a name equal to the unknown-stock
                    // string is skipped, so the record keeps its own name.
                    if (CMSPAYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mSubscribeRecord.stockCode) != null
                            && !CMSPAYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mSubscribeRecord.stockCode).getName().equals(getString(R.string.cmspayers_eipo_unknow_stock))) {
                        mSubscribeRecord.stockName = CMSPAYERS_DataGlobal.jybStockNameInfosMySubscribe.get(mSubscribeRecord.stockCode).getName();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tab ids map to pages 0 and 1; a page change then calls onPageSelected, which
        // recolors the tabs and moves the indicator.
        int id = v.getId();
        if (id == R.id.tv_public_subscribe) {      //点击了公开认购
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {   //点击了我的认购
            vp.setCurrentItem(1);
        }
    }


    /**
     * 基于EventBus处理认购反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMySubscribeEvent event) {
        //刷新我的认购列表
        execMySubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // UpdateMySubscribeEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
