/*
 * Drives the form for applying for, or editing an application for, a Hong Kong new share: it shows
 * the account and stock, lets the user pick a financing option and a share quantity, computes the
 * handling charge, cash needed, interest and total, and passes them to a confirmation screen.
 * onCreate reads the intent extras and builds the financing options. Two background tasks then
 * load the available funds and the quantity and loan-rate table. Every recalculation runs
 * setApplyCharge, setNeedCash, setInterest and setApplyAllCash in that order, because each later
 * step reads the text the earlier ones wrote. The picker indexes and interestRate are shared by
 * all of these steps.
 */
package com.ixnelia.eipo.versionB.cmsphunds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.bean.CMSPHUNDS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.trade.bean.eipo.NewStockSubMoney;
import com.fennoto.trade.bean.eipo.FinancingRateResult;
import com.fennoto.trade.bean.eipo.MarginPurchaseInfo;
import com.fennoto.trade.bean.eipo.EipoDetailResult;
import com.fennoto.trade.bean.eipo.LoanAmountInfo;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股认购界面
 */
public class CMSPHUNDS_EipoApplyStockFillActivity extends CMSPHUNDS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CMSPHUNDS_EipoApplyStockFillActivity";

    /**
     * 新股申请页面
     */

    private TextView tvAccountNumber;
    /**
     * Shows the purchasing power loaded by execFunds; it is only displayed and never read back
     * into any calculation.
     */
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;
    private TextView tvMarginType;
    private TextView tvApplyNum;
    private TextView tvApplyCash;
    private TextView tvNeededCash;
    private TextView tvApplyCharge;
    private TextView tvApplyAllCash;
    private TextView tvInterest;
    private Button btConfirm;

    //新股申购账户数据
    private CMSPHUNDS_EipoDataService mDataService = CMSPHUNDS_EipoDataService.getInstance();
    /**
     * Replaced by the background task in execFunds; onPostExecute uses its own parameter, not this
     * field.
     */
    private MarginPurchaseInfo fundsInfo = new MarginPurchaseInfo();

    /**
     * Replaced in initData by the "STOCK_INFO" extra; used for all stock data when not editing.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    /**
     * Replaced in initData by the "MY_SUB_STOCK_INFO" extra; used for stock data when editing.
     */
    private IpoApplyRecord mySubscribeStockInfo = new IpoApplyRecord();

    /**
     * Picker labels, kept in the same order as marginTypeList so one index serves both.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<CMSPHUNDS_MarginTypeItem> marginTypeList = new ArrayList<>();
    /**
     * Index of the chosen financing option; 0 is always the no-financing entry added first in
     * initData.
     */
    private int currentMargin = 0;

    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<NewStockSubMoney> applyNumInfoArray = new ArrayList<>();
    /**
     * Index into numberPopArray and applyNumInfoArray, set by the quantity picker.
     */
    private int currentNumber = 0;

    /**
     * Starting rate for interest; filled from the loan tiers or the stock record, then replaced by
     * each setInterest call that takes the financing branch.
     */
    private String interestRate = "";
    /**
     * Loan-amount tiers for the first detail entry; getInterestRate reads them to choose a rate.
     */
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();

    /**
     * True when the screen edits an existing application instead of creating a new one.
     */
    private boolean isModify = false;

    /**
     * The order matters: setListener needs the views from initView, and setDate relies on isModify
     * and the option lists built by initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmsphunds_eipo_apply_new_stock_fillinfo);
        initView();
        setListener();
        initData();
        setDate();
        Logger2.debug(TAG, "  onCreate ....");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes clicks from the back button, both picker fields and the confirm button; other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (id == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();
        }

    }

    /**
     * mIBack is an inherited field; it must be assigned here before setListener attaches the click
     * handler to it.
     */
    private void initView() {
        //设置状态栏
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);

        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);

        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Reads the three intent extras and builds the financing options; IS_MODIFY defaults to false
     * when absent.
     */
    private void initData() {
        setBaseParams();
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (IpoApplyRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmsphunds_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmsphunds_eipo_apply_title));
        }

        // Entry 0 is always "no financing" with rate "0", so every later lookup at currentMargin
        // has at least one item.
        currentMargin = 0;
        marginPopArray.add(getString(R.string.cmsphunds_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPHUNDS_MarginTypeItem(getString(R.string.cmsphunds_eipo_apply_margin_type_no_margin), "0"));

        // A financed option is added only for a new application whose loan percentage parses above
        // zero, so in edit mode the list holds just the no-financing entry. For example,
        // loanPercentage "90" adds a label built from 90.0 with rate "90".
        if (!isModify && NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) > 0) {
            marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) + getString(R.string.cmsphunds_eipo_apply_margin_type_loan_percent));
            marginTypeList.add(new CMSPHUNDS_MarginTypeItem(NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) + getString(R.string.cmsphunds_eipo_apply_margin_type_loan_percent), newStockInfo.loanPercentage));
        }

        currentNumber = 0;
    }

    /**
     * Edit mode first copies the charges into the record, then both background loads start; their
     * results arrive after this method returns, so the quantity and amount fields stay empty until
     * then.
     */
    private void setDate() {
        if (isModify) {
            setMySubscribeStockInfo();
        }

        execFunds();
        execApplyNumFinanceRate();

        // Account label followed by the login id for the current broker key in lower case.
        tvAccountNumber.setText(getString(R.string.cmsphunds_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In edit mode the label is shown without a price value.
            tvStockPrice.setText(getString(R.string.cmsphunds_eipo_apply_issue_price) + "  HKD");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmsphunds_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
        }
        tvMarginType.setText(marginPopArray.get(currentMargin));
    }

    /**
     * 查询资金信息
     */
    private void execFunds() {
        // Loads the usable funds in the background and shows purchasing power with two decimals
        // when the result code is "1"; a null result leaves the field unchanged.
        new BaseAsyncTask<Void, Void, MarginPurchaseInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginPurchaseInfo doInBackground(Void... voids) {
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginPurchaseInfo fundsInfo) {
                super.onPostExecute(fundsInfo);
                if (fundsInfo == null) {
                    return;
                }
                if (fundsInfo.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.purchase, 0.0), 2));
                }
            }
        }.execute();
    }

    /**
     * 查询股票申购信息和利率信息
     */
    private void execApplyNumFinanceRate() {
        //执行查询任务
        new BaseAsyncTask<Void, Void, EipoDetailResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResult doInBackground(Void... voids) {
                // Leading zeros are stripped before the query, so "00700" becomes "700".
                String stockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                stockCode = stockCode.replaceFirst("^0*", "");
                return mDataService.getIpoDetail(stockCode);
            }

            @Override
            protected void onPostExecute(EipoDetailResult ipoDetailInfo) {
                super.onPostExecute(ipoDetailInfo);
                if (ipoDetailInfo == null) {
                    return;
                }
                //刷新显示,更新股票详细列表
                if (ipoDetailInfo.result.equals("1") && ipoDetailInfo.eipoNewStockDetailInfoList.size() > 0) {
                    // Only the first detail entry is used. numberPopArray gets one label per
                    // NewStockSubMoney, in the same order as applyNumInfoArray, so the picker index
                    // maps to both.
                    for (NewStockSubMoney applynumInfo : ipoDetailInfo.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                        numberPopArray.add(applynumInfo.sharedApplied + getString(R.string.cmsphunds_eipo_apply_margin_type_stock_HKD)
                                + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applynumInfo.appliedAmount, 0.0), 2));

                        applyNumInfoArray.add(applynumInfo);
                    }

                    // When editing, the stored quantity and order amount are shown as they are
                    // instead of the first table row.
                    if (isModify) {
                        tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
                        tvApplyCash.setText(mySubscribeStockInfo.orderAmount);
                    } else {
                        if (applyNumInfoArray.size() > 0) {
                            tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                            tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0), 2));
                        }
                    }

                    // The first loan tier's rate becomes the starting rate; without tiers it falls
                    // back to the existing record's rate when editing, or to the stock's loan
                    // interest.
                    if (ipoDetailInfo.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                        loanInfoAmountList = ipoDetailInfo.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                        interestRate = loanInfoAmountList.get(0).loanInterest;
                    } else {
                        interestRate = isModify ? mySubscribeStockInfo.ipoIntrate : newStockInfo.loanInterest;
                    }

                    // Charge and interest must be written before setApplyAllCash, which adds up
                    // the displayed texts.
                    setApplyCharge();
                    setNeedCash();
                    setInterest();
                    setApplyAllCash();
                }
            }
        }.execute();
    }

    /**
     * Queries the financing rate with an empty second argument and takes the first entry's
     * interest_rate when the code is "1". Any non-null result still triggers the full
     * recalculation, even when the rate is not updated.
     */
    private void execGetFinancingRate() {
        new BaseAsyncTask<Void, Void, FinancingRateResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FinancingRateResult doInBackground(Void... voids) {
                String stockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                stockCode = stockCode.replaceFirst("^0*", "");
                return mDataService.getFinancingRate(stockCode, "");
            }

            @Override
            protected void onPostExecute(FinancingRateResult financingRateInfo) {
                super.onPostExecute(financingRateInfo);
                if (financingRateInfo == null) {
                    return;
                }

                if (financingRateInfo.result != null && financingRateInfo.result.equals("1") && financingRateInfo.financingRateList.size() > 0) {
                    interestRate = financingRateInfo.financingRateList.get(0).interest_rate;
                }

                setApplyCharge();
                setNeedCash();
                setInterest();
                setApplyAllCash();
            }
        }.execute();
    }

    /**
     * Looks up the stock in the shared new-stock list by exact code and copies its loan and cash
     * charges into the record, using "" for nulls; it stops at the first match. If nothing
     * matches, the record keeps its own values.
     */
    private void setMySubscribeStockInfo() {
        for (NewStockInfo newStockInfo : CMSPHUNDS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(newStockInfo.stockCode)) {
                mySubscribeStockInfo.chargeLoan = newStockInfo.loanAmount == null ? "" : newStockInfo.loanAmount;
                mySubscribeStockInfo.chargeCash = newStockInfo.cashAmount == null ? "" : newStockInfo.cashAmount;
                break;
            }
        }
    }

    /**
     * Picks a tiered rate for a loan amount. A null or non-positive amount, or an empty tier list,
     * returns the current interestRate.
     */
    private String getInterestRate(String loanAmount) {
        String rate = interestRate;

        if (loanAmount == null || loanInfoAmountList.size() <= 0) {
            return rate;
        }

        if (NumberUtil.getDouble(loanAmount, 0.0) <= 0) {
            return interestRate;
        }

        // The loop does not stop at the first match, so a later index can overwrite rate; the
        // value returned comes from the last index that set it. With a single tier of 10000, a
        // loan of 5000 takes that tier's rate through the first branch, and 20000 takes it through
        // the last-index branch.
        for (int i = 0; i < loanInfoAmountList.size(); i++) {
            if (NumberUtil.getDouble(loanAmount, 0.0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0.0)) {
                rate = i == 0 ? loanInfoAmountList.get(i).loanInterest : loanInfoAmountList.get(i - 1).loanInterest;
            } else if (i == loanInfoAmountList.size() - 1) {
                rate = loanInfoAmountList.get(i).loanInterest;
            }
        }

        return rate;
    }

    /**
     * The charge depends only on the financing option, not the quantity: a positive margin rate
     * shows the loan charge and otherwise the cash charge. In edit mode only rate "0" exists, so
     * chargeCash is used.
     */
    private void setApplyCharge() {
        if (isModify) {
            if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.chargeLoan, 0.0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.chargeCash, 0.0), 2));
            }
        } else {
            if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.loanAmount, 0.0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.cashAmount, 0.0), 2));
            }
        }
    }

    /**
     * With financing, the cash needed is the amount minus the financed part. For example, amount
     * 10000 at rate 90 gives 10000 − 10000×90/100 = 1000.00. Without financing, the amount text is
     * copied unchanged.
     */
    private void setNeedCash() {
        CMSPHUNDS_MarginTypeItem typeItem = marginTypeList.get(currentMargin);
        if (StringHelper.getDouble(typeItem.marginRate, 0.0) > 0) {
            String temp = tvApplyCash.getText().toString();
            temp = StringHelper.sub(temp, StringHelper.divide(StringHelper.multiply(temp, typeItem.marginRate), "100", 10));
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(temp, 0.0), 2));
        } else {
            tvNeededCash.setText(tvApplyCash.getText().toString());
        }
    }

    /**
     * With financing, the total is amount + charge + interest, for example 10000 + 50 + 4.93 =
     * 10054.93; without financing, interest is left out.
     */
    private void setApplyAllCash() {
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            String temp = StringHelper.add(tvApplyCash.getText().toString(), tvApplyCharge.getText().toString());
            temp = StringHelper.add(temp, tvInterest.getText().toString());
            tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(temp, 0.0), 2));
        } else {
            String temp = StringHelper.add(tvApplyCash.getText().toString(), tvApplyCharge.getText().toString());
            tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(temp, 0.0), 2));
        }
    }

    /**
     * Edit mode always shows 0.00. Otherwise, with financing, the interest is the loan amount ×
     * rate × days / 365. The rate is used as a plain factor, not divided by 100.
     */
    private void setInterest() {
        if (isModify) {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0.0), 2));
        } else {
            CMSPHUNDS_MarginTypeItem typeItem = marginTypeList.get(currentMargin);
            if (StringHelper.getDouble(typeItem.marginRate, 0.0) > 0) {
                String loanAmount = StringHelper.divide(StringHelper.multiply(tvApplyCash.getText().toString(), typeItem.marginRate), "100", 10);
                // Falls back to one day if the date difference cannot be computed, because the
                // exception is caught and only printed.
                String betweenDay = "1";
                // This overwrites the shared field, so the next getInterestRate call starts from
                // the tier picked here.
                interestRate = getInterestRate(loanAmount);
                try {
                    betweenDay = DateHelper.getBetweenDay(newStockInfo.paymentDate, newStockInfo.depositDate, "yyyy/MM/dd") + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: loan 9000, rate 0.05 and 4 days give 9000×0.05×4/365 = 4.9315…, shown
                // as 4.93.
                String interest = StringHelper.divide(StringHelper.multiply(StringHelper.multiply(loanAmount, interestRate), betweenDay), "365", 10);
                tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0.0), 2));
            } else {
                tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0.0), 2));
            }
        }
    }

    /**
     * Opens a picker over marginPopArray, preselected at currentMargin; a selection reruns all
     * four calculations because the charge depends on the option.
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                setApplyCharge();
                setNeedCash();
                setInterest();
                setApplyAllCash();
            }
        }, new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray, getString(R.string.cmsphunds_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * A new quantity changes the amount, so cash needed, interest and total are recomputed; the
     * charge is skipped since it depends only on the financing option.
     */
    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0), 2));
                setNeedCash();
                setInterest();
                setApplyAllCash();
            }
        }, new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.cmsphunds_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * Request code for the confirmation screen; onActivityResult does not check it.
     */
    private static final int EIPO_ORDER_REQUEST_CODE = 0;

    /**
     * Opens the broker-specific confirmation screen and passes the stock identity plus the values
     * as displayed, so the confirmation shows exactly the texts computed here.
     */
    private void onEnsureClick() {
        Intent intent = new Intent(this, CMSPHUNDS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));

        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }

        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());

        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.cmsphunds_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmsphunds_eipo_confirm_no_apply_by_margin));
        }
        // Sent as the rate text with "%" appended, for example "0%" without financing.
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
        intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());

        // Edits send the existing order id and an empty price; new applications send the issue
        // price instead.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }

        startActivityForResult(intent, EIPO_ORDER_REQUEST_CODE);
    }


    /**
     * 委托结束（成功或失败）后关闭页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The form closes only on the success or failure result code; any other result, such as
        // returning without ordering, keeps it open.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CMSPHUNDS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == CMSPHUNDS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }

}
