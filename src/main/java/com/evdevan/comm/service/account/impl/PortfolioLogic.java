package com.evdevan.comm.service.account.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evdevan.comm.base.BaseException;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.account.RequestMyStocks;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.account.ResponseMyStocks;
import com.evdevan.comm.service.reportService.request.RequestStocksInfo;
import com.evdevan.comm.service.reportService.response.ResponseStocksInfo;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch list: its item codes (myStock), their quotes (beans, and casuallyBeans in the
 * order shown), the market states, and the requests that read and change them on the server.
 * Requests run off the main thread; the callbacks run on it. A reply with m_result 1 is a
 * success; the others, and failed calls, go to the FailedCallBack. -1000 (the session is invalid)
 * also posts SessionInvalidEvent, as BaseCallBack does, once per session: the watch list reloads on
 * that event, so a session that stays invalid does not post again.
 */
public class PortfolioLogic {
    private static PortfolioLogic instance;

    public ArrayList<String> myStock = new ArrayList<>();
    public ArrayList<StockInList> beans = new ArrayList<>();
    public ArrayList<StockInList> casuallyBeans = new ArrayList<>();
    public MarketStates states = new MarketStates();
    public String marketOpenStatusTime = "";
    /** The sort of the list: 0 the user's order, 1 rising first, -1 falling first. */
    public int upOrDownFlag = 0;
    public boolean isPortfolioLife;
    public final DbOperate dbOpertate = new DbOperate();

    private final Context context;
    /** The session that -1000 was last posted for. */
    private String invalidSession;

