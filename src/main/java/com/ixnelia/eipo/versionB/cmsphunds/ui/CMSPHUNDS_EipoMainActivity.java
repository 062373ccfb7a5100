/*
 * Shows the new-stock subscription screen as two ViewPager pages: index 0 is the open-subscription
 * list and index 1 is the user's own subscriptions. Each list is loaded by a background task that
 * fetches the list from CMSPHUNDS_EipoDataService and, when needed, queries stock names. On the
 * main thread the task then fills names and prices from the shared static cache in
 * CMSPHUNDS_DataGlobal, or, if that cache is empty, requests it through EipoCommDataService with
 * one of the two callback listeners. initView must run before initData, because the tasks and
 * callbacks use the list views, adapters and listeners that initView creates. Pull-to-refresh, a
 * finished cancel in the subscription adapter, and an UpdateMySubscribeEvent each reload the "my
 * subscribe" list.
 */
package com.ixnelia.eipo.versionB.cmsphunds.ui;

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
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.service.EipoCommDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.ViewPagerAdapter;
import com.fennoto.trade.bean.eipo.MySubscribeStockResult;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.trade.bean.eipo.NewStockListResult;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab(认购、我的认购)
 */
public class CMSPHUNDS_EipoMainActivity extends CMSPHUNDS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CMSPHUNDS_EipoMainActivity";

    private LayoutInflater mLayoutInflater;
    private TextView tvOpenSubscribeTab;//认购tab
	private TextView tvMySubscribeTab;//我的认购tab
    private ViewPager vp;//分页
    private TextView mTvStatusBar; //状态栏

    private View mOpenSubscribeContainer;//认购View
	private View mMySubscribeContainer;//我的认购View

    private PullToRefreshListView mPullToRefreshListViewOS;//认购
	private PullToRefreshListView mPullToRefreshListViewMS;//我的认购

    private CMSPHUNDS_OpenSubscribeViewAdapter mAdapterOS;//认购
	private CMSPHUNDS_MySubscribeViewAdapter mAdapterMS;//我的认购

    /**
     * Taken from the singleton when the field is set; initData fetches it again if it is still
     * null.
     */
    private CMSPHUNDS_EipoDataService mDataService = CMSPHUNDS_EipoDataService.getInstance();//新股申购数据服务

	/**
	 * Replaced only when a load returns result "1". The fill method and the open-subscribe
	 * callback then change the names and prices of this object's items in place.
	 */
	private NewStockListResult newStockMain;  //新股数据源
	private MySubscribeStockResult mySubscribeStockMain; //我的认购数据源
    private ArrayList<View> mViewPageMainViews; //切换Tab View
    private ViewPagerAdapter mViewPagerAdpter;  //切换tabAdapter
    private EipoTabIndicatorUtil mTabIndicator;

    /**
     * Index of the last selected page, set in onPageSelected. onPageScrolled uses it, not its own
     * position argument, to pick which tab's offset to pass to the indicator.
     */
    private int mPosition = 0; //当前选中Tab Item
    private boolean isBuy;

    //新股信息、名称监听状态
    private EipoCommDataService.JybNewStockInterface JybStockInfoOpenSubListenr;
	/**
	 * Both callbacks are created in setListeners. They are passed to getNewStockHomePage only when
	 * the shared info cache is empty; each fills its own list once the info arrives.
	 */
	private EipoCommDataService.JybNewStockInterface JybStockInfoMySubListenr;
    /**
     * Set by getEmptyTipControl. When true, an empty open list shows the adapter's empty state
     * instead of an empty list, and taps on that state are ignored.
     */
    private boolean isNeedEmptyOsTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmsphunds_eipo_activity_main);
        initView();
        initData();
        // The isRegistered check keeps a second call from registering this activity twice. The
        // subscriber method is onEventMainThread near the end of the class.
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
        // Unregistering here stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //状态
        setStatusBarDrawable();
        tvTitle.setText(getString(R.string.eipo_newstock_apply));
        vp = (ViewPager) findViewById(R.id.vp_openacount);
        tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
        tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The order matters. initList inflates the two page views and adapters that
        // setViewPagerAdapter adds as pages, and that setListeners attaches click handlers to.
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

		//我的认购 ListItme Click
		mPullToRefreshListViewMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

        //认购 ListItme Click
		mPullToRefreshListViewOS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int expandPosition, long id) {
                // With empty-tip mode on and no data, the only row is the empty-state tip, so a
                // tap on it opens nothing.
                if (isNeedEmptyOsTips) {
                    if (mAdapterOS.isDatasEmpty()) {
                        return;
                    }
                }

                // One is subtracted from the list position before asking the adapter, so a tap at
                // list position 1 reads adapter item 0.
                NewStockInfo item = (NewStockInfo) mAdapterOS.getItem(expandPosition - 1);
                String stockName = null;
                // The name from the shared info cache is preferred over the item's own name.
                // Either way the code is appended with a ".HK" suffix: name "X" with code "1234"
                // becomes "X(1234.HK)".
                if (CMSPHUNDS_DataGlobal.jybNewStockInfos != null && CMSPHUNDS_DataGlobal.jybNewStockInfos.size() != 0 && CMSPHUNDS_DataGlobal.jybNewStockInfos.get(item.stockCode) != null) {
                    stockName = CMSPHUNDS_DataGlobal.jybNewStockInfos.get(item.stockCode).stockName + "(" + item.stockCode + ".HK)";
                } else {
                    stockName = item.stockName + "(" + item.stockCode + ".HK)";
                }

                //evg 券商股票代码需补零
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    // For the evg broker the code is zero-filled by StockCodeUtil before the "E"
                    // prefix is added. Other brokers get "E" plus the raw code.
                    EipoRouteUtils.startNewStockDetailsActivity(context, "E" + StockCodeUtil.fillStockCodeByZero(item.stockCode), stockName);
                } else {
                    EipoRouteUtils.startNewStockDetailsActivity(context, "E" + item.stockCode, stockName);
                }
            }
        });

		JybStockInfoOpenSubListenr = new EipoCommDataService.JybNewStockInterface() {
			@Override
			public void onDataGet(int code, HashMap<String, EipoJYBNewStockInfo> infos) {
				// The refresh spinner is stopped before the result code is checked, so it also
				// stops when the request fails.
				mPullToRefreshListViewOS.onRefreshComplete();
				if (code == EipoCommDataService.NEW_STOCK_SUCCESS) {
					// On success the info map is stored globally. Later loads then find the cache
					// non-empty and fill names directly without this request. The filled list is
					// also published to CMSPHUNDS_DataGlobal.
					CMSPHUNDS_DataGlobal.jybNewStockInfos = infos;
					fillStockNameAndPriceOpenSub(infos);
					CMSPHUNDS_DataGlobal.newStockMain = newStockMain;
				}

				// This runs even on failure. newStockMain was already set by execOpenSubscribe
				// before the request, so the list is still shown with the names it came with.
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
			public void onDataGet(int code, HashMap<String, EipoJYBNewStockInfo> infos) {
				// Same flow as the open-subscribe callback, for the user's subscription records.
				// The list is shown whether or not the info request succeeded.
				mPullToRefreshListViewMS.onRefreshComplete();
				if (code == EipoCommDataService.NEW_STOCK_SUCCESS) {
					CMSPHUNDS_DataGlobal.jybNewStockInfos = infos;
					fillStockNameMySub(infos);
					CMSPHUNDS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
				}
				mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
				mAdapterMS.notifyDataSetChanged();
			}
		};
    }


    /**
     * 设置状态显示状态
     */
    private void setViews() {

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        // mTranslucent comes from the base activity. When it is set, the placeholder view is sized
        // to the status bar height so content starts below it; otherwise the placeholder is
        // hidden.
        if (mTranslucent) {
            ViewGroup.LayoutParams layoutParams = mTvStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
    }


    /**
     * 设置TabPageAdapter
     */
    private void setViewPagerAdapter() {
        // The order in which pages are added fixes their indices. Open subscribe is 0 and my
        // subscribe is 1, which must match onClick, onPageSelected and the page checks before the
        // error toasts.
        mViewPageMainViews = new ArrayList<>();
        final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);

        mViewPageMainViews.add(mOpenSubscribeContainer);
        mViewPageMainViews.add(mMySubscribeContainer);

        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        vp.setAdapter(mViewPagerAdpter);

        //TabIndicator滚动条
        mIvTabIndicator.post(new Runnable() {
            @Override
            public void run() {
                mTabIndicator = new EipoTabIndicatorUtil(CMSPHUNDS_EipoMainActivity.this, mIvTabIndicator, EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // mPosition still holds the page selected before the drag, so the
                        // indicator moves relative to that tab's offset as positionOffset goes
                        // from 0 to 1.
                        switch (mPosition) {
                            case 0:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator.getOffset(tvOpenSubscribeTab));
                                break;
                            case 1:
                                mTabIndicator.offSet(mPosition, positionOffset, mTabIndicator.getOffset(tvMySubscribeTab));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The selected tab gets the blue text color and the other tab grey. The
                        // indicator is then set with offset 0 for the newly selected tab.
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
                            default:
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

    /**
     * 初始化Tab认购、我的认购列表
     */
    private void initList() {
        //公开认购
        String openSubScribeStr = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_open_subscribe_list";
        // A broker-specific layout name is built from the lowercased broker key: key "ABC" gives
        // "abc_eipo_open_subscribe_list". If no layout with that name exists, the default layout
        // is used. Either layout must contain lv_eipo_new_stock_list.
        if (ResHelper.isResExist(context, openSubScribeStr, "layout")) {
            mOpenSubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, openSubScribeStr, "layout"), null);
        } else {
            mOpenSubscribeContainer = mLayoutInflater.inflate(R.layout.cmsphunds_eipo_open_subscribe_list, null);
        }
        mPullToRefreshListViewOS = (PullToRefreshListView) mOpenSubscribeContainer.findViewById(R.id.lv_eipo_new_stock_list);
		// The adapter class is chosen by the factory from the current broker key.
		mAdapterOS = CMSPHUNDS_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);
		mPullToRefreshListViewOS.setAdapter(mAdapterOS);

        //我的认购
        String mySubScribeStr = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_my_subscribe_list";
        if (ResHelper.isResExist(context, mySubScribeStr, "layout")) {
            mMySubscribeContainer = mLayoutInflater.inflate(ResHelper.getRes(context, mySubScribeStr, "layout"), null);
        } else {
            mMySubscribeContainer = mLayoutInflater.inflate(R.layout.cmsphunds_eipo_my_subscribe_list, null);
        }
        mPullToRefreshListViewMS = (PullToRefreshListView) mMySubscribeContainer.findViewById(R.id.lv_eipo_my_subscribe);
		// The "my subscribe" adapter is likewise chosen per broker, and the same layout fallback
		// is used for its page.
		mAdapterMS = CMSPHUNDS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, this, mLayoutInflater);

        // When the adapter reports that a cancel has finished, the subscription list is reloaded
        // so the change shows up.
        CMSPHUNDS_MySubscribeViewAdapter.CancelListener cl = new CMSPHUNDS_MySubscribeViewAdapter.CancelListener() {
			@Override
			public void cancelFinish() {
				execMySubscribe();
			}
        };
        mAdapterMS.setCancelListener(cl);
		mPullToRefreshListViewMS.setAdapter(mAdapterMS);


        // Both lists use the same divider color from the jyb_base_color_e5e5 color resource.
        mPullToRefreshListViewMS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));
        mPullToRefreshListViewOS.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.jyb_base_color_e5e5)));

		//下拉刷新
		mPullToRefreshListViewOS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				execOpenSubscribe();
			}
		});
		//下拉刷新
		mPullToRefreshListViewMS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				execMySubscribe();
			}
		});
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // This guards against the field initializer having produced null.
        if (mDataService == null) {
            mDataService = CMSPHUNDS_EipoDataService.getInstance();
        }
        // Must run before the first load, because the load results decide between setData and
        // setDataEmpty based on this flag.
        getEmptyTipControl();
        // Resets the shared cache in CMSPHUNDS_DataGlobal before the first loads read from it.
        CMSPHUNDS_DataGlobal.clear();
		execOpenSubscribe();

        // The Handler is created on the main thread, so the "my subscribe" load starts there 500
        // ms after the open-subscription load has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execMySubscribe();
            }
        }, 500);
    }


    /**
     * 某些给没有数据的时候的提示语的控制
     */
    private void getEmptyTipControl() {
        // Only the first entry of the broker array is compared with the lowercased current broker
        // key. For example, a first entry "abc" with key "ABC" turns the flag on.
        String[] brokers = getResources().getStringArray(R.array.need_empty_tip_open_subscribe_broker);
        isNeedEmptyOsTips = false;
        if (brokers.length > 0) {
            if (brokers[0].equals(EipoConfig.currentBrokerKey.toLowerCase())) {
                isNeedEmptyOsTips = true;
            }
        }
    }


    /**
     * 公开认购
     */
    private void execOpenSubscribe() {
        // doInBackground runs the network fetches on the thread pool; onPostExecute runs on the
        // main thread and is the only part that touches views.
        new BaseAsyncTask<Void, Void, NewStockListResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected NewStockListResult doInBackground(Void... params) {
                //获取公开认购新股列表
                NewStockListResult newStockMain = mDataService.getIpoListInfo();

                // A null result or a null list is returned unchanged, and onPostExecute treats it
                // as a failed load.
                ArrayList<String> allCodes = null;
                if (newStockMain != null && newStockMain.newStockList != null) {
                    allCodes = newStockMain.getStockCodeList();
                } else {
                    return newStockMain;
                }
                //获取名称列表
                if (CMSPHUNDS_DataGlobal.isStockNameInfosNewStockNeedUpdate(allCodes)) {
                    CMSPHUNDS_DataGlobal.jybStockNameInfosNewStock = EipoCommDataService.getInstance().queryStockName(allCodes, CMSPHUNDS_EipoMainActivity.this);
                }
                return newStockMain;
            }

            @Override
            protected void onPostExecute(NewStockListResult newStockMain) {
                super.onPostExecute(newStockMain);
                // A null response or a null result field only stops the spinner; no toast is
                // shown.
                if (newStockMain == null || newStockMain.result == null) {
                    mPullToRefreshListViewOS.onRefreshComplete();
                    return;
                }
                // "1" means success. Any other value shows errMsg, but only while the
                // open-subscription page is visible.
                if (newStockMain.result.equals("1")) {
                    CMSPHUNDS_EipoMainActivity.this.newStockMain = newStockMain;
                    // An empty shared info cache means the home-page info has not been fetched
                    // yet. The listener then finishes the refresh and fills the list
                    // asynchronously.
                    if (CMSPHUNDS_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(CMSPHUNDS_EipoMainActivity.this, JybStockInfoOpenSubListenr);
                    } else {
                        mPullToRefreshListViewOS.onRefreshComplete();
                        fillStockNameAndPriceOpenSub(CMSPHUNDS_DataGlobal.jybNewStockInfos);
                        CMSPHUNDS_DataGlobal.newStockMain = CMSPHUNDS_EipoMainActivity.this.newStockMain;

                        if (isNeedEmptyOsTips) {
                            if (CMSPHUNDS_EipoMainActivity.this.newStockMain.newStockList.size() > 0) {
                                mAdapterOS.setData(CMSPHUNDS_EipoMainActivity.this.newStockMain.newStockList);
                            } else {
                                mAdapterOS.setDataEmpty();
                            }
                        } else {
                            mAdapterOS.setData(CMSPHUNDS_EipoMainActivity.this.newStockMain.newStockList);
                        }
                    }
                } else {
                    mPullToRefreshListViewOS.onRefreshComplete();
                    if (vp.getCurrentItem() == 0) {
                    	Toast.makeText(CMSPHUNDS_EipoMainActivity.this,newStockMain.errMsg,Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

	/**
	 * 填入数据 填充
	 */
	private void fillStockNameAndPriceOpenSub(HashMap<String, EipoJYBNewStockInfo> infos) {
		// For each listed stock, the name comes first from the info map under its raw code.
		// Otherwise it comes from the queried names, unless that name equals the unknown-stock
		// placeholder string. Items with neither source keep their own name.
		for (NewStockInfo item : newStockMain.newStockList) {
			EipoJYBNewStockInfo info = infos.get(item.stockCode);
			if (info != null) {
				item.stockName = info.stockName;
			} else {
				if (CMSPHUNDS_DataGlobal.jybStockNameInfosNewStock.get(item.stockCode) != null && !CMSPHUNDS_DataGlobal.jybStockNameInfosNewStock.get(item.stockCode).getName().equals(getString(R.string.cmsphunds_eipo_unknow_stock))) {
					item.stockName = CMSPHUNDS_DataGlobal.jybStockNameInfosNewStock.get(item.stockCode).getName();
				}
			}

			// The issue price is filled only when it is null or empty. The lookup key is
			// zero-filled for the evg broker, so a price already set by the list service is never
			// overwritten.
			if (item.issuedPrice == null || item.issuedPrice.equals("")) {
				EipoJYBNewStockInfo expandInfo = null;
				//evg 券商股票代码需补零
				if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
					expandInfo = infos.get(StockCodeUtil.fillStockCodeByZero(item.stockCode));
				} else {
					expandInfo = infos.get(item.stockCode);
				}
				if (expandInfo != null) {
					item.issuedPrice = expandInfo.stockPrice;
				}
			}
		}
	}


    /**
     * 我的认购
     */
    private void execMySubscribe() {
        // Same two-stage load as execOpenSubscribe, for the user's subscription records, with its
        // own name cache and callback listener.
        new BaseAsyncTask<Void, Void, MySubscribeStockResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MySubscribeStockResult doInBackground(Void... params) {
                //获取我的公开认购新股列表
                MySubscribeStockResult mySubscribeStockMain = mDataService.getMyIpoListInfo();

                ArrayList<String> allCodes = null;
                // A null response or a null list is passed to onPostExecute unchanged.
                if (mySubscribeStockMain != null && mySubscribeStockMain.mySubscribeStockList != null) {
                    allCodes = mySubscribeStockMain.getStockCodeList();
                } else {
                    return mySubscribeStockMain;
                }
                //获取名称列表
                if (CMSPHUNDS_DataGlobal.isStockNameInfosMySubscribeNeedUpdate(allCodes)) {
                    CMSPHUNDS_DataGlobal.jybStockNameInfosMySubscribe = EipoCommDataService.getInstance().queryStockName(allCodes, CMSPHUNDS_EipoMainActivity.this);
                }
                return mySubscribeStockMain;
            }

            @Override
            protected void onPostExecute(MySubscribeStockResult mySubscribeMain) {
                super.onPostExecute(mySubscribeMain);
                // Only a null response is caught here. A null result field fails the "1".equals
                // check and falls into the error branch below.
                if (mySubscribeMain == null) {
                    mPullToRefreshListViewMS.onRefreshComplete();
                    return;
                }
                if ("1".equals(mySubscribeMain.result)) {
                    mySubscribeStockMain = mySubscribeMain;
                    // With an empty info cache, the info is requested and JybStockInfoMySubListenr
                    // fills and shows the list; otherwise it is filled at once.
                    if (CMSPHUNDS_DataGlobal.jybNewStockInfos.size() == 0) {
                        EipoCommDataService.getInstance().getNewStockHomePage(CMSPHUNDS_EipoMainActivity.this, JybStockInfoMySubListenr);
                    } else {
                        mPullToRefreshListViewMS.onRefreshComplete();
                        fillStockNameMySub(CMSPHUNDS_DataGlobal.jybNewStockInfos);
                        CMSPHUNDS_DataGlobal.mySubscribeStockMain = mySubscribeStockMain;
                        mAdapterMS.setData(mySubscribeStockMain.mySubscribeStockList);
                        mAdapterMS.notifyDataSetChanged();
                    }
                } else {
                    mPullToRefreshListViewMS.onRefreshComplete();
                    // The error toast appears only while the "my subscribe" page is the current
                    // page.
                    if (vp.getCurrentItem() == 1) {
                        Toast.makeText(CMSPHUNDS_EipoMainActivity.this,mySubscribeMain.errMsg,Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }


	/**
	 * 填充数据 名称等
	 */
	private void fillStockNameMySub(HashMap<String, EipoJYBNewStockInfo> infos) {
		// For each record, the info map and the queried-name map are both keyed by the zero-filled
		// code for evg and by the raw code otherwise. The info map is tried first. A record found
		// in neither keeps the name the server sent.
		for (IpoApplyRecord item : mySubscribeStockMain.mySubscribeStockList) {
			EipoJYBNewStockInfo expandInfo = null;
			//evg 券商股票代码需补零
			if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
				expandInfo = infos.get(StockCodeUtil.fillStockCodeByZero(item.stockCode));
			} else {
				expandInfo = infos.get(item.stockCode);
			}

			if (expandInfo != null) {
				//evg 券商股票代码需补零
				if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
					item.stockName = (infos.get(StockCodeUtil.fillStockCodeByZero(item.stockCode))).stockName;
				} else {
					item.stockName = infos.get(item.stockCode).stockName;
				}
			} else {
				//evg 券商股票代码需补零
				if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
					String code = StockCodeUtil.fillStockCodeByZero(item.stockCode);
					if (CMSPHUNDS_DataGlobal.jybStockNameInfosMySubscribe.get(code) != null) {
						item.stockName = CMSPHUNDS_DataGlobal.jybStockNameInfosMySubscribe.get(code).getName();
					}
				} else {
					if (CMSPHUNDS_DataGlobal.jybStockNameInfosMySubscribe.get(item.stockCode) != null) {
						item.stockName = CMSPHUNDS_DataGlobal.jybStockNameInfosMySubscribe.get(item.stockCode).getName();
					}
				}
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Tapping a tab only changes the current page; the page-change listener then updates the
        // tab colors and the indicator.
        int id = v.getId();
        if (id == R.id.tv_public_subscribe) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_my_subscribe) {
            vp.setCurrentItem(1);
        }
    }

    //接收消息，更新我的认购数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMySubscribeEvent event) {
        // Delivered on the main thread because of ThreadMode.MAIN. It reloads the subscription
        // list, which also refreshes the shared copy in CMSPHUNDS_DataGlobal on success.
        execMySubscribe();
    }

}
