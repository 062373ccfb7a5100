/*
 * Shows the application details passed in as Intent extras and, on confirm, submits a new IPO
 * application on a background thread through the data service. The margin type (C, MR or MC)
 * decides which margin fields are shown and which financing parameters are sent. The outcome
 * appears in a dialog whose button sets EIPO_ORDER_RESULT_SUCCESS or EIPO_ORDER_RESULT_FAIL as the
 * activity result and finishes, which INFOC_EipoConfirmBookActivity then forwards. Under the JYB
 * broker config, a successful application may also be appended to a per-user history list stored
 * as JSON in preferences.
 */
package com.ixnelia.eipo.versionB.infoc.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_EipoDataService;
import com.fennoto.ipo.allot.BaseResponse;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新股申购确认
 */
public class INFOC_EipoConfirmActivity extends INFOC_EipoBaseActivity
        implements View.OnClickListener {

    public final static String TAG = "INFOC_EipoConfirmActivity";
    /**
     * INFOC_EipoConfirmBookActivity.onActivityResult compares against these two values; a result
     * of 0, as when the screen is left with back, matches neither.
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    private INFOC_EipoDataService mDataService;

    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockApplyNum;
    private TextView tvStockApplyAllCash;
    private TextView tvNeededCash;
    private TextView tvMarginRate;
    private TextView tvMarginCash;
    private TextView btConfirm;
    /**
     * The IS_MODIFY extra sends confirm to execSubmitEdit instead of execSubmitApply.
     */
    private boolean isModify;   //是否是修改申请

    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyAllCash;
    private String neededCash;
    private String marginRate;
    private String marginCash;
    private String marginType;
    private String marketCode;
    private String seqNo;
    private String orderId;
    /**
     * The empty default survives only when the intent has no extras; otherwise it is replaced by
     * the extra, which is null if the key is absent.
     */
    private String stockPrice = "";  //只在 isJYB() 时使用到，记录申请的新股价格

    private RelativeLayout rlSaveArea;   //只在 isJYB() 时显示
    private ToggleButton tbSaveNotice;  //只在 isJYB() 时使用的保存申请设置


    public INFOC_EipoConfirmActivity() {
        // Runs before onCreate, so the service is ready by the time onClick can fire.
        mDataService = INFOC_EipoDataService.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infoc_eipo_activty_confirm_layout);

        initView();
        setListener();
        initData();

        Logger2.debug(TAG , "  onCreate ....");
    }

    private void initView() {
        // Must come first: it assigns tvTitle, which the next lines use.
        setStatusBarDrawable();
        // setListener later replaces the base class's back listener with this activity's onClick,
        // which also finishes.
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.infoc_eipo_confirm_activity_title));

        tvStockCode = (TextView) findViewById(R.id.tv_eipo_confirm_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_confirm_stock_name);
        tvStockApplyNum = (TextView) findViewById(R.id.tv_eipo_confirm_apply_num);
        tvStockApplyAllCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_all_cash);
        tvNeededCash = (TextView) findViewById(R.id.tv_eipo_confirm_apply_needed_cash);

        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_confirm_margin_rate);
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_confirm_margin_cash);

        btConfirm = (TextView) findViewById(R.id.eipo_confirm_tv_yes);

        //保存申请的设置，只在 isJYB() 时显示
        rlSaveArea = (RelativeLayout) findViewById(R.id.rl_save_apply_info);
        tbSaveNotice = (ToggleButton) findViewById(R.id.eipo_tb_notice_save);
        // saveToAccountBook runs only under JYB, so the hidden toggle is never read otherwise.
        if (!BrokerConfig.isJYB()) {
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
        // With no extras, every field stays null. marginType is compared without a null check
        // below, so MARGIN_TYPE must be supplied.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyAllCash = intent.getStringExtra("APPLY_ALL_CASH");
            neededCash = intent.getStringExtra("NEEDED_CASH");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            marginCash = intent.getStringExtra("MARGIN_CASH");
            marginType = intent.getStringExtra("MARGIN_TYPE");  //保证金类型
            marketCode = intent.getStringExtra("MARKET_CODE");
            seqNo = intent.getStringExtra("SEQ_NO");
            orderId = intent.getStringExtra("ORDER_ID");    //修改新股申请的id
            stockPrice = intent.getStringExtra("STOCK_PRICE");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }

        //初始化数据
        tvStockCode.setText(stockCode);
        tvStockName.setText(stockName);
        tvStockApplyNum.setText(stockApplyNum);
        tvStockApplyAllCash.setText(stockApplyAllCash);
        tvNeededCash.setText(neededCash);

        // C (cash) shows no margin values. MR shows only the rate, kept to two decimals and
        // followed by %. MC shows only the amount. Any other type leaves both fields as the layout
        // set them.
        if (marginType.equals("C")) {
            tvMarginRate.setText("");
            tvMarginCash.setText("");
        } else if(marginType.equals("MR")) {    //保证金比例
            tvMarginRate.setText(StringHelper.keepDecimal(marginRate, 2) + "%");
            tvMarginCash.setText("");
        } else if (marginType.equals("MC")) {   //保证金金额
            tvMarginRate.setText("");
            //保证金金额最多保留两位小数，不需要分组
            tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash, 0.0), 2));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the apply path disables the button, so repeated taps cannot submit twice while the
        // task runs; onPostExecute enables it again.
        if (id == R.id.eipo_confirm_tv_yes) {
            if (isModify) { //如果是修改申请
                execSubmitEdit();
            } else {
                btConfirm.setEnabled(false);
                execSubmitApply();
            }
        } else if (id == R.id.ib_back) {
            finish();
        }
    }

    private void execSubmitApply() {
        AsyncTask<Void, Void, BaseResponse> task = new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected BaseResponse doInBackground(Void... params) {

                // Every value is the string received from the extras; appQty carries the applied
                // quantity unchanged.
                Map<String, String> params_content = new HashMap<>();
                params_content.put("marketCode", marketCode);
                params_content.put("stockCode", stockCode);
                params_content.put("seqNo", seqNo);
                params_content.put("appQty", stockApplyNum);

                // C sends finIndex false with zero ratio and amount. MR sends finIndex true with
                // marginRate and amount 0.0. MC sends finIndex true with ratio 0 and marginCash.
                // An unknown type sends no fin keys at all.
                if(marginType.equals("C")){
                    params_content.put("finIndex", "false");
                    params_content.put("finRatio", "0");
                    params_content.put("finAmt", "0.0");
                }else if(marginType.equals("MR")){
                    params_content.put("finIndex", "true");
                    params_content.put("finRatio", marginRate);
                    params_content.put("finAmt", "0.0");
                }else if(marginType.equals("MC")){
                    params_content.put("finIndex", "true");
                    params_content.put("finRatio", "0");
                    params_content.put("finAmt", marginCash);
                }

                // Runs on the worker thread; the returned response goes to onPostExecute on the UI
                // thread.
                return mDataService.addNewIpo(params_content);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Re-enabled before the null check, so a null response still frees the button; in
                // that case no dialog is shown and the screen stays open.
                btConfirm.setEnabled(true);

                if (result == null) {
                    return;
                }

                // "1" marks success. result.result is dereferenced directly, so a non-null
                // response must carry it.
                if (result.result.equals("1")) {
                    if (BrokerConfig.isJYB()) {
                        // Saved before the dialog, so the record is written even if the user never
                        // taps OK.
                        saveToAccountBook();
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context,context.getString(R.string.infoc_eipo_confirm_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // The result is set before finish so that the calling book screen
                            // receives it.
                            setResult(EIPO_ORDER_RESULT_SUCCESS);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();

                } else {
                    String errMsg = null;
                    // A non-empty server message is preferred; null or "" falls back to the
                    // generic failure string.
                    if (result.errMsg != null && !result.errMsg.equals("")) {
                        errMsg = result.errMsg;
                    } else {
                        errMsg = context.getString(R.string.infoc_eipo_confirm_result_fail);
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context,errMsg, "");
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
        };
        // The thread-pool executor runs this task in parallel with other AsyncTasks instead of
        // queuing it on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void execSubmitEdit() {

    }

    //只在 isJYB() 时使用，把申请信息保存到本地
    private void saveToAccountBook() {
        // The toggle is read when the success arrives, not when confirm was tapped.
        boolean isSave = tbSaveNotice.isChecked();

        if (isSave) {
            EipoHistoryRecord record = new EipoHistoryRecord();
            record.setStockName(stockName);
            record.setStockCode(stockCode);
            record.setStockPrice(stockPrice);
            record.setApplyQty(stockApplyNum);
            // Produces the current local date, for example 2024-03-05 style year-month-day text.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            String date = sd.format(new Date(System.currentTimeMillis()));
            record.setDate(date);

            // Key is "eipo_history" followed by the user id, so each account has its own list; the
            // default is "".
            String data_account = JPreferences.getInstance(this)
                    .getString("eipo_history" + AccountUtils.getUserId(this), "");
            Gson gson = new Gson();
            // Gson returns null for the empty default string, which the next check turns into a
            // new list.
            ArrayList<EipoHistoryRecord> list = gson.fromJson(data_account,
                    new TypeToken<List<EipoHistoryRecord>>() {
                    }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }

            // Appended with no de-duplication or size limit, so repeat applications add repeat
            // records.
            list.add(record);

            //将申请记录更新到本地
            data_account = gson.toJson(list);
            JPreferences.getInstance(this)
                    .setString("eipo_history" + AccountUtils.getUserId(this),
                            data_account);
        }
    }



    private void showSucceedDialog() {
    }
}
