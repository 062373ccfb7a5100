package com.velverio.market.module.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        final EditText text = new EditText(this);
        text.setMinLines(5);
        text.setHint(R.string.feedback_hint);
        Button send = new Button(this);
        send.setText(R.string.feedback_send);
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                JsonObject body = new JsonObject();
                body.addProperty("content", content);
                String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/user/feedback")
                        .append(AccountUtils.getRequestSmart(context)).build();
                OkHttpUtils.postString().url(url).content(body.toString()).build().execute(new BaseCallBack<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean result) {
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
