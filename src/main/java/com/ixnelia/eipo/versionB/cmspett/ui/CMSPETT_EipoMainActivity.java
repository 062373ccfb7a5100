/*
 * Shows two swipeable lists of new share offerings: offerings open for public subscription and the
 * user's own subscriptions, switched by tapping two tab labels or by swiping a ViewPager. Each
 * list loads on a background task that fetches the list from the data service and, when the codes
 * call for it, looks up stock names. Back on the main thread it either reuses the stock info map
 * cached in CMSPETT_DataGlobal or requests it from EipoCommDataService with a callback, then fills
 * in names (and, for open offerings, prices) and hands the list to its adapter. The open list
 * loads first and the user's list 500 ms later. Pull-to-refresh, the cancel callback of the
 * subscription adapter and an UpdateMySubscribeEvent on the event bus reload the lists.
 */
package com.ixnelia.eipo.versionB.cmspett.ui;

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
import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.fennoto.eipo.margin.SubscribeRecord;
import com.fennoto.eipo.margin.MySubscribeStockResponse;
import com.fennoto.eipo.margin.NewStockInfo;
import com.fennoto.eipo.margin.NewStockListResponse;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 新股申购一级界面
 * */
public class CMSPETT_EipoMainActivity extends CMSPETT_EipoBaseActivity implements View.OnClickListener{
	public static final String TAG = CMSPETT_EipoMainActivity.class.getSimpleName();
	/**
	 * Taken from the singleton when the activity is constructed; initData fetches it again if it
	 * is still null.
	 */
	private CMSPETT_EipoDataService mDataService = CMSPETT_EipoDataService.getInstance();
	/**
	 * Stays null until the runnable posted in setViewPagerAdapter runs, and the page listener that
	 * uses it is only registered inside that same runnable.
	 */
	private EipoTabIndicatorUtil mTabIndicator;
	private PullToRefreshListView mPullToRefreshListViewOS;
	private PullToRefreshListView mPullToRefreshListViewMS;
	private CMSPETT_OpenSubscribeViewAdapter mAdapterOS;
	private CMSPETT_MySubscribeViewAdapter mAdapterMS;
	private LayoutInflater mLayoutInflater;
	private TextView mTvStatusBar;
	// 当前界面选择的tab位置
	private int mPosition = 0;
	private TextView tvOpenSubscribeTab;
	private TextView tvMySubscribeTab;
	private ViewPager vp;
	private ViewPagerAdapter mViewPagerAdpter;
	private View mOpenSubscribeContainer;
	private View mMySubscribeContainer;
	private ArrayList<View> mViewPageMainViews;
	/**
	 * Both callbacks are created in setListeners and are only passed on when the shared stock info
	 * map is still empty, so the map is requested just once.
	 */
	private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;
	private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
	
	//聚源
	private NewStockListResponse newStockMain;
	/**
	 * Holds the last response whose result was "1"; fillStockNameMySub and the my-subscribe
	 * callback both read it, so it must be set before either runs.
	 */
	private MySubscribeStockResponse mySubscribeStockMain;
	private boolean isBuy;
	
