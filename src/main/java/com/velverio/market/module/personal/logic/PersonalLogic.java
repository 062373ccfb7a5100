/*
 * Sends the user's account requests and reports their results on the main thread. Each public
 * method picks a server and path and hands them to one private post. That post appends the account
 * request as query fields, serializes the body as JSON, and sends it on a new thread. The reply is
 * read as either {result, msg, data} or top-level m_result/m_msg fields, and code 1 means success.
 * A success is parsed into the given class and passed to the Parsed hook if there is one,
 * otherwise to the success callback; anything else goes to the failure callback.
 */
package com.velverio.market.module.personal.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdevan.comm.event.BaseMarketAuthorityEvent;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.account.GiftsListResponse;
import com.evdevan.comm.service.account.RequestBindMobile;
import com.evdevan.comm.service.account.RequestDeleteWriteBack;
import com.evdevan.comm.service.account.RequestGiftsList;
import com.evdevan.comm.service.account.RequestLogout;
import com.evdevan.comm.service.account.RequestPushBack;
import com.evdevan.comm.service.account.RequestReply;
import com.evdevan.comm.service.account.RequestUserServicePkgs;
import com.evdevan.comm.service.account.ResponseReply;
import com.evdevan.comm.service.account.ResponseUserServicePkgs;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The user's account requests (anonymous login, logout, quote permissions, gifts, push setting,
 * replies, phone binding). A request's account fields go in the query string and its own
 * fields as the JSON body; the reply is the response's fields at the top level (m_result 1 is
 * success) or {result, msg, data}. Callbacks run on the main thread.
 */
public class PersonalLogic {

