/*
 * Reads the signed-in user's stored state (uid, session, login state, market permission flags,
 * profile fields) from the JYB_User store, and uses it to fill request objects, answer permission
 * checks and show the avatar. The request builders stamp uid, session, an org string
 * "org_<lowercased org_broker_key>_mob", version name, network type, API version and language onto
 * RequestSmart, RequestLogout or Request objects. Avatar display first tries a bitmap cached under
 * the uid plus USER_ICON_BYID, then falls back to URL loading or placeholder drawables.
 * updateFavicon downloads the head image from the price server and writes that cache, so the
 * display methods pick up the new image once it has run.
 */
package com.evdevan.comm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.account.RequestLogout;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 账户类
 */
public class AccountUtils {
    public static final String USER_ICON = "usericon.jpg";
    /**
     * Suffix appended to the uid to form the per-user avatar cache file name, e.g. uid "123" gives
     * "123user_icon.jpg", so each account on the device keeps its own cached file.
     */
    public static final String USER_ICON_BYID = "user_icon.jpg";

    /**
     * 返回RequestSmart实例
     */
    public static RequestSmart getRequestSmart(Context context) {

        // The org key is lowercased before being wrapped, so a key "ABC" gives m_org
        // "org_abc_mob". The context parameter is never read: every value comes from
        // BaseApplication.baseContext, and the language comes from
        // BaseApplication.context_language.
        String log_client = BaseApplication.baseContext.getResources().getString(R.string.org_broker_key).toLowerCase();
        RequestSmart info = new RequestSmart();
        JYB_User USdb = JYB_User.getInstance(BaseApplication.baseContext);
        // uid and session fall back to "" when nothing is stored, e.g. before login, so the
        // request is still built but carries empty credentials.
        info.m_userId = USdb.getString("uid", "");
        info.m_session = USdb.getString("session", "");

        info.m_org = "org_" + log_client + "_mob";
        info.m_version = BaseApplication.baseContext.getString(R.string.version_name);
        info.m_network = JNetUtil.getNetType(BaseApplication.baseContext);
        info.m_ver = AppHelper.getApiVersionName(BaseApplication.baseContext);
        info.m_lang = BaseApplication.context_language.getString(R.string.base_language_type);
        return info;
    }

    /**
     * Fills the same fields as the Context overload, all from application-wide contexts, for
     * callers that hold no Context.
     */
    public static RequestSmart getRequestSmart() {
        String log_client = BaseApplication.baseContext.getResources().getString(R.string.org_broker_key).toLowerCase();
        RequestSmart info = new RequestSmart();
        JYB_User USdb = JYB_User.getInstance(BaseApplication.baseContext);
        info.m_userId = USdb.getString("uid", "");
        info.m_session = USdb.getString("session", "");

        info.m_org = "org_" + log_client + "_mob";
        info.m_version = BaseApplication.baseContext.getString(R.string.version_name);
        info.m_network = JNetUtil.getNetType(BaseApplication.baseContext);
        info.m_ver = AppHelper.getApiVersionName(BaseApplication.baseContext);
        info.m_lang = BaseApplication.context_language.getString(R.string.base_language_type);
        return info;
    }

    /**
     * 返回RequestSmart实例
     */
    public static RequestSmart getRequestSmartt(Context context, String network) {
        // Unlike the other builders, this uses the passed context for the org key, the user store
        // and the language. It takes the network type from the caller instead of JNetUtil and
        // leaves m_ver unset, while the version name still comes from baseContext.
        String log_client = context.getResources().getString(R.string.org_broker_key).toLowerCase();
        RequestSmart info = new RequestSmart();
        JYB_User USdb = JYB_User.getInstance(context);
        info.m_userId = USdb.getString("uid", "");
        info.m_session = USdb.getString("session", "");

        info.m_org = "org_" + log_client + "_mob";
        info.m_version = BaseApplication.baseContext.getString(R.string.version_name);
        info.m_network = network;

        info.m_lang = context.getString(R.string.base_language_type);
        return info;
    }

