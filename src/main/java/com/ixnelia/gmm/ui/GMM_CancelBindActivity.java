/*
 * A screen that unbinds the device after the user confirms with a one-time password. onCreate
 * binds the views, sets the listeners, builds the loading dialog and requests an OTP at once. The
 * resend button requests another OTP and the send button submits the typed code. Both requests run
 * as AsyncTasks on the thread pool, showing the loading dialog first and dismissing it when the
 * reply arrives. An OTP reply of "1" starts a countdown that keeps the resend button disabled
 * until it ends. An unbind reply of "1" clears AppGlobals.orderInProgress and finishes the
 * activity, and any other outcome shows a toast.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.bean.OtpNoticeResult;
import com.ixnelia.gmm.bean.UnbindDeviceResult;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.fennoto.basebrokers.utils.BrokerSessionUtils;

public class GMM_CancelBindActivity extends GMM_TradeBaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private TextView statusBar;
    private ImageButton backButton;
    private TextView unbindTipText;
    private Button resendOtpButton;
    private EditText otpCodeEdit;
    private Button sendButton;

    private LoadingDialog2 loadingDialog;
    private Handler handler = new Handler();
    private LoginSession tradeService = LoginSession.waitForReply();
    private CountDownTimer countDownTimer;
    /**
     * The field starts as an empty instance and is overwritten by the unbind task's background
     * step. onUnbindResult reads it back afterwards, so it always holds the latest reply, which
     * may be null.
     */
    private UnbindDeviceResult unbindResult = new UnbindDeviceResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_activity_cancel_bind);
        initData();
        initListeners();
        initLoadingDialog();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
        // An OTP is requested on every creation, including when the activity is recreated.
        requestOtp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so that onTick and onFinish stop updating the
        // resend button after destroy.
        cancelCountDown();
        super.onDestroy();
    }

    private void initData() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusBar = (TextView) findViewById(R.id.tv_status_bar);

        unbindTipText = (TextView) findViewById(R.id.tv_unbind_tip_2);
        resendOtpButton = (Button) findViewById(R.id.bt_resendOTP);
        otpCodeEdit = (EditText) findViewById(R.id.et_otp_code);
        sendButton = (Button) findViewById(R.id.bt_send);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            finishWithAnimation();
        } else if (id == R.id.bt_resendOTP) {
            requestOtp();
        } else if (id == R.id.bt_send) {
            requestUnbind();
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog2(this);
    }

    private void startCountDown(String countdown, String address) {
        // falls back to 60 seconds when the interval is missing or zero
        long countDown = 60L;
        // For example, an interval of "90" gives a 90_000 ms timer. A null interval, or one that
        // parses to 0, keeps the 60 seconds, which is 60_000 ms.
        long parsed = 60L;
        if (null != countdown) {
            parsed = ValueUtil.strToLongWithValue(countdown, 0L, 10);
        }
        if (0L != parsed) {
            countDown = parsed;
        }
        // Any running timer is cancelled first, so two timers never write the resend button's
        // label at once.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        setVerifyButtonState(false);
        showTip(address);
        countDownTimer = new CountDownTimer(countDown * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 59_999 ms is shown as 59.
                resendOtpButton.setText(getResources().getString(R.string.gmm_2FA_verify_button_text) + "(" + millisUntilFinished / 1000L + ")s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is enabled again and shows the resend label.
                setVerifyButtonState(true);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    private void setVerifyButtonState(boolean isEnable) {
        // The enabled flag, the label and the background always change together, so the look of
        // the button matches whether it can be pressed.
        if (isEnable) {
            resendOtpButton.setEnabled(true);
            resendOtpButton.setText(R.string.gmm_2FA_verify_button_text_2);
            resendOtpButton.setBackgroundResource(R.drawable.trade_account_login_bt);
        } else {
            resendOtpButton.setEnabled(false);
            resendOtpButton.setText(R.string.gmm_2FA_verify_button_text);
            resendOtpButton.setBackgroundResource(R.drawable.trade_account_edit_cancle_bt);
        }
    }

    private void showTip(String address) {
        // A null address leaves the earlier tip text in place.
        if (null != address) {
            unbindTipText.setText(getString(R.string.gmm_2FA_verify_tip_2) + address);
        }
    }

    private void requestOtp() {
        new AsyncTask<Void, Void, OtpNoticeResult>() {
            @Override
            protected OtpNoticeResult doInBackground(Void... voids) {
                return tradeService.resendOtp(BrokerSessionUtils.getSessionToken(), BrokerSessionUtils.getSessionToken(GMM_CancelBindActivity.this));
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(OtpNoticeResult result) {
                onNoticeResult(result);
            }

            protected void onNoticeResult(OtpNoticeResult result) {
                super.onPostExecute(result);
                loadingDialog.dismiss();
                // A null reply, or one with a null result, just closes the loading dialog and
                // shows nothing, so the resend button keeps whatever state it had.
                if (result == null || result.result == null) {
                } else {
                    if (result.result.equals("1")) {
                        startCountDown(result.interval, result.noticeAddress);
                    } else {
                        // The error text is looked up from the reply's errMsg field.
                        Toast.makeText(GMM_CancelBindActivity.this, ErrorMessages.getInstance().getMessage(result.errMsg), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestUnbind() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // The reply goes into the unbindResult field instead of being returned, and the
                // task's result stays null.
                unbindResult = tradeService.unbindDevice(BrokerSessionUtils.getSessionToken(), BrokerSessionUtils.getSessionToken(GMM_CancelBindActivity.this), otpCodeEdit.getText().toString());
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(Void result) {
                onUnbindResult(result);
            }

            protected void onUnbindResult(Void result) {
                loadingDialog.dismiss();
                // Unlike the OTP request, a missing reply here shows a generic failure toast.
                if (unbindResult == null || unbindResult.result == null) {
                    Toast.makeText(GMM_CancelBindActivity.this, getString(R.string.gmm_2FA_unbind_bang_device_fail), Toast.LENGTH_SHORT).show();
                } else {
                    if (unbindResult.result.equals("1")) {
                        AppGlobals.orderInProgress = false;
                        Toast.makeText(GMM_CancelBindActivity.this, getString(R.string.gmm_2FA_unbind_bang_device_succ), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Here the result code itself is passed to ErrorMessages, not a separate
                        // error field.
                        Toast.makeText(GMM_CancelBindActivity.this, ErrorMessages.getInstance().getMessage(unbindResult.result), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The context must be an Activity, because it is cast to set the slide transition after
     * startActivity returns.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GMM_CancelBindActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
