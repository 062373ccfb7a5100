/*
 * Implements the market module's service interface and is registered as an ARouter route, so other
 * modules reach market features through it: ad-click routing, the login screen, watermarked
 * sharing, account opening and anonymous login. It also manages real-time quote subscriptions on
 * the shared StockSocketManager. It remembers the current five-level code and the current
 * last-price code list, so each new subscription cancels the previous one first. The
 * broker-binding methods send a bind query and store the returned pt and pl values in user
 * preferences. bindBroker then calls queryPermission, which refreshes service packages and, on
 * success or failure, reopens the quote socket and re-screens server addresses.
 */
package com.velverio.market.applaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.event.BaseTradeAOldBind;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseRouteService;
import com.evdevan.comm.moduleconfig.IMarketModuleService;
import com.evdevan.comm.service.account.RequestUserServicePkgs;
import com.evdevan.comm.service.account.ResponseUserServicePkgs;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.response.ReponseBindBroker;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareHelperUtils;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.logic.ConfigLogic;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.module.home.mapper.ShareTypeMapper;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.home.response.ResponseShareUrl;
import com.velverio.market.service.personalService.PersonalService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.threelibs.jpush.JpushUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @类名: MarketModuleService
 * @描述: 行情目前模块提供的服务. IMarketModuleService该接口中的方法的具体实现都在这里.
 */
@Route(path = "/market/service")
public class MarketModuleService implements IMarketModuleService {
    /**
     * Watermark image and the watermarked screenshot; both are written and read only inside share.
     */
    private Bitmap wbitmap;
    private Bitmap bitmap;
    private String shareUrlPath; // 需要分享二维码的网页地址
    // 交易A订阅
    private String curentStockCode; // 当前的
    /**
     * List passed to the latest registerLastPrice call; its codes are cancelled as type 6 before
     * the next list is stored. The field holds the caller's list object itself, so later changes
     * the caller makes to that list change what gets cancelled.
     */
    private ArrayList<String> lastPriceCodes; // 当前的
    /**
     * Assigned only when registerStockCode meets a code that needs the RDS socket; until then
     * unregisterStock does nothing, so cancelling before any subscription has no effect.
     */
    private StockSocketManager stockSocketManager;

    @Override
    public void init(Context context) {
    }

    /**
     * Defaults the title to "0" before delegating to the four-argument overload.
     */
    @Override
    public void adClickToPage(Context context, String type, String value) {
        adClickToPage(context, type, value, "0");
    }

    @Override
    public void adClickToPage(Context context, String type, String value, String title) {
        HomeAdClickEventType.adClickToPage(context, type, value, "", title);
    }

    /**
     * Returns LoginActivity by looking it up again through its own class name with Class.forName,
     * and logs both the name and the resulting class.
     */
    @Override
    public Class<?> getLoginClass() throws ClassNotFoundException {
        String loginPath = LoginActivity.class.getName();
        Class<?> loginClass;
        loginClass = Class.forName(loginPath);
        LogUtils.d(loginPath);
        LogUtils.d(loginClass);
        return loginClass;
    }