    /**
     * 向已存在的RequestSmart实例添加uid等帐户信息
     */
    public static RequestSmart putSession(Context context, RequestSmart info) {
        // Fills an existing RequestSmart in place and returns the same object, overwriting any uid
        // or session already on it. The user store, org key and version name come from
        // baseContext; network, API version and language come from the given context.
        JYB_User USdb = JYB_User.getInstance(BaseApplication.baseContext);
        info.m_userId = USdb.getString("uid", "");
        info.m_session = USdb.getString("session", "");

        info.m_org = "org_" + BaseApplication.baseContext.getString(R.string.org_broker_key).toLowerCase() + "_mob";
        info.m_version = BaseApplication.baseContext.getString(R.string.version_name);
        info.m_network = JNetUtil.getNetType(context);
        info.m_ver = AppHelper.getApiVersionName(context);
        info.m_lang = context.getString(R.string.base_language_type);
        return info;
    }

    /**
     * 创建RequestLogout类
     */
    public static RequestLogout getRequestLogout(Context context) {
        // Builds a logout request carrying the current uid and session, which identify the session
        // being ended. Every value is read through the supplied context.
        RequestLogout info = new RequestLogout();
        JYB_User USdb = JYB_User.getInstance(context);
        info.m_userId = USdb.getString("uid", "");
        info.m_session = USdb.getString("session", "");

        info.m_org = "org_" + context.getString(R.string.org_broker_key).toLowerCase() + "_mob";

        info.m_version = context.getString(R.string.version_name);
        info.m_network = JNetUtil.getNetType(context);
        info.m_ver = AppHelper.getApiVersionName(context);
        info.m_lang = context.getString(R.string.base_language_type);
        return info;
    }

    /**
     * 给已经存在的Request对象添加session等数据
     */
    public static Request putSession(Context context, Request info) {
        // Unlike the RequestSmart overload, m_userId is not written here. Only the session and
        // client fields are set, and the same object is returned for chaining.
        JYB_User USdb = JYB_User.getInstance(context);
        info.m_session = USdb.getString("session", "");
        info.m_org = "org_" + context.getString(R.string.org_broker_key).toLowerCase() + "_mob";
        info.m_version = context.getString(R.string.version_name);
        info.m_network = JNetUtil.getNetType(context);
        info.m_ver = AppHelper.getApiVersionName(context);
        info.m_lang = context.getString(R.string.base_language_type);
        return info;
    }

    /**
     * 判断是否绑定手机
     *
     * @return true=已绑定，false=未绑定
     */
    public static boolean isBindPhone(Context context) {
        // Counts as bound only when the stored flag equals exactly 1. A missing key reads as 0,
        // and any value other than 1 also gives false.
        int u_phone_verified = JYB_User.getInstance(context).getInt("u_phone_verified", 0);
        return u_phone_verified != 0 && JYB_User.getInstance(context).getInt("u_phone_verified", 0) == 1;
    }

    public static String getUserId(Context context) {
        // Returns "" when no user id is stored, e.g. before the first login.
        return JYB_User.getInstance(context).getString("uid", "");
    }

    public static String getSession(Context context) {
        return JYB_User.getInstance(context).getString("session", "");
    }

    /**
     * 绑定手机号码
     */
    public static String getBindPhone(Context context) {
        String u_phone = "";
        // Returns the stored phone number as it is, or "" when none is stored.
        u_phone = JYB_User.getInstance(context).getString("u_phone", "");
        if (!TextUtils.isEmpty(u_phone)) {
            return u_phone;
        } else {
            return u_phone;
        }
    }

    /**
     * 判断A股是否开通实时行情  如果 ==1  代表开通了实时行情，否则没有
     */
    public static boolean isRealPT(Context context) {
        // Real-time A-share quotes need both a non-anonymous login and user_market_pt equal to 1.
        // A flag of 1 left in storage while logged out still gives false.
        int isRealPT = getPT(context);
        return isLogin(context) && isRealPT == 1;
    }

    public static boolean isRealHKPT() {
        // Unlike isRealPT, there is no login check. The HK flag is read through baseContext, and
        // only the value 1 counts as enabled.
        int isHkRealPT = getHkPT(BaseApplication.baseContext);
        return isHkRealPT == 1;
    }

