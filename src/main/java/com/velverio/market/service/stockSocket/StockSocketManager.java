/*
 * Routes stock-quote traffic between callers and a shared MarketSocketService. It opens the
 * connection using an address and credentials read from stored settings, then sends subscription
 * and request frames. Every frame that comes back is dispatched by its numeric type. Connects and
 * sends made on the Android main thread are moved to an IO thread first. Pushed frames go to
 * StockSocketParser or are posted on EventBus as raw bytes, while JSON replies are matched to a
 * pending RxJava emitter through the verify key held in observableEmitterHashMap. The static
 * dataService is set by getInstance, so the manager must be obtained that way before any other
 * call.
 */
package com.velverio.market.service.stockSocket;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.BaseRDSConfig;
import com.evdevan.comm.base.ServiceBase;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.module.base.event.StockStatusChangeEvent;
import com.evdevan.comm.listener.IOTask;
import com.velverio.market.service.market.response.RDSRankResponse;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.marketSocketService.callback.RDSConnectBreakEvent;
import com.velverio.market.service.stockSocket.config.RDSConfig;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.listener.OnRDSSocketListener;
import com.velverio.market.service.stockSocket.protocol.BaseProtocol;
import com.velverio.market.service.stockSocket.protocol.RequestStockProtocol;
import com.velverio.market.service.stockSocket.response.BaseRDSResponse;
import com.velverio.market.service.stockSocket.response.RDSItemDynamicResponse;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.velverio.market.service.stockSocket.response.RDSItemStaticResponse;
import com.velverio.market.service.stockSocket.response.RDSKlineMinuteResponse;
import com.velverio.market.service.stockSocket.response.RDSMarketStaticDataResponse;
import com.velverio.market.service.stockSocket.response.RDSOlTimeResponse;
import com.velverio.market.service.stockSocket.response.RDSStockIndexResponse;
import com.velverio.market.service.stockSocket.response.RDSStockRPResponse;
import com.velverio.market.service.stockSocket.response.ResponseItemSnapshotBA;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;
import com.velverio.market.service.stockSocket.response.ResponseUSMarketOpenStatus;
import com.evdevan.comm.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票socket 推送
 */

public class StockSocketManager {

    /**
     * Frame type codes; parseProtocolType compares the type read from each incoming frame against
     * these constants and the bare numbers in its switch.
     */
    public static final int PUST_TYPE_TRADE_DETAIL = 11040;

    /*
     * 报价2推送帧
     */
    public static final int PUST_TYPE_BAOJIA2 = 11008;
    /*
     * 个股五档推送帧
     */
    public static final int PUST_TYPE_FIVE_DANG = 11013;

    /*
     * 港股十档推送帧
     */
    public static final int PUST_TYPE_TEN_DANG = 11041;

    /*
     * 个股成交量额推送帧
     */
    public static final int PUST_TYPE_DEAL_VOL = 11010;

    /*
     * MarketSnapshot
     */
    public static final int PUST_TYPE_MARKET_SNAPSHOT = 11007;
    public static final int PUST_TYPE_MARKET_SNAPSHOT_2 = 11011;

    /*
     * 港股一档推送帧
     */
    public static final int PUST_TYPE_ONE_DANG = 11012;

    /*
     * 美股一档、五档
     */
    public static final int PUST_TYPE_FIVE_DANG_EXT = 11022;
    public static final int PUST_TYPE_RDS_STOCK_KCB_PANHOU_PUST = 11073;
    public static final int PUST_TYPE_RDS_STOCK_KCB_PANHOU_REQUEST = 0x2716;
    public static final int PUST_TYPE_RDS_STOCK_KCB_PANHOU_RESPONSE = 10095;
    public static final int PUST_TYPE_RDS_STOCK_REQUEST = 19100;
    public static final int PUST_TYPE_RDS_STOCK_RESPONSE = 19101;
    public static final int PUST_TYPE_RDS_STOCK_US_PANHOU_PUST = 11075;


    public static final int PUST_TYPE_RDS_Push_Notification = 11102;
    public static final int PUST_TYPE_RDS_STOCK_COMM_REQUEST = 11098;
    public static final int PUST_TYPE_RDS_STOCK_COMM_RESPONSE = 11099;

    /**
     * 处理指数推送
     */
    public static final int PUST_TYPE_RDS_STOCK_INDEX_DATA = 13003;


