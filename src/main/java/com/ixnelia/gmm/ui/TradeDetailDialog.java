/*
 * A dialog that shows one order record. The two-argument constructor sets the layout, finds the
 * views and then fills them. bindData compares orderSide with the localized buy and sell strings
 * to pick colors and a fixed side label, rewrites the time as hh:mm:ss, and formats price and
 * quantity. It also fills in a missing currency from the market code, writing it back into the
 * record, and then maps the currency and market codes to fixed labels.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.TradeRecord;

import java.util.HashMap;

/**
 * 交易委托 对话框 展示窗
 */
public class TradeDetailDialog extends Dialog {

	private Context context;

	/** 委托单对象 */
	private TradeRecord orderDetail;

	private ImageButton closeButton;
	private LayoutInflater layoutInflater;
	private TextView accountNumView;
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView tradeTypeView;
	private TextView orderSideView;
	private TextView orderPriceView;
	private TextView orderNumView;
	private TextView ccyView;
	private TextView orderTypeView;
	private TextView seatNoView;
	private TextView remarkView;
	private TextView orderIdView;
	private TextView feeView;
	private TextView amountView;
	private String buyText;
	private HashMap<String, String> delegationStateLabels;
	private HashMap<String, String> orderPriceTypeLabels;
	private String sellText;
	private View contentView;



	/**
	 * Builds only the base dialog: no layout is set and every view field stays null.
	 */
	public TradeDetailDialog(Context context) {
		super(context);
		
	}
	
	/**
	 * @param orderDetail  委托单模型
	 */
	public TradeDetailDialog(Context context, TradeRecord orderDetail) {		
		super(context, R.style.mydialog);
		// context must be stored before initViews, which inflates the layout with it.
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orderDetail = orderDetail;

		initViews();

		bindData();

	}