    /**
     * 港股且未开通港股实时行情、marketID不为1时返回true
     */
    public static boolean refresh4Data(Context context, String market, int marketID) {
        // True only when all three hold: ReportBase.isHK(market), HK flag not 1, and marketID not
        // 1. E.g. HK market, flag 0 and marketID 2 give true; the same call with flag 1 gives
        // false.
        int isHkRealPT = getHkPT(context);

        return ReportBase.isHK(market) && isHkRealPT != 1 && marketID != 1;
    }

    /**
     * 获取用户的昵称
     *
     * @return 返回用户昵称
     */
    public static String getUserName(Context context) {
        String u_phone = "";
        // Nickname stored under "u_unn", returned as is, or "" when absent.
        u_phone = JYB_User.getInstance(context).getString("u_unn", "");
        if (!TextUtils.isEmpty(u_phone)) {
            return u_phone;
        } else {
            return u_phone;
        }
    }

    /**
     * 获取用户的头像
     *
     * @return 返回用户头像的url
     */
    public static String getUserIcon(Context context) {
        String u_icon = "";
        // Reads the "u_icon" key, which is separate from the "user_icon_url" key that the display
        // methods and updateFavicon use.
        u_icon = JYB_User.getInstance(context).getString("u_icon", "");
        if (!TextUtils.isEmpty(u_icon)) {
            return u_icon;
        } else {
            return u_icon;
        }
    }

    /**
     * 获取换肤的标志
     *
     * @return 标志为0时返回true
     */
    public static boolean getHZLD(Context context) {
        // Reads JPreferences rather than the per-user JYB_User store. An unset flag counts as 0
        // and so returns true.
        int isHZLD = JPreferences.getInstance(context).getInt("hzldfg", 0);
        return isHZLD == 0;
    }

    /**
     * 判断是否登录
     *
     * @return 已登录（非匿名）返回true
     */
    public static boolean isLogin(Context context) {
        // A missing state defaults to US_UNLOGIN. Only US_NON_ANONYMOUS counts as logged in, so
        // every other state gives false.
        return JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS;
    }

