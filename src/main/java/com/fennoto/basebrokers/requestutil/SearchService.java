/*
 * Searches the price server for stocks matching a keyword and parses the matches into an
 * ItemsResult of code, name and type items. Both search methods start an AsyncTask that
 * URL-encodes the keyword, rejects an empty one, then waits 500 ms and drops itself if a newer
 * search started in the meantime, using the shared lastSearchTime as a debounce. Searches that are
 * not dropped call requestStockSearch. onPostExecute sends code 1 to onSuccess and any other code,
 * including the -666 of a dropped search, to onError.
 */
package com.fennoto.basebrokers.requestutil;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fennoto.basebrokers.common.ApiException;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.stock.StockInfo2;
import com.fennoto.basebrokers.net.HttpUtils;
import com.fennoto.basebrokers.net.UrlBuilder2;
import com.fennoto.basebrokers.request.ParamRequest;
import com.fennoto.basebrokers.response.ItemsResult;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchService {
    private PrefsStore prefs;
    /**
     * Only the newest task from either search method is kept, so cancelSearch cancels just that
     * one; older tasks still run their debounce.
     */
    private AsyncTask<Void, Void, ItemsResult> searchTask;
    /**
     * Written by every task as it starts; a task that finds it changed while sleeping knows a
     * newer search replaced it.
     */
    private long lastSearchTime = 0l;//上次搜索时间
    /**
     * Zero-length array used only as the monitor for the write to lastSearchTime.
     */
    private byte[] lock = new byte[0];

    private static SearchService instance = new SearchService();
    private Context context;

    public static SearchService getInstance(Context context) {
        instance.prefs = PrefsStore.getInstance(context);
        // Stores the application context rather than the caller's own.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 取消行情搜索的任务
     */
    public void cancelSearch() {
        // An interrupted sleep is caught below and the task still sends its request, but a
        // cancelled AsyncTask skips onPostExecute, so the callback does not fire.
        if (searchTask != null)
            searchTask.cancel(true);
    }

    /**
     * 在线查询股票代码
     *
     * @param pRequest 请求参数
     * @param callback 回调
     */
    public void searchStocks(final ParamRequest pRequest, final OnSessionResponse<ItemsResult> callback) {

        searchTask = new AsyncTask<Void, Void, ItemsResult>() {
            protected ItemsResult doInBackground(Void... params) {
                try {
                    // Encodes in place on the caller's request object, so the URL later carries
                    // the encoded text as key; passing the same object again encodes it a second
                    // time.
                    pRequest.market = URLEncoder.encode(pRequest.market, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty keyword returns -666 without sending a request, so it reaches
                // onError.
                if (pRequest.market.equals("")) {
                    ItemsResult result = new ItemsResult();
                    result.m_result = -666;
                    result.m_msg = "";
                    return result;
                } else {
                    synchronized (lock) {
                        lastSearchTime = System.currentTimeMillis();
                    }
                    try {
                        // Example: task A stamps 0 and task B stamps 200. A wakes near 500, sees
                        // 300 < 500 and returns -666; B wakes near 700, sees 500 and sends the
                        // request. With no newer stamp, the sleep ensures at least 500 ms have
                        // passed, so a lone search always proceeds.
                        Thread.sleep(500);
                        if (System.currentTimeMillis() - lastSearchTime < 500) {
                            ItemsResult result = new ItemsResult();
                            result.m_result = -666;
                            result.m_msg = "";
                            return result;
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // Zero means no timeout, so requestStockSearch uses the plain HttpUtils.get.
                    return requestStockSearch(pRequest, 0);
                }
            }

            @Override
            protected void onPostExecute(ItemsResult result) {
                if (result.m_result == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 在线查询股票代码
     *
     * @param pRequest 请求参数
     * @param timeout  超时控制
     * @param callback 回调
     */
    public void searchStocksWithTimeout(final ParamRequest pRequest, final long timeout, final OnSessionResponse<ItemsResult> callback) {

        // Same flow as searchStocks, empty-keyword and debounce checks included; only the timeout
        // passed to requestStockSearch differs.
        searchTask = new AsyncTask<Void, Void, ItemsResult>() {
            protected ItemsResult doInBackground(Void... params) {
                try {
                    pRequest.market = URLEncoder.encode(pRequest.market, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (pRequest.market.equals("")) {
                    ItemsResult result = new ItemsResult();
                    result.m_result = -666;
                    result.m_msg = "";
                    return result;
                } else {
                    synchronized (lock) {
                        lastSearchTime = System.currentTimeMillis();
                    }
                    try {
                        Thread.sleep(500);
                        if (System.currentTimeMillis() - lastSearchTime < 500) {
                            ItemsResult result = new ItemsResult();
                            result.m_result = -666;
                            result.m_msg = "";
                            return result;
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    return requestStockSearch(pRequest, timeout);
                }
            }

            @Override
            protected void onPostExecute(ItemsResult result) {
                if (result.m_result == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 股票搜索
    public ItemsResult requestStockSearch(ParamRequest prequest, long timeout) {
        // build() always emits a query here, because addAccountInfo adds six parameters, so the
        // fields below can be appended with an ampersand directly.
        String url = new UrlBuilder2().setHost(BrokerRouteUtils.getPriceServerUrl())
                .setPath("/jybapp/price/search")
                .addAccountInfo(prequest)
                .build();

        // A non-empty account is sent as sectype; otherwise symbol is sent as market. Both
        // branches then send market as key, the request's own timeout field as size, and password
        // as matchno. The timeout argument plays no part in the URL.
        if (prequest.account != null && !TextUtils.equals("", prequest.account)) {
            url += "&sectype=" + prequest.account;
            url += "&key=" + prequest.market;
            url += "&size=" + prequest.timeout;
            url += "&matchno=" + prequest.password;
        } else {
            url += "&market=" + prequest.symbol;
            url += "&key=" + prequest.market;
            url += "&size=" + prequest.timeout;
            url += "&matchno=" + prequest.password;
        }
        Logger2.log("股票搜索get请求", url);

        try {
            String result;
            if (timeout == 0)
                result = HttpUtils.get(url);
            else {
                result = HttpUtils.getWithTimeout(url, timeout);
            }
            Logger2.log("股票搜索get结果", result);
            ItemsResult info = new ItemsResult();
            JSONObject rootObj;
            rootObj = new JSONObject(result);
            int code = rootObj.optInt("result");
            String msg = rootObj.optString("msg");
            // Items are parsed whatever the code is, so a non-1 reply that still has data.list
            // passes its items to onError.
            info.m_result = code;
            info.m_msg = msg;
            JSONObject data = rootObj.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        // Each list entry becomes one StockInfo2, in list order, with code, name
                        // and type copied as strings.
                        JSONObject obj = list.optJSONObject(i);
                        StockInfo2 item = new StockInfo2();
                        String itemCode = obj.optString("code");
                        item.m_itemcode = itemCode;
                        String name = obj.optString("name");
                        item.m_name = name;
                        String type = obj.optString("type");
                        item.m_type = type;
                        info.m_items.add(item);
                    }
                }
            }
            return info;
        } catch (ApiException e) {
            e.printStackTrace();
            ItemsResult info = new ItemsResult();
            info.m_result = e.mErrCode;
            info.m_msg = e.mErrMsg;
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            ItemsResult info = new ItemsResult();
            // -999 marks JSON that failed to parse; ApiException results above keep the network
            // layer's own code and message.
            info.m_result = -999;
            info.m_msg = "股票搜索json数据解析错误";
            return info;
        }
    }
}
