/*
 * Shows one stock position's details in a centered modal dialog that is closed with its confirm
 * button. The main constructor inflates the layout and finds the text views, then loads the lookup
 * resources. It then formats the position's values into the views and wires the confirm button.
 * Every numeric field arrives as a string and is parsed with 0.0 as the fallback before
 * formatting. Share counts get no decimals, prices get decimals chosen per market and price, and
 * market value gets two decimals. The confirm listener is read at click time, so
 * setOnConfirmListener can be called after construction.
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
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.model.StockPosition;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;

import java.util.HashMap;

public class StockHoldingDialog extends Dialog {
    private StockPosition holding;
    private LayoutInflater inflater;
    private LoadingDialog2 tradeBookManager;
    private String buyText, sellText;
    private HashMap<String, String> priceTypeNames;
    private HashMap<String, String> statusNames;
    private View rootView;
    private Context context;
    private TradeResponseParser tradeService;

    public interface HoldingDetailListener {
        void onConfirm();
    }

    /**
     * holding must be non-null, because all its fields are read before the constructor returns.
     */
    public StockHoldingDialog(Context context, StockPosition holding) {
        super(context, R.style.mydialog);

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holding = holding;

        initViews();
        loadResources();
        bindHoldingData();
        setupListeners();
    }

    /**
     * Builds a default-themed dialog with no content, no data and no click handler.
     */
    public StockHoldingDialog(Context context) {
        super(context);
    }

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView marketView;
    private TextView stockNumView;
    private TextView canSellNumView;
    private TextView frozenNumView;
    private TextView averagePriceView;
    private TextView nowPriceView;
    private TextView closePriceView;
    private TextView marketValueView;
    private TextView confirmButton;

    private void initViews() {
        View view = View.inflate(context, R.layout.gmm_stock_holding_detail_dialog, null);
        // setContentView comes first so that the findViewById lookups below can find the dialog's
        // views.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // Touches outside the dialog leave it open.
        setCanceledOnTouchOutside(false);

        stockNameView = (TextView) findViewById(R.id.tv_stock_name);
        stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
        marketView = (TextView) findViewById(R.id.tv_market);
        stockNumView = (TextView) findViewById(R.id.tv_stock_num);
        canSellNumView = (TextView) findViewById(R.id.tv_can_sell_num);
        frozenNumView = (TextView) findViewById(R.id.tv_frozen_num);
        averagePriceView = (TextView) findViewById(R.id.tv_average_price);
        nowPriceView = (TextView) findViewById(R.id.tv_now_price);
        closePriceView = (TextView) findViewById(R.id.tv_close_price);
        marketValueView = (TextView) findViewById(R.id.tv_market_value);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
    }

    private void setupListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Closes the dialog before calling the listener, so the listener runs with the
                // dialog already dismissed.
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
        buyText = context.getString(R.string.gmm_trade_order_type_buy);
        sellText = context.getString(R.string.gmm_trade_order_type_sell);
        // These are the same price-type and status maps as in the order detail dialog, built from
        // the same array resources.
        priceTypeNames = ResourceParser.loadStringMap(context,
                R.array.gmm_trade_order_price_type_for_check);
        statusNames = ResourceParser.loadKeyMap(context,
                R.array.gmm_trade_delegation_state);
    }

    private void bindHoldingData() {
        stockNameView.setText(holding.stockName);
        stockCodeView.setText(holding.stock_code);
        // The market code is turned into a readable market name rather than shown raw.
        marketView.setText(MarketCodeUtil.getMarketName(holding.market_code));
        // Shows whole shares: a qty of "1500" is parsed to 1500.0 and formatted with 0 decimal
        // places.
        stockNumView.setText(NumberUtils.formatQuantity(ValueUtil.parseDouble(holding.qty,0.0),0));
        canSellNumView.setText(NumberUtils.formatQuantity(ValueUtil.parseDouble(holding.useQty,0.0),0));
        // The frozen count is taken from sellPendingQty.
        frozenNumView.setText(NumberUtils.formatQuantity(ValueUtil.parseDouble(holding.sellPendingQty,0.0),0));
        // Decimals come from the market code and the raw price string together, so each price can
        // get its own precision.
        averagePriceView.setText(NumberUtils.formatPrice(ValueUtil.parseDouble(holding.avg_price,0.0), MarketCodeUtil.getPriceDecimals(holding.market_code, holding.avg_price)));
        nowPriceView.setText(NumberUtils.formatPrice(ValueUtil.parseDouble(holding.nominalPrice,0.0), MarketCodeUtil.getPriceDecimals(holding.market_code, holding.nominalPrice)));
        closePriceView.setText(NumberUtils.formatPrice(ValueUtil.parseDouble(holding.close_price,0.0), MarketCodeUtil.getPriceDecimals(holding.market_code, holding.close_price)));
        // Market value uses formatQuantity with 2 decimals, while the prices use formatPrice.
        marketValueView.setText(NumberUtils.formatQuantity(ValueUtil.parseDouble(holding.market_value,0.0),2));
    }

    private HoldingDetailListener confirmListener;
    
    public void setOnConfirmListener(HoldingDetailListener listener){
        this.confirmListener = listener;
    }
}
