/*
 * Shows a centered dialog for amending a pending order's price and quantity, prefilled from the
 * given OrderDetail and the instrument's QuoteData. The constructor builds the views, loads
 * strings and the trade service, fills the fields, then attaches listeners. Price edits refresh
 * the tick labels and, for buy orders, schedule a delayed max-buy query. The plus and minus
 * buttons step the price by the market tick and the quantity by the lot size. Confirm validates
 * the fields, sends the amendment on a background task and reports back through EditOrderListener.
 */
package com.ixnelia.gmm.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.quote.QuoteData;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.model.MaxTradeLimit;
import com.ixnelia.gmm.model.OrderCancelInfo;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.ClickGuard;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 改单对话框界面
 */
public class EditOrderDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;

	private View rootView;

	private TextView tv_account;
	private TextView tv_order_id;
	private TextView tv_stock_name;
	private TextView tv_stock_code;
	private TextView tv_market;
	private TextView tv_operate;
	private TextView tv_price_type;
	private EditText et_price;
	private TextView tv_add_price;
	private TextView tv_sub_price;
	private TextView tv_add_price_diff;
	private TextView tv_sub_price_diff;
	private EditText et_number;
	private TextView tv_add_number;
	private TextView tv_sub_number;
	private TextView tv_add_number_diff;
	private TextView tv_sub_number_diff;
	private TextView tv_max;
	private TextView tv_max_sell;
	private TextView tv_confirm;
	private TextView tv_cancel;

	private OrderDetail order;

	private HashMap<String, String> priceTypeNames;

	private TradeResponseParser tradeService;
	private LoadingDialog2 loadingDialog;
	private EditOrderListener listener;

	// 从接口获取下列数据
	// 股票
	private QuoteData instrumentInfo;

	/**
	 * Localized buy and sell labels; order.orderType is compared against buyType to choose the buy
	 * colour and text and to decide whether price edits refresh the max-buy figure.
	 */
	public String buyType, sellType;
	/**
	 * Price-type value that marks an auction order; for such orders the price field is locked to
	 * N/A, price stepping is ignored and no max-buy query runs.
	 */
	private String auctionOrderType = "";

	/**
	 * Starting value only; fillData replaces it with the down-step tick for the order's price.
	 */
	private double priceStep = 0.01f; // 价格 +- 最小值
	/**
	 * Default only; initData overwrites it with instrumentInfo.lotSize before any stepping.
	 */
	private int lotSize = 1000; // 交易数量 +- 最小值

	/**
	 * Sellable quantity taken from the first holding in the session stock list whose code matches
	 * the order, zero when none matches.
	 */
	private long maxSellQty;
	/**
	 * Last max-buy result from the server, rounded through lotSize; it keeps its old value if a
	 * later response fails to parse.
	 */
	private long maxBuyQty;

	/**
	 * Holds the most recently scheduled max-buy timer so a new price edit can cancel the pending
	 * one.
	 */
	private Timer monitorTimer;


	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public EditOrderDialog(Context context, OrderDetail orderItem, QuoteData instrument) {
		super(context, R.style.mydialog);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.order = orderItem;
		// The call order below matters: fillData needs the views and the strings and service set
		// up before it, and listeners are bound last so the price text set in fillData does not
		// fire the watcher, which is why fillData queries max buy itself.
		this.instrumentInfo = instrument;

		// 初始化界面
		initViews();
		// 初始化数据
		initData();
		// 填充数据
		fillData();

		// 绑定事件
		bindListeners();

	}

	/**
	 * Builds only the base Dialog; order, instrument and views stay unset.
	 */
	public EditOrderDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// The layout is inflated without a parent and sized to wrap its content; the window is
		// centered, animated and does not close on taps outside.
		View view = View.inflate(context, R.layout.gmm_edit_order_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 得到对话框的Window对象
		Window dialogWindow = this.getWindow();
		// 设置Window对象的一些组件级参数
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// 把这个dialog设置为居中显示
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		setCanceledOnTouchOutside(false); // 设置窗口外不可点击

		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		tv_stock_name = (TextView) findViewById(R.id.tv_stock_name);
		tv_stock_code = (TextView) findViewById(R.id.tv_stock_code);
		tv_market = (TextView) findViewById(R.id.tv_market);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		tv_price_type = (TextView) findViewById(R.id.tv_price_type);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_add_price = (TextView) findViewById(R.id.tv_add_price);
		tv_sub_price = (TextView) findViewById(R.id.tv_sub_price);
		tv_add_price_diff = (TextView) findViewById(R.id.tv_add_price_diff);
		tv_sub_price_diff = (TextView) findViewById(R.id.tv_sub_price_diff);
		et_number = (EditText) findViewById(R.id.et_number);
		tv_add_number = (TextView) findViewById(R.id.tv_add_number);
		tv_sub_number = (TextView) findViewById(R.id.tv_sub_number);
		tv_add_number_diff = (TextView) findViewById(R.id.tv_add_number_diff);
		tv_sub_number_diff = (TextView) findViewById(R.id.tv_sub_number_diff);
		tv_max = (TextView) findViewById(R.id.tv_max);
		tv_max_sell = (TextView) findViewById(R.id.tv_max_sell);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);

	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_add_price.setOnClickListener(this);
		tv_sub_price.setOnClickListener(this);
		tv_add_number.setOnClickListener(this);
		tv_sub_number.setOnClickListener(this);

		// Runs on every price change, including setText from adjustPrice, so the tick labels track
		// the current price.
		et_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable etNum) {
				// An empty field keeps the previous labels and starts no max-buy query.
				if (etNum.toString().trim().equals("")) {
					return;
				}
				String str = etNum.toString().trim();
				// The add label shows getPriceTick and the subtract label getPriceTickExclusive
				// for the typed price, matching the steps adjustPrice applies in each direction.
				double dPriceStep = MarketCodeUtil.getPriceTick(ValueUtil.parseDouble(str, 0d), order.stockMarket, instrumentInfo.itemType, instrumentInfo.spreadtype);
				tv_add_price_diff.setText(NumberUtils.formatPrice(dPriceStep, MarketCodeUtil.getPriceDecimals(order.stockMarket, str + "")));
				dPriceStep = MarketCodeUtil.getPriceTickExclusive(ValueUtil.parseDouble(str, 0d), order.stockMarket, instrumentInfo.itemType, instrumentInfo.spreadtype);
				tv_sub_price_diff.setText(NumberUtils.formatPrice(dPriceStep, MarketCodeUtil.getPriceDecimals(order.stockMarket, str + "")));

				// Only buy orders refresh the max-buy figure on a price change, and only after the
				// delay in startMaxMonitor.
				if (order.orderType.equals(buyType)) {
					startMaxMonitor();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Trade service used for both the amendment and the max-buy query.
		tradeService = LoginSession.waitForReply();
		loadingDialog = new LoadingDialog2(context);

		// 从接口中获取下列数据
		lotSize = instrumentInfo.lotSize;

		buyType = context.getString(R.string.gmm_trade_order_type_buy);
		sellType = context.getString(R.string.gmm_trade_order_type_sell);

		// Maps price-type codes to display names; fillData falls back to the raw code when a code
		// is not in the map.
		priceTypeNames = ResourceParser.loadStringMap(context, R.array.gmm_trade_order_price_type);

		auctionOrderType = context.getString(R.string.gmm_trade_order_auction_type);
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		int operateColor;
		String operateName;

		// Any orderType other than the buy label is shown as a sell.
		if (order.orderType.equals(buyType)) {
			operateColor = context.getResources().getColor(R.color.c0015);
			operateName = context.getString(R.string.gmm_order_edit_dialog_operate_buy);
		} else {
			operateColor = context.getResources().getColor(R.color.c0010);
			operateName = context.getString(R.string.gmm_order_edit_dialog_operate_sell);
		}
		tv_operate.setTextColor(operateColor);
		tv_account.setText(AppGlobals.accountInfo.defaultAccount);
		tv_order_id.setText(order.editOrderId);
		tv_stock_name.setText(order.stockName);
		tv_stock_code.setText(order.stockCode);
		tv_market.setText(MarketCodeUtil.getMarketName(order.stockMarket));
		tv_operate.setText(operateName);

		String ptName = priceTypeNames.get(order.priceType);
		tv_price_type.setText(ptName == null ? order.priceType : ptName);

		// For non-auction orders the price is formatted to the market's decimals and the cursor
		// moved to the end.
		if (!order.priceType.equals(auctionOrderType)) { // 非竞价单才设置委托价格
			et_price.setText(NumberUtils.formatPrice(order.delegationPrice, MarketCodeUtil.getPriceDecimals(order.stockMarket, order.delegationPrice)));
			et_price.setSelection(et_price.getText().toString().length());
			et_price.setEnabled(true);
		} else { // 竞价单的委托价格不可修改
			et_price.setEnabled(false);
			et_price.setText("N/A");
		}

		// The quantity field starts from the order's delegated quantity passed through
		// NumberUtils.floor.
		et_number.setText(NumberUtils.subtract(NumberUtils.floor(order.mDelegationNumber), NumberUtils.floor("0")));
		et_number.setSelection(et_number.getText().toString().length());

		// Both diff labels first show the down-step tick for the original price; the first price
		// edit switches the add label to the up-step tick.
		priceStep = MarketCodeUtil.getPriceTickExclusive(ValueUtil.parseDouble(order.delegationPrice, 0d), order.stockMarket, instrumentInfo.itemType, instrumentInfo.spreadtype);
		tv_add_price_diff.setText(NumberUtils.formatPrice(priceStep, MarketCodeUtil.getPriceDecimals(order.stockMarket, order.delegationPrice + "")));
		tv_sub_price_diff.setText(NumberUtils.formatPrice(priceStep, MarketCodeUtil.getPriceDecimals(order.stockMarket, order.delegationPrice + "")));

		// Quantity steps are one lot in either direction.
		tv_add_number_diff.setText(lotSize + "");
		tv_sub_number_diff.setText(lotSize + "");

		// 初始化最大可卖量
		try {
			maxSellQty = 0;
			int k = 0;
			// Linear search in which the first holding with the same stock code wins; an exception
			// leaves the sell label unset.
			for (k = 0; k < AppGlobals.sessionState.stockList.size(); k++) {
				if (order.stockCode.equals(AppGlobals.sessionState.stockList.get(k).stock_code)) {
					maxSellQty = (long) NumberUtils.parseDouble(AppGlobals.sessionState.stockList.get(k).useQty, 0d);
					break;
				}
			}
			tv_max_sell.setText(FormatUtils.formatNumber(String.valueOf(maxSellQty)));
			TradeLogger.error("最大可卖数：", maxSellQty + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Needed here because the watcher is not attached yet when the price text is set;
		// queryMaxBuy itself skips auction orders and blank prices.
		queryMaxBuy(order.stockCode, et_price.getText().toString(), order.stockMarket);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// The fast-click guard drops repeated taps; after that onConfirm fires whether or not
		// validation passed, while the order is only sent when validateInput returns true.
		if (R.id.tv_confirm == id) { // 确认
			if (ClickGuard.isFastClick(R.id.bt_order)) {
				return;
			}

			if (validateInput()) {
				submitOrder();
			}
			if (listener != null) {
				listener.onConfirm();
			}
		} else if (R.id.tv_cancel == id) { // 取消
			if (listener != null) {
				listener.onCancel();
			}
			dismiss();
		} else if (R.id.tv_add_price == id || R.id.tv_sub_price == id) { // 调整价格
			adjustPrice(id);
		} else if (R.id.tv_add_number == id || R.id.tv_sub_number == id) { // 调整数量
			adjustNumber(id);
		}
	}

	
	public void setListener(EditOrderListener listener) {
		this.listener = listener;
	}

	/**
	 * 验证输入合法性
	 */
	private boolean validateInput() {
		// Checks run in order and the first failure shows a toast and stops: missing or zero price
		// or quantity, nothing changed, then a quantity not above the traded amount.
		boolean ret = false;
		String priceTxt = et_price.getText().toString();
		String priceNum = et_number.getText().toString();

		// Text that is empty or parses to zero (the parse falls back to 0) counts as missing;
		// auction orders skip this toast because their price field holds N/A.
		if (priceTxt.equals("")
				|| NumberUtils.parseDouble(priceTxt, 0d) == 0
				|| priceNum.equals("")
				|| NumberUtils.parseLongSafe(priceNum, (long) 0, 10) == 0) {
			// 委托价格、委托数量不能为空
			if (!order.priceType.equals(auctionOrderType)) { // 竞价单的委托价格不可修改
				Toast.makeText(context,
						context.getString(R.string.gmm_edit_order_error_warning_1),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// Compares numbers, not text, so 10.5 and 10.50 count as the same price; with the quantity
		// also unchanged the edit is rejected.
		if (NumberUtils.parseDouble(priceTxt, 0d) == NumberUtils.parseDouble(order.delegationPrice, 0d)
				&& NumberUtils.parseLongSafe(priceNum, (long) 0, 10) == NumberUtils.parseLongSafe(NumberUtils.floor(order.mDelegationNumber), (long) 0, 10)) { // 委托价格和委托数量都没有修改
			Toast.makeText(context, R.string.gmm_order_error_warning, Toast.LENGTH_SHORT).show();
			return false;
		}

		// Example: with 2000 already traded, a new quantity of 2000 is rejected and 3000 passes.
		if (NumberUtils.parseLongSafe(priceNum, (long) 0, 10) <= NumberUtils.parseLongSafe(NumberUtils.floor(order.mTradeNumber), (long) 0, 10)) { // 修改后的委托数量必须大于当前成交数量
			Toast.makeText(context, R.string.gmm_edit_order_change_number_greater_than_deal_done_number, Toast.LENGTH_SHORT).show();
			return false;
		}

		ret = true;

		return ret;
	}

	/**
	 * 调整价格
	 */
	private void adjustPrice(int id) {
		// Auction prices are fixed, so both price buttons do nothing.
		if (order.priceType.equals(auctionOrderType)) { // 竞价单的委托价格不可修改
			return;
		}

		double price = 0d;
		double priceDiff = 0d;
		try {
			// Unparsable text falls back to 0, so stepping restarts from zero.
			price = ValueUtil.parseDouble(et_price.getText().toString(), 0d);
		} catch (Exception e) {
		}

		if (id == R.id.tv_add_price) {
			// The up and down steps use different tick functions; sum and difference go through
			// NumberUtils string arithmetic and are parsed back to a double.
			priceDiff = MarketCodeUtil.getPriceTick(price, order.stockMarket, instrumentInfo.itemType, instrumentInfo.spreadtype);
			price = ValueUtil.parseDouble(NumberUtils.add(String.valueOf(price), String.valueOf(priceDiff)), 0d);
		} else {
			priceDiff = MarketCodeUtil.getPriceTickExclusive(price, order.stockMarket, instrumentInfo.itemType, instrumentInfo.spreadtype);
			price = ValueUtil.parseDouble(NumberUtils.subtract(String.valueOf(price), String.valueOf(priceDiff)), 0d);
			// A step below zero is clamped to 0.
			if (price < 0d) {
				price = 0d;
			}
		}
		// setText also fires the price watcher, which refreshes the same labels and, for buy
		// orders, schedules a max-buy query.
		et_price.setText(NumberUtils.formatPrice(price + "", MarketCodeUtil.getPriceDecimals(order.stockMarket, price + "")));
		et_price.setSelection(et_price.getText().toString().length());

		// The diff labels are recomputed from the new price so they show the tick for where the
		// price now sits.
		double dPriceStep = MarketCodeUtil.getPriceTick(price, order.stockMarket, instrumentInfo.itemType, instrumentInfo.spreadtype);
		tv_add_price_diff.setText(NumberUtils.formatPrice(dPriceStep, MarketCodeUtil.getPriceDecimals(order.stockMarket, price + "")));
		dPriceStep = MarketCodeUtil.getPriceTickExclusive(price, order.stockMarket, instrumentInfo.itemType, instrumentInfo.spreadtype);
		tv_sub_price_diff.setText(NumberUtils.formatPrice(dPriceStep, MarketCodeUtil.getPriceDecimals(order.stockMarket, price + "")));
	}

	/**
	 * 调整数量
	 */
	private void adjustNumber(int id) {
		long number = 0;

		try {
			// Text that Long.valueOf cannot parse, such as one with commas, leaves number at 0.
			number = Long.valueOf(et_number.getText().toString());
		} catch (Exception e) {
		}

		if (id == R.id.tv_add_number) {
			// Steps by exactly one lot without snapping to a multiple; with lotSize 1000, 1500
			// becomes 2500, and 500 minus a lot gives -500, which is clamped to 0.
			number += lotSize;
		} else {
			number -= lotSize;
			if (number < 0) {
				number = 0;
			}
		}

		et_number.setText(number + "");
		et_number.setSelection(et_number.getText().toString().length());
	}

	/**
	 * 下单
	 */
	private void submitOrder() {
		// Reads both fields on the calling thread and passes them as params, price first then
		// amount.
		final String price = et_price.getText().toString();
		final String amount = et_number.getText().toString();

		new BaseAsyncTask() {
			@Override
			protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			};

			// Sends the amendment keyed by editOrderId with the new price and quantity and the
			// order's existing side.
			protected OrderCancelInfo submitEdit(String... params) {
				String price = params[0];
				String amount = params[1];
				OrderCancelInfo ret = tradeService.placeOrder(
						order.editOrderId, order.stockCode,
						order.stockMarket,
						price, amount, order.orderType);
				return ret;
			};

			// A null result only hides the loading dialog; result "1" shows success, notifies
			// onOrderSuccess and closes, and anything else shows the server's errMsg.
			protected void handleResult(OrderCancelInfo result) {
				loadingDialog.dismiss();
				if (result == null) {
					return;
				} else if (result.result.equals("1")) {
					ToastUtil.showToastIfNotEmpty(context, context.getString(R.string.gmm_order_sucess));
					listener.onOrderSuccess();
					dismiss();
				} else {
					ToastUtil.showToastIfNotEmpty(context, result.errMsg);
				}
			};

			@Override
			protected Object doInBackground(Object[] params) {
				return submitEdit((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleResult((OrderCancelInfo) result);
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new String[]{price, amount});
	}
    public void queryMaxBuy(String stockCode, String price, String stockMarket)
    {
        // Returns without querying when there is no stock code, the price is blank, or the order
        // is an auction order.
        if ((null == stockCode) || ("".equals(stockCode)))
        {
            return;
        }
        if ("".equals(price.trim()))
        {
            return;
        }

        if (order.priceType.equals(auctionOrderType)) { // 竞价单不查询最大可买数
            return;
        }

        final String market = stockMarket;
        final String code = stockCode;
        final String priceTemp = price;
        // Commas are stripped from the quantity before it is sent.
        final String entityNum = et_number.getText().toString().replace(",", "");
        new BaseAsyncTask()
        {
            protected MaxTradeLimit queryMax(Void... params)
            {
                // Sends the order's price type and the available balance for the instrument's
                // currency from the profile funds.
                MaxTradeLimit ret = tradeService.queryMaxTrade(instrumentInfo.currency,
                		market, code, order.priceType, AppGlobals.profileData.getFundsInfo(instrumentInfo.currency).availBalance,
                        priceTemp, entityNum);
                return ret;
            }

            protected void handleMaxBuy(MaxTradeLimit maxTradeLimit)
            {
                // Only result "1" updates the label; any other result leaves the previous figure
                // shown.
                if (maxTradeLimit.result.equals("1"))
                {
                    try
                    {
                        String maxBuy = maxTradeLimit.maxBuy;
                        double dMaxBuy = NumberUtils.parseDouble(maxBuy, 0.0d);
                        // A negative limit is treated as zero.
                        if (dMaxBuy < 0.0d)
                            maxBuy = "0";
                        // The raw limit goes through computeMaxQuantity with lotSize and
                        // NumberUtils.floor, is multiplied back by lotSize, then parsed into
                        // maxBuyQty.
                        maxBuy = NumberUtils.floor(NumberUtils.computeMaxQuantity(maxBuy, lotSize + "", 1));
                        maxBuy = NumberUtils.multiply(maxBuy, lotSize + "");
                        maxBuyQty = NumberUtils.parseLongSafe(maxBuy, (long) 0, 10);
                        TradeLogger.error("最大可买数：", maxBuyQty + "");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Runs even when parsing above threw, in which case the previous maxBuyQty is
                    // shown.
                    tv_max.setText(FormatUtils.formatNumber(String.valueOf(maxBuyQty)));
                }
            }

            @Override
            protected Object doInBackground(Object[] params)
            {
                return queryMax((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result)
            {
                handleMaxBuy((MaxTradeLimit) result);
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void startMaxMonitor()
    {
        // Cancelling the previous timer drops a query still waiting out its delay, so rapid edits
        // end in one query for the last price.
        if (null != monitorTimer)
        {
        	TradeLogger.error("startexecMaxMonitor...","cancel()");
            monitorTimer.cancel();
        }

        final Timer timer = new Timer();
        monitorTimer = timer;
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the timer's thread and reads the price at that moment, not when the task
                // was scheduled.
                queryMaxBuy(order.stockCode, et_price.getText().toString(), order.stockMarket);
                // Cancelling inside the task means it runs once, 300 ms after scheduling, and
                // never repeats at the 1000 ms period.
                timer.cancel();
            }
        };

        monitorTimer.schedule(task, 300, 1000);
    }

	/**
	 * 事件监听
	 */
	public interface EditOrderListener {
		/**
		 * Called after every confirm tap that passes the click guard.
		 */
		void onConfirm();

		/**
		 * Called before the dialog dismisses on cancel.
		 */
		void onCancel();

		/**
		 * Called only when the server reports result "1", just before the dialog closes.
		 */
		void onOrderSuccess();
	}

}
