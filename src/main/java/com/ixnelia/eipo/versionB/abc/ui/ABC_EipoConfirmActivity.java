/*
 * Submits one cash IPO subscription as soon as the screen opens, then shows the outcome. onCreate
 * binds the views and reads the order from intent extras, then starts execSubmitApply. Its
 * background call stores the response in insertForwebResponse, and its UI step fills in the
 * application number and status and sets insertResult. Tapping the confirm text passes
 * insertResult to setResult, posts UpdateMySubscribeEvent and calls afterComfirm. afterComfirm
 * reads the same stored response, may append a local history record, and shows a closing dialog.
 * Each closing dialog's OK handler sets EIPO_ORDER_RESULT_SUCCESS or EIPO_ORDER_RESULT_FAIL and
 * finishes the screen.
 */
package com.ixnelia.eipo.versionB.abc.ui;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.abc.service.ABC_EipoDataService;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.ipo2.EipoSubmitResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 确认页面
 */
public class ABC_EipoConfirmActivity extends ABC_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CSS_EipoConfirmActivity";
    /**
     * 认购结果回调状态(成功)
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    /**
     * 认购结果回调状态(失败)
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    private TextView btConfirm;
    /**
     * Order values arrive as display strings from intent extras; stockApplyNum and stockApplyCash
     * may carry thousands separators, which execSubmitApply strips before sending.
     */
    private String stockCode, stockName, stockApplyNum, stockApplyCash, applyDistributionDate, stockPrice;
    private String stockApplyCharge, stockApplyAllCash;//申请缴付、认购金额
    private TextView tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCash, tvLoginId;
    private TextView mTvEipoApplyDate, mTvEipoApplyNo, mTvEipoApplyResult, mTvEipoApplyRefuseReason, mTvEipoApplyDistributionDate;
    private TextView mTvEipoConfirmCharge, mTvEipoSubscriptionSharePayable;
    private RelativeLayout rlSaveArea;
    private ToggleButton tbSaveNotice;//保存申购账单开关

    /**
     * 加载框
     */
    private LoadingDialog mLoadingDialog;

    private boolean isModify = false;//是否从修改页面调进来
    /**
     * Starts as failure and becomes success only when the submit response has result "1"; onClick
     * passes it to setResult before afterComfirm may override it.
     */
    private int insertResult = EIPO_ORDER_RESULT_FAIL;//申购结果回调状态

    //执行请求数据
    private ABC_EipoDataService mDataService = ABC_EipoDataService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_eipo_activty_confirm_layout);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
        // Submission starts during onCreate, so initView and initData must already have bound the
        // views and read the extras, which the task uses.
        execSubmitApply();
    }

    private void initView() {
        mLoadingDialog = new LoadingDialog(this);
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.hunds_eipo_confirm_activity_title));
        tvLoginId = (TextView) findViewById(R.id.tv_eipo_confirm_login_id);
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_cash);
        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);

        mTvEipoApplyDate = (TextView) findViewById(R.id.tv_eipo_apply_date);
        mTvEipoApplyNo = (TextView) findViewById(R.id.tv_eipo_apply_no);
        mTvEipoApplyResult = (TextView) findViewById(R.id.tv_eipo_apply_result);
        mTvEipoApplyRefuseReason = (TextView) findViewById(R.id.tv_eipo_apply_refuse_reason);
        mTvEipoApplyDistributionDate = (TextView) findViewById(R.id.tv_eipo_apply_distribution_date);

        mTvEipoConfirmCharge = findViewById(R.id.tv_eipo_confirm_charge);
        mTvEipoSubscriptionSharePayable = findViewById(R.id.tv_eipo_subscription_share_payable);

        //仅JYB显示是否保存申购记录
        if (!BrokerConfig.isJYB()) {
            // Outside JYB the save toggle is hidden, and afterComfirm never calls
            // saveToAccountBook.
            rlSaveArea.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }


    private void initData() {
        setBaseParams();
        Intent intent = getIntent();
        // Without extras every order field stays null; the views then show empty text, but the
        // submit calls replace on stockApplyNum and stockApplyCash, so both extras are required.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");
            applyDistributionDate = intent.getStringExtra("APPLY_DISTRIBUTION_DATE");
            stockApplyCharge = intent.getStringExtra("APPLY_CHARGE");//申请缴付
            stockApplyAllCash = intent.getStringExtra("APPLY_ALL_CASH");//认购金额
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }
        tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyCash.setText(stockApplyCash);
        mTvEipoApplyDistributionDate.setText(dealDate(applyDistributionDate));
        mTvEipoConfirmCharge.setText(stockApplyCharge);
        mTvEipoSubscriptionSharePayable.setText(stockApplyAllCash);

        //申购日期为今日
        Calendar calendar = Calendar.getInstance();
        // The apply date is the device's current date in yyyy/MM/dd form; it is not taken from the
        // server response.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String applyDate = dateFormat.format(calendar.getTime());
        mTvEipoApplyDate.setText(applyDate);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_tv_yes) {
            // The result set here is provisional. If afterComfirm shows a dialog, the dialog's OK
            // handler sets the final code before finishing. If there is no response, only a toast
            // appears, this code remains and the screen stays open.
            setResult(insertResult);
            //通知刷新我的认购
            EventBus.getDefault().post(new UpdateMySubscribeEvent());
            afterComfirm();
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    /**
     * 调用记录保存 弹框通知
     */
    public void afterComfirm() {
        // Reads the response saved by the background submit; if the submit has not returned yet or
        // returned without a result, only a toast is shown.
        if (insertForwebResponse != null && insertForwebResponse.result != null) { // 请求结果
            if (insertForwebResponse.result.equals("1")) { // 成功
                // The local history record is written only when the request succeeded and only for
                // JYB, before the dialog is chosen.
                if (BrokerConfig.isJYB()) {
                    saveToAccountBook();
                }
                // state picks the message. SUC gives the success dialog; any other value gives the
                // failure dialog with errMsg, or the default failure text when errMsg is null or
                // empty.
                if (insertForwebResponse.state.equals("SUC")) {//申请结果 成功
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else { // 失败
                    String str = insertForwebResponse.errMsg != null && !insertForwebResponse.errMsg.equals("") ? insertForwebResponse.errMsg : context.getString(R.string.ayers_eipo_confirm_result_fail);
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, str, "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            setResult(EIPO_ORDER_RESULT_FAIL);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }
            } else { // 失败
                // Request-level failure gets the same dialog and FAIL result as a rejected state,
                // again preferring a non-empty errMsg.
                String str = insertForwebResponse.errMsg != null && !insertForwebResponse.errMsg.equals("") ? insertForwebResponse.errMsg : context.getString(R.string.ayers_eipo_confirm_result_fail);
                final EipoAlertDialog dialog = new EipoAlertDialog(context, str, "");
                dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                    @Override
                    public void comfirm() {
                        setResult(EIPO_ORDER_RESULT_FAIL);
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setTitleVisiable(false);
                dialog.show();
            }
        } else {
            Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Written on the background thread in doInBackground and read on the main thread by
     * afterComfirm; it stays null until the submit returns.
     */
    private EipoSubmitResponse insertForwebResponse;

    //提交申购
    @SuppressLint("StaticFieldLeak")
    private void execSubmitApply() {
        // Runs on the parallel thread pool rather than AsyncTask's default serial executor, so it
        // does not queue behind other tasks.
        new AsyncTask<Void, Void, EipoSubmitResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingDialog.show();
            }

            @Override
            protected EipoSubmitResponse doInBackground(Void... voids) {
                // Commas are stripped so the service gets plain digits, e.g. "1,000" becomes
                // "1000"; the first argument fixes the payment type as CASH.
                insertForwebResponse = ABC_EipoDataService.getInstance().getEIPOInsertForweb("CASH", stockCode, stockApplyNum.replace(",", ""), stockApplyCash.replace(",", ""));
                return insertForwebResponse;
            }

            @Override
            protected void onPostExecute(EipoSubmitResponse result) {
                super.onPostExecute(result);
                mLoadingDialog.dismiss();

                // A null response or null result code leaves insertResult at FAIL and does nothing
                // here beyond closing the loading dialog.
                if (result != null && result.result != null) { // 请求结果
                    if (result.result.equals("1")) { // 成功
                        insertResult = EIPO_ORDER_RESULT_SUCCESS; //确认申请成功
                        // 显示结果
                        mTvEipoApplyNo.setText(result.eipoNo);
                        // An accepted request can still be rejected. A state other than SUC labels
                        // the application refused and opens a dialog that finishes with FAIL,
                        // showing failReason or the default failure text.
                        if (result.state.equals("SUC")) {
                            mTvEipoApplyResult.setText(getString(R.string.css_eipo_mysub_detail_activity_apply_status_accept));
                        } else { // 失败
                            mTvEipoApplyResult.setText(getString(R.string.css_eipo_mysub_detail_activity_apply_status_refuse));

                            String str = result.failReason != null && !result.failReason.equals("") ? result.failReason : context.getString(R.string.ayers_eipo_confirm_result_fail);
                            final EipoAlertDialog dialog = new EipoAlertDialog(context, str, "");
                            dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                                @Override
                                public void comfirm() {
                                    setResult(EIPO_ORDER_RESULT_FAIL);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.setTitleVisiable(false);
                            dialog.show();
                        }
                        // failReason is shown in both branches, so an accepted application
                        // displays whatever the server sent, possibly nothing.
                        mTvEipoApplyRefuseReason.setText(result.failReason);
                    } else { // 失败
                        insertResult = EIPO_ORDER_RESULT_FAIL; //确认申请失败
                        // In this branch the server's errMsg is not shown; only the default
                        // failure text is used.
                        String str = context.getString(R.string.ayers_eipo_confirm_result_fail);
                        final EipoAlertDialog dialog = new EipoAlertDialog(context, str, "");
                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                            @Override
                            public void comfirm() {
                                setResult(EIPO_ORDER_RESULT_FAIL);
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.setTitleVisiable(false);
                        dialog.show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //保存确认记录
    private void saveToAccountBook() {
        // Nothing is saved unless the user has switched the toggle on.
        if (tbSaveNotice.isChecked()) {
            EipoHistoryRecord eipoHistoryRecord = new EipoHistoryRecord();
            eipoHistoryRecord.setStockName(stockName);
            eipoHistoryRecord.setStockCode(stockCode);
            eipoHistoryRecord.setStockPrice(stockPrice);
            eipoHistoryRecord.setApplyNum(stockApplyNum);

            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // The stored date uses yyyy-MM-dd, unlike the yyyy/MM/dd shown on screen.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String str = formatter.format(curDate);
            eipoHistoryRecord.setDate(str);

            // History is one JSON array per user, kept under eipo_history plus the user id; each
            // save reads, appends to and rewrites the whole array.
            String eipoHistory = JPreferences.getInstance(ABC_EipoConfirmActivity.this).getString("eipo_history" + (AccountUtils.getUserId(ABC_EipoConfirmActivity.this)), "");
            Gson gson = new Gson();
            java.lang.reflect.Type gsonType = new TypeToken<List<EipoHistoryRecord>>() {
            }.getType();
            List<EipoHistoryRecord> eipoHistoryRecords = gson.fromJson(eipoHistory, gsonType);
            // A missing key yields the empty default, which Gson parses to null, so the first save
            // starts a new list.
            if (eipoHistoryRecords == null) {
                eipoHistoryRecords = new ArrayList<>();
            }
            eipoHistoryRecords.add(eipoHistoryRecord);
            String eipoHistoryNew = gson.toJson(eipoHistoryRecords);
            JPreferences.getInstance(ABC_EipoConfirmActivity.this).setString("eipo_history" + (AccountUtils.getUserId(
                    ABC_EipoConfirmActivity.this)), eipoHistoryNew);
        }
    }

    private void showSucceedDialog() {
    }

}
