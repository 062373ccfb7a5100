/*
 * Runs login-related HTTP calls against the price server and turns their JSON replies into result
 * objects: third-party login, CMS-style login, the user's service packages and a disclaimer text.
 * Each public login or fetch method starts an AsyncTask whose background step calls a blocking
 * request method, and whose onPostExecute, on the main thread, treats result code 1 as success. On
 * success it writes selected fields to PrefsStore unless BrokerConfig.isJYB() is true, then calls
 * the success or error callback. The request and parse methods fold ApiException and JSONException
 * into the result's code and message, with -999 for unparseable JSON. One shared instance holds
 * the store and context from the latest getInstance call.
 */
package com.fennoto.basebrokers.requestutil;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fennoto.basebrokers.common.ApiException;
import com.fennoto.basebrokers.common.LoginFailCallback;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.common.ResultListener;
import com.fennoto.basebrokers.net.HttpUtils;
import com.fennoto.basebrokers.net.UrlBuilder2;
import com.fennoto.basebrokers.request.KeyRequest;
import com.fennoto.basebrokers.request.QuotationRequest;
import com.fennoto.basebrokers.request.ThirdPartyRequest;
import com.fennoto.basebrokers.request.TypeRequest;
import com.fennoto.basebrokers.response.AuthorityResult;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.response.InfoResult;
import com.fennoto.basebrokers.response.UserInfo2;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {
    /**
     * Set by getInstance and null until that has run once; the success callbacks write through it.
     */
    private PrefsStore prefs;
    /**
     * Raw context from the most recent getInstance call, read only by the login callbacks to look
     * up stored values.
     */
    private Context context;

    /**
     * Holds only the most recently started login task of either kind, so cancelLoginTask cancels
     * just that one.
     */
    private AsyncTask<Void, Void, UserInfo2> loginTask;
    /**
     * Latest service-package task; fetchDisclaimer tasks are stored nowhere, so they cannot be
     * cancelled.
     */
    private AsyncTask<Void, Void, AuthorityResult> marketTask;

    /**
     * Created eagerly; getInstance hands back this one object every time.
     */
    private static LoginService instance = new LoginService();

    /**
     * Rebinds the shared instance on every call, so a later call with another context replaces the
     * one that earlier callers see.
     */
    public static LoginService getInstance(Context context) {
        instance.prefs = PrefsStore.getInstance(context);
        instance.context = context;
        return instance;
    }

    /**
     * cancel(true) may interrupt the background thread, and a cancelled AsyncTask gets onCancelled
     * instead of onPostExecute, so neither callback passed in fires.
     */
    public void cancelMarketTask() {
        if (marketTask != null)
            marketTask.cancel(true);
    }

    public void cancelLoginTask() {
        if (loginTask != null)
            loginTask.cancel(true);
    }

    /**
     * Runs on the thread-pool executor, so it may overlap other tasks of this class. On success
     * the login is saved under the request's third-party type, and the value then stored under
     * "uid" is copied to "key_UserName" before the listener gets the info. Otherwise failCallback
     * receives the same object, whose code comes from the server, the ApiException, or -999.
     */
    public void loginWithThirdParty(final ThirdPartyRequest request, final ResultListener listener, final LoginFailCallback failCallback) {
        loginTask = new AsyncTask<Void, Void, UserInfo2>() {
            protected UserInfo2 doInBackground(Void... params) {
                return requestThirdPartyLogin(request);
            }

            @Override
            protected void onPostExecute(UserInfo2 info) {
                // info is not null on any handled path, because requestThirdPartyLogin always
                // returns an object.
                if (info.m_result == 1) {
                    if (!BrokerConfig.isJYB()) {
                        prefs.setLoggedIn(false);//先设为未登录
                        prefs.saveLoginInfo(info, request.thirdPartyType);

                        //缓存登录用的账号
                        String brokerName = BrokerConfig.currentBrokerKey;
                        // This read happens after saveLoginInfo, so it sees whatever that call
                        // stored under "uid". It is "" when the key is absent.
                        String defaultLoginName = PrefsStore.getInstance(context).getString("uid", "");
                        prefs.putString("key_UserName", defaultLoginName);
                    }
                    // The listener is told in both store modes; only the cache writes above depend
                    // on isJYB().
                    listener.onResult(info);
                } else {
                    failCallback.onError(info);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as loginWithThirdParty but against the CMS endpoint. It saves with request.type
     * and caches the user name as the broker key in upper case, a dot, and the login id that
     * BrokerRouteUtils reports for that broker.
     */
    public void loginWithCms(final QuotationRequest request, final ResultListener listener, final LoginFailCallback failCallback) {
        loginTask = new AsyncTask<Void, Void, UserInfo2>() {
            protected UserInfo2 doInBackground(Void... params) {
                return requestCmsLogin(request);
            }

            @Override
            protected void onPostExecute(UserInfo2 info) {
                if (info.m_result == 1) {
                    if (!BrokerConfig.isJYB()) {
                        prefs.setLoggedIn(false);//先设为未登录
                        prefs.saveLoginInfo(info, request.type);

                        //缓存登录用的账号
                        String brokerName = BrokerConfig.currentBrokerKey;
                        String defaultLoginName = BrokerRouteUtils.getLoginId(context, brokerName);
                        // Example: broker key "abc" with login id "123" stores "ABC.123".
                        // brokerName must be non-null here or toUpperCase throws.
                        String userHalfName = brokerName.toUpperCase() + "." + defaultLoginName;
                        prefs.putString("key_UserName", userHalfName);
                    }
                    listener.onResult(info);
                } else {
                    failCallback.onError(info);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * On success outside JYB mode, caches the integer pl and pt values and the power entries for
     * market codes "E" and "N", then calls onSuccess. Any other code goes to onError with the same
     * result.
     */
    public void fetchServicePackages(final KeyRequest request, final OnSessionResponse<AuthorityResult> callback) {
        marketTask = new AsyncTask<Void, Void, AuthorityResult>() {
            protected AuthorityResult doInBackground(Void... params) {
                return requestServicePackages(request);
            }

            @Override
            protected void onPostExecute(AuthorityResult result) {
                // A non-1 code may be the server's own, an ApiException code, or -999 for JSON
                // that failed to parse.
                if (result.m_result == 1) {
                    if (!BrokerConfig.isJYB()) {
                        instance.prefs.putInt("user_market_pl", result.m_pl);
                        instance.prefs.putInt("user_market_pt", result.m_pt);
                        ArrayList<AuthorityResult.MarketPower> market_powers = result.MarketPowerList;
                        // A null or empty list leaves the stored market power keys as earlier runs
                        // left them.
                        if (market_powers != null && market_powers.size() > 0) {
                            for (int x = 0; x < market_powers.size(); x++) {
                                AuthorityResult.MarketPower market = market_powers.get(x);
                                // Entries with empty codes are skipped; when several entries share
                                // a code, the last one's values stay in the store.
                                if (!TextUtils.isEmpty(market.getCode())) {
                                    // E 是香港
                                    if (market.getCode().equals("E")) {
                                        instance.prefs.putInt("user_hk_powerType", market.getPower());
                                        instance.prefs.putInt("user_hk_powerLevel", market.getWeight());
                                        Logger2.log("market_power_type", "hk_pt = " + market.getPower());
                                    }
                                    // N 是美股
                                    if (market.getCode().equals("N")) {
                                        instance.prefs.putInt("user_us_powerType", market.getPower());
                                        instance.prefs.putInt("user_us_powerLevel", market.getWeight());
                                        Logger2.log("market_power_type", "us_pt = " + market.getPower());
                                    }
                                }
                            }
                        }
                    }
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the disclaimer text. Unlike the other methods it writes nothing to the store.
     */
    public void fetchDisclaimer(final TypeRequest request, final ResultListener listener, final LoginFailCallback failCallback) {
        new AsyncTask<Void, Void, InfoResult>() {
            protected InfoResult doInBackground(Void... params) {
                return requestDisclaimer(request);
            }

            @Override
            protected void onPostExecute(InfoResult result) {
                if (result.m_result == 1) {
                    listener.onResult(result);
                } else {
                    failCallback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /* 第三方登陆 */
    public UserInfo2 requestThirdPartyLogin(ThirdPartyRequest tpq) {
        // The six account parameters go into the query string, and the same request is also sent
        // as the JSON POST body.
        String url = new UrlBuilder2()
                .setHost(BrokerRouteUtils.getPriceServerUrl())
                .setPath("/jybapp/login/3rd-login")
                .addAccountInfo(tpq)
                .build();

        Logger2.log("第三方登录post请求", url);
        Logger2.log("第三方登录post参数", tpq.toJson());

        try {
            String result = HttpUtils.post(url, tpq.toJson());
            Logger2.log("第三方登录返回", result);
            // Parse failures are handled inside parseLoginResponse, which returns its own -999
            // result, so only ApiException is caught here.
            return parseLoginResponse(result);
        } catch (ApiException e) {
            e.printStackTrace();
            UserInfo2 info = new UserInfo2();
            info.m_result = e.mErrCode;
            info.m_msg = e.mErrMsg;
            return info;
        }
    }

    /* CMS样式的第三方登陆 */
    public UserInfo2 requestCmsLogin(QuotationRequest qr) {
        // Matches requestThirdPartyLogin except for the endpoint path and the log labels.
        String url = new UrlBuilder2()
                .setHost(BrokerRouteUtils.getPriceServerUrl())
                .setPath("/jybapp/Login/QuotationByLogin")
                .addAccountInfo(qr)
                .build();

        Logger2.log("第三方登录(CMS形式)post请求", url);
        Logger2.log("第三方登录(CMS形式)post参数", qr.toJson());

        try {
            String result = HttpUtils.post(url, qr.toJson());
            Logger2.log("第三方(CMS形式)登录返回", result);
            return parseLoginResponse(result);
        } catch (ApiException e) {
            e.printStackTrace();
            UserInfo2 info = new UserInfo2();
            info.m_result = e.mErrCode;
            info.m_msg = e.mErrMsg;
            return info;
        }
    }

    /*
     * 查询用户服务包
     */
    public AuthorityResult requestServicePackages(KeyRequest kr) {
        // Sent as a GET rather than a POST, so only the account parameters in the URL reach the
        // server.
        String url = new UrlBuilder2()
                .setHost(BrokerRouteUtils.getPriceServerUrl())
                .setPath("/jybapp/service/price")
                .addAccountInfo(kr)
                .build();

        Logger2.log(" 查询用户服务包@url", url);
        try {
            String result = HttpUtils.get(url);
            Logger2.log(" 查询用户服务包@result", result);
            BaseResult baseResult = new BaseResult();
            JSONObject jobj;
            // Malformed JSON already throws here, before parseServicePackages runs, and lands in
            // the -999 branch below.
            jobj = new JSONObject(result);
            int value = jobj.optInt("result");
            String msg = jobj.optString("msg");
            baseResult.m_result = value;
            baseResult.m_msg = msg;
            return parseServicePackages(result);
        }
        catch (ApiException e) {
            e.printStackTrace();
            AuthorityResult authResult = new AuthorityResult();
            authResult.m_result = e.mErrCode;
            authResult.m_msg = e.mErrMsg;
            return authResult;
        } catch (JSONException e) {
            e.printStackTrace();
            AuthorityResult baseResult = new AuthorityResult();
            baseResult.m_result = -999;
            baseResult.m_msg = "json数据解析失败";
            return baseResult;
        }
    }

    /**
     * result and msg are always copied. User fields are filled only when result is 1 and data is
     * present, and each nested object (profile, passport, _3rd_bind and each binding inside it) is
     * optional, so a missing one leaves its fields at their defaults. Missing keys inside a
     * present object read as "" or 0 through the org.json opt methods. Example:
     * {"result":0,"msg":"bad"} gives m_result 0, m_msg "bad" and nothing else.
     */
    public UserInfo2 parseLoginResponse(String result) {
        UserInfo2 info = new UserInfo2();
        JSONObject rootObj;
        try {
            rootObj = new JSONObject(result);
            int code = rootObj.optInt("result");
            String msg = rootObj.optString("msg");
            info.m_result = code;
            info.m_msg = msg;
            if (code == 1) {
                JSONObject data = rootObj.optJSONObject("data");
                if (data != null) {
                    info.m_session = data.optString("session");     // session
                    info.m_userId = data.optString("uid");          // 用户ID
                    JSONObject profile = data.optJSONObject("profile");
                    if (profile != null) {
                        info.m_userNickName = profile.optString("unn"); //nickName
                        info.m_icon = profile.optString("head_url"); //icon
                    }
                    JSONObject passport = data.optJSONObject("passport");
                    if (passport != null) {
                        info.m_mobileNumber = passport.optString("ph");             // 手机号mobileNumber
                        info.m_mobileVerified = passport.optInt("ph_verified");     // 手机是否验证过mobileVerified
                        info.m_mail = passport.optString("mail");                   // 邮箱mail
                        info.m_mailVerified = passport.optInt("mail_verified");     // 邮箱是否验证过mailVerified
                        info.m_userName = passport.optString("un");                 // 用户名称 userName
                        info.m_setedPassword = passport.optInt("has_pass");         // 是否设置密码

                        // Each binding entry (wb, fb, txz, qq, hq, trade, wx) is read the same
                        // way: its uid and unn become that provider's id and nick fields.
                        JSONObject obj3rd_bind = passport.optJSONObject("_3rd_bind");
                        if (obj3rd_bind != null) {
                            JSONObject objwb = obj3rd_bind.optJSONObject("wb");
                            if (objwb != null) {
                                info.m_wb_uid = objwb.optString("uid");     // 微博id    wb_uid
                                info.m_wb_nick = objwb.optString("unn");    // 微博昵称  wb_nick
                            }
                            JSONObject objfb = obj3rd_bind.optJSONObject("fb");
                            if (objfb != null) {
                                info.m_fb_uid = objfb.optString("uid");     // fb_uid
                                info.m_fb_nick = objfb.optString("unn");    // fb_nick
                            }

                            JSONObject objtxz = obj3rd_bind.optJSONObject("txz");
                            if (objtxz != null) {
                                info.m_txz_uid = objtxz.optString("uid");   // txz_uid
                                info.m_txz_nick = objtxz.optString("unn");// txz_nick
                            }
                            JSONObject objqq = obj3rd_bind.optJSONObject("qq");
                            if (objqq != null) {
                                info.m_qq_uid = objqq.optString("uid"); //qq_uid
                                info.m_qq_nick = objqq.optString("unn");// qq_nick
                            }
                            JSONObject objhq = obj3rd_bind.optJSONObject("hq");
                            if (objhq != null) {
                                info.m_hq_uid = objhq.optString("uid");     // hq_uid
                                info.m_hq_nick = objhq.optString("unn");// hq_nick
                            }
                            JSONObject objtrade = obj3rd_bind.optJSONObject("trade");
                            if (objtrade != null) {
                                info.m_trade_uid = objtrade.optString("uid");
                                info.m_trade_nick = objtrade.optString("unn");
                            }
                            JSONObject objwx = obj3rd_bind.optJSONObject("wx");
                            if (objwx != null) {
                                info.m_wx_uid = objwx.optString("uid");     //wx_uid
                                info.m_wx_nick = objwx.optString("unn");// wx_nick
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            UserInfo2 baseResult = new UserInfo2();
            baseResult.m_result = -999;
            baseResult.m_msg = "第三方登陆json数据解析错误";
            return baseResult;
        }
        return info;
    }

    /**
     * Unlike parseLoginResponse, this lets JSONException reach the caller rather than folding it
     * into a -999 result. When the code is not 1, only result and msg are set. Array elements are
     * cast, so pkg and MarketPowerList entries are expected to be objects and mk entries strings.
     */
    public AuthorityResult parseServicePackages(String result) throws JSONException {
        AuthorityResult info = new AuthorityResult();
        JSONObject rootObj;
            rootObj = new JSONObject(result);
            int code = rootObj.optInt("result");
            String msg = rootObj.optString("msg");
            info.m_result = code;
            info.m_msg = msg;
            if (code != 1)
                return info;
            JSONObject data = rootObj.optJSONObject("data");
            if (data != null) {
                // pl and pt are each read twice: once as an int into m_pl and m_pt, which
                // fetchServicePackages caches, and once as a string into pl and pt.
                info.m_pl = data.optInt("pl");
                info.m_pt = data.optInt("pt");
                info.ggt = data.optString("ggt");
                info.pl = data.optString("pl");
                info.pt = data.optString("pt");
                info.country_id = data.optString("country_id");
                info.IPAddress = data.optString("IPAddress");
                info.ChinaUser = data.optString("ChinaUser");
                info.authorityMsg = data.optString("authorityMsg");

                JSONArray package_array = data.optJSONArray("pkg");
                if (package_array != null) {
                    for (int i = 0; i < package_array.length(); i++) {
                        JSONObject p = (JSONObject) package_array.get(i);
                        String id = p.optString("id");
                        String date = p.optString("date");
                        int total = p.optInt("total");
                        AuthorityResult.PackageItem item = new AuthorityResult.PackageItem(id, date, total);
                        // Packages are appended in array order, each with its id, date and total.
                        info.pkg.add(item);
                    }
                }

                JSONArray market_array = data.optJSONArray("mk");
                if (market_array != null) {
                    for (int i = 0; i < market_array.length(); i++) {
                        String m = (String) market_array.get(i);
                        info.mk.add(m);
                    }
                }
                JSONArray powerList_array = data.optJSONArray("MarketPowerList");
                if (powerList_array != null) {
                    for (int i = 0; i < powerList_array.length(); i++) {
                        JSONObject m = (JSONObject) powerList_array.get(i);
                        String market = m.optString("Market");
                        int power_type = m.optInt("PowerType");
                        int power_level = m.optInt("PowerLevel");
                        // Each entry keeps Market, PowerType and PowerLevel in that argument
                        // order; fetchServicePackages later reads these back by market code.
                        AuthorityResult.MarketPower item = new AuthorityResult.MarketPower(market, power_type, power_level);
                        info.MarketPowerList.add(item);
                    }
                }
            }
        return info;
    }

    //券商行情行情免责声明
    private InfoResult requestDisclaimer(TypeRequest infoRequest) {
        // Same POST pattern as the login requests, but the reply is parsed inline: result and msg
        // always, and data.info only when result is 1.
        String url = new UrlBuilder2()
                .setHost(BrokerRouteUtils.getPriceServerUrl())
                .setPath("/jybapp/price/GetUserProContent")
                .addAccountInfo(infoRequest)
                .build();

        Logger2.log("券商行情部分免责声明post请求", url);
        Logger2.log("券商行情部分免责声明post参数", infoRequest.toJson());

        try {
            String result = HttpUtils.post(url, infoRequest.toJson());
            Logger2.log("券商行情部分免责声明返回", result);
            JSONObject rootObj;
            rootObj = new JSONObject(result);
            int code = rootObj.optInt("result");
            String msg = rootObj.optString("msg");
            InfoResult infoResult = new InfoResult();
            infoResult.m_result = code;
            infoResult.m_msg = msg;
            if (infoResult.m_result == 1) {
                JSONObject data = rootObj.optJSONObject("data");
                if (data != null) {
                    infoResult.info = data.optString("info");
                }
            }
            return infoResult;
        } catch (ApiException e) {
            e.printStackTrace();
            InfoResult infoResult = new InfoResult();
            infoResult.m_result = e.mErrCode;
            infoResult.m_msg = e.mErrMsg;
            return infoResult;
        } catch (JSONException e) {
            e.printStackTrace();
            InfoResult infoResult = new InfoResult();
            infoResult.m_result = -999;
            infoResult.m_msg = "版本更新接口json数据解析错误";
            return infoResult;
        }
    }
}