    public static final int RESPONSE_WARRANT_CBBC = 18022;

    public static final int PUSH_TYPE_STOCK_MESSAGE = 11047;
    public static final int RESPONSE_US_AFTER_HOURS = 11070;

    /**
     * Both of these frame types go to the same parser, StockSocketParser.parsePushVcm, which is
     * also passed the type.
     */
    public static final int _MDPType_TTFRAME_DATA_CAS = 11048;
    public static final int _MDPType_TTFRAME_DATA_POS = 11074;

    public final static int ITEM_CHANNEL_REPORT_SNAPSHOT_INTERNET_L10 = 8; //充财报简报l10数据
    public final static int ITEM_CHANNEL_SLIGHT_REPORT_SNAPSHOT = 0x01;

    public final static int ITEM_CHANNEL_STOCK_US_AFTER = 22; //美股盘后

    public static final int ITEM_CHANNEL_SNAP_INDEX_LIST = 6; //股票列表

    public static ArrayList<String> snapIndexs;

    /**
     * Static and reassigned on every getInstance call; connect, send, closeSocket and isLogin all
     * go through it, so it is null until getInstance has run once.
     */
    private static MarketSocketService dataService;

    private StockSocketManager() {
    }

    /**
     * Returns the single holder instance; the Context argument is not read, and each call
     * refreshes dataService from MarketSocketService.getInstance.
     */
    public static StockSocketManager getInstance(Context context) {
        dataService = MarketSocketService.getInstance();
        return InstanceHolder.instance;
    }