	private void initViews() {

		View view = View.inflate(context, R.layout.gmm_trade_detail_dialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// findViewById on the dialog works only after this call, so the lookups below must stay
		// after it.
		this.setContentView(view, params);
		// 对话框窗口控制
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		// 当触碰对话框外边框区域，对话框不消失
		this.setCanceledOnTouchOutside(false);

		accountNumView = (TextView) findViewById(R.id.tv_account_num);
		orderIdView = (TextView) findViewById(R.id.tv_order_id);
		stockNameView = (TextView) findViewById(R.id.tv_stock_name);
		stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
		tradeTypeView= (TextView) findViewById(R.id.tv_trade_type);
		orderSideView = (TextView) findViewById(R.id.tv_order_side);
		orderPriceView= (TextView) findViewById(R.id.tv_order_price);
		orderNumView= (TextView) findViewById(R.id.tv_order_num);
		ccyView= (TextView) findViewById(R.id.tv_ccy);
		orderTypeView= (TextView) findViewById(R.id.tv_order_type);
		seatNoView = (TextView) findViewById(R.id.tv_seat_no);
		

		closeButton = (ImageButton) findViewById(R.id.ib_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	private void bindData() {
		// Resolved from resources, so they follow the current locale. orderSide must hold the same
		// localized text for the side and colors to be set; otherwise these views keep their
		// layout defaults.
		buyText = context.getResources().getString(R.string.gmm_trade_order_type_buy);
		sellText = context.getResources().getString(R.string.gmm_trade_order_type_sell);
		//价格类型
		orderPriceTypeLabels = ResourceParser.loadStringMap(context, R.array.gmm_trade_order_price_type_for_check);		
		//委托状态
		delegationStateLabels = ResourceParser.loadKeyMap(context, R.array.gmm_trade_delegation_state);
		if (buyText.equals(orderDetail.orderSide)) {
			
		} else if (sellText.equals(orderDetail.orderSide)) {
			
		}

		
		// Taken from the global account settings, not from the record, so it always shows the
		// current account.
		accountNumView.setText(AppGlobals.accountInfo.defaultAccount);
		stockNameView.setText(orderDetail.stockName);
		stockCodeView.setText(orderDetail.stockCode);
	
		
		if (buyText.equals(orderDetail.orderSide)) {
			// Buy and sell use two separate color resources for the side, price and quantity
			// views.
			orderSideView.setTextColor(context.getResources().getColor(R.color.c0015));
			orderPriceView.setTextColor(context.getResources().getColor(R.color.c0015));
			orderNumView.setTextColor(context.getResources().getColor(R.color.c0015));
			orderSideView.setText("买入");
		} else if (sellText.equals(orderDetail.orderSide)) {
			orderSideView.setTextColor(context.getResources().getColor(R.color.c0010));
			orderPriceView.setTextColor(context.getResources().getColor(R.color.c0010));
			orderNumView.setTextColor(context.getResources().getColor(R.color.c0010));
			orderSideView.setText("卖出");
		}
		
		// Five characters mean a one-digit hour, so "93858" becomes "09:38:58". Six or more
		// characters split at 2 and 4, so "093858" becomes "09:38:58" and any extra characters
		// stay in the seconds part. Shorter values leave the view unchanged. A null time lands in
		// the catch, and setText(null) shows empty text.
		try {
			//转成标准格式 09:38:58
			if (orderDetail.time.length() == 5) {
				tradeTypeView.setText("0" + orderDetail.time.substring(0, 1) + ":" + orderDetail.time.substring(1, 3) + ":"
						+ orderDetail.time.substring(3));
			} else if (orderDetail.time.length() >= 6) {
				tradeTypeView.setText(orderDetail.time.substring(0, 2) + ":" + orderDetail.time.substring(2, 4) + ":"
						+ orderDetail.time.substring(4));
			}
		} catch (Exception e) {
			tradeTypeView.setText(orderDetail.time);
		}

		
		// The number of decimals depends on both the market code and the price itself.
		orderPriceView.setText(NumberUtils.formatPrice(orderDetail.tradePrice, MarketCodeUtil.getPriceDecimals(orderDetail.marketCode, orderDetail.tradePrice)));
		orderNumView.setText(NumberUtils.formatQuantity(orderDetail.filledQuantity));
		// A blank currency is filled from the market: HKG gives HKD, USA gives USD, and CNY, SGT
		// or SZA give CNY. A blank market gives HKD. Any other market leaves the currency blank.
		// The value is written into the record itself.
		if(orderDetail.ccyCode == null || "".equals(orderDetail.ccyCode)){
			if(orderDetail.marketCode != null && !"".equals(orderDetail.marketCode)){
				if("HKG".equals(orderDetail.marketCode)){
					orderDetail.ccyCode = "HKD";
				}else if("USA".equals(orderDetail.marketCode)){
					orderDetail.ccyCode = "USD";
				}else if("CNY".equals(orderDetail.marketCode) || "SGT".equals(orderDetail.marketCode) || "SZA".equals(orderDetail.marketCode)){
					orderDetail.ccyCode = "CNY";
				}
			}else{
				orderDetail.ccyCode = "HKD";
			}
		}
		// Codes other than HKD, CNY and USD leave the view's layout text.
		if ("HKD".equals(orderDetail.ccyCode)) {
			ccyView.setText("港币");
		}else if ("CNY".equals(orderDetail.ccyCode)) {
			ccyView.setText("人民币");
		}else if ("USD".equals(orderDetail.ccyCode)) {
			ccyView.setText("美元");
		}
		
		// USD is also accepted as a market code here. SZA and SGT share one label, CNY has its own
		// label, and other codes leave the view unchanged.
		if ("HKG".equals(orderDetail.marketCode)) {
			orderTypeView.setText("港股");
		}else if ("CNY".equals(orderDetail.marketCode)) {
			orderTypeView.setText("沪股通");
		}else if ("USA".equals(orderDetail.marketCode) || "USD".equals(orderDetail.marketCode)) {
			orderTypeView.setText("美股");
		}else if ("SZA".equals(orderDetail.marketCode) || "SGT".equals(orderDetail.marketCode)) {
			orderTypeView.setText("深股通");
		}
		
	}

}