    /**
     * A single instance for the process, created on the first getInstance call.
     */
    private static PersonalLogic instance;
    /**
     * Fields declared as org.json JSONObject are left out of both the serialized request bodies
     * and the parsed replies.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == JSONObject.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    /**
     * Bound to the main looper, so every callback runs on the UI thread even though the request
     * runs on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    /**
     * Keeps the application context, so the singleton does not hold on to the Activity that first
     * asked for it.
     */
    private PersonalLogic(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context.
     */
    public static synchronized PersonalLogic getInstance(Context context) {
        if (instance == null) {
            instance = new PersonalLogic(context);
        }
        return instance;
    }

    /**
     * A guest session; its uid and session are kept as the current user's.
     */
    public void AnonymousLogin(Request request, final SuccessCallBack success, FailedCallBack failed) {
        // The request serves as both the query account fields and the body; a code-1 reply parses
        // as AnonymousResponse, so the cast below holds.
        post(ServerManager.getInstance().getJYBServer(), "/jybapp/login/anonymous", request, request, AnonymousResponse.class,
                new SuccessCallBack() {
                    @Override
                    public void success(Response response) {
                        AnonymousResponse r = (AnonymousResponse) response;
                        JYB_User user = JYB_User.getInstance(context);
                        user.setString("uid", r.m_userId);
                        user.setString("session", r.m_session);
                        // The guest uid, session, and anonymous login state are stored before the
                        // caller's callback runs, so the callback already sees the new user.
                        user.setInt("loginstate", com.evdevan.comm.base.JYB_AccountBase.US_ANONYMOUS);
                        success.success(response);
                    }
                }, failed);
    }

    public void logout(RequestLogout request, SuccessCallBack success) {
        // With no failure callback, failures of this overload are dropped.
        logout(request, success, null);
    }

    public void logout(RequestLogout request, SuccessCallBack success, FailedCallBack failed) {
        post(ServerManager.getInstance().getJYBServer(), "/jybapp/login/logout", request, request, Response.class, success, failed);
    }

    /**
     * The user's quote permissions; the HK and US power types are kept in JYB_User
     * ("user_hk_powerType", "user_us_powerType") and BaseMarketAuthorityEvent is posted.
     */
    public void queryUserServicePkgs(RequestUserServicePkgs request, final ReqCallBack<ResponseUserServicePkgs> callBack) {
        // The body is null, so "{}" is sent, and the request travels only as query fields on the
        // price server.
        post(ServerManager.getInstance().getPriceServer(), "/jybapp/service/price", request, null, ResponseUserServicePkgs.class,
                new SuccessCallBack() {
                    // Never called: because a Parsed hook is given, post hands results to it
                    // instead of to this callback.
                    @Override
                    public void success(Response response) {
                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        if (callBack != null) {
                            callBack.fail(response);
                        }
                    }
                }, new Parsed() {
                    @Override
                    public void onParsed(Object body, JsonObject json) {
                        JYB_User user = JYB_User.getInstance(context);
                        // Each entry maps market "E" to user_hk_powerType and "N" to
                        // user_us_powerType; other markets are skipped, and a missing PowerType
                        // stores 0.
                        if (json.has("MarketPowerList") && json.get("MarketPowerList").isJsonArray()) {
                            for (JsonElement e : json.getAsJsonArray("MarketPowerList")) {
                                JsonObject p = e.getAsJsonObject();
                                String market = p.has("Market") ? p.get("Market").getAsString() : "";
                                int type = p.has("PowerType") ? p.get("PowerType").getAsInt() : 0;
                                if ("E".equals(market)) {
                                    user.setInt("user_hk_powerType", type);
                                } else if ("N".equals(market)) {
                                    user.setInt("user_us_powerType", type);
                                }
                            }
                        }
                        // pt is stored only when present, so an earlier value survives a reply
                        // without it.
                        if (json.has("pt")) {
                            user.setInt("user_market_pt", json.get("pt").getAsInt());
                        }
                        // The event is posted after all values are stored, and before the caller's
                        // success, so listeners read the new levels.
                        EventBus.getDefault().post(new BaseMarketAuthorityEvent());
                        if (callBack != null) {
                            callBack.success((ResponseUserServicePkgs) body);
                        }
                    }
                });
    }

    public void queryGiftsList(RequestGiftsList request, SuccessCallBack success, FailedCallBack failed) {
        // The query fields come from the current account, not from the request, which is sent only
        // as the body.
        post(ServerManager.getInstance().getJYBServer(), "/jybapp/user/GiftsList", AccountUtils.getRequestSmart(context), request,
                GiftsListResponse.class, success, failed);
    }

    public void UpdatePushPost(RequestPushBack request, SuccessCallBack success, FailedCallBack failed) {
        // Sent to the push server; the request is both query and body.
        post(ServerManager.getInstance().getPushServer(), "/push/update", request, request, Response.class, success, failed);
    }

    public void queryReplyListPost(RequestReply request, SuccessCallBack success, FailedCallBack failed) {
        post(ServerManager.getInstance().getNewsServer(), "/jybapp/NewsService/ReplyList", AccountUtils.getRequestSmart(context),
                request, ResponseReply.class, success, failed);
    }

    public void deleteWriteBackPost(RequestDeleteWriteBack request, SuccessCallBack success, FailedCallBack failed) {
        post(ServerManager.getInstance().getNewsServer(), "/jybapp/NewsService/DeleteReply", AccountUtils.getRequestSmart(context),
                request, Response.class, success, failed);
    }

    /**
     * Binds (or changes) the user's phone; hasPass tells whether the account has a password yet.
     */
    public void bindMobilePost(int hasPass, boolean isChange, RequestBindMobile request, SuccessCallBack success, FailedCallBack failed) {
        // For example, hasPass 0 with isChange false gives the path
        // "/jybapp/user/BindMobile?has_pass=0", before the account fields are appended.
        String path = isChange ? "/jybapp/user/ChangeMobile" : "/jybapp/user/BindMobile";
        post(ServerManager.getInstance().getJYBServer(), path + "?has_pass=" + hasPass, AccountUtils.getRequestSmart(context),
                request, Response.class, success, failed);
    }

    /**
     * Optional hook that receives the parsed object together with the reply JSON it came from;
     * when present, it replaces the success callback.
     */
    private interface Parsed {
        void onParsed(Object body, JsonObject json);
    }

    /**
     * Same as the full post, but with no Parsed hook.
     */
    private void post(String host, String path, Request account, Object body, Class<?> cls,
                      SuccessCallBack success, FailedCallBack failed) {
        post(host, path, account, body, cls, success, failed, null);
    }

    private void post(String host, String path, Request account, Object body, final Class<?> cls,
                      final SuccessCallBack success, final FailedCallBack failed, final Parsed parsed) {
        // Without an account, the URL has no query fields.
        UrlBuilder builder = new UrlBuilder().setHost(host).setPath(path);
        if (account != null) {
            builder.append(account);
        }
        final String url = builder.build();
        // A null body is sent as an empty JSON object, "{}".
        final String json = body == null ? "{}" : GSON.toJson(body);
        // The request runs on a new thread per call; all results are posted back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response fail = new Response();
                fail.m_result = -1;
                Object result = null;
                JsonObject content = null;
                try {
                    // A reply that is not a JSON object throws here and ends as a failure with
                    // m_result -1 and the exception message.
                    JsonObject reply = new JsonParser().parse(JHttp.okHttpPost(url, json)).getAsJsonObject();
                    // "result" wins over "m_result"; if neither is present, the code is -1 and the
                    // reply is treated as a failure.
                    int code = reply.has("result") ? reply.get("result").getAsInt()
                            : reply.has("m_result") ? reply.get("m_result").getAsInt() : -1;
                    String msg = reply.has("msg") ? reply.get("msg").getAsString()
                            : reply.has("m_msg") ? reply.get("m_msg").getAsString() : "";
                    // Fields are read from "data" when it is an object, otherwise from the reply
                    // itself: {"result":1,"data":{"m_userId":"u"}} parses the inner object, while
                    // {"m_result":1,"m_userId":"u"} parses the whole reply.
                    content = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
                    // Only code 1 counts as success; every other code, including 0, goes to the
                    // failure path.
                    if (code == 1) {
                        result = GSON.fromJson(content, cls);
                        // The success code and message are copied in, because a reply in the data
                        // form keeps them outside the parsed object.
                        if (result instanceof Response) {
                            ((Response) result).m_result = 1;
                            ((Response) result).m_msg = msg;
                        }
                    } else {
                        fail.m_result = code;
                        fail.m_msg = msg;
                        // Code -1000 also posts a SessionInvalidEvent, in addition to the normal
                        // failure callback.
                        if (code == -1000) {
                            EventBus.getDefault().post(new SessionInvalidEvent(false));
                        }
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null"; m_result
                    // stays -1.
                    fail.m_msg = String.valueOf(e.getMessage());
                }
                final Object ok = result;
                final JsonObject okJson = content;
                final Response failure = fail;
                // The results are copied into final locals so the main-thread runnable can read
                // them.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok != null) {
                            if (parsed != null) {
                                parsed.onParsed(ok, okJson);
                            } else if (success != null) {
                                // When the parsed class is not a Response, the callback gets a
                                // fresh Response instead of the parsed object.
                                success.success(ok instanceof Response ? (Response) ok : new Response());
                            }
                        } else if (failed != null) {
                            failed.failed(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /** The guest account the server opened. */
    public static class AnonymousResponse extends Response {
        /**
         * Default to "" so a reply without these fields stores empty strings rather than null.
         */
        public String m_userId = "";
        public String m_session = "";
    }
}
