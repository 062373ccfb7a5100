/*
 * Runs a stock order entry screen. The user picks a market and a stock by typing it, searching for
 * it or getting it back from another screen. The fragment then loads the quote, fills in price and
 * lot size, shows a bid/ask depth list and buy/sell limits, and passes a checked order to
 * GMM_OrderConfirmActivity. Choosing a stock usually runs resetOrderForm, then requestStockInfo;
 * its result calls fillPriceAndLot and may call requestQuote, while price edits are debounced into
 * queryMaxQuantity and queryHoldingQuantity. Most methods read shared fields such as stockCode,
 * selectedMarket, selectedPriceType, stockQuote and depthData, so initData must run before any
 * handler fires.
 */
package com.ixnelia.gmm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdevan.comm.moduleconfig.IMarketModuleService;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.Condition;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.comm.model.PriceLevel;
import com.ixnelia.gmm.comm.model.StockInfo2;
import com.ixnelia.gmm.comm.model.TextPair;
import com.ixnelia.gmm.comm.quote.DepthBook;
import com.ixnelia.gmm.comm.quote.QuoteData;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.DecimalMath;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.comm.view.StockSearchPopup;
import com.ixnelia.gmm.model.FeeInfo;
import com.ixnelia.gmm.model.FundsBalanceResponse;
import com.ixnelia.gmm.model.MaxTradeLimit;
import com.ixnelia.gmm.model.OrderCancelInfo;
import com.ixnelia.gmm.model.OrderMarker;
import com.ixnelia.gmm.model.ClickCount;
import com.ixnelia.gmm.quote.StockPricePanel;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.ClickGuard;
import com.ixnelia.gmm.tradebookmodule.util.NumberKeyboardHelper;
import com.ixnelia.gmm.tradebookmodule.util.ResourceHelper;
import com.ixnelia.gmm.tradebookmodule.util.SoftInputHelper;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.GMM_OrderFragmentViewAdapter;
import com.ixnelia.gmm.ui.adapter.PriceLevelAdapter;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.request.ParamRequest;
import com.fennoto.basebrokers.requestutil.SearchService;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.response.ItemsResult;
// com.fennoto.basebrokers.stock.StockInfo2 is the search hit type, named in full below
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.view.BrokerPagerSlidingTabStrip;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that holds the order form and a two-page pager of positions and today's orders. It
 * implements OnClickListener, so a single onClick handles every registered button by view id.
 */
