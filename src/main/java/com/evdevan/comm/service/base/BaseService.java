/*
 * A single shared service that builds request URLs and sends the app's HTTP calls. Each call takes
 * a host from ServerManager, adds a fixed path and appends request parameters (usually a
 * RequestSmart) through UrlBuilder. Request bodies are serialized with Gson through beanToJson.
 * Most calls go out through OkHttpUtils, and results arrive later on the caller's callback. The
 * disclaimer query instead runs a JHttp post inside an AsyncTask and routes the result to a
 * success or failure callback on the main thread.
 */
package com.evdevan.comm.service.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.BaseException;
import com.evdevan.comm.http.AESOperator;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.MyBaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.match.RequestMatchDetail;
import com.evdevan.comm.match.ResponseMyInvite;
import com.evdevan.comm.service.reportService.request.AddOrUpdateUserInfoRequest;
import com.evdevan.comm.service.reportService.request.RequestStockPicks;
import com.evdevan.comm.service.reportService.response.AddOrUpdateUserInfoReponse;
import com.evdevan.comm.service.reportService.response.ResponseStockPicks;
import com.evdevan.comm.service.request.RequestBindBroker;
import com.evdevan.comm.service.request.RequestDisclaimer;
import com.evdevan.comm.service.request.RequestUpdateApp;
import com.evdevan.comm.service.request.RequestUpdateKey;
import com.evdevan.comm.service.request.RequestUserId;
import com.evdevan.comm.service.request.RequestUserIdTag;
import com.evdevan.comm.service.response.ReponseBindBroker;
import com.evdevan.comm.service.response.ResponseDisclaimer;
import com.evdevan.comm.service.response.ResponseGetTags;
import com.evdevan.comm.service.response.ResponseMarketOpenStatus;
import com.evdevan.comm.service.response.ResponseUpdateKey;
import com.evdevan.comm.service.response.ResponseUserMatch;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.image.PicassoUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.comm.view.CircleImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object;
     * mServerM is likewise captured once from ServerManager at class load.
     */
    private static BaseService ourInstance = new BaseService();
    public static ServerManager mServerM = ServerManager.getInstance();

    public static BaseService getInstance() {
        return ourInstance;
    }

    /**
     * A new Gson is built per call; because Gson skips transient fields, Request.jsonParams never
     * appears in these bodies.
     */
    public String beanToJson(Object obj) {
        return new Gson().toJson(obj);
    }

    //加载图片
    public void showUseIcon(RequestSmart rs, String mUserId, ImageView imageView) {
        rs.m_userId = mUserId;
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/user-settings/headimg").append(rs).build();
        ImageLoaderUtil.loadCircleImage(url, imageView,
                ChangeSkinUtils.getInstance().getHeadIconIMG());
    }

    @Deprecated
    public void showUseIcon(RequestSmart rs, Context context, String mUserId, CircleImageView imageView) {
        rs.m_userId = mUserId;
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/user-settings/headimg").append(rs).build();
        PicassoUtils.newInstance().getPicasso(context).load(url).fit().error(R.drawable.other_grade_icon)
                .placeholder(R.drawable.other_grade_icon).into(imageView);
    }

    /**
     * Builds the same avatar URL as showUseIcon without loading it, and also writes mUserId into
     * rs.
     */
    public String getUseIconUrl(RequestSmart rs, String mUserId) {
        rs.m_userId = mUserId;
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath("/jybapp/user-settings/headimg").append(rs).build();
        return url;
    }

    //当前登录用户头像地址
    public String getLoginUserIconUrl(Context context) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/user-settings/headimg")
                .append("uid", AccountUtils.getUserId(context))
                .append("w", String.valueOf(200))
                .append("h", String.valueOf(200))
                .append("session", JYB_User.getInstance(context).getString("session", ""))
                .append("lang", context.getString(R.string.base_language_type))
                .build();
        return url;
    }

    //以GET请求加载图片
    public static void loadeImage(String url, Callback<?> callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * Sends rs in the query string and the stock-picks request as a JSON string body to the price
     * server.
     */
    public void getStockPicks(RequestSmart rs, RequestStockPicks requestStockPicks, BaseCallBack<ResponseStockPicks> callBack) {

        String url = new UrlBuilder().setHost(mServerM.getPriceServer()).setPath("/jybapp/price/stockpicks")
                .append(rs).build();

        OkHttpUtils.postString().content(beanToJson(requestStockPicks)).url(url).build().execute(callBack);
    }


    /**
     * 获取某个会员标签
     *
     * @param callback
     */
    public void getTags(MyBaseCallBack<ResponseGetTags> callback) {
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getPushServer())
                .setPath("/push/gettags")
                .append(AccountUtils.getRequestSmart()).build();
        RequestUserIdTag requestUserIdTag = new RequestUserIdTag(AccountUtils.getUserId
                (BaseApplication.baseContext));
        // Sent through OkGo with a JSON body, unlike the other calls, which go through OkHttpUtils.
        PostRequest postRequest = OkGo.<ResponseGetTags>post(url);
        postRequest.upJson(beanToJson(requestUserIdTag));
        postRequest.execute(callback);
    }

    /**
     * Fills the body with the stored user id, the fixed source "APP" and the device id from
     * AppHelper, then posts it to the price server with rs in the query.
     */
    public void postAddOrUpdateUserInfo(RequestSmart rs, Context context,
                                        BaseCallBack<AddOrUpdateUserInfoReponse> callback) {
        AddOrUpdateUserInfoRequest addOrUpdateUserInfoRequest = new AddOrUpdateUserInfoRequest();
        addOrUpdateUserInfoRequest.setUid(AccountUtils.getUserId(context));
        addOrUpdateUserInfoRequest.source = "APP";
        addOrUpdateUserInfoRequest.setEquipmentId(AppHelper.getGrowingIODeviceID());
        String url = new UrlBuilder().setHost(mServerM.getPriceServer())
                .setPath("/jybapp/user/AddOrUpdateUserInfo").append(rs).build();
        OkHttpUtils.postString().content(beanToJson(addOrUpdateUserInfoRequest)).url(url).build().execute(callback);
    }

    /**
     * Fire-and-forget: both callback methods are empty, so neither the result nor a failure
     * reaches any caller.
     */
    public void growingIOPostAddOrUpdateUserInfo(Context context) {
        BaseService.getInstance().postAddOrUpdateUserInfo(AccountUtils.getRequestSmart(context),
                context, new BaseCallBack<AddOrUpdateUserInfoReponse>() {

                    @Override
                    protected void onFailure(int result, String msg, String errcode) {

                    }

                    @Override
                    public void onSuccess(AddOrUpdateUserInfoReponse body) {

                    }
                });
    }

    /**
     * 绑定券商
     *
     * @param callback
     */
    public void queryBindBroker(RequestSmart rs, String base_exch, String tradeLoginID,
                                String tradePwd, String tradeType,
                                String Provider, String strParam,
                                BaseCallBack<ReponseBindBroker> callback) {
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/userservice/trade")
                .append(rs).build();
        // Arguments pass to RequestBindBroker in the same order as this method's parameters.
        RequestBindBroker bindBrokerRequest = new RequestBindBroker(base_exch, tradeLoginID, tradePwd,
                tradeType,
                Provider, strParam);
        OkHttpUtils.postString().url(url).content(beanToJson(bindBrokerRequest)).build().execute(callback);
    }

    /**
     * 获取用户当前参赛信息
     */
    public void getUserMatch(RequestSmart rs, String mUserID, BaseCallBack<ResponseUserMatch> callback) {
        // The user id goes in a RequestUserId JSON body, and the query string carries only rs.
        RequestUserId requestUserId = new RequestUserId(mUserID);
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/UserMatch")
                .append(rs).build();
        OkHttpUtils.postString().url(url).content(beanToJson(requestUserId)).build().execute(callback);
    }

    public void updateApp(RequestSmart rs, String appID, String ver, BaseCallBack<ResponseUpdateKey>
            callback) {
        // Here rs is appended before setPath, the reverse of the order used by the other methods.
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .append(rs)
                .setPath("/jybapp/Config/cv")
                .build();

        RequestUpdateApp requestUpdateApp = new RequestUpdateApp(appID, ver);
        String request = beanToJson(requestUpdateApp);
        // The version request JSON is AES-encrypted and wrapped in RequestUpdateKey, so the posted
        // body holds only ciphertext; the decrypted copy is used only for the debug log. If
        // encryption throws, the exception is printed, nothing is sent and the callback is never
        // called.
        try {
            String mEncrypt = AESOperator.getInstance().encrypt(request);
            String string = AESOperator.getInstance().decrypt(mEncrypt);
            LogUtils.d((Object) mEncrypt);
            LogUtils.d((Object) string);
            RequestUpdateKey requestUpdateKey = new RequestUpdateKey(mEncrypt);
            OkHttpUtils.postString().url(url).content(beanToJson(requestUpdateKey)).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取邀请好友列表
     */
    public void getUserInvitelist(RequestSmart rs, String mUserID, BaseCallBack<ResponseMyInvite>
            callback) {
        // Uses the subject server rather than the JYB or price server, with a RequestMatchDetail
        // built from the user id as the body.
        RequestMatchDetail requestUserId = new RequestMatchDetail(mUserID);
        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/user/invitelist")
                .append(rs).build();

        OkHttpUtils.postString().url(url).content(beanToJson(requestUserId)).build().execute(callback);
    }


    public void getMarketOpenStatus(RequestSmart rs, BaseCallBack<ResponseMarketOpenStatus>
            callback) {
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/price/mkt_status")
                .append(rs).build();
        // GET request: every parameter comes from rs in the query string.
        OkHttpUtils.get().url(url).build().execute(callback);
    }


    /**
     * The lint suppression covers the anonymous AsyncTask, which keeps a reference to this
     * service. THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
     * waiting in the default serial queue.
     */
    @SuppressLint("StaticFieldLeak")
    public void queryMarketDisclaimer(final RequestDisclaimer req, final SuccessCallBack successCallBack,
                                      final FailedCallBack failedCallBack) {

        new AsyncTask<Void, Void, ResponseDisclaimer>() {
            @Override
            protected ResponseDisclaimer doInBackground(Void... param) {
                // Runs on a background thread because getMarketDisclamer performs the post
                // synchronously.
                ResponseDisclaimer response = getMarketDisclamer(req);
                return response;
            }

            @Override
            protected void onPostExecute(ResponseDisclaimer response) {
                // Runs on the main thread. getMarketDisclamer returns a non-null object for both
                // exception types it catches, and a result of 1 selects the success callback.
                if (response.m_result == 1) {
                    successCallBack.success(response);
                } else {
                    failedCallBack.failed(response);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronous; its only caller here is doInBackground. The request's parameters are appended
     * to the URL and also sent again as the post body through toParams.
     */
    private ResponseDisclaimer getMarketDisclamer(RequestDisclaimer req) {
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/price/GetUserProContent")
                .append(req).build();

        LogUtil.e("券商行情部分免责声明post请求", url);
        LogUtil.e("券商行情部分免责声明post参数", req.toParams());
        ResponseDisclaimer responseDisclaimer;

        try {
            String content = JHttp.postString(url, req.toParams());
            LogUtil.e("券商行情部分免责声明返回", content);
            JSONObject jsonObj = new JSONObject(content);

            // optInt gives 0 when "result" is missing, so a reply without it goes down the failure
            // path.
            int result = jsonObj.optInt("result");
            String msg = jsonObj.optString("msg");

            responseDisclaimer = new ResponseDisclaimer();
            responseDisclaimer.m_result = result;
            responseDisclaimer.m_msg = msg;

            // info is read only on success and only when a "data" object is present; otherwise it
            // keeps its default.
            if (responseDisclaimer.m_result == 1) {
                JSONObject jsonData = jsonObj.optJSONObject("data");
                if (jsonData != null) {
                    responseDisclaimer.info = jsonData.optString("info");
                }
            }

            return responseDisclaimer;
        } catch (BaseException e) {
            e.printStackTrace();
            responseDisclaimer = new ResponseDisclaimer();
            responseDisclaimer.m_result = e.mErrCode;
            responseDisclaimer.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            responseDisclaimer = new ResponseDisclaimer();
            // A reply that is not valid JSON is reported as result -999.
            responseDisclaimer.m_result = -999;
            responseDisclaimer.m_msg = "版本更新接口json数据解析错误";
        }

        return responseDisclaimer;
    }
}
