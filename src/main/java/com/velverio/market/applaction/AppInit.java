/*
 * Runs the app's one-time startup on behalf of MarketApplication through a single eagerly created
 * instance. init configures logging, then the image loader, sharing and analytics SDKs, then skin
 * and colour flags. It then runs the JYB steps: toast, broker key, refresh defaults, server
 * addresses, notices and the new-stock subscription. It ends by pushing user info to analytics.
 * initServer picks production or UAT server defaults from MarketApplication.isProduct, then lets
 * ConfigLogic configure the live and simulation servers. The push, crash-report and database setup
 * are separate public methods that MarketApplication calls on its own.
 */
package com.velverio.market.applaction;

import android.app.Application;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.db.utils.GreenDaoHelper;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.configService.RequestServersDomain;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.image.ImageDownloader;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.sharelibs.PlatformShareConfig;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.logic.ConfigLogic;
import com.velverio.market.module.home.utils.SkinUtils;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.threelibs.jpush.JpushUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;

/**
 * app初始化
 */
public class AppInit {

    private String sKey = "YOUR_SECRET_KEY";
    private String ivParameter= "YOUR_IV_PARAMETER";

    private AppInit() {
    }

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AppInit ourInstance = new AppInit();

    public static AppInit getInstance() {
        return ourInstance;
    }

    /**
     * The order matters. Logging is set up before anything logs, and analytics is initialised in
     * initSDK before the GrowingIO user info is saved at the end.
     */
    public void init(Application baseContext) {
        long startTime = System.currentTimeMillis();
        initLogUtils();

        initSDK(baseContext);
        initSkin(baseContext);
        initJYB(baseContext);


        AnalyticSDKUtils.getInstance().saveUserInfoToGrowingIO(baseContext);

        // maxMemory is in bytes and is divided by 1024*1024 to give megabytes. For example,
        // 268435456 bytes logs "Max memory is 256M".
        Log.d("TAG", "Max memory is " +
                Long.toString(Runtime.getRuntime().maxMemory()/(1024*1024)) + "M");
    }

    private void initJYB(Application baseContext) {
        //公共对象传参并初始化公共Toast
        JToast.initToast(baseContext);

        // A non-tradebook build registers its broker key from resources. A tradebook build instead
        // marks the broker as non-production, passing true exactly when isProduct is false.
        if (!MarketApplication.isTradeBook()) {
            BaseTradeAgent.setBrokerKey(MarketApplication.baseContext.getResources().getString(R.string.broker_key));
        }else {
            BaseTradeAgent.setBrokerProduct(!MarketApplication.isProduct);
        }
        initUpsAndDownsColor(baseContext);

        //设置刷新频率默认为 5秒wifi 5秒4g
        JPreferences.getInstance(baseContext).setInt("refresh_wifi", 5);
        JPreferences.getInstance(baseContext).setInt("refresh_2g", 5);
        //首次安装展示模拟交易页面的标识，设为false
        JPreferences.getInstance(baseContext).setBoolean("mnjyyksz",false);

        //服务初始化
        initServer(baseContext);

        // The app notices (maintenance, holidays) shown by page: fetched once the servers are known.
        com.evdevan.comm.utils.notices.AppNoticesHelper.getInstance().getNotificationList();

        //订阅新股申购
        HomeService.getInstance().getSubscriptionStockList(baseContext);
    }

    /**
     * The app id comes from resources, and the version and channel come from AppHelper. Bugly's
     * third init argument is its debug switch, which is turned off here.
     */
    public void initBuglySDK(Application baseContext) {
        //崩溃统计
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppPackageName(baseContext.getPackageName());
        strategy.setAppVersion(AppHelper.getApiVersionName(baseContext));
        strategy.setAppChannel(AppHelper.getUmengChannel(baseContext));
        //初始化数据上报
        Bugly.init(baseContext, baseContext.getString(R.string.bugly_app_id), false, strategy);
    }

    //初始化红涨绿跌
    private void initUpsAndDownsColor(Application baseContext){
        // Once the user has chosen colours, the stored "hzldfg" value is left untouched. Until
        // then the language-based default is rewritten on every launch. The choice flag is read
        // from JYB_User, while the colour value lives in JPreferences.
        if (JYB_User.getInstance(baseContext).getBoolean("has_set_ups_and_downs_colors", false)) {
        } else {
            if (LanguageUtil.getInstance().getLanguageType() == 2) {
                //语言类型为2时默认 绿涨红跌
                JPreferences.getInstance(baseContext).setInt("hzldfg", 0);
            } else {
                //其他默认 红涨绿跌
                JPreferences.getInstance(baseContext).setInt("hzldfg", 1);
            }
        }
    }


