/*
 * Builds a two-page new-share subscription screen: page 0 lists public offers and page 1 lists the
 * user's own subscriptions, each in a pull-to-refresh list. onCreate inflates both pages and wires
 * listeners. initData then clears the shared TTL_DataGlobal caches, loads the public list, and
 * loads the user's list 500 ms later. Each load runs an AsyncTask that fetches the list and any
 * missing stock names off the main thread. Back on the main thread it either asks
 * EipoCommDataService for names and prices through a listener or reuses the cached map. It then
 * fills in names, publishes the list to TTL_DataGlobal and refreshes the adapter. Tapping a public
 * item opens a stock details screen; tapping a subscription fetches its detail and opens a
 * broker-specific detail activity.
 */
package com.ixnelia.eipo.versionB.css.ui;

import android.content.Context;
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
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoBaseActivity;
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
 * EIPO 主界面
 */
public class CSS_EipoMainActivity extends TTL_EipoBaseActivity implements View.OnClickListener{

    public static final String TAG = "TTL_EipoMainActivity";
    
    /**
     * Fetched when the field is initialised; initData fetches it again if it is somehow null.
     */
    private TTL_EipoDataService mDataService = TTL_EipoDataService.getInstance();
    /**页卡*/
    private ViewPager vp;
    /**公开认购点击*/
    private TextView tvOpenSubscribeTab;
    /**我的认购点击*/
    private TextView tvMySubscribeTab;
    /**状态栏*/
    private TextView mTvStatusBar;
    /**Viewpager数据*/
    private ViewPagerAdapter mViewPagerAdpter; 
    /**列表界面数据*/
    private ArrayList<View> mViewPageMainViews;
    /**Tab页卡管理*/
    private EipoTabIndicatorUtil mTabIndicator;

    /**页卡idx*/
    private int mPosition = 0;
    /**我的认购列表适配器*/
    private TTL_MySubscribeViewAdapter mAdapterMS;
    /**公开认购列表适配器*/
    private TTL_OpenSubscribeViewAdapter mAdapterOS;
    /**页卡View生成*/
    private LayoutInflater mLayoutInflater;
    /**我的认购数据*/
    private MySubscribeStockMain mySubscribeStockMain;
    /**公开认购数据*/
    private NewStockMain newStockMain;
    /**我的认购详情*/
    private EipoMySubscribeDetail mySubscribeDetailInfo;
    /**列表下拉刷新页卡*/
    private PullToRefreshListView mPullToRefreshListViewOS;
    /**列表下拉刷新页卡*/
    private PullToRefreshListView mPullToRefreshListViewMS;
    /**公开认购View*/
    private View mOpenSubscribeContainer;
    /**我的认购View*/
    private View mMySubscribeContainer;

    /**查新股名称和价格的监听器*/
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;

