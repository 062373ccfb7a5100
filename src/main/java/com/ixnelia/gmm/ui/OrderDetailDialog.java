/*
 * Presents one order's details in a centered modal dialog that closes through its confirm button
 * or the back key, not through outside touches. The main constructor inflates the layout and looks
 * up the text views, then loads the buy label and the lookup maps from resources. Next it fills
 * the views from the order, which needs both earlier steps because it reads the views and the
 * maps. Last it wires the confirm button. The confirm listener is read only when the button is
 * clicked, so it can be set after construction.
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
import com.ixnelia.gmm.comm.model.Condition;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailDialog extends Dialog {
    private OrderInfo order;
    private LayoutInflater inflater;
    private LoadingDialog2 tradeBookManager;
    private String buyText, sellText;
    private HashMap<String, String> priceTypeNames;
    private ArrayList<Condition> conditionItems;
    private HashMap<String, String> statusNames;
    private View rootView;
    private Context context;
    private TradeResponseParser tradeService;

    public interface OrderDetailListener {
        void onConfirm();
    }

    /**
     * Applies the mydialog theme; order must be non-null because its fields are read before the
     * constructor returns.
     */
    public OrderDetailDialog(Context context, OrderInfo order) {
        super(context, R.style.mydialog);

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.order = order;

        initViews();
        loadResources();
        bindOrderData();
        setupListeners();
    }

    /**
     * Builds only a default-themed dialog, with no content view, no bound data and no click
     * handler.
     */
    public OrderDetailDialog(Context context) {
        super(context);
    }

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView accountView;
    private TextView orderIdView;
    private TextView tradeTypeView;
    private TextView orderSideView;
    private TextView orderPriceView;
    private TextView orderQuantityView;
    private TextView ccyView;
    private TextView statusView;
    private TextView confirmButton;

    private void initViews() {
        View view = View.inflate(context, R.layout.gmm_order_today_detail_dialog, null);
        // The content view must be set before the findViewById calls below, which search the
        // dialog's own view tree.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Centers the dialog window and applies the menu animation style when it is shown and
        // hidden.
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        setCanceledOnTouchOutside(false);

        stockNameView = (TextView) findViewById(R.id.tv_stock_name);
        stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
        accountView = (TextView) findViewById(R.id.tv_account);
        orderIdView = (TextView) findViewById(R.id.tv_order_id);
        tradeTypeView = (TextView) findViewById(R.id.tv_trade_type);
        orderSideView = (TextView) findViewById(R.id.tv_order_side);
        orderPriceView = (TextView) findViewById(R.id.tv_order_price);
        orderQuantityView = (TextView) findViewById(R.id.tv_order_num);
        ccyView = (TextView) findViewById(R.id.tv_ccy);
        statusView = (TextView) findViewById(R.id.tv_status);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
    }

    private void setupListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener is notified.
                dismiss();
                if(confirmListener != null){
                    confirmListener.onConfirm();
                }
                
            }
        });
    }

    private void loadResources() {
        tradeService = LoginSession.waitForReply();
        tradeBookManager = new LoadingDialog2(context);
        // buyText is the string that bindOrderData compares the order side against.
        buyText = context.getString(R.string.gmm_trade_order_type_buy);
        sellText = context.getString(R.string.gmm_trade_order_type_sell);
        // Looked up by order.tradeType to get a display name for the price type.
        priceTypeNames = ResourceParser.loadStringMap(context,
                R.array.gmm_trade_order_price_type_for_check);
        conditionItems = ResourceParser.loadSwappedEntries(
                context, R.array.gmm_trade_order_conditions_type);
        // Looked up by order.orderStatus to get the status text.
        statusNames = ResourceParser.loadKeyMap(context,
                R.array.gmm_trade_delegation_state);
    }

    private void bindOrderData() {
        stockNameView.setText(order.stockName);
        // Joins the code and the market group inside brackets; for example, a code 600000 whose
        // group text is G is shown as (600000G).
        stockCodeView.setText("(" + order.stockCode + MarketCodeUtil.getMarketGroup(order.marketCode) + ")");
        // The account shown comes from the global default account, not from the order.
        accountView.setText(AppGlobals.accountInfo.defaultAccount);
        orderIdView.setText(order.orderId);

        // Only an exact match with the buy label gets the buy color and text; any other side value
        // is shown as a sell.
        if (order.orderSide.equals(buyText)) {
            orderSideView.setTextColor(context.getResources().getColor(R.color.c0015));
            orderSideView.setText(context.getResources().getString(R.string.gmm_buy));
        } else {
            orderSideView.setTextColor(context.getResources().getColor(R.color.c0010));
            orderSideView.setText(context.getResources().getString(R.string.gmm_sell));
        }

        String tradeTypeName = priceTypeNames.get(order.tradeType);
        // Falls back to the raw trade type code when the map has no name for it.
        tradeTypeView.setText(tradeTypeName == null ? order.tradeType : tradeTypeName);

        orderPriceView.setText(order.orderPrice);
        orderQuantityView.setText(order.orderQuantity);
        ccyView.setText(MarketCodeUtil.getTypeName(order.ccyCode));
        // There is no fallback here: an unknown status key yields null, which TextView shows as
        // empty text.
        statusView.setText(statusNames.get(order.orderStatus));
    }

    private OrderDetailListener confirmListener;
    
    public void setOnConfirmListener(OrderDetailListener listener){
        this.confirmListener = listener;
    }
}
