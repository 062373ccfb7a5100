package com.velverio.market.module.markets.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.request.RequestMarketHeadPage;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseMarketHeadPage;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.Gson;
import com.evdevan.comm.service.base.CommonRow;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.HGTRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.HotBlockRow;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The quote HTTP requests of the market pages: a market's head page (indices, blocks, hot
 * blocks; the last reply of each market is kept for the next start) and a block's rank list.
 * The request's fields are the JSON body, its account fields the query string; the reply is
 * {result, msg, data} or the response's fields at the top level (m_result 1 is success).
 */
public class MarketsLogic {
    private static final String CACHE = "markets_head_page";
    /** Rows come as their concrete kind: a hot block row (leader fields), a connect row (list name) or a rank row. */
    static final Gson GSON = new com.google.gson.GsonBuilder().registerTypeAdapter(CommonRow.class,
            new com.google.gson.JsonDeserializer<CommonRow>() {
                private final Gson plain = new Gson();

                @Override
                public CommonRow deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type type,
                                             com.google.gson.JsonDeserializationContext context) {
                    JsonObject row = json.getAsJsonObject();
                    Class<? extends CommonRow> kind = row.has("m_ld_name") ? HotBlockRow.class
                            : row.has("name") ? HGTRankRowUnit.class : CommonRankRowUnit.class;
                    return plain.fromJson(row, kind);
                }
            }).create();
    private static MarketsLogic instance;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MarketsLogic(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MarketsLogic getInstance(Context context) {
        if (instance == null) {
            instance = new MarketsLogic(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void getMarketHeadPage(final RequestMarketHeadPage request, final ReqCallBack<ResponseMarketHeadPage> callBack) {
        final String url = url("/jybapp/price/headpage", request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = call(url, request, ResponseMarketHeadPage.class);
                if (result instanceof ResponseMarketHeadPage) {
                    cache().edit().putString(marketOf(request), GSON.toJson(result)).apply();
                }
                deliver(handler, result, callBack);
            }
        }).start();
    }

    /** The last head page loaded for marketCode, or null. */
    public ResponseMarketHeadPage getMarketHeadPageFromCache(String marketCode) {
        String json = cache().getString(marketCode, null);
        return json == null ? null : GSON.fromJson(json, ResponseMarketHeadPage.class);
    }

    /** The rows of a block sorted as asked; disposing the result drops the reply. */
    public Disposable getBlockSortInfo2(final RequestBlockSortInfo request, final ReqCallBack<ResponseBlockSortInfo> callBack) {
        final String url = url("/jybapp/price/blocksort", request);
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                return MarketsLogic.call(url, request, ResponseBlockSortInfo.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void accept(Object result) {
                deliver(null, result, callBack);
            }
        });
    }

    /** The market code the request asks for (mkt_hk, mkt_us, ...): its m_market, else its first text field. */
    static String marketOf(Object request) {
        JsonObject json = GSON.toJsonTree(request).getAsJsonObject();
        if (json.has("m_market")) {
            return json.get("m_market").getAsString();
        }
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                return e.getValue().getAsString();
            }
        }
        return "";
    }

    /** Sets a price alert of the user on code: notify above up or below down (0 for none). */
    public void addPriceTip(com.evdevan.comm.service.base.RequestSmart account, String code, float up, float down,
                            final ReqCallBack<Response> callBack) {
        final JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("up", up);
        body.addProperty("down", down);
        final String url = new UrlBuilder().setHost(ServerManager.getInstance().getSubjectServer())
                .setPath("/jybapp/tips/add").append(account).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(handler, call(url, body, Response.class), callBack);
            }
        }).start();
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    static String url(String path, Object request) {
        UrlBuilder builder = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath(path);
        if (request instanceof Request) {
            builder.append((Request) request);
        }
        return builder.build();
    }

    /** The parsed reply, or a Response with the error code and message. */
    static Object call(String url, Object body, Class<?> cls) {
        Response fail = new Response();
        fail.m_result = -1;
        try {
            JsonObject reply = new JsonParser().parse(JHttp.okHttpPost(url, GSON.toJson(body))).getAsJsonObject();
            int code = reply.has("result") ? reply.get("result").getAsInt()
                    : reply.has("m_result") ? reply.get("m_result").getAsInt() : -1;
            String msg = reply.has("msg") ? reply.get("msg").getAsString()
                    : reply.has("m_msg") ? reply.get("m_msg").getAsString() : "";
            if (code == 1) {
                JsonObject content = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
                Object result = GSON.fromJson(content, cls);
                if (result instanceof Response) {
                    ((Response) result).m_result = 1;
                    ((Response) result).m_msg = msg;
                }
                return result;
            }
            fail.m_result = code;
            fail.m_msg = msg;
        } catch (Exception e) {
            fail.m_msg = String.valueOf(e.getMessage());
        }
        return fail;
    }

    /** Hands the result to the callback, on the main thread when a handler is given. */
    @SuppressWarnings("unchecked")
    static <T> void deliver(Handler handler, final Object result, final ReqCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (result instanceof Response && ((Response) result).m_result != 1) {
                    callBack.fail((Response) result);
                } else {
                    callBack.success((T) result);
                }
            }
        };
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
