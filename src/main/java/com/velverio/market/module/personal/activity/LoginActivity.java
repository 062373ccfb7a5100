/*
 * Logs the app account in by name and password, then hands the user on. intentMe records an
 * optional next activity's class name, an optional intent to start it with, and a "from" code.
 * onCreate wires the button, and login posts loginBody to loginPath. On success it stores the
 * answer in JYB_User and posts a sticky LoginSuccessEvent, then goNext starts the recorded screen,
 * if any, and finishes. layoutId, loginPath and loginBody are protected hooks, so a subclass can
 * change the screen, endpoint or body and keep this flow.
 */
package com.velverio.market.module.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.JsonObject;
import com.velverio.market.R;
import com.velverio.market.module.base.event.LoginSuccessEvent;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app account's login by name and password. A login keeps the user's uid, session, quote
 * login (key_UserName, key_pad) and bound phone (u_phone, u_phone_verified) in JYB_User, posts LoginSuccessEvent and goes on to the screen the
 * caller named (with its intent), else back.
 */
@Route(path = BaseRouteConfig.PATH_LOGIN)
public class LoginActivity extends MarketBaseActivity {

    /**
     * Keys of the extras: start writes them and goNext reads the next class and its intent.
     */
    protected static final String EXTRA_NEXT = "login_next";
    protected static final String EXTRA_NEXT_INTENT = "login_next_intent";
    protected static final String EXTRA_FROM = "login_from";

    protected EditText nameInput;
    protected EditText secretInput;

    /**
     * Without a next class, goNext only finishes, returning to the caller's screen.
     */
    public static void intentMe(Context context, int from) {
        start(context, LoginActivity.class, null, null, from);
    }

    public static void intentMe(Context context, Class<?> next, Intent nextIntent) {
        start(context, LoginActivity.class, next, nextIntent, 0);
    }

    public static void intentMe(Context context, Class<?> next, Intent nextIntent, int from) {
        start(context, LoginActivity.class, next, nextIntent, from);
    }

    /**
     * The login class is a parameter, so a subclass can start itself with the same extras. The
     * next screen is stored by class name, since extras carry strings, and its intent as a
     * Parcelable extra.
     */
    protected static void start(Context context, Class<?> login, Class<?> next, Intent nextIntent, int from) {
        Intent intent = new Intent(context, login);
        if (next != null) {
            intent.putExtra(EXTRA_NEXT, next.getName());
        }
        if (nextIntent != null) {
            intent.putExtra(EXTRA_NEXT_INTENT, nextIntent);
        }
        intent.putExtra(EXTRA_FROM, from);
        // A non-Activity context has no task of its own, so the new-task flag is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        nameInput = (EditText) findViewById(R.id.login_name);
        secretInput = (EditText) findViewById(R.id.login_secret);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // Unlike the name, the password is not trimmed, so leading or trailing spaces stay
                // part of it.
                String secret = secretInput.getText().toString();
                // Either field empty stops here with a toast and sends no request.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(secret)) {
                    JToast.toast(context, getString(R.string.login_fill_in));
                    return;
                }
                login(name, secret);
            }
        });
    }

    protected int layoutId() {
        return R.layout.personal_activity_login;
    }

    /** The path and body of the login request. */
    protected String loginPath() {
        return "/jybapp/login/login";
    }

    protected JsonObject loginBody(String name, String secret) {
        JsonObject body = new JsonObject();
        body.addProperty("username", name);
        body.addProperty("password", secret);
        return body;
    }

    protected void login(final String name, final String secret) {
        // The URL is the JYB server plus loginPath(), with the account's request parameters
        // appended; the body is posted as a JSON string.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath(loginPath())
                .append(AccountUtils.getRequestSmart(this)).build();
        OkHttpUtils.postString().url(url).content(loginBody(name, secret).toString()).build().execute(new BaseCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                // An answer without data is ignored: nothing is stored, no event is posted and the
                // screen stays open.
                if (result.data == null) {
                    return;
                }
                JYB_User user = JYB_User.getInstance(context);
                user.setString("uid", result.data.uid);
                user.setString("session", result.data.session);
                // US_NON_ANONYMOUS marks the stored account as a named login.
                user.setInt("loginstate", JYB_AccountBase.US_NON_ANONYMOUS);
                // key_UserName reuses the uid, and key_pad holds the session Base64-encoded with
                // NO_WRAP, so there are no line breaks; a session of "ab" is stored as "YWI=".
                // getBytes uses the platform's default charset.
                user.setString("key_UserName", result.data.uid);
                user.setString("key_pad", Base64.encodeToString(result.data.session.getBytes(), Base64.NO_WRAP));
                user.setString("u_phone", result.data.phone);
                user.setString("u_unn", result.data.unn);
                // 1 when the answer carries a non-empty phone, otherwise 0; a null phone counts as
                // empty.
                user.setInt("u_phone_verified", TextUtils.isEmpty(result.data.phone) ? 0 : 1);
                // Posted sticky, so subscribers that register after this call still receive it.
                EventBus.getDefault().postSticky(new LoginSuccessEvent());
                // All account values are set before the event is posted and before navigating on.
                goNext();
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
                JToast.toast(context, reason);
            }
        });
    }

    private void goNext() {
        String next = getIntent().getStringExtra(EXTRA_NEXT);
        if (next != null) {
            // A next class given without an intent gets an empty intent. An intent given without a
            // class is never used.
            Intent intent = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
            if (intent == null) {
                intent = new Intent();
            }
            // setClassName points the intent at the recorded class, replacing any component it
            // had, while keeping its extras.
            intent.setClassName(this, next);
            startActivity(intent);
        }
        // Runs whether or not a next screen was started, so a successful login always closes this
        // screen.
        finish();
    }

    /** The answer of a login: the user's session, uid and bound phone. */
    public static class LoginResponse extends BaseResponseBean {
        /**
         * Null when the server answers without data, which onSuccess treats as nothing to store.
         */
        public Data data;

        public static class Data {
            public String session;
            public String uid;
            public String phone;
            public String unn;
        }
    }
}
