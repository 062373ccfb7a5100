/*
 * Collects a client number, reset code and ID card number, checks them, and sends a password reset
 * request off the main thread. onCreate finds the views, wires the clicks and prefills the client
 * number. The confirm button leads to resetPassword, which checks the input and the network and
 * then runs an AsyncTask; its result shows a toast and, on success, closes the screen. The loading
 * dialog made in initState is shown before the request and dismissed on every result branch.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.TradeBaseActivity;
import com.ixnelia.gmm.comm.util.NetworkUtils;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;

/**
 * 重置密码
 *
 */
public class GMM_ResetPwdActivity extends TradeBaseActivity implements View.OnClickListener {
    private ImageButton backButton; // 左上角 返回
    private EditText clientNumberEdit; // 客户号
    private EditText resetNumberEdit; // 重置码
    private EditText idCardNumberEdit; // 身份证号码
    private Button cancelButton, confirmButton; // 取消重置、重置密码
    private LoadingDialog2 loadingDialog;
    /**
     * Replaced by a fresh LoginSession.waitForReply() at the start of each resetPassword call; the
     * background task reads this field when it runs.
     */
    private LoginSession service = LoginSession.waitForReply();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gmm_reset_pwd_activity);
        initData();
        setClickListeners();
        // Runs after initData because it writes into the client number field found there. The
        // field starts prefilled with AppGlobals.accountId.
        initState();
        applyBarBackgrounds();
    }

    private void initData() {
        clientNumberEdit = (EditText) findViewById(R.id.et_client_number);
        resetNumberEdit = (EditText) findViewById(R.id.et_reset_number);
        idCardNumberEdit = (EditText) findViewById(R.id.et_id_card_num);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        cancelButton = (Button) findViewById(R.id.bt_cancle);
        backButton = (ImageButton) findViewById(R.id.ib_back);
    }

    private void setClickListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initState() {
        clientNumberEdit.setText(AppGlobals.accountId);
        loadingDialog = new LoadingDialog2(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntent().getExtras();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow and cancel behave the same: the screen closes without sending anything.
        if (id == R.id.ib_back || id == R.id.bt_cancle) {
            finishWithAnimation();
        } else if (id == R.id.bt_confirm) {
            resetPassword();
        }
    }

    private void resetPassword() {
        service = LoginSession.waitForReply();

        // The client number is upper-cased before checking and sending, so "ab12" is sent as
        // "AB12"; the other two fields are sent exactly as typed.
        final String clientNumberEditString = clientNumberEdit.getText().toString().toUpperCase();
        final String resetNumberEditString = resetNumberEdit.getText().toString();
        final String idCardNumberEditString = idCardNumberEdit.getText().toString();

        // Only the client number and ID number are required; the reset code is passed on as typed,
        // even when empty. Each failed check shows a centered short toast and returns before the
        // dialog or task starts.
        if (TextUtils.isEmpty(clientNumberEditString)) {
            Toast toast = Toast.makeText(this, R.string.gmm_client_number_warm, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (TextUtils.isEmpty(idCardNumberEditString)) {
            Toast toast = Toast.makeText(this, R.string.gmm_identity_card_numbe, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                // The guard skips a second show() if the dialog is already up from an earlier
                // request.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            protected BaseResponse doInBackground(Void... params) {
                return service.resetPassword(clientNumberEditString, idCardNumberEditString, resetNumberEditString);
            }

            @Override
            protected void onPostExecute(BaseResponse resul_cash) {
                onResult(resul_cash);
            }

            protected void onResult(BaseResponse baseResponse) {
                // A result of "1" counts as success. Otherwise the server's errMsg is shown when
                // present, and the generic failure string only when it is empty.
                if ("1".equals(baseResponse.result)) {
                    loadingDialog.dismiss();
                    Toast.makeText(GMM_ResetPwdActivity.this, getString(R.string.gmm_reset_password_succ), Toast.LENGTH_SHORT).show();
                    finishWithAnimation();
                } else {
                    if (!TextUtils.isEmpty(baseResponse.errMsg)) {
                        loadingDialog.dismiss();
                        Toast.makeText(GMM_ResetPwdActivity.this, baseResponse.errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadingDialog.dismiss();
                    Toast.makeText(GMM_ResetPwdActivity.this, getString(R.string.gmm_reset_password_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * overridePendingTransition is an Activity method, so the slide-in animation applies only when
     * the caller is an Activity; other contexts get the default transition.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GMM_ResetPwdActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
