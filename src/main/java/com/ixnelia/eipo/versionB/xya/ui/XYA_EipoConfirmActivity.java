/*
 * Shows a read-only summary of an IPO subscription that arrives through Intent extras, and on
 * confirm submits it either as a new application or as a change to an existing order. onCreate
 * binds the views, wires the clicks, then fills the fields from the extras. The confirm click
 * disables the button and runs execSubmitApply, whose background task builds the request from the
 * displayed text and the margin fields and calls XYA_EipoDataService. The outcome is shown in a
 * dialog whose OK button sets the activity result and finishes the screen. When
 * BrokerConfig.isJYB() is true, a successful submission can also be appended to a per-user history
 * list kept in JPreferences.
 */
package com.ixnelia.eipo.versionB.xya.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.model.EipoHistoryRecord;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.xya.service.XYA_EipoDataService;
import com.fennoto.trade.bean.eipo.ResultBase;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XYA_EipoConfirmActivity extends CMSPHUNDS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "XYA_EipoConfirmActivity";

    /**
     * Result codes handed to setResult when the outcome dialog is dismissed: 1 after a successful
     * submission, -1 after a failure.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    private TextView tvLoginId, tvStockCode, tvStockName, tvStockApplyNum, tvStockApplyCash, tvIsMargin, tvMarginRate,
                     tvNeededCash, tvApplyCharge, tvApplyallCash, tvStockInterest;
    private TextView btConfirm;
    private ToggleButton tbSaveNotice;
    private RelativeLayout rlSaveArea;

    /**
     * Values copied from the Intent extras; they stay strings and are either shown as-is or passed
     * to StringHelper arithmetic at submit time.
     */
    private String stockCode, stockName, stockApplyNum, stockApplyCash, isMargin, marginRate, marginCash, neededCash, applyCharge, applyallCash,stockInterest;
    private String marginType, stockPrice;
    private String orderID;
    /**
     * Decides at submit time between ipoUpdate, which sends orderID, and ipoAdd; it stays false
     * unless the caller sets IS_MODIFY.
     */
    private boolean isModify = false;
    private XYA_EipoDataService mDataService = XYA_EipoDataService.getInstance();
    /**
     * A Handler built with no arguments binds to the looper of the thread creating the activity,
     * so the posted toast runs on that thread.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.cmsphunds_eipo_activty_confirm_layout );
        // The order matters: views must be found before setListener attaches handlers and before
        // initData writes text into them.
        initView();
        setListener();
        initData();
        Logger2.log( TAG, "  onCreate ...." );

    }

    private void initView() {
        setStatusBarDrawable();
        // mIBack must be assigned here because setListener attaches the click handler to it.
        mIBack = ( ImageButton ) findViewById( R.id.ib_back );
        tvTitle.setText( getResources().getString( R.string.cmsphunds_eipo_confirm_activity_title ) );

        tvLoginId = ( TextView ) findViewById( R.id.tv_eipo_confirm_login_id );
        tvStockCode = ( TextView ) findViewById( R.id.tv_eipo_confirm_stock_code );
        tvStockName = ( TextView ) findViewById( R.id.tv_eipo_confirm_stock_name );
        tvStockApplyNum = ( TextView ) findViewById( R.id.tv_eipo_confirm_apply_num );
        tvStockApplyCash = ( TextView ) findViewById( R.id.tv_eipo_confirm_apply_cash );
        tvIsMargin = ( TextView ) findViewById( R.id.tv_eipo_confirm_is_margin );
        tvMarginRate = ( TextView ) findViewById( R.id.tv_eipo_confirm_margin_rate );
        tvNeededCash = ( TextView ) findViewById( R.id.tv_eipo_confirm_needed_cash );
        tvApplyCharge = ( TextView ) findViewById( R.id.tv_eipo_confirm_apply_charge );
        tvApplyallCash = ( TextView ) findViewById( R.id.tv_eipo_confirm_apply_all_cash );
        tvStockInterest = ( TextView ) findViewById(R.id.tv_eipo_confirm_interest);

        btConfirm = ( TextView ) findViewById( R.id.eipo_confirm_tv_yes );
        rlSaveArea = ( RelativeLayout ) findViewById( R.id.rl_save_apply_info );
        tbSaveNotice = ( ToggleButton ) findViewById( R.id.eipo_tb_notice_save );
        // The save-to-history toggle is only shown when BrokerConfig.isJYB() is true, which is
        // also the only case in which a success calls saveToAccountBook.
        if ( !BrokerConfig.isJYB() ) {
            rlSaveArea.setVisibility( View.GONE );
        }

    }

    private void setListener() {
        mIBack.setOnClickListener( this );
        btConfirm.setOnClickListener( this );
    }

    private void initData() {
        // Runs the base-class setup before any extras are read.
        setBaseParams();

        Intent intent = getIntent();


        // With no extras every field stays null, so the three money views show the 0.0 fallback
        // passed to NumberUtil.getDouble and the other views show empty text.
        if ( getIntent().getExtras() != null ) {
            stockCode = intent.getStringExtra( "STOCK_CODE" );
            stockName = intent.getStringExtra( "STOCK_NAME" );
            stockApplyNum = intent.getStringExtra( "APPLY_NUM" );
            stockApplyCash = intent.getStringExtra( "APPLY_CASH" );
            isMargin = intent.getStringExtra( "IS_MARGIN" );
            marginRate = intent.getStringExtra( "MARGIN_RATE" );
            marginCash = intent.getStringExtra( "MARGIN_CASH" );
            neededCash = intent.getStringExtra( "NEEDED_CASH" );
            applyCharge = intent.getStringExtra( "APPLY_CHARGE" );
            applyallCash = intent.getStringExtra( "APPLY_ALL_CASH" );
            stockInterest = intent.getStringExtra( "INTEREST" );
            marginType = intent.getStringExtra( "MARGIN_TYPE" );
            stockPrice = intent.getStringExtra( "STOCK_PRICE" );

            orderID = intent.getStringExtra( "ORDER_ID" );
            // Defaults to false, so an absent flag means a new application.
            isModify = intent.getBooleanExtra( "IS_MODIFY", false );
        }

        // The login id is looked up under the lower-cased current broker key.
        tvLoginId.setText( BrokerRouteUtils.getLoginId( this, EipoConfig.currentBrokerKey.toLowerCase() ) );
        tvStockCode.setText( stockCode );
        tvStockName.setText( stockName );
        tvStockApplyNum.setText( stockApplyNum );
        // The money amounts are formatted to two decimals. doInBackground later reads
        // tvStockApplyCash back and strips its commas, so this formatting feeds the submitted
        // cash.
        tvStockApplyCash.setText( StringHelper.decimalFormat( NumberUtil.getDouble( stockApplyCash, 0.0 ), 2 ) );
        tvIsMargin.setText( isMargin );
        tvMarginRate.setText( marginRate );
        tvNeededCash.setText( StringHelper.decimalFormat( NumberUtil.getDouble( neededCash, 0.0 ), 2 ) );
        tvApplyCharge.setText( applyCharge );
        tvApplyallCash.setText( StringHelper.decimalFormat( NumberUtil.getDouble( applyallCash, 0.0 ), 2 ) );
        tvStockInterest.setText(stockInterest);
    }

    @Override
    public void onClick( View v ) {
        int id = v.getId();
        if ( id == R.id.eipo_confirm_tv_yes ) {
            // Disabling first stops a second tap from sending a duplicate order while the request
            // is pending; the offline return and onPostExecute both enable it again.
            btConfirm.setEnabled(false);
            execSubmitApply();
        } else if ( id == R.id.ib_back ) {
            this.finish();
        }
    }

    private void execSubmitApply() {
        // When the service reports no connection, a toast is posted and the button is re-enabled
        // without starting the task.
        if ( !mDataService.isConnect() ) {
            mHandler.post( new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( XYA_EipoConfirmActivity.this, getString( R.string.xya_eipo_network_error ), Toast.LENGTH_SHORT ).show();
                }
            } );
            btConfirm.setEnabled(true);

            return;
        }
        // Started with executeOnExecutor on BaseAsyncTask.THREAD_POOL_EXECUTOR; doInBackground
        // builds and sends the request and onPostExecute shows the outcome.
        new BaseAsyncTask<Void, Void, ResultBase>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Builds the request from the on-screen text. Leading zeros are stripped from the
            // code, so "00700" becomes "700"; commas are stripped from the apply cash and "%" from
            // the margin rate.
            @Override
            protected ResultBase doInBackground( Void... params ) {
                // 申请股票代码
                String orderStockCode = tvStockCode.getText().toString().replaceFirst( "^0*", "" );
                // 申请股数
                String orderStockNum = tvStockApplyNum.getText().toString();
                // 利息和手续费总和
                String orderStockFee = StringHelper.add( applyCharge, stockInterest );
                // 申请资金总额
                String orderStockCash = tvStockApplyCash.getText().toString().replace( ",", "" );
                // 孖展率
                String strLoanRatio = tvMarginRate.getText().toString().replace( "%", "" );
                // 孖展资金
                String strLoanAmount = StringHelper.multiply( orderStockCash, StringHelper.divide( strLoanRatio, "100", 10 ) );
                // For the margin types "MC" and "MR", the derived loan is replaced by the
                // MARGIN_CASH extra and the ratio by MARGIN_RATE without "%". Otherwise the loan
                // comes from the displayed values: "10,000.00" and "90%" give 10000.00 × (90 /
                // 100) = 9000.
                if ( marginType.equals( "MC" ) ||
                        marginType.equals( "MR" ) ) {
                    strLoanAmount = marginCash;
                    strLoanRatio = marginRate.replace( "%", "" );
                }
                // 孖展类型
                String marginCode = "0";
                // marginCode is "1" for "MC", "2" for "MR" and "0" for any other type.
                if ( marginType.equals( "MC" ) ) {
                    marginCode = "1";
                } else if ( marginType.equals( "MR" ) ) {
                    marginCode = "2";
                }
                //是否使用保证金认购
                String is_use_margin = "0";
                // is_use_margin is "1" only for "MC", and only the new-order call sends it.
                if ( marginType.equals( "MC" ) ) {
                    is_use_margin = "1";
                }

                ResultBase applyResult = new ResultBase();

                // A modification sends orderID but neither the apply cash nor is_use_margin; a new
                // application sends both and no order id.
                if ( isModify ) {
                    // 执行修改
                    applyResult = mDataService.ipoUpdate( orderStockCode, orderID, orderStockNum, orderStockFee, strLoanRatio, strLoanAmount, marginCode );
                } else {
                    // 执行新增
                    applyResult = mDataService.ipoAdd( orderStockCode, orderStockNum, orderStockFee, strLoanRatio, strLoanAmount, marginCode, orderStockCash, is_use_margin );

                }

                return applyResult;
            }

            @Override
            protected void onPostExecute( ResultBase applyResult ) {
                super.onPostExecute( applyResult );
                // The button is re-enabled before any check, so a null result returns with no
                // dialog and leaves the screen open for another attempt.
                btConfirm.setEnabled(true);

                if ( applyResult == null ) {
                    return;
                }

                // Only a result of "1" counts as success; any other value takes the failure
                // branch.
                if ( applyResult.result.equals( "1" ) ) {

                    // History is saved before the dialog appears; saveToAccountBook itself also
                    // requires the toggle to be checked.
                    if ( BrokerConfig.isJYB() ) {
                        saveToAccountBook();
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog( context, context.getString( R.string.cmsphunds_eipo_confirm_result_success ), "" );
                    dialog.setOnClickOkListener( new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // OK records EIPO_ORDER_RESULT_SUCCESS for the caller, then closes the
                            // dialog and this screen.
                            setResult( EIPO_ORDER_RESULT_SUCCESS );
                            dialog.dismiss();
                            XYA_EipoConfirmActivity.this.finish();
                        }
                    } );
                    dialog.setTitleVisiable( false );
                    dialog.show();


                } else {
                    String msg;
                    // A non-empty server message is shown as it is; a null or empty message falls
                    // back to the generic failure text.
                    if ( applyResult.errMsg != null && !applyResult.errMsg.equals( "" ) ) {
                        msg = applyResult.errMsg;
                    } else {
                        msg = context.getString( R.string.cmsphunds_eipo_confirm_result_fail );
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog( context, msg, "" );
                    dialog.setOnClickOkListener( new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            // A failure also finishes the screen, returning EIPO_ORDER_RESULT_FAIL
                            // to the caller.
                            setResult( EIPO_ORDER_RESULT_FAIL );
                            dialog.dismiss();
                            XYA_EipoConfirmActivity.this.finish();
                        }
                    } );
                    dialog.setTitleVisiable( false );
                    dialog.show();
                }
            }
        }.executeOnExecutor( BaseAsyncTask.THREAD_POOL_EXECUTOR );

    }

    private void showSucceedDialog() {

    }

    private void saveToAccountBook() {
        // Does nothing unless the save toggle is checked.
        if ( tbSaveNotice.isChecked() ) {
            EipoHistoryRecord saveApplyStockBean = new EipoHistoryRecord();

            saveApplyStockBean.setStockName( stockName );
            saveApplyStockBean.setStockCode( stockCode );
            saveApplyStockBean.setStockPrice( stockPrice );
            saveApplyStockBean.setApplyNum( stockApplyNum );
            // The date is the current local day as yyyy-MM-dd; price and apply count are the raw
            // extras.
            saveApplyStockBean.setDate( new SimpleDateFormat( "yyyy-MM-dd" ).format( new Date( System.currentTimeMillis() ) ) );

            // History is one JSON array per user, stored under "eipo_history" followed by the user
            // id.
            String getOldList = JPreferences.getInstance( this ).getString( "eipo_history" + AccountUtils.getUserId( this ), "" );
            Gson gson = new Gson();
            List<EipoHistoryRecord> oldList = gson.fromJson( getOldList, new TypeToken<List<EipoHistoryRecord>>() {
            }.getType() );
            // Gson returns null for an empty stored string, so the first save starts a new list.
            if ( oldList == null ) {
                oldList = new ArrayList<EipoHistoryRecord>();
            }
            // The record is appended without checking for an existing entry, so each successful
            // submission adds its own record.
            oldList.add( saveApplyStockBean );
            String newValues = gson.toJson( oldList );
            JPreferences.getInstance( this ).setString( "eipo_history" + AccountUtils.getUserId( this ), newValues );
        }
    }

}