    /**
     * 判断是否未登录（匿名）
     */
    public static boolean isAnonymous(Context context) {
        // Exact negation of isLogin: any state other than US_NON_ANONYMOUS, including a missing
        // key, counts as anonymous.
        return JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) != JYB_AccountBase.US_NON_ANONYMOUS;
    }

    /**
     * 判断用户是否自己登录了
     *
     * @return true代表自己登录了  false代表没有
     */
    public static boolean isAloneLogin(Context context) {
        // Boolean kept separately from loginstate; it is false until something writes it.
        return JYB_User.getInstance(context).getBoolean("loginAloneState", false);
    }

    /**
     * Logged-in users see the cached bitmap first. Without a cache, the stored user_icon_url is
     * loaded as a circle with default_user_head as placeholder in either skin. Signed-out users
     * get base_person_icon_selector.
     */
    public static void showUserIcon(Context context, ImageView imageView) {
        try {
            if (JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                Bitmap userBitmap = getUserBitmap(context);
                if (userBitmap != null) {
                    ImageLoaderUtil.displayCircleCropImage(context, userBitmap, imageView);
                } else {
                    String user_url = JYB_User.getInstance(context).getString("user_icon_url", "");
                    if (BaseConfig.IS_NIGHT_SKIN) {
                        ImageLoaderUtil.loadCircleImage(user_url, imageView, R.drawable.default_user_head);
                    } else {
                        ImageLoaderUtil.loadCircleImage(user_url, imageView, R.drawable.default_user_head);
                    }
                }
            } else {

                if (BaseConfig.IS_NIGHT_SKIN) {
                    imageView.setImageResource(R.drawable.base_person_icon_selector);
                } else {
                    imageView.setImageResource(R.drawable.base_person_icon_selector);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so on failure the view keeps whatever image it
            // already had.
            e.printStackTrace();
        }

    }

    /**
     * 根据用户id显示图标
     *
     * @param context
     * @param id
     * @param imageView
     */
    public static void showUserIconByUID(Context context, String id, ImageView imageView) {
        // Builds a 100x100 head-image URL on the price server for any given uid, sending the
        // viewer's own session and language. String.valueOf turns a null id into the text "null".
        String headUrlForCurrentUser = new UrlBuilder()
                .setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/user-settings/headimg")
                .append("uid", String.valueOf(id))
                .append("w", String.valueOf(100))
                .append("h", String.valueOf(100))
                .append("session", JYB_User.getInstance(context).getString("session", ""))
                .append("lang", context.getString(R.string.base_language_type))
                .build();

        // The placeholder depends on the skin: night_has_login_no_picture in night skin, otherwise
        // night_user_icon_deep.
        ImageLoaderUtil.displayImage(context, headUrlForCurrentUser, imageView, BaseConfig.IS_NIGHT_SKIN ?
                R.drawable.night_has_login_no_picture : R.drawable.night_user_icon_deep);
    }

    /**
     * The logged-in path matches showUserIcon(Context, ImageView). Signed out, this shows
     * night_user_icon_deep instead of the selector.
     */
    public static void showHomeFragment2UserIcon(Context context, ImageView imageView) {
        try {
            if (JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                Bitmap userBitmap = getUserBitmap(context);
                if (userBitmap != null) {
                    ImageLoaderUtil.displayCircleCropImage(context, userBitmap, imageView);
                } else {
                    String user_url = JYB_User.getInstance(context).getString("user_icon_url", "");
                    if (BaseConfig.IS_NIGHT_SKIN) {
                        ImageLoaderUtil.loadCircleImage(user_url, imageView, R.drawable.default_user_head);
                    } else {
                        ImageLoaderUtil.loadCircleImage(user_url, imageView, R.drawable.default_user_head);
                    }
                }
            } else {
                //未登录
                imageView.setImageResource(R.drawable.night_user_icon_deep);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 根据登录状态、夜间模式及indexid与baseFragment的大小显示用户头像
     */
    public static void showHomeFragment2LoginUserIcon(Context context, ImageView imageView, int indexid, int baseFragment) {
        // When logged in but with no cached bitmap, no URL is loaded: default_user_head is set
        // directly, whatever indexid and the skin are.
        try {
            if (JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                Bitmap userBitmap = getUserBitmap(context);
                if (userBitmap != null) {
                    ImageLoaderUtil.displayCircleCropImage(context, userBitmap, imageView);
                } else {
                    if (!BaseConfig.IS_NIGHT_SKIN) {
                        if (indexid > baseFragment) {
                            imageView.setImageResource(R.drawable.default_user_head);

                        } else {
                            imageView.setImageResource(R.drawable.default_user_head);

                        }
                    } else {
                        imageView.setImageResource(R.drawable.default_user_head);
                    }
                }
            } else {
                //未登录
                if (!BaseConfig.IS_NIGHT_SKIN) {
                    // Signed out in day skin, indexid > baseFragment picks
                    // base_person_icon_unlogin, e.g. indexid 3 and baseFragment 2. Otherwise
                    // night_user_icon_deep is used, which is also always the choice in night skin.
                    if (indexid > baseFragment) {
                        imageView.setImageResource(R.drawable.base_person_icon_unlogin);
                    } else {
                        imageView.setImageResource(R.drawable.night_user_icon_deep);
                    }
                } else {
                    imageView.setImageResource(R.drawable.night_user_icon_deep);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示用户头像，isDynamicIcon为true且夜间模式时使用夜间图标
     * @param context
     * @param imageView
     * @param isDynamicIcon
     */
    public static void showUserIcon(Context context, ImageView imageView, boolean isDynamicIcon) {
        try {
            // Logged-in path: a cached bitmap wins. Otherwise user_icon_url is loaded with a
            // placeholder that depends on the build and the skin.
            if (JYB_User.getInstance(context).getInt("loginstate",
                    JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                Bitmap userBitmap = getUserBitmap(context);
                if (userBitmap != null && !userBitmap.equals("")) {
                    ImageLoaderUtil.displayCircleCropImage(context, userBitmap, imageView);
                } else {
                    String user_url = JYB_User.getInstance(context).getString("user_icon_url", "");
                        // Trade-book builds use night_user_icon only when night skin and
                        // isDynamicIcon are both true, otherwise base_person_icon_normal. Other
                        // builds always use brokerconfig_usericon.
                        if (BaseApplication.isTradeBook()) {

                            if (BaseConfig.IS_NIGHT_SKIN && isDynamicIcon) {
                                ImageLoaderUtil.loadCircleImage(user_url, imageView, R.drawable.night_user_icon);
                            } else {
                                ImageLoaderUtil.loadCircleImage(user_url, imageView, R.drawable.base_person_icon_normal);
                            }
                        } else {
                            ImageLoaderUtil.loadCircleImage(user_url, imageView, R.drawable.brokerconfig_usericon);
                        }


                }
            } else {
                // The skin choice is made first. For non-trade-book builds the next step
                // overwrites it, so only trade-book builds keep the skin-dependent signed-out
                // icon.
                if (BaseConfig.IS_NIGHT_SKIN && isDynamicIcon) {
                    imageView.setImageResource(R.drawable.night_user_icon);
                } else {
                    imageView.setImageResource(R.drawable.base_person_icon_selector);
                }

                if (!BaseApplication.isTradeBook()) {
                    imageView.setImageResource(R.drawable.brokerconfig_usericon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 显示用户头像，无本地头像或未登录时显示默认头像
     */
    public static void showPersonalUserIcon(Context context, ImageView imageView) {
        try {
            // This method never loads the stored URL. Without a cached bitmap, or when signed out,
            // it passes no URL and only default_user_head as placeholder.
            if (JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {

                Bitmap userBitmap = getUserBitmap(context);
                if (userBitmap != null && !userBitmap.equals("")) {
                    ImageLoaderUtil.displayCircleCropImage(context, userBitmap, imageView);
                } else {
                    ImageLoaderUtil.loadCircleImage(null, imageView, R.drawable.default_user_head);
                }
            } else {
                ImageLoaderUtil.loadCircleImage(null, imageView, R.drawable.default_user_head);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户头像Bitmap
     *
     * @param context 上下文环境
     * @return 头像bitmap
     */
    public static Bitmap getUserBitmap(Context context) {
        // The cache file name is uid + USER_ICON_BYID. With no stored uid the name is just
        // "user_icon.jpg". Callers treat a null result as no cached avatar.
        return JImageUtil.getImageFromDataFile(context, getUserId(context) + USER_ICON_BYID);
    }

    /**
     * 存储用户头像
     *
     * @param context 上下文环境
     * @param icon    保存的bitmap
     */
    public static void saveUserBitmap(Context context, Bitmap icon) {
        // Writes under the same name getUserBitmap reads, so the uid must be stored before saving.
        // Otherwise the image lands under the bare suffix and is not found after login.
        JImageUtil.saveImageToDataFile(context, getUserId(context) + USER_ICON_BYID, icon);
    }

    /**
     * 获取PT
     *
     * @return 0未开通，1开通
     */
    public static int getPT(Context context) {
        // Returns 0 when the flag was never stored; callers compare the result with 1.
        return JYB_User.getInstance(context).getInt("user_market_pt", 0);
    }

    /**
     * 获取港股实时行情权限
     */
    public static int getHkPT(Context context) {
        // HK power type, read from the user store as 0 when absent. isRealHKPT and refresh4Data
        // treat only 1 as real-time access.
        return JYB_User.getInstance(context).getInt("user_hk_powerType", 0);
    }

    /**
     * 获取美股开通状态
     */
    public static boolean isRealTimeUS(Context context) {
        // Returns false until the US market flag is stored as true.
        return JYB_User.getInstance(context).getBoolean("openUsMarket", false);
    }

    /**
     * 获取OTC开通状态
     */
    public static boolean isRealTimeUSOTC(Context context) {
        // Returns false until the OTC flag is stored as true.
        return JYB_User.getInstance(context).getBoolean("openUsOTCMarket", false);
    }

    public static String getRequestOrgBrokerKey() {
        // Returns org_broker_key exactly as stored, without the lowercasing and "org_..._mob"
        // wrapping used for m_org.
        return BaseApplication.baseContext.getString(R.string.org_broker_key);
    }

    /**
     * 返回 broker_key
     */
    public static String getBrokerKey() {
        // Reads the separate broker_key resource, not org_broker_key.
        return BaseApplication.baseContext.getString(R.string.broker_key);
    }

    /**
     * 处理 error = -1000
     *
     * @param error 服务器错误码
     * @return true 代表error = -1000 做了处理   false 代表没有
     */
    public static boolean handleInValidSessionError(int error) {
        // Only -1000 is treated as an invalid session. It returns true even in non-trade-book
        // builds, where no login screen is opened, so callers can treat the error as handled
        // either way.
        if (error == -1000) {
            if (BaseApplication.isTradeBook()) {
                BaseRouteConfig.startLoginActivity();
            }
            return true;
        }
        return false;
    }

    /**
     * 更新头像信息
     */
    public static void updateFavicon(final Context context, final ImageView mCiFavicon){

        // Same headimg endpoint as showUserIconByUID, but for the current uid at 200x200. The
        // built URL is kept final so the callback can store it.
        final String user_url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/user-settings/headimg")
                .append("uid", String.valueOf(JYB_User.getInstance(context).getString("uid", "")))
                .append("w", String.valueOf(200))
                .append("h", String.valueOf(200))
                .append("session", JYB_User.getInstance(context).getString("session", ""))
                .append("lang", context.getString(R.string.base_language_type))
                .build();
        // The connect timeout is 10000 ms; the response is decoded into a Bitmap for the callback.
        OkHttpUtils
                .get()
                .url(user_url)
                .build()
                .connTimeOut(10000L) //设定超时时间
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the view shows default_user_head, while the cached bitmap and
                        // the stored URL stay unchanged.
                        mCiFavicon.setImageResource(R.drawable.default_user_head);
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        try {
                            // A null bitmap still caches the default head drawable as the user's
                            // avatar. Later getUserBitmap calls then return that placeholder
                            // instead of falling back to URL loading, and user_icon_url is not
                            // updated.
                            if (response == null) {
                                mCiFavicon.setImageDrawable(context.getResources().getDrawable(R.drawable.default_user_head));
                                Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_user_head);
                                AccountUtils.saveUserBitmap(context, b);
                            } else {
                                // The cache is saved before display, and the URL that produced it
                                // is stored afterwards. Display methods that read user_icon_url
                                // then load this same URL.
                                AccountUtils.saveUserBitmap(context, response);
                                ImageLoaderUtil.displayCircleCropImage(context,response, mCiFavicon);
                                JYB_User.getInstance(context).setString("user_icon_url", user_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Context-free variant: it uses baseContext for every lookup, touches no view, and can refresh
     * the cache without a screen.
     */
    public static void updateFavicon() {
        final String user_url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/user-settings/headimg")
                .append("uid", String.valueOf(JYB_User.getInstance(BaseApplication.baseContext).getString("uid", "")))
                .append("w", String.valueOf(200))
                .append("h", String.valueOf(200))
                .append("session", JYB_User.getInstance(BaseApplication.baseContext).getString("session", ""))
                .append("lang", BaseApplication.baseContext.getString(R.string.base_language_type))
                .build();
        OkHttpUtils
                .get()
                .url(user_url)
                .build()
                .connTimeOut(10000L) //设定超时时间
                .execute(new BitmapCallback() {
                    // Errors are ignored, so a failed download leaves the existing cache and URL
                    // untouched.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        try {
                            // As in the view variant, a null response caches default_user_head, so
                            // display methods show the cached placeholder from then on.
                            if (response == null) {
                                Bitmap b = BitmapFactory.decodeResource(BaseApplication.baseContext.getResources(), R.drawable.default_user_head);
                                AccountUtils.saveUserBitmap(BaseApplication.baseContext, b);
                            } else {
                                // On success the bitmap is cached for getUserBitmap and
                                // user_icon_url is set to the URL that returned it.
                                AccountUtils.saveUserBitmap(BaseApplication.baseContext, response);
                                JYB_User.getInstance(BaseApplication.baseContext).setString("user_icon_url", user_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

}
