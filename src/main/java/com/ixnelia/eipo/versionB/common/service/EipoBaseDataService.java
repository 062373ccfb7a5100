package com.ixnelia.eipo.versionB.common.service;

import android.text.TextUtils;

import com.evdevan.comm.base.BaseApplication;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.trade.bean.session.SessionConstants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The shared client of the brokers' e-IPO back-ends, which each family's X_EipoDataService
 * extends. A call is a blocking POST (the screens call it from their background tasks) of a JSON
 * object to {server}/eipo/{family}/{action}: the broker key, the account that entered e-IPO, the
 * language and the call's own parameters. The reply is the family's bean as JSON. The server is
 * the app's setting default_eipo_server. A call that
 * cannot reach the server or read its reply gives null, which the screens treat as a failed load.
 * The first call of an account logs it in: the reply's "session" is sent with every later call.
 * A session the back-end has ended (a logout, or a login of the account elsewhere) is answered
 * with the relogin code (SessionConstants.reloginResult) until the account enters again (newEntry).
 */
public abstract class EipoBaseDataService {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Each broker/account's back-end session. */
    private static final Map<String, String> SESSIONS = new java.util.concurrent.ConcurrentHashMap<>();

    private final String family;
    private final Gson gson = new Gson();

    protected EipoBaseDataService(String family) {
        this.family = family;
    }

    public static String getServer() {
        return BaseApplication.baseContext.getString(R.string.default_eipo_server);
    }

    /** The broker key in use (the variant, e.g. "gmm"), lower case. */
    protected String broker() {
        return EipoConfig.currentBrokerKey.toLowerCase(Locale.ROOT);
    }

    /** The account that entered e-IPO, else the broker module's login id. */
    protected String account() {
        if (!TextUtils.isEmpty(EipoRouteUtils.currentUserId)) {
            return EipoRouteUtils.currentUserId;
        }
        return BrokerRouteUtils.getLoginId(BaseApplication.baseContext, broker());
    }

    /** The call's parameters from name, value pairs. */
    protected static Map<String, String> params(String... nameValues) {
        Map<String, String> p = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            p.put(nameValues[i], nameValues[i + 1]);
        }
        return p;
    }

    protected <T> T call(String action, Map<String, ?> params, Class<T> type) {
        String key = broker() + "/" + account();
        if (SESSIONS.containsKey(key)) {
            return send(key, action, params, type);
        }
        synchronized (SESSIONS) { // one login at a time, so parallel first calls share its session
            return send(key, action, params, type);
        }
    }

    private <T> T send(String key, String action, Map<String, ?> params, Class<T> type) {
        JsonObject body = params == null ? new JsonObject() : gson.toJsonTree(params).getAsJsonObject();
        body.addProperty("broker", broker());
        body.addProperty("account", account());
        body.addProperty("lang", BrokerRouteUtils.getLanguageType());
        String session = SESSIONS.get(key);
        body.addProperty("session", session == null ? "" : session);
        Request request = new Request.Builder()
                .url(getServer() + "/eipo/" + family + "/" + action)
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        try {
            Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                JsonElement reply = new JsonParser().parse(response.body().string());
                if (reply.isJsonObject() && reply.getAsJsonObject().has("session")) {
                    SESSIONS.put(key, reply.getAsJsonObject().get("session").getAsString());
                }
                JsonElement result = reply.isJsonObject() ? reply.getAsJsonObject().get("result") : null;
                if (result != null && SessionConstants.reloginResult.equals(result.getAsString())) {
                    JsonElement errMsg = reply.getAsJsonObject().get("errMsg");
                    onRelogin(errMsg == null ? "" : errMsg.getAsString());
                }
                return gson.fromJson(reply, type);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A new entry of e-IPO (EipoRouteUtils.enter): the next call logs the account in afresh. */
    public static void newEntry() {
        SESSIONS.clear();
    }

    /**
     * The back-end ended the session (the relogin code, with its message): a family whose screens
     * wait for an event to force the exit posts it here.
     */
    protected void onRelogin(String errMsg) {
    }

    /**
     * Ends the account's e-IPO session on the back-end (in the background: the screens call it
     * from a dialog button) and forgets the account.
     */
    public void exit() {
        final String account = account();
        final Map<String, String> p = new java.util.HashMap<>();
        p.put("exitAccount", account);
        final String key = broker() + "/" + account;
        String session = SESSIONS.remove(key);
        p.put("exitSession", session == null ? "" : session);
        EipoRouteUtils.currentUserId = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // a logout, not a login: sent without the first calls' lock, which a slow exit would hold from the next entry's calls
                send(key, "exit", p, Object.class);
            }
        }).start();
    }
}