    /**
     * Combines the view bitmap with the watermark drawable through JImageUtil, then sends the
     * result and url to PersonalService.getShareUrl under the new-stock share type. The callbacks
     * keep the Activity, so the dialog and the toast are shown on it after the request returns.
     */
    @Override
    public void share(Activity context, Bitmap bitmapFromView, String url, String title) {
        // The cast requires the watermark resource to be a bitmap drawable; any other drawable
        // type would throw ClassCastException here.
        wbitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ixnelia_watermark_icon)).getBitmap();
        bitmap = JImageUtil.createWaterMaskLeftBottom(context, bitmapFromView, wbitmap, 0, 0);
        PersonalService.getInstance().getShareUrl(AccountUtils.getRequestSmart(context), bitmap, url, ShareTypeMapper.SHARE_TYPE_NEWSTOCK, new BaseCallBack<ResponseShareUrl>() {
            @Override
            public void onSuccess(ResponseShareUrl result) {
                // The dialog opens only when the response has data, and its QR code always points
                // at the fixed download URL, not at the url argument; a failure shows its message.
                if (result.getData() != null) {
                    ShareParam param = new ShareParam();
                    param.setQRCodeUrl(ShareHelperUtils.ANDROID_DL_URL);
                    ShareHelper.showBottomQRcodeShareDialog(context, param, null);
                }
            }

            @Override
            protected void onFailure(int errorCode, String message, String method) {
                JToast.toast(context, message);
            }
        });
    }

    @Override
    public void goToLoginAndNext(Context context, Class<?> clazz, Intent intent) {
        LoginActivity.intentMe(context, clazz, intent);
    }

    /**
     * Moves the type-8 subscription from the code stored in curentStockCode to currentStockCode,
     * cancelling the old one before storing and subscribing the new one. On the first call the
     * stored code is null, which unregisterStock ignores. Example: after calls with A and then B,
     * A has been cancelled, B is subscribed and curentStockCode holds B.
     */
    @Override
    public void getTradeAbidASK5(Activity activity, String currentStockCode) {
        LogUtil.e("TradeAbidASK5", "取消当前的订阅 = " + this.curentStockCode);
        unregisterStock(this.curentStockCode, 8);

        this.curentStockCode = currentStockCode;
        LogUtil.e("TradeAbidASK5", "进行当前的订阅 = " + currentStockCode);
        registerStockCode(activity, currentStockCode, 8);

    }

    /**
     * Cancels a type-8 subscription for the given code but leaves curentStockCode unchanged, so
     * the next getTradeAbidASK5 call sends a cancel for the stored code again.
     */
    @Override
    public void unRegisterBidASK5(String currentStockCode) {
        unregisterStock(currentStockCode, 8);
    }

    /**
     * Replaces the whole last-price set: every code in the stored list is cancelled as type 6,
     * then each code in the new list is subscribed as type 6. A null or empty list only clears the
     * set, and that null or empty list is what gets stored.
     */
    @Override
    public void registerLastPrice(Activity activity, ArrayList<String> lastPriceCode) {
        unRegisterLastPrice(this.lastPriceCodes);
        this.lastPriceCodes = lastPriceCode;

        if (lastPriceCode != null && lastPriceCode.size() > 0) {
            for (int i = 0; i < lastPriceCode.size(); i++) {
                LogUtil.e("TradeASocket_lastPrice", "开始订阅:" + lastPriceCode.get(i));
                // Each code starts its own connect call and its own callback thread in
                // registerStockCode.
                registerStockCode(activity, lastPriceCode.get(i), 6);
            }
        }
    }

    /**
     * Cancels each code in the given list as type 6; a null or empty list does nothing, and the
     * stored lastPriceCodes field is not touched here.
     */
    @Override
    public void unRegisterLastPrice(ArrayList<String> lastPriceCode) {
        if (lastPriceCode != null && lastPriceCode.size() > 0) {
            for (int i = 0; i < lastPriceCode.size(); i++) {
                LogUtil.e("TradeASocket_lastPrice", "取消订阅:" + lastPriceCode.get(i));
                unregisterStock(lastPriceCode.get(i), 6);
            }
        }
    }

    /**
     * 开户
     */
    @Override
    public void startOpenAccountUrl(String url) {
        MarketActivityStartUtils.startOpenSDKActivity(url);
    }

    /**
     * Builds a Request filled with the session from the application context and sends an anonymous
     * login through PersonalLogic. Both callbacks are empty, so the outcome is neither checked nor
     * passed back to the caller.
     */
    @Override
    public void anonymousLogin() {
        Request request = new Request();
        request = AccountUtils.putSession(BaseApplication.baseContext, request);
        PersonalLogic.getInstance(BaseApplication.baseContext).AnonymousLogin(request, new SuccessCallBack() {
            @Override
            public void success(Response response) {

            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {

            }
        });
    }

    @Override
    public void reConnectRDS() {
        queryPermission();//RDS重连
        JpushUtils.getInstance().resetAliasAndTag();//Jpush重新绑定
    }

    /**
     * 实时报价:注册
     */
    private void registerStockCode(Activity activity, final String stockCode, final int type) {
        //如果是是实时报价，开始订阅
        if (ReportBase.isConnectRDS(stockCode)) {
            // Only codes that ReportBase.isConnectRDS accepts are subscribed; for any other code
            // nothing happens. The manager is kept in the field so that unregisterStock can reuse
            // it later.
            stockSocketManager = StockSocketManager.getInstance(activity);
            // The subscription is sent from the connect callback, so it goes out only after a
            // successful connection; if the connection fails, the code is not subscribed and
            // nothing is reported.
            stockSocketManager.connect(new StockSocketManager.SocketConnectListener() {
                @Override
                public void onSocketConnectListener(boolean isConnectionSuccess) {
                    if (isConnectionSuccess) {
                        // The request runs on a new thread rather than on the callback's thread.
                        // The sleep comes after the request, so it only delays the end of this
                        // thread and holds back no other code, since each code gets its own
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e("fuckingCodes", "开始订阅:" + stockCode + "--------type = " + type);
                                // 1 表示订阅
                                stockSocketManager.requestItemChannel(stockCode, 1, type);
                                SystemClock.sleep(1000);
                            }
                        }).start();
                    }
                }
            });
        }
    }


    /**
     * 实时报价:反注册
     */
    private void unregisterStock(String lastStockCode, int type) {
        // Acts only once registerStockCode has created a manager and the code is non-empty; the
        // cancel is sent directly on the calling thread, without connecting first.
        if (stockSocketManager != null && !TextUtils.isEmpty(lastStockCode)) {
            LogUtil.e("fuckingCodes", "取消订阅" + lastStockCode);
            // 0 表示取消订阅
            stockSocketManager.requestItemChannel(lastStockCode, 0, type);
        }
    }

    /**
     * Sends a bind request with operation "trade" and botype "1", building the session request
     * with brokerPt. On success with data, pt is stored only when it equals 1, while pl is always
     * stored; whatever the outcome, queryPermission runs afterwards. Example: data with pt "0" and
     * pl "2" stores only user_market_pl = 2.
     */
    public void bindBroker(final Context context, String brokerCode, String trade, String brokerPl, String brokerUuid, String brokerPt) {
        HomeService.getInstance().queryBindBroker(AccountUtils.getRequestSmartt(context, brokerPt), "trade", brokerCode, trade, brokerPl, brokerUuid, "1", new BaseCallBack<ReponseBindBroker>() {
            @Override
            public void onSuccess(ReponseBindBroker result) {
                if (result.getData() != null) {
                    // Integer.valueOf throws NumberFormatException when pt or pl is null or not
                    // numeric, and then the queryPermission call below is not reached.
                    int pt = Integer.valueOf(result.getData().getPt());
                    int pl = Integer.valueOf(result.getData().getPl());
                    if (pt == 1) {
                        JYB_User.getInstance(context).setInt("user_market_pt", pt);
                    }
                    JYB_User.getInstance(context).setInt("user_market_pl", pl);
                    Log.e("QQQ", result.getData().getPt());
                }
                // Runs even when getData is null, so every successful response refreshes
                // permissions and the RDS connection.
                MarketModuleService.this.queryPermission();
            }

            @Override
            protected void onFailure(int errorCode, String message, String method) {
                queryPermission();
                LogUtils.i("绑定失败  msg" + message);
            }
        });
    }

    /**
     * 服务器 查询权限
     */
    public void queryPermission() {
        // Queries the user's service packages with a request filled with the session from the
        // application context. The result is not read: both outcomes lead to loginToRDS, so the
        // socket is reconnected once the query returns either way.
        Request request = new RequestUserServicePkgs();
        request = AccountUtils.putSession(BaseApplication.baseContext, request);
        PersonalLogic.getInstance(BaseApplication.baseContext).queryUserServicePkgs((RequestUserServicePkgs) request, new ReqCallBack<ResponseUserServicePkgs>() {
            @Override
            public void success(ResponseUserServicePkgs response) {
                loginToRDS();
            }

            @Override
            public void fail(Response response) {
                loginToRDS();
            }
        });
    }

    /**
     * Closes the shared socket, opens a new connection with an empty listener, then passes the
     * stored real-time or delayed RDS list to ConfigLogic.screenAddress with true.
     */
    private void loginToRDS() {
        LogUtils.d("券商登录重连RDS");
        StockSocketManager.getInstance(null).closeSocket();
        StockSocketManager.getInstance(null).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isConnectionSuccess) {

            }
        });
        ConfigLogic.getInstance(BaseApplication.baseContext).screenAddress(ServerManager.getRdsRealOrDelayList(BaseApplication.baseContext), true);
    }

    /**
     * Binds a trade account with botype "1" and may follow up with a forced bind when the response
     * carries a uid. Unlike bindBroker, it never calls queryPermission.
     */
    public void tradeABindBroker(final Context context, String org, String market, String token,
                                 String tradeNo, String net) {
        // Read once, before the request, and keyed by user id; the callback compares the entry for
        // oldUid with the current trade account.
        HashMap<String, String> mTradeAUnifyHM = JPreferences.getInstance(context).getTradeAUnifyHM(context);
        final String oldUid = AccountUtils.getUserId(context); // 判断当前的uid是否和之前绑定过的相等，不相等，再次查询绑定状态
        HomeService.getInstance().queryBindBroker(AccountUtils.getRequestSmartt(context, net), "trade", org, market, token, tradeNo, "1", new BaseCallBack<ReponseBindBroker>() {
            @Override
            public void onSuccess(ReponseBindBroker result) {
                if (result.getData() != null) {
                    int pt = Integer.valueOf(result.getData().getPt());
                    int pl = Integer.valueOf(result.getData().getPl());
                    if (pt == 1) {
                        JYB_User.getInstance(context).setInt("user_market_pt", pt);
                    }
                    JYB_User.getInstance(context).setInt("user_market_pl", pl);
                    Log.e("userservice/trade", result.getData().getPt());
                }
            }

            @Override
            protected void onFailure(int errorCode, String message, String method) {
                LogUtil.e("userservice/trade", "msg = " + message + "    errorMsg = " + method);
            }

            // Calls super first so BaseCallBack's own handling still runs, then checks the
            // returned uid.
            @Override
            public void onResponse(ReponseBindBroker result, int errorCode) {
                super.onResponse(result, errorCode);
                if (result != null && result.getData() != null && result.getData().getUid() != null) {
                    LogUtil.e("userservice/trade", "强制绑定之前 oldUid = " + oldUid +
                            "  已绑定的uid = " + result.getData().getUid());

                    // When the account stored for oldUid already equals the current trade account,
                    // the method returns without a forced bind.
                    if (TextUtils.equals(mTradeAUnifyHM.get(oldUid), BaseRouteService.getTradeAAccount())) {
                        // 新用户绑定，不应该提示强制绑定弹框
                        return;
                    }
                    // A forced bind with botype "2" and the same arguments is sent only when the
                    // returned uid is non-empty and differs from oldUid. Example: with oldUid
                    // "100", a returned uid "200" forces the bind, while "100" does nothing.
                    if (!TextUtils.isEmpty(result.getData().getUid()) && !result.getData().getUid().equals(oldUid)) {
                        // 不相等，弹框，强制绑定
                        LogUtil.e("userservice/trade", "强制绑定弹框");
                        tradeAForceBindBroker(context, org, market, token,
                                tradeNo, net, "2");
                    }
                }
            }
        });
    }

    /**
     * Sends the bind request with the given botype and stores pt and pl by the same rule as the
     * other bind methods. On success it posts a BaseTradeAOldBind event through the default
     * EventBus; a failure is only logged.
     */
    public void tradeAForceBindBroker(final Context context, String brokerCode, String trade, String brokerPl,
                                      String brokerUuid, String brokerPt, String botype) {
        HomeService.getInstance().queryBindBroker(AccountUtils.getRequestSmartt(context, brokerPt), "trade", brokerCode, trade, brokerPl, brokerUuid, botype, new BaseCallBack<ReponseBindBroker>() {
            @Override
            public void onSuccess(ReponseBindBroker result) {
                LogUtil.e("userservice/trade", "强制绑定成功。。。。。");
                if (result.getData() != null) {
                    int pt = Integer.valueOf(result.getData().getPt());
                    int pl = Integer.valueOf(result.getData().getPl());
                    if (pt == 1) {
                        JYB_User.getInstance(context).setInt("user_market_pt", pt);
                    }
                    JYB_User.getInstance(context).setInt("user_market_pl", pl);
                    Log.e("userservice/trade", result.getData().getPt());
                }

                // The event is posted even when the response has no data, so subscribers learn of
                // the success regardless of the stored values.
                BaseTradeAOldBind baseNoTradeAccount = new BaseTradeAOldBind();
                baseNoTradeAccount.setBindStates("force_bind_succes");
                EventBus.getDefault().post(baseNoTradeAccount);
            }

            @Override
            protected void onFailure(int errorCode, String message, String method) {
                LogUtil.e("userservice/trade", "msg = " + message + "    errorMsg = " + method);
            }

            @Override
            public void onResponse(ReponseBindBroker result, int errorCode) {
                super.onResponse(result, errorCode);
                if (result != null && result.getData() != null && result.getData().getUid() != null) {
                    LogUtil.e("userservice/trade", "强制绑定返回的uid = " + result.getData().getUid());
                }
            }
        });
    }
}
