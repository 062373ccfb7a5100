/*
 * Confirmation screen for a buy or sell order. onResume reads the order fields that start() puts
 * into the intent and shows them. It then queries the fees in a background task, fills the fee
 * rows with labels chosen by market and side, and shows the cash adjusted by the total fee. The
 * order button submits the order in a second background task behind a loading dialog. The task
 * then hands a result intent carrying "isOrder" and "number" back to the launching fragment and
 * closes the screen. onCreate must bind the views and load the lookup lists before onResume reads
 * them.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.Condition;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.comm.model.TextPair;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.FeeInfo;
import com.ixnelia.gmm.model.OrderCancelInfo;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.ClickGuard;
import com.ixnelia.gmm.tradebookmodule.util.ToastUtil;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.ArrayList;

public class GMM_OrderConfirmActivity extends GMM_TradeBaseActivity implements OnClickListener {

    private TextView titleText;
    private TextView accountText;
    private TextView tradeTypeText;
    private TextView marketText;
    private TextView orderSideText;
    private TextView nameText;
    private TextView codeText;
    private TextView numberText;
    private TextView priceText;
    private TextView cashText;

    private TextView conditionText;
    private TextView conditionPriceText;
    private TextView levyNameLabel;
    private TextView tariffNameLabel;
    private TextView stampNameLabel;
    private TextView ccassNameLabel;
    private TextView commissionFeeValue;
    private TextView levyValue;
    private TextView tariffValue;
    private TextView stampValue;
    private TextView ccassValue;
    private TextView frcValue;
    private TextView totalFeeValue;
    private TextView preferenceCashText;
    private TextView cashTitle;
    private TextView cashUnitSymbol;

    private LinearLayout conditionLayout;
    private LinearLayout conditionPriceLayout;
    private LinearLayout levyRow;
    private LinearLayout tariffRow;
    private LinearLayout stampRow;
    private LinearLayout ccassRow;
    private LinearLayout frcRow;

    /**
     * Set in initLookupLists; both the fee query and the order submission go through it.
     */
    private TradeResponseParser orderService;
    /**
     * Display lookups built from array resources in initLookupLists. onResume maps the codes it
     * receives to the text it shows through these lists.
     */
    private ArrayList<KeyValue> marketTypes;
    private ArrayList<TextPair> priceTypes;
    private ArrayList<Condition> conditionTypes;

    private Button orderButton;
    private ImageButton backButton;
    private LoadingDialog2 loadingDialog;
    private ConfirmOrderPopup progressHelper;

    private String orderType;
    private String priceType;
    private String stockName;
    private String stockCode;
    private String price;
    private String number;
    private String cash;
    private String marketCode;
    private String stockCurrency;
    private String lotSize;
    /**
     * The "" defaults are overwritten in onResume by the intent extras.
     */
    private String condition = "";
    private String conditionPrice = "";

    private TextView statusBar;
    private RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_activity_order_confirm);
        // This order is required. bindViews binds the views and creates loadingDialog.
        // setClickListeners sets listeners on buttons found there. initLookupLists fills
        // orderService and the lookup lists that onResume iterates.
        bindViews();
        setClickListeners();
        initLookupLists();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_order) {
            try {
                // When ClickGuard reports a fast repeat tap on the order button, nothing is
                // submitted. This keeps one confirmation from sending the order twice.
                if (ClickGuard.isFastClick(R.id.bt_order)) {
                    return;
                }
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ib_back) {
            finishWithAnimation();
        }
    }

    private void initData() {
        // Submits on the pool executor, while loadFees uses execute(). The request runs in
        // doInBackground and the result is handled in onPostExecute.
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return requestOrder((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleOrderResult((OrderCancelInfo) result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GMM_OrderConfirmActivity.this.loadingDialog.show();
            }

            protected OrderCancelInfo requestOrder(Void... params) {
                // The first character of stockCode is the market letter (onResume reads it the
                // same way), so substring(1) sends the bare code: "E00700" becomes "00700".
                return GMM_OrderConfirmActivity.this.orderService.placeOrder(marketCode,
                        stockCode.substring(1, stockCode.length()), price, number,
                        orderType, priceType, condition, conditionPrice);
            }

            protected void handleOrderResult(OrderCancelInfo orderResult) {
                // onPostExecute routes here, so the superclass call is made by hand to keep the
                // base task's post-processing.
                super.onPostExecute(orderResult);
                loadingDialog.cancel();
                // The dialog is already closed at this point. On a null result, or one the base
                // activity intercepts, the screen stays open and no result is returned.
                if (orderResult == null
                        || GMM_OrderConfirmActivity.this.shouldInterceptMessage(orderResult.result)) {
                    return;
                }
                // "1" marks success. Any other result resets number to "0" before it goes into the
                // result bundle, so on failure the caller receives a zero quantity.
                if ("1".equals(orderResult.result)) {
                    ToastUtil.showToast(GMM_OrderConfirmActivity.this, appContext
                            .getString(R.string.gmm_order_sucess));
                } else {
                    number = "0";
                    ToastUtil.showToast(GMM_OrderConfirmActivity.this, orderResult.errMsg);
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", true);
                bundle.putString("number", number);
                intent.putExtras(bundle);
                // Result code 1 with the bundle goes back to the fragment that called
                // startActivityForResult in start().
                setResult(1, intent);
                finishWithAnimation();
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void loadFees() {
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return requestFees((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleFeeResult((FeeInfo) result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected FeeInfo requestFees(Void... params) {
                // The fee query gets its stock code through MarketCodeUtil, whereas the order
                // submission strips the first character itself.
                return GMM_OrderConfirmActivity.this.orderService.queryOrderFee(
                        MarketCodeUtil.stripMarketPrefix(stockCode), stockCurrency, marketCode, price, number,
                        orderType, priceType);
            }

            protected void handleFeeResult(FeeInfo feeInfo) {
                super.onPostExecute(feeInfo);

                // On a missing response the fee rows and the total keep whatever they already
                // show.
                if ((feeInfo == null) || (feeInfo.result == null)) {
                    return;
                }

                if ("1".equals(feeInfo.result)) {
                    // For HKG the labels are paired with matching values across rows. The levy row
                    // shows the stamp label with stampFee, and the stamp row shows the levy label
                    // with levy. The tariff row carries tfee and the ccass row carries ccass. The
                    // FRC row is made visible only in this branch.
                    if (marketCode.equals("HKG")) {
                        levyNameLabel.setText(appContext.getString(R.string.gmm_order_confirm_activity_stamp));
                        tariffNameLabel.setText(appContext.getString(R.string.gmm_order_confirm_activity_tfee));
                        stampNameLabel.setText(appContext.getString(R.string.gmm_order_confirm_activity_levy));
                        ccassNameLabel.setText(appContext.getString(R.string.gmm_order_confirm_activity_ccass));
                        frcRow.setVisibility(View.VISIBLE);
                        commissionFeeValue.setText(FormatUtils.formatDecimal(feeInfo.commissionFee, 2));
                        levyValue.setText(FormatUtils.formatDecimal(feeInfo.stampFee, 2));
                        tariffValue.setText(FormatUtils.formatDecimal(feeInfo.tfee, 2));
                        stampValue.setText(FormatUtils.formatDecimal(feeInfo.levy, 2));
                        ccassValue.setText(FormatUtils.formatDecimal(feeInfo.ccass, 2));
                        frcValue.setText(FormatUtils.formatDecimal(feeInfo.frc, 2));
                    } else if (marketCode.equals("USA")) {
                        frcRow.setVisibility(View.GONE);
                        commissionFeeValue.setText(FormatUtils.formatDecimal(feeInfo.commissionFee, 2));
                        if (marketCode.equals("USA") && orderType.equals(getString(R.string.gmm_trade_order_type_buy))) {
                            levyRow.setVisibility(View.GONE);
                            tariffRow.setVisibility(View.GONE);
                            stampRow.setVisibility(View.GONE);
                            ccassRow.setVisibility(View.GONE);
                        } else if (marketCode.equals("USA") && orderType.equals(getString(R.string.gmm_trade_order_type_sell))) {
                            stampRow.setVisibility(View.GONE);
                            ccassRow.setVisibility(View.GONE);
                            levyNameLabel.setText(appContext.getString(R.string.gmm_order_confirm_activity_tfee));
                            tariffNameLabel.setText(appContext.getString(R.string.gmm_order_confirm_activity_secfee));
                            levyValue.setText(FormatUtils.formatDecimal(feeInfo.tfee, 2));
                            tariffValue.setText(FormatUtils.formatDecimal(feeInfo.otherFee, 2));
                        }
                    } else if (marketCode.equals("SZMK") || marketCode.equals("MAMK")) {
                        frcRow.setVisibility(View.GONE);
                        commissionFeeValue.setText(FormatUtils.formatDecimal(feeInfo.commissionFee, 2));
                        if (orderType.equals(getString(R.string.gmm_trade_order_type_buy))) {
                            stampRow.setVisibility(View.GONE);
                            levyNameLabel.setText(appContext.getString(R.string.gmm_hfee));
                            tariffNameLabel.setText(appContext.getString(R.string.gmm_smfee));
                            ccassNameLabel.setText(appContext.getString(R.string.gmm_tfee));
                            levyValue.setText(FormatUtils.formatDecimal(feeInfo.tfee, 2));
                            tariffValue.setText(FormatUtils.formatDecimal(feeInfo.levy, 2));
                            ccassValue.setText(FormatUtils.formatDecimal(feeInfo.ccass, 2));
                        } else if (orderType.equals(getString(R.string.gmm_trade_order_type_sell))) {
                            levyNameLabel.setText(appContext.getString(R.string.gmm_hfee));
                            tariffNameLabel.setText(appContext.getString(R.string.gmm_smfee));
                            stampNameLabel.setText(appContext.getString(R.string.gmm_stmap));
                            ccassNameLabel.setText(appContext.getString(R.string.gmm_tfee));
                            levyValue.setText(FormatUtils.formatDecimal(feeInfo.tfee, 2));
                            tariffValue.setText(FormatUtils.formatDecimal(feeInfo.levy, 2));
                            stampValue.setText(FormatUtils.formatDecimal(feeInfo.stampFee, 2));
                            ccassValue.setText(FormatUtils.formatDecimal(feeInfo.ccass, 2));
                        }
                    }

                    // This is reached for every successful response, including markets matched by
                    // none of the branches above. For those markets only the total changes.
                    totalFeeValue.setText(FormatUtils.formatDecimal(feeInfo.totalFee, 2));

                    // A buy shows cash plus the total fee, and a sell shows cash minus it. With
                    // cash "10000" and a fee of "55.5", a buy shows 10055.5 and a sell shows
                    // 9944.5.
                    if (orderType.equals(getString(R.string.gmm_trade_order_type_buy))) {
                        String str = NumberUtils.add(GMM_OrderConfirmActivity.this.cash,
                                feeInfo.totalFee);
                        preferenceCashText.setText(FormatUtils.styleAmount(GMM_OrderConfirmActivity.this,
                                FormatUtils.formatAmount(str),
                                R.style.gmm_trade_560007_text_style,
                                R.style.gmm_trade_280006_text_style));
                    } else {
                        String str = NumberUtils.subtract(cash,
                                feeInfo.totalFee);
                        preferenceCashText.setText(FormatUtils.styleAmount(GMM_OrderConfirmActivity.this,
                                FormatUtils.formatAmount(str),
                                R.style.gmm_trade_560007_text_style,
                                R.style.gmm_trade_280006_text_style));
                    }
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * The extras are re-read and the fees re-queried each time the screen resumes, so coming back
     * to it refreshes every value.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Bundle info = getIntent().getExtras();
        // The keys match the ones start() writes.
        orderType = info.getString("orderType");
        priceType = info.getString("priceType");
        stockName = info.getString("name");
        stockCode = info.getString("code");
        price = info.getString("price");
        number = info.getString("number");
        cash = info.getString("cash");
        marketCode = info.getString("marketCode");
        stockCurrency = info.getString("stockCurrency");
        lotSize = info.getString("lot");
        condition = info.getString("condition");
        conditionPrice = info.getString("conditionPrice");

        accountText.setText(AppGlobals.accountInfo.defaultAccount);

        // This is a linear scan on the code in pair.first that shows pair.second. If nothing
        // matches, the text is left unchanged; if there are duplicates, the last match wins.
        for (TextPair pair : priceTypes) {
            if (priceType.equals(pair.first)) {
                tradeTypeText.setText(pair.second);
            }
        }
        // Matches on value and shows key, since the market list is loaded in swapped form.
        for (KeyValue keyValuePair : marketTypes) {
            if (marketCode.equals(keyValuePair.value)) {
                marketText.setText(keyValuePair.key);
            }
        }
        // orderType is compared with the localized string resources, so callers must pass those
        // exact strings. Any other value leaves the side text, colour, button background and title
        // at their layout defaults.
        if (orderType.equals(getString(R.string.gmm_trade_order_type_buy))) {
            orderSideText.setText(getString(R.string.gmm_buy));
            orderSideText.setTextColor(appContext.getResources().getColor(R.color.c0015));
            orderButton.setBackgroundResource(R.drawable.trade_account_buy_bt);
            titleText.setText(getString(R.string.gmm_order_confirm_activity_title_buy));
        } else if (orderType.equals(getString(R.string.gmm_trade_order_type_sell))) {
            orderSideText.setText(getString(R.string.gmm_sell));
            orderSideText.setTextColor(appContext.getResources().getColor(R.color.c0010));
            orderButton.setBackgroundResource(R.drawable.trade_account_sell_bt);
            titleText.setText(getString(R.string.gmm_order_confirm_activity_title_sell));
        }
        // A currency other than HKD, CNY or USD leaves the symbol at its layout text.
        if (stockCurrency.equals("HKD")) {
            cashUnitSymbol.setText("HK$");
        } else if (stockCurrency.equals("CNY")) {
            cashUnitSymbol.setText("\uffe5");
        } else if (stockCurrency.equals("USD")) {
            cashUnitSymbol.setText("$");
        }

        // Turns the first letter into a display suffix, so "E00700" is shown as "00700.HK". Any
        // other letter leaves the suffix empty, and the code then ends with a bare ".".
        String marketName = "";
        if (stockCode.substring(0, 1).equals("E")) {
            marketName = "HK";
        } else if (stockCode.substring(0, 1).equals("B")) {
            marketName = "SH";
        } else if (stockCode.substring(0, 1).equals("A")) {
            marketName = "SZ";
        } else if (stockCode.substring(0, 1).equals("N")) {
            marketName = "US";
        }

        // code name
        codeText.setText(stockCode.substring(1, stockCode.length()) + "." + marketName);
        nameText.setText(stockName);
        // price
        priceText.setText(price);
        // number
        numberText.setText(FormatUtils.formatNumber(number));
        // cash
        cashText.setText(cash);

        // condition
        if (NumberUtils.parseDouble(conditionPrice, 0.0) > 0.0) {
            // The condition rows appear only when conditionPrice parses to a value above zero. A
            // value that can't be parsed falls back to 0.0 and hides them.
            conditionLayout.setVisibility(View.VISIBLE);
            conditionPriceLayout.setVisibility(View.VISIBLE);

            // Maps the condition code to its name. If nothing matches, the condition text keeps
            // what it showed before.
            for (Condition conditionPair : conditionTypes) {
                if (condition.equals(conditionPair.conditionCode)) {
                    conditionText.setText(conditionPair.conditionName);
                }
            }

            conditionPriceText.setText(conditionPrice);
        } else {
            conditionLayout.setVisibility(View.GONE);
            conditionPriceLayout.setVisibility(View.GONE);
        }

        // balance
        if (orderType.equals(getString(R.string.gmm_trade_order_type_buy))) {
            // Until the fees arrive, either side shows the plain cash amount; handleFeeResult
            // later replaces it with the fee-adjusted figure.
            preferenceCashText.setText(FormatUtils.styleAmount(this,
                    FormatUtils.formatAmount(cash),
                    R.style.gmm_trade_560007_text_style,
                    R.style.gmm_trade_280006_text_style));
        } else {
            preferenceCashText.setText(FormatUtils.styleAmount(this,
                    FormatUtils.formatAmount(cash),
                    R.style.gmm_trade_560007_text_style,
                    R.style.gmm_trade_280006_text_style));
        }

        // This must come last, because the fee task reads stockCode, marketCode, price, number,
        // orderType and cash as set above.
        loadFees();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        accountText = (TextView) findViewById(R.id.tv_account);
        tradeTypeText = (TextView) findViewById(R.id.tv_trade_type);
        marketText = (TextView) findViewById(R.id.tv_market);
        orderSideText = (TextView) findViewById(R.id.tv_order_side);
        nameText = (TextView) findViewById(R.id.tv_name);
        codeText = (TextView) findViewById(R.id.tv_code);
        priceText = (TextView) findViewById(R.id.tv_price);
        numberText = (TextView) findViewById(R.id.tv_number);
        cashText = (TextView) findViewById(R.id.tv_cash);

        conditionText = (TextView) findViewById(R.id.tv_condition);
        conditionPriceText = (TextView) findViewById(R.id.tv_condition_price);
        conditionLayout = (LinearLayout) findViewById(R.id.ll_condition);
        conditionPriceLayout = (LinearLayout) findViewById(R.id.ll_condition_price);

        levyNameLabel = (TextView) findViewById(R.id.tv_levy_name);
        tariffNameLabel = (TextView) findViewById(R.id.tv_tariff_name);
        stampNameLabel = (TextView) findViewById(R.id.tv_stamp_name);
        ccassNameLabel = (TextView) findViewById(R.id.tv_ccass_name);
        commissionFeeValue = (TextView) findViewById(R.id.tv_commison);
        levyValue = (TextView) findViewById(R.id.tv_levy);
        tariffValue = (TextView) findViewById(R.id.tv_tariff);
        stampValue = (TextView) findViewById(R.id.tv_stamp);
        ccassValue = (TextView) findViewById(R.id.tv_ccass);
        frcValue = (TextView) findViewById(R.id.tv_frc);
        levyRow = (LinearLayout) findViewById(R.id.rl_levy);
        tariffRow = (LinearLayout) findViewById(R.id.rl_tariff);
        stampRow = (LinearLayout) findViewById(R.id.rl_stamp);
        ccassRow = (LinearLayout) findViewById(R.id.rl_ccass);
        frcRow = (LinearLayout) findViewById(R.id.ll_frc);
        totalFeeValue = (TextView) findViewById(R.id.tv_all_fee);
        orderButton = (Button) findViewById(R.id.bt_order);
        preferenceCashText = (TextView) findViewById(R.id.tv_preference_cash_1);
        cashTitle = (TextView) findViewById(R.id.tv_cash_title);
        cashUnitSymbol = (TextView) findViewById(R.id.tv_cash_unit_symbol);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusBar = (TextView) findViewById(R.id.tv_status_bar);

        // Created once here; the order task shows it in onPreExecute and cancels it in
        // handleOrderResult.
        loadingDialog = new LoadingDialog2(this);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    private void initLookupLists() {
        // This must run before onResume, since the fee query there calls orderService.
        orderService = LoginSession.waitForReply();
        priceTypes = ResourceParser.loadIndexedPairs(this, R.array.gmm_trade_order_price_type);
        conditionTypes = ResourceParser.loadSwappedEntries(this, R.array.gmm_trade_order_conditions_type);
        marketTypes = ResourceParser.loadSwappedItems(this, R.array.gmm_trade_order_market_type);
    }

    @Override
    public void finishWithAnimation() {
        finish();
        // Plays the reverse of the slide that start() applies when the screen opens.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Launches through the fragment with request code 1 so the result reaches that fragment's
     * onActivityResult. The extra keys here must match the ones onResume reads.
     */
    public static void start(Fragment fragment,
            String orderType,
            String priceType, String stockName, String stockCode, String price,
            String number, String cash, String marketCode, String stockCurrency, String lotSize,
            String condition, String conditionPrice) {
        Intent intent = new Intent(fragment.getActivity(), GMM_OrderConfirmActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("priceType", priceType);
        intent.putExtra("name", stockName);
        intent.putExtra("code", stockCode);
        intent.putExtra("price", price);
        intent.putExtra("number", number);
        intent.putExtra("cash", cash);
        intent.putExtra("marketCode", marketCode);
        intent.putExtra("stockCurrency", stockCurrency);
        intent.putExtra("lot", lotSize);
        intent.putExtra("condition", condition);
        intent.putExtra("conditionPrice", conditionPrice);
        fragment.startActivityForResult(intent, 1);
        // The entering animation is applied on the fragment's host activity, because only an
        // Activity can override the transition.
        fragment.getActivity().overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
    }
}
