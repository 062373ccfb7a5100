/*
 * Holds server endpoints in static fields and exposes a singleton whose two URL getters give the
 * same result. Each getter resolves on every call to DATA_SERVER_URL or NON_BASE_SERVER_URL,
 * depending on BrokerRouteUtils.isBaseProductBuild().
 */
package com.fennoto.basebrokers.utils;

public class ServerConfig {

    public static final String PRIMARY_QUOTE_SERVER ="203.0.113.1:7709";
    public static final String BACKUP_QUOTE_SERVER ="203.0.113.2:8402";
    public static final String TRADE_SERVER ="203.0.113.3:8402" ;

    /**
     * 所有服务器地址
     */
    public static String DATA_SERVER_URL = "http://quotes.example";
    /**
     * These URL fields are not final, so code elsewhere can reassign them; resolveServerUrl reads
     * the current value on each call.
     */
    public static String FW_SERVER_URL = "http://gateway.example";
    public static String JYB_SERVER_URL = "http://portal.example";
    public static String DATA_SERVER_URL_BACKUP = "http://quotes.example";

    public static String NON_BASE_SERVER_URL = "http://203.0.113.4:8701";

    /**
     * Created eagerly when the class initialises and never replaced.
     */
    private static  ServerConfig INSTANCE = new ServerConfig();

    private ServerConfig (){
        //不允许外部类创建
    }

    public static  ServerConfig getInstance(){
        return INSTANCE;
    }

    public String getServerUrl() {
        return resolveServerUrl();
    }

    private  String resolveServerUrl(){
        String url;
        try {
            // isBaseProductBuild catches its own exceptions and defaults to true, so an unreadable
            // flag leads to DATA_SERVER_URL.
            if (BrokerRouteUtils.isBaseProductBuild()) {
                url = DATA_SERVER_URL;
            } else {
                url = NON_BASE_SERVER_URL;
            }
            return url;
        } catch (Exception e) {
            //如果出现异常，使用 DATA_SERVER_URL
            url = DATA_SERVER_URL;
            e.printStackTrace();
        }
        return  url;
    }
    public String getCurrentServerUrl(){
        // Recomputed on every call, so a change to the flag or to either URL field shows up
        // immediately.
        return resolveServerUrl();
    }
}