    /**
     * The night-skin default applies only when the user has never chosen a skin. After that, the
     * stored state decides.
     */
    public void initSkin(Application baseContext){
        //皮肤处理,使用初始化与之前存储的状态
        if (JYB_User.getInstance(baseContext).getBoolean("has_set_skin", false)) {
        } else {
            if (VersionBConfig.isDefaultNightSkin(baseContext)) {
                SkinUtils.loadNightSkin(baseContext,true);
            }
        }

        // The resolved skin and colour flags are copied into both MarketConfig and BaseConfig so
        // that both modules read the same values. Later changes must update both.
        MarketConfig.IS_NIGHT_SKIN = SkinUtils.isNightSkin(baseContext);
        MarketConfig.IS_HZLD = AccountUtils.getHZLD(baseContext);

        BaseConfig.IS_HZLD = MarketConfig.IS_HZLD;
        BaseConfig.IS_NIGHT_SKIN = MarketConfig.IS_NIGHT_SKIN;
    }


    //服务初始化
    private void initServer(Application baseContext){
        //环境切换初始化
        if (MarketApplication.isProduct) { //生产环境
            ServerManager.default_news_server = baseContext.getString(R.string.default_news_server);
            ServerManager.default_h5_server = baseContext.getString(R.string.default_h5_server);
            ServerManager.default_ssl_server = baseContext.getString(R.string.default_down_ssl_server);

            // The HTTPS choice affects only the JYB server. The news, H5 and SSL download servers
            // use the same resources either way.
            if(VersionBConfig.isSupportHttps()){
                ServerManager.default_jyb_server = baseContext.getString(R.string.default_jyb_server_https);
            }else{
                ServerManager.default_jyb_server = baseContext.getString(R.string.default_jyb_server);
            }
        } else { //UAT环境
            if(VersionBConfig.isSupportHttps()){
                ServerManager.default_jyb_server = baseContext.getString(R.string.default_jyb_server_uat_https);
            }else{
                ServerManager.default_jyb_server = baseContext.getString(R.string.default_jyb_server_uat);
            }

            ServerManager.default_news_server = baseContext.getString(R.string.default_news_server_uat);
            ServerManager.default_h5_server = baseContext.getString(R.string.default_h5_server_uat);

            ServerManager.default_ssl_server = baseContext.getString(R.string.default_down_ssl_server_uat);

        }

        //服务地址配置
        RequestServersDomain requestServersDomain = new RequestServersDomain();
        AccountUtils.putSession(baseContext, requestServersDomain);
        String serverAddressType = ServerManager.getInstance(baseContext).getString("server_Address_Type", "");
        // Set before configServer runs.
        ServerManager.isActivityNotNull = true;
        ConfigLogic.getInstance(baseContext).configServer(requestServersDomain, serverAddressType);
        ConfigLogic.getInstance(baseContext).configSimulationServer(baseContext);
        // Broker config and language switching apply only to non-tradebook builds, matching the
        // broker-key branch in initJYB. The saved language defaults to 0 when none was stored.
        if (!MarketApplication.isTradeBook()) {
            ConfigLogic.getInstance(baseContext).brokerConfig(baseContext.getResources().getString(R.string.org_broker_key));
            //切换初始化语言
            int mainLanguage = CommSharedUtil.getInstance(baseContext).getInt("save_language", 0);
            BaseTradeAgent.setCurrLanguage(baseContext.getResources().getString(R.string.broker_key), baseContext, mainLanguage);
        }

    }


    //数据库-greenDao初始化
    public void initDB(Application baseContext){
        // Any exception is printed and swallowed, so a database failure does not stop application
        // startup.
        try {// DB模块初始化
            GreenDaoHelper.initDatabase(baseContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //初始化日志相关
    private void initLogUtils() {
        /**
         * log日志初始化
         */
        LogUtils.getLogConfig()
                .configAllowLog(AppHelper.isDebug())
                .configTagPrefix("IQDII_Android")
                .configShowBorders(false)
                .configLevel(1)
                .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}");

    }



    private void initSDK(Application baseContext){
        /**
         * 图片下载初始化
         */
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton. The guard keeps an existing configuration
        // instead of initialising it again. It is built from BaseApplication.baseApplication
        // rather than the passed context.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(
                    BaseApplication.baseApplication).imageDownloader(
                    new ImageDownloader(BaseApplication.baseApplication)).build());
        }

        /**
         * 第三方分享库初始化
         */
        PlatformShareConfig.getInstance().initShareData(baseContext);
        /**
         * 分析统计Client初始化
         */
        AnalyticSDKUtils.getInstance().initAnalyticSDK(baseContext);


    }

    /**
     * The alias and tag are reset straight after the push SDK is initialised, on every call.
     */
    public void initJpushSDK(Application baseContext){
        //JPush点推送的初始化
        JpushUtils.getInstance().initPush(baseContext);
        //点推送别名重置
        JpushUtils.getInstance().resetAliasAndTag();
    }

}