	/**公开认购是否需要“暂无申购”的提示信息，true：需要，false：不需要*/
	private boolean isNeedEmptyOsTips = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmspett_eipo_activity_main);
		// initView must run before initData, because the load tasks use the adapters and list
		// views that initView creates.
		initView();
		initData();
		
		// EventBus throws if the same subscriber registers twice, so registration is guarded.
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
		// Unregistering stops UpdateMySubscribeEvent from reaching a destroyed activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	private void initView(){
		setStatusBarDrawable();
		tvTitle.setText(getString(R.string.eipo_newstock_apply));
		vp = (ViewPager)findViewById(R.id.vp_openacount);
		tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
		tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Order matters: initList creates the two page containers that setViewPagerAdapter adds,
		// and setListeners needs the list views and adapters from initList.
		setViews();
		initList();
		setViewPagerAdapter();
		setListeners();
	}
	
	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		tvOpenSubscribeTab.setOnClickListener(this);
		tvMySubscribeTab.setOnClickListener(this);
		//列表我的认购 item点击事件
		mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		//列表公开认购 item点击事件
		mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In empty-tip mode an empty adapter shows only a placeholder row, so a tap on it
				// is ignored.
				if(isNeedEmptyOsTips && mAdapterOS.isDatasEmpty()){
					return;
				}
				
				// The item position counts the list's header view, so the first data row arrives
				// as position 1 and maps to adapter item 0.
				NewStockInfo newStockInfo = (NewStockInfo) mAdapterOS.getItem(position-1);
				String stockName;
				// Prefers the name from the cached stock info map and falls back to the response's
				// name. For example, code "700" with no cached entry gives the name from the
				// response followed by "(700.HK)".
				if(CMSPETT_DataGlobal.jybNewStockInfos == null || CMSPETT_DataGlobal.jybNewStockInfos.size() == 0 || CMSPETT_DataGlobal.jybNewStockInfos.get(newStockInfo.stockCode) == null){
					stockName = newStockInfo.stockName + "(" + newStockInfo.stockCode + ".HK" + ")";
				}else {
					stockName = CMSPETT_DataGlobal.jybNewStockInfos.get(newStockInfo.stockCode).stockName + "(" + newStockInfo.stockCode + ".HK" + ")";
				}
				
				//EVG的股票需要带五位代码，前面补零
				if(TextUtils.equals(AccountUtils.getBrokerKey(), "evg")){
					// The route code is "E" plus the zero-filled code; the return keeps the
					// unpadded launch below from also running.
					EipoRouteUtils.startNewStockDetailsActivity(context, "E"+com.evdevan.comm.utils.StockCodeUtil.fillStockCodeByZero(newStockInfo.stockCode), stockName);
					return;
				}
				EipoRouteUtils.startNewStockDetailsActivity(context, "E"+newStockInfo.stockCode, stockName);
			}
		});
		
		//公开认购数据获取回调
		JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
			
			@Override
			public void onDataGet(int success_flag,
					HashMap<String, EipoJYBNewStockInfo> map) {
				// The refresh spinner is stopped whatever the outcome. Only on success is the map
				// cached globally, so later loads can skip the request.
				mPullToRefreshListViewOS.onRefreshComplete();
				if(success_flag == EipoCommDataService.NEW_STOCK_SUCCESS){
					CMSPETT_DataGlobal.jybNewStockInfos = map;
					fillStockNameAndPriceOpenSub(map);
					CMSPETT_DataGlobal.newStockMain = newStockMain;
				}
				
				// On failure the list is still shown, with the names and prices from the response.
				// In empty-tip mode an empty list shows the placeholder row through setDataEmpty
				// instead of a blank list.
				if(isNeedEmptyOsTips){
					if(newStockMain.newStockList.size() > 0){
						mAdapterOS.setData(newStockMain.newStockList);
					}else {
						mAdapterOS.setDataEmpty();
					}
				}else {
					mAdapterOS.setData(newStockMain.newStockList);
				}
			}
		};
		
		//我的认购数据获取回调
		JybStockInfoMySubListenr = new EipoCommDataService.JybNewStockInterface() {
			
			@Override
			public void onDataGet(int success_flag,
					HashMap<String, EipoJYBNewStockInfo> map) {
				// Same flow as the open-offering callback: stop refreshing, cache the map and fill
				// names only on success, then show the list either way.
				mPullToRefreshListViewMS.onRefreshComplete();
				if(success_flag == EipoCommDataService.NEW_STOCK_SUCCESS){
					CMSPETT_DataGlobal.jybNewStockInfos = map;
					fillStockNameMySub(map);
					CMSPETT_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
				}
				mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
				mAdapterMS.notifyDataSetChanged();
			}
		};
	}
	
	private void setViews(){
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With mTranslucent set, the spacer view is sized to the status bar height; otherwise it
		// is removed from the layout.
		if(mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else {
			mTvStatusBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 配置ViewPgeAdapter以适配刚引入的公开认购和我的认购的ListView
	 */
	private void setViewPagerAdapter(){
		mViewPageMainViews = new ArrayList<View>();
		final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
		// Page 0 is the open offerings and page 1 the user's subscriptions; onClick,
		// onPageSelected and the getCurrentItem checks before the toasts all depend on this order.
		mViewPageMainViews.add(mOpenSubscribeContainer);
		mViewPageMainViews.add(mMySubscribeContainer);
		mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
		vp.setAdapter(mViewPagerAdpter);
		//EipoTabIndicatorUtil为此类中全局变量
		mIvTabIndicator.post(new Runnable() {

			@Override
			public void run() {
				mTabIndicator = new EipoTabIndicatorUtil(CMSPETT_EipoMainActivity.this, mIvTabIndicator, EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
				vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						// The indicator moves relative to the tab that is currently selected
						// (mPosition), not the page index passed in while scrolling.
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
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageSelected(int position) {
						// Stores the selected page for onPageScrolled, recolours the two tabs, and
						// snaps the indicator with a scroll offset of 0.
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
				});
			}
		});
	}
	
	/**
	 * 从指定路径引入布局文件，并设置属性
	 *  1.设置公开认购ListView的分割线
	 *  2.设置OnRefreshListener的监听
	 */
	private void initList(){
		//设置公开认购ListView的布局
		String _$OpenSubLayoutName = EipoConfig.currentBrokerKey.toLowerCase()+"_"+"eipo_open_subscribe_list";
		// A broker-specific layout is used if it exists, named by the lower-cased broker key plus
		// a suffix (key "ABC" looks for "abc_eipo_open_subscribe_list"); otherwise the default
		// layout is inflated. Either layout must contain lv_eipo_new_stock_list.
		if (ResHelper.isResExist(context, _$OpenSubLayoutName, "layout")) 
		{
			mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, _$OpenSubLayoutName, "layout"), null);
		}
		else 
		{
			mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.cmspett_eipo_open_subscribe_list, null);
		}
		mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
		// The factory picks the adapter by the broker key, so different brokers can render rows
		// differently.
		mAdapterOS = CMSPETT_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
		mPullToRefreshListViewOS.setAdapter(mAdapterOS);
		
		//加载我的认购的ListView相关属性
		String _$mySubLayoutName = EipoConfig.currentBrokerKey.toLowerCase()+"_"+"eipo_my_subscribe_list";
		// Same broker-specific lookup as for the open list; the layout found must contain
		// lv_eipo_my_subscribe.
		if (ResHelper.isResExist(context, _$mySubLayoutName,"layout")) 
		{
			mMySubscribeContainer  = mLayoutInflater.inflate(ResHelper.getRes(context, _$mySubLayoutName, "layout"), null);
					
		}
		else 
		{
			mMySubscribeContainer = mLayoutInflater.inflate(R.layout.cmspett_eipo_my_subscribe_list, null);
		}
		mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
		mAdapterMS = CMSPETT_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
		// When the adapter reports that a cancellation has finished, the user's list is reloaded
		// so that it shows the change.
		CMSPETT_MySubscribeViewAdapter.CancelListener cancelListener = new CMSPETT_MySubscribeViewAdapter.CancelListener() {

			@Override
			public void cancelFinish() {
				execMySubscribe();
			}

		};
		mAdapterMS.setCancelListener(cancelListener);
		mPullToRefreshListViewMS.setAdapter(mAdapterMS);

		mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
		mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
		// Pulling either list starts a fresh load for that list only; the spinner is stopped in
		// onPostExecute or in the stock info callback.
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
	
	private void initData(){
		if(mDataService == null){
			mDataService = CMSPETT_EipoDataService.getInstance();
		}
		// Must run before the loads start, because every path that shows the open list reads
		// isNeedEmptyOsTips.
		getEmptyTipControl();
		
		// The shared cache is cleared before the first loads, so the stock info map and name
		// lookups are fetched again for this screen.
		CMSPETT_DataGlobal.clear();
		execOpenSubscribe();
		
		//把我的认购的操作延迟执行
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				execMySubscribe();
			}
		}, 500);
	}
	
	/**
	 * 判断公开认购的“暂无申购”提示信息控制变量
	 */
	private void getEmptyTipControl(){
		// Only the first entry of the configured array is compared with the lower-cased broker
		// key. The flag is reset to false first, so an empty array leaves the tip off.
		String[] configOpenSubscribeBroker = getResources().getStringArray(R.array.need_empty_tip_open_subscribe_broker);
		isNeedEmptyOsTips = false;
		if(configOpenSubscribeBroker.length > 0 && configOpenSubscribeBroker[0].equals(EipoConfig.currentBrokerKey.toLowerCase())){
			isNeedEmptyOsTips = true;
		}
	}
	
	private void execOpenSubscribe(){
		// Runs on the thread-pool executor, so it can run at the same time as the load for the
		// user's list.
		new BaseAsyncTask<Void, Void, NewStockListResponse>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected NewStockListResponse doInBackground(Void... params) {
				// The response is kept locally and stored in the field on the main thread in
				// onPostExecute, because the fill methods and callbacks read that field.
				NewStockListResponse response = mDataService.getIpoListInfo();
				
				// Names are queried only when CMSPETT_DataGlobal reports that the code list needs
				// an update; the result is written to the shared cache from the background thread.
				if(response != null && response.newStockList != null){
					ArrayList<String> stockCodeList = response.getStockCodeList();
					if(CMSPETT_DataGlobal.isStockNameInfosNewStockNeedUpdate(stockCodeList)){
						CMSPETT_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(stockCodeList,CMSPETT_EipoMainActivity.this);
					}
				}
				
				return response;
			}
			
			@Override
			protected void onPostExecute(NewStockListResponse result) {
				super.onPostExecute(result);
				// There are three outcomes: result "1" shows the data, any other result shows
				// errMsg but only while the open page is visible, and a null response or result
				// just stops the spinner.
				if(result != null && result.result != null){
					if(result.result.equals("1")){
						newStockMain = result;
						// An empty cached map means the stock info is requested, and the callback
						// then finishes the work; otherwise the cached map is applied at once.
						if(CMSPETT_DataGlobal.jybNewStockInfos.size() == 0){
							EipoCommDataService.getInstance().getNewStockHomePage(CMSPETT_EipoMainActivity.this, JybStockInfoOpenSubListenr);
						}else {
							mPullToRefreshListViewOS.onRefreshComplete();
							fillStockNameAndPriceOpenSub(CMSPETT_DataGlobal.jybNewStockInfos);
							CMSPETT_DataGlobal.newStockMain = newStockMain;
							
							if(isNeedEmptyOsTips){
								if(newStockMain.newStockList.size() > 0){
									mAdapterOS.setData(newStockMain.newStockList);
								}else {
									mAdapterOS.setDataEmpty();
								}
							}else {
								mAdapterOS.setData(newStockMain.newStockList);
							}
						}
					}else {
						mPullToRefreshListViewOS.onRefreshComplete();
						if(vp.getCurrentItem() == 0){
							Toast.makeText(CMSPETT_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
						}
					}
				}else {
					mPullToRefreshListViewOS.onRefreshComplete();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * 把聚源返回的数据设置给公开认购的ListView
	 * @param map 存储所有股票信息的HashMap，包括：股票名、股票代码、价格等信息
	 */
	private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> map){
		// Updates the entries of newStockMain in place, so newStockMain must already hold the
		// current response.
		EipoJYBNewStockInfo eipoNewStockInfo ;
		for (NewStockInfo e : newStockMain.newStockList) {
			// The name comes first from the stock info map, keyed by the zero-filled code when the
			// broker key is "evg". Otherwise it comes from the name lookup, unless that lookup
			// returned the unknown-stock placeholder.
			if((eipoNewStockInfo = map.get(TextUtils.equals(AccountUtils.getBrokerKey(), "evg") ? StockCodeUtil.fillStockCodeByZero(e.stockCode) : e.stockCode)) != null){
				e.stockName = eipoNewStockInfo.stockName;
			}else {
				if(CMSPETT_DataGlobal.jybStockNameInfosNewStock.get(e.stockCode) != null && !CMSPETT_DataGlobal.jybStockNameInfosNewStock.get(e.stockCode).getName().equals(getString(R.string.cmspett_eipo_unknow_stock))){
					e.stockName = CMSPETT_DataGlobal.jybStockNameInfosNewStock.get(e.stockCode).getName();
				}
			}
			// The price is filled only when the response has none. For example, an issuedPrice of
			// "" with no map entry takes the value of offerPrice.
			if(e.issuedPrice == null || e.issuedPrice.equals("")){
				//EVG的股票代码需前面补零
				if(TextUtils.equals(AccountUtils.getBrokerKey(), "evg")){
					eipoNewStockInfo = map.get(StockCodeUtil.fillStockCodeByZero(e.stockCode));
				}else {
					eipoNewStockInfo = map.get(e.stockCode);
				}
				if(eipoNewStockInfo != null){
					e.issuedPrice = eipoNewStockInfo.stockPrice;
				}else {
					e.issuedPrice = e.offerPrice;
				}
			}
		}
	}
	
	private void execMySubscribe(){
		// Same flow as execOpenSubscribe, but for the user's subscriptions, on the same executor.
		new BaseAsyncTask<Void, Void, MySubscribeStockResponse>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected MySubscribeStockResponse doInBackground(Void... params) {
				MySubscribeStockResponse response = mDataService.getMyIpoListInfo();
				
				if(response != null && response.mySubscribeStockList != null){
					ArrayList<String> stockCodeList = response.getStockCodeList();
					if(CMSPETT_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(stockCodeList)){
						CMSPETT_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(stockCodeList,CMSPETT_EipoMainActivity.this);
					}
				}
				
				return response;
			}
			
			@Override
			protected void onPostExecute(MySubscribeStockResponse result) {
				super.onPostExecute(result);
				if(result != null){
					// Writing the literal first also treats a null result code as a failure
					// instead of throwing.
					if("1".equals(result.result)){
						mySubscribeStockMain = result;
						if(CMSPETT_DataGlobal.jybNewStockInfos.size() == 0){
							EipoCommDataService.getInstance().getNewStockHomePage(CMSPETT_EipoMainActivity.this, JybStockInfoMySubListenr);
						}else {
							mPullToRefreshListViewMS.onRefreshComplete();
							fillStockNameMySub(CMSPETT_DataGlobal.jybNewStockInfos);
							CMSPETT_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
							mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
							mAdapterMS.notifyDataSetChanged();
						}
					}else {
						mPullToRefreshListViewMS.onRefreshComplete();
						// Errors are shown only while the user's page is the current one, so a
						// failed load in the background stays silent.
						if(vp.getCurrentItem() == 1){
							Toast.makeText(CMSPETT_EipoMainActivity.this, result.errMsg, Toast.LENGTH_LONG).show();
						}
					}
				}else {
					mPullToRefreshListViewMS.onRefreshComplete();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * 把聚源返回的数据设置给我的认购的ListView
	 * @param map 存储所有股票信息的HashMap，包括：股票名、股票代码、价格等信息
	 */
	private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> map){
		EipoJYBNewStockInfo eipoNewStockInfo ;
		// Fills only names, not prices, and changes the records of mySubscribeStockMain in place.
		for (SubscribeRecord e : mySubscribeStockMain.mySubscribeStockList) {
			//EVG的股票代码需前面补零
			if(TextUtils.equals(AccountUtils.getBrokerKey(), "evg")){
				eipoNewStockInfo = map.get(StockCodeUtil.fillStockCodeByZero(e.stockCode));
			}else {
				eipoNewStockInfo = map.get(e.stockCode);
			}
			if(eipoNewStockInfo != null){
				if(TextUtils.equals(AccountUtils.getBrokerKey(), "evg")){
					e.stockName = map.get(StockCodeUtil.fillStockCodeByZero(e.stockCode)).stockName;
				}else {
					e.stockName = map.get(e.stockCode).stockName;
				}
			}else {
				// Falls back to the names looked up in the background task, keyed by the
				// zero-filled code when the broker key is "evg"; without a match the response's
				// name is kept.
				if(TextUtils.equals(AccountUtils.getBrokerKey(), "evg")){
					String stockCode = StockCodeUtil.fillStockCodeByZero(e.stockCode);
					if(CMSPETT_DataGlobal.jybStockNameInfosMySubscribe.get(stockCode) != null){
						e.stockName = CMSPETT_DataGlobal.jybStockNameInfosMySubscribe.get(stockCode).getName();
					}
				}else {
					if(CMSPETT_DataGlobal.jybStockNameInfosMySubscribe.get(e.stockCode) != null){
						e.stockName = CMSPETT_DataGlobal.jybStockNameInfosMySubscribe.get(e.stockCode).getName();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_public_subscribe){
			// Changing the page triggers onPageSelected, which recolours the tabs and moves the
			// indicator.
			vp.setCurrentItem(0);
		}else if(id == R.id.tv_my_subscribe){
			vp.setCurrentItem(1);
		}
	}
	
	/**
	 * 事件总线更新我的认购列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateMySubscribeEvent event){
		// ThreadMode.MAIN delivers the event on the main thread, and it simply reloads the user's
		// list.
		execMySubscribe();
	}
}
