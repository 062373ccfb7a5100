/*
 * Loads server and broker settings in the background and stores them in ServerManager,
 * MarketConfig and preferences for the rest of the app. configServer fetches the server-domain
 * list, saves every address, then hands the real-time or delayed RDS list to screenAddress.
 * screenAddress either selects the manually chosen site or falls through to startService, which
 * connects DetectionSpeedService to a stored list or a local address. The other methods read a
 * simulation address from a remote ini file, a local RDS address from an asset, broker flags with
 * a limited retry, and a disclaimer JSON with cache fallback. All of them share one singleton
 * whose context is replaced on every getInstance call.
 */
package com.velverio.market.module.base.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.configService.IConfigService;
import com.evdevan.comm.service.configService.RequestServersDomain;
import com.evdevan.comm.service.configService.ResponseServersDomain;
import com.evdevan.comm.service.configService.impl.IConfigServer_Impl;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.evdevan.comm.listener.IOTask;
import com.velverio.market.response.AnpanDiscalimerResponse;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.home.response.ResponseBrokerConfig;
import com.velverio.market.service.marketSocketService.DetectionSpeedService;
import com.velverio.market.service.marketSocketService.callback.NoticeCloseLoadCallBackListener;
import com.evdevan.comm.utils.RxJavaUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ConfigLogic {

    /**
     * Eager singleton; it has no context until getInstance assigns one.
     */
    private static ConfigLogic mConfigLogic = new ConfigLogic();
    /**
     * Overwritten by each getInstance call, so pending callbacks use the context of the most
     * recent caller, not the one current when they were started.
     */
    private Context context;
    /**
     * brokerConfig's -9000 retries since its last success, at most two.
     */
    private long retryCount;

    public NoticeCloseLoadCallBackListener getCallBackListener() {
        return callBackListener;
    }

    /**
     * May be null and is checked before each use; it is notified after a configServer result and
     * when screenAddress matches a manual site.
     */
    private NoticeCloseLoadCallBackListener callBackListener;
    /**
     * Performs the blocking domain query; here it is only called from doInBackground.
     */
    private IConfigService mConfigImpl = new IConfigServer_Impl();

    public void setCallBackListener(NoticeCloseLoadCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Returns the shared instance after replacing its context, so passing a different context
     * changes the one seen by work already in flight.
     */
    public static ConfigLogic getInstance(Context context){
        mConfigLogic.context = context;
        return mConfigLogic;
    }

    @SuppressLint("StaticFieldLeak")
    public void configServer(RequestServersDomain req, String serverAddressType) {
        // Runs on the shared thread pool, so overlapping configServer calls can query in parallel,
        // while onPostExecute runs on the main thread.
        new AsyncTask<Void, Void, ResponseServersDomain>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseServersDomain doInBackground(Void... params) {
                return mConfigImpl.queryServersDomain(req,serverAddressType);
            }

            @Override
            protected void onPostExecute(ResponseServersDomain response) {
                super.onPostExecute(response);
                try {
                    // The listener is told to close loading before the result is checked, so it
                    // fires on failure too; a null response then throws and is caught below.
                    if (callBackListener!= null){
                        callBackListener.noticeCloseLoad();
                    }
                    // Only a result of 1 counts as success; any other value leaves the saved
                    // addresses untouched.
                    if (response.m_result == 1) {
                        ServerManager.getInstance(context).setString("rds_server", response.m_rdsServers);

                        ServerManager.getInstance(context).setString("news_server", response.m_newsServers);
                        ServerManager.getInstance(context).setString("main_server", response.m_mainServers);
                        ServerManager.getInstance(context).setString("h5_server", response.h5_server);
                        ServerManager.getInstance(context).setString("cloudh5_server", response.cloudh5_server);
                        ServerManager.getInstance(context).setString("tradeRingServer", response.tradingring_server);
                        ServerManager.getInstance(context).setString("f10_server", response.m_f10Servers);
                        ServerManager.getInstance(context).setString("pay_server", response.m_payServer);
                        ServerManager.getInstance(context).setString("price_server", response.m_priceServers);
                        ServerManager.getInstance(context).setString("ssl_server", response.m_sslServer);
                        ServerManager.getInstance(context).setString("Cloud_Service", response.m_cloudApiServer);
                        // Keeps in-memory copies of both RDS lists alongside the persisted copies
                        // written just below.
                        ServerManager.rdsServiceList = response.getRdstcp_server();
                        ServerManager.rdsDelayServiceList = response.getRdstcp_delay_server();

                        LogUtils.d("延时站点列表---");
                        LogUtils.d(ServerManager.rdsDelayServiceList);
                        LogUtils.d("实时站点列表---");
                        LogUtils.d(ServerManager.rdsServiceList);

                        ServerManager.getInstance(context).setString("server_Response_Address_Type", response.m_country);
                        ServerManager.getInstance(context).setDataList("RDS_ServerList",response.getRdstcp_server());
                        ServerManager.getInstance(context).setDataList("rds_delay_serverlist",response.getRdstcp_delay_server());

                        BaseConfig.Calculator_HOST = response.h5_server;
                        // Real-time users get the real-time list and everyone else the delayed
                        // list; true makes screenAddress start the service if no manual site
                        // matches.
                        if (JYB_User.isRealHkPt(context)){
                            screenAddress(response.getRdstcp_server(),true);
                        }else {
                            screenAddress(response.getRdstcp_delay_server(),true);
                        }
                    }else {
                        // On failure, the local address with type -1 is used only when nothing is
                        // stored yet, so a previously saved site survives.
                        if (ServerManager.getRdsRealOrDelayAdress(context).equals("")){
                            ServerManager.setRdsRealOrDelayAdress(context, ServerManager.getInstance(context).getRdsLocalServeraddress(),-1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one from a null response, is printed and swallowed,
                    // so nothing is saved.
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Selects the RDS site: if the manual address equals an entry's IP, only that entry's down
     * flag is set and its name and address are saved. Otherwise every flag is cleared and the name
     * is nulled. A null list or an empty manual address always calls startService, whatever
     * isNeedReStartService says.
     */
    public void screenAddress(ArrayList<ResponseServersDomain.RdstcpServerBean> dataList, boolean isNeedReStartService) {
        if (dataList == null) {
            startService();
            return;
        }
        String localRdsRealOrDelayAdress = ServerManager.getManualRdsRealOrDelayAD(context);

        // A null manual address becomes empty, so the branch below treats it as no manual choice.
        if (localRdsRealOrDelayAdress == null) localRdsRealOrDelayAdress = "";

        if (!localRdsRealOrDelayAdress.equals("")){
            boolean b = false;
            int i = 0;
            // i lives outside the loop, so after break it still holds the first matching index;
            // for example, a match on the second entry leaves i at 1 for the writes below.
            for (i = 0; i < dataList.size(); i++) {
                if (localRdsRealOrDelayAdress.equals(dataList.get(i).getIp())) {
                    b=true;
                    break;
                }
            }
            if (b){
                for (ResponseServersDomain.RdstcpServerBean rds : dataList) {
                    rds.setDown(false);
                }

                dataList.get(i).setDown(true);
                ServerManager.getInstance(context);
                ServerManager.rdsServiceName  =  dataList.get(i).getName();
                ServerManager.setRdsRealOrDelayAdress(context, dataList.get(i).getIp(),dataList.get(i).getDelayType());

                //保存数据源
                ServerManager.setRdsRealOrDelayAdressList(context, dataList);

                if (callBackListener != null){
                    callBackListener.noticeCloseLoad();
                }
            }else {
                for (ResponseServersDomain.RdstcpServerBean rds : dataList) {
                    rds.setDown(false);
                }
                ServerManager.getInstance(context);
                ServerManager.rdsServiceName  =  null;
                // With the flag false and no match, nothing connects here; the caller must start
                // the service itself.
                if (isNeedReStartService){
                    startService();
                    Log.e("RDS","调用  startService  ..........");
                }
            }
        }else{
            startService();
            Log.e("RDS","调用  startService  ..........");
        }
    }

    /**
     * On an IO thread, connects the speed-test service to the stored RDS list, or, when none is
     * stored, to the local address under the auto-select name.
     */
    private void startService() {
        RxJavaUtils.doOnIOThread(new IOTask() {
            @Override
            public void doOnIOThread() {
                DetectionSpeedService instance = DetectionSpeedService.getInstance(null, context);
                if (ServerManager.isActivityNotNull){
                    instance.currActivity = null;
                }

                LogUtils.tag(LogConfig.TAG_RDS_CESU).d("Service 开始  ");
                try {
                    // Reads through BaseApplication.baseContext rather than the field, so it does
                    // not depend on which context getInstance last received.
                    ArrayList list = ServerManager.getRdsRealOrDelayList(BaseApplication.baseContext);

                    if (list != null)
                        LogUtils.tag(LogConfig.TAG_RDS_CESU).d("Service 本地的 list.size " + list.size());

                    // A stored list is speed-tested with the blank request; the local fallback
                    // below sets one fixed address with the arguments 0 and -1.
                    if (list != null) {
                        instance.connect(list, ServerManager.BLANK_REQUEST_TEST_SPEED);
                    } else {
                        //本地配置
                        String rds_server = ServerManager.getInstance(BaseApplication.baseContext).getRdsLocalServeraddress();
                        LogUtils.tag(LogConfig.TAG_RDS_CESU).d("service raw 本地 ip 地址 ==  " + rds_server);
                        ServerManager.getInstance(BaseApplication.baseContext);
                        ServerManager.rdsServiceName = BaseApplication.baseContext.getResources().getString(R.string.zidongxuanzhan);
                        instance.setRDSAddress(rds_server, 0,-1);
                        LogUtils.tag(LogConfig.TAG_RDS_CESU).d("延时或者实时站点返回的数据为空，使用了本地写死的数据进行登录");
                    }
                } catch (Exception e) {
                    // Failures are only printed, so the service may stay unconnected.
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void configSimulationServer(Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    BufferedReader bf;
                    // Product builds read the production ini; others read the test one.
                    if (MarketApplication.isProduct) {
                        bf = JHttp.getTextStream("http://config.market.example/tttscweb/trademode.ini");
                    } else {
                        bf = JHttp.getTextStream("http://config.market.example/tttscwebtest/trademode.ini");
                    }
                    try {
                    String line = "";
                    // Looks for the section header line, skips the two lines after it, and takes
                    // the next two as ip and port; if either is blank, scanning continues.
                    while ((line = bf.readLine()) != null) {
                        String text = new String(line.getBytes(), "utf-8");
                        if ("[CMS_ALL_Server_1]".equals(text)){
                            bf.readLine();
                            bf.readLine();
                            String ipStr = bf.readLine();
                            String portStr = bf.readLine();
                            if (ipStr != null&&!"".equals(ipStr.trim()) && portStr != null&&!"".equals(portStr.trim())) {
                                // Keeps the text after the first quote minus the last character;
                                // for example, IP="abc" gives indexOf 3 and substring(4, 7), which
                                // is abc.
                                ipStr = ipStr.substring(ipStr.indexOf("\"") + 1, ipStr.length() - 1);
                                portStr = portStr.substring(portStr.indexOf("\"") + 1,
                                        portStr.length() - 1);
                                return ipStr+":"+portStr;
                            }
                        }
                    }
                    } finally {
                        // Closes the reader on every exit from the try, including the early
                        // return.
                        bf.close();
                    }
                } catch (Exception e) {
                    // Any exception, including a null reader, yields the built-in address for the
                    // current build.
                    if (MarketApplication.isProduct) {
                        return  "203.0.113.10:8402";
                    }
                    return "203.0.113.20:8402";
                }
                // Also reached when the header is missing or its values are blank.
                if (MarketApplication.isProduct) {
                    return  "203.0.113.10:8402";
                }
                return  "203.0.113.20:8402";
            }

            @Override
            protected void onPostExecute(String result) {
                // The result is never null, because every path in doInBackground returns an
                // address.
                ServerManager.getInstance(context).setString("simulation_server", result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests broker settings for the organisation "org_" + key + "_mob"; for example, key abc
     * becomes org_abc_mob.
     */
    public void brokerConfig(String brokerKey) {
        Request request = new Request();
        request.m_org = "org_" + brokerKey + "_mob";

        HomeService.getInstance().getbrokerConfig(request, brokerKey, new BaseCallBack<ResponseBrokerConfig>() {

            @Override
            public void onSuccess(ResponseBrokerConfig result) {
                // Success resets the retry budget, so a later -9000 may retry twice again.
                retryCount = 0;
                ResponseBrokerConfig.DataBean dataBean = result.getData();
                // A null data block leaves the previous MarketConfig values in place.
                if (dataBean != null) {
                    MarketConfig.BROKER_AD_SHOW_TYPE = dataBean.getClosureIcon();
                    MarketConfig.BROKER_NEWS_CHANNEL = dataBean.getBroker_news_channel();
                    MarketConfig.VersionB_ShareIconUrl = dataBean.SharingPictures;
                    MarketConfig.VersionB_ShareAppDownUrl = dataBean.SharingUrl;
                    MarketConfig.trade_chat = dataBean.trade_chat;
                    JYB_User.getInstance(BaseApplication.baseContext).setInt("UseDarkPackage", dataBean.getUseDarkPackage());

                    String linksite = dataBean.getReglinksite();
                    // The account URL is stored only when present, so an older value is never
                    // cleared.
                    if (linksite != null) {
                        JPreferences.getInstance(context).setString("broker_open_account_url", linksite);
                    }
                }

            }

            @Override
            protected void onFailure(int r, String msg, String excpMsg) {
                LogUtils.d("resultCode = " + r + ",retryCount=" + retryCount);
                // Only -9000 is retried, using the resource broker key rather than the original
                // argument. Three -9000 results in a row move retryCount 0→1 and 1→2, then stop,
                // for three requests in total. The count stays at 2 until a success resets it.
                if (r == -9000) {
                    if (retryCount < 2) {
                        retryCount++;
                        LogUtils.d("resultCode = -9000,重新请求");
                        Resources r1 = context.getResources();
                        String org_broker_key = r1.getString(R.string.org_broker_key);
                        ConfigLogic.getInstance(context).brokerConfig(org_broker_key);
                    }
                }

            }
        });
    }

    /**
     * Non-product builds return a fixed address without reading the asset. Otherwise the first
     * non-empty line containing "key" is found, one line is skipped, and the next two go through
     * getValue. A read error returns null and a missing key line returns an empty string.
     */
    public String localRDSServer(Context content){
        if (!MarketApplication.isProduct) {
            return "203.0.113.21:7709";
        }
        try {
            AssetManager assets = content.getResources().getAssets();
            InputStream is = assets.open("rds_ini.txt");
            InputStreamReader inputreader = new InputStreamReader(is);
            BufferedReader bf = new BufferedReader(inputreader);
            try {

            String line=null;
            while ((line = bf.readLine()) != null) {
                String text = new String(line.getBytes(), "utf-8");
                if (text.length() != 0 && text.contains("key")) {

                    bf.readLine();
                    String ipStr = bf.readLine();
                    String portStr = bf.readLine();
                    // If the file ends early, getValue turns the null lines into empty strings,
                    // giving just ":".
                    ipStr = getValue(ipStr) + ":" + getValue(portStr);

                    return ipStr;
                }

            }
            } finally {
                bf.close();
            }
        }catch(Exception e){
            return null;
        }
        return "";
    }

    /**
     * Removes spaces and quotes and keeps the text after the first '='; for example, ip = "abc"
     * becomes ip=abc and then abc. Null or blank input gives "". Without '=', indexOf returns -1,
     * so the whole stripped string is kept.
     */
    public String getValue(String value){
        if(value!=null&& !"".equals(value.trim())){
            value = value.replace(" ", "").replace("\"", "");
            value = value.substring(value.indexOf("=")+1, value.length());
        }else{
            value="";
        }
        return value;
    }

    //免责声明配置
    public static AnpanDiscalimerResponse mAnpanDiscalimerResponse;
    private static String AnpanBrokerConfigUrl = "https://config.market.example/jybbverapp/json/Jyb_New_Warning.json";

    /**
     * GET with a 5 s connect timeout, cached under the URL; with REQUEST_FAILED_READ_CACHE a
     * network failure serves the cached copy through onCacheSuccess.
     */
    public static void  getAnpanDiscalimerConfig(){
        OkGo.<AnpanDiscalimerResponse>get(AnpanBrokerConfigUrl)
                .cacheKey(AnpanBrokerConfigUrl)
                .connTimeOut(5000)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new AbsCallback<AnpanDiscalimerResponse>() {

                    @Override
                    public AnpanDiscalimerResponse convertSuccess(Response response) throws Exception {
                        //以下代码是通过ResponseBody拿到流信息
                        AnpanDiscalimerResponse disclaimerResponse;
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            // A body containing U+FFFD is treated as mis-decoded and converted to
                            // null instead of parsed.
                            if (!str.contains("\uFFFD")) {
                                disclaimerResponse = new Gson().fromJson(str, AnpanDiscalimerResponse.class);
                                return disclaimerResponse;
                            } else return null;

                        }else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(AnpanDiscalimerResponse mAnpanDiscalimerResponse, Call call, Response response) {
                        // Stores whatever convertSuccess produced, which may be null.
                        ConfigLogic.mAnpanDiscalimerResponse = mAnpanDiscalimerResponse;
                    }

                    @Override
                    public void onCacheSuccess(AnpanDiscalimerResponse mAnpanDiscalimerResponse, Call call) {
                        super.onCacheSuccess(mAnpanDiscalimerResponse, call);
                        ConfigLogic.mAnpanDiscalimerResponse = mAnpanDiscalimerResponse;
                    }
                });
    }
}