public class GMM_OrderFragment extends GMM_BaseFragment
        implements View.OnClickListener {
    public final static int TYPE_BUY = 1;     //买入
    public final static int TYPE_SELL = 2;    //卖出
    private static final int defaultTabIndex = 1;
    /**
     * Created in initStockHelper after initData has picked selectedMarket. ensureStockHelper and
     * onActivityResult recreate it when it is null, and resetOrderForm clears its prices.
     */
    StockPricePanel stockHelper;

    private View rootView;

    private TextView stockNameText;                        //股票名称和代码
    private EditText stockCodeEdit;                          //股票代码输入
    private StockSearchPopup stockSearchPopup;              //股票搜索
    private TextView subPriceButton;                       //递减按钮
    private EditText priceEdit;                            //价格
    private TextView addPriceButton;                       //递增按钮
    private TextView addPriceDiffText;                             //价格递增步值
    private TextView subPriceDiffText;                             //价格递减步值
    private TextView powerTitleText;                            //交易力
    private TextView powerBuyText;
    private TextView powerSellText;
    private TextView subNumberButton;                      //数量递减按钮
    private EditText numberEdit;                             //数量
    private TextView addNumberButton;                      //数量递增按钮
    private TextView addNumberDiffText;                          //数量递增步值
    private TextView subNumberDiffText;                          //数量递减步值
    private ListView realPriceList;                       //买卖档价格和数量列表
    private ImageButton refreshPriceButton;                                 //实时价格刷新
    private RelativeLayout refreshLayout;//刷新
    private TextView refreshText;
    private ImageView refreshIcon;

    private RelativeLayout conditionLayout;                     //订单有效期layout
    private LinearLayout conditionLinearLayout;                 //订单有效期LinearLayout
    private TextView conditionText;                             //订单有效期
    private RelativeLayout conditionPriceLayout;                     //条件价格layout
    private EditText conditionPriceEdit;                //订单类型价格

    private TextView priceTypeText;                        //价格类型
    private LinearLayout priceTypeLayout;                  //价格类型LinearLayout
    private TextView marketText;                           //市场
    private LinearLayout marketLayout;                     //市场LinearLayout
    private TextView preferenceCashText;                   //优先金额
    private TextView cashUnitSymbolText;                   //优先金额符号
    private Button buyButton;                              //买入按钮
    private Button sellButton;                             //卖出按钮
    TextView marketHintText;
    private GMM_OrderStockPositionFragment positionFragment;  //股票持仓
    private GMM_OrderDelegationFragment delegationFragment;   //今日委托

    private SoftInputHelper softInputHelper;
    private ResourceHelper numberKeyboardHelper;
    private NumberKeyboardHelper priceKeyboardHelper;

    private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
    private BrokerPagerSlidingTabStrip tabStrip;
    private GMM_OrderFragmentViewAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Holds either buyLabel or sellLabel, both read from resources in initData, so every check
     * compares against those strings with equals. It starts as buyLabel, and the buy and sell
     * buttons set it just before submitOrder.
     */
    private String orderType;                // 交易类型
    public String buyLabel;                  // 买入
    public String sellLabel;                  // 卖出
    /**
     * Copied from stockQuote in fillPriceAndLot and set to 0 by resetOrderForm. It is the step for
     * the quantity +/- buttons, the divisor in validateOrder's lot check and the rounding unit for
     * the buy limit, so it stays 0 until a quote has loaded.
     */
    private int lotSize;                     //每手股数

    private String stockCode = "";      // 股票代码
    private String stockName = "";      // 股票名称
    /**
     * Read from resources in initData, later replaced by a literal in showPriceTypePicker.
     * Matching it against selectedPriceType.first turns off price entry, price stepping, depth-row
     * picking and the preference cash amount.
     */
    private String auctionTypeCode = "";//竞价/收市竞价
    private String marketPriceTypeCode = "";//市场价

    /**
     * The 0.01f literal is a float widened to double, so the starting value is about 0.0099999998
     * and not exactly 0.01. requestStockInfo overwrites it with the tick for the current price.
     */
    private double tickSize = 0.01f;              //价格递增递减步值
    private TextPair selectedPriceType;            // 选中的交易方式
    private Condition selectedCondition;            // 选中的订单有效期
    private KeyValue selectedMarket;            // 选中的市场
    private ArrayList<Condition> conditionList;  // 订单有效期列表
    private ArrayList<TextPair> priceTypeList;      // 价格类型列表
    private ArrayList<KeyValue> marketList;      // 市场列表

    private OrderMarker emptyStockHolder = new OrderMarker();
    /**
     * requestStockInfo replaces it and resetOrderForm empties it. fillPriceAndLot, the tick
     * lookups, queryMaxQuantity and updatePreferenceCash read its prices, lot size, currency,
     * itemType and spreadtype.
     */
    private QuoteData stockQuote = new QuoteData();
    /**
     * Newest depth book from requestQuote. Socket events change its bid and ask rows in place, and
     * the price timer redraws the list from it.
     */
    private DepthBook depthData = new DepthBook();
    /**
     * Whole-lot buy limit computed by queryMaxQuantity. A value of 0 means the limit is not known
     * yet, and validateOrder then shows the over-limit warning for every buy order.
     */
    public long maxBuyQty;
    /**
     * Sellable quantity from queryHoldingQuantity. As with maxBuyQty, 0 makes validateOrder warn
     * on every sell order.
     */
    public long maxSellQty; 
    private MaxTradeLimit maxBuyResult = new MaxTradeLimit();
    private OrderCancelInfo orderResult = new OrderCancelInfo();
    private FeeInfo accountInfo = new FeeInfo();
    private LoginSession stockService = LoginSession.waitForReply();
    public IMarketModuleService marketService;
    private ConfirmDialog orderConfirmDialog;
    private SimpleAlertDialog unsupportedMarketDialog;

    /**
     * Bound to the thread that constructs the fragment. queryMaxQuantity uses it to post label
     * updates back to that thread when it is called from a Timer thread.
     */
    private Handler uiHandler = new Handler();
    private long pendingRequestId = -1;
    /**
     * Quantity the confirm screen returns through onActivityResult. queryHoldingQuantity subtracts
     * it once from the matching position's usable quantity, then sets it back to "0".
     */
    private String submittedNumber = "0";

    private GMM_OrderActivity orderActivity;
    private LoadingDialog2 loadingDialog;
    private PriceLevelAdapter priceListAdapter;
    private TextView clickPriceTimeText;
    private boolean searchResultShown = false;
    /**
     * Set around programmatic setText calls on stockCodeEdit so that its TextWatcher does not
     * start searchStock for text the user did not type.
     */
    private boolean suppressSearchWatcher = false;
    private String currency;
    /**
     * startQuoteTimer makes this poll requestQuote every 5000 ms after a 100 ms delay.
     * cancelQuoteTimer stops it from onStop, onDestroy and resetOrderForm. A cancelled
     * java.util.Timer cannot be scheduled again, which is why startQuoteTimer always builds a new
     * one.
     */
    private Timer quoteTimer = new Timer();
    /**
     * One-shot debounce timer for the limit queries. startMaxMonitor replaces it on every price
     * edit.
     */
    private Timer maxMonitorTimer = new Timer();
    /**
     * Set true when a quote result arrives. The refresh icon's animation listener checks it on
     * each repeat, stops the spin and clears it again.
     */
    private boolean quoteLoading = false;
    private SearchService searchService;
    /**
     * Full code, market prefix included, that is subscribed for live bid/ask.
     * onStockInfoReceiveEvent matches events against it and unsubscribeBidAsk clears it.
     */
    private String subscribedCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters. initViews must look up the views before bindListeners attaches to
        // them, and initData fills marketList and selectedMarket, which the listeners and
        // initStockHelper read.
        View view = inflater.inflate(R.layout.gmm_fragment_order, container, false);
        initViews(view);
        bindListeners();
        initData();
        initStockHelper(view);

        return view;
    }

    /**
     * Keeps the root view so that ensureStockHelper and onActivityResult can build a new
     * StockPricePanel later. This first panel gets the stock code and market that initData set.
     */
    private void initStockHelper(View view) {
        rootView = view;
        stockHelper = new StockPricePanel(context, view, stockCode, selectedMarket.value);
    }

    /**
     * Shows the hint only for one market value. It picks between two hint strings using the
     * user_market_pt preference: 1 selects the tip2 text, and a missing key reads as 0 and selects
     * the plain tip.
     */
    private void updateMarketHint() {
        if (selectedMarket.value.equals("")){
            marketHintText.setVisibility(View.VISIBLE);
        }else {
            marketHintText.setVisibility(View.INVISIBLE);
        }
        int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 0);
        if (1 == user_market_pt){
            marketHintText.setText(getString(R.string.teletext_brokerlist_tip2));
        }else {
            marketHintText.setText(getString(R.string.teletext_brokerlist_tip));
        }
    }

    //tv_stock_code_name :股票名称和代码
    //tv_sub_price :递减按钮
    //tv_add_price :递增按钮
    //tv_price_type :价格类型按钮
    //ll_price_type :价格类型按钮
    //tv_condition ：订单有效期按钮
    //ll_condition ：订单有效期按钮
    //tv_market :市场按钮
    //ll_market :市场按钮
    //ib_click_refresh_price：实时价格小刷新
    //rl_refresh:刷新
    private Timer priceTimer = null;  // 数据显示Timer
    /**
     * Wall-clock time in ms until which the price timer keeps redrawing. Each socket event moves
     * it 2000 ms ahead, so the list refreshes for two seconds after the last update and then the
     * timer stops.
     */
    private long priceTimerDeadline = 0;
    /**
     * Confirm handler for the ResourceHelper keypad used by the price boxes. Its body is empty, so
     * confirming does no extra work here.
     */
    private ResourceHelper.ChangePwdDialog numberKeyboardListener = new ResourceHelper.ChangePwdDialog() {
        @Override
        public void onConfirm() {
        }
    };
    /**
     * Confirm handler for the NumberKeyboardHelper keypad used by the quantity box; its body is
     * also empty.
     */
    private NumberKeyboardHelper.ChangePwdDialog priceKeyboardListener = new NumberKeyboardHelper.ChangePwdDialog() {
        @Override
        public void onConfirm() {
        }
    };

    /**
     * One dispatcher for every view registered in bindListeners, matched by id. The buy and sell
     * branches set orderType before submitOrder so that validation and the confirm screen see the
     * right side.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_sub_price == id || R.id.tv_add_price == id) {   // 《+ -》价格
            adjustPrice(id);
        } else if (R.id.tv_sub_number == id || R.id.tv_add_number == id) {  // 《+ -》数量
            adjustNumber(id);
        } else if (R.id.ib_order_buy == id) {           // 点买入
            try {
                // If ClickGuard.isDoubleClick reports a repeat tap for this button id, the tap is
                // ignored. Any exception thrown during validation, such as a lot check with
                // lotSize 0, is caught and printed below instead of crashing the click.
                if (ClickGuard.isDoubleClick(R.id.ib_order_buy)) {
                    return;
                }
                orderType = buyLabel;
                submitOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.ib_order_sell == id) {          // 点卖出
            try {
                if (ClickGuard.isDoubleClick(R.id.ib_order_sell)) {
                    return;
                }
                orderType = sellLabel;
                submitOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.tv_price_type == id || R.id.ll_price_type == id) {  //价格类型
            showPriceTypePicker();
        } else if (R.id.tv_condition == id || R.id.ll_condition == id) {  //订单有效期
            showConditionPicker();
        } else if (R.id.tv_market == id || R.id.ll_market == id) {  //市场
            showMarketPicker();
        } else if (R.id.tv_stock_code_name == id) {  // 打开搜索界面
            // Opens the search screen with the current market code; the chosen stock is handled in
            // onActivityResult.
            GMM_SearchStockActivity.start(this, selectedMarket.value);
        } else if (R.id.et_stock_code_name == id) {  // 弹出键盘
            // Tapping the code field hides the system keyboard and shows the custom symbol
            // keyboard. reopenSymbolKeyboard also closes both numeric keypads.
            hideSoftInput(stockCodeEdit);
            reopenSymbolKeyboard(orderActivity, orderActivity.getBaseContext(),
                    stockCodeEdit, R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view
                    , R.id.keyboard_line1, R.id.keyboard_line2);
        } else if (R.id.ib_click_refresh_price == id) {
            // The small refresh button also writes the first ask price into the price box, while
            // the larger refresh area only reloads the depth list. Both do nothing except show a
            // toast when no stock is chosen.
            requestQuote(stockCode, true);
        } else if (R.id.rl_refresh == id) {
			requestQuote(stockCode, false);
        }
    }

    /**
     * The loading dialog is dismissed so it does not outlive the visible screen, and polling
     * stops. onDestroy also drops the bid/ask subscription and the EventBus registration so that
     * no event reaches a destroyed fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        cancelQuoteTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelQuoteTimer();
        unsubscribeBidAsk();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast the fragment only works inside GMM_OrderActivity; any other host
        // throws ClassCastException on attach. orderActivity serves as the Context for dialogs,
        // popups, preferences and the input method service from here on.
        orderActivity = (GMM_OrderActivity) this.getActivity();
    }

    /**
     * initData reads these arguments back. The stock code and name are used only when the code is
     * non-empty, and marketCode selects a market only if it matches an entry in marketList; every
     * order starts as a buy.
     */
    public static GMM_OrderFragment newInstance(String orderType, String stockCode, String stockName, String marketCode) {
        GMM_OrderFragment orderFragment = new GMM_OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockName", stockName);
        bundle.putString("stockCode", stockCode);
        bundle.putString("orderType", orderType);
        bundle.putString("marketCode", marketCode);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    /**
     * The StockSearchPopup, PriceLevelAdapter and LoadingDialog2 are built on orderActivity, which
     * onAttach sets before onCreateView runs. The pager holds positions at index 0 and today's
     * orders at index 1, the order refreshCurrentTab relies on.
     */
    private void initViews(View view) {
        stockNameText = (TextView) view.findViewById(R.id.tv_stock_code_name);
        stockCodeEdit = (EditText)view.findViewById(R.id.et_stock_code_name);
        stockSearchPopup = new StockSearchPopup(orderActivity, stockCodeEdit);
        subPriceButton = (TextView) view.findViewById(R.id.tv_sub_price);
        priceEdit = (EditText) view.findViewById(R.id.et_price);
        addPriceButton = (TextView) view.findViewById(R.id.tv_add_price);
        addPriceDiffText = (TextView) view.findViewById(R.id.tv_add_price_diff);
        subPriceDiffText = (TextView) view.findViewById(R.id.tv_sub_price_diff);
        powerTitleText = (TextView) view.findViewById(R.id.tv_power_title);
        powerBuyText = (TextView) view.findViewById(R.id.tv_power);
        powerSellText = (TextView) view.findViewById(R.id.tv_power_sell);
        subNumberButton = (TextView) view.findViewById(R.id.tv_sub_number);
        numberEdit = (EditText)view.findViewById(R.id.et_number);
        addNumberButton = (TextView) view.findViewById(R.id.tv_add_number);
        addNumberDiffText = (TextView) view.findViewById(R.id.tv_add_number_diff);
        subNumberDiffText = (TextView) view.findViewById(R.id.tv_sub_number_diff);
        realPriceList = (ListView) view.findViewById(R.id.lv_real_price);
        refreshPriceButton = (ImageButton) view.findViewById(R.id.ib_click_refresh_price);
        refreshLayout = (RelativeLayout) view.findViewById(R.id.rl_refresh);
        refreshIcon = (ImageView) view.findViewById(R.id.iv_refresh);
        refreshText = (TextView) view.findViewById(R.id.tv_refresh);

        conditionLayout = (RelativeLayout) view.findViewById(R.id.rl_condition);
        conditionLinearLayout = (LinearLayout) view.findViewById(R.id.ll_condition);
        conditionText = (TextView) view.findViewById(R.id.tv_condition);
        conditionPriceLayout = (RelativeLayout) view.findViewById(R.id.rl_condition_price);
        conditionPriceEdit = (EditText) view.findViewById(R.id.et_condition_price);
        priceTypeText = (TextView) view.findViewById(R.id.tv_price_type);
        priceTypeLayout = (LinearLayout) view.findViewById(R.id.ll_price_type);
        marketText = (TextView) view.findViewById(R.id.tv_market);
        marketLayout = (LinearLayout) view.findViewById(R.id.ll_market);
        preferenceCashText = (TextView) view.findViewById(R.id.tv_preference_cash_1);
        cashUnitSymbolText = (TextView) view.findViewById(R.id.tv_cash_unit_symbol);
        buyButton = (Button) view.findViewById(R.id.ib_order_buy);
        sellButton = (Button) view.findViewById(R.id.ib_order_sell);

        tabStrip = (BrokerPagerSlidingTabStrip) view.findViewById(R.id.stockholding_order_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.vp_stock_delegation);
        positionFragment = new GMM_OrderStockPositionFragment();
        // Passes 110 to the position page, the same value that onActivityResult expects as both
        // request and result code for a returned stock.
        positionFragment.bind(this, 110);
        delegationFragment = new GMM_OrderDelegationFragment();
        pageFragments.add(positionFragment);
        pageFragments.add(delegationFragment);
        pagerAdapter = new GMM_OrderFragmentViewAdapter(getChildFragmentManager(), pageFragments, getActivity());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The adapter starts with no rows. clearOrderBook supplies placeholder rows and
        // requestQuote supplies real bid and ask lists.
        priceListAdapter = new PriceLevelAdapter(orderActivity, new ArrayList<PriceLevel>(),
                new ArrayList<PriceLevel>(), "0");
        realPriceList.setAdapter(priceListAdapter);
        marketHintText = (TextView) view.findViewById(R.id.market_provider_and_pt);
        clickPriceTimeText = (TextView) view.findViewById(R.id.tv_order_fragment_click_price_time);
        loadingDialog = new LoadingDialog2(orderActivity);
    }

    private void bindListeners() {
        stockNameText.setOnClickListener(this);
        stockCodeEdit.setOnClickListener(this);

        subPriceButton.setOnClickListener(this);
        addPriceButton.setOnClickListener(this);

        subNumberButton.setOnClickListener(this);
        addNumberButton.setOnClickListener(this);

        priceTypeText.setOnClickListener(this);
        priceTypeLayout.setOnClickListener(this);
        conditionText.setOnClickListener(this);
        conditionLinearLayout.setOnClickListener(this);
        marketText.setOnClickListener(this);
        marketLayout.setOnClickListener(this);

        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        refreshPriceButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        //股票搜索 文本改变监听
        stockCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable keyWordTxt) {
                // Emptying the field closes the popup. Otherwise a search runs unless
                // suppressSearchWatcher marks the change as programmatic. Each keystroke starts
                // its own search, and onItemsResult drops replies whose prefix no longer matches
                // the field.
                String keyWord = keyWordTxt.toString().trim();

                if ("".equals(keyWord)) {
                    if (stockSearchPopup.isShowing()) {
                        stockSearchPopup.dismiss();
                    }
                } else {
					if (!suppressSearchWatcher) {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = keyWord;
					searchStock(keyWord);
					}
                }
            }
        });

        //股票搜索输入框焦点事件监听
        stockCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Once the field is hidden the listener returns at once, so later focus events on
                // the hidden field do nothing.
                if (stockCodeEdit.getVisibility() == View.GONE) {
                    return;
                }
                // Losing focus commits the typed code. The field gives way to the name label, the
                // symbol keyboard and popup close, and a non-empty entry is loaded.
                if (!hasFocus) {
                    stockCodeEdit.setVisibility(View.GONE);
                    stockNameText.setVisibility(View.VISIBLE);
                    openSymbolKeyboard(orderActivity, orderActivity.getBaseContext(),
                            stockCodeEdit, R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view
                            , R.id.keyboard_line1, R.id.keyboard_line2);
                    stockSearchPopup.dismiss();
                    if (!stockCodeEdit.getText().toString().equals("")) {
                        // The stored code is the market region prefix plus the typed code
                        // formatted for the selected market, the same prefixed form that search
                        // hits and onActivityResult produce.
                        stockCode =  MarketCodeUtil.getMarketRegion(selectedMarket.value) +
                                MarketCodeUtil.formatStockCode(stockCodeEdit.getText().toString(), selectedMarket.value);
                        requestStockInfo();
                    }
                }
            }
        });

        //购买股票搜索事件监听
        stockSearchPopup.setOnSelectedStockListener(new StockSearchPopup.StockSelectListener() {
            @Override
            public void onStockSelect(StockInfo2 item) {
                if (item.stockName.startsWith("")) {
                    stockCodeEdit.setText("");
                    stockNameText.setText("");
                } else {
                    stockCode = item.stockCode;
                    stockName = item.stockName;
                    stockNameText.setText(stockName + " ( " + MarketCodeUtil.stripMarketPrefix(stockCode) + " )");

					// The flag stays set only for the duration of setText, so the watcher skips
					// this one programmatic change and reacts normally to the next keystroke.
					suppressSearchWatcher = true;
                    stockCodeEdit.setText(MarketCodeUtil.stripMarketPrefix(stockCode));
					suppressSearchWatcher = false;
                    stockCodeEdit.setVisibility(View.GONE);
                    stockSearchPopup.dismiss();
                    stockNameText.setVisibility(View.VISIBLE);
                    powerTitleText.setVisibility(View.VISIBLE);
                    powerBuyText.setVisibility(View.VISIBLE);
                    // After a valid pick the system keyboard and the symbol keyboard are both
                    // hidden before the stock is loaded.
                    if (stockCode != null && !"".equals(stockCode)) {
                        stockNameText.setText(stockName + " ( " + MarketCodeUtil.stripMarketPrefix(stockCode) + " )");
                        orderActivity.hideKeyboard(orderActivity, stockNameText.getWindowToken());
                        openSymbolKeyboard(orderActivity, orderActivity.getBaseContext(),
                                stockCodeEdit, R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view
                                , R.id.keyboard_line1, R.id.keyboard_line2);
                        // For sell orders the first character of the picked code selects a market
                        // code. An unsupported one resets the form and shows the
                        // unsupported-market dialog; a supported one switches the market.
                        if (orderType.equals(sellLabel)) {  // 卖出根据 搜索股票code匹配市场
                            String code = "";
                            if (stockCode.substring(0, 1).equals("")) {
                                code = "";
                            } else if (stockCode.substring(0, 1).equals("")) {
                                code = "";
                            } else if (stockCode.substring(0, 1).equals("")) {
                                code = "MAMK";
                            } else if (stockCode.substring(0, 1).equals("")) {
                                code = "";
                            }
                            if (!"".equals(code)) {
                                if (!MarketCodeUtil.isKnownSymbol(code)) {
                                    resetOrderForm();
                                    showUnsupportedDialog(code);
                                    return;
                                }
                                // The market is switched before requestStockInfo so that the tick
                                // and decimal lookups in its result use the stock's own market.
                                for (KeyValue km : marketList) {
                                    if (km.value.equals(code)) {
                                        applyMarket(km);
                                        break;
                                    }
                                }
                            }
                        }
                        requestStockInfo();
                    }
                }
            }
        });

        // Returning false lets the EditText still handle the touch for focus and cursor. While the
        // box is focusable, refreshPriceKeyboard passes the current buy/sell limits and lot size
        // to the keypad; otherwise openPriceKeyboard builds it once and hides it.
        numberEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (numberEdit.isFocusable()){
                    hideSoftInput(numberEdit);
                    refreshPriceKeyboard(getActivity(), getContext(), numberEdit, R.id.keyboard0_view, R.id.keyboard1_view, R.id.keyboard2_view,
                            maxBuyQty, lotSize, 1, maxSellQty);
                }else {
                    openPriceKeyboard(getActivity(), getContext(), numberEdit, R.id.keyboard0_view, R.id.keyboard1_view, R.id.keyboard2_view,
                            maxBuyQty, lotSize,  1, maxSellQty);
                }
                return false;
            }
        });

        // The price box and the condition price box share one ResourceHelper keypad, with 2 as its
        // last argument. openNumberKeyboard points it at whichever box was touched.
        priceEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (priceEdit.isFocusable()){
                    hideSoftInput(priceEdit);
                    openNumberKeyboard(getActivity(), getContext(), priceEdit, R.id.keyboard1_view1, R.id.keyboard2_view1,2);
                }else {
                    refreshNumberKeyboard(getActivity(), getContext(), priceEdit, R.id.keyboard1_view1, R.id.keyboard2_view1,2);
                }
                return false;
            }
        });

        conditionPriceEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (conditionPriceEdit.isFocusable()){
                    hideSoftInput(conditionPriceEdit);
                    openNumberKeyboard(getActivity(), getContext(), conditionPriceEdit, R.id.keyboard1_view1, R.id.keyboard2_view1,2);
                }else {
                    refreshNumberKeyboard(getActivity(), getContext(), conditionPriceEdit, R.id.keyboard1_view1, R.id.keyboard2_view1,2);
                }
                return false;
            }
        });

        //输入股票数量和价格时监听
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the quantity box does not recompute the
                // amount and leaves the last value on screen.
                if (s.toString().trim().equals(""))
                    return;
                updatePreferenceCash();
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returning on empty text also breaks a loop. updatePreferenceCash clears this box
                // for auction and market orders, which fires this watcher again, this time with
                // empty text.
                if (s.toString().trim().equals(""))
                    return;

                String text = s.toString().trim();

                // The + label shows the exclusive tick and the - label the plain tick for the
                // typed price, the same steps adjustPrice applies, so near a tick boundary the two
                // labels can differ. Unparseable text is read as 0.0.
                addPriceDiffText.setText(NumberUtils.formatTick(MarketCodeUtil.getPriceTickExclusive(ValueUtil.parseDouble(text, 0.0), selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype),
                        MarketCodeUtil.getPriceDecimals(selectedMarket.value,"" + text)));
                subPriceDiffText.setText(NumberUtils.formatTick(MarketCodeUtil.getPriceTick(ValueUtil.parseDouble(text, 0.0), selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype),
                        MarketCodeUtil.getQuantityDigits(selectedMarket.value,"" + text)));
                // startMaxMonitor debounces the limit queries, so fast typing sends one pair of
                // requests about 200 ms after the last edit.
                startMaxMonitor();
                updatePreferenceCash();
            }
        });

        //买卖档列表的item点击事件
        realPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Auction orders take no price, so tapping a depth row is ignored. For other types
                // the row's price is copied in, formatted with the decimals for the exchange
                // derived from stockCode's prefix.
                if (getCurrentPriceType().first.equals(auctionTypeCode))
                    return;

                PriceLevel priceModel = priceListAdapter.getLevel(i);
                try {
                    priceEdit.setText(NumberUtils.formatPrice(priceModel.price, MarketCodeUtil.getPriceDecimals(MarketCodeUtil.getExchangeByPrefix(stockCode), priceModel.price)));
                    priceEdit.setSelection(priceEdit.getText().toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
            }

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
        });
    }

    /**
     * Refreshes only the visible pager page: index 1 is today's orders, index 0 is positions.
     */
    public void refreshCurrentTab(boolean isfisrt) {
        if (viewPager.getCurrentItem() == 1) {
            delegationFragment.refresh();
        } else if (viewPager.getCurrentItem() == 0) {
            positionFragment.refresh();
        }

    }

    /**
     * Coming back to the screen reloads the quote for any stock already chosen, so price, lot size
     * and limits reflect current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (stockCode != null && !"".equals(stockCode)) {
            stockNameText.setText(stockName + " ( " + MarketCodeUtil.stripMarketPrefix(stockCode) + " )");
            requestStockInfo();
        }
    }

    /**
     * A name that starts with the no_such_stock text only clears the label and leaves the current
     * state as it is.
     */
    private void applyStockInfo(String code, String name) {
        if (!TextUtils.isEmpty(name) && name.startsWith(context.getString(R.string.no_such_stock))) {
            stockNameText.setText("");
            return;
        }
        resetOrderForm();
        // subscribedCode is set after resetOrderForm because the reset unsubscribes and clears it.
        // This field keeps the full prefixed code, while stockCode keeps only the stripped code.
        subscribedCode = code;
        stockCode = MarketCodeUtil.stripMarketPrefix(code);
        stockName = name;
        stockNameText.setText(stockName + " ( " + stockCode + " )");

        stockNameText.setVisibility(View.VISIBLE);
        powerBuyText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(code)) {
            stockNameText.setText(stockName + " ( " + stockCode + " )");
            String market = MarketCodeUtil.getExchangeByPrefix(code);
            selectMarketByCode(market);
        }
    }

    /**
     * If code is null, empty or matches no entry, the current market is applied again unchanged.
     * In every case the depth list is cleared and the refresh control is updated.
     */
    private void selectMarketByCode(String code) {
        if (code != null && !"".equals(code)) {
            for (KeyValue km : marketList) {
                if (km.value.equals(code)) {
                    selectedMarket = km;
                    break;
                }
            }
        }
        applyMarket(selectedMarket);
        clearOrderBook();
        setRefreshVisible(true);  // 设置刷新显示
    }

    /**
     * Registration is guarded because initData runs again whenever the view is recreated, and
     * EventBus rejects registering the same subscriber twice. It stays registered until onDestroy.
     */
    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (marketService == null) {
            // Looks up the market module service through ARouter only once; subscribeBidAsk and
            // unsubscribeBidAsk use it.
            marketService = ARouter.getInstance().navigation(IMarketModuleService.class);
        }
        //数量输入框默认不弹出键盘
        hideSoftInput(numberEdit);

        searchService = SearchService.getInstance(orderActivity);
        buyLabel = getResources().getString(R.string.gmm_trade_order_type_buy);
        sellLabel = getResources().getString(R.string.gmm_trade_order_type_sell);
        //订单有效期list
        conditionList = ResourceParser.loadSwappedEntries(getActivity(), R.array.gmm_trade_order_conditions_type);
        // The first entries of the condition and market arrays are the defaults. Both arrays must
        // be non-empty, or get(0) throws.
        selectedCondition = conditionList.get(0);
        //市场list
        marketList = ResourceParser.loadSwappedItems(getActivity(), R.array.gmm_trade_order_market_type);
        selectedMarket = marketList.get(0);

        auctionTypeCode = getResources().getString(R.string.gmm_trade_order_auction_type);
        marketPriceTypeCode = getResources().getString(R.string.gmm_trade_order_market_price_type);
        // 获取参数
        getArguments().getString("orderType");
        String codeStr = getArguments().getString("stockCode");
        String marketstr = getArguments().getString("marketCode");
        // 默认买入
        orderType = buyLabel;

        // Arguments override the defaults only when they are non-empty. A marketCode that matches
        // no entry leaves the first market selected.
        if (codeStr != null && !"".equals(codeStr)) {
            stockCode = codeStr;
            stockName = getArguments().getString("stockName");
        }
        //如果市场不为Null，则根据市场的值进行赋值
        if (marketstr != null && !"".equals(marketstr)) {
            for (KeyValue km : marketList) {
                if (km.value.equals(marketstr)) {
                    selectedMarket = km;
                    break;
                }
            }
        }

        marketText.setText(selectedMarket.key);

        // Each market family loads its own price-type array, and the first entry becomes the
        // selected type. priceTypeList must be set by one of these branches before the get(0)
        // below.
        if (selectedMarket.value.equals("")) {   // 默认
            priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type);
        } else if (selectedMarket.value.equals("MAMK") || selectedMarket.value.equals("")) {
            priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type_cny);
        } else if (selectedMarket.value.equals("")) {
            priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type_usa);
            setRefreshVisible(false);
        }

        selectedPriceType = priceTypeList.get(0);
        priceTypeText.setText(selectedPriceType.second);

        clearOrderBook();
        // A user_market_pt of 1 hides the refresh controls. Here a missing key reads as 2, which
        // also counts as not 1 and shows them.
        int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
        if (1 == user_market_pt) {
            setRefreshVisible(false);
        } else {
            setRefreshVisible(true);
        }

        updateMarketHint();
    }

    /**
     * Switching side clears the whole form first, then swaps the buy button background between the
     * buy and sell drawables.
     */
    private void updateBuySellButton(int type) {
        resetOrderForm();
        if (orderType.equals(buyLabel)) {
            buyButton.setBackgroundResource(R.drawable.trade_account_buy_bt);
            powerTitleText.setText("");
        } else {
            buyButton.setBackgroundResource(R.drawable.trade_account_sell_bt);
            powerTitleText.setText("");
        }
    }

    /**
     * validateOrder either returns true or has already shown a toast or a confirm dialog. In the
     * dialog case the dialog's confirm button opens the confirm screen itself, so this method
     * handles only the direct path.
     */
    private void submitOrder() {
        if (!validateOrder()) {
            return;
        }

        GMM_OrderConfirmActivity.start(this, orderType, selectedPriceType.first, stockName, stockCode, priceEdit.getText().toString(),
                numberEdit.getText().toString(), preferenceCashText.getText().toString(), selectedMarket.value, currency, "" + lotSize,
                selectedCondition.conditionCode, conditionPriceEdit.getText().toString());

    }

    /**
     * Clears the stock, quote and every derived input and label, drops the live subscription and
     * polling, and shows the name label again in place of the code field. Market, price type and
     * condition are kept; code that changes them calls applyMarket or the pickers separately.
     */
    private void resetOrderForm() {
        // Unsubscribing comes first so that it still uses the old subscribedCode before the stock
        // is forgotten.
        unsubscribeBidAsk();
        stockQuote.ClearData();
        lotSize = 0;
        maxBuyQty = 0;
        maxSellQty = 0;
        stockCode = "";
        stockName = "";
        stockNameText.setText("");
        priceEdit.setText("");
        powerBuyText.setText("--");
        powerSellText.setText("--");
        numberEdit.setText("");
        preferenceCashText.setText("--");
        cashUnitSymbolText.setText("");
        // setPriceEnabled applies the price type rule again, so the emptied price box stays
        // disabled for auction and market orders.
        setPriceEnabled();
        clickPriceTimeText.setText("");
        clearOrderBook();
        setRefreshVisible(true);
        refreshText.setText("");
        cancelQuoteTimer();
        //重置数据时默认隐藏输入框，显示搜索结果
        stockCodeEdit.setVisibility(View.GONE);
        stockSearchPopup.dismiss();
        stockNameText.setVisibility(View.VISIBLE);
        openSymbolKeyboard(orderActivity, orderActivity.getBaseContext(),
                stockCodeEdit, R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view
                , R.id.keyboard_line1, R.id.keyboard_line2);
        // stockHelper is null until initStockHelper runs, and onFocusChange can call this method
        // before that.
        if (stockHelper != null){
            stockHelper.resetPrices();
        }
        subPriceButton.setBackgroundResource(R.drawable.broker_sub_empty);
        addPriceButton.setBackgroundResource(R.drawable.broker_add_empty);
        subNumberButton.setBackgroundResource(R.drawable.broker_sub_empty);
        addNumberButton.setBackgroundResource(R.drawable.broker_add_empty);
        addPriceDiffText.setText("--");
        subPriceDiffText.setText("--");
        addNumberDiffText.setText("--");
        subNumberDiffText.setText("--");
    }

    // 调整价格框的价格
    private void adjustPrice(int id) {
        // Up and down use different tick functions, exclusive for up and plain for down, so a step
        // from a boundary price can differ by direction. NumberUtils.add and subtract work on
        // strings, and the result is clamped at 0. Unparseable text counts as 0, so the first +
        // gives one tick.
        if (getCurrentPriceType().first.equals(auctionTypeCode) || getCurrentPriceType().first.equals(marketPriceTypeCode)) {    // 当价格类型为“竞价”或“市价单”时，不自动调节
            return;
        }
        double price = 0;
        try {
            price = ValueUtil.parseDouble(priceEdit.getText().toString(), 0);
        } catch (Exception e) {
            price = 0;
        }

        if (id == R.id.tv_add_price) {     // 增加
            price = ValueUtil.parseDouble(NumberUtils.add(String.valueOf(price), String.valueOf(MarketCodeUtil.getPriceTickExclusive(price, selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype))), 0);
        } else {    // 减少
            price = ValueUtil.parseDouble(NumberUtils.subtract(String.valueOf(price), String.valueOf(MarketCodeUtil.getPriceTick(price, selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype))), 0);
            price = price < 0 ? 0 : price;
        }
        try {
            // #.#### rounds to at most four decimals and drops trailing zeros, so float noise such
            // as 10.010000000000002 becomes 10.01 before it is padded to the market's decimal
            // places.
            DecimalFormat df = new DecimalFormat("#.####");
            String formattedPrice = df.format(price);
            priceEdit.setText(NumberUtils.formatDecimal(""+formattedPrice, MarketCodeUtil.getPriceDecimals(selectedMarket.value,formattedPrice)));
        }catch (Exception e){
        }
        priceEdit.setSelection(priceEdit.getText().length());
        // The step labels are computed again for the new price, since the tick can change once the
        // price crosses a boundary.
        addPriceDiffText.setText(NumberUtils.formatTick(MarketCodeUtil.getPriceTickExclusive(price, selectedMarket.value,stockQuote.itemType, stockQuote.spreadtype),
                MarketCodeUtil.getPriceDecimals(selectedMarket.value,"" + price)));
        subPriceDiffText.setText(NumberUtils.formatTick(MarketCodeUtil.getPriceTick(price, selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype),
                MarketCodeUtil.getQuantityDigits(selectedMarket.value,"" + price)));
        updatePreferenceCash();
    }

    // 调整数量
    private void adjustNumber(int id) {
        // Empty or non-numeric text counts as 0. For example, with lotSize 100, 300 becomes 400 or
        // 200, and 50 minus 100 is clamped to 0. While lotSize is 0 the buttons leave the number
        // unchanged.
        if ("".equals(stockCode)) {
            ToastUtil.showToastIfNotEmpty(orderActivity, "股票代码为空");
            return;
        }

        long num = 0;
        try {
            num = Long.valueOf(numberEdit.getText().toString());
        } catch (Exception e) {
        }

        if (id == R.id.tv_add_number) {   // 增加
            num = num + lotSize;
            numberEdit.setText(String.valueOf(num));
            numberEdit.setSelection(numberEdit.getText().length());
        } else {                                    // 减少
            num = num - lotSize;
            num = num < 0 ? 0 : num;
            numberEdit.setText(String.valueOf(num));
            numberEdit.setSelection(numberEdit.getText().length());
        }
    }

    // 查询报价信息
    private void requestQuote(final String code, final boolean updat_price) {
        // Loads the depth book on the thread pool. doInBackground reads the stockCode field, and
        // onPostExecute compares it with the code argument, throwing the result away if the stock
        // has changed or the fragment is no longer resumed.
        if ("".equals(code)) {
            ToastUtil.showToastIfNotEmpty(orderActivity, "股票代码为空");
            return;
        }

        @SuppressLint("StaticFieldLeak")
        BaseAsyncTask task = new BaseAsyncTask<Void, Void, DepthBook>() {

            @Override
            protected void onPreExecute() {
                // The spinner and its repeat listener are used only when user_market_pt is not 1
                // and the market matches. onAnimationRepeat stops the spin at the first repeat
                // after onPostExecute sets quoteLoading, so it keeps spinning at least until the
                // result arrives.
                Animation operatingAnim = AnimationUtils.loadAnimation(orderActivity, R.anim.broker_rotate_loading);
                int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);

                if (1 != user_market_pt && selectedMarket.value.equals("")){
                    operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
                            if (1 != user_market_pt && selectedMarket.value.equals("") && quoteLoading) {
                                refreshIcon.clearAnimation();
                                quoteLoading = false;
                            }
                        }
                    });

                    refreshIcon.startAnimation(operatingAnim);
                }
            }

            @Override
            protected DepthBook doInBackground(Void... voids) {
                return stockService.fetchQuote(getActivity(), stockCode);
            }

            @Override
            protected void onPostExecute(DepthBook res) {
                if (!isResumed() || !code.equals(stockCode))
                    return;
                quoteLoading = true;
                // depthLevels 1 means success. For any other value res.stockName carries the error
                // text that the toast below shows.
                if (res.depthLevels == 1) {   //请求买入卖出价格参数成功
                    int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
                    if (1 != user_market_pt && selectedMarket.value.equals("")) {
                        queryCashBalance();
                    }
                    // The first ask price is stored into res.stockCode and, when updat_price is
                    // set outside streaming mode, written to the price box. The book needs at
                    // least one ask row for get(0).
                    res.stockCode = String.valueOf(res.asks.get(0).price);
                    try {
                        if (updat_price) {
                            if (1 != user_market_pt) {
                                priceEdit.setText(NumberUtils.formatPrice(res.stockCode, MarketCodeUtil.getPriceDecimals(MarketCodeUtil.getExchangeByPrefix(stockCode), res.stockCode)));
                                    priceEdit.setSelection(priceEdit.getText().toString().length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    // On success the small refresh button is hidden and the list is enabled. In
                    // streaming mode, user_market_pt 1, the fragment also subscribes to live
                    // bid/ask, whose events then change depthData in place.
                    depthData = res;    //买卖档
                    setRefreshVisible(false);
                    handleQuote(depthData);
                    priceListAdapter.updateLevels(depthData.bids, depthData.asks, depthData.market);
                    // The label shows the book's currency field, or nothing when it is null.
                    clickPriceTimeText.setText(depthData.currency == null ? "" : depthData.currency);
                    int user_market_pt1 = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 0);
                    if (1 == user_market_pt1) {
                        subscribeBidAsk();
                    }
                } else {
                    // 请求买入卖出参数失败
                    ToastUtil.showToastIfNotEmpty(orderActivity, res.stockName);

                }
            }
        };

        task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds an empty FeeInfo off the main thread and uses the callback only to recompute the
     * preference cash amount; the FeeInfo is not kept.
     */
    private void loadAccountData() {
        BaseAsyncTask task = new BaseAsyncTask<Void, Void, FeeInfo>() {

            @Override
            protected FeeInfo doInBackground(Void... voids) {
                return new FeeInfo();
            }

            @Override
            protected void onPostExecute(FeeInfo res) {
                super.onPostExecute(res);
                updatePreferenceCash();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        task.execute();
    }

    // 填入价格和数量
    public void fillPriceAndLot() {
        // Does nothing without a stock. The price comes from the first ask (sell_1), then the last
        // price (nowPrice), and is left blank if neither is set; NaN marks a missing value. The
        // lot size then sets the step labels, the quantity box (one lot) and the step amount, and
        // the +/- buttons switch to their active drawables.
        if (stockCode.equals("")) {
            return;
        }

        // Auction and market types clear the price first; the lines below may fill it in again.
        if (getCurrentPriceType().first.equals(auctionTypeCode) || getCurrentPriceType().first.equals(marketPriceTypeCode)) {
            priceEdit.setText("");
        }
        //先刷上一次的价位
        if (!Float.isNaN(stockQuote.sell_1)) {
            priceEdit.setText(NumberUtils.formatPrice("" + stockQuote.sell_1, MarketCodeUtil.getPriceDecimals(MarketCodeUtil.getExchangeByPrefix(stockCode), "" + stockQuote.sell_1)));
            priceEdit.setSelection(priceEdit.getText().length());
        } else if (!Float.isNaN(stockQuote.nowPrice)) {
            priceEdit.setText(NumberUtils.formatPrice("" + stockQuote.nowPrice, MarketCodeUtil.getPriceDecimals(MarketCodeUtil.getExchangeByPrefix(stockCode), "" + stockQuote.nowPrice)));
            priceEdit.setSelection(priceEdit.getText().length());
        } else {
            priceEdit.setText("");
        }
        int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 0);
        // For the compared market outside streaming mode the quote price is not kept and the box
        // stays empty.
        if (selectedMarket.value.equals("") && 1 != user_market_pt){
            priceEdit.setText("");
            priceEdit.setSelection(priceEdit.getText().length());
        }
        lotSize = stockQuote.lotSize;
        addNumberDiffText.setText("" + stockQuote.lotSize);
        subNumberDiffText.setText("" + stockQuote.lotSize);
        subPriceButton.setBackgroundResource(R.drawable.broker_sub);
        addPriceButton.setBackgroundResource(R.drawable.broker_add);
        subNumberButton.setBackgroundResource(R.drawable.broker_sub);
        addNumberButton.setBackgroundResource(R.drawable.broker_add);
        numberEdit.setText(String.valueOf(stockQuote.lotSize));
        numberEdit.setSelection(numberEdit.getText().length());
        currency = stockQuote.currency;
        updatePreferenceCash();
    }

    // 更新优选现金
    private void updatePreferenceCash() {
        // Auction and market orders show -- and clear the price box, whose watcher then returns on
        // the empty text. Otherwise the amount is price times quantity, computed on strings: for
        // example "10.5" by "200" gives 2100, which FormatUtils.styleMoney styles with two text
        // styles. Any parse or format failure is caught and printed, leaving the old amount on
        // screen.
        if (getCurrentPriceType().first.equals(auctionTypeCode) || getCurrentPriceType().first.equals(marketPriceTypeCode)) {  // 竞价和市场单不显示优选现金
            preferenceCashText.setText("--");
            preferenceCashText.setTextColor(0x7f7f7f);
            priceEdit.setText("");
            return;
        }
        //计算优选现金
        try {
            String amount = NumberUtils.multiply(priceEdit.getText().toString(), numberEdit.getText().toString());
            TradeLogger.error("updatePreferenceCash finish............", amount);
            if (stockQuote.currency.equals(""))
                cashUnitSymbolText.setText("");
            else if (stockQuote.currency.equals(""))
                cashUnitSymbolText.setText("");
            else if (stockQuote.currency.equals(""))
                cashUnitSymbolText.setText("$");
            preferenceCashText.setText(FormatUtils.styleMoney(this.getActivity(), FormatUtils.formatMoney(amount),
                    R.style.gmm_trade_560007_text_style, R.style.gmm_trade_280006_text_style
            ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置刷新可视化效果
    private void setRefreshVisible(boolean show) {
        // Showing applies only outside streaming mode and for markets other than the ones
        // compared: the small refresh button appears and the list stops taking taps. Hiding always
        // removes the small button and enables the list, then shows or hides the larger refresh
        // area by the same test.
        if (show) {
            int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
            if (1 != user_market_pt && !selectedMarket.value.equals("MAMK") && !selectedMarket.value.equals("") && !selectedMarket.value.equals("")){
                refreshPriceButton.setVisibility(View.VISIBLE);
                refreshIcon.setVisibility(View.INVISIBLE);
                priceListAdapter.setEnabled(false);
            }

        } else {
            refreshPriceButton.setVisibility(View.INVISIBLE);
            priceListAdapter.setEnabled(true);

            int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
            if (1 != user_market_pt && !selectedMarket.value.equals("MAMK") && !selectedMarket.value.equals("") && !selectedMarket.value.equals("")){
                refreshLayout.setVisibility(View.VISIBLE);
                refreshIcon.setVisibility(View.VISIBLE);
            }else {
                refreshLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 清除买卖档
    private void clearOrderBook() {
        // The local variable hides the depthData field, so only the list gets blank rows; the
        // field keeps the last book, which live events and the price timer keep using.
        DepthBook depthData = new DepthBook();
        depthData.fillEmptyRows();
        priceListAdapter.updateLevels(depthData.bids, depthData.asks, depthData.stockCode);
    }

    /**
     * Auction and market types take no price, so the box is disabled for them and enabled for
     * every other type.
     */
    public void setPriceEnabled() {
        if (getCurrentPriceType().first.equals(auctionTypeCode) || getCurrentPriceType().first.equals(marketPriceTypeCode)) {
            priceEdit.setEnabled(false);
        } else {
            priceEdit.setEnabled(true);
        }
    }

    // 下单输入校验
    private boolean validateOrder() {
        // Auction and market orders need a stock and a non-zero quantity that is a whole number of
        // lots. All other types also need a non-zero price, go through the buy/sell limit checks
        // and then checkPriceRange. Each failure shows either a toast or a dialog and returns
        // false.
        String code = stockCode;
        String price = priceEdit.getText().toString();
        String number = numberEdit.getText().toString();

        if (getCurrentPriceType().first.equals(auctionTypeCode) || getCurrentPriceType().first.equals(marketPriceTypeCode)) {
            // 竞价和市场单
            if (code.equals("") || number.equals("") || NumberUtils.parseLongSafe(number, 0, 10) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                return false;
            }

            // The quantity must be whole lots: with lotSize 100, 300 passes and 250 fails. While
            // lotSize is still 0 the modulo throws ArithmeticException, which onClick catches.
            if (NumberUtils.parseLongSafe(number, 0, 10) % lotSize != 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (code.equals("") || price.equals("") || NumberUtils.parseDoubleSafe(price, 0) == 0 || number.equals("") || NumberUtils.parseLongSafe(number, 0, 10) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                return false;
            }

            // A buy above the limit, or any buy while the limit is still 0, gets a warning dialog.
            // Confirming still opens the confirm screen, but skips checkPriceRange; returning
            // false stops submitOrder from opening it a second time.
            if ((maxBuyQty == 0 || NumberUtils.parseLongSafe(number, 0, 10) > maxBuyQty) && orderType.equals(buyLabel)) {
                String msg = getResources().getString(R.string.gmm_trade_order_error_warning_buy);
                orderConfirmDialog = new ConfirmDialog(getActivity(), msg);
                orderConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        orderConfirmDialog.dismiss();
                        GMM_OrderConfirmActivity.start(GMM_OrderFragment.this, orderType, selectedPriceType.first, stockName, stockCode, priceEdit.getText().toString(),
                                numberEdit.getText().toString(), preferenceCashText.getText().toString(), selectedMarket.value, currency, "" + lotSize,
                                selectedCondition.conditionCode, conditionPriceEdit.getText().toString());
                    }

                    @Override
                    public void onCancel() {
                        orderConfirmDialog.dismiss();
                    }
                });
                orderConfirmDialog.show();
                return false;
            }
            // Same rule for sells against maxSellQty, using the sell warning text.
            if ((maxSellQty == 0 || NumberUtils.parseLongSafe(number, 0, 10) > maxSellQty) && orderType.equals(sellLabel)) {
                String msg = getResources().getString(R.string.gmm_trade_order_error_warning_sell);
                orderConfirmDialog = new ConfirmDialog(getActivity(), msg);
                orderConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        orderConfirmDialog.dismiss();
                        GMM_OrderConfirmActivity.start(GMM_OrderFragment.this, orderType, selectedPriceType.first, stockName, stockCode, priceEdit.getText().toString(),
                                numberEdit.getText().toString(), preferenceCashText.getText().toString(), selectedMarket.value, currency, "" + lotSize,
                                selectedCondition.conditionCode, conditionPriceEdit.getText().toString());

                    }

                    @Override
                    public void onCancel() {
                        orderConfirmDialog.dismiss();
                    }
                });
                orderConfirmDialog.show();
                return false;
            }

            // 限价和碎股单
            if (!checkPriceRange()) {
                return false;
            }

        }
        return true;
    }

    private boolean checkPriceRange() {
        double number = Double.parseDouble(priceEdit.getText().toString());
        double tickSize;
        // Buys are checked against the plain tick and sells against the exclusive tick for the
        // entered price.
        if (orderType.equals(buyLabel)) {
            tickSize = MarketCodeUtil.getPriceTick(number, selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype);
        } else {
            tickSize = MarketCodeUtil.getPriceTickExclusive(number, selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype);
        }
        // Multiplying by 1000 turns the tick test into a remainder. Assuming the products are
        // exact, 10.05 with tick 0.01 gives 10050 % 10 = 0 and passes, while 10.055 gives 10055 %
        // 10 = 5 and fails. Because && binds more tightly than ||, the market comparison on the
        // right passes the check by itself.
        if (tickSize != 0 && DecimalMath.multiply(number, 1000) % (tickSize * 1000) == 0 || !selectedMarket.value.equals("")) {

            // The distance-from-market range applies only to the compared market in streaming
            // mode.
            if (selectedMarket.value.equals("") && 1 == PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 0)){
                double max_range = 0;
                double min_range = 0;
                if (orderType.equals(buyLabel)) {
                    min_range = stockQuote.buy_1;
                    // A buy may lie up to 25 ticks below the best bid and 11 above the best ask; a
                    // sell swaps the two counts. The tick is recomputed at every step. With a
                    // constant 0.01 tick, a bid of 10.00 and an ask of 10.01, a buy must lie
                    // strictly between 9.75 and 10.12.
                    for (int i = 0; i < 25; i++) {
                        min_range = min_range - MarketCodeUtil.getTickSizeForPrice(min_range);
                    }
                    max_range = stockQuote.sell_1;
                        for (int i = 0; i < 11; i++) {
                            max_range = max_range + MarketCodeUtil.getTickSizeForPriceExclusive(max_range);
                        }
                }else {
                    min_range = stockQuote.buy_1;
                    for (int i = 0; i < 11; i++) {
                        min_range = min_range - MarketCodeUtil.getTickSizeForPrice(min_range);
                    }
                    max_range = stockQuote.sell_1;
                        for (int i = 0; i < 25; i++) {
                            max_range = max_range + MarketCodeUtil.getTickSizeForPriceExclusive(max_range);
                        }
                }
                // The 0.00001 margin absorbs float error from the repeated steps and makes both
                // bounds exclusive.
                if (number < max_range - 0.00001 && number > min_range + 0.00001){
                    return true;
                }
                // An out-of-range price gets a side-specific warning. Confirming opens the confirm
                // screen anyway, and returning false keeps submitOrder from opening it again.
                orderConfirmDialog = new ConfirmDialog(getActivity(), getString(getOrderTipsResId()));
                orderConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        orderConfirmDialog.dismiss();
                        GMM_OrderConfirmActivity.start(GMM_OrderFragment.this, orderType, selectedPriceType.first, stockName, stockCode, priceEdit.getText().toString(),
                                numberEdit.getText().toString(), preferenceCashText.getText().toString(), selectedMarket.value, currency, "" + lotSize,
                                selectedCondition.conditionCode, conditionPriceEdit.getText().toString());

                    }

                    @Override
                    public void onCancel() {
                        orderConfirmDialog.dismiss();
                    }
                });
                orderConfirmDialog.show();
                return false;
            }
            return true;
        } else {
            Toast.makeText(getActivity(), R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Picks the out-of-range warning text for the current side.
     */
    private int getOrderTipsResId() {
        int resId = 0;
        if (orderType.equals(buyLabel)) {
            resId = R.string.gmm_order_buy_tips;
        } else {
            resId = R.string.gmm_order_sale_tips;
        }
        return resId;
    }

    private void handleOrderResult() {
        // A result of "1" shows success and clears the form; other results show a connection error
        // or the server's errMsg.
        if (orderResult.result.equals("1")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
            resetOrderForm();
        } else if (orderResult.result.equals("") || orderResult.result == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
        } else if (orderResult.errMsg.equals("") || orderResult.errMsg != null) {
            Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void queryMaxQuantity(final String code, final String price, final String marketcode) {
        // Auction orders have no buy limit, so the label shows -. The update goes through
        // uiHandler because startMaxMonitor calls this method from a Timer thread.
        if (getCurrentPriceType().first.equals(auctionTypeCode)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    powerBuyText.setText("-");
                }
            });
            return;
        }
        // A missing code or a blank price skips the query and leaves the previous maxBuyQty in
        // place.
        if (code == null || "".equals(code) || "".equals(price.trim())) {
            return;
        }
        // Thousands separators are removed from the quantity before it is sent.
        final String number = numberEdit.getText().toString().replace(",", "");

        BaseAsyncTask task = new BaseAsyncTask<Void, Void, MaxTradeLimit>() {
            @Override
            protected MaxTradeLimit doInBackground(Void... voids) {
                MaxTradeLimit limit = null;
                // The query needs funds info for the quote currency in AppGlobals.profileData.
                // Without it, doInBackground returns null and onPostExecute does nothing.
                // code.substring(1) drops the first character of the prefixed code.
                if (AppGlobals.profileData.getFundsInfo(stockQuote.currency) != null)
                    limit = stockService.queryMaxTrade(stockQuote.currency, selectedMarket.value, code.substring(1), selectedPriceType.first, AppGlobals.profileData.getFundsInfo(stockQuote.currency).availBalance, price, number);
                return limit;
            }

            @Override
            protected void onPostExecute(MaxTradeLimit res) {
                if (res == null) return;
                if (!isResumed() || !code.equals(stockCode)) //忽略删除或过期请求的返回
                    return;
                maxBuyResult = res;
                // isErrorHandled looks at the result code first; when it returns true nothing else
                // is updated.
                if (isErrorHandled(maxBuyResult.result)) {
                    return;
                }
                if (maxBuyResult.result.equals("1")) {

                    // 可买股票：按每手股数取整
                    try {
                        // A negative limit counts as 0. The limit is turned into whole lots and
                        // back: if computeMaxQuantity gives 12.34 lots at lot size 100, floor
                        // gives 12 and the limit becomes 1200 shares.
                        String tmpMaxBuy = maxBuyResult.maxBuy;
                        if (NumberUtils.parseDoubleSafe(tmpMaxBuy, 0) < 0) {
                            tmpMaxBuy = "0";
                        }
                        String maxLot = NumberUtils.computeMaxQuantity(tmpMaxBuy, "" + lotSize, 1);
                        String result = NumberUtils.multiply(NumberUtils.floor(maxLot), "" + lotSize);
                        maxBuyQty = NumberUtils.parseLongSafe(result, 0, 10);
                        int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
                        // Outside streaming mode, for the compared market, an empty price box
                        // shows - in place of a number.
                        if (1 != user_market_pt && selectedMarket.value.equals("") && priceEdit.getText().toString().equals("")){
                            powerBuyText.setText("-");
                        }else {
                            powerBuyText.setText(NumberUtils.formatLong(maxBuyQty, 0) + "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        task.execute();
    }

    /**
     * Finds the held position for the current stock in AppGlobals.sessionState.stockList and
     * computes what can still be sold as usable quantity minus submittedNumber. The reduced figure
     * is written back into the shared list, so the next call starts from it. For example, useQty
     * 1000 and a 300-share submission give 700 both here and in the list.
     */
    public void queryHoldingQuantity(final String code) {
        if (code == null || "".equals(code)) {
            return;
        }
        BaseAsyncTask task = new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                maxSellQty = 0;
                Long usesell = Long.parseLong(submittedNumber);
                try {
                    // If no position matches, maxSellQty stays 0. Any exception in the loop is
                    // swallowed and keeps the value reached so far.
                    for (int i = 0; i < AppGlobals.sessionState.stockList.size(); i++) {
                        if (MarketCodeUtil.stripMarketPrefix(stockCode).equals(AppGlobals.sessionState.stockList.get(i).stock_code)) {
                            maxSellQty = (long) NumberUtils.parseDoubleSafe(AppGlobals.sessionState.stockList.get(i).useQty, 0);
                            maxSellQty = maxSellQty - usesell;
                            AppGlobals.sessionState.stockList.get(i).useQty = String.valueOf(maxSellQty);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void res) {
                super.onPostExecute(res);
                // Resetting to "0" after the run makes sure a submitted quantity is subtracted
                // only once.
                submittedNumber = "0";

                // An empty quantity box is filled with the whole sellable amount. Otherwise the
                // same text is set again, which fires the quantity watcher and recomputes the
                // amount.
                powerSellText.setText(NumberUtils.formatLong(maxSellQty, 0) + "");
                if (numberEdit.getText().toString().equals("")) {
                    numberEdit.setText(String.valueOf(maxSellQty));
                } else {
                    numberEdit.setText(String.valueOf(numberEdit.getText().toString()));
                }
                numberEdit.setSelection(numberEdit.getText().length());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };

        task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches account funds. isErrorHandled may handle the result first; a result of "1" looks up
     * the entry for the quote currency, and anything else shows errMsg.
     */
    private void queryFunds() {
        BaseAsyncTask task = new BaseAsyncTask<Void, Void, FundsBalanceResponse>() {
            @Override
            protected FundsBalanceResponse doInBackground(Void... voids) {
                return stockService.queryFunds();
            }

            @Override
            protected void onPostExecute(FundsBalanceResponse res) {

                if (isErrorHandled(res.result)) {
                    return;
                }

                if (res.result.equals("1")) {
                    res.getFundsInfo(stockQuote.currency);
                } else {
                    Toast.makeText(orderActivity, res.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };

        task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the quote for stockCode behind the loading dialog. onPostExecute dismisses the dialog
     * before the resumed check, so it closes even when the result is then ignored.
     */
    public void requestStockInfo() {
        if (stockCode == null || "".equals(stockCode)) {
            return;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        BaseAsyncTask task = new BaseAsyncTask<Void, Void, QuoteData>() {
            @Override
            protected QuoteData doInBackground(Void... voids) {
                return stockService.queryQuote(stockCode, orderActivity);
            }

            @Override
            protected void onPostExecute(QuoteData res) {
                loadingDialog.dismiss();
                if (!isResumed())
                    return;
                if (stockSearchPopup.isShowing()) {
                    stockSearchPopup.dismiss();
                }
                if (res.stockName.contains("")) {//代码错误
                    stockName = res.stockName;
                    ToastUtil.showToastIfNotEmpty(orderActivity, getString(R.string.gmm_input_code_error));
                    return;
                }
                // result 1 means a valid stock. The quote becomes stockQuote, the price step comes
                // from the last price, and fillPriceAndLot fills price and lot. In streaming mode
                // and for the listed markets the depth list is fetched as well.
                if (res.result == 1) {  // 有效股票
                    stockQuote = res;
                    // 根据当前价格和市场计算递增递减步值
                    tickSize = MarketCodeUtil.getPriceTick(stockQuote.nowPrice, selectedMarket.value, stockQuote.itemType, stockQuote.spreadtype);
                    addPriceDiffText.setText(NumberUtils.formatTick(tickSize,MarketCodeUtil.getPriceDecimals(selectedMarket.value, "" + stockQuote.nowPrice)));
                    subPriceDiffText.setText(NumberUtils.formatTick(tickSize,MarketCodeUtil.getQuantityDigits(selectedMarket.value, "" + stockQuote.nowPrice)));
                    addNumberDiffText.setText(String.valueOf(res.lotSize));
                    subNumberDiffText.setText(String.valueOf(res.lotSize));

                    stockName = stockQuote.stockName;
                    if (stockCode != null && !"".equals(stockCode)) {
                        stockNameText.setText(stockName + " ( " + MarketCodeUtil.stripMarketPrefix(stockCode) + " )");
                    }
                    fillPriceAndLot();
                    int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
                    if (1 == user_market_pt || selectedMarket.value.equals("MAMK") || selectedMarket.value.equals("") || selectedMarket.value.equals("")){
                        requestQuote(stockCode, false);
                    }
                } else {
                    // For an unknown stock the quote is reset to an empty QuoteData, the quantity
                    // steps show 1, and the server's err_msg appears as a toast.
                    stockQuote = new QuoteData();
                    stockName = stockQuote.stockName;
                    if (stockCode != null && !"".equals(stockCode)) {
                        stockNameText.setText(MarketCodeUtil.stripMarketPrefix(stockCode));
                    }
                    addNumberDiffText.setText(String.valueOf(1));
                    subNumberDiffText.setText(String.valueOf(1));
                    fillPriceAndLot();
                    ToastUtil.showToastIfNotEmpty(orderActivity, res.err_msg);
                }
            }
        };

        task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches a click count and shows it as the refresh text. requestQuote calls this after a
     * successful quote for the compared market outside streaming mode.
     */
    private void queryCashBalance() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        BaseAsyncTask task = new BaseAsyncTask<Void, Void, ClickCount>() {
            @Override
            protected ClickCount doInBackground(Void... voids) {
                return stockService.queryClickCount(getActivity(), "");
            }

            @Override
            protected void onPostExecute(ClickCount res) {
                loadingDialog.dismiss();
                if (res.result.equals("1")) {
                    refreshText.setText(res.count);
                } else {
                    ToastUtil.showToastIfNotEmpty(orderActivity, res.errMsg);
                }
            }
        };

        task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A non-empty prefix starts a remote search limited by AppGlobals.requestTimeoutMs. The typed
     * text goes into request.market, request.symbol is set from the selected market, and
     * attachSessionParams adds the activity's session fields.
     */
    private void searchStock(final String prefixText) {
        if (!prefixText.equals("")) {
            ParamRequest request = new ParamRequest();
            orderActivity.attachSessionParams(request);

            String queryText = "" + prefixText;

            if (selectedMarket.value.equals("")) {
                request.symbol = "";
            }else if (selectedMarket.value.equals("MAMK")){
                request.symbol = "";
            }else if (selectedMarket.value.equals("")) {
                request.symbol = "";
            }else if (selectedMarket.value.equals("")) {
                request.symbol = "";
            }

            request.market = queryText;

            searchService.searchStocksWithTimeout(request, AppGlobals.requestTimeoutMs, new OnSessionResponse() {
                @Override
                public void onSuccess(BaseResult result) {
                    onItemsResult((ItemsResult) result);
                }

                public void onItemsResult(ItemsResult resp) {

                    // Replies are used only while the field still holds the same prefix, which
                    // drops late answers to earlier keystrokes.
                    if (stockCodeEdit.getText().toString().equals(prefixText)) {
                        ArrayList<StockInfo2> list = new ArrayList<StockInfo2>();

                        for (com.fennoto.basebrokers.stock.StockInfo2 info : resp.m_items) {
                            StockInfo2 newInfo;
                            // Hits are filtered by the selected market. For MAMK only codes whose
                            // text after the first character starts with 6 are kept.
                            if (selectedMarket.value.equals("MAMK")) {
                                if (!info.m_itemcode.contains("")){
                                    if (info.m_itemcode.substring(1).startsWith("6")){
                                    newInfo = new StockInfo2(info.m_name, info.m_itemcode);
                                    list.add(newInfo);
                                    }
                                }
                            }else if (selectedMarket.value.equals("")){
                                if (info.m_itemcode.startsWith("")) {
                                    newInfo = new StockInfo2(info.m_name, info.m_itemcode);
                                    list.add(newInfo);
                                }
                            }else {
                                if (info.m_itemcode.startsWith("")) {
                                    newInfo = new StockInfo2(info.m_name, info.m_itemcode);
                                    list.add(newInfo);
                                }else  if (info.m_itemcode.startsWith("")) {
                                    newInfo = new StockInfo2(info.m_name, info.m_itemcode);
                                    list.add(newInfo);
                                }

                            }
                        }

                        // A non-empty list replaces the popup's rows and shows it under the code
                        // field; an empty list leaves the popup as it was.
                        if (list.size() > 0) {
                            stockSearchPopup.setStocks(list);
                            if (!stockSearchPopup.isShowing() && orderActivity != null) {
                                stockSearchPopup.showBelowView(stockCodeEdit);
                            }
                            if (!stockName.equals("") || stockName.contains("")) {
                                stockSearchPopup.dismiss();
                            }
                            searchResultShown = true;
                        } else {
                            searchResultShown = false;
                        }
                    }
                }

                @Override
                public void onError(BaseResult result) {
                    // isAdded keeps a late callback from touching a detached fragment. The popup
                    // gets a single placeholder row, and a network error toast appears unless the
                    // result code is -666.
                    if (isAdded()) {
                        ArrayList<StockInfo2> list = new ArrayList<StockInfo2>();
                        StockInfo2 info = new StockInfo2();
                        info.stockCode = "";
                        info.stockName = "";
                        list.add(info);
                        stockSearchPopup.setStocks(list);
                        if (!stockSearchPopup.isShowing()) {
                            stockSearchPopup.showBelowView(stockCodeEdit);
                        }
                        searchResultShown = false;
                        if (result.m_result != -666) {
                            Toast.makeText(orderActivity,
                                    getString(R.string.gmm_trade_order_http_error_tip),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        } else {
            // For sell orders an empty prefix lists the held positions from the session stock
            // list, each code prefixed for its market. With no holdings, a single placeholder row
            // is shown.
            if (!orderType.equals(buyLabel)) {
                if ("".equals(prefixText)) {
                        ArrayList<StockInfo2> list = new ArrayList<StockInfo2>();
                    for (int i = 0; i < AppGlobals.sessionState.stockList.size(); i++) {
                        String code = "";
                        if (AppGlobals.sessionState.stockList.get(i).market_code.equals("")) {
                            code = "";
                        } else if (AppGlobals.sessionState.stockList.get(i).market_code.equals("MAMK")) {
                            code = "";
                        } else if (AppGlobals.sessionState.stockList.get(i).market_code.equals("")) {
                            code = "" ;
                        } else if (AppGlobals.sessionState.stockList.get(i).market_code.equals("")) {
                            code = "";
                        }

                        StockInfo2 si = new StockInfo2(AppGlobals.sessionState.stockList.get(i).stockName,
                                code + AppGlobals.sessionState.stockList.get(i).stock_code);
                        list.add(si);
                    }
                    if (list.size() > 0) {
                        stockSearchPopup.setStocks(list);
                        if (!stockSearchPopup.isShowing() && orderActivity != null) {
                            stockSearchPopup.showBelowView(stockCodeEdit);
                        }
                        searchResultShown = true;
                    } else {
                        StockInfo2 info = new StockInfo2();
                        info.stockCode = "";
                        info.stockName = "";
                        list.add(info);
                        stockSearchPopup.setStocks(list);
                        if (!stockSearchPopup.isShowing()) {
                            stockSearchPopup.showBelowView(stockCodeEdit);
                        }
                        searchResultShown = false;
                    }
                }
            }
        }
    }

    /**
     * Choosing the gmm_sent_out condition hides the condition price field. Any other condition
     * shows it and clears it.
     */
    private void showConditionPicker() {
        PriceTypePopup popup = new PriceTypePopup(orderActivity, getActivity(), conditionList, new PriceTypePopup.PriceTypeSelectListener() {
            @Override
            public void onItemSelected(int index, Condition item) {
                selectedCondition = item;
                conditionText.setText(selectedCondition.conditionName);
                if (selectedCondition != null && selectedCondition.conditionName.equals(context.getString(R.string.gmm_sent_out))){
                    conditionPriceLayout.setVisibility(View.INVISIBLE);
                }else {
                    conditionPriceLayout.setVisibility(View.VISIBLE);
                    conditionPriceEdit.setText("");
                }
            }
        });

        popup.show(conditionText);
    }

    /**
     * Besides storing the type, choosing one replaces auctionTypeCode with a literal picked by
     * market, then updates condition visibility, price enabling and the prefilled price and lot to
     * match the new type.
     */
    private void showPriceTypePicker() {
        PriceTypePopup2 popup = new PriceTypePopup2(orderActivity, getActivity(), priceTypeList, new PriceTypePopup2.PriceTypeSelectListener() {
            @Override
            public void onItemSelected(int index, TextPair value) {

                selectedPriceType = value;
                priceTypeText.setText(selectedPriceType.second);
                if (selectedMarket.value.equals("")){
                    auctionTypeCode = "6";
                }else {
                    auctionTypeCode = "3";
                }
                updateConditionVisibility();
                setPriceEnabled();
                fillPriceAndLot();
            }
        });

        popup.showDropDown(priceTypeText);
    }

    /**
     * Goes back to the first price type of the current list.
     */
    public void resetPriceType() {
        selectedPriceType = priceTypeList.get(0);
        priceTypeText.setText(selectedPriceType.second);
    }

    /**
     * Null until initData runs, and callers dereference .first directly.
     */
    public TextPair getCurrentPriceType() {
        return selectedPriceType;
    }

    /**
     * A supported market is applied and the form is cleared, because the old stock belongs to the
     * previous market; an unsupported one only shows the dialog. The condition row is updated
     * either way.
     */
    private void showMarketPicker() {
        MarketTypePopup popup = new MarketTypePopup(orderActivity ,getActivity(), marketList, new MarketTypePopup.MarketTypeSelectListener() {
            @Override
            public void onItemSelected(int index, KeyValue value) {
                if (MarketCodeUtil.isKnownSymbol(value.value)) {
                    applyMarket(value);
                    resetOrderForm();
                    ensureStockHelper();
                } else {
                    showUnsupportedDialog(value.value);
                }

                updateConditionVisibility();

            }
        });

        popup.showDropDown(marketText);
    }

    /**
     * Builds the price panel only once, on the root view saved by initStockHelper.
     */
    private void ensureStockHelper() {
        if (stockHelper == null) {
            stockHelper = new StockPricePanel(context, rootView, stockCode, selectedMarket.value);
        }
    }

    /**
     * The dialog text is filled only for the one compared market code; for any other code the body
     * is blank. The dialog has no title and one confirm button that closes it.
     */
    private void showUnsupportedDialog(String marketCode) {
        String tips = "";
        if (marketCode.equals("")){
            tips = getString(R.string.gmm_order_un_support_usa);
        }
        unsupportedMarketDialog = new SimpleAlertDialog(getActivity(), tips, "", new SimpleAlertDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                unsupportedMarketDialog.dismiss();
            }
        });
        unsupportedMarketDialog.setTitleVisible(false);
        unsupportedMarketDialog.show();
    }

    /**
     * Sets the market and its label, loads that market's price-type list, selects its first entry
     * and sets refresh visibility. It does not clear the stock, so callers that need an empty form
     * also call resetOrderForm.
     */
    private void applyMarket(KeyValue mk) {
        selectedMarket = mk;
        marketText.setText(selectedMarket.key);
        if (selectedMarket.value.equals("")) {   // 默认
            priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type);
            int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 2);
            if (1 == user_market_pt){
                setRefreshVisible(false);
            }else {
                setRefreshVisible(true);
            }
        } else if (selectedMarket.value.equals("MAMK") || selectedMarket.value.equals("")) {
            priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type_cny);
            setRefreshVisible(false);
        } else if (selectedMarket.value.equals("")) {
            priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type_usa);
            setRefreshVisible(false);
        }
        selectedPriceType = priceTypeList.get(0);
        priceTypeText.setText(selectedPriceType.second);
        updateMarketHint();
    }

    /**
     * Does nothing without a stock. The old timer is cancelled and replaced, since a cancelled
     * Timer cannot be scheduled again.
     */
    private void startQuoteTimer() {
        if (stockCode == null || stockCode.equals("")) return;
        if (quoteTimer != null) {
            quoteTimer.cancel();
        }
        quoteTimer = new Timer();
        quoteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestQuote(stockCode, false);
            }
        }, 100, 5000);
    }

    private void cancelQuoteTimer() {
        if (quoteTimer != null) {
            quoteTimer.cancel();
        }
    }

    /**
     * Each call cancels the previous timer, so only the last call within 200 ms fires. The task
     * runs both queries once and then cancels its own timer, so the 1000 ms period never repeats.
     * It runs on the Timer thread and reads priceEdit and selectedMarket from there.
     */
    private void startMaxMonitor() {
        if (maxMonitorTimer != null) {
            Log.e("startexecMaxMonitor...", "cancel()");
            maxMonitorTimer.cancel();
        }
        maxMonitorTimer = new Timer();
        maxMonitorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryMaxQuantity(stockCode, priceEdit.getText().toString(), "" + selectedMarket.value);
                queryHoldingQuantity(stockCode);
                maxMonitorTimer.cancel();
            }
        }, 200, 1000);
    }

    /**
     * Confirming on the symbol keyboard clears focus from the code field. The field's focus
     * listener then hides it and loads the typed stock.
     */
    private SoftInputHelper.ChangePwdDialog symbolKeyboardListener = new SoftInputHelper.ChangePwdDialog() {
        @Override
        public void onConfirm() {
            stockCodeEdit.clearFocus();
        }
    };

    /**
     * The helper is built once and bound to the EditText passed on the first call. Later calls
     * ignore their arguments and only hide it.
     */
    public void openSymbolKeyboard(Activity activity, Context context, EditText editText, int presskeyboard, int englishSignkeyboard, int keyboardQwerty, int line1,int line2) {
        if (softInputHelper == null) {
            softInputHelper = new SoftInputHelper();
            softInputHelper.init(activity, context, editText, presskeyboard, englishSignkeyboard, keyboardQwerty, line1, line2);
            softInputHelper.setOnKeyBoardUtilConfirmListener(symbolKeyboardListener);
        }
        softInputHelper.hideKeyboard();
    }

    // 弹出图标键盘
    public void reopenSymbolKeyboard(Activity activity, Context context, EditText editText, int presskeyboard, int englishSignkeyboard, int keyboardQwerty, int line1,int line2) {
        if (softInputHelper == null) {
            softInputHelper = new SoftInputHelper();
            softInputHelper.init(activity, context, editText, presskeyboard, englishSignkeyboard, keyboardQwerty, line1, line2);
            softInputHelper.setOnKeyBoardUtilConfirmListener(symbolKeyboardListener);
        }
        // Showing the symbol keyboard goes together with hiding both numeric keypads, so only one
        // custom keyboard is on screen.
        softInputHelper.showKeyboard();

        openPriceKeyboard(getActivity(), getContext(), numberEdit, R.id.keyboard0_view, R.id.keyboard1_view, R.id.keyboard2_view,
                maxBuyQty, lotSize, 1, maxSellQty);
        refreshNumberKeyboard(getActivity(), getContext(), priceEdit, R.id.keyboard1_view1, R.id.keyboard2_view1, 2);
    }

    /**
     * Serves the quantity box. Limits passed on the first call are fixed at init; later changes
     * reach the keypad only through refreshPriceKeyboard's setValues. Every call ends by hiding
     * the panel.
     */
    public void openPriceKeyboard(Activity activity, Context context, EditText editText, int presskeyboard, int englishSignkeyboard, int keyboard2, long maxBuy, int lotSize, int prices, long maxSell) {
        if (priceKeyboardHelper == null) {
            priceKeyboardHelper = new NumberKeyboardHelper();
            priceKeyboardHelper.init(activity, context , editText, presskeyboard, englishSignkeyboard, keyboard2, maxBuy, lotSize, 1, prices, maxSell);
            priceKeyboardHelper.setConfirmListener(priceKeyboardListener);
        }
        priceKeyboardHelper.hidePanel();
    }

    /**
     * Passes the current buy limit, lot size and sell limit to an existing keypad without showing
     * or hiding it.
     */
    public void refreshPriceKeyboard(Activity activity, Context context, EditText editText, int presskeyboard, int englishSignkeyboard, int keyboard2, long maxBuy, int lotSize, int prices, long maxSell) {
        if (priceKeyboardHelper == null) {
            priceKeyboardHelper = new NumberKeyboardHelper();
            priceKeyboardHelper.init(activity, context , editText, presskeyboard, englishSignkeyboard, keyboard2, maxBuy, lotSize, 1, prices, maxSell);
            priceKeyboardHelper.setConfirmListener(priceKeyboardListener);
        } else {
            priceKeyboardHelper.setValues(maxBuy, lotSize, maxSell);
        }
    }

    // 弹出数字小键盘
    public void openNumberKeyboard(Activity activity, Context context, EditText editText, int keyboard1, int keyboard2, int prices) {
        // The first call only builds the shared keypad. Later calls retarget it to the given
        // EditText and show it, which is how the price and condition price boxes share one panel.
        if (numberKeyboardHelper == null) {
            numberKeyboardHelper = new ResourceHelper();
            numberKeyboardHelper.init(activity, context, editText, keyboard1, keyboard2, 1, prices);
            numberKeyboardHelper.setConfirmListener(numberKeyboardListener);
        } else {
            numberKeyboardHelper.setEditText(editText);
            numberKeyboardHelper.showPanel();
        }
    }

    /**
     * Builds the shared keypad if needed and always hides it. reopenSymbolKeyboard uses this to
     * close the price keypad.
     */
    public void refreshNumberKeyboard(Activity activity, Context context, EditText editText, int keyboard1, int keyboard2, int prices) {
        if (numberKeyboardHelper == null) {
            numberKeyboardHelper = new ResourceHelper();
            numberKeyboardHelper.init(activity, context, editText, keyboard1, keyboard2, 1, prices);
            numberKeyboardHelper.setConfirmListener(numberKeyboardListener);
        }
        numberKeyboardHelper.hidePanel();
    }

    /**
     * Stops the system keyboard from appearing for a field that uses a custom keypad. On API 10
     * and below the input type is set to TYPE_NULL. Newer levels force the window's soft input
     * hidden and call setShowSoftInputOnFocus(false), and also setSoftInputShownOnFocus(false),
     * through reflection; a missing method is ignored, so whichever one exists takes effect.
     */
    private void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) orderActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            orderActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus;
                Class<EditText> cls = EditText.class;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {

            }
            try {
                Method setSoftInputShownOnFocus;
                Class<EditText> cls = EditText.class;
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the thread that built the fragment and redraws the depth list from message 1, which
     * the price timer sends from its own thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler priceHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DepthBook book = (DepthBook) msg.obj;
                priceListAdapter.updateLevels(book.bids, book.asks, book.market);
            }
        }
    };

    /**
     * Does nothing while a timer is already running, so a burst of socket events shares one timer
     * and each event only pushes the deadline further out.
     */
    private void startPriceTimer() {
        if (priceTimer != null) {
            return;
        }
        priceTimer = new Timer();
        priceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Past the deadline the timer stops itself. Before it, the current depthData goes
                // to priceHandler every 100 ms.
                if (priceTimerDeadline < System.currentTimeMillis()) {
                    TradeLogger.error("startTimer ", "-----超过时间 关闭定时器");
                    stopPriceTimer();
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = depthData;
                    priceHandler.sendMessage(msg);
                }
            }
        }, 0, 100);
    }

    /**
     * Setting priceTimer to null lets startPriceTimer create a new timer, since a cancelled one
     * cannot be reused.
     */
    private void stopPriceTimer() {
        if (priceTimer != null) {
            TradeLogger.error("closeTimer ", "");
            priceTimer.cancel();
            priceTimer = null;
        }
    }

    /**
     * POSTING mode runs this handler on whatever thread posts the event. Only type-2 events for
     * subscribedCode are used. Each incoming price and volume array overwrites the matching rows
     * of depthData, so the bid and ask lists must hold at least as many rows as the arrays. The
     * price timer then shows the changes.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStockInfoReceiveEvent(StockInfoSocketReceiveEvent event) {
        if (event.receiveType == 2) {
            if (subscribedCode.equals(event.stockCode)) {
                if (event.itemReport != null) {
                    if (event.itemReport.m_buyPrice != null && event.itemReport.m_buyPrice.length > 0) {
                        for (int i = 0; i < event.itemReport.m_buyPrice.length; i++) {
                            PriceLevel level = depthData.bids.get(i);
                            // Prices are formatted with the decimals for the selected market and
                            // that price.
                            level.price = NumberUtils.formatDecimal("" + event.itemReport.m_buyPrice[i], MarketCodeUtil.getPriceDecimals(selectedMarket.value,"" + event.itemReport.m_buyPrice[i]));
                            depthData.bids.set(i, level);
                        }
                    }
                    if (event.itemReport.m_buyVol != null && event.itemReport.m_buyVol.length > 0) {
                        for (int i = 0; i < event.itemReport.m_buyPrice.length; i++) {
                            PriceLevel level = depthData.bids.get(i);
                            // Volumes go through BigDecimal.toPlainString so that large values are
                            // not written in exponent form before formatting.
                            level.volume = NumberUtils.formatVolume(new BigDecimal(event.itemReport.m_buyVol[i]).toPlainString(),"");
                            depthData.bids.set(i, level);
                        }
                    }
                    if (event.itemReport.m_sellPrice != null && event.itemReport.m_sellPrice.length > 0) {
                        for (int i = 0; i < event.itemReport.m_sellPrice.length; i++) {
                            PriceLevel level = depthData.asks.get(i);
                            level.price = NumberUtils.formatDecimal("" + event.itemReport.m_sellPrice[i], MarketCodeUtil.getPriceDecimals(selectedMarket.value,"" + event.itemReport.m_sellPrice[i]));
                            depthData.asks.set(i, level);
                        }
                    }
                    if (event.itemReport.m_sellVol != null && event.itemReport.m_sellVol.length > 0) {
                        for (int i = 0; i < event.itemReport.m_sellVol.length; i++) {
                            PriceLevel level = depthData.asks.get(i);
                            level.volume = NumberUtils.formatVolume(new BigDecimal(event.itemReport.m_sellVol[i]).toPlainString(),"");
                            depthData.asks.set(i, level);
                        }
                    }
                    // Each accepted event extends redrawing by 2000 ms and starts the timer if it
                    // is not already running.
                    priceTimerDeadline = System.currentTimeMillis() + 2000;
                    startPriceTimer();
                }
            }
        }
    }

    /**
     * When ReportBase.isUSPT_REAL accepts stockCode it is subscribed directly. Otherwise a
     * subscription is made only in streaming mode, using subscribedCode, which is filled from
     * stockCode if it is empty.
     */
    private void subscribeBidAsk() {
        if (ReportBase.isUSPT_REAL(stockCode)){
        TradeLogger.error("orderfragment", "bidask  订阅 code = " + stockCode);
            marketService.getTradeAbidASK5(getActivity(), stockCode);
        }else {
            int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 0);
            if (1 == user_market_pt){
                if (TextUtils.isEmpty(subscribedCode)) {
                    subscribedCode = stockCode;
                }
                TradeLogger.error("orderfragment", "bidask  订阅 code = " + subscribedCode);
                marketService.getTradeAbidASK5(getActivity(), subscribedCode);
            }
        }
    }

    /**
     * Only streaming mode holds a subscription, so only then is the code unsubscribed and cleared
     * and the price timer stopped.
     */
    private void unsubscribeBidAsk() {
        int user_market_pt = PrefsStore.getInstance(orderActivity).getInt("user_market_pt", 0);
        if (1 == user_market_pt){
            TradeLogger.error("orderfragment", "bidask  取消订阅 code = " + subscribedCode);
            marketService.unRegisterBidASK5(subscribedCode);
            subscribedCode = "";
            stopPriceTimer();
        }
    }

    /**
     * The validity row shows only for one market with price type "4". Every call resets the choice
     * to the first condition. While the row is shown, the price field is hidden for the
     * gmm_sent_out condition and cleared for any other; outside that case the row is hidden and
     * the price cleared.
     */
    private void updateConditionVisibility() {
        if (selectedMarket.value.equals("") && selectedPriceType.first.equals("4")) {
            conditionLayout.setVisibility(View.VISIBLE);
            conditionLinearLayout.setVisibility(View.VISIBLE);
            selectedCondition = conditionList.get(0);
            conditionText.setText(selectedCondition.conditionName);
            if (selectedCondition != null && selectedCondition.conditionName.equals(context.getString(R.string.gmm_sent_out))){
                conditionPriceLayout.setVisibility(View.INVISIBLE);
            }else {
                conditionPriceLayout.setVisibility(View.VISIBLE);
                conditionPriceEdit.setText("");
            }
        } else {
            conditionLayout.setVisibility(View.GONE);
            selectedCondition = conditionList.get(0);
            conditionPriceEdit.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request and result code 110 carry a chosen stock. A market code that isn't supported
        // shows the dialog and blanks both code and market, so the stock is not applied.
        if (requestCode == 110 && resultCode == 110) {
            if (intent == null) return;

            Bundle b = intent.getExtras();
            String scode = b.getString("stockCode");
            String sname = b.getString("stockName");
            String smarketCode = b.getString("marketCode");

            if (smarketCode != null && !"".equals(smarketCode) && !MarketCodeUtil.isKnownSymbol(smarketCode)) {
                showUnsupportedDialog(smarketCode);
                scode = "";
                smarketCode = "";
            }

            // A valid pick clears the form, rebuilds the prefixed stockCode, switches market and
            // price type, updates the dependent views and then loads the quote and the price panel
            // for the new stock.
            if (scode != null && !"".equals(scode) && sname != null) {
                resetOrderForm();
                stockCode = MarketCodeUtil.getMarketRegion(smarketCode) + scode;
                stockName = sname;
                stockNameText.setText(stockName + " ( " + MarketCodeUtil.stripMarketPrefix(stockCode) + " )");
                stockCodeEdit.setVisibility(View.GONE);
                stockNameText.setVisibility(View.VISIBLE);
                if (smarketCode != null && !"".equals(smarketCode)) {
                    for (KeyValue km : marketList) {
                        if (km.value.equals(smarketCode)) {
                            selectedMarket = km;
                            break;
                        }
                    }
                }
                marketText.setText(selectedMarket.key);

                if (selectedMarket.value.equals("")) {   // 默认
                    priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type);
                } else if (selectedMarket.value.equals("MAMK") || selectedMarket.value.equals("")) {
                    priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type_cny);
                } else if (selectedMarket.value.equals("")) {
                    priceTypeList = ResourceParser.loadIndexedPairs(orderActivity, R.array.gmm_trade_order_price_type_usa);
                    setRefreshVisible(false);
                }
                selectedPriceType = priceTypeList.get(0);
                priceTypeText.setText(selectedPriceType.second);
                updateConditionVisibility();
                setPriceEnabled();
                updateMarketHint();
                clearOrderBook();
                setRefreshVisible(true);
                refreshText.setText("");
                cancelQuoteTimer();
                requestStockInfo();
                if (stockHelper == null) {
                    stockHelper = new StockPricePanel(context, rootView, stockCode, selectedMarket.value);
                }
                stockHelper.resetPrices();
                stockHelper.requestQuote(stockCode, selectedMarket.value);
            }
        } else if (intent != null) {
            Bundle b = intent.getExtras();
            boolean isOrder = b.getBoolean("isOrder", false);
            submittedNumber = b.getString("number");
            if (isOrder) {
                resetOrderForm();
            }
        }
    }

	/**
	 * requestQuote calls this with each new depth book after it stores depthData.
	 */
	private void handleQuote(DepthBook data) {
	}

}