    private PortfolioLogic(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PortfolioLogic getInstance(Context context) {
        if (instance == null) {
            instance = new PortfolioLogic(context);
        }
        return instance;
    }

    /** The stored copy of the last quotes: operate(1, list, null) saves, 2 clears, 3 reads. */
    public class DbOperate {
        private static final String KEY = "portfolio_stock_list";

        public ArrayList<StockInList> operate(int type, ArrayList<StockInList> list, String code) {
            JPreferences prefs = JPreferences.getInstance(context);
            if (type == 1) {
                prefs.setString(KEY, new Gson().toJson(list));
            } else if (type == 2) {
                prefs.setString(KEY, "");
            }
            String json = prefs.getString(KEY, "");
            ArrayList<StockInList> stored = null;
            try {
                stored = TextUtils.isEmpty(json) ? null : new Gson().<ArrayList<StockInList>>fromJson(json,
                        new TypeToken<ArrayList<StockInList>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return stored == null ? new ArrayList<StockInList>() : stored;
        }
    }

    /** Puts the quote list's row of each code (with its fresh prices) into the display list, keeping its rows and order. */
    public void casuallyBeansCopyBeans(ArrayList<StockInList> casually, ArrayList<StockInList> quoted) {
        for (int i = 0; i < casually.size(); i++) {
            for (StockInList row : quoted) {
                if (casually.get(i) != null && TextUtils.equals(casually.get(i).m_code, row.m_code)) {
                    casually.set(i, row);
                    break;
                }
            }
        }
    }

    private interface Call<T extends Response> {
        T run() throws BaseException, JSONException;
    }

    @SuppressLint("StaticFieldLeak")
    private <T extends Response> void request(final Call<T> call, final SuccessCallBack success, final FailedCallBack failed) {
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... voids) {
                try {
                    return call.run();
                } catch (BaseException e) {
                    Response r = new Response();
                    r.m_result = e.mErrCode;
                    r.m_msg = e.mErrMsg;
                    return r;
                } catch (JSONException | JsonSyntaxException e) {
                    Response r = new Response();
                    r.m_result = -999;
                    r.m_msg = e.getMessage();
                    return r;
                }
            }

            @Override
            protected void onPostExecute(Response response) {
                if (response != null && response.m_result == 1) {
                    if (success != null) {
                        success.success(response);
                    }
                } else if (failed != null) {
                    failed.failed(response);
                }
                String session = JYB_User.getInstance(context).getString("session", "");
                if (response != null && response.m_result == -1000 && !session.equals(invalidSession)) {
                    invalidSession = session;
                    EventBus.getDefault().post(new SessionInvalidEvent(false));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static <T> T parse(String json, Class<T> type) throws JSONException {
        T reply = new Gson().fromJson(json, type);
        if (reply == null) {
            throw new JSONException("empty reply");
        }
        return reply;
    }

    /** Reads the watch list into myStock. */
    public void queryMyStocksGet(final RequestMyStocks request, SuccessCallBack success, FailedCallBack failed) {
        request(new Call<ResponseMyStocks>() {
            @Override
            public ResponseMyStocks run() throws BaseException, JSONException {
                String url = new UrlBuilder().setHost(ServerManager.getInstance(context).getJYBServer())
                        .setPath("/jybapp/user/mystocks").append(request).build();
                ResponseMyStocks reply = parse(JHttp.getString(url), ResponseMyStocks.class);
                if (reply.m_result == 1) {
                    myStock = new ArrayList<>(reply.m_stocks);
                }
                return reply;
            }
        }, success, failed);
    }

    private ResponseStocksInfo stocksInfo(RequestStocksInfo request) throws BaseException, JSONException {
        String url = new UrlBuilder().setHost(ServerManager.getInstance(context).getPriceServer())
                .setPath("/jybapp/price/stocksinfo").append(request).build();
        JSONObject body = new JSONObject();
        body.put("m_items", new JSONArray(request.m_items));
        body.put("m_matchno", request.m_matchno);
        return parse(JHttp.postString(url, body.toString()), ResponseStocksInfo.class);
    }

    /** Reads the quotes of the whole list into beans and casuallyBeans, in the list's order. */
    public void queryStocksInfoPost(final RequestStocksInfo request, final SuccessCallBack success, FailedCallBack failed) {
        final ArrayList<StockInList> ordered = new ArrayList<>();
        request(new Call<ResponseStocksInfo>() {
            @Override
            public ResponseStocksInfo run() throws BaseException, JSONException {
                ResponseStocksInfo reply = stocksInfo(request);
                if (reply.m_result == 1) {
                    for (String code : request.m_items) {
                        for (StockInList s : reply.m_stocks) {
                            if (code.equals(s.m_code)) {
                                ordered.add(s);
                                break;
                            }
                        }
                    }
                    dbOpertate.operate(1, ordered, null);
                }
                return reply;
            }
        }, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                // the lists change on the main thread, which reads a row's stock from them: set by
                // the reply's thread, a long press took another row's stock before the list was sorted
                beans = ordered;
                casuallyBeans = new ArrayList<>(ordered);
                if (success != null) {
                    success.success(response);
                }
            }
        }, failed);
    }

    /** Refreshes the quotes of some rows of beans and casuallyBeans. */
    public void queryPartStocksInfoPost(final RequestStocksInfo request, final SuccessCallBack success, FailedCallBack failed) {
        request(new Call<ResponseStocksInfo>() {
            @Override
            public ResponseStocksInfo run() throws BaseException, JSONException {
                ResponseStocksInfo reply = stocksInfo(request);
                return reply;
            }
        }, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                // the rows are replaced on the main thread, which reads and sorts the lists
                for (StockInList fresh : ((ResponseStocksInfo) response).m_stocks) {
                    replace(beans, fresh);
                    replace(casuallyBeans, fresh);
                }
                if (success != null) {
                    success.success(response);
                }
            }
        }, failed);
    }

    private static void replace(List<StockInList> list, StockInList fresh) {
        for (int i = 0; i < list.size(); i++) {
            if (fresh.m_code.equals(list.get(i).m_code)) {
                list.set(i, fresh);
            }
        }
    }

    /**
     * Changes the watch list: type "a" adds the codes of add, "d" deletes code, "c" sets the
     * order of order. myStock then holds the server's list.
     */
    public void modifyMyStocksPost(final String type, final ArrayList<String> add, final String code,
                                   final ArrayList<String> order, SuccessCallBack success, FailedCallBack failed) {
        request(new Call<ResponseMyStocks>() {
            @Override
            public ResponseMyStocks run() throws BaseException, JSONException {
                RequestSmart rs = AccountUtils.getRequestSmart(context);
                String url = new UrlBuilder().setHost(ServerManager.getInstance(context).getJYBServer())
                        .setPath("/jybapp/user/mystocks/modify").append(rs).build();
                JSONObject body = new JSONObject();
                body.put("type", type);
                body.put("add", new JSONArray(add == null ? new ArrayList<String>() : add));
                body.put("code", code == null ? "" : code);
                body.put("order", new JSONArray(order == null ? new ArrayList<String>() : order));
                ResponseMyStocks reply = parse(JHttp.postString(url, body.toString()), ResponseMyStocks.class);
                if (reply.m_result == 1) {
                    myStock = new ArrayList<>(reply.m_stocks);
                }
                return reply;
            }
        }, success, failed);
    }
}
