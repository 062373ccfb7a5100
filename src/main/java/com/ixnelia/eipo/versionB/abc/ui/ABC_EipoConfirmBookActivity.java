/*
 * Shows an IPO's detail terms so the user can accept them before filling in a subscription.
 * intentMe starts the screen with a NewStockRecord under STOCK_INFO. initData reads that record,
 * and getStockDetail fetches the detail on a background task. On result "1", setData fills the
 * views from the first detail record and keeps that record. Accept opens the broker-specific fill
 * screen with both records only once that detail is kept; otherwise a toast asks the user to
 * reenter. onDestroy cancels a pending fetch and closes the loading dialog.
 */
package com.ixnelia.eipo.versionB.abc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.abc.service.ABC_EipoDataService;
import com.ixnelia.eipo.versionB.abc.utils.ABC_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.ipo2.IpoDetailRecord;
import com.fennoto.eipo.ipo2.IpoDetailResponse;
import com.fennoto.eipo.ipo2.NewStockRecord;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 认购确认
 */

public class ABC_EipoConfirmBookActivity extends ABC_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "CSS_EipoConfirmBookActivity";

    /**
     * 股票名称
     */
    private TextView mTvEipoConfirmActivityStockName;

    /**
     * IPO股票代号
     */
    private TextView mTvEipoStockCode;

    /**
     * 认购入场费(港元)
     */
    private TextView mTvEipoAmountHkd;

    /**
     * 截止递表时间
     */
    private TextView mTvEipoIpoEndDate;

    /**
     * 每手股数
     */
    private TextView mTvEipoTradeUnit;

    /**
     * 公开发售分配结果日期
     */
    private TextView mTvEipoOpenResultDate;

    /**
     * 发售价(港元)
     */
    private TextView mTvEipoOnSalePrice;

    /**
     * 退款股票日期
     */
    private TextView mTvEipoRefundDate;

    /**
     * 发售股数(股)
     */
    private TextView mTvEipoOnSlaeSharesQuantity;

    /**
     * 股票上市日期
     */
    private TextView mTvEipoListingDate;

    /**
     * 线上IPO截止时间
     */
    private TextView mTvEipoOnlineIpoEndDate;

    /**
     * 线上不递交费用(港元)
     */
    private TextView mTvEipoHandlingFeeHkd;

    /**
     * 最後支付认购定金的期限
     */
    private TextView mTvEipoPaymentEndDate;

    /**
     * 确认接受
     */
    private Button mBtEipoAccept;

    /**
     * 不接受
     */
    private Button mBtEipoNotAccept;

    /**
     * 加载框
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 股票详情请求
     */
    private AsyncTask<Void, Void, IpoDetailResponse> mDetailTask;

    /**
     * 股票基础信息
     */
    private NewStockRecord newStockInfo;

    //IPO列表详细数据信息
    private IpoDetailRecord listDetailForWebResponseRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        mLoadingDialog = new LoadingDialog(this);
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.css_eipo_comfirm_book_activity_title));
        mTvEipoStockCode = (TextView) findViewById(R.id.tv_eipo_stock_code);
        mTvEipoConfirmActivityStockName = (TextView) findViewById(R.id.tv_eipo_confirm_activity_stock_name);
        mTvEipoAmountHkd = (TextView) findViewById(R.id.tv_eipo_amount_hkd);
        mTvEipoIpoEndDate = (TextView) findViewById(R.id.tv_eipo_ipo_end_date);
        mTvEipoTradeUnit = (TextView) findViewById(R.id.tv_eipo_trade_unit);
        mTvEipoOpenResultDate = (TextView) findViewById(R.id.tv_eipo_open_result_date);
        mTvEipoOnSalePrice = (TextView) findViewById(R.id.tv_eipo_onsale_price);
        mTvEipoRefundDate = (TextView) findViewById(R.id.tv_eipo_refund_date);
        mTvEipoOnSlaeSharesQuantity = (TextView) findViewById(R.id.tv_eipo_onslae_shares_quantity);
        mTvEipoListingDate = (TextView) findViewById(R.id.tv_eipo_listing_date);
        mTvEipoOnlineIpoEndDate = (TextView) findViewById(R.id.tv_eipo_online_ipo_end_date);
        mTvEipoHandlingFeeHkd = (TextView) findViewById(R.id.tv_eipo_handling_fee_hkd);
        mTvEipoPaymentEndDate = (TextView) findViewById(R.id.tv_eipo_payment_end_date);
        mBtEipoAccept = (Button) findViewById(R.id.bt_eipo_accept);
        mBtEipoNotAccept = (Button) findViewById(R.id.bt_eipo_not_accept);
    }

    private void setListener() {
        mBtEipoAccept.setOnClickListener(this);
        mBtEipoNotAccept.setOnClickListener(this);
    }

    private void initData() {
        // STOCK_INFO must be present, because its stockCode is read directly to start the fetch.
        newStockInfo = (NewStockRecord) getIntent().getSerializableExtra("STOCK_INFO");

        getStockDetail(newStockInfo.stockCode);
    }

    private void setData(IpoDetailResponse stockDetailResponse) {

        // A missing or empty list leaves every view blank and listDetailForWebResponseRecord null,
        // so Accept only shows the retry toast.
        if (stockDetailResponse.listDetailForWebResponseRecordList == null || stockDetailResponse.listDetailForWebResponseRecordList.size() == 0) {
            return;
        }
        IpoDetailRecord stockDetailRecord = stockDetailResponse.listDetailForWebResponseRecordList.get(0);
        if (stockDetailRecord != null) {
            // Keeping this record is what lets the Accept button proceed to the fill screen.
            listDetailForWebResponseRecord = stockDetailRecord;
            mTvEipoStockCode.setText(stockDetailRecord.stockCode);
            // The name comes from the passed NewStockRecord, not from the detail record.
            mTvEipoConfirmActivityStockName.setText(newStockInfo.stockName);
            mTvEipoAmountHkd.setText(stockDetailRecord.stockPrice);
            // Fixed clock times are appended to the formatted dates: the cutoff shows 12:00, the
            // online deadline 14:00, and the payment deadline reuses the cutoff date with 00:00.
            mTvEipoIpoEndDate.setText(dealDate(stockDetailRecord.cutofftime) + " 12:00");
            mTvEipoTradeUnit.setText(stockDetailRecord.lotSize);
            mTvEipoOpenResultDate.setText(dealDate(stockDetailRecord.closeDate));
            mTvEipoOnSalePrice.setText(stockDetailRecord.sellAmount);
            mTvEipoRefundDate.setText(dealDate(stockDetailRecord.refundDate));
            mTvEipoOnSlaeSharesQuantity.setText(stockDetailRecord.stockAmount);
            mTvEipoListingDate.setText(dealDate(stockDetailRecord.listindDate));
            mTvEipoOnlineIpoEndDate.setText(dealDate(stockDetailRecord.internaldeadline) + " 14:00");
            mTvEipoHandlingFeeHkd.setText(stockDetailRecord.noApplyFee);
            mTvEipoPaymentEndDate.setText(dealDate(stockDetailRecord.cutofftime) + " 00:00");
        }
    }

    //获取股票详情
    @SuppressLint("StaticFieldLeak")
    private void getStockDetail(final String stockCode) {
        mDetailTask = new AsyncTask<Void, Void, IpoDetailResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The check avoids calling show on a dialog that is already on screen.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }

            @Override
            protected IpoDetailResponse doInBackground(Void... voids) {
                return ABC_EipoDataService.getInstance().getEIPOListDetailForWeb(stockCode);
            }

            @Override
            protected void onPostExecute(IpoDetailResponse result) {
                super.onPostExecute(result);
                mLoadingDialog.dismiss();

                // A null response or empty result code returns silently, with no toast, leaving
                // the screen empty.
                if (result == null || TextUtils.isEmpty(result.result)) {
                    return;
                }
                if ("1".equals(result.result)) {
                    setData(result);
                } else {
                    // Any code other than "1" shows the server's errMsg as a toast.
                    JToast.toast(ABC_EipoConfirmBookActivity.this, result.errMsg);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //确认接受
        if (id == R.id.bt_eipo_accept) {
            if (listDetailForWebResponseRecord != null) {
                // The target screen class is picked by the factory from the current broker key.
                Intent intent = new Intent(this, ABC_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));

                intent.putExtra("STOCK_INFO", newStockInfo);
                intent.putExtra("STOCK_DETAIL_INFO", listDetailForWebResponseRecord);
                // IS_MODIFY is always false when the fill screen is opened from here.
                intent.putExtra("IS_MODIFY", false);
                startActivity(intent);
                // This screen finishes after handing off, so leaving the fill screen does not come
                // back here.
                finish();
            } else {
                JToast.toast(this, "数据未请求成功，请退出此界面后重新进入。");
            }
        //不接受
        } else if (id == R.id.bt_eipo_not_accept) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDetailTask != null) {
            // cancel(false) does not interrupt a request already running, but AsyncTask then skips
            // onPostExecute, so setData does not run after the activity is destroyed.
            mDetailTask.cancel(false);
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    //跳转到我
    public static void intentMe(Context context, NewStockRecord stockInfo) {
        // The record goes in as a Serializable extra and is read back in initData under the same
        // key.
        Intent intent = new Intent(context, ABC_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", stockInfo);
        context.startActivity(intent);
    }
}
