/*
 * Loads stock data from price servers in two ways. queryStockName makes a socket request and
 * returns its name map directly. getNewStockHomePage posts an encrypted body through OkHttpUtils
 * and reports later through JybNewStockInterface with one of the NEW_STOCK_* codes. On the home
 * page path a request bean goes through beanToJson and getSecretParam into the POST, the
 * BaseCallBack subclass gets the parsed EipoResponseNewStock, and arrangeEipoData flattens it into
 * a map for the listener. The service holds no request state, so the instance from getInstance and
 * one from the public constructor behave alike.
 */
package com.ixnelia.eipo.versionB.common.service;

import android.content.Context;

import com.google.gson.Gson;
import com.evdevan.comm.base.BaseException;
import com.evdevan.comm.http.AESOperator;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.request.RequestSecretParam;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoRequestNewStock;
import com.ixnelia.eipo.versionB.common.bean.EipoResponseNewStock;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EipoCommDataService {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static EipoCommDataService dataService = null;

    /**
     * Result codes passed to JybNewStockInterface.onDataGet: the map is non-null only with
     * NEW_STOCK_SUCCESS, and both the empty and the fail code come with null.
     */
    public static final int NEW_STOCK_SUCCESS = 1;
    public static final int NEW_STOCK_EMPTY = 2;
    public static final int NEW_STOCK_FAIL = 3;

    public EipoCommDataService() {
    }

    public static EipoCommDataService getInstance() {
        if (dataService == null) {
            dataService = new EipoCommDataService();
        }
        return dataService;
    }

    /**
     * Each code gets the prefix "E" and the codes are joined with ";", so ["00700", "09988"]
     * becomes "E00700;E09988". The map is keyed by the returned code with its "E"s removed. It is
     * empty for a null or empty list, when result is not 1, when data or list is absent, and when
     * a BaseException or JSONException is caught.
     */
    public HashMap<String, EipoSearchStockNameBean> queryStockName(ArrayList<String> stockCodeList, Context context) {
        HashMap<String, EipoSearchStockNameBean> dataMap = new HashMap<>();

        StringBuilder value = new StringBuilder();
        if (stockCodeList != null && stockCodeList.size() > 0) {
            value.append("E" + stockCodeList.get(0));
            for (int i = 1; i < stockCodeList.size(); i++) {
                value.append(";").append("E" + stockCodeList.get(i));
            }
            // 请求参数
            String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer())
                    .setPath("/jybapp/price/stock/base")
                    .append("code", value.toString())
                    .append(AccountUtils.getRequestSmart(context))
                    .build();
            Logger2.log("EIPO_", "批量查询股票信息（socket）url：" + url);
            try {
                // The response text is returned straight from this call, so queryStockName waits
                // for the server before it returns.
                String content = JHttp.getStringSocket(url, 3000);
                Logger2.log("EIPO_", "批量查询股票信息（socket）url：" + content);
                JSONObject jsonObject = new JSONObject(content);
                // getInt throws JSONException when "result" is missing or not a number, and that
                // lands in the catch below with an empty map.
                if (1 == jsonObject.getInt("result")) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        JSONArray list = dataObject.optJSONArray("list");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            EipoSearchStockNameBean bean = new EipoSearchStockNameBean();
                            bean.setName(item.optString("name"));
                            // replace removes every "E" in the code, not only the prefix, and the
                            // stripped code is also the map key. A later item with the same code
                            // overwrites an earlier one.
                            bean.setCode(item.optString("code").replace("E", ""));
                            dataMap.put(bean.getCode(), bean);
                        }
                    }
                }
            } catch (BaseException e) {
                Logger2.log("EIPO_", "批量查询股票信息 error：" + e.toString());
            } catch (JSONException e) {
                Logger2.log("EIPO_", "批量查询股票信息 error：" + e.toString());
            }
        }
        return dataMap;
    }


    /**
     * 新股首页
     * @param context
     * @param listener
     */
    public void getNewStockHomePage(Context context, JybNewStockInterface listener) {
        // Unlike queryStockName, this uses the host from BrokerRouteUtils.getPriceServerUrl and
        // sends its parameters in an encrypted POST body.
        String url = new UrlBuilder()
                .setHost(BrokerRouteUtils.getPriceServerUrl())
                .setPath("/jybapp/F10Service/NewStocksHomeNew")
                .append(AccountUtils.getRequestSmart(context))
                .build();
        EipoRequestNewStock bean = new EipoRequestNewStock("mkt_hk", 0);
        LogUtil.e("TAG", "批量查询股票信息（交易）url：" + url);
        try {
            OkHttpUtils
                    .postString()
                    .url(url)
                    .content(getSecretParam(beanToJson(bean)))
                    .build()
                    .execute(new BaseCallBack<EipoResponseNewStock>() {
                        @Override
                        public void onSuccess(EipoResponseNewStock response) {
                            LogUtil.e("TAG", "批量查询股票信息（交易）result：" + response.toString());
                            // A response without data is reported as NEW_STOCK_EMPTY with a null
                            // map rather than as a failure.
                            if (response != null && response.getData() != null) {
                                HashMap<String, EipoJYBNewStockInfo> dataMap = arrangeEipoData(response.getData());
                                listener.onDataGet(NEW_STOCK_SUCCESS, dataMap);
                            } else {
                                listener.onDataGet(NEW_STOCK_EMPTY, null);
                            }
                        }

                        @Override
                        protected void onFailure(int code, String ret_msg, String ret_desc) {
                            // Every failure BaseCallBack routes here becomes NEW_STOCK_FAIL,
                            // including session expiry (-1000) and transport errors (800). The
                            // code and messages are dropped.
                            listener.onDataGet(NEW_STOCK_FAIL, null);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while the body is encrypted or the request is built are only
            // printed, and the listener is not called in that case.
            e.printStackTrace();
        }
    }

    /**
     * Merges the apply, listing and listed lists into one map keyed by code without its first
     * character, so "E01234" is stored under "01234". The value pairs the name with a
     * "floor-ceiling" price string built by concatenation. Lists are processed in that order, so
     * for a code found in several lists the listed entry overwrites the others. Null elements are
     * skipped.
     */
    private HashMap<String, EipoJYBNewStockInfo> arrangeEipoData(EipoResponseNewStock.DataBean data) {
        HashMap<String, EipoJYBNewStockInfo> dataList = new HashMap<>();
        List<EipoResponseNewStock.DataBean.ApplystocksBean> applyStockList = data.getApplystocks();
        List<EipoResponseNewStock.DataBean.ListingstocksBean> listingstockList = data.getListingstocks();
        List<EipoResponseNewStock.DataBean.ListedstocksBean> listedstockList = data.getListedstocks();
        ArrayList<String> tempStockNameList = new ArrayList<>();
        for (EipoResponseNewStock.DataBean.ApplystocksBean applystocksBean : applyStockList) {
            if (applystocksBean != null) {
                String priceStr = applystocksBean.getIpoprice().getFloor() + "-" + applystocksBean.getIpoprice().getCeiling();
                dataList.put(applystocksBean.getCode().substring(1), new EipoJYBNewStockInfo(applystocksBean.getName(), priceStr));
            }
        }
        for (EipoResponseNewStock.DataBean.ListingstocksBean listingstocksBean : listingstockList) {
            if (listingstocksBean != null) {
                String priceStr = listingstocksBean.getIpoprice().getFloor() + "-" + listingstocksBean.getIpoprice().getCeiling();
                dataList.put(listingstocksBean.getCode().substring(1), new EipoJYBNewStockInfo(listingstocksBean.getName(), priceStr));
            }
        }
        for (EipoResponseNewStock.DataBean.ListedstocksBean listedstocksBean : listedstockList) {
            if (listedstocksBean != null) {
                String priceStr = listedstocksBean.getIpoprice().getFloor() + "-" + listedstocksBean.getIpoprice().getCeiling();
                dataList.put(listedstocksBean.getCode().substring(1), new EipoJYBNewStockInfo(listedstocksBean.getName(), priceStr));
            }
        }
        return dataList;
    }

    /**
     * A new Gson is made per call, so beans are serialized with Gson's default settings.
     */
    public String beanToJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Callback for getNewStockHomePage, called once per request with one of the NEW_STOCK_* codes.
     * It is not called when building or encrypting the request throws.
     */
    public interface JybNewStockInterface {
        void onDataGet(int result, HashMap<String, EipoJYBNewStockInfo> dataList);
    }

    /**
     * Encrypts the JSON string with AESOperator.encryptByS7 and serializes the ciphertext inside a
     * RequestSecretParam. Any exception goes to the caller, whose catch in getNewStockHomePage
     * only prints it.
     */
    public String getSecretParam(String pramStr) throws Exception {
        String secretParam = AESOperator.getInstance().encryptByS7(pramStr);
        return beanToJson(new RequestSecretParam(secretParam));
    }


}