    /**查股票名称的监听器*/
    private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData because the load callbacks use the list views and adapters it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttl_eipo_activity_main);
        // 初始化界面
        initView();
        // 初始化数据
        initData();
    }

    /**
     * 更新数据
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the user's subscriptions each time the screen returns, so cancellations or new
        // applications made elsewhere show up. On first launch this runs as well as the delayed
        // load started by initData, so two requests are made.
        execMySubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        setStatusBarDrawable();
        
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);

        // 初始化列表生成类
        mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE );

        // Order matters here. initList inflates the two page containers that setViewPagerAdapter
        // puts into the pager, and setListeners attaches to the list views and adapters that
        // initList creates.
        setViews();
        // 初始化列表
        initList();
        setViewPagerAdapter();
        setListeners();
    }

    /**
     * 设置监听器
     */
    private void setListeners(){
        tvOpenSubscribeTab.setOnClickListener(this);
        tvMySubscribeTab.setOnClickListener(this);

        // 我的认购列表 点击动作
        mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
                // For broker keys "msn" and "css" (compared in lower case, so "CSS" also matches),
                // taps on the user's subscriptions do nothing and no detail is fetched.
                if (EipoConfig.currentBrokerKey.toLowerCase().equals("msn")
                        ||EipoConfig.currentBrokerKey.toLowerCase().equals("css")){
                    return;
                }

                // The click position counts the pull-to-refresh list's leading header row, so one
                // is subtracted: a tap on the first data row arrives as position 1 and maps to
                // adapter index 0.
                MyStockInfo mStockInfo = (MyStockInfo)mAdapterMS.getItem(position -1);

                // The entitlement id, stock code and subscription id of the tapped row identify
                // the record whose detail is requested.
                execMySubscribeDetail(mStockInfo.EntitlementID,mStockInfo.stockCode,mStockInfo.SubscriptionID);
            }
        });

        // 公开认购列表 点击动作
        mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                NewStockInfo mStockInfo = (NewStockInfo)mAdapterOS.getItem(position -1);
                String stockName;
                // Prefers the name from the cached name/price map keyed by stock code and falls
                // back to the item's own name. For example, code "01234" with cached name "Foo"
                // gives "Foo(01234.HK)".
                if(TTL_DataGlobal.jybNewStockInfos!=null
                        && TTL_DataGlobal.jybNewStockInfos.size()!=0
                        && TTL_DataGlobal.jybNewStockInfos.get(mStockInfo.stockCode)!=null){
                    stockName = TTL_DataGlobal.jybNewStockInfos.get(mStockInfo.stockCode).stockName+"("+mStockInfo.stockCode+".HK)";
                } else {
                    stockName = mStockInfo.stockName+"("+mStockInfo.stockCode+".HK)";
                }
                // The details screen receives the stock code with an "E" prefix, for example
                // "E01234", plus the display name built above.
                EipoRouteUtils.startNewStockDetailsActivity(context, "E" + mStockInfo.stockCode,stockName);
            }
        });

        // 公开认购列表 股票名称和价格返回监听接口
        JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
            // Called after execOpenSubscribe has stored newStockMain, so the field is set by the
            // time the list is rebound here.
            @Override
            public void onDataGet(int result, HashMap<String, EipoJYBNewStockInfo> stockInfos) {
                // 更新数据
                mPullToRefreshListViewOS.onRefreshComplete();

                // The spinner is stopped whatever the result. Only on success is the map cached
                // globally, used to fill in names and prices, and the list published. On failure
                // the list is still shown, with the names it already had.
                if(result == EipoCommDataService.NEW_STOCK_SUCCESS){
                    TTL_DataGlobal.jybNewStockInfos = stockInfos;
                    // 更新股票名称和价格
                    fillStockNameAndPriceOpenSub(stockInfos);
                    TTL_DataGlobal.newStockMain = newStockMain;
                }
                // 刷新列表
                mAdapterOS.setData(newStockMain.newStockList);
                mAdapterOS.notifyDataSetChanged();
            }
        };
        // 我的认购列表 股票名称返回监听接口
        JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
            // The same flow as the public-list listener, but for the user's list: it fills in
            // names only and publishes to TTL_DataGlobal.mySubscribeStockMain.
            @Override
            public void onDataGet(int result, HashMap<String, EipoJYBNewStockInfo> stockInfos) {
                // 更新列表
                mPullToRefreshListViewMS.onRefreshComplete();

                if(result == EipoCommDataService.NEW_STOCK_SUCCESS){
                    TTL_DataGlobal.jybNewStockInfos = stockInfos;
                    // 更新股票名称
                    fillStockNameMySub(stockInfos);
                    TTL_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                }
                // 刷新列表
                mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                mAdapterMS.notifyDataSetChanged();
            }
        };
    }

    /**
     * 取得我的认购列表详情
     */
    private void execMySubscribeDetail(final String entitlement_id, final String stock_code, final String subscribe_id){
        // Fetches one subscription's detail on the thread pool. The background step also stores
        // the result in mySubscribeDetailInfo before returning it to onPostExecute.
        new AsyncTask<Void, Void, EipoMySubscribeDetail>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected EipoMySubscribeDetail doInBackground(Void... params) {
                mySubscribeDetailInfo = mDataService.getEipoMyApplyStockDetailInfo(entitlement_id,
                        stock_code,subscribe_id);
                return mySubscribeDetailInfo;
            }

            @Override
            protected void onPostExecute(EipoMySubscribeDetail eipoMySubscribeDetail) {
                super.onPostExecute(eipoMySubscribeDetail);
                // A null response, or one without a result code, shows nothing. A result of "1" is
                // treated as success, as in the list loads. Any other result shows the server's
                // errMsg.
                if(eipoMySubscribeDetail == null ||eipoMySubscribeDetail.result == null){
                } else if(eipoMySubscribeDetail.result.equals("1")){
                    // 新股申购详情界面
                    MyStockInfo mSubInfo = new MyStockInfo();

                    // Finds the list row with the same stock code so the detail screen also gets
                    // the row data. If several rows match, the last one wins. If none match, an
                    // empty MyStockInfo is passed.
                    for(MyStockInfo stockInfo:mySubscribeStockMain.mySubscribeStockList){
                        if(stockInfo.stockCode.equals(eipoMySubscribeDetail.stockCode)){
                            mSubInfo = stockInfo;
                        }
                    }

                    // The broker key picks which detail activity class is started. The detail and
                    // the matching row go in as the "STOCK_INFO" and "MY_STOCK_INFO" extras.
                    Intent mIntent  =
                            new Intent(context,TTL_EipoMySubscribeDetailActivityFactory.
                                    getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                    mIntent.putExtra("STOCK_INFO", eipoMySubscribeDetail);
                    mIntent.putExtra("MY_STOCK_INFO", mSubInfo);
                    context.startActivity(mIntent);
                }else{
                    Toast.makeText(CSS_EipoMainActivity.this,
                            eipoMySubscribeDetail.errMsg, Toast.LENGTH_LONG).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setViews(){
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the spacer view is given the status bar's height so
        // content starts below it; otherwise the spacer is removed from layout.
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置列表页卡数据
     */
    private void setViewPagerAdapter(){
        mViewPageMainViews = new ArrayList<View>();
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);

        // The order of insertion fixes the page indices. Index 0 is public offers and index 1 is
        // the user's subscriptions, and onClick, onPageSelected and the vp.getCurrentItem checks
        // in both load methods rely on this.
        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);
        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);
        // 设置标题页卡
        mIvTabIndicator.post(new Runnable() {
            // Runs after the indicator image has been laid out, so its width and the tab's offset
            // can be measured. The page listener is added only here, because its callbacks use
            // mTabIndicator, which stays null until this runs.
            @Override
            public void run() {
                mTabIndicator = new EipoTabIndicatorUtil(CSS_EipoMainActivity.this, mIvTabIndicator,
                        EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                // 页卡切换监听
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        // mPosition is the last selected page, and arg1 is the scroll fraction (0
                        // to 1), so the indicator slides from the current tab's offset as the user
                        // drags.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, arg1, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, arg1, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // Records the new page so that later onPageScrolled calls measure from the
                        // correct tab.
                        mPosition = arg0;
                        switch (arg0) {
                            // 切换公开认购页卡
                            case 0:
                                // The selected tab turns blue and the other grey, and the
                                // indicator snaps to the selected tab with a scroll fraction of 0.
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#666666"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            // 切换我的认购页卡
                            case 1:
                                tvOpenSubscribeTab.setTextColor(Color.parseColor("#666666"));
                                tvMySubscribeTab.setTextColor(Color.parseColor("#308fff"));
                                mTabIndicator.offSet(mPosition, 0, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initList(){
        // OPEN SUBS list 初始化
        String openListLayoutName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        // A broker-specific layout is used when it exists, named from the lower-cased broker key.
        // For example, key "CSS" looks for "css_eipo_open_subscribe_list"; otherwise the default
        // layout is inflated. Either layout must contain lv_eipo_new_stock_list, which is looked
        // up next.
        if(ResHelper.isResExist(context, openListLayoutName, "layout")){
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, openListLayoutName, "layout"), null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.ttl_eipo_open_subscribe_list, null);
        }
        mPullToRefreshListViewOS = (PullToRefreshListView)mOpenSubscribeContainer
                .findViewById(R.id.lv_eipo_new_stock_list);
        // The adapter class is chosen by the factory from the broker key, so row rendering can
        // differ per broker.
        mAdapterOS = TTL_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey,this, mLayoutInflater);
        mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        // MY SUBS List 初始化
        String mySubListLayoutName = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        // The same broker-specific layout lookup as above, for the user's list; the chosen layout
        // must contain lv_eipo_my_subscribe.
        if(ResHelper.isResExist(context, mySubListLayoutName, "layout")){
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, mySubListLayoutName, "layout"), null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.ttl_eipo_my_subscribe_list, null);
        }
        mPullToRefreshListViewMS = (PullToRefreshListView)mMySubscribeContainer
                .findViewById(R.id.lv_eipo_my_subscribe);

        mAdapterMS = TTL_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this,mLayoutInflater);
        // 设置取消动作监听器
        TTL_MySubscribeViewAdapter.CancelListener cancelListener = new TTL_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                // After the adapter reports a finished cancellation, the whole list is reloaded so
                // the cancelled entry's new state appears.
                execMySubscribe();
            }
        };
        mAdapterMS.setCancelListener(cancelListener);
        mPullToRefreshListViewMS.setAdapter(mAdapterMS);

        // Set Line
        mPullToRefreshListViewMS.setDividerDrawable(
                new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        // Both lists use the same one-colour divider.
        mPullToRefreshListViewOS.setDividerDrawable(
                new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));

        //set onRefresh listener
        mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down re-runs the full public-list load, and the load ends the refresh
                // animation on every path.
                execOpenSubscribe();
            }
        });
        //set onRefresh listener
        mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down re-runs the full subscription load, which likewise ends the refresh
                // animation on every path.
                execMySubscribe();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The global caches are cleared before any load starts, so the first loads fetch names and
        // prices fresh rather than using data left from an earlier visit.
        if(mDataService == null){
            mDataService = TTL_EipoDataService.getInstance();
        }
        // 清空参数
        TTL_DataGlobal.clear();

        // 取得公开认购列表
        execOpenSubscribe();

        // 延时取得我的认购列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts the user's-list load 500 ms after the public load has been launched.
                execMySubscribe();
            }
        }, 500);
    }

    /**
     * 取得公开认购列表
     */
    private void execOpenSubscribe(){
        // Loads the public-offer list on the thread pool. In the background it fetches the list
        // and, if the global cache says the codes need it, queries their names. On the main thread
        // it resolves names and prices and rebinds the adapter.
        new AsyncTask<Void, Void, NewStockMain>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockMain doInBackground(Void... params) {
                // This loads into a local. onPostExecute receives the same object as its argument
                // and stores it in the activity field on success.
                NewStockMain newStockMain = mDataService.getIpoListInfo();
                // Names are only queried when a list came back. The result goes into
                // jybStockNameInfosNewStock, which fillStockNameAndPriceOpenSub uses as a fallback
                // source of names.
                if(newStockMain != null && newStockMain.newStockList != null){
                    ArrayList<String> stockCodeList  = newStockMain.getStockCodeList();
                    if(TTL_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)){
                        TTL_DataGlobal.jybStockNameInfosNewStock =
                                EipoCommDataService.getInstance().queryStockName(stockCodeList,CSS_EipoMainActivity.this);
                    }
                }
                // May return null, which onPostExecute handles by just stopping the spinner.
                return newStockMain;
            }

            @Override
            protected void onPostExecute(NewStockMain newStockMain) {
                super.onPostExecute(newStockMain);
                // With no response or no result code, only the refresh spinner is stopped and no
                // message is shown.
                if(newStockMain == null ||newStockMain.result == null){
                    mPullToRefreshListViewOS.onRefreshComplete();
                } else if(newStockMain.result.equals("1")){
                    // Stored before any branch below, because both fillStockNameAndPriceOpenSub
                    // and the async listener read this field.
                    CSS_EipoMainActivity.this.newStockMain = newStockMain;
                    // An empty global name/price map means it has not been fetched yet. It is
                    // requested asynchronously, and JybStockInfoOpenSubListenr later ends the
                    // refresh and binds the list. Otherwise the cached map is applied at once.
                    if(TTL_DataGlobal.jybNewStockInfos.size()==0){
                        EipoCommDataService.getInstance().
                                getNewStockHomePage(CSS_EipoMainActivity.this,JybStockInfoOpenSubListenr);
                    } else {
                        // 更新列表
                        mPullToRefreshListViewOS.onRefreshComplete();
                        // 更新股票名称和价格
                        fillStockNameAndPriceOpenSub(TTL_DataGlobal.jybNewStockInfos);
                        TTL_DataGlobal.newStockMain = CSS_EipoMainActivity.this.newStockMain;

                        // 刷新列表
                        mAdapterOS.setData(CSS_EipoMainActivity.this.newStockMain.newStockList);
                        mAdapterOS.notifyDataSetChanged();
                    }
                }else{
                    // For a server error, the message is shown only while the public page is
                    // visible, so a failure on a hidden page stays silent.
                    mPullToRefreshListViewOS.onRefreshComplete();
                    if(vp.getCurrentItem()  == 0){
                        Toast.makeText(CSS_EipoMainActivity.this,
                                newStockMain.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * For each public item, the name is taken from the name/price map by stock code and replaces
     * any existing name. Only if that map has no entry does it fall back to the separately queried
     * name map. The price is filled only when issuedPrice is null or empty: for example, ""
     * becomes "3.20" if the map holds price "3.20" for that code.
     */
    private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> stockInfos){
        for(NewStockInfo eipoNewStockInfo : newStockMain.newStockList) {
            // 更新股票名称
            EipoJYBNewStockInfo jybNewStockInfo = stockInfos.get(eipoNewStockInfo.stockCode);
            if(jybNewStockInfo != null){
                eipoNewStockInfo.stockName = jybNewStockInfo.stockName;
            } else {
                if(TTL_DataGlobal.jybStockNameInfosNewStock.get(eipoNewStockInfo.stockCode) != null){
                    eipoNewStockInfo.stockName = TTL_DataGlobal.jybStockNameInfosNewStock.
                            get(eipoNewStockInfo.stockCode).getName();
                }
            }

            // 更新股票价格
            if((eipoNewStockInfo.issuedPrice ==null ||eipoNewStockInfo.issuedPrice.equals(""))){
                EipoJYBNewStockInfo jybNewStockInfo1 = stockInfos.get(eipoNewStockInfo.stockCode);
                if(jybNewStockInfo1 != null){
                    eipoNewStockInfo.issuedPrice = jybNewStockInfo1.stockPrice;
                }
            }
        }
    }

    /**
     * 取得我的认购列表
     */
    private void execMySubscribe(){
        // Loads the user's subscriptions in the same way as execOpenSubscribe. It uses the
        // subscription-specific name cache and listener, and only names are filled in, not prices.
        new AsyncTask<Void, Void, MySubscribeStockMain>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MySubscribeStockMain doInBackground(Void... params) {
                // As in execOpenSubscribe, this loads into a local that is stored in the field on success.
                MySubscribeStockMain mySubscribeStockMain = mDataService.getMyIpoListInfo();
                if(mySubscribeStockMain !=null && mySubscribeStockMain.mySubscribeStockList != null){
                    ArrayList<String> stockCodeList  = mySubscribeStockMain.getStockCodeList();
                    // 是否需要查询股票名称
                    if(TTL_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)){
                        // Stored in jybStockNameInfosMySubscribe, which fillStockNameMySub uses
                        // only when the name/price map has no entry for a code.
                        TTL_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().
                                queryStockName(stockCodeList, CSS_EipoMainActivity.this);
                    }
                }
                return mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(MySubscribeStockMain mySubscribeStockMain) {
                super.onPostExecute(mySubscribeStockMain);
                // With no response or no result code, only the spinner is stopped and no message
                // is shown.
                if(mySubscribeStockMain == null ||mySubscribeStockMain.result == null){
                    // 取消刷新
                    mPullToRefreshListViewMS.onRefreshComplete();
                } else if(mySubscribeStockMain.result.equals("1")){
                    // Stored first because fillStockNameMySub and JybStockInfoMySubListenr both
                    // read this field. If the shared name/price map is still empty, it is
                    // requested through the subscription listener.
                    CSS_EipoMainActivity.this.mySubscribeStockMain = mySubscribeStockMain;
                    // 查公开认购返回股票名称 价格
                    if(TTL_DataGlobal.jybNewStockInfos.size()==0){
                        EipoCommDataService.getInstance().
                                getNewStockHomePage(CSS_EipoMainActivity.this, JybStockInfoMySubListenr);
                    }else{
                        // 更新列表
                        mPullToRefreshListViewMS.onRefreshComplete();
                        // 更新股票名称
                        fillStockNameMySub(TTL_DataGlobal.jybNewStockInfos);
                        // Publishes the filled list globally before the adapter is rebound.
                        TTL_DataGlobal.mySubscribeStockMain = CSS_EipoMainActivity.this.mySubscribeStockMain;
                        // 刷新列表
                        mAdapterMS.setData(CSS_EipoMainActivity.this.mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();
                    }
                }else{
                    mPullToRefreshListViewMS.onRefreshComplete();
                    // The error message is shown only while the user's page (index 1) is visible.
                    if(vp.getCurrentItem() == 1){
                        Toast.makeText(CSS_EipoMainActivity.this,
                                mySubscribeStockMain.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 数据列表股票名称更新
     */
    private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> stockInfos){
        // Unlike the public list, existing names are kept; only rows whose name is null or empty
        // are filled. The name/price map is tried first, then the queried name map. If neither has
        // the code, the name stays empty.
        ArrayList<MyStockInfo> stockInfosMySubscribe = mySubscribeStockMain.mySubscribeStockList;
        for(MyStockInfo mySubscribeStockInfo : stockInfosMySubscribe)
        {
            if (mySubscribeStockInfo.stockName ==null || mySubscribeStockInfo.stockName.equals(""))
            {
                EipoJYBNewStockInfo jybNewStockInfo = stockInfos.get(mySubscribeStockInfo.stockCode);
                if(jybNewStockInfo != null){
                    mySubscribeStockInfo.stockName = stockInfos.get(mySubscribeStockInfo.stockCode).stockName;
                } else if(TTL_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode) != null) {
                    mySubscribeStockInfo.stockName = TTL_DataGlobal.jybStockNameInfosMySubscribe.get(mySubscribeStockInfo.stockCode).getName();
                }
            };
        }
    }

    /**
     * 按钮点击设置页卡
     */
    @Override
    public void onClick(View v) {
        // Only switches the pager. The tab colours and indicator position are then updated by
        // onPageSelected, not here.
        int id = v.getId();
        if (id == R.id.tv_public_subscribe) {
            // 切换到公开认购
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {
            // 切换到我的认购
            vp.setCurrentItem(1);
        }
    }
}
