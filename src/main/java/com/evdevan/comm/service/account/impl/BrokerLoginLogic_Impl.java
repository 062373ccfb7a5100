package com.evdevan.comm.service.account.impl;

import android.content.Context;

import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the app in with a broker trade account: POST {JYB}/jybapp/Login/QuotationByLogin
 * {key, uid, token}. The reply's uid and session become the app user's (loginstate logged in).
 */
public class BrokerLoginLogic_Impl {
    private static BrokerLoginLogic_Impl instance;
    private final Context context;

    /** The login reply. */
    public static class LoginReply extends BaseResponseBean {
        public Data data;

        public static class Data {
            public String uid;
            public String session;
            public Profile profile;
        }

        public static class Profile {
            public String unn;
            public String head_url;
        }
    }

    private BrokerLoginLogic_Impl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BrokerLoginLogic_Impl getInstance(Context context) {
        if (instance == null) {
            instance = new BrokerLoginLogic_Impl(context);
        }
        return instance;
    }

    public void brokerLogin(String brokerKey, String userId, String token) {
        brokerLogin(brokerKey, userId, token, false);
    }

    /** With forced, a logged-in app user is replaced too. */
    public void brokerLogin(String brokerKey, String userId, String token, boolean forced) {
        if (!forced && AccountUtils.isLogin(context)) {
            return;
        }
        String url = new UrlBuilder().setHost(ServerManager.getInstance(context).getJYBServer())
                .setPath("/jybapp/Login/QuotationByLogin").append(AccountUtils.getRequestSmart(context)).build();
        Map<String, String> body = new HashMap<>();
        body.put("key", brokerKey);
        body.put("uid", userId);
        body.put("token", token);
        OkHttpUtils.postString().url(url).content(new Gson().toJson(body)).build().execute(new BaseCallBack<LoginReply>() {
            @Override
            protected void onFailure(int code, String reason, String error) {
                LogUtil.e("BrokerLogin", code + " " + reason);
            }

            @Override
            public void onSuccess(LoginReply reply) {
                if (reply.data == null) {
                    return;
                }
                JYB_User user = JYB_User.getInstance(context);
                user.setString("uid", reply.data.uid);
                user.setString("session", reply.data.session);
                user.setInt("loginstate", JYB_AccountBase.US_NON_ANONYMOUS);
                if (reply.data.profile != null) {
                    user.setString("u_unn", reply.data.profile.unn);
                    user.setString("u_icon", reply.data.profile.head_url);
                }
            }
        });
    }
}
