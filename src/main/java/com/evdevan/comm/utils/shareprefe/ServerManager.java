package com.evdevan.comm.utils.shareprefe;

import android.content.Context;
import android.text.TextUtils;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.configService.ResponseServersDomain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The server addresses: the defaults set at start from string resources, and the addresses of
 * the config reply that ConfigLogic stores here. Each getter falls back to its default.
 */
public class ServerManager extends BasePreferences {
    public static String default_jyb_server = "";
    public static String default_news_server = "";
    public static String default_h5_server = "";
    public static String default_ssl_server = "";

    /** RDS quote servers of the last config reply, real-time and delayed. */
    public static ArrayList<ResponseServersDomain.RdstcpServerBean> rdsServiceList;
    public static ArrayList<ResponseServersDomain.RdstcpServerBean> rdsDelayServiceList;
    public static String rdsServiceName;
    public static boolean isActivityNotNull = false;
    /** Why a speed test runs: from a blank start or from the watch list. */
    public static final int BLANK_REQUEST_TEST_SPEED = 0;
    public static final int MY_STOCK_REQUEST_TEST_SPEED = 1;

    private static final String RDS_ADDRESS = "rds_real_or_delay_address";
    private static final String RDS_DELAY_TYPE = "rds_real_or_delay_type";
    private static final String RDS_ADDRESS_LIST = "rds_real_or_delay_list";
    private static final String RDS_MANUAL_ADDRESS = "rds_manual_address";

    private static ServerManager instance;

    private ServerManager(Context context) {
        super(context, "server_manager");
    }

    public static synchronized ServerManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServerManager(context);
        }
        return instance;
    }

    public static ServerManager getInstance() {
        return getInstance(BaseApplication.baseContext);
    }

    private String get(String key, String defValue) {
        String value = getString(key, "");
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public String getJYBServer() {
        return get("jyb_server", default_jyb_server);
    }

    public String getMainServer() {
        String servers = get("main_server", default_jyb_server);
        return servers.split(";")[0];
    }

    public String getPriceServer() {
        return get("price_server", getJYBServer());
    }

    public String getPayServer() {
        return get("pay_server", getJYBServer());
    }

    public String getPushServer() {
        return get("push_server", getJYBServer());
    }

    public String getSubjectServer() {
        return get("news_server", default_news_server);
    }

    public String getNewsServer() {
        return get("news_server", default_news_server);
    }

    public String getNewsCollection() {
        return get("news_server", default_news_server);
    }

    public String getF10Server() {
        return get("f10_server", getNewsServer());
    }

    public String getH5Server() {
        return get("h5_server", default_h5_server);
    }

    public String getCouldH5Server() {
        return get("cloudh5_server", getH5Server());
    }

    public String getCouldApiServer() {
        return get("Cloud_Service", getJYBServer());
    }

    public String getTradeRingServer() {
        return get("tradeRingServer", getH5Server());
    }

    public String getSSLServer() {
        return get("ssl_server", default_ssl_server);
    }

    /**
     * The RDS address of the config reply ("host:port"), or "" before one arrived.
     */
    public String getRdsLocalServeraddress() {
        return getString("rds_server", "");
    }

    /**
     * The URL to connect to for a request URL. No HTTP-DNS table is kept, so the host stays.
     */
    public URL getHttpDnsUrl(String url) throws MalformedURLException {
        return new URL(url);
    }

    public void setDataList(String key, List<?> list) {
        setString(key, new Gson().toJson(list));
    }

    public static String getRdsRealOrDelayAdress(Context context) {
        return getInstance(context).getString(RDS_ADDRESS, "");
    }

    /**
     * Keeps the chosen RDS address; a delay type other than -1 marks the user's own choice.
     */
    public static void setRdsRealOrDelayAdress(Context context, String address, int delayType) {
        ServerManager sm = getInstance(context);
        sm.setString(RDS_ADDRESS, address);
        sm.setInt(RDS_DELAY_TYPE, delayType);
        if (delayType != -1) {
            sm.setString(RDS_MANUAL_ADDRESS, address);
        }
    }

    public static String getManualRdsRealOrDelayAD(Context context) {
        return getInstance(context).getString(RDS_MANUAL_ADDRESS, "");
    }

    public static void setRdsRealOrDelayAdressList(Context context, ArrayList<ResponseServersDomain.RdstcpServerBean> list) {
        getInstance(context).setDataList(RDS_ADDRESS_LIST, list);
    }

    /**
     * The stored RDS list, or the one of the last config reply for the user's quote level; null
     * when there is none.
     */
    public static ArrayList<ResponseServersDomain.RdstcpServerBean> getRdsRealOrDelayList(Context context) {
        String json = getInstance(context).getString(RDS_ADDRESS_LIST, "");
        if (!TextUtils.isEmpty(json)) {
            ArrayList<ResponseServersDomain.RdstcpServerBean> list = new Gson().fromJson(json,
                    new TypeToken<ArrayList<ResponseServersDomain.RdstcpServerBean>>() {
                    }.getType());
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }
        return JYB_User.isRealHkPt(context) ? rdsServiceList : rdsDelayServiceList;
    }
}
