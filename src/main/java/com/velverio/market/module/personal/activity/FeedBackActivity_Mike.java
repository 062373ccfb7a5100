/*
 * Sends the text the user typed as feedback. The send button trims the input and ignores it when
 * empty. It then wraps the text in a JSON object {"content": ...} and posts it to
 * /jybapp/user/feedback with the account's request parameters appended. On success it thanks the
 * user and closes; on failure it toasts the server's reason and stays open, keeping the text.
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
import com.google.gson.JsonObject;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * The user's feedback, sent to the app server.
 */
public class FeedBackActivity_Mike extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback);
        final EditText text = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty, so nothing is sent.
                String content = text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Building the body with Gson's JsonObject escapes quotes and line breaks in the
                // user's text when toString is called.
                JsonObject body = new JsonObject();
                body.addProperty("content", content);
                String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/user/feedback")
                        .append(AccountUtils.getRequestSmart(context)).build();
                OkHttpUtils.postString().url(url).content(body.toString()).build().execute(new BaseCallBack<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean result) {
                        // The thanks toast uses the activity's context before finish, so it stays
                        // visible after the screen closes.
                        JToast.toast(context, getString(R.string.feedback_thanks));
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
