/*
 * Shows a modal, centred summary of one existing order and, when the user confirms, sends a cancel
 * request for it in a background task. The constructor runs a fixed sequence: find the views, load
 * the service, loading dialog and label resources, fill the labels from the OrderDetail, then
 * attach the click handlers. fillData relies on initResources having already loaded buyTypeName
 * and priceTypeMap. On confirm, submitCancelOrder shows the loading dialog, calls
 * orderService.cancelOrder and passes the reply to handleResult, which shows a toast and, only for
 * a result of "1", notifies onCancelSuccess and closes the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.OrderCancelInfo;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.tradebookmodule.util.ClickGuard;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.HashMap;

/**
 * 取消订单 Dialog
 */
public class CancelOrderDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    @SuppressWarnings("unused")
	private View rootView;

    /**
     * The order being cancelled. Its fields fill the labels and also form the cancel request's
     * arguments, so the dialog shows the same values it sends.
     */
    private OrderDetail orderItem;

    private TextView accountText;
    private TextView orderIdText;
    private TextView stockNameText;
    private TextView stockCodeText;
    private TextView marketText;
    private TextView orderSideText;
    private TextView tradeTypeText;
    private TextView orderPriceText;
    private TextView orderNumText;
    private TextView ccyText;
    private TextView confirmButton;
    private TextView cancelButton;

    private TradeResponseParser orderService;

    private com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2 loadingDialog;

    /**
     * Localized label compared with orderItem.orderType to pick the side shown. Any other value,
     * including the sell label, is displayed as a sell.
     */
    private String buyTypeName;

    private String sellTypeName;

    /**
     * Maps a raw price-type code to its display name, loaded from a string-array resource. Codes
     * without an entry are shown as they are.
     */
    private HashMap<String, String> priceTypeMap;

    private CancelOrderListener listener;

    /**
     * onConfirm fires as soon as the request is queued, not when it finishes. onCancel fires from
     * the cancel button, and onCancelSuccess fires only for a result of "1".
     */
    public interface CancelOrderListener {
        void onConfirm();

        void onCancel();

        void onCancelSuccess();
    }

    /**
     * Only calls super: no layout is set and no fields or listeners are assigned. The two-argument
     * constructor is the one that builds the dialog.
     */
    public CancelOrderDialog(Context context) {
        super(context);
    }

    /**
     * The order of these calls matters: fillData reads the resources loaded by initResources, and
     * bindListeners needs the views found by initViews.
     */
    public CancelOrderDialog(Context context, OrderDetail orderItem) {
        super(context, R.style.mydialog);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderItem = orderItem;
        initViews();
        initResources();
        fillData();
        bindListeners();
    }

    private void initViews() {
        this.setContentView(
                View.inflate(context, R.layout.gmm_cancle_order_dialog, null),
                new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        // Centres the window and turns off closing on outside taps, so the dialog is left through
        // one of its two buttons or the back key.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        this.setCanceledOnTouchOutside(false);

        accountText = (TextView) findViewById(R.id.tv_account);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        stockNameText = (TextView) findViewById(R.id.tv_stock_name);
        stockCodeText = (TextView) findViewById(R.id.tv_stock_code);
        marketText = (TextView) findViewById(R.id.tv_market);
        orderSideText = (TextView) findViewById(R.id.tv_order_side);
        tradeTypeText = (TextView) findViewById(R.id.tv_trade_type);
        orderPriceText = (TextView) findViewById(R.id.tv_order_price);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        ccyText = (TextView) findViewById(R.id.tv_ccy);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickGuard.isFastClick reports as too fast are dropped, so a quick
                // double tap does not queue a second cancel request. The guard is keyed by
                // R.id.bt_order.
                if (!ClickGuard.isFastClick(R.id.bt_order)) {
                    // 发送取消请求
                    submitCancelOrder();
                    // Runs right after the task is started, before any reply arrives; the dialog
                    // itself stays open until handleResult decides.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the listener before closing; no request is sent on this path.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    private void initResources() {
        // Service object later used by sendCancelRequest inside the background task.
        orderService = LoginSession.waitForReply();
        loadingDialog = new com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2(context);
        buyTypeName = context.getString(R.string.gmm_trade_order_type_buy);
        sellTypeName = context.getString(R.string.gmm_trade_order_type_sell);
        priceTypeMap = ResourceParser.loadStringMap(context, R.array.gmm_trade_order_price_type_for_check);
    }

    private void fillData() {
        // The account shown comes from the global AppGlobals.accountInfo, not from orderItem.
        accountText.setText(AppGlobals.accountInfo.defaultAccount);
        orderIdText.setText(orderItem.editOrderId);
        stockNameText.setText(orderItem.stockName);
        stockCodeText.setText(orderItem.stockCode);
        marketText.setText(MarketCodeUtil.getMarketName(orderItem.stockMarket));
        // orderType must be non-null here. Example: an orderType equal to the buy label gives the
        // buy text in colour c0015; any other value gives the sell text in c0010.
        if (orderItem.orderType.equals(buyTypeName)) {
            orderSideText.setTextColor(context.getResources().getColor(R.color.c0015));
            orderSideText.setText(context.getResources().getString(R.string.gmm_buy));
        } else {
            orderSideText.setTextColor(context.getResources().getColor(R.color.c0010));
            orderSideText.setText(context.getResources().getString(R.string.gmm_sell));
        }
        // Example: a code with an entry in priceTypeMap shows its mapped name, while an unknown
        // code falls back to the raw priceType text.
        String priceTypeName = priceTypeMap.get(orderItem.priceType);
        tradeTypeText.setText(priceTypeName == null ? orderItem.priceType : priceTypeName);
        orderPriceText.setText(orderItem.delegationPrice);
        // The quantity goes through FormatUtils.formatNumber, while the price is shown exactly as
        // stored.
        orderNumText.setText(FormatUtils.formatNumber(orderItem.mDelegationNumber));
        ccyText.setText(MarketCodeUtil.getTypeName(orderItem.ccyCode));
    }

    public void setListener(CancelOrderListener listener) {
        this.listener = listener;
    }

    /**
     * The task runs on BaseAsyncTask.THREAD_POOL_EXECUTOR. onPreExecute shows the loading dialog,
     * doInBackground calls sendCancelRequest, and onPostExecute casts the reply to OrderCancelInfo
     * for handleResult.
     */
    private void submitCancelOrder() {
        new BaseAsyncTask() {

            @Override
            protected Object doInBackground(Object[] args) {
                return sendCancelRequest((Void[]) args);
            }

            @Override
            protected void onPostExecute(Object obj) {
                handleResult((OrderCancelInfo) obj);
            }

            @Override
            protected void onPreExecute() {
                // Skips show when the loading dialog is already visible.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            protected OrderCancelInfo sendCancelRequest(Void... params) {
                // Sends the order id, code, market, price, quantity and side as loaded into the
                // dialog.
                return orderService.cancelOrder(
                        orderItem.editOrderId,
                        orderItem.stockCode,
                        orderItem.stockMarket,
                        orderItem.delegationPrice,
                        orderItem.mDelegationNumber,
                        orderItem.orderType);
            }

            protected void handleResult(OrderCancelInfo retVal) {
                // Closes the loading dialog first on every path, including a null reply.
                loadingDialog.dismiss();
                // A null reply only closes the loading dialog. No toast is shown, no listener is
                // called, and the confirm dialog stays open, so the user can tap confirm again or
                // cancel.
                if (retVal == null) {
                    return;
                }
                // "1" is the only success value, and result must be non-null here. Any other value
                // shows retVal.errMsg through ToastUtil and keeps the dialog open.
                if (retVal.result.equals("1")) {
                    ToastUtil.showToastIfNotEmpty(context, context.getString(R.string.gmm_order_sucess));
                    if (listener != null) {
                        listener.onCancelSuccess();
                    }
                    // Closes the outer dialog only after the success toast and the listener call.
                    CancelOrderDialog.this.dismiss();
                } else {
                    ToastUtil.showToastIfNotEmpty(context, retVal.errMsg);
                }

            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
