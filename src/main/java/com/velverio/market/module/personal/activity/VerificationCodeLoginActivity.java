/*
 * Login by phone and verification code, built on LoginActivity through three overrides: layout,
 * login path, and login body. It also wires a send-code button that reads the phone from
 * LoginActivity's nameInput and asks PersonalService to send a code. Everything else in the login
 * flow is inherited.
 */
package com.velverio.market.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.google.gson.JsonObject;
import com.velverio.market.R;
import com.velverio.market.service.personalService.PersonalService;

/**
 * Login by phone and a verification code sent to it; the rest is LoginActivity's.
 */
public class VerificationCodeLoginActivity extends LoginActivity {

    /**
     * Starts this screen through LoginActivity's start helper, passing along where to go after
     * login and the caller's origin.
     */
    public static void intentMe(Context context, Class<?> next, Intent nextIntent, int from) {
        start(context, VerificationCodeLoginActivity.class, next, nextIntent, from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.login_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nameInput is the inherited field; in this layout it holds the phone number.
                String phone = nameInput.getText().toString().trim();
                // An empty phone is ignored without any message or request.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                PersonalService.getInstance().getCaptheCode(AccountUtils.getRequestSmart(context), phone, new BaseCallBack<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean result) {
                        JToast.toast(context, getString(R.string.login_code_sent));
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                        JToast.toast(context, reason);
                    }
                });
            }
        });
    }

    @Override
    protected int layoutId() {
        // This layout must contain login_send_code, which onCreate looks up right after
        // super.onCreate.
        return R.layout.personal_activity_code_login;
    }

    @Override
    protected String loginPath() {
        // The login is posted to the code-login path instead of LoginActivity's default.
        return "/jybapp/login/code";
    }

    @Override
    protected JsonObject loginBody(String phone, String code) {
        // Sends {"phone": phone, "code": code}; LoginActivity passes its two inputs in as phone
        // and code.
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("code", code);
        return body;
    }
}
