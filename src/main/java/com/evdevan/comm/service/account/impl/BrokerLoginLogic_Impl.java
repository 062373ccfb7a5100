package com.evdevan.comm.service.account.impl;

import android.content.Context;

import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.event.BrokerAccountEvent;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.fennoto.basebrokers.request.ThirdPartyRequest;
import com.fennoto.basebrokers.utils.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Logs the app in to the price server with the broker trade account that just signed in, as the
 * broker modules' market-data login does: POST {JYB}/jybapp/login/3rd-login
 * {_3rd_type "trade", _3rd_uid "KEY.account", _3rd_token SignUtils.sign("key.account")} for the
 * app's broker key. The reply's uid and session become the app user's (loginstate logged in).
 * The broker key is kept as the user's last broker (my_last_broker_h), as the trade login
 * screens do. The outcome is posted as a BrokerAccountEvent (status 1 on success, 0 on failure), which the
 * broker login screens wait for.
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

    public void brokerLogin(String accountId, String userName, String password) {
        brokerLogin(accountId, userName, password, false);
    }

    /**
     * The market-data login for the broker account, after every broker login: the request carries
     * the app user's session, so a signed-in user gets the broker account bound to them.
     */
    public void brokerLogin(String accountId, String userName, String password, boolean forced) {
        String key = AccountUtils.getBrokerKey();
        String url = new UrlBuilder().setHost(ServerManager.getInstance(context).getJYBServer())
                .setPath("/jybapp/login/3rd-login").append(AccountUtils.getRequestSmart(context)).build();
        ThirdPartyRequest body = new ThirdPartyRequest();
        body.thirdPartyType = "trade";
        body.thirdPartyUid = key.toUpperCase(Locale.US) + "." + accountId;
        body.thirdPartyToken = SignUtils.sign(key.toLowerCase(Locale.US) + "." + accountId);
        OkHttpUtils.postString().url(url).content(body.toJson()).build().execute(new BaseCallBack<LoginReply>() {
            @Override
            protected void onFailure(int code, String reason, String error) {
                LogUtil.e("BrokerLogin", code + " " + reason);
                post(0);
            }

            @Override
            public void onSuccess(LoginReply reply) {
                if (reply.data == null) {
                    post(0);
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
                // the user's last broker, which the new-stock page subscribes with
                JPreferences.getInstance(context).setString("my_last_broker_h" + reply.data.uid, key.toUpperCase(Locale.US));
                post(1);
            }
        });
    }

    private static void post(int status) {
        BrokerAccountEvent event = new BrokerAccountEvent();
        event.status = status;
        EventBus.getDefault().post(event);
    }
}
