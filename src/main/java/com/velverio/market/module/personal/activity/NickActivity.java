/*
 * Edits the user's nickname: the field starts with the stored name, and Save sends the trimmed
 * text as a JSON body {"unn": name} to the nickname path with the account's query fields. Only
 * after the server accepts it is the name written locally and the screen closed; a failure leaves
 * the screen open with the text intact.
 */
package com.velverio.market.module.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.google.gson.JsonObject;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Changing the nickname: the new name goes to /jybapp/user-settings/nickname; on success it is kept
 * as u_unn (AccountUtils.getUserName) and the screen closes.
 */
public class NickActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nick);
        final EditText nick = (EditText) findViewById(R.id.et_nick);
        // Prefills with the current stored name so an unchanged save resends the same value.
        nick.setText(AccountUtils.getUserName(this));
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so whitespace-only input such as "  " becomes "" and
                // only shows the hint, sending nothing.
                final String name = nick.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    JToast.toast(context, getString(R.string.nick_hint));
                    return;
                }
                JsonObject body = new JsonObject();
                body.addProperty("unn", name);
                String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/user-settings/nickname")
                        .append(AccountUtils.getRequestSmart(context)).build();
                OkHttpUtils.postString().url(url).content(body.toString()).build().execute(new BaseCallBack<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean result) {
                        // The local name changes only after success, so getUserName never shows a
                        // name the server rejected.
                        JYB_User.getInstance(context).setString("u_unn", name);
                        finish();
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                        JToast.toast(context, reason);
                    }
                });
            }
        });
    }
}
