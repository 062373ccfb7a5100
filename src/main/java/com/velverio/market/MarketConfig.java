/*
 * Builds the market screen's tab list and holds app-wide static settings that other modules read
 * and write: skin and up/down colour flags, ad timings, prompt flags, new-stock subscription URL
 * parts and ad fields. initMarketTabs walks the tab keys declared in resources and keeps each
 * recognised one, showing the three exchange tabs only when isHasConfig finds their broker flag
 * switched on. execGetConfigDownload keeps the shared "dl_url" preference filled. It first writes
 * a built-in link when the preference is empty, then asks the JYB server for a newer link and
 * stores it. Both flag reads and the preference writes go through MarketApplication.baseContext,
 * so they need onCreate to have set it first.
 */
package com.velverio.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.markets.bean.MarketTab;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketConfig {
    public static final int BUY_TYPE_FREE = 0;
    public static final int BUY_TYPE_BYE = 1;
    public static final int BUY_TYPE_NONE = 300;

    public static final String TAG = "MarketConfig";

    public static boolean IS_NIGHT_SKIN = false;
    public static boolean IS_HZLD = true;//红涨绿跌

    public String Code = "0"; // 选项代码
    public static final int HOME_AD_TIME = 4000;//贴片广告持续时间
    public static final int HOME_TimeDynamic_TIME = 5000; //首页广告循环播放间隔
    public static final int HOME_TimeDynamic_DeLay_TIME = 2000;
    public static final long BLANK_SPLASH_TIME = 500;//空白闪屏的时间

    public static boolean IsHas_Launch_AD = false;//是否有开屏广告


    //开户后，再可交易之后，只显示一次的提示
    public static boolean BROKER_CLOSED_US_REFRESH_REAL_PROMPRT;
    public static boolean BROKER_CLOSED_HK_REFRESH_REAL_PROMPRT;
    //延迟行情数据到实时数据的弹出提示
    public static boolean BROKER_CLOSED_HK_REFRESH_DELAYED_PROMPRT;
    //手动刷新港股实时行情弹出提示
    public static boolean CLOSED_HK_REFRESH_MANUAL_PROMPRT;
    //是否关闭港股买涨买跌标识
    public static boolean CLOSED_HK_BUY_OR_SELL_AD = false;


    /**
     * Tab order follows the resource array order. Unknown keys are skipped, and a repeated key
     * produces a repeated tab. For example, the array {"mkt_hs","mkt_us","hgt"} with
     * "flag_brokerconfig_mg" stored as "0" yields the tabs hs and hgt.
     */
    public static ArrayList<MarketTab> initMarketTabs(Context context) {
        ArrayList<MarketTab> marketTabs = new ArrayList<>();
        String[] marketArray = context.getResources().getStringArray(R.array.myMarketArray);
        for (int i = 0; i < marketArray.length; i++) {
            switch (marketArray[i]) {
                case "mkt_hk":
                    // The HK, A-share and US tabs are the only ones gated by a broker flag. The
                    // other recognised keys are always added.
                    if (isHasConfig("flag_brokerconfig_gg")) {
                        MarketTab marketTab1 = new MarketTab("mkt_hk", context.getString(R.string.trade_ganggu));
                        marketTabs.add(marketTab1);
                    }
                    break;
                case "mkt_hs":
                    if (isHasConfig("flag_brokerconfig_hs")) {
                        MarketTab marketTab2 = new MarketTab("mkt_hs", context.getResources().getString(R.string.stock_husheng));
                        marketTabs.add(marketTab2);
                    }
                    break;
                case "mkt_us":
                    if (isHasConfig("flag_brokerconfig_mg")) {
                        MarketTab usTab = new MarketTab("mkt_us", context.getResources().getString(R.string.stock_meigu));
                        marketTabs.add(usTab);
                    }

                    break;
                case "ggts":
                    MarketTab marketTab3 = new MarketTab("ggts", context.getResources().getString(R.string.market_ggts));
                    marketTabs.add(marketTab3);
                    break;
                case "hgt":
                    MarketTab hgtTab = new MarketTab("hgt", context.getResources().getString(R.string.hu_gu_tong));
                    marketTabs.add(hgtTab);
                    break;
                case "sgt":
                    MarketTab sgtTab = new MarketTab("sgt", context.getResources().getString(R.string.sheng_gu_tong));
                    marketTabs.add(sgtTab);
                    break;
                case "mkt_other":
                    MarketTab marketTab5 = new MarketTab("mkt_other", context.getResources().getString(R.string.base_others));
                    marketTabs.add(marketTab5);
                    break;
                case "mkt_glob":
                    MarketTab marketTab6 = new MarketTab("mkt_glob", context.getResources().getString(R.string.base_globel));
                    marketTabs.add(marketTab6);
                    break;
                default:
                    break;
            }
        }
        return marketTabs;
    }

    /**
     * A key that was never stored reads as "1", so a missing flag counts as enabled. Only a prefix
     * is checked, so "1" and "10" both give true. Any value that does not start with '1', such as
     * "0", gives false.
     */
    public static Boolean isHasConfig(String blank) {
        String value1 = JPreferences.getInstance(MarketApplication.baseContext).getString(blank, "1");
        if (value1.startsWith("1")) {
            return true;
        } else {
            return false;
        }
    }

    //新股申购url订阅
    public static String NewStock_Subscribe_AD_URL = "";
    public static String NewStock_Subscribe_URL = "";
    /**
     * Query suffix for the list page. NewStock_Subscribe_Type_List is the matching type code.
     */
    public static String NewStock_Subscribe_URL_Type_List = "?pageRedirect=1";
    /**
     * Ends at "code=", so the stock code is appended straight after this suffix.
     */
    public static String NewStock_Subscribe_URL_Type_Stock = "?pageRedirect=4&code=";
    public static int NewStock_Subscribe_Type_List = 2;
    public static int NewStock_Subscribe_Type_Stock = 1;


    //港股买涨买跌广告
    public static String HK_FREE_OR_BUY_TITLE;
    public static int HK_FREE_OR_BUY_TYPE;
    public static String HK_FREE_OR_BUY_IMAGE;
    public static String HK_RESOURCE_URL;
    public static String HK_RESOURCE_TYPE;

    //美股买涨买跌广告
    public static String US_FREE_OR_BUY_TITLE;
    public static int US_FREE_OR_BUY_TYPE;
    public static String US_FREE_OR_BUY_IMAGE;
    public static String US_RESOURCE_URL;
    public static String US_RESOURCE_TYPE;

    //用于判断交易首页左上角 判断弹出跳新闻页面的参数
    public static boolean isHomeJumpToNews;

    //是否发送登录事件
    public static boolean isSendLoginEvent = false;

    //分享应用的下载链接和分享图标
    public static String VersionB_ShareAppDownUrl = "";
    public static String VersionB_ShareIconUrl = "";

    //券商广告显示类型
    public static int BROKER_AD_SHOW_TYPE;

    //交易聊天室广告显示
    public static int trade_chat;

    //新闻频道
    public static int BROKER_NEWS_CHANNEL;

    /**
     * Runs asynchronously and returns before the request completes. Until a successful response
     * arrives, "dl_url" holds either the earlier stored value or the built-in default.
     */
    public static void execGetConfigDownload() {
        String downUrl = CommSharedUtil.getInstance(MarketApplication.baseContext).getString("dl_url");
        // Seeding the default first means readers of "dl_url" have a link even if the request
        // fails or is never answered.
        if (TextUtils.isEmpty(downUrl)) {
            CommSharedUtil.getInstance(MarketApplication.baseContext).putString("dl_url", "https://android.myapp.com/myapp/detail.htm?apkName=com.velverio.iqdii&ADTAG=mobile");
        }
        // The host comes from ServerManager's JYB server, so this depends on the server setup done
        // at app start.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/Config/Download").build();
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure nothing is written, and the preference keeps its current value.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.i("response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only result == 1 counts as success. optInt yields 0 when "result" is
                    // missing, so such replies are ignored.
                    if (object.optInt("result") == 1) {
                        JSONArray array = object.optJSONArray("data");
                        // org.json's isNull(0) is true both for an empty array and for a JSON null
                        // in slot 0, so this check guards the getJSONObject(0) below.
                        if (array != null && !array.isNull(0)) {
                            JSONObject obj = array.getJSONObject(0);
                            if (obj != null) {
                                String name = obj.optString("name");
                                String downUrl = obj.optString("url");
                                // Only the first entry's "url" is kept, and it overwrites the
                                // seeded default.
                                CommSharedUtil.getInstance(MarketApplication.baseContext).putString("dl_url", downUrl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is logged here and leaves the stored link unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
}
