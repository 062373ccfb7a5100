package com.velverio.market.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
 * Binding a phone to the account: the phone, a code sent to it, then the binding. The result
 * carries "bindPhoneSuccessfull".
 */
public class SetPhoneActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        final EditText phone = new EditText(this);
        phone.setHint(R.string.login_phone_hint);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        final EditText code = new EditText(this);
        code.setHint(R.string.login_code_hint);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button send = new Button(this);
        send.setText(R.string.login_send_code);
        Button bind = new Button(this);
        bind.setText(R.string.set_phone_bind);
        layout.addView(phone);
        layout.addView(send);
        layout.addView(code);
        layout.addView(bind);
        setContentView(layout);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestBindMobile request = new RequestBindMobile();
                request.m_method = "bind";
                request.m_newMobile = phone.getText().toString().trim();
                request.m_verify_code = code.getText().toString().trim();
                PersonalLogic.getInstance(context).bindMobilePost(JYB_User.getInstance(context).getInt("u_has_pass", 0), false,
                        request, new SuccessCallBack() {
                            @Override
                            public void success(Response response) {
                                setResult(RESULT_OK, new Intent().putExtra("bindPhoneSuccessfull", true));
                                finish();
                            }
                        }, new FailedCallBack() {
                            @Override
                            public void failed(Response response) {
                                JToast.toast(context, response.m_msg);
                            }
                        });
            }
        });
    }
}
