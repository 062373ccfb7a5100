/*
 * Holds share and login credentials and the per-platform config objects that SSOHandlers receive.
 * A static block registers entries for WEIXIN, WEIXIN_CIRCLE, QQ and SINA. initShareData then
 * reads keys from string resources into the static fields and copies the app IDs and the Sina key
 * into those entries through the setters. Until that happens, every entry's appId or appKey is
 * null.
 */
package com.evdevan.sharelibs;

import android.app.Application;

import com.evdevan.sharelibs.R;
import com.evdevan.sharelibs.util.PlatformType;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK配置数据
 *
 */
public class PlatformShareConfig {

    public final static String PALTFORM_UNIONID = "unionid";
    public final static String PALTFORM_EXT = "ext";

    public final static String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public final static String WX_GET_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
    public final static String QQ_UNIONID_BASEURL = "https://graph.qq.com/oauth2.0/me";
    public final static String PLATFORM_ACCESS_TOKEN = "access_token";
    public final static String PLATFORM_UID = "uid";

    /*
     * 微信授权范围
     */
    public static String WX_APPID = "YOUR_WEIXIN_APP_ID";
    /**
     * initShareData updates only this static field; the secret is not copied into any config
     * entry.
     */
    public static String WX_SECRET = "YOUR_WEIXIN_APP_SECRET";

    /*
     * 微博授权范围
     */
    public static String SINA_KEY = "YOUR_SINA_APP_KEY";
    public static String SINA_SECRET = "YOUR_SINA_APP_SECRET";
    public static String SINA_REDIRECTURL = "http://www.sina.com";
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * QQ授权范围
     */
    public static String QQ_APPID = "YOUR_QQ_APP_ID";
    /**
     * Kept only as a static field; setQQ copies just the app ID into the QQ entry.
     */
    public static String QQ_KEY = "YOUR_QQ_APP_KEY";

    // twitter 登录
    public static String TWITTER_KEY = "YOUR_TWITTER_KEY";
    /**
     * initShareData does not touch the Twitter values, so they keep these defaults.
     */
    public static String TWITTER_ID = "YOUR_TWITTER_ID";


    /**
     * Lazily created holder used to call initShareData; the configuration itself lives in static
     * fields.
     */
    public static PlatformShareConfig shareConfig = null;

    /**
     * Keyed by platform. A type with no entry, such as FACEBOOK, yields null from
     * getPlatformConfig.
     */
    public static Map< PlatformType, Platform> configs = new HashMap<>();

    public static PlatformShareConfig getInstance() {
        if (shareConfig == null) {
            shareConfig = new PlatformShareConfig();
        }
        return shareConfig;
    }

    //通过Application读取配置
    public void initShareData(Application app){
        // Overwrites the static defaults in place, so every later reader of these fields sees the
        // resource values.
        WX_APPID = app.getString(R.string.weixin_appid);
        WX_SECRET = app.getString(R.string.weixin_app_secret);
        QQ_APPID = app.getString(R.string.qq_app_id);
        QQ_KEY = app.getString(R.string.qq_app_key);
        SINA_KEY = app.getString(R.string.sina_key);
        SINA_SECRET = app.getString(R.string.sina_secret);
        SINA_REDIRECTURL = app.getString(R.string.sina_redirect_url);

        // The setters depend on the static block having registered the entries, and each casts to
        // the concrete config class for its platform.
        setWeixin(WX_APPID);
        setQQ(QQ_APPID);
        setSinaWB(SINA_KEY);
    }

    //默认支持的平台
    static {
        configs.put(PlatformType.WEIXIN, new Weixin(PlatformType.WEIXIN));
        configs.put(PlatformType.WEIXIN_CIRCLE, new Weixin(PlatformType.WEIXIN_CIRCLE));
        configs.put(PlatformType.QQ, new QQ(PlatformType.QQ));
        configs.put(PlatformType.SINA, new SinaWB(PlatformType.SINA));
    }


    /**
     * One app ID is written to both the WEIXIN and WEIXIN_CIRCLE entries, which are separate
     * objects.
     */
    public static void setWeixin(String appId) {
        ((Weixin) configs.get(PlatformType.WEIXIN)).appId = appId;
        ((Weixin) configs.get(PlatformType.WEIXIN_CIRCLE)).appId = appId;
    }

    public static void setQQ(String appId) {
        ((QQ) configs.get(PlatformType.QQ)).appId = appId;
    }

    public static void setSinaWB(String appKey) {
        ((SinaWB) configs.get(PlatformType.SINA)).appKey = appKey;
    }



    public interface Platform {

        PlatformType getName();

    }

    public static class Weixin implements Platform {

        private final PlatformType media;
        public String appId = null;

        @Override
        public PlatformType getName() {
            return media;
        }

        public Weixin(PlatformType media) {
            this.media = media;
        }
    }

    public static class QQ implements Platform {

        private PlatformType media;
        public String appId = null;

        @Override
        public PlatformType getName() {
            return media;
        }

        public QQ(PlatformType media) {
            this.media = media;
        }
    }

    public static class SinaWB implements Platform {

        private final PlatformType media;
        public String appKey = null;

        @Override
        public PlatformType getName() {
            return media;
        }

        public SinaWB(PlatformType media) {
            this.media = media;
        }
    }




    /**
     * 获得平台的配置信息
     */
    public static Platform getPlatformConfig(PlatformType name) {
        // Returns the registered object itself, the same one the setters modify.
        return configs.get(name);
    }
}
