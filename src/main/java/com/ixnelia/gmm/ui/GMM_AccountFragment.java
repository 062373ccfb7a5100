/*
 * Shows the signed-in broker account's cash figures and hosts two tabs, a holdings fragment and a
 * today's-orders fragment, inside a pull-to-refresh scroll view. onCreateView builds the views,
 * wires the listeners and seeds the data, in that order. A refresh runs an async task that queries
 * funds and exchange rates off the main thread and writes a one-entry account list and the rates
 * into AppGlobals. Back on the main thread it rebuilds the currency list, refreshes the holdings
 * tab and fills the fund texts. The holdings fragment is flagged suspended while the page is
 * touched, scrolled or swiped, and its market-value callback adds into the total-cash figure. An
 * eye toggle masks or restores the figures from cached formatted strings, and EventBus events
 * update the provider label or blank the figures on logout.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.moduleconfig.IMarketModuleService;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.LabelValue;
import com.ixnelia.gmm.comm.model.StockHolding;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.AccountInfo;
import com.ixnelia.gmm.model.AccountList;
import com.ixnelia.gmm.model.ExchangeRate;
import com.ixnelia.gmm.model.FundsBalance;
import com.ixnelia.gmm.model.FundsBalanceResponse;
import com.ixnelia.gmm.model.PortfolioData;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.GMM_StockHoldingAndOrderAdapter;
import com.ixnelia.gmm.ui.adapter.StockPositionAdapter2;
import com.fennoto.basebrokers.event.BrokerLogoutEvent;
import com.fennoto.basebrokers.fragment.BrokerFragmentListener;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.ConnectionState;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.view.BrokerContentViewPager;
import com.fennoto.basebrokers.view.BrokerPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GMM_AccountFragment extends GMM_BaseFragment implements View.OnClickListener, BrokerFragmentListener {

	private static final int DEFAULT_VALUE = 1;
	/**
	 * This is the base class's simple name, not this class's. It is the log tag and also the
	 * caller name passed to GMM_OrderActivity.start.
	 */
	public static final String TAG = GMM_BaseFragment.class.getSimpleName();

	private ScrollView scrollView;
	private ListView listView;
	private PullToRefreshScrollView pullToRefresh;
	private ImageButton ibExpand;
	private LinearLayout llExpand, llFunds, llAccountId, llAllCash, llBriefFunds, llDetailFunds;
	private LinearLayout llFundsDetailsContainer;
	private TextView tvAccountId, tvMarketProvider;
	private RelativeLayout rlAccountFragment;
	private Button btBuy, btSell;
	private ImageView imgEye;

	/**
	 * Last formatted figures, kept so showBalances can restore them after masking without a new
	 * query; they are only rewritten when showAccountData or showMarketValue runs while unmasked.
	 */
	private SpannableString balanceText, availBalanceText, marginValueText;
	private SpannableString frozenBalanceText, loanText, purchasingLimitText, toBuyText, marketValueText;

	private TextView tvTotalCashTitle, tvTotalCash, tvBalance, tvUsableBalance, tvMarginValue, tvMarketValue;
	private TextView tvCreditLimit, tvUsedPurchase, tvPurchasingLimit, tvToBuy;

	private GMM_StockHoldingFragment stockHoldingFragment;
	private GMM_StockHoldingAndOrderAdapter pagerAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<>();

	private BrokerContentViewPager contentPager;
	private BrokerPagerSlidingTabStrip tabStrip;

	/**
	 * Non-null only while a scroll has been seen and not yet followed by more than 100 ms of
	 * quiet; the touch listener reads it to decide whether lifting the finger may clear the
	 * suspended flag.
	 */
	private Timer scrollTimer = null;

	/**
	 * Wall-clock time of the latest scroll change, compared against the current time by the scroll
	 * timer's task.
	 */
	private long lastScrollTime = 0;

	/**
	 * Last successful refresh result; starts as an empty PortfolioData and is replaced only when
	 * the funds query returns result "1".
	 */
	private PortfolioData tradeData = new PortfolioData();

	/**
	 * Session obtained in initData; the refresh task's background work calls it for the funds and
	 * rate queries.
	 */
	private LoginSession tradeService = null;

	// Currency lists
	private ArrayList<LabelValue> currencyList;
	private ArrayList<StockHolding> holdings;
	private ArrayList<String> names = new ArrayList();
	private StockPositionAdapter2 holdingAdapter;

	HashMap<String, String> currencyNameMap;

	/**
	 * Currency whose funds entry is displayed: getFundsInfo is keyed by its label and the
	 * total-cash title shows its value; entries are built with the currency code first and the
	 * display name second.
	 */
	private LabelValue selectedCurrency;

	// Account selections
	private AccountList accountData;

	/**
	 * Set in onAttach and used as the context for dialogs, preferences and formatting;
	 * isVisibleAndActive treats null as not active.
	 */
	private Activity activity;
	private LoadingDialog2 loadingDialog;
	private SimpleAlertDialog errorDialog;

	private IMarketModuleService marketService;
	private FundsBalanceResponse fundsData;

	private String totalCashValue;

	private Timer refreshTimer = null;
	private long lastRefreshTime = 0L;
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper; refreshData
	 * uses it to end the pull-to-refresh spinner after returning.
	 */
	private Handler handler = new Handler();

	/**
	 * Index into accountData.accountList that updateAccountTypeLabel reads; set by the account
	 * picker.
	 */
	private int selectedAccountIndex = 0;
	/**
	 * Kept so refreshData can drop a new request while the previous task is still RUNNING.
	 */
	private BaseAsyncTask<Void, Integer, PortfolioData> refreshTask;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public void onStop() {
		super.onStop();
		TradeLogger.info(TAG, "onStop:  .........");
	}

	@Override public void onDestroy() {
		super.onDestroy();
		TradeLogger.info(TAG, "onDestroy:  .........");
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override public void onDetach() {
		super.onDetach();
		TradeLogger.info(TAG, "onDetach:  .........");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gmm_fragment_account, container, false);
		// Order matters: bindListeners and initData both use stockHoldingFragment, which initViews
		// creates.
		initViews(rootView);
		bindListeners();
		initData();

		// The bus is only released in onDestroy, so a re-created view may find the fragment still
		// registered and must not register twice.
		if (false == EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		return rootView;
	}

	/**
	 * Only the provider label is re-read on a session change; the figures stay as they are.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SessionInvalidEvent logoutEvent) {
		Logger2.info("gmm_AccountFragment", "SessionInvalidEvent   ");
		updateMarketProvider();
	}

	// 退出账号，清除tab页面数据显示
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BrokerLogoutEvent logoutEvent) {
		Logger2.info("gmm_AccountFragment", "BrokerLogoutEvent   ");
		clearBalances();
	}

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity() is stored rather than the parameter; initViews reads this field for
		// preferences and the loading dialog, which relies on onAttach running before
		// onCreateView.
		this.activity = getActivity();
	}

	@Override public void onClick(View v) {
		int id = v.getId();
		// Taps on any part of the brief or detail funds area toggle the detail panel.
		if (id == R.id.ll_expand || id == R.id.ib_expand || id == R.id.ll_brief_funds
				|| id == R.id.ll_funds_details_container) {
			toggleFundsDetails();
		} else if (id == R.id.tv_total_cash_title) {
			showCurrencyPicker();
		} else if (id == R.id.tv_account_id || id == R.id.ll_account_id) {
			showAccountPicker();
		} else if (id == R.id.bt_buy) {
			GMM_OrderActivity.start(activity, getResources().getString(R.string.gmm_trade_order_type_buy), "", "",
					TAG);
		} else if (id == R.id.bt_sell) {
			GMM_OrderActivity.start(activity, getResources().getString(R.string.gmm_trade_order_type_sell), "", "",
					TAG);
		} else if (id == R.id.img_eye) {
			// The tag holds the mask state, with true meaning masked; null, before the first tap,
			// counts as unmasked, so the first tap masks.
			Boolean curEyeState = (Boolean)imgEye.getTag();

			if (null == curEyeState) {
				imgEye.setTag(true);
				maskBalances();
			} else if (curEyeState) {
				imgEye.setTag(false);
				showBalances();
			} else {
				imgEye.setTag(true);
				maskBalances();
			}

			// Re-read after the switch so the icon follows the new state: masked shows the
			// closed-eyes image.
			curEyeState = (Boolean) imgEye.getTag();
			imgEye.setImageResource(curEyeState ? R.drawable.ta_close_eyes : R.drawable.ta_open_eyes);
		}
	}

	private void toggleFundsDetails() {
		// isShown also checks ancestors, so while a parent is hidden this branch opens the panel
		// rather than closing it.
		if (llFundsDetailsContainer.isShown()) {
			llFundsDetailsContainer.setVisibility(View.GONE);
			ibExpand.setImageResource(R.drawable.trade_icon_account_down_arrow);
		} else {
			llFundsDetailsContainer.setVisibility(View.VISIBLE);
			ibExpand.setImageResource(R.drawable.trade_icon_account_up_arrow);
		}
	}

	private void initViews(View rootView) {
		pullToRefresh = (PullToRefreshScrollView) rootView.findViewById(R.id.cv_ptr);
		scrollView = pullToRefresh.getRefreshableView();
		pullToRefresh.setMode(Mode.PULL_FROM_START);

		imgEye = (ImageView) rootView.findViewById(R.id.img_eye);
		rlAccountFragment = (RelativeLayout) rootView.findViewById(R.id.rl_account_fragment);

		llFunds = (LinearLayout) rootView.findViewById(R.id.ll_funds);

		contentPager = (BrokerContentViewPager) rootView.findViewById(R.id.vp_stockholding_order);
		tabStrip = (BrokerPagerSlidingTabStrip) rootView.findViewById(R.id.stockholding_order_tabs);
		// Cleared first so a re-created view does not add a second pair of tab fragments to the
		// list.
		fragments.clear();
		stockHoldingFragment = new GMM_StockHoldingFragment();
		fragments.add(stockHoldingFragment);
		fragments.add(new GMM_OrderTodayFragment());

		pagerAdapter = new GMM_StockHoldingAndOrderAdapter(getFragmentManager(), fragments, getActivity());
		// A limit equal to the page count keeps both tab fragments alive, so stockHoldingFragment
		// keeps running while the orders tab is shown.
		contentPager.setOffscreenPageLimit(pagerAdapter.getCount());
		contentPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(contentPager);

		llAccountId = (LinearLayout)rootView.findViewById(R.id.ll_account_id);
		tvAccountId = (TextView) rootView.findViewById(R.id.tv_account_id);
		tvTotalCashTitle = (TextView) rootView.findViewById(R.id.tv_total_cash_title);
		tvTotalCash = (TextView) rootView.findViewById(R.id.account_funds_tv_total_cash2);
		tvBalance = (TextView) rootView.findViewById(R.id.account_funds_tv_balance);
		tvUsableBalance = (TextView) rootView.findViewById(R.id.tv_usable_balance);
		tvMarginValue = (TextView) rootView.findViewById(R.id.tv_margin_value);

		tvUsedPurchase = (TextView) rootView.findViewById(R.id.tv_used_purchase);
		tvCreditLimit = (TextView) rootView.findViewById(R.id.tv_credit_limit);
		tvPurchasingLimit = (TextView) rootView.findViewById(R.id.tv_purchasing_limit);
		tvToBuy = (TextView) rootView.findViewById(R.id.tv_to_buy);

		tvMarketValue = (TextView) rootView.findViewById(R.id.tv_all_market_value);

		llBriefFunds = (LinearLayout) rootView.findViewById(R.id.ll_brief_funds);
		llDetailFunds = (LinearLayout) rootView.findViewById(R.id.ll_detail_funds);

		ibExpand = (ImageButton) rootView.findViewById(R.id.ib_expand);
		llExpand = (LinearLayout) rootView.findViewById(R.id.ll_expand);
		llFundsDetailsContainer = (LinearLayout) rootView.findViewById(R.id.ll_funds_details_container);
		// The detail panel starts collapsed, so the first toggle opens it.
		llFundsDetailsContainer.setVisibility(View.GONE);

		llAllCash = (LinearLayout) rootView.findViewById(R.id.ll_all_cash);

		btBuy = (Button) rootView.findViewById(R.id.bt_buy);
		btSell = (Button) rootView.findViewById(R.id.bt_sell);

		tvMarketProvider = (TextView) rootView.findViewById(R.id.market_provider_and_pt);
		// Needs activity, set in onAttach, for the preference store.
		updateMarketProvider();

		loadingDialog = new LoadingDialog2(activity);
	}

	public void updateMarketProvider() {
		// A stored value of 1 selects the alternate tip; any other value, including the default 0
		// when unset, selects the first.
		boolean pt = (PrefsStore.getInstance(activity).getInt("user_market_pt", 0) == 1);
		if (pt) {
			tvMarketProvider.setText(getString(R.string.teletext_brokerlist_tip2));
		} else {
			tvMarketProvider.setText(getString(R.string.teletext_brokerlist_tip));
		}
	}

	private void bindListeners() {
		imgEye.setOnClickListener(this);
		btBuy.setOnClickListener(this);
		btSell.setOnClickListener(this);
		ibExpand.setOnClickListener(this);
		llExpand.setOnClickListener(this);

		llAccountId.setOnClickListener(this);

		tvTotalCashTitle.setOnClickListener(this);
		tvAccountId.setOnClickListener(this);
		llFundsDetailsContainer.setOnClickListener(this);
		llBriefFunds.setOnClickListener(this);

		pullToRefresh.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling down starts refreshData; its not-logged-in path and showResult both end
				// the spinner with onRefreshComplete.
				refreshData();
			}
		});

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Holdings updates are suspended while a finger is down or moving; returning false
				// leaves the scroll view's own touch handling intact.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					TradeLogger.error("onTouch  ", "ACTION_DOWN");
					stockHoldingFragment.suspended = true;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					TradeLogger.error("onTouch  ", "ACTION_MOVE");
					stockHoldingFragment.suspended = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP){
					TradeLogger.error("onTouch  ", "ACTION_UP");
					// On lift the flag is cleared only if no scroll timer is running; otherwise
					// the content is still scrolling and the timer clears the flag once scroll
					// changes stop.
					if(scrollTimer == null){
						stockHoldingFragment.suspended = false;
					}
				}
				return false;
			}
		});


		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Locked on the fragment because the timer task below reads lastScrollTime and
				// clears scrollTimer from the Timer's own thread.
				synchronized (GMM_AccountFragment.this) {
				stockHoldingFragment.suspended = true;

				lastScrollTime = System.currentTimeMillis();

				// One timer per scroll burst: later scroll changes only move lastScrollTime
				// forward.
				if (scrollTimer == null) {
					scrollTimer = new Timer();
					scrollTimer.schedule(new TimerTask() {
						@Override public void run() {
							synchronized (GMM_AccountFragment.this) {

							// Checked every 50 ms from the start. If the last change came as the
							// timer started, the 100 ms tick does not count (100 is not > 100), so
							// the flag clears at the 150 ms tick and the timer cancels itself.
							if (System.currentTimeMillis() - lastScrollTime > 100) {
								TradeLogger.error("滑动停止  ", "滑动停止   ");
								stockHoldingFragment.suspended = false;

								scrollTimer.cancel();
								scrollTimer = null;
							}
							}
						}
					}, 0, 50);
				}
				}
			}
		});

		// 切换当前持股和今日订单，停正关闭轮训
		contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override public void onPageSelected(int position) {

			}

			@Override public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager's dragging state and 0 its idle state; the settling state
				// (2) leaves the flag as it was during the drag.
				if (1 == state) {
					stockHoldingFragment.suspended = true;
				} else if (0 == state) {
					stockHoldingFragment.suspended = false;
				}
			}
		});

		// Callback through which the holdings fragment reports its totals; only the market value
		// is used.
		stockHoldingFragment.attachSessionParams(new GMM_StockHoldingFragment.SummaryListener() {

			@Override public void showProfit(String profit) {

			}

			@Override public void showMarketValue(String marketValue) {
				// While masked nothing is written, and the cached market value and total cash are
				// not updated either.
				if (null != imgEye.getTag() && (Boolean)imgEye.getTag()) {
					return;
				}

				// Reads tradeData from the last successful refresh; a currency without a funds
				// entry leaves the figures unchanged.
				FundsBalance  accountFunds = tradeData.primaryFunds.getFundsInfo(selectedCurrency.label);
				if(accountFunds == null) return;

				marketValueText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(marketValue, 2));
				tvMarketValue.setText(marketValueText);

				// Total cash combines the holdings' market value with the cash balance of the
				// selected currency through NumberUtils.add, replacing the balance-only total set
				// by showAccountData.
				totalCashValue = NumberUtils.add(NumberUtils.formatNumber(marketValue, 2), accountFunds.balance);
				tvTotalCash.setText(formatTotalCash(totalCashValue));

			}
		});
	}

	private void initData() {

		if (marketService == null) {
			// Looked up lazily through ARouter and kept across view re-creation.
			marketService = ARouter.getInstance().navigation(IMarketModuleService.class);
		}

		tradeService = LoginSession.waitForReply();

		holdings = new ArrayList<StockHolding>();
		holdingAdapter = new StockPositionAdapter2(activity, holdings);

		currencyList = new ArrayList<LabelValue>();
		// A single HKD entry keeps selectedCurrency non-null before the first refresh;
		// loadCurrencies replaces the list from the funds response.
		currencyList.add(new LabelValue("HKD", "港币"));
		selectedCurrency = currencyList.get(0);
		// The holdings fragment holds its own reference to the currency, so every change of
		// selectedCurrency is copied there too.
		stockHoldingFragment.account = selectedCurrency;

		new FundsBalance();

	}

	private void showCurrencyPicker() {
		new CommSelectPopup(activity, getActivity(), currencyList, new CommSelectPopup.CommSelectListener() {
			@Override public void onItemSelected(int index, LabelValue value) {
				selectedCurrency = value;
				stockHoldingFragment.account = selectedCurrency;
				// Nothing is recomputed locally; the new currency takes effect through a full
				// refresh.
				refreshData();
			}
		}).show(tvTotalCashTitle);
	}

	private void showAccountPicker() {
		// accountData is first built by a refresh's background work, so the picker does nothing
		// until one has run.
		if (accountData == null) {
			return;
		}
		new AccountSelectPopup(activity, getActivity(), selectedAccountIndex, (ArrayList)accountData.accountList, new AccountSelectPopup.AccountSelectListener() {
			@Override public void onItemSelected(int index, AccountInfo account) {
				// The choice is written to AppGlobals because buildDefaultAccount rebuilds
				// accountData from there on the next refresh.
				AppGlobals.accountInfo.defaultAccount = account.accountId;
				AppGlobals.accountInfo.accountType = account.account_type;
				selectedAccountIndex = index;
				refreshData();
			}
		}).show(llAccountId);
	}

	private void refreshData() {
		// Without a logged-in session an error dialog is shown and no query runs.
		if (LoginSession.instance == null || !LoginSession.instance.isLoggedIn()) {
			errorDialog = new SimpleAlertDialog(getActivity(), getString(R.string.gmm_network_error), "",
					new SimpleAlertDialog.ConfirmListener() {
						@Override public void onConfirm() {
							errorDialog.dismiss();
						}
					});
			errorDialog.setTitleVisible(false);
			errorDialog.show();

			// Posted rather than called directly, so the spinner is ended after the current call
			// returns, which may still be inside the pull-to-refresh callback.
			handler.post(new Runnable() {
				@Override public void run() {
					pullToRefresh.onRefreshComplete();
				}
			});

			return;
		}

		// A refresh already running absorbs this request rather than queuing a second task.
		if (null != refreshTask && refreshTask.getStatus() == BaseAsyncTask.Status.RUNNING) {
			return;
		}

		refreshTask = new BaseAsyncTask<Void, Integer, PortfolioData>() {
			@Override protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override protected PortfolioData doInBackground(Void... voids) {
				return buildPortfolio(voids);
			}

			// Runs on a pool thread and writes AppGlobals.orderRecords and accountData from
			// there.
			protected PortfolioData buildPortfolio(Void... voids) {
				PortfolioData result = new PortfolioData();
				result.primaryFunds = tradeService.queryFunds();
				// The rate list is stored in AppGlobals.orderRecords; an empty list gets one
				// HKD-to-HKD rate of 1.00, so after a refresh readers find at least one entry.
				AppGlobals.orderRecords = tradeService.queryRate().rateList;
				ExchangeRate defaultRate = new ExchangeRate();
				if (AppGlobals.orderRecords.size() == 0) {
					defaultRate.rate = "1.00";
					defaultRate.currency = "HKD";
					defaultRate.baseCurrency = "HKD";
					AppGlobals.orderRecords.add(defaultRate);
				}
				// Rebuilds accountData before the result is returned, so showAccountData on the
				// main thread sees the new list.
				buildDefaultAccount();
				return result;
			}

			@Override protected void onPostExecute(PortfolioData portfolioData) {
				showResult(portfolioData);
			}

			protected void showResult(PortfolioData result) {
				// The fragment may have been detached while the task ran; then the dialog and
				// spinner are left untouched.
				if (!isAdded()) {
					return;
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				pullToRefresh.onRefreshComplete();
				if (result == null) {
					return;
				}
				// A result other than "1" shows the server message, but processing continues. The
				// catch covers a null funds response or result field, and in that case no toast
				// appears.
				try {
					if (!result.primaryFunds.result.equals("1")) {
						ToastUtil.showToast(getActivity(), "请求失败：" + result.primaryFunds.errMsg);
					}
				} catch (Exception e) {
				}

				// Currencies are rebuilt before the figures are shown, but selectedCurrency keeps
				// its previous entry and is matched by code in getFundsInfo.
				loadCurrencies(result.primaryFunds);
				// The holdings tab refreshes itself and later reports its market value through
				// showMarketValue.
				stockHoldingFragment.refresh();
				showAccountData(result);
			}
		};
		refreshTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void showAccountData(PortfolioData result) {
		if (!isAdded()) {
			return;
		}

		// Only a response with result "1" updates state; otherwise the previous figures and
		// tradeData remain.
		if (result.primaryFunds != null && "1".equals(result.primaryFunds.result)) {
			AppGlobals.profileData = result.primaryFunds;
			tradeData = result;
			updateAccountTypeLabel();
			// The title shows the selected currency's display name in parentheses.
			tvTotalCashTitle.setText(getString(R.string.gmm_accout_fragment_all_cash) + "(" + selectedCurrency.value + ")");
			FundsBalance accountFunds = result.primaryFunds.getFundsInfo(selectedCurrency.label);
			// With no funds entry for the selected currency, the account label and title are
			// updated but the figures keep their previous values.
			if (accountFunds == null) {
				return;
			}

			// While masked the cached formatted strings are not replaced, so unmasking shows the
			// figures from the last unmasked refresh.
			if (null != imgEye.getTag() && (Boolean)imgEye.getTag()) {
				return;
			}
			// 显示总现金资产
			totalCashValue = NumberUtils.add(NumberUtils.formatNumber("0", 2), accountFunds.balance);
			// Total cash starts from the cash balance alone here; the holdings callback
			// showMarketValue later adds the market value.
			tvTotalCash.setText(formatTotalCash(totalCashValue));

			// Each figure is passed through formatNumber with 2 and then formatAmount, and cached
			// so showBalances can restore it after unmasking.
			balanceText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(accountFunds.balance, 2));
			tvBalance.setText(balanceText);

			availBalanceText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(accountFunds.availBalance, 2));
			tvUsableBalance.setText(availBalanceText);

			marginValueText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(accountFunds.marginValue, 2));
			tvMarginValue.setText(marginValueText);

			frozenBalanceText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(accountFunds.frozenBalance, 2));
			tvUsedPurchase.setText(frozenBalanceText);

			loanText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(accountFunds.loan, 2));
			tvCreditLimit.setText(loanText);

			purchasingLimitText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(accountFunds.limitAvailBalance, 2));
			tvPurchasingLimit.setText(purchasingLimitText);

			toBuyText = FormatUtils.formatAmount(activity, NumberUtils.formatNumber(accountFunds.osbuy, 2));
			tvToBuy.setText(toBuyText);

			// Runs last so a cash account's credit limit and margin value read N/A instead of the
			// numbers just written.
			showNaForCashAccount();
		}
	}

	private void showBalances() {
		tvBalance.setText(balanceText);
		tvUsableBalance.setText(availBalanceText);
		tvMarginValue.setText(marginValueText);
		tvCreditLimit.setText(loanText);
		tvUsedPurchase.setText(frozenBalanceText);
		tvPurchasingLimit.setText(purchasingLimitText);
		tvToBuy.setText(toBuyText);
		tvMarketValue.setText(marketValueText);
		// Total cash is styled again from the stored string rather than cached as styled text.
		tvTotalCash.setText(formatTotalCash(totalCashValue));

		// Repeated here because the cached margin and credit texts hold numbers even for a cash
		// account.
		showNaForCashAccount();
	}

	private void maskBalances() {
		// Total cash gets a longer mask than the other figures.
		tvCreditLimit.setText("**");
		tvUsedPurchase.setText("**");
		tvPurchasingLimit.setText("**");
		tvToBuy.setText("**");
		tvBalance.setText("**");
		tvUsableBalance.setText("**");
		tvMarginValue.setText("**");
		tvMarketValue.setText("**");
		tvTotalCash.setText("****");
	}

	private void showNaForCashAccount() {
		// Account type "0" is treated as a cash account, matching the cash label in
		// updateAccountTypeLabel.
		if (AppGlobals.accountInfo.accountType.equals("0")) {
			tvCreditLimit.setText("N/A");
			tvMarginValue.setText("N/A");
		}
	}

	private void clearBalances() {
		// Only the texts are blanked; cached strings, the stored total and the mask tag are
		// untouched, so unmasking before a refresh shows the earlier figures.
		tvTotalCash.setText("");
		tvBalance.setText("");
		tvUsableBalance.setText("");
		tvMarginValue.setText("");
		tvMarketValue.setText("");

		tvCreditLimit.setText("");
		tvUsedPurchase.setText("");
		tvPurchasingLimit.setText("");
		tvToBuy.setText("");
	}

	@Override public void onResume() {
		super.onResume();
		// A resume refreshes only after app data is loaded, with a live session, and while the
		// fragment is shown, resumed and online.
		if (AppGlobals.loaded && LoginSession.instance != null && LoginSession.instance.isLoggedIn() && isVisibleAndActive()) {
			refreshData();
		}


	}

	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible the provider preference is read again before any refresh.
		if (!hidden) {
			updateMarketProvider();

			if (isVisibleAndActive()) {
				refreshData();
			}
		}
	}

	public static GMM_AccountFragment newInstance() {
		return new GMM_AccountFragment();
	}

	private SpannableString formatTotalCash(String value) {
		// The stored total is parsed with 0.0 as the fallback, then formatted and split into a
		// main style and a tail style.
		double dv = NumberUtils.parseDouble(value, 0.0);
		String formatted = FormatUtils.formatDouble(dv, 2);
		return FormatUtils.formatStyled(activity, formatted, R.style.trade_funds_total_cash_main_text_style,  R.style.trade_funds_total_cash_tail_text_style);
	}

	// 获取账户类型，默认现金
	private void updateAccountTypeLabel() {
		// The label is left untouched when the list is empty; accountData itself is built by the
		// refresh's background work before this runs.
		if (null == accountData.accountList || accountData.accountList.size() < 1) {
			return;
		}

		// Type "0" and any unknown type show the cash-account label, while "1" shows the margin
		// label; the account id follows after two spaces.
		if (accountData.accountList.get(selectedAccountIndex).account_type.equals("0")) { //cash
			tvAccountId.setText(context.getString(R.string.gmm_cash_account) + "  " + accountData.accountList.get(selectedAccountIndex).accountId);
		} else if (accountData.accountList.get(selectedAccountIndex).account_type.equals("1")) { //margin
			tvAccountId.setText(context.getString(R.string.gmm_margin_account) + "  " + accountData.accountList.get(selectedAccountIndex).accountId);
		} else { // default to cash
			tvAccountId.setText(context.getString(R.string.gmm_cash_account) + "  " + accountData.accountList.get(selectedAccountIndex).accountId);
		}
	}

	/**
	 * Always a one-entry list from AppGlobals, replaced on every refresh, so the account picker
	 * only offers that account.
	 */
	private void buildDefaultAccount() {
		// Copies the user name, default account id and type that the account picker last wrote to
		// AppGlobals.accountInfo.
		accountData = new AccountList();
		AccountInfo account = new AccountInfo();
		account.nameChs = AppGlobals.accountInfo.userName;
		account.accountId = AppGlobals.accountInfo.defaultAccount;
		account.account_type = AppGlobals.accountInfo.accountType;
		accountData.accountList.add(account);
	}

	/**
	 * Rebuilds currencyList from the currencies present in the funds response, in response order.
	 */
	private void loadCurrencies(FundsBalanceResponse accountFunds) {
		if (currencyList == null) {
			currencyList = new ArrayList<LabelValue>();
		}

		currencyList.clear();

		// Display names come from a code map parsed from a string array resource.
		HashMap<String, String> currencyMap = ResourceParser.loadCodeMap(activity, R.array.gmm_trade_currency_list);

		if (accountFunds != null && accountFunds.fundsList != null && !accountFunds.fundsList.isEmpty()) {
			for (int i = 0; i < accountFunds.fundsList.size(); i++) {
				FundsBalance bm = accountFunds.fundsList.get(i);
				String name = currencyMap.get(bm.ccyCode);
				// A code missing from the map is shown by its code, e.g. an unnamed "USD" entry
				// gets USD as both code and name.
				if (null == name) {
					name = bm.ccyCode;
				}
				currencyList.add(new LabelValue(bm.ccyCode, name));
			}
		}
		// With no funds entries the list falls back to every currency in the resource, as a new
		// list object.
		if (currencyList.isEmpty()) {
			currencyList = ResourceParser.loadNamePairList(activity, R.array.gmm_trade_currency_list);
		}
	}

	public boolean isVisibleAndActive() {
		// All four must hold: attached, not hidden, resumed and connected.
		return activity != null && !isHidden() && isResumed() && ConnectionState.isConnected();
	}

	/**
	 * Parent visibility callbacks only log; refreshing is driven by onResume and onHiddenChanged.
	 */
	@Override public void onHidden() {
		TradeLogger.error(TAG, "onParentFragmentHidden: hidden");
	}

	@Override public void onShown() {
		TradeLogger.error(TAG, "onParentFragmentShow: show");
	}
}
