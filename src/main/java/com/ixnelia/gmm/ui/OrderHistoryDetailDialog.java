/*
 * Shows a read-only centered dialog with the details of one historical order from an OrderInfo.
 * The constructor inflates the views, loads the buy and sell labels and the code-to-name maps,
 * fills the fields from the order, then wires the single confirm button. Confirm closes the dialog
 * and then tells the optional listener.
 */
package com.ixnelia.gmm.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;

import java.util.HashMap;

/**
 * 历史订单弹窗
 */
public class OrderHistoryDetailDialog extends Dialog {

	private Context context;
	private LayoutInflater inflater;
	
	private View rootView;
	
	private TextView stockNameText;
	private TextView stockCodeText;
	private TextView accountText;
	private TextView orderIdText;
	private TextView tradeTypeText;
	private TextView orderSideText;
	private TextView orderPriceText;
	private TextView orderNumText;
	private TextView ccyText;
	private TextView statusText;
    private TextView confirmButton;
	
	private TradeResponseParser tradeService;
	private LoadingDialog2 loadingDialog;
	private OrderHistoryDetailListener listener;

	private OrderInfo order;
	
	/**
	 * Only buyOrderSide is compared in fillData; every other side value is shown as a sell.
	 */
	public String buyOrderSide, sellOrderSide;
	
	/**
	 * Resource-backed maps from codes to display names; a code missing from its map falls back to
	 * the name text carried on the order.
	 */
	private HashMap<String, String> tradeTypeNames;
	private HashMap<String, String> statusNames;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public OrderHistoryDetailDialog(Context context, OrderInfo order) {
		super(context, R.style.mydialog);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initData must run before fillData, which reads the side labels and the maps it sets.
		this.order = order;
		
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
	 * Builds only the base Dialog; no views or order are set.
	 */
	public OrderHistoryDetailDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		View view = View.inflate(context, R.layout.gmm_order_history_detail_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		//得到对话框的Window对象
		Window dialogWindow = this.getWindow();
		//设置Window对象的一些组件级参数
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		//把这个dialog设置为居中显示
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		// Taps outside the window do not close it.
		setCanceledOnTouchOutside(false); // 设置窗口外不可点击
		
		stockNameText = (TextView) findViewById(R.id.tv_stock_name);
		stockCodeText = (TextView) findViewById(R.id.tv_stock_code);
		accountText = (TextView) findViewById(R.id.tv_account);
		orderIdText = (TextView) findViewById(R.id.tv_order_id);
		tradeTypeText = (TextView) findViewById(R.id.tv_trade_type);
		orderSideText = (TextView) findViewById(R.id.tv_order_side);
		orderPriceText = (TextView) findViewById(R.id.tv_order_price);
		orderNumText = (TextView) findViewById(R.id.tv_order_num);
		ccyText = (TextView) findViewById(R.id.tv_ccy);
		statusText = (TextView) findViewById(R.id.tv_status);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
		
	}
	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before onConfirm runs; with no listener set it simply
				// closes.
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		tradeService = LoginSession.waitForReply();
		loadingDialog = new LoadingDialog2(context);
		
		// 从接口中获取下列数据
		
		buyOrderSide = context.getString(R.string.gmm_trade_order_type_buy);
		sellOrderSide = context.getString(R.string.gmm_trade_order_type_sell);
		
		// Trade types use the check-specific array loaded with loadStringMap, while statuses use
		// loadKeyMap on the delegation state array.
		tradeTypeNames = ResourceParser.loadStringMap(context, R.array.gmm_trade_order_price_type_for_check);
		statusNames = ResourceParser.loadKeyMap(context, R.array.gmm_trade_delegation_state);
	}
	
	/**
	 * 填充数据
	 */
	private void fillData() {
		stockNameText.setText(order.stockName);
		// The code is shown in parentheses with the market group from MarketCodeUtil appended
		// directly after it.
		stockCodeText.setText("("+order.stockCode + MarketCodeUtil.getMarketGroup(order.marketCode)+")");
		accountText.setText(AppGlobals.accountInfo.defaultAccount);
		orderIdText.setText(order.orderId);
		if (order.orderSide.equals(buyOrderSide)) {
			orderSideText.setTextColor(context.getResources().getColor(R.color.c0015));
			orderSideText.setText(context.getResources().getString(R.string.gmm_buy));
		} else {
			orderSideText.setTextColor(context.getResources().getColor(R.color.c0010));
			orderSideText.setText(context.getResources().getString(R.string.gmm_sell));
		}
		
		// Example: a tradeType present in tradeTypeNames shows the mapped name, otherwise
		// order.tradeTypeName is shown as received.
		String ptName = tradeTypeNames.get(order.tradeType);
		tradeTypeText.setText(ptName==null?order.tradeTypeName:ptName);
		// Price and quantity are shown exactly as the order strings hold them, with no formatting.
		orderPriceText.setText(order.orderPrice);
		orderNumText.setText(order.orderQuantity);
		ccyText.setText(MarketCodeUtil.getCurrencyName(order.ccyCode));

		String orderStatus = statusNames.get(order.orderStatus);
		statusText.setText(orderStatus==null?order.orderStatusName:orderStatus);
	}

	/**
	 * 设置事件监听
	 * @param listener
	 */
	public void setListener(OrderHistoryDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * 弹窗事件监听
	 */
	public interface OrderHistoryDetailListener {
		void onConfirm();
	}
}
