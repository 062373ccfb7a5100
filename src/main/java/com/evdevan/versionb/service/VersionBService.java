/*
 * Provides two broker services. generateJwt builds a signed token from the stored uid and session.
 * getBrokerNotifications fetches the broker's notices and shows the newest in a dialog. The
 * service is a lazily created singleton tied to the application context. The notice flow runs from
 * the OkGo GET to onSuccess to showNewest, which compares the first notice's id with the one kept
 * in the versionb_notices preferences so each notice pops up only once.
 */
package com.evdevan.versionb.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.http.okgo.BaseCallBack;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.versionb.R;
import com.evdevan.versionb.bean.ResponseBrokerNotication;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The broker build's services: the session token (JWT) and the broker notices shown at start.
 */
public class VersionBService {

    private static VersionBService instance;
    private final Context context;

    private VersionBService(Context context) {
        // Keeping only the application context means the singleton never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that two threads calling at once get the same instance; the context from the
     * first call is the one kept.
     */
    public static synchronized VersionBService getInstance(Context context) {
        if (instance == null) {
            instance = new VersionBService(context);
        }
        return instance;
    }

    /**
     * The signed-in user as a JWT (HS256): claims uid, session and iat, signed with the session, which
     * only the app and the server that issued it hold. Empty without a session.
     */
    public static String generateJwt() {
        JYB_User user = JYB_User.getInstance(BaseApplication.baseContext);
        String uid = user.getString("uid", "");
        String session = user.getString("session", "");
        if (TextUtils.isEmpty(session)) {
            return "";
        }
        try {
            JSONObject claims = new JSONObject();
            claims.put("uid", uid);
            claims.put("session", session);
            // iat is in whole seconds; for example, 12345678 ms becomes 12345.
            claims.put("iat", System.currentTimeMillis() / 1000);
            // The signing input is base64url(header) + "." + base64url(claims), in JWT compact
            // form; the signature over it is appended after a second dot.
            String content = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes("UTF-8")) + "."
                    + base64Url(claims.toString().getBytes("UTF-8"));
            Mac mac = Mac.getInstance("HmacSHA256");
            // The HMAC key is the session string's UTF-8 bytes.
            mac.init(new SecretKeySpec(session.getBytes("UTF-8"), "HmacSHA256"));
            return content + "." + base64Url(mac.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String base64Url(byte[] bytes) {
        // URL_SAFE, NO_PADDING and NO_WRAP give the base64url form JWT uses: '-' and '_' instead
        // of '+' and '/', no trailing '=', and no line breaks.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Fetches the broker's notices and shows the newest one the user has not seen yet. */
    public void getBrokerNotifications(final Activity activity) {
        // The key is lower-cased to build the org parameter; for example, key "ABC" gives
        // org_abc_mob.
        String orgBrokerKey = context.getString(R.string.org_broker_key).toLowerCase();
        String host = BaseService.mServerM.getCouldApiServer();
        // One trailing slash is trimmed because the path added below already begins with one.
        if (!TextUtils.isEmpty(host) && host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        String url = new UrlBuilder().setHost(host).setPath("/News/Notice/brokerNotifications")
                .append("device", "Android")
                .append("org", "org_" + orgBrokerKey + "_mob")
                .append("lang", LanguageUtil.getLang())
                .build();
        OkGo.get(url).execute(new BaseCallBack<ResponseBrokerNotication>() {
            @Override
            protected void onFailure(int errorCode, String errorMsg, String url) {
            }

            @Override
            public void onSuccess(ResponseBrokerNotication response) {
                showNewest(activity, response.getData());
            }
        });
    }

    private void showNewest(Activity activity, List<ResponseBrokerNotication.DataBean> notices) {
        // The reply arrives later, so the activity may already be closing; isFinishing stops a
        // dialog from opening on it.
        if (notices == null || notices.isEmpty() || activity.isFinishing()) {
            return;
        }
        ResponseBrokerNotication.DataBean newest = notices.get(0);
        SharedPreferences seen = context.getSharedPreferences("versionb_notices", Context.MODE_PRIVATE);
        // Until an id has been stored, any real notice id differs from the default, so the first
        // notice fetched is shown.
        if (TextUtils.equals(seen.getString("last_shown_id", ""), newest.id)) {
            return;
        }
        // The id is saved before the dialog opens, so the notice counts as seen even if the user
        // dismisses it at once. apply writes the change in the background.
        seen.edit().putString("last_shown_id", newest.id).apply();
        new AlertDialog.Builder(activity)
                .setTitle(newest.title)
                .setMessage(newest.content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