    /**
     * Runs the connect on the caller's thread unless that thread is the main looper, in which case
     * it is handed to RxJavaUtils' IO thread, so the socket work started here does not block the
     * UI thread.
     */
    public void connect(final SocketConnectListener socketConnectListener) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            RxJavaUtils.doOnIOThread(new IOTask<Void>() {
                @Override
                public void doOnIOThread() {
                    IOThreadConnect(socketConnectListener);
                }
            });
        } else {
            IOThreadConnect(socketConnectListener);
        }
    }

    /**
     * Builds the connection settings with getIpAndPort and passes them with the listener to
     * dataService; an exception thrown here is printed and swallowed, and in that case this method
     * does not call the listener.
     */
    private void IOThreadConnect(SocketConnectListener socketConnectListener) {
        try {
            RDSConfig rdsConfig = getIpAndPort();
            // A null config (no address, no colon, or a bad port) skips the connect, and the
            // listener is told the connection failed.
            if (rdsConfig != null) {
                dataService.connect(socketConnectListener, rdsConfig);
            } else if (socketConnectListener != null) {
                socketConnectListener.onSocketConnectListener(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same main-thread check as connect; a null byte array is dropped silently on both paths, and
     * the listener given is what receives replies and failures for this send.
     */
    private void send(final byte[] sendContent, final OnRDSSocketListener onRDSSocketListener) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            RxJavaUtils.doOnIOThread(new IOTask<Void>() {
                @Override
                public void doOnIOThread() {
                    if (sendContent != null) {
                        dataService.send(sendContent, onRDSSocketListener);
                    }
                }
            });
        } else {
            if (sendContent != null) {
                dataService.send(sendContent, onRDSSocketListener);
            }
        }
    }

    /**
     * Closes the connection held by dataService; the pending-request map is left untouched, so
     * emitters waiting on replies stay registered until pruned by sendRDSRequestCallBack or
     * answered.
     */
    public void closeSocket() {
        LogUtils.d("RDS切换站点关闭socket");
        dataService.close();
    }

    public boolean isLogin() {
        LogUtils.d("是否登录");
        return dataService.isLogined();
    }

    /*******************************************************************************************
     *
     *
     * 请求注册推送
     *
     *
     *****************************************************************************************/
    public static final int SUBSCRIBE_TYPE_REGISTER = 1;//注册
    public static final int SUBSCRIBE_TYPE_UNREGISTER = 0; //取消注册

    /**
     * Channel values passed to RequestStockProtocol as the third argument of requestItemChannel to
     * choose which kind of push a subscription covers.
     */
    public static final int RECEIVE_TYPE_PRICE = 0x01; //价格
    public static final int RECEIVE_TYPE_TEN_DANG = 0x02; //十档
    public static final int RECEIVE_TYPE_TRADE_DETAIL = 0x03; //交易明细
    public static final int RECEIVE_TYPE_INDEX_SNAP = 0x04; //指数快照

    /**
     * 具体某一个股票数据推送
     *
     * @param stockCode          股票code
     * @param SUBSCRIBE_TYPE     订阅类型 注册或取消注册
     * @param RECEIVE_TYPE_CHANN 推送数据的类型
     */
    public void requestItemChannel(String stockCode, int SUBSCRIBE_TYPE, int RECEIVE_TYPE_CHANN) {
        try {
            // Empty codes and codes rejected by either ReportBase check are skipped before any
            // frame is built. Registration frames use the shared onRDSSocketListener, so pushes
            // that follow are dispatched through parseProtocolType, while unregistration frames
            // are sent with no listener. Exceptions from building the frame are printed and
            // swallowed, so a bad code only loses its own request.
            if (TextUtils.isEmpty(stockCode) ||
                    ReportBase.isNoNeedAStockMarket(stockCode) ||
                    ReportBase.isNoNeedShowHkIndex(stockCode)) {
                return;
            }

            byte[] content = new RequestStockProtocol(stockCode, SUBSCRIBE_TYPE, RECEIVE_TYPE_CHANN).getContentBytes();

            if (SUBSCRIBE_TYPE == SUBSCRIBE_TYPE_REGISTER) {
                send(content, onRDSSocketListener);
            } else {
                send(content, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 具体某一个股票数据推送
     *
     * @param stockCodes         股票code列表
     * @param SUBSCRIBE_TYPE     订阅类型 注册或取消注册
     * @param RECEIVE_TYPE_CHANN 推送数据的类型
     */
    public void requestItemChannel(final ArrayList<String> stockCodes, final int SUBSCRIBE_TYPE, final int RECEIVE_TYPE_CHANN) {
        // Loops over a CopyOnWriteArrayList snapshot on an RxJava io thread, calling the
        // single-code overload for each entry; the caller returns at once and gets no completion
        // signal.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                if (stockCodes != null && !stockCodes.isEmpty()) {
                    //转为线程安全的对象进行遍历
                    CopyOnWriteArrayList<String> mList = new CopyOnWriteArrayList<String>(stockCodes);
                    for (String stockCode : mList) {
                        requestItemChannel(stockCode, SUBSCRIBE_TYPE, RECEIVE_TYPE_CHANN);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 具体某一个股票数据推送 (仅用于我的自选, 因为自选有港股期货)
     */
    public void requestItemChannelForMyStock(final ArrayList<String> stockCodes, final int SUBSCRIBE_TYPE, final int RECEIVE_TYPE_CHANN) {

        // Same per-code loop as the list overload, except that any code for which
        // ReportBase.isHKQH is true is subscribed on RECEIVE_TYPE_PRICE, whatever channel was
        // asked for. For example, a list with one such code and one other, requested on
        // RECEIVE_TYPE_TEN_DANG, sends one RECEIVE_TYPE_PRICE subscription and one
        // RECEIVE_TYPE_TEN_DANG subscription.
        RxJavaUtils.doOnIOThread(new IOTask<Void>() {
            @Override
            public void doOnIOThread() {
                if (stockCodes != null && !stockCodes.isEmpty()) {
                    List<String> mList = new CopyOnWriteArrayList<String>(stockCodes);
                    for (String stockCode : mList) {
                        int newType = RECEIVE_TYPE_CHANN;

                        if (ReportBase.isHKQH(stockCode)) {
                            newType = RECEIVE_TYPE_PRICE;
                        }
                        requestItemChannel(stockCode, SUBSCRIBE_TYPE, newType);
                    }
                }
            }
        });
    }


    /**
     * 具体某一个股票数据订阅
     *
     * @param stockCodes         股票考code列表
     * @param SUBSCRIBE_TYPE     订阅类型 注册或取消注册
     * @param RECEIVE_TYPE_CHANN 推送数据的类型
     * @param delayMillis        (毫秒ms)
     */
    public void requestItemChannelDelay(final ArrayList<String> stockCodes, final int SUBSCRIBE_TYPE, final int RECEIVE_TYPE_CHANN, int delayMillis) {
        // delaySubscription postpones the whole loop, so with delayMillis of 500 the first frame
        // is sent about 500 ms after this call returns. The list is copied only when the delayed
        // subscription starts, so changes the caller makes to stockCodes during the delay are
        // seen.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                if (stockCodes != null && !stockCodes.isEmpty()) {
                    //转为线程安全的对象进行遍历
                    CopyOnWriteArrayList<String> mList = new CopyOnWriteArrayList<String>(stockCodes);
                    for (String stockCode : mList) {
                        requestItemChannel(stockCode, SUBSCRIBE_TYPE, RECEIVE_TYPE_CHANN);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .delaySubscription(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe();
    }


    /**
     * 请求核证轮界证
     */
    public void requestWarrantCBBC(byte[] content) {

        LogUtil.e("warrantCBBC", "send");
        // Uses its own listener rather than the shared one: replies go through parseProtocolType,
        // where the RESPONSE_WARRANT_CBBC case reaches parserWarrantCBBC. Failures are ignored, so
        // no RDSConnectBreakEvent is posted for this request.
        send(content, new OnRDSSocketListener() {
            @Override
            public void onReceive(byte[] bytes) {
                parseProtocolType(bytes, "");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 底层基础 请求方法
     */
    public void requestStockInfo(BaseProtocol rdsProtocol) {
        // Sends the protocol's plain bytes with the shared listener, so the reply comes back
        // through parseProtocolType with an empty verify string.
        send(rdsProtocol.getContentBytes(), onRDSSocketListener);
    }

    /**
     * 底层基础 请求方法-ZIP压缩
     */
    public void requestStockInfoZIP(BaseProtocol rdsProtocol) {
        // Same as requestStockInfo but sends getContentBytesZip; the reply still arrives through
        // the shared listener.
        send(rdsProtocol.getContentBytesZip(), onRDSSocketListener);
    }

    /**
     * 底层基础 请求方法(带回调回来的数据)
     */
    public void requestStockInfo(BaseProtocol rdsProtocol, OnRDSSocketListener listener) {
        // Delegates to the byte-array overload, so the caller's listener, not the shared one,
        // receives the reply.
        requestStockInfo(rdsProtocol.getContentBytes(), listener);
    }


    public void requestStockInfo(byte[] content, OnRDSSocketListener listener) {
        send(content, listener);
    }

    /**
     * 请求数据监听（push/请求）
     */
    public OnRDSSocketListener onRDSSocketListener = new OnRDSSocketListener() {
        @Override
        public void onReceive(byte[] bytes) {
            // Every push and reply on the shared listener enters parseProtocolType with verify set
            // to an empty string; the returned type is not used here.
            parseProtocolType(bytes, "");
        }

        @Override
        public void onFailure() {
            // A failure reported to the shared listener is announced on EventBus as
            // RDSConnectBreakEvent; pending emitters in observableEmitterHashMap are left as they
            // are.
            EventBus.getDefault().post(new RDSConnectBreakEvent());//数据连接断开的通知
            LogUtil.i("onRDS", "onFailure");
        }
    };

    /**
     * 请求socket链接
     */
    public interface SocketConnectListener {
        /**
         * IOThreadConnect passes false here when no usable address is stored.
         */
        void onSocketConnectListener(boolean isConnectionSuccess);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final StockSocketManager instance = new StockSocketManager();
    }

    /**
     * Reads the frame type with BaseProtocol.parseProtocolType and hands the bytes to the matching
     * parser or to EventBus; unknown types fall to default and are ignored. The type is returned
     * in every case, handled or not. The verify string is passed on only to the parsers that take
     * it.
     */
    public int parseProtocolType(byte[] bytes, String verify) {
        int type = BaseProtocol.parseProtocolType(bytes);

        switch (type) {
            case PUST_TYPE_MARKET_SNAPSHOT:
                StockSocketParser.pushStockPrice(bytes);
                break;
            case PUST_TYPE_BAOJIA2:
                StockSocketParser.pushStockPrice(bytes);
                break;
            case PUST_TYPE_FIVE_DANG:
                StockSocketParser.pushBidAsk5(bytes, verify, type);
                break;
            case PUST_TYPE_DEAL_VOL:
                StockSocketParser.pushMarketShareTurnover(bytes);
                break;
            case PUST_TYPE_MARKET_SNAPSHOT_2:
                StockSocketParser.pushMarketSnapShot(bytes);
                break;
            case PUST_TYPE_ONE_DANG:
                StockSocketParser.pushBidAskOne(bytes, verify);
                break;
            case PUST_TYPE_FIVE_DANG_EXT:
            case PUST_TYPE_TEN_DANG:
                StockSocketParser.pushBidAskTenAndFiveExt(bytes, verify, type);
                break;
            case PUST_TYPE_TRADE_DETAIL:
                StockSocketParser.parseTradeTick(bytes, verify, type);
                break;
            case PUSH_TYPE_STOCK_MESSAGE:
                String itemCodeCallBack = StockSocketParser.parseStockMessage(bytes, verify, type);
                // The code string returned by the parser is posted as a StockStatusChangeEvent
                // without any check for null or empty.
                EventBus.getDefault().post(new StockStatusChangeEvent(itemCodeCallBack));
                break;
            case PUST_TYPE_RDS_STOCK_KCB_PANHOU_PUST:
                StockSocketParser.parsePushRDSKCBPanHou(bytes, verify);
                break;
            case PUST_TYPE_RDS_STOCK_KCB_PANHOU_RESPONSE:
                StockSocketParser.parseRDSKCBPanHouResponse(bytes, verify);
                break;

            case PUST_TYPE_RDS_Push_Notification:
                StockSocketParser.pushNotificationData(bytes);
                break;
            case PUST_TYPE_RDS_STOCK_COMM_RESPONSE:
                StockSocketParser.parseRDSComm(bytes, verify);
                break;
            case PUST_TYPE_RDS_STOCK_INDEX_DATA:
                //推送指数
                StockSocketParser.pushIndexData(bytes);
                break;
            // These bare numeric types are not parsed here; their raw bytes and type go out on
            // EventBus as a StockSocketByteEvent.
            case 15007:
            case 15079:
                EventBus.getDefault().post(new StockSocketByteEvent(bytes, type));
                break;
            case 15008:
                EventBus.getDefault().post(new StockSocketByteEvent(bytes, type));
                break;
            case 15011:
            case 15070:
                EventBus.getDefault().post(new StockSocketByteEvent(bytes, type));
                break;
            case PUST_TYPE_RDS_STOCK_RESPONSE:
                // This type takes two paths. The raw bytes are posted first. The body is then
                // converted to JSON and, if non-empty, used to complete the matching pending
                // request in parseRDSResponseBean.
                EventBus.getDefault().post(new StockSocketByteEvent(bytes, type));
                String rdsResponseBean = BaseRDSConfig.parseRDSToJson(bytes);
                if (!TextUtils.isEmpty(rdsResponseBean)) {
                    parseRDSResponseBean(rdsResponseBean);
                }
                break;
            case RESPONSE_WARRANT_CBBC:
                StockSocketParser.parserWarrantCBBC(bytes);
                break;
            case RESPONSE_US_AFTER_HOURS:
                StockSocketParser.parseUSAfterHours(bytes);
                break;
            case _MDPType_TTFRAME_DATA_CAS:
            case _MDPType_TTFRAME_DATA_POS:
                StockSocketParser.parsePushVcm(bytes, type);
                break;
            case PUST_TYPE_RDS_STOCK_US_PANHOU_PUST:
                StockSocketParser.parseUSPanHouData(bytes);
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 解析行情流水线去取ip和擦口号
     */

    public static RDSConfig getIpAndPort() {
        // Expects the stored address as host:port; for example "host:9000" splits into ip "host"
        // and port 9000. An empty address or one with no colon yields null. A non-numeric port
        // throws NumberFormatException, which is caught and also yields null. With more than one
        // colon only the first two pieces are read.
        try {
            String address = ServerManager.getRdsRealOrDelayAdress(BaseApplication.baseContext);
            if (!TextUtils.isEmpty(address) && address.contains(":")) {
                String[] split = address.split(":");
                String ip = split[0];
                int port = Integer.parseInt(split[1]);
                String userId = JYB_User.getInstance(BaseApplication.baseContext).getString("key_UserName", "");
                String userPwd = JYB_User.getInstance(BaseApplication.baseContext).getString("key_pad", "");
                // The stored password is Base64 text; it is decoded with the ServiceBase flags and
                // turned into a String with the platform default charset before being handed to
                // RDSConfig.
                byte[] pwdBase64 = Base64.decode(userPwd, ServiceBase.SAVA_OR_EXTRACT_PWD);
                userPwd = new String(pwdBase64);
                return new RDSConfig(ip, port, userId, userPwd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles the JSON form of a PUST_TYPE_RDS_STOCK_RESPONSE frame. Both pkgtype and verify must
     * be present; otherwise getString throws a JSONException, which is printed and swallowed.
     * Replies whose verify has no pending emitter are dropped before any Gson work. The pkgtype
     * picks the response class. An unmatched pkgtype removes the pending entry without signalling
     * its emitter, so that subscriber sees neither onNext nor onComplete.
     */
    public void parseRDSResponseBean(String rdsResponse) {
        try {
            JSONObject jsonObject = new JSONObject(rdsResponse);
            String methodName = jsonObject.getString("pkgtype");
            String verify = jsonObject.getString("verify");

            if (!observableEmitterHashMap.containsKey(verify)) {
                return;
            }
            LogUtils.d("rds json  " + rdsResponse);
            BaseRDSResponse baseRDSResponse = null;
            if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_StockMinuteKLine)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSKlineMinuteResponse.class);
            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_StockInfoDynamic)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSItemDynamicResponse.class);
            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_StockInfoRP)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSStockRPResponse.class);
            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_METHOD_ITEMPRICESTATISTICSDATA)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSItemPriceStatisticsDataBean.class);
            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_METHOD_TK)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, ResponseTradeDetailInfo.class);

            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_OLTime)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSOlTimeResponse.class);

            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_StockInfoStatic)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSItemStaticResponse.class);

            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_Rank)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSRankResponse.class);
            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_MarketStaticData)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSMarketStaticDataResponse.class);
            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_Method_StockIndexData)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, RDSStockIndexResponse.class);
            } else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_METHOD_ItemSnapshotBA)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse, ResponseItemSnapshotBA.class);
            }else if (TextUtils.equals(methodName, RDSPkgTypeMethods.RDS_METHOD_ItemStatus)) {
                baseRDSResponse = new Gson().fromJson(rdsResponse,ResponseUSMarketOpenStatus.class);
            }
            // Delivery looks up the emitter by the parsed response's own verify field, not by the
            // local verify read above.
            if (baseRDSResponse != null) {
                sendBaseModelObservableEmitter(baseRDSResponse);
            } else {
                observableEmitterHashMap.remove(verify);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending one-shot requests are keyed by the protocol's verifyUUID. Entries are added in
     * sendRDSRequestCallBack and removed when a reply arrives or once the emitter is disposed.
     */
    public ConcurrentHashMap<String, ObservableEmitter<BaseRDSResponse>> observableEmitterHashMap = new ConcurrentHashMap<>();

    /**
     * 发送rds请求 回调
     */
    public void sendRDSRequestCallBack(BaseProtocol baseProtocol, ObservableEmitter<BaseRDSResponse> observable) {
        // Disposed emitters are pruned on each new request; ConcurrentHashMap allows removal while
        // iterating its key set, so this loop does not throw ConcurrentModificationException.
        for (String key : observableEmitterHashMap.keySet()) {
            ObservableEmitter<BaseRDSResponse> emitter = observableEmitterHashMap.get(key);
            if (emitter != null && emitter.isDisposed()) {
                observableEmitterHashMap.remove(key);
            }
        }
        // A protocol with an empty verifyUUID is still sent, but this emitter is not put in the
        // map, so the reply cannot reach it through parseRDSResponseBean.
        if (!TextUtils.isEmpty(baseProtocol.verifyUUID)) {
            observableEmitterHashMap.put(baseProtocol.verifyUUID, observable);
        }
        // Sent through the shared listener, so the reply returns via parseProtocolType and then
        // parseRDSResponseBean, which completes the emitter registered just above.
        send(baseProtocol.getContentBytes(), onRDSSocketListener);

    }

    /**
     * remove returns and deletes the entry in one step, so a second reply with the same verify
     * finds nothing and is dropped. A live emitter gets one onNext followed by onComplete, and a
     * disposed one is discarded.
     */
    private void sendBaseModelObservableEmitter(BaseRDSResponse baseRDSResponse) {
        ObservableEmitter<BaseRDSResponse> observableEmitter = observableEmitterHashMap.remove(baseRDSResponse.verify);
        if (observableEmitter != null && !observableEmitter.isDisposed()) {
            observableEmitter.onNext(baseRDSResponse);
            observableEmitter.onComplete();
        }
    }


}
