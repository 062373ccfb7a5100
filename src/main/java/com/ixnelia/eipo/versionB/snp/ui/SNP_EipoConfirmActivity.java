/*
 * Shows a read-only summary of an IPO subscription that an earlier screen passed in as intent
 * extras, and submits it when the user confirms. onCreate looks up the views, wires the clicks,
 * then fills the views from the extras, showing the margin-loan rows only for the loan-percentage
 * type. The confirm button starts a background task that sends either a change to an existing
 * order, when IS_MODIFY is true, or a new application. A dialog then reports the result, sets the
 * activity result and closes the screen. On success, for JYB brokers, the order can also be
 * appended to a per-user history list kept in preferences.
 */
package com.ixnelia.eipo.versionB.snp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.fennoto.eipo.ipo.order.OrderIdInfo;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SNP_EipoConfirmActivity extends SNP_EipoBaseActivity implements View.OnClickListener {

    private boolean isModify = false;//是否为修改申购
    /**
     * Id of the order being changed; it is read from ORDER_ID and sent only on the modify path.
     */
    private String orderId;
    /**
     * The data service singleton that builds and sends both the change and the new-application
     * requests.
     */
    private SNP_EipoDataService mDataService = SNP_EipoDataService.getInstance();
    public static final String TAG = "SNP_EipoConfirmActivity";

    private TextView tvLoginId;
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyCash;
    private TextView tvIsMargin;
    private TextView tvNeededCash;
    private TextView btConfirm;

    private TextView tvStockInterest;
    private TextView tvLoanMoney;

    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;
    /**
     * These values arrive as display strings from the intent. marginRate and loanMoney are also
     * cleaned and submitted, so both must be non-null when the user confirms.
     */
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String isMargin;
    private String marginRate;
    private String neededCash;
    private String loanMoney;
    private String marginDays;
    private String interestRate;
    private String applyallCash;
    private String stockInterest;
    private String openDate;
    private String stockPrice;

    /**
     * Result codes passed to setResult when the user closes the result dialog: 1 after an accepted
     * order, -1 after a rejected one.
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;

    private TextView tvStockApplyExpand;

    private RelativeLayout rlApplyCommission;
    private RelativeLayout rlApplyCharge;
    private RelativeLayout rlApplyLevy;
    private RelativeLayout rlApplyFees;
    private RelativeLayout rlApplyFrcAmt;
    /**
     * Fee amounts from the intent, shown only while the fee breakdown is expanded.
     */
    private String brokerage_amt;
    private String sfc_levy_amt;
    private String trade_fee_amt;
    private String handle_fee;
    private String frc_levy_amt;

    private TextView tvApplyCommission;
    private TextView tvApplyCharge;
    private TextView tvApplyLevy;
    private TextView tvApplyFees;
    private TextView tvApplyFrcAmt;

    private RelativeLayout rlMraginRate; //认购比例容器
    private RelativeLayout rlMraginRatio; //认购比例利率容器
    private RelativeLayout rlMraginDays; //认购比例日期容器
    private RelativeLayout rlMraginInterest; //认购利息容器
    private RelativeLayout rlMraginMoney; //认购金额容器

    private TextView tvMarginRate;
    private TextView tvInterestRate;
    private TextView tvMarginDays;

    /**
     * tvLine1 to tvLine4 and tvLine12 are dividers shown and hidden together with the fee
     * breakdown rows.
     */
    private View tvLine1;
    private View tvLine2;
    private View tvLine3;
    private View tvLine4;
    private View tvLine12;

    /**
     * Whether the fee breakdown is shown; it starts collapsed and flips on each tap of the expand
     * view.
     */
    private boolean expanded = false;

    /**
     * Dividers shown only together with the margin-loan rows.
     */
    private View tvLine5;
    private View tvLine6;
    private View tvLine7;
    private View tvLine8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snp_eipo_activty_confirm_layout);
        // initView must run before setListener and initData, because both use the views it looks
        // up.
        initView();
        setListener();
        initData();
        Logger2.debug(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        // mIBack and tvTitle are inherited fields; mIBack is bound here so that setListener can
        // attach the back handler.
        mIBack = findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.snp_eipo_confirm_activity_title));
        tvLoginId = findViewById(R.id.tv_eipo_confirm_login_id);
        tvStockCode = findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = findViewById(R.id.tv_eipo_confirm_apply_cash);
        tvIsMargin = findViewById(R.id.tv_eipo_confirm_is_margin);
        tvNeededCash = findViewById(R.id.tv_eipo_confirm_needed_cash);
        btConfirm = findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = findViewById(R.id.eipo_tb_notice_save);
        tvStockApplyExpand = findViewById(R.id.tv_eipo_confirm_apply_cash_expand);
        rlApplyCommission = findViewById(R.id.rl_eipo_confirm_apply_commission);
        rlApplyCharge = findViewById(R.id.rl_eipo_confirm_apply_charge);
        rlApplyLevy = findViewById(R.id.rl_eipo_confirm_apply_trade_levy);
        rlApplyFees = findViewById(R.id.rl_eipo_confirm_apply_trade_fees);
        rlApplyFrcAmt = findViewById(R.id.rl_eipo_confirm_apply_frc_amt);
        tvApplyCommission = findViewById(R.id.tv_eipo_confirm_apply_commission);
        tvApplyCharge = findViewById(R.id.tv_eipo_confirm_apply_charge);
        tvApplyLevy = findViewById(R.id.tv_eipo_confirm_apply_trade_levy);
        tvApplyFees = findViewById(R.id.tv_eipo_confirm_apply_trade_fees);
        tvApplyFrcAmt = findViewById(R.id.tv_eipo_confirm_apply_frc_amt);

        rlMraginRate = findViewById(R.id.rl_eipo_confirm_margin_rate);
        rlMraginRatio = findViewById(R.id.eipo_fill_margin_interest_rate);
        rlMraginDays = findViewById(R.id.eipo_fill_margin_days);
        rlMraginInterest = findViewById(R.id.eipo_fill_interest_group);
        rlMraginMoney = findViewById(R.id.eipo_fill_apply_charge);

        tvMarginRate = findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvInterestRate = findViewById(R.id.eipo_fill_tv_margin_interest_rate);
        tvMarginDays = findViewById(R.id.eipo_fill_tv_margin_days);
        tvStockInterest = findViewById(R.id.tv_eipo_confirm_interest);
        tvLoanMoney = findViewById(R.id.eipo_fill_tv_apply_charge);


        tvLine1 = findViewById(R.id.tv_line1);
        tvLine2 = findViewById(R.id.tv_line2);
        tvLine3 = findViewById(R.id.tv_line3);
        tvLine4 = findViewById(R.id.tv_line4);

        tvLine5 = findViewById(R.id.tv_line5);
        tvLine6 = findViewById(R.id.tv_line6);
        tvLine7 = findViewById(R.id.tv_line7);
        tvLine8 = findViewById(R.id.tv_line8);

        tvLine12 = findViewById(R.id.tv_line12);

        // The save-to-history toggle is hidden for brokers other than JYB. This matches the
        // JYB-only call to saveToAccountBook after a successful order.
        if (!BrokerConfig.isJYB()) {
            rlSaveArea.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        tvStockApplyExpand.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();

        Intent intent = getIntent();
        // Values are read only when extras exist; otherwise every value field keeps null.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");
            isMargin = intent.getStringExtra("IS_MARGIN");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            neededCash = intent.getStringExtra("NEEDED_CASH");
            loanMoney = intent.getStringExtra("LOAN_MONEY");
            marginDays = intent.getStringExtra("MARGIN_DAYS");
            interestRate = intent.getStringExtra("INTEREST_RATE");
            applyallCash = intent.getStringExtra("APPLY_ALL_CASH");
            stockInterest = intent.getStringExtra("INTEREST");
            openDate = intent.getStringExtra("OPEN_DATE");
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            orderId = intent.getStringExtra("ORDER_ID");

            // IS_MODIFY defaults to false, so a missing flag submits a new application rather than
            // a change.
            isModify = intent.getBooleanExtra("IS_MODIFY", false);

            brokerage_amt = intent.getStringExtra("brokerage_amt");
            sfc_levy_amt = intent.getStringExtra("sfc_levy_amt");
            trade_fee_amt = intent.getStringExtra("trade_fee_amt");
            handle_fee = intent.getStringExtra("handle_fee");
            frc_levy_amt = intent.getStringExtra("frc_levy_amt");
        }
        // The login id is looked up with the lower-cased current broker key.
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCash.setText(stockApplyCash);
        tvIsMargin.setText(isMargin);
        tvNeededCash.setText(neededCash);
        // The margin rows are chosen by comparing the IS_MARGIN display text with the
        // loan-percentage string resource. The caller must pass that exact localized string for
        // these rows and setLoanInfo to apply.
        if (isMargin.equals(context.getString(R.string.snp_eipo_apply_margin_type_loan_percent))) {
            tvLine5.setVisibility(View.VISIBLE);
            tvLine6.setVisibility(View.VISIBLE);
            tvLine7.setVisibility(View.VISIBLE);
            tvLine8.setVisibility(View.VISIBLE);
            rlMraginRate.setVisibility(View.VISIBLE);//认购比例容器
            rlMraginRatio.setVisibility(View.VISIBLE); //认购比例利率容器
            rlMraginDays.setVisibility(View.VISIBLE); //认购比例日期容器
            rlMraginInterest.setVisibility(View.VISIBLE); //认购利息容器
            rlMraginMoney.setVisibility(View.VISIBLE); //认购金额容器
            setLoanInfo();
        } else {
            tvLine5.setVisibility(View.GONE);
            tvLine6.setVisibility(View.GONE);
            tvLine7.setVisibility(View.GONE);
            tvLine8.setVisibility(View.GONE);
            rlMraginRate.setVisibility(View.GONE);//认购比例容器
            rlMraginRatio.setVisibility(View.GONE); //认购比例利率容器
            rlMraginDays.setVisibility(View.GONE); //认购比例日期容器
            rlMraginInterest.setVisibility(View.GONE); //认购利息容器
            rlMraginMoney.setVisibility(View.GONE); //认购金额容器
        }


    }

    /**
     * Copies the margin values into their rows; it is called only when the loan-percentage type is
     * chosen.
     */
    private void setLoanInfo() {
        tvMarginRate.setText(marginRate);
        tvInterestRate.setText(interestRate);
        tvMarginDays.setText(marginDays);
        tvStockInterest.setText(stockInterest);
        tvLoanMoney.setText(loanMoney);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.eipo_confirm_tv_yes) {
            // Disabling the button before the task starts blocks a second submission until
            // onPostExecute enables it again.
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if (R.id.ib_back == viewId) {
            finish();
        } else if (R.id.tv_eipo_confirm_apply_cash_expand == viewId) {
            // Collapses or expands the fee breakdown; the fee texts are set again on every expand.
            if (expanded) {
                expanded = false;
                tvLine1.setVisibility(View.GONE);
                tvLine2.setVisibility(View.GONE);
                tvLine3.setVisibility(View.GONE);
                tvLine4.setVisibility(View.GONE);
                tvLine12.setVisibility(View.GONE);
                rlApplyCommission.setVisibility(View.GONE);
                rlApplyCharge.setVisibility(View.GONE);
                rlApplyLevy.setVisibility(View.GONE);
                rlApplyFees.setVisibility(View.GONE);
                rlApplyFrcAmt.setVisibility(View.GONE);
            } else {
                expanded = true;
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                tvLine3.setVisibility(View.VISIBLE);
                tvLine4.setVisibility(View.VISIBLE);
                tvLine12.setVisibility(View.VISIBLE);
                rlApplyCommission.setVisibility(View.VISIBLE);
                rlApplyCharge.setVisibility(View.VISIBLE);
                rlApplyLevy.setVisibility(View.VISIBLE);
                rlApplyFees.setVisibility(View.VISIBLE);
                rlApplyFrcAmt.setVisibility(View.VISIBLE);

                // Each fee string goes through StringHelper.decimalFormat with 2 as the second
                // argument.
                tvApplyCommission.setText(StringHelper.decimalFormat(brokerage_amt, 2));
                tvApplyCharge.setText(StringHelper.decimalFormat(handle_fee, 2));
                tvApplyLevy.setText(StringHelper.decimalFormat(sfc_levy_amt, 2));
                tvApplyFees.setText(StringHelper.decimalFormat(trade_fee_amt, 2));
                tvApplyFrcAmt.setText(StringHelper.decimalFormat(frc_levy_amt, 2));
            }
        }
    }

    /**
     * Submits the order on a pool thread through an AsyncTask, then shows the outcome in a dialog
     * on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void execSubmitApply() {
        new AsyncTask<Void, Void, OrderIdInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            @SuppressLint("WrongThread")
            protected OrderIdInfo doInBackground(Void... voids) {
                // The request uses the displayed code and amounts with thousands commas removed;
                // for example, an apply number shown as 1,000 is sent as 1000.
                String mTvStockCode = tvStockCode.getText().toString();
                String mTvStockApplyNum = tvStockApplyNum.getText().toString().replace(",", "");
                // Percent signs are removed and an empty result becomes 0, so "10%" is sent as 10
                // and an empty rate as 0.
                String mTvMarginRate = marginRate.replace("%", "").equals("") ? "0" : marginRate.replace("%", "");
                String mTvStockApplyCash = tvStockApplyCash.getText().toString().replace(",", "");
                // The loan amount has its commas removed in the same way and becomes 0 when empty.
                String mTvLoanMoney = loanMoney.replace(",", "").equals("") ? "0" : loanMoney.replace(",", "");
                // The change call also carries orderId to identify the existing order; its other
                // arguments match the new-application call.
                if (isModify) {
                    return mDataService.getIpoChange(mTvStockCode, "HKG", orderId, mTvStockApplyNum, mTvStockApplyCash, mTvMarginRate, mTvLoanMoney, "I", openDate);
                } else {
                    return mDataService.getIPOApply(mTvStockCode, "HKG", mTvStockApplyNum, mTvStockApplyCash, mTvMarginRate, mTvLoanMoney, "I", openDate);
                }


            }

            @Override
            protected void onPostExecute(OrderIdInfo orderResponse) {
                super.onPostExecute(orderResponse);
                // The button is enabled again on every outcome. With a null response or a null
                // result, no dialog is shown and the screen stays open.
                btConfirm.setEnabled(true);
                if (orderResponse != null && orderResponse.result != null) {
                    // Only a result of "1" counts as success; any other non-null value takes the
                    // failure branch.
                    if (orderResponse.result.equals("1")) {
                        // The history entry is saved before the dialog shows, so it is written
                        // even if the user never taps OK.
                        if (BrokerConfig.isJYB()) {
                            saveToAccountBook();
                        }
                        EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.snp_eipo_confirm_result_success), "");
                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                            @Override
                            public void comfirm() {
                                SNP_EipoConfirmActivity.this.setResult(EIPO_ORDER_RESULT_SUCCESS);
                                dialog.dismiss();
                                // UpdateMySubscribeEvent is posted on the default EventBus only
                                // when the user taps OK, just before the screen finishes.
                                EventBus.getDefault().post(new UpdateMySubscribeEvent());
                                finish();

                            }
                        });
                        dialog.setTitleVisiable(false);
                        dialog.show();
                    } else {
                        String errMsgStr;
                        // The server's errMsg is preferred; a null or empty message falls back to
                        // the generic failure string, which is also the dialog's second argument.
                        if (orderResponse.errMsg != null && !orderResponse.errMsg.equals("")) {
                            errMsgStr = orderResponse.errMsg;
                        } else {
                            errMsgStr = context.getString(R.string.snp_eipo_confirm_result_fail);
                        }
                        EipoAlertDialog dialog = new EipoAlertDialog(context, errMsgStr, context.getString(R.string.snp_eipo_confirm_result_fail));
                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                            @Override
                            public void comfirm() {
                                SNP_EipoConfirmActivity.this.setResult(EIPO_ORDER_RESULT_FAIL);
                                dialog.dismiss();
                                finish();
                            }
                        });
                        // The title is shown only in the failure dialog; the success dialog hides
                        // it.
                        dialog.setTitleVisiable(true);
                        dialog.show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showSucceedDialog() {
    }

    /**
     * Appends the order to a per-user JSON list in preferences, only when the save toggle is
     * checked.
     */
    private void saveToAccountBook() {
        if (tbSaveNotice.isChecked()) {
            //记到申购账本里
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyNum(stockApplyNum);
            // Records today's date as yyyy-MM-dd in the device's default time zone.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            record.setDate(date);

            // The key is eipo_history followed by the user id, so each user has a separate list.
            // The empty-string default makes Gson return null, which is handled below.
            String accountBookJson = JPreferences.getInstance(this).getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            ArrayList<EipoHistoryRecord> accountBook = gson.fromJson(accountBookJson, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType());
            if (accountBook == null) {
                accountBook = new ArrayList<>();
            }
            // Every save appends a new record; earlier entries for the same stock are kept, not
            // replaced.
            accountBook.add(record);
            String finalJson = gson.toJson(accountBook);
            // The whole list is serialized again and written back under the same key.
            JPreferences.getInstance(this).setString("eipo_history" + AccountUtils.getUserId(this), finalJson);
        }
    }
}
