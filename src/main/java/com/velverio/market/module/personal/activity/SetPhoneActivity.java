/*
 * Binds a phone number to the account in two steps. The code button asks PersonalService to send a
 * verification code to the typed phone. Next then posts a "bind" request with the phone and the
 * entered code through PersonalLogic.bindMobilePost. Only on success does it store the phone as
 * verified, return RESULT_OK with "bindPhoneSuccessfull" true, and close; on failure it shows the
 * server message and stays open for another try.
 */
package com.velverio.market.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.service.account.RequestBindMobile;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.service.personalService.PersonalService;

/**
 * Binding a phone to the account: the phone, a code sent to it, then the binding, kept as the
 * user's bound phone (u_phone, u_phone_verified). The result carries "bindPhoneSuccessfull".
 */
public class SetPhoneActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_set_phone);
        final EditText phone = (EditText) findViewById(R.id.et_phone);
        final EditText code = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.bt_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed phone with the account's query fields; success and failure are
                // only reported by toasts and change no state.
                PersonalService.getInstance().getCaptheCode(AccountUtils.getRequestSmart(context), phone.getText().toString().trim(),
                        new BaseCallBack<BaseResponseBean>() {
                            @Override
                            public void onSuccess(BaseResponseBean result) {
                                JToast.toast(context, getString(R.string.login_code_sent));
                            }

                            @Override
                            protected void onFailure(int c, String reason, String error) {
                                JToast.toast(context, reason);
                            }
                        });
            }
        });
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // final because the success callback reads m_newMobile after the request
                // completes, so the stored phone is exactly the one sent.
                final RequestBindMobile request = new RequestBindMobile();
                request.m_method = "bind";
                request.m_newMobile = phone.getText().toString().trim();
                request.m_verify_code = code.getText().toString().trim();
                // u_has_pass, defaulting to 0, becomes the has_pass query value; isChange false
                // selects the BindMobile path rather than ChangeMobile.
                PersonalLogic.getInstance(context).bindMobilePost(JYB_User.getInstance(context).getInt("u_has_pass", 0), false,
                        request, new SuccessCallBack() {
                            @Override
                            public void success(Response response) {
                                // Local state changes only after the server accepted the binding:
                                // phone stored and marked verified as 1.
                                JYB_User.getInstance(context).setString("u_phone", request.m_newMobile);
                                JYB_User.getInstance(context).setInt("u_phone_verified", 1);
                                setResult(RESULT_OK, new Intent().putExtra("bindPhoneSuccessfull", true));
                                finish();
                            }
                        }, new FailedCallBack() {
                            @Override
                            public void failed(Response response) {
                                // m_msg is the server's message, or the exception message when the
                                // request failed locally.
                                JToast.toast(context, response.m_msg);
                            }
                        });
            }
        });
    }
}
