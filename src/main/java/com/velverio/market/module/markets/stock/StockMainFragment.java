/*
 * Shows the detail page of one stock as a single RecyclerView whose rows come from a
 * DelegateAdapter: a top chart adapter, three slots that start blank and may be swapped for the
 * trade ring, quote book and teletext adapters, then a tab strip and bottom views. Data arrives
 * two ways: StockMainPresenter calls back the StockMainContract.View methods, and EventBus socket
 * events, many delivered on the posting thread, become Message codes on mHandler, which updates
 * the adapters on the main thread and writes the per-stock caches. initView builds the presenter,
 * binds views and lays out the adapters; onResume registers for events and calls execReqData,
 * while onStop drops the push subscription, the timer and the EventBus registration.
 * responseReportAndOL and responseReportAndKLine are handed to RDSSocketParser together with
 * mHandler and read back by handler codes 100 to 400, and a Timer re-runs execReqData at the
 * user's refresh rate after each K-line load.
 */
package com.velverio.market.module.markets.stock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.BaseLazyLoadSystemFragment;
import com.evdevan.comm.event.RDSLoginSuccessEvent;
import com.evdevan.comm.event.ReConnectSocketEvent;
import com.evdevan.comm.event.TradeRingViewShowEvent;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.http.MyBaseCallBack;
import com.evdevan.comm.http.IxneLiaCacheManage;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.impl.IReportServiceParser;
import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseIndexMemberSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.ResponseTradingSignal;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.OL_Unit;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.LoadingDialog;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.BrokerConfig;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.event.KlineScrollToTopEvent;
import com.velverio.market.module.base.event.NDayFSEvent;
import com.velverio.market.module.base.event.StockGrayStatesEvent;
import com.velverio.market.module.base.event.StockStatusChangeEvent;
import com.velverio.market.module.base.event.StockTradeDetailFlowableBean;
import com.velverio.market.module.base.event.TeletextSocketDataEvent;
import com.velverio.market.module.base.event.UpdateDetailEvent;
import com.velverio.market.module.base.event.UpdateKlineEvent;
import com.velverio.market.module.home.newhome.delegateadapter.HomeBlankAdapter;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.markets.adapter.NewStockTradeRingAdapter;
import com.velverio.market.module.markets.bean.StockDetailCache;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.listener.OnFuQuanClickListener;
import com.velverio.market.module.markets.listener.OnKlineScrollEndListner;
import com.velverio.market.module.markets.listener.OnKlineTypeSelectedListener;
import com.velverio.market.module.markets.listener.OnStockFragmentCallBack;
import com.velverio.market.module.markets.mapper.StockBottomViewsTypeMapper;
import com.velverio.market.module.markets.mapper.TeletextSocketReceiveTypeMapper;
import com.velverio.market.module.markets.stock.adapter.StockBottomViewsAdapter;
import com.velverio.market.module.markets.stock.adapter.StockDetailStickTabTitleAdapter;
import com.velverio.market.module.markets.stock.adapter.StockDetailTopViewAdapter;
import com.velverio.market.module.markets.stock.adapter.StockTeletextAdapter;
import com.velverio.market.module.markets.stock.adapter.TenLevelBaoJiaAdapter;
import com.velverio.market.module.markets.stock.contract.StockMainContract;
import com.velverio.market.module.markets.stock.listener.OnRecycleViewScrollListener;
import com.velverio.market.module.markets.stock.listener.OnTitleTabSelectListener;
import com.velverio.market.module.markets.stock.presenter.StockMainPresenter;
import com.velverio.market.module.markets.stock.view.StockTrackView;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.markets.view.popwin.StockAHViewHolder;
import com.velverio.market.module.markets.view.refresh.SmartRefreshHeaderView;
import com.velverio.market.module.markets.view.viewholder.SnapIndexViewHolder;
import com.velverio.market.module.markets.view.viewholder.StockMainSmartRefreshLayout;
import com.velverio.market.module.newstock.NewStockViewUtils;
import com.velverio.market.service.market.response.ResponseAIH;
import com.velverio.market.service.marketSocketService.callback.ChangeRDSServerAdressEvent;
import com.velverio.market.service.marketSocketService.callback.RDSConnectBreakEvent;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseTradeRingEnter;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.StockSocketParser;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.config.RDSSocketParser;
import com.velverio.market.service.stockSocket.event.StockRDSTradeDetailEvent;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.event.StockSocketTradeDetailEvent;
import com.velverio.market.service.stockSocket.event.StockSocketUSAfterEvent;
import com.velverio.market.service.stockSocket.event.StockSocketVCMEvent;
import com.velverio.market.service.stockSocket.response.ItemBrokerStatisticsDataResponse;
import com.velverio.market.service.stockSocket.response.RDSBrokerItemDataResponse;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class StockMainFragment extends BaseLazyLoadSystemFragment implements OnFuQuanClickListener,
        OnKlineScrollEndListner, OnKlineTypeSelectedListener, StockMainContract.View,
        OnTitleTabSelectListener, StockTrackView.StockTrackViewListener {

    /**
     * Bundle key shared by newInstance, which stores the ItemBaseInfo parcelable under it, and
     * getIntentData, which reads it back; both sides must use this same key or mStockInfo stays
     * null.
     */
    private static final String STOCK_INFO = "stock_info";

    /**
     * Static, so one value is shared by every instance of this fragment. onCreateView resets it to
     * false, and handler cases 3, 1700, 1801 and 1800 forward data to the AH view holder only
     * while it is true.
     */
    static public boolean mIsAHOrIndexShow = false;

    public static int REFRESH_MINGXI_TIME = 200;
    /**
     * Read from the user preference "user_market_pt" (default 0) in initViews and handed to the
     * TenLevelBaoJiaAdapter constructor; later changes reach the adapter through updatePT rather
     * than through this field.
     */
    private int pt;
    @BindView(R.id.stock_main_activity_ll)
    RelativeLayout stock_main_activity_ll;

    /**
     * Tab titles, kept parallel to bottomViewTypes: index i here labels the bottom view of type
     * bottomViewTypes[i]. updateViewPager appends to both lists together, and onTitleTabSelect
     * looks up bottomViewTypes by tab position, so both lists must keep the same length and order.
     */
    private ArrayList<String> titles;

    private ArrayList<Integer> bottomViewTypes;

    private OnRecycleViewScrollListener onRecycleViewScrollListener;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Row adapters in display order. Slot 0 is the top chart view and slots 1 to 3 start as
     * HomeBlankAdapter placeholders that are later replaced in place with set(index) by the trade
     * ring (1), quote book (2) and teletext (3) adapters; the tab title and bottom views are
     * appended after them. Each change only takes effect once the list is passed to
     * delegateAdapter.setAdapters again.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    @BindView(R.id.refreshLayout_stockmain)
    StockMainSmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_snapview_container_stockmain)
    LinearLayout llSnapViewContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    Unbinder unbinder;

    private Activity mActivity;
    private String m_itemcode;
    /**
     * Starts at 0. refreshStockInfoData copies rsp.m_ol.m_grey into it when no teletext adapter
     * exists yet, and a value of 1 allows the teletext adapter to be created even when
     * AccountUtils.isRealPT is false.
     */
    private int m_grey;

    private StockDetailTopViewAdapter stockDetailTopViewAdapter;
    private StockDetailStickTabTitleAdapter stockDetailStickTabTitleAdapter;
    private StockBottomViewsAdapter stockBottomViewsAdapter;
    private StockTeletextAdapter mTeletextAdater; // 逐笔成交,经纪队列
    private TenLevelBaoJiaAdapter tenLevelBaoJiaAdapter;

    /**
     * Key of the chart currently shown ("ol", "5_ol", "minute", "day", "week", "month" or
     * "trade_detail" in this class). It picks the branch in execRefreshPage, the setter used for
     * pushed reports in handler case 1, and the key into stockDetailCache.mReportAndKLine.
     */
    private String mCurKLineType = "ol"; // k线类型
    /**
     * execRefreshPage reloads this from the saved preference (default -1) before any K-line
     * request, and execReqKLineData copies it into request.m_fq.
     */
    private int mCurFuQuanType = -1; // 复权类型

    /**
     * Paging cursor for loading older bars: refreshKlineData sets starttime, endTime and (for
     * "minute") endMin from the first, earliest unit of each K-line response, and execReqKLineData
     * sends them only while klineLeftScrollEnd is true. onKlineTypeSelected resets them to "" and
     * "0" so a new chart type starts from the latest data.
     */
    private String starttime = "";                      //分钟线上拉加载更多起始时间
    private String endMin;                              //分钟线上拉加载更多起始分钟
    private String endTime = "0";                       //其他K线流程加载更多结束时间
    private boolean klineLeftScrollEnd = false;         //K线向左滑动到头,加载更多数据
    /**
     * True by default. The auto-refresh timer started with type 2 skips its execReqData call while
     * this is false, so a periodic reload does not run while the chart is scrolled away from its
     * right end.
     */
    private boolean klineRightScrollEnd = true;         //K线是否向右滑动到头
    /**
     * Mutable response objects shared with RDSSocketParser: onReceiveRDSData passes both in with
     * mHandler, and handler cases 100 to 600 read them back. onDestroy sets them to null.
     */
    private ResponseReportAndOL responseReportAndOL = new ResponseReportAndOL();
    private ResponseReportAndKLine responseReportAndKLine = new ResponseReportAndKLine();

    private boolean mHasBaoJia;                         //盘口
    private boolean isHasSnapIndex;                     //快照_指数
    private boolean isHasSnapAHView;
    private boolean isNeedUpdateViewPager;

    /**
     * Set together with mHasBaoJia in initBaoJiaAdapter; refreshStockInfoData pushes the latest
     * report into the quote book only when it is true.
     */
    private boolean isHasLoadBaojiaQuShi;               //是否显示并加载报价趋势(逐笔成交)
    private int mStockAndMarketType;
    /**
     * Taken from currentItemReport.jnzZgStockCode in updateReport. Handler case 1 routes pushed
     * reports for this code to updateJNZFlag, and registerStockInfo requests its price when the
     * market type is HKJNZ.
     */
    private String mJNZZGStockCode; // 中港互联金牛座的正股代码
    private ItemBaseInfo mStockInfo;
    private ItemReport mItemReport;

    /**
     * Set from the first bottom view type only when that type is 2, otherwise it stays 0 until
     * onTitleTabSelect runs; isBottomViewNeedLoadMore acts only on types 1 and 2.
     */
    private int currentBottomViewType;
    private boolean m_isRefresh;

    private Timer timer;

    private OnStockFragmentCallBack onFragmentCallBack;
    private ResponseAIH mResponseAIH;
    private ItemReport currentItemReport;

    /**
     * Per-stock cache fetched from StockViewUtil and rewritten by saveToCacheOL, saveToCacheKline
     * and handler case 1804. It is null until one of these runs, which is why execReqOLData,
     * execReqKLineData, registerStockInfo and the no-network refresh path check it before use.
     */
    private StockDetailCache stockDetailCache;

    /**
     * Minute period sent as request.min for "minute" charts; onResume restores it from preferences
     * when the saved type is "minute", and onKlineTypeSelected replaces it with the period the
     * user picked.
     */
    private int Kline_Minute_TYPE = 1; // 1分钟线，5分钟，60分钟,15分钟等
    private StockMainPresenter stockMainPresenter;
    /**
     * Set once initView has built the presenter and views; onResume and onStop do nothing until it
     * is true, so lifecycle calls that come earlier never reach a null presenter or adapter.
     */
    private boolean isHasCreate; // presenter初始化
    /**
     * Guards startExecReqReportAppointFS so only one N-day minute request is outstanding;
     * onReceiveRDSNDayFSData clears it when the result arrives.
     */
    private boolean isNDaysFSRequesting;

    /**
     * Message code posted by onReceiver after a rank list parses with at least one row; the
     * handler then passes the list to the bottom views.
     */
    private final int UPDATA_ADAPTER = 999;
    /**
     * Trade-tick pipeline built lazily by handler case 3: the emitter is captured inside
     * Flowable.create, later ticks are fed to it through singleThreadExecutor, and the subscriber
     * pulls one tick per request on mDetailSubscription. onDestroy cancels the subscription and
     * shuts down the executor.
     */
    private FlowableEmitter<StockSocketTradeDetailEvent> mingxiEmitter;
    private Subscription mDetailSubscription;
    private ExecutorService singleThreadExecutor;

    /**
     * Both flags are recomputed at the start of every execReqData and decide whether RDS requests
     * are made and whether registerStockInfo subscribes to pushes; unregisterStock and the
     * reconnect events reset isSubscribeRDS to false.
     */
    private boolean isConnectRDS;//是否连上RDS
    private boolean isSubscribeRDS;//是否两个都订阅
    private boolean openUsMarket;

    private LoadingDialog loadingDialog;
    /**
     * True for any scroll state other than idle. While true, handler case 1 skips view updates and
     * trade ticks are pushed with flags that defer drawing; on return to idle the scroll listener
     * calls pushTradeDetail so deferred ticks are shown.
     */
    private boolean recyclerViewIsScrolling;

    /**
     * Main-thread router for all incoming data. Codes 1, 2 and 3 come from sendMessage with a
     * socket event's receiveType, 600, 999 and 1800 are sent from this class, and mHandler is also
     * passed to RDSSocketParser.parseRDSData; every branch updates views, so they must run on this
     * handler and not on the posting thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Checked before the switch, so for a US OTC stock without real-time access every
            // message, whatever its code, is dropped after showing the no-data error in the chart
            // area.
            if (ReportBase.isUSOTC(m_itemcode, mStockInfo.m_type)
                    && !AccountUtils.isRealTimeUSOTC(context)) {
                stockDetailTopViewAdapter.showKLineError(getString(R.string.base_load_data_no_data4));
                return;
            }

            switch (message.what) {
                case 1:
                    ItemReport itemReport = (ItemReport) message.obj;
                    if (itemReport == null) {
                        return;
                    }
                    // View updates for pushed reports are skipped while the list scrolls, but the
                    // cache write after this block still runs, so the latest report is kept and
                    // shown on the next refresh.
                    if (!recyclerViewIsScrolling) {
                        // Matching goes in a fixed order: this stock's own code, then the snapshot
                        // index codes, then the JNZ code, then the AH stock; a report is applied
                        // only to the first branch whose code matches.
                        if (TextUtils.equals(itemReport.stockCode, m_itemcode)) {
                            updateReport(itemReport);
                            if ("ol".equals(mCurKLineType)) {
                                stockDetailTopViewAdapter.setDataOLByRDS(itemReport);
                            } else if ("5_ol".equals(mCurKLineType)) {
                                stockDetailTopViewAdapter.setData5OLByRDS(itemReport);
                            } else if ("day".equals(mCurKLineType)
                                    || "week".equals(mCurKLineType)
                                    || "month".equals(mCurKLineType)) {
                                stockDetailTopViewAdapter.setDataKLineByRDS(itemReport, mCurKLineType);
                            }
                        } else if (StockViewUtil.snapindexCodes.contains(itemReport.stockCode)
                                && snapIndexViewHolder != null) {
                            SnapIndex snapIndex = StockViewUtil.getInstance().getSnapIndexByReport(itemReport);
                            snapIndexViewHolder.updateSocketSnapIndex(snapIndex);
                        } else if (TextUtils.equals(itemReport.stockCode, mJNZZGStockCode)) {
                            updateJNZFlag(itemReport);
                        } else if (snapAHStockInfo != null && TextUtils.equals(snapAHStockInfo.m_itemcode, itemReport.stockCode)) {
                            if (stockSnapAHViewHolder != null) {
                                snapAHStockInfo.m_zxj = itemReport.m_nominal;
                                stockSnapAHViewHolder.updateReportByRDS(itemReport, mStockInfo, snapAHStockInfo);
                            }
                        }
                    }
                    // Runs for every non-null report whether or not a branch matched or the list
                    // was scrolling.
                    StockViewUtil.getInstance().saveItemReportCache(itemReport.stockCode, itemReport);

                    break;
                case 2:
                    // For US stocks the bid/ask levels are only updated while the market pan-hou
                    // type is 0; any other value drops the message.
                    if (ReportBase.isUS(m_itemcode) && StockUtil.getMarketPanHouType() != 0) {
                        LogUtils.e("市场状态不是盘中,买卖档位不更新");
                        return;
                    }
                    ItemReport baojiaReport = (ItemReport) message.obj;
                    if (TextUtils.equals(baojiaReport.stockCode, m_itemcode)) {
                        // The second argument is false while scrolling, so the quote book updates
                        // its data without rolling.
                        updateTenBaojia(baojiaReport, !recyclerViewIsScrolling);
                    }
                    break;
                case 3:
                    if (ReportBase.isUS(m_itemcode)) {
                        int marketPanHouType = StockUtil.getMarketPanHouType();
                        int currentPanHouType = StockUtil.getCurrentPanHouType();
                        // For US stocks a tick is dropped when the market's pan-hou type differs
                        // from the one on screen, unless the displayed type is 100, which always
                        // passes.
                        if (marketPanHouType != currentPanHouType && currentPanHouType != 100) {
                            LogUtils.e("市场状态和当前显示状态不一致 ,明细不更新");
                            return;
                        }
                    }
                    final StockSocketTradeDetailEvent tradeDetailEvent = (StockSocketTradeDetailEvent) message.obj;
                    // The first tick for this stock builds the pipeline below; once mingxiEmitter
                    // exists, further ticks are only handed to the emitter on the single-thread
                    // executor so they keep their order.
                    if (tradeDetailEvent.stockCode.equals(m_itemcode) && stockDetailTopViewAdapter != null) {
                        // 已有发射器时在单线程中继续发送明细
                        if (mingxiEmitter != null) {
                            singleThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mingxiEmitter.onNext(tradeDetailEvent);
                                }
                            });
                            break;
                        }
                        singleThreadExecutor = Executors.newSingleThreadExecutor();
                        // subscribe runs on an io thread and stores the emitter for later ticks;
                        // BUFFER keeps every tick until the subscriber requests it, and delivery
                        // happens on the main thread.
                        Flowable.create(new FlowableOnSubscribe<StockSocketTradeDetailEvent>() {
                            @Override
                            public void subscribe(FlowableEmitter<StockSocketTradeDetailEvent> emitter) throws Exception {
                                mingxiEmitter = emitter;
                                emitter.onNext(tradeDetailEvent);
                            }
                        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<StockSocketTradeDetailEvent>() {
                                    @Override
                                    public void onSubscribe(Subscription subscription) {
                                        mDetailSubscription = subscription;
                                        // Only one tick is requested here. Further ticks are
                                        // delivered only after another request(1), which comes
                                        // from onResume and from onStockTradeDetailFlowableBean,
                                        // so ticks wait in the buffer until the adapter asks for
                                        // more.
                                        mDetailSubscription.request(1L);
                                    }

                                    @Override
                                    public void onNext(StockSocketTradeDetailEvent detailEvent) {
                                        stockDetailTopViewAdapter.pushTradeDetail(detailEvent.tradeTick,
                                                mStockInfo.m_prevclose, !recyclerViewIsScrolling, recyclerViewIsScrolling);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {
                                        LogUtils.d("onComplete");
                                    }
                                });
                    } else if (stockSnapAHViewHolder != null && mIsAHOrIndexShow && TextUtils.equals(tradeDetailEvent.stockCode, snapAHStockInfo.m_itemcode)) {
                        stockSnapAHViewHolder.UpdateTradeDetail(tradeDetailEvent.tradeTick, snapAHStockInfo.m_prevclose, !recyclerViewIsScrolling);
                    }
                    break;
                case 100:
                    // Refreshes the report-driven views, then stores the shared response in the
                    // stock cache.
                    refreshStockInfoData(responseReportAndOL);
                    IxneLiaCacheManage.getInstance().putStockCache(m_itemcode, responseReportAndOL);
                    break;
                case 150:
                    // Unlike case 100, this also draws the OL chart and then calls
                    // registerStockInfo, so the push subscription starts only after the first data
                    // has been applied and stockDetailCache has been written by refreshOLData.
                    refreshStockInfoData(responseReportAndOL);
                    refreshOLData(responseReportAndOL);
                    registerStockInfo();
                    IxneLiaCacheManage.getInstance().putStockCache(m_itemcode, responseReportAndOL);
                    break;
                case 200:
                    // Draws the K-line; the cache call that follows stores responseReportAndOL,
                    // not the K-line response, which refreshKlineData caches itself.
                    refreshKlineData(responseReportAndKLine, mCurKLineType);
                    IxneLiaCacheManage.getInstance().putStockCache(m_itemcode, responseReportAndOL);
                    break;
                case 300:
                    // Index stocks do not get the snapshot index strip.
                    if (!ReportBase.isStockIndex(mStockAndMarketType)) {
                        updateSnapIndex(m_isRefresh, responseReportAndOL);
                    }
                    break;
                case 400:
                    if (mCurKLineType.equals("ol")) {
                        refreshOLData(responseReportAndOL);
                        IxneLiaCacheManage.getInstance().putStockCache(m_itemcode, responseReportAndOL);
                    } else if (mCurKLineType.equals("5_ol") && isFirstResume) {
                        execRefreshNDayOL();
                        isFirstResume = false;
                    } else {
                        refreshOLData(responseReportAndOL);
                    }
                    break;
                case 600:
                    // Shows VCM data together with the latest AIH response; onReceiveVCMData and
                    // onHttpAIHMessageSuccess both trigger this code, so it redraws with whatever
                    // pieces have arrived so far.
                    if (stockDetailTopViewAdapter != null) {
                        stockDetailTopViewAdapter.showVCM(responseReportAndOL, mResponseAIH);
                    }
                    break;
                case UPDATA_ADAPTER:
                    ResponseIndexMemberSortInfo responseIndexMemberSortInfo = (ResponseIndexMemberSortInfo) message.obj;
                    stockBottomViewsAdapter.setStockMemberRankViewData(responseIndexMemberSortInfo);
                    break;
                case 1400:
                    RDSBrokerItemDataResponse rdsBrokerItemDataResponse = (RDSBrokerItemDataResponse) message.obj;
                    stockBottomViewsAdapter.setStockTrackViewBrokerItemData(rdsBrokerItemDataResponse);
                    break;

                case 1600:
                    ItemBrokerStatisticsDataResponse statistics = (ItemBrokerStatisticsDataResponse) message.obj;
                    stockBottomViewsAdapter.setItemBrokerStatisticsData(statistics);
                    break;

                case 1700:
                    RDSItemPriceStatisticsDataBean priceStatistics = (RDSItemPriceStatisticsDataBean) message.obj;
                    if (priceStatistics == null) {
                        return;
                    }
                    // The verify field is matched against the UUID of the view that asked for
                    // price statistics, so a reply is applied only to the top adapter or the AH
                    // holder that requested it and ignored otherwise.
                    if (stockDetailTopViewAdapter != null && priceStatistics.verify.equals(stockDetailTopViewAdapter.getFenJiaUUID())) {
                        if (stockDetailTopViewAdapter != null) {
                            stockDetailTopViewAdapter.updateFenjia(priceStatistics);
                        }
                    } else if (stockSnapAHViewHolder != null && priceStatistics.verify.equals(stockSnapAHViewHolder.getFenJiaUUID())) {
                        if (stockSnapAHViewHolder != null) {
                            if (mIsAHOrIndexShow) {
                                stockSnapAHViewHolder.updateFenjia(priceStatistics);
                            }
                        }
                    }
                    break;

                case 1801:
                    ResponseTradeDetailInfo tradeDetailIfno = (ResponseTradeDetailInfo) message.obj;
                    if (tradeDetailIfno == null) {
                        return;
                    }
                    // Same UUID routing as case 1700, applied to trade detail replies.
                    if (stockDetailTopViewAdapter != null && tradeDetailIfno.verify.equals(stockDetailTopViewAdapter.getMingXiUUID())) {
                        if (stockDetailTopViewAdapter != null) {
                            stockDetailTopViewAdapter.checkMingXi(tradeDetailIfno);
                        }
                    } else if (stockSnapAHViewHolder != null && tradeDetailIfno.verify.equals(stockSnapAHViewHolder.getXingXiUUID())) {
                        if (stockSnapAHViewHolder != null) {
                            if (mIsAHOrIndexShow) {
                                stockSnapAHViewHolder.checkMingXi(tradeDetailIfno);
                            }
                        }
                    }
                    break;

                case 1800:
                    UpdateDetailEvent event = (UpdateDetailEvent) message.obj;
                    if (event == null) {
                        return;
                    }
                    // Type 0 targets the top adapter and any other type the AH holder; a null tick
                    // asks the view to redraw from what it already holds.
                    if (event.getType() == 0) {
                        if (stockDetailTopViewAdapter != null) {
                            stockDetailTopViewAdapter.pushTradeDetail(null, mStockInfo.m_prevclose,
                                    !recyclerViewIsScrolling, recyclerViewIsScrolling);
                        }
                    } else {
                        if (stockSnapAHViewHolder != null) {
                            if (mIsAHOrIndexShow) {
                                stockSnapAHViewHolder.UpdateTradeDetail(null, snapAHStockInfo.m_prevclose, !recyclerViewIsScrolling);
                            }
                        }
                    }
                    break;
                case 1804:
                    String codeStr = (String) message.obj;
                    // The message carries a stock code; the snapshot is read from that code's
                    // cache entry and applied to the chart and, unless the US market status is "T"
                    // or "E", to the quote book.
                    stockDetailCache = StockViewUtil.getInstance().getItemStockCache(codeStr);
                    USPanHouSnapshotItemBean snopShot = stockDetailCache.snapshotItemBean;
                    if (stockDetailTopViewAdapter != null) {
                        stockDetailTopViewAdapter.setSnopShot(snopShot);
                        stockDetailTopViewAdapter.updateUSPanHouPreClose(mStockInfo);
                    }
                    String marketStatus = StockUtil.getUSMarkterStatus();
                    if (!marketStatus.equals("T") && !marketStatus.equals("E")) {
                        if (tenLevelBaoJiaAdapter != null) {
                            tenLevelBaoJiaAdapter.setUSPanHou(snopShot);
                            tenLevelBaoJiaAdapter.updataUSMarketStatus();
                        }
                    }

                    break;
                case 2300:
                    ItemReport iReport = (ItemReport) message.obj;
                    updateJNZFlag(iReport);
                    break;
                case 1000400:
                    // Only for SH KeChuang stocks and only when the report is for this stock; a
                    // non-zero kcPanHouStatus is also passed to the activity's title.
                    if (ReportBase.isSHKeChuang(mStockAndMarketType)) {
                        ItemReport report = (ItemReport) message.obj;
                        int status = report.kcPanHouStatus;
                        if (TextUtils.equals(report.stockCode, m_itemcode)) {
                            stockDetailTopViewAdapter.initKCBPanHouView(report);
                            if (status != 0) {
                                if (onFragmentCallBack != null) {
                                    onFragmentCallBack.onRefreshTopTitleTitle(0, "", status);
                                }
                            }
                        }
                    }
                    break;
                case 1805:
                    // Refreshes the market status in both adapters first, so that the reload asks for the session it sets.
                    if (stockDetailTopViewAdapter != null) {
                        stockDetailTopViewAdapter.updataUSMarketStatus();
                    }
                    if (tenLevelBaoJiaAdapter != null) {
                        tenLevelBaoJiaAdapter.updataUSMarketStatus();
                    }
                    // A full non-refresh reload follows the status update.
                    execReqData(false);
                    break;
                default:
                    break;

            }


        }

    };
    long startRefreshTime;
    CountDownTimer stockStatusTimer;

    StockSocketManager stockSocketManager;


    /**
     * Creates the fragment with the stock info in its arguments; getIntentData reads it back
     * during initView.
     */
    public static StockMainFragment newInstance(ItemBaseInfo info) {
        Bundle bundle = new Bundle();
        StockMainFragment stockMainFragment = new StockMainFragment();

        bundle.putParcelable(STOCK_INFO, info);

        stockMainFragment.setArguments(bundle);

        return stockMainFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.market_fragment_stock_main;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        try {
            onFragmentCallBack = (OnStockFragmentCallBack) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (mActivity == null) {
            mActivity = getActivity();
        }
        isFirstResume = true;
        mIsAHOrIndexShow = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle bundle) {

        // The presenter must exist before views bind, since initViews and later callbacks use it;
        // isHasCreate then lets onResume and onStop act.
        stockMainPresenter = new StockMainPresenter(this);
        isHasCreate = true;

        unbinder = ButterKnife.bind(this, mContentView);

        loadingDialog = new LoadingDialog(context);

        // Arguments are read before initViews because everything from market type to adapters
        // depends on mStockInfo and m_itemcode.
        getIntentData();

        initViews();
    }

    private void getIntentData() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            mStockInfo = arguments.getParcelable(STOCK_INFO);
            if (mStockInfo != null) {
                m_itemcode = mStockInfo.m_itemcode;
            }
        }

    }

    /**
     * Builds the page from the stock info: market type, bottom view types and titles from
     * StockBottomViewsTypeMapper, then list, refresh layout and adapters.
     */
    private void initViews() {
        pt = JYB_User.getInstance(context).getInt("user_market_pt", 0);
        if (mStockInfo != null) {
            mStockAndMarketType = MarketsConstants.getStockAndMarketType(mStockInfo);
        }

        StockBottomViewsTypeMapper stockBottomViewsTypeMapper = new StockBottomViewsTypeMapper(mStockInfo, context);
        bottomViewTypes = stockBottomViewsTypeMapper.getBottomViewTypes(mStockAndMarketType);

        titles = stockBottomViewsTypeMapper.getTitles(mStockAndMarketType);

        // Order matters: initRecyclerView creates delegateAdapter, which initAdapter uses, and
        // getSelectRBType sets mCurKLineType before initAdapter passes it to the top adapter's
        // constructor.
        initRecyclerView();
        initRefreshView();
        getSelectRBType();

        initAdapter(titles, bottomViewTypes);

        initTradeRingView();

        if (MarketConfig.IS_NIGHT_SKIN) {
            stock_main_activity_ll.setBackgroundColor(getResources().getColor(R.color.night_base_bg));
        }

        // 美股OTC 实时行情
        if (ReportBase.isUSPT_REAL(m_itemcode)) {
            // For real-time US PT stocks the trade status is requested once when the views are
            // built.
            RDSRequestUtils.getInstance().requestUSTradeStatusDataByRDS(StockSocketManager.getInstance(null), m_itemcode);
        }
    }


    /**
     * Load-more is enabled only when the first bottom tab is type 2; onTitleTabSelect changes this
     * when another tab is picked.
     */
    private void initRefreshView() {
        if (bottomViewTypes != null && !bottomViewTypes.isEmpty()) {
            int defaultType = bottomViewTypes.get(0);
            if (defaultType == 2) {//默认是新闻
                currentBottomViewType = bottomViewTypes.get(0);
                refreshLayout.setEnableAutoLoadMore(true);
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setEnableLoadMore(false);
            }
        }

        refreshLayout.setRefreshHeader(new SmartRefreshHeaderView(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isBottomViewNeedLoadMore();
            }

            // Pull-to-refresh reloads with isRefresh true. With no network the spinner is stopped
            // after 800 ms, and the chart shows an error only if there is no cached data to fall
            // back on.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                execReqData(true);
                if (!JNetUtil.isNetworkAvailable(context)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRefresh();
                            if (stockDetailCache == null) {
                                stockDetailTopViewAdapter.showKLineError(getString(R.string.getdata_fail_tips));
                            }
                        }
                    }, 800);
                }
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A private view pool that keeps up to 10 recycled views of type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isScrollToTop();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The scroll listener is told true only while the user drags; idle and settling
                // both count as not scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (onRecycleViewScrollListener != null) {
                        onRecycleViewScrollListener.onScroll(false);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (onRecycleViewScrollListener != null) {
                        onRecycleViewScrollListener.onScroll(true);
                    }
                }

                // Returning to idle clears the flag and pushes pending trade ticks using the
                // previous close.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewIsScrolling = false;
                    if (stockDetailTopViewAdapter != null) {
                        stockDetailTopViewAdapter.pushTradeDetail(mStockInfo.m_prevclose);
                    }
                } else {
                    recyclerViewIsScrolling = true;
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        LogUtils.i("onFirstUserVisible" + mStockInfo.m_name);
    }

    /**
     * After state restore the list always starts at the top.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Set true in onCreateView and cleared by handler case 400 in "5_ol" mode; execRefreshPage
     * uses it to load OL data first on the first resume.
     */
    private boolean isFirstResume = false;

    @Override
    public void onResume() {
        // EventBus registration is checked first because onResume can run again without onStop
        // having unregistered; the K-line type is restored from preferences before execReqData so
        // the request matches the saved chart.
        super.onResume();
        if (isHasCreate) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // 恢复k线类型
            int klineType = MarketsUtils.getSelectedKlineType(context, 0);
            if (klineType != 0) {
                mCurKLineType = StockViewUtil.getKLineType(klineType);
                if (mCurKLineType.equals("minute"))
                    Kline_Minute_TYPE = MarketsUtils.getSelectMinKlineType(context);
            }

            if (stockDetailTopViewAdapter != null) stockDetailTopViewAdapter.onStockMainFragmentResum();
            if (stockSnapAHViewHolder != null) stockSnapAHViewHolder.onStockMainFragmentResum();
            execReqData(false);

            if (mTeletextAdater != null) {
                mTeletextAdater.getLightSeatData();
            }

            if (newStockTradeRingAdapter != null) {
                newStockTradeRingAdapter.notifyDataSetChanged();
            }

            // Asks for the next buffered trade tick, since delivery stops after each one until
            // requested.
            if (mDetailSubscription != null) {
                mDetailSubscription.request(1);
            }
            // 美股实时PT，主动请求
            if (ReportBase.isUSPT_REAL(m_itemcode)) {
                stockDetailTopViewAdapter.reloadUSMingXi(StockUtil.getCurrentPanHouType() + "");
                stockDetailTopViewAdapter.updateUSFenjia(StockUtil.getCurrentPanHouType() + "");
            }

            mStockAndMarketType = MarketsConstants.getStockAndMarketType(mStockInfo);

            if (StockViewUtil.isShowFenJia(mStockAndMarketType, context)) {
                stockDetailTopViewAdapter.updateFenjia();
            }
        }

    }

    /**
     * Stops pushes, the refresh timer and the snapshot holders, and clears isHasSnapIndex and
     * isHasSnapAHView so the next loaded data rebuilds the bottom snapshot views; EventBus is
     * registered again in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isHasCreate) {
            LogUtils.d("onStop 关闭推送");
            unregisterStock();
            stopTimer();
            if (isHasSnapAHView) {
                if (stockSnapAHViewHolder != null) {
                    stockSnapAHViewHolder.stopTimer();
                    stockSnapAHViewHolder.closeOlViewDetail();
                }
            }
            if (snapIndexViewHolder != null) {
                snapIndexViewHolder.stopTimer();
                snapIndexViewHolder.closeOlViewDetail();
            }
            if (stockSnapAHViewHolder != null)
                stockSnapAHViewHolder.onDestroy();

            isHasSnapIndex = false;
            isHasSnapAHView = false;
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stockBottomViewsAdapter != null) {
            stockBottomViewsAdapter.close();
        }
    }

    /**
     * Drops pending handler work, ends the trade-tick pipeline and closes the teletext channel;
     * the shared responses are nulled so late parser work cannot reuse them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        responseReportAndOL = null;
        responseReportAndKLine = null;
        mHandler.removeCallbacksAndMessages(null);
        if (mDetailSubscription != null) {
            mDetailSubscription.cancel();
            mDetailSubscription = null;
        }
        if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdown();
        }
        if (mTeletextAdater != null) {
            mTeletextAdater.closeChannel();
        }
        EventBus.getDefault().unregister(this);
    }

    // 注册单个股票信息的推送
    private void registerStockInfo() {
        // 注册单个股票信息
        if (ReportBase.isHKJNZ(mStockAndMarketType)) {
            if (!TextUtils.isEmpty(mJNZZGStockCode)) {
                RDSRequestUtils.getInstance().requestStockPriceByRDSJNZ(StockSocketManager.getInstance(null), mJNZZGStockCode);
            }
        }
        if (isSubscribeRDS && stockDetailCache != null) {
            stockMainPresenter.registerStockInfo(m_itemcode, null, isHasSnapIndex, stockDetailCache.mStates);
        }

        if (ReportBase.isSHKeChuang(mStockAndMarketType)) {
            RDSRequestUtils.getInstance().requestKCBPanHou(StockSocketManager.getInstance(null), m_itemcode);
        }
    }

    /**
     * Clears isSubscribeRDS so registerStockInfo subscribes again after the next execReqData sets
     * it.
     */
    private void unregisterStock() {
        stockMainPresenter.unRegisterStockInfo(m_itemcode);
        isSubscribeRDS = false;
    }

    // 恢复k线类型
    private void getSelectRBType() {

        int klineType = MarketsUtils.getSelectedKlineType(context, 0);
        if (klineType != 0) {
            mCurKLineType = StockViewUtil.getKLineType(klineType);
        }

        // 个股资金流过来的只显示日k
        if (mStockInfo.m_pageComeFrom.equals("stock_trend")) {
            mCurKLineType = "day";
            MarketsUtils.saveSelectedKLine(context, R.id.rb_rk);
        }
    }


    /**
     * Builds the row list from scratch: top adapter, three blank slots filled by initBaoJiaAdapter
     * and initTeleTextAdapter (initTradeRingView runs later), then tabs and bottom views unless
     * the code is GF.
     */
    private void initAdapter(ArrayList<String> titles, ArrayList<Integer> bottomViewsTypes) {
        adapters.clear();
        //1.topView
        stockDetailTopViewAdapter = new StockDetailTopViewAdapter(context, mStockAndMarketType, mCurKLineType, mStockInfo,
                this, refreshLayout);
        adapters.add(stockDetailTopViewAdapter);
        //2.占位布局
        adapters.add(new HomeBlankAdapter());
        adapters.add(new HomeBlankAdapter());
        adapters.add(new HomeBlankAdapter());


        stockDetailTopViewAdapter.setKlineTypeSelectedListener(this);
        stockDetailTopViewAdapter.setOnFuQuanClickListener(this);
        stockDetailTopViewAdapter.setOnKlineScrollEndListner(this);

        //1.1 报价盘、分时图
        initBaoJiaAdapter();
        initTeleTextAdapter();

        // GF codes get no tab strip or bottom views, and load-more is turned off.
        if (!ReportBase.isGF(mStockInfo.m_itemcode)) {
            //2.tab layout
            stockDetailStickTabTitleAdapter = new StockDetailStickTabTitleAdapter(context, m_itemcode, titles, mStockAndMarketType);
            adapters.add(stockDetailStickTabTitleAdapter);
            stockDetailStickTabTitleAdapter.setOnTitleTabSelectListener(this);
            //3. view pager（title的顺序要和fragment保持一致）
            stockBottomViewsAdapter = new StockBottomViewsAdapter(m_itemcode, mStockInfo, bottomViewsTypes,
                    llSnapViewContainer, refreshLayout);
            stockBottomViewsAdapter.setStockTrackViewListener(this);
            adapters.add(stockBottomViewsAdapter);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        delegateAdapter.setAdapters(adapters);

    }

    private NewStockTradeRingAdapter newStockTradeRingAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTradeRingView(TradeRingViewShowEvent event) {
        if (null != newStockTradeRingAdapter)
            newStockTradeRingAdapter.updateVisibility(event.isShow());
    }

    /**
     * Puts the trade ring adapter in slot 1 unless a resource flag, broker config, the Anpan list
     * or NewStockViewUtils turns it off. The adapter is created once, its entry data is fetched
     * asynchronously, and if it reports itself hidden slot 1 goes back to a blank adapter.
     */
    private void initTradeRingView() {

        final String stockCode = mStockInfo.m_itemcode;

        if (!context.getResources().getBoolean(com.evdevan.comm.R.bool.isNeedTradeRing) || !BrokerConfig.supportJYQ())
            return;

        if (HomeUtils.AnpanStockList.contains(stockCode) && !VersionBConfig.isAnpanNeedTrade())
            return;

        if (NewStockViewUtils.isCloseTradeRing(stockCode))
            return;

        if (null == newStockTradeRingAdapter)
            newStockTradeRingAdapter = new NewStockTradeRingAdapter(context, stockCode, new NewStockTradeRingAdapter.OnVisibilityLinstener() {
                @Override
                public void isShow(boolean isShow) {
                    if (!isShow) {
                        adapters.set(1, new HomeBlankAdapter());
                        delegateAdapter.setAdapters(adapters);
                    }
                }
            });

        NewStockService.getInstance().getTradeRingEnter(stockCode, new MyBaseCallBack<ResponseTradeRingEnter>() {
            @Override
            protected void onDataSuccess(ResponseTradeRingEnter data) {
                newStockTradeRingAdapter.updataListData(data);
            }

            @Override
            protected void onFailure(String msg) {
                newStockTradeRingAdapter.updataListData(null);
            }
        });

        adapters.set(1, newStockTradeRingAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Adds the quote book in slot 2 only when StockViewUtil allows a buy/sell panel for this
     * market type and code.
     */
    private void initBaoJiaAdapter() {
        if (StockViewUtil.isShowBuySellPan(mStockAndMarketType, m_itemcode)) {
            mHasBaoJia = true;
            isHasLoadBaojiaQuShi = true;
            tenLevelBaoJiaAdapter = new TenLevelBaoJiaAdapter(context, pt, openUsMarket, mStockInfo);
            adapters.set(2, tenLevelBaoJiaAdapter);
            delegateAdapter.setAdapters(adapters);
        }
    }

    /**
     * At this point m_grey is still 0, so only real-PT accounts get the teletext adapter here;
     * refreshStockInfoData tries again once the server's grey value is known.
     */
    private void initTeleTextAdapter() {
        if (StockViewUtil.isShowTeletext(mStockAndMarketType, m_itemcode)) {
            if (AccountUtils.isRealPT(context) || m_grey == 1) {
                mTeletextAdater = new StockTeletextAdapter(getActivity(), context, mStockInfo, m_itemcode);
                adapters.set(3, mTeletextAdater);
                delegateAdapter.setAdapters(adapters);
            }
        }
    }


    /**
     * Compares the list's scroll offset with a dimension resource; for example with a 200 px
     * dimension an offset of 250 reports true and 150 reports false to the activity.
     */
    private void isScrollToTop() {
        int offset = layoutManager.getOffsetToStart();
        float val = context.getResources().getDimension(R.dimen.stock_report_nolabels_height);
        if (onFragmentCallBack != null) {
            if (offset >= val) {
                onFragmentCallBack.onScrollToTop(true);
            } else {
                onFragmentCallBack.onScrollToTop(false);
            }
        }
    }

    // 请求数据
    public void execReqData(boolean isRefresh) {

        stockMainPresenter.getServicePkgs(isRefresh);

        stockMainPresenter.getAIHMessage(m_itemcode);

        // For US OTC stocks the RDS connection flag follows real-time US OTC access instead of the
        // code check.
        if (ReportBase.isUSOTC(m_itemcode, mStockInfo.m_type)) {
            if (AccountUtils.isRealTimeUSOTC(context)) {
                isConnectRDS = true;
            } else {
                isConnectRDS = false;
            }
        } else
            isConnectRDS = ReportBase.isConnectRDS(m_itemcode);

        isSubscribeRDS = ReportBase.isSubscribeRDS(m_itemcode);

        if (!VersionBConfig.isNeedSeeAnPan() && HomeUtils.AnpanStockList.contains(m_itemcode)) {
            JToast.toast(context, R.string.no_support_anpan_market_tips);
            return;
        }

        if (ReportBase.isNoNeedShowHkIndex(m_itemcode, mStockInfo.m_type))
            return;

        if (isConnectRDS) {
            stockMainPresenter.getStockInfoByRDS(m_itemcode);
            stockMainPresenter.getOLDataByRDS(m_itemcode, isSubscribeRDS);
        }

        execRefreshPage(isRefresh, false);

        if (ReportBase.isNoNeedAStockMarket(m_itemcode)) {
            stockMainPresenter.getOLDataByHttp(m_itemcode, false);
        }
        if (stockDetailTopViewAdapter != null) {
            stockDetailTopViewAdapter.reloadMingXi();
        }
        // 请求逐笔成交和经纪队列
        if (mTeletextAdater != null) {
            mTeletextAdater.execReqData();
        }
    }

    /**
     * Chooses the chart request by mCurKLineType: "ol" needs RDS, "5_ol" uses the cached OL first
     * time and the N-day request afterwards, and the rest load K-line data, preceded on the first
     * resume by an OL request.
     */
    private void execRefreshPage(boolean isRefresh, boolean is5OLFS) {

        if (!VersionBConfig.isNeedSeeAnPan() && HomeUtils.AnpanStockList.contains(m_itemcode)) {
            return;
        }
        if (ReportBase.isNoNeedShowHkIndex(m_itemcode, mStockInfo.m_type))
            return;

        mCurFuQuanType = MarketsUtils.getFuQuanSeleted(context, -1);

        if ("ol".equals(mCurKLineType)) {
            if (isConnectRDS) {
                execReqOLData(false, isRefresh);
            }
        } else if (mCurKLineType.equals("5_ol")) {
            if (isFirstResume) {
                execReqOLData(false, false);
            } else {
                execRefreshNDayOL();
            }
        } else {
            // OL data is requested first and the K-line request is posted 50 ms later on mHandler.
            if (isFirstResume || is5OLFS) {
                //先请求数据并刷新一遍然后再请求K线数据
                execReqOLData(false, false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        execReqKLineData();
                    }
                }, 50);

            } else {
                execReqKLineData();
            }
        }

        // 美股收盘价
        if (!isConnectRDS && ReportBase.isUS(m_itemcode)) {
            if (!VersionBConfig.isShowUSClosePrice())
                return;

            stockMainPresenter.getUSStockByRDS(m_itemcode);
        }

        // refreshUSMarketStatus is false during onKlineTypeSelected, so changing chart type does
        // not request the US snapshot; the trade status is only requested on a refresh.
        if (ReportBase.isUS(m_itemcode) && refreshUSMarketStatus) {
            StockSocketManager stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseApplication);
            RDSRequestUtils.getInstance().requestSnapshotBADataByRDS(stockSocketManager, m_itemcode);
            if (isRefresh) {
                RDSRequestUtils.getInstance().requestUSTradeStatusDataByRDS(StockSocketManager.getInstance(null), m_itemcode);
            }

        }
    }

    // 请求分时的数据
    private void execReqOLData(boolean isLand, boolean refresh) {

        if (!VersionBConfig.isNeedSeeAnPan() && HomeUtils.AnpanStockList.contains(m_itemcode))
            return;

        m_isRefresh = refresh;

        ResponseReportAndOL reportAndOLCache = null;
        // 如果缓存里面有
        if (stockDetailCache != null) {
            reportAndOLCache = stockDetailCache.mReportAndOL;
            updateOL(reportAndOLCache);
        }


        if (reportAndOLCache == null && stockDetailTopViewAdapter != null && JNetUtil.isNetworkAvailable(context)) {

            stockDetailTopViewAdapter.showKlineLoading();
        }

        // 走RDS接口
        if (isConnectRDS) {
            stockMainPresenter.getOLDataByRDS(m_itemcode, isSubscribeRDS);
        }

    }

    // 请求K线数据
    private void execReqKLineData() {
        if (!isVisible)
            return;

        ResponseReportAndKLine reportAndKLineCache = null;
        try {
            if (stockDetailCache != null && stockDetailCache.mReportAndKLine != null) {
                reportAndKLineCache = stockDetailCache.mReportAndKLine.get(mCurKLineType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String startTime = "";
        String endTime = "0";

        LogUtil.e("StockBigChartActivity", "starttime  out = " + starttime);
        if (klineLeftScrollEnd) {
            startTime = this.starttime;
            endTime = this.endTime;
        }

        RequestReportAndKLine request = new RequestReportAndKLine();
        AccountUtils.putSession(context, request);
        request.m_itemcode = mStockInfo.m_itemcode;
        request.m_type = mCurKLineType;
        // 5 15 30 60
        if (TextUtils.equals(mCurKLineType, "minute"))
            request.m_count = 200;
        else
            request.m_count = 200;
        request.m_fq = mCurFuQuanType;
        request.min = Kline_Minute_TYPE;
        if (klineLeftScrollEnd) {
            request.m_start = starttime;
        } else {
            request.m_start = "";
        }
        if (klineLeftScrollEnd) {
            if (TextUtils.equals(mCurKLineType, "minute"))
                request.endMin = endMin;
        }

        // Cached bars are drawn only for a fresh load, since a paging response is added to what
        // the chart already shows.
        if (reportAndKLineCache != null && !klineLeftScrollEnd) {
            LogUtil.e("StockBigChartActivity", "mReportAndKLineCache");
            updateKLine(reportAndKLineCache, mCurKLineType, false);
        }
        if (reportAndKLineCache == null && stockDetailTopViewAdapter != null
                && JNetUtil.isNetworkAvailable(context)) {

            stockDetailTopViewAdapter.showKlineLoading();
        }

        // US OTC without real-time access stops after the cache and loading state, so no network
        // request is made.
        if (ReportBase.isUSOTC(m_itemcode, mStockInfo.m_type)
                && !AccountUtils.isRealTimeUSOTC(context)) {
            return;
        }


        if (TextUtils.equals(mCurKLineType, "minute")) {
            if (isConnectRDS) {
                if (ReportBase.isUS(mStockInfo.m_itemcode) && !StockUtil.isUSIndexCode(mStockInfo.m_itemcode)) {
                    stockMainPresenter.getUSKlineMinuteByRDS(request, klineLeftScrollEnd);
                } else {
                    stockMainPresenter.getKlineMinuteByRDS(request, klineLeftScrollEnd);
                }
            } else {
                stockMainPresenter.getKlineDataByHttp(request, klineLeftScrollEnd);
            }
        } else {
            stockMainPresenter.getKlineDataByRDS(m_itemcode, mCurKLineType, mCurFuQuanType, startTime, endTime);
        }
    }

    /**
     * Applies a new report-and-OL response to every report-driven part of the page: title
     * callback, report views, AH or index snapshot, quote book, extra tabs, grey flag, teletext
     * and the report cache.
     */
    private void refreshStockInfoData(ResponseReportAndOL rsp) {
        stopRefresh();

        // A US response for a different code is ignored, as US pushes can carry other symbols.
        if (ReportBase.isUS(m_itemcode) && !m_itemcode.equals(rsp.m_report.stockCode)) {
            LogUtils.v(m_itemcode + ",refreshStockInfo 代码不一致:" + rsp.m_report.stockCode);
            return;
        }

        setFragmentCallBack(rsp);
        mItemReport = rsp.m_report;

        // For A-share codes that are not indexes, the rest is skipped unless trade book mode is on
        // or the report is SHGT.
        if (!BaseApplication.isTradeBook() && !StockViewUtil.isSHGT(mItemReport) && ReportBase.isAStock(m_itemcode) && !ReportBase.isAStockIndex(mStockAndMarketType))
            return;

        updateReport(mItemReport);

        if (!TextUtils.isEmpty(responseReportAndOL.m_itemBaseInfo.m_type)) {
            mStockInfo.m_type = responseReportAndOL.m_itemBaseInfo.m_type;
        }

        if (!TextUtils.isEmpty(rsp.snap.m_itemcode) && rsp.isAhStock) {
            isHasSnapAHView = true;
            snapAHStockInfo = rsp.snap;
        }

        // 某些指数要在K线图中显示"AH指数"
        if (StockViewUtil.isHasKlineView(mStockInfo.m_itemcode)) {

            snapAHStockInfo = StockViewUtil.getIndexStockInfo(context, mStockInfo.m_itemcode);
            isHasSnapAHView = true;
        }

        if (isHasLoadBaojiaQuShi)
            updateTenBaojia(mItemReport, true);

        // Once extra tabs have been added isNeedUpdateViewPager stays true, so they are added at
        // most once.
        if (!isNeedUpdateViewPager)
            updateViewPager(mItemReport);

        if (!MarketsConstants.isWLNX(rsp.m_itemBaseInfo)) {
            // With no AH stock the page is marked as having a snapshot index strip, which
            // registerStockInfo passes to the presenter.
            if (isHasSnapAHView) {
                updateSnapAHView(snapAHStockInfo, m_isRefresh);
            } else {
                isHasSnapIndex = true;
            }
        }

        if (rsp.m_ol != null) {
            updateGrey(rsp.m_ol.m_grey);
        }

        stockDetailTopViewAdapter.setOLAnPan(rsp);
        if (mTeletextAdater != null) {
            mTeletextAdater.setOLAnPan(rsp);
        } else {//添加逐笔成交和经纪队列
            if (rsp.m_ol != null) {
                m_grey = rsp.m_ol.m_grey;
            }
            if (StockViewUtil.isShowTeletext(mStockAndMarketType, m_itemcode)) {
                if (AccountUtils.isRealPT(context) || m_grey == 1) {
                    mTeletextAdater = new StockTeletextAdapter(getActivity(), context, mStockInfo, m_itemcode);
                    adapters.set(3, mTeletextAdater);
                    delegateAdapter.setAdapters(adapters);
                }
            }
        }

        StockViewUtil.getInstance().saveItemReportCache(m_itemcode, mItemReport);

        if (stockDetailTopViewAdapter != null && mStockInfo.m_prevclose > 0 && TextUtils.equals(mCurKLineType, "trade_detail")) {
            if (stockDetailTopViewAdapter != null)
                stockDetailTopViewAdapter.getTradeDetail(true, mStockInfo.m_prevclose);
        }
    }

    private void setFragmentCallBack(ResponseReportAndOL rsp) {
        if (onFragmentCallBack != null) {
            onFragmentCallBack.onStockDataLoad(rsp,
                    rsp.m_report, rsp.m_marketStates, rsp.m_itemBaseInfo, true);
        }
    }

    private void refreshOLData(ResponseReportAndOL rsp) {
        updateOL(rsp);
        saveToCacheOL(rsp);
    }

    // K线数据转换分时数据
    private OL_Data reportKLineData2OLData(ResponseReportAndKLine reportAndKLine) {
        OL_Data ol = new OL_Data();
        for (int i = 0; i < reportAndKLine.m_units.size(); i++) {
            KLine_Unit kline = reportAndKLine.m_units.get(i);
            OL_Unit ol_unit = new OL_Unit();
            ol_unit.m_date = kline.m_date;
            ol_unit.m_time = kline.m_minute * 100;
            ol_unit.m_hight = kline.m_high;
            ol_unit.m_low = kline.m_low;
            ol_unit.m_price = kline.m_close;
            ol_unit.m_shares = (int) kline.m_shares;
            ol_unit.m_turnover = kline.m_turnover;
            ol.m_units.add(ol_unit);
        }
        //默认算均价
        dealOneAvgPrice(ol, m_itemcode, mStockAndMarketType);

        return ol;
    }

    /* 指数及类型12: 均价 = 价格累计平均
       其他: 均价 = 成交额/成交量, A股成交量按 * 100 计 */
    private void dealOneAvgPrice(OL_Data mOl_Data, String marketCode, int type) {

        Vector<OL_Unit> ol_units = mOl_Data.m_units;


        boolean calc = false;//是否按价格计算均价
        boolean byVolume = true;//是否按成交额/成交量计算均价
        boolean aStock = false;//成交量是否乘以100
        if (ReportBase.isStockIndex(type) || type == 12) {
            calc = true;
            byVolume = false;
        } else if (ReportBase.isAStock(marketCode)) {
            aStock = true;
        }

        float totalPrice = 0;//股价总值
        float totalVol = 0;//成交量总值
        float totalTur = 0;//成交额总值
        OL_Unit ol_unit;
        for (int i = 0; i < ol_units.size(); i++) {
            ol_unit = ol_units.get(i);

            if (calc) {
                totalPrice += ol_unit.m_price;
                ol_unit.m_avgPrice = totalPrice / (i + 1);
            }
            if (byVolume) {
                if (aStock) {
                    totalVol += ol_unit.m_shares * 100;
                } else {
                    totalVol += ol_unit.m_shares;
                }

                totalTur += ol_unit.m_turnover;

                ol_unit.m_avgPrice = totalTur / totalVol;
            }
        }
    }

    /**
     * Feeds the bars to the top adapter as OL units, draws them only if the chart type is still
     * the one requested, updates the paging cursor and cache, requests trading signals, and starts
     * the type 2 refresh timer.
     */
    private void refreshKlineData(ResponseReportAndKLine reportAndKLine, String klineType) {
        stopRefresh();

        stockDetailTopViewAdapter.initmOlUnitCache(reportKLineData2OLData(reportAndKLine), reportAndKLine.m_report.m_prevclose);

        if (mCurKLineType.equals(klineType)) {

            updateKLine(reportAndKLine, klineType, klineLeftScrollEnd);
        }

        // Only a fresh load replaces the cached entry for this type in the current
        // stockDetailCache.
        if (!klineLeftScrollEnd) {
            if (stockDetailCache != null && stockDetailCache.mReportAndKLine != null) {
                stockDetailCache.mReportAndKLine.remove(klineType);
                stockDetailCache.mReportAndKLine.put(klineType, reportAndKLine);
            }
        }

        if (reportAndKLine.m_units.size() > 0) {
            starttime = String.valueOf(reportAndKLine.m_units.get(0).m_date);
            endTime = String.valueOf(reportAndKLine.m_units.get(0).m_date);
            if (TextUtils.equals(mCurKLineType, "minute"))
                endMin = String.valueOf(reportAndKLine.m_units.get(0).m_minute);
            LogUtil.e("StockBigChartActivity", "starttime  int = " + starttime);
        }
        saveToCacheKline(reportAndKLine, klineType);

        execReqTradingSignal(mStockInfo.m_itemcode);

        startTimer(2);
    }

    /**
     * Re-reads the shared cache entry before writing so other fields already stored for this code
     * are kept.
     */
    private void saveToCacheOL(ResponseReportAndOL responseReportAndOL) {
        stockDetailCache = StockViewUtil.getInstance().getItemStockCache(m_itemcode);
        stockDetailCache.mReport = responseReportAndOL.m_report;
        stockDetailCache.mReportAndOL = responseReportAndOL;
        stockDetailCache.mStates = responseReportAndOL.m_marketStates;
        stockDetailCache.status = responseReportAndOL.m_itemBaseInfo.status;
        StockViewUtil.getInstance().saveItemStockCache(m_itemcode, stockDetailCache);
    }

    /**
     * Copies the latest price, change and previous close into mStockInfo, which other methods read
     * for m_prevclose when drawing ticks; a null report is stored as currentItemReport and then
     * ignored.
     */
    private void updateReport(ItemReport report) {
        currentItemReport = report;
        if (currentItemReport == null)
            return;

        mJNZZGStockCode = currentItemReport.jnzZgStockCode;
        if (stockDetailTopViewAdapter != null) {
            stockDetailTopViewAdapter.setReport(report);
        }
        mStockInfo.m_zxj = report.m_nominal;
        mStockInfo.zdf = report.m_chgPer;
        mStockInfo.m_prevclose = report.m_prevclose;
        if (stockDetailTopViewAdapter != null)
            stockDetailTopViewAdapter.updatePreClose(mStockInfo);

        if (onFragmentCallBack != null) {
            onFragmentCallBack.onRefreshTopTitle(report, mStockInfo, responseReportAndOL.m_marketStates, true);
        }
        if (stockDetailTopViewAdapter != null) {
            stockDetailTopViewAdapter.updateName(report.stockName);
        }
    }

    /**
     * 根据盘面信息, 重置裸资金和N信号的Fragment
     */
    private void updateViewPager(ItemReport report) {
        if (4 == mStockAndMarketType || (mStockInfo.m_itemcode.equals("EHIFC") && mStockAndMarketType == 11)) {
            if (report.yspwl == 1) {
                bottomViewTypes.add(12);
                titles.add(context.getString(R.string.stock_f10_wl));
                isNeedUpdateViewPager = true;
            }

            if (report.yspnx == 1) {
                bottomViewTypes.add(13);
                titles.add(context.getString(R.string.stock_f10_nx));
                isNeedUpdateViewPager = true;

            }
            if (isNeedUpdateViewPager) {

                if (stockDetailStickTabTitleAdapter != null) {
                    stockDetailStickTabTitleAdapter.notifyTabsChange(titles);
                }
                if (stockBottomViewsAdapter != null) {
                    stockBottomViewsAdapter.notifyFragmentsChange(bottomViewTypes);
                }
            }
        }

    }

    private void updateTenBaojia(ItemReport report, boolean isNeedRoll) {
        if (report == null)
            return;

        if (mHasBaoJia && tenLevelBaoJiaAdapter != null) {
            tenLevelBaoJiaAdapter.setBaojia(report, isNeedRoll);
        }
    }

    /**
     * Only the "ol" chart is drawn from this data; other chart types ignore it.
     */
    private void updateOL(ResponseReportAndOL olCache) {
        if (olCache == null)
            return;

        if ("ol".equals(mCurKLineType)) {
            stockDetailTopViewAdapter.setDataOL(mStockInfo.m_itemcode, olCache.m_ol, olCache.m_report.m_prevclose);
        }

    }

    /**
     * Minute bars go to updateMinuteKLine with the period; other types use setKLineData with
     * listing date and item type.
     */
    private void updateKLine(ResponseReportAndKLine reportAndKLine, String klineType, boolean isLeftScrollEnd) {

        if (klineType.equals("minute")) {
            stockDetailTopViewAdapter.updateMinuteKLine(reportAndKLine, Kline_Minute_TYPE, isLeftScrollEnd);
        } else {
            stockDetailTopViewAdapter.setKLineData(mStockInfo.m_itemcode, reportAndKLine.m_itemBaseInfo.m_listingdate,
                    reportAndKLine.m_units, mCurKLineType, isLeftScrollEnd, reportAndKLine.m_itemBaseInfo.m_type, reportAndKLine);
        }

    }

    private StockAHViewHolder stockSnapAHViewHolder;
    private ItemBaseInfo snapAHStockInfo;
    private View snapAHView;

    /**
     * On a non-refresh load, inflates the AH bottom view into the shared container, replacing its
     * content, and creates a new view holder that is resumed at once.
     */
    private void updateSnapAHView(ItemBaseInfo snapAHStockInfo, boolean isRefresh) {
        if (TextUtils.isEmpty(snapAHStockInfo.m_itemcode)) {
            return;
        }

        if (isHasSnapAHView && llSnapViewContainer != null && !isRefresh) {
            // 设置下方AH和指数的views;
            snapAHView = View.inflate(context, R.layout.market_stockmain_ah_bottom_view, null);
            llSnapViewContainer.removeAllViews();
            llSnapViewContainer.addView(snapAHView);
            this.snapAHStockInfo = snapAHStockInfo;
            getSelectRBType();
            stockSnapAHViewHolder = new StockAHViewHolder(context, mCurKLineType, this.snapAHStockInfo, snapAHView);
            stockSnapAHViewHolder.onResumed();
        }

        if (isHasSnapAHView) {
            if (stockSnapAHViewHolder != null) {
            }
        }
    }

    private SnapIndexViewHolder snapIndexViewHolder;// 底部快照指数ItemView
    private View snapIndexView;

    /**
     * With snapshot indexes and no AH view, a non-refresh load inflates the index strip into the
     * container; later calls update each index through the existing holder.
     */
    private void updateSnapIndex(boolean isRefresh, ResponseReportAndOL rsp) {
        ArrayList<SnapIndex> snapIndexs = rsp.snapIndexs;
        if (!snapIndexs.isEmpty()) {
            // 设置下方AH和指数的views;
            if (!isHasSnapAHView && llSnapViewContainer != null && !isRefresh) {
                isHasSnapIndex = true;
                snapIndexView = View.inflate(context, R.layout.market_view_snapindex, null);
                llSnapViewContainer.removeAllViews();
                llSnapViewContainer.addView(snapIndexView);
                snapIndexViewHolder = new SnapIndexViewHolder(context, mStockInfo.m_itemcode, snapIndexs, snapIndexView);
            } else if (snapIndexViewHolder != null) {
                for (int i = 0; i < snapIndexs.size(); i++) {
                    SnapIndex snapIndex = snapIndexs.get(i);
                    snapIndexViewHolder.updateSocketSnapIndex(snapIndex);
                }
            }
        }
    }

    // 请求分时，分钟K线，日K，周K，月K线 (失败)
    private void onKlineFail(Response rsp, String klineType) {
        stopRefresh();

        if (rsp.m_result == 800) {
            AnalyticSDKUtils.getInstance().reportUmengError(context, rsp.m_msg);
        } else {
            if (mCurKLineType.equals(klineType)) {
                stockDetailTopViewAdapter.showKLineError(rsp.m_msg);
            }
            AccountUtils.handleInValidSessionError(rsp.m_result);
        }

    }

    // 关闭刷新动画
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    // 分时，日k
    private void saveToCacheKline(ResponseReportAndKLine reportAndKLine, String klineType) {

        stockDetailCache = StockViewUtil.getInstance().getItemStockCache(m_itemcode);
        stockDetailCache.mReport = reportAndKLine.m_report;
        stockDetailCache.mStates = reportAndKLine.m_marketStates;
        stockDetailCache.mReportAndKLine.remove(klineType);
        stockDetailCache.mReportAndKLine.put(klineType, reportAndKLine);
        StockViewUtil.getInstance().saveItemStockCache(m_itemcode, stockDetailCache);
    }

    /**
     * 更新盘口级别标志
     */
    public void updatePT(int pt, boolean isOpenPT) {
        if (mHasBaoJia) {
            tenLevelBaoJiaAdapter.setPT(pt, isOpenPT, mStockInfo);
        }
    }

    /**
     * 更新灰度标志
     */
    public void updateGrey(int grey) {
        EventBus.getDefault().post(new StockGrayStatesEvent(grey, true));
        if (mHasBaoJia) {
            tenLevelBaoJiaAdapter.setGrey(grey);
        }
    }

    /**
     * 处理股票刷新相关更新操作
     *
     * @param type 1 分钟 2 otherK
     */
    private void startTimer(int type) {

        if (!isVisible())
            return;

        int refreshRateTime = StockViewUtil.getRefreshRate(context);
        if (!StockViewUtil.isAutoRefreshStockData(context, refreshRateTime, mStockInfo, stockDetailCache.mReportAndOL)) {// 遵从用户刷新频率设置
            stopTimer();
            return;
        }

        if (isSubscribeRDS) {
            refreshRateTime = 60;
        }
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (type != 1 && context != null) {
                            if (!klineRightScrollEnd)
                                return;
                        }
                        execReqData(true);
                    }
                });
            }
        }, refreshRateTime * 1000, refreshRateTime * 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private boolean mIsHandleNDay = true;

    // 收到RDS的socket的推送
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiveRDSData(StockSocketByteEvent stockSocketByteEvent) {
        LogUtils.d("收到RDS数据:" + stockSocketByteEvent.protocolType);
        if (mIsHandleNDay) {
            RDSSocketParser.getInstance().parseRDSData(stockSocketByteEvent, mStockAndMarketType,
                    responseReportAndOL, responseReportAndKLine, mHandler, m_itemcode);
        }
    }

    //美股OTC盘前盘后
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUSPanHouData(StockSocketUSAfterEvent event) {

        if (!event.stockCode.equals(m_itemcode)) {
            LogUtils.d(m_itemcode + ",收到盘后推送数据:代码不一致," + event.stockCode);
            return;
        }

        StockDetailCache detailCache = StockViewUtil.getInstance().getItemStockCache(event.stockCode);
        USPanHouSnapshotItemBean snopShot = detailCache.snapshotItemBean;

        // 当前显示的状态
        int type = -1;
        type = StockUtil.getCurrentPanHouType();
        // 如果没有当前状态，取本地缓存值
        if (type == -1) {
            // When no current type is set, the locally saved type is used.
            type = StockUtil.getLocalPanHouType();
        }

        if (type != 100) {
            if (type != StockUtil.getMarketPanHouType()) {
                LogUtils.d("盘前|盘后 数据不是对应的状态 显示period = " + type);
                return;
            }
        }

        stockDetailTopViewAdapter.setSnopShot(snopShot);
        // Element types 5 and 6 also update the quote book.
        if (snopShot.elemType == 5 || snopShot.elemType == 6) {
            //买卖盘
            tenLevelBaoJiaAdapter.setUSPanHou(snopShot);
        }
        stockDetailTopViewAdapter.updateUSPanHouPreClose(mStockInfo);

        // 自动生成快照中的数据
        ItemReport mItemReport = new ItemReport();
        mItemReport.m_nominal = snopShot.getXj();
        mItemReport.m_high = snopShot.getHi();
        mItemReport.m_time = snopShot.getTime();
        mItemReport.stockCode = snopShot.getCode();
        mItemReport.m_prevclose = snopShot.getZs();
        mItemReport.m_shares = snopShot.getZl();

        if ("ol".equals(mCurKLineType)) {
            stockDetailTopViewAdapter.setDataOLByRDS(mItemReport);
        } else if ("5_ol".equals(mCurKLineType)) {
            stockDetailTopViewAdapter.setData5OLByRDS(mItemReport);
        } else if ("day".equals(mCurKLineType)
                || "week".equals(mCurKLineType)
                || "month".equals(mCurKLineType)) {
            stockDetailTopViewAdapter.setDataKLineByRDS(mItemReport, mCurKLineType);
        }

        LogUtils.d(event.stockCode + ",收到盘后推送数据:" + event.receiveType);
        LogUtils.d(snopShot.toString());
    }

    //获取指数成分股代码和名称
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiver(StockSocketByteEvent event) {
        String ranKJsonStr = StockSocketParser.parseRDSToJson(event.receive);
        IReportServiceParser parser = new IReportServiceParser();
        LogUtil.i("RankStockSocketByteEvent", ranKJsonStr);
        try {
            ResponseIndexMemberSortInfo r = parser.parseResponseIndexMemberSortInfoByRDSRank(ranKJsonStr);
            if (r != null && r.m_rows != null && r.m_rows.size() > 0) {
                Message message = mHandler.obtainMessage();
                message.what = UPDATA_ADAPTER;
                message.obj = r;
                mHandler.sendMessage(message);
            }

        } catch (Exception e) {
            LogUtil.i("RankStockSocketByteEvent", e.getMessage());
        }

    }

    // 收到VCM信息的数据
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiveVCMData(StockSocketVCMEvent stockSocketByteEvent) {
        LogUtils.d("收到VCM推送数据:" + stockSocketByteEvent.protocolType);
        if (stockSocketByteEvent.stockCode.equals(mStockInfo.m_itemcode)) {
            if (stockSocketByteEvent.protocolType == 11048) {
                responseReportAndOL.setCasInfo(stockSocketByteEvent.casInfo);
            } else {
                responseReportAndOL.setPosInfo(stockSocketByteEvent.posInfo);
            }
            Message message = mHandler.obtainMessage();
            message.what = 600;
            mHandler.sendMessage(message);
        }
    }


    //主动触发成交明细数据推送
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateDetailEvent(UpdateDetailEvent event) {
        LogUtil.i("updatedetail", "onUpdateDetailEvent");
        Message message = new Message();
        message.what = 1800;
        message.obj = event;
        mHandler.sendMessageDelayed(message, 100);
    }

    // 收到分笔成交的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRDSTradeDetailEvent(StockRDSTradeDetailEvent event) {

        Vector<TradeTick> rdsTradeTickList = event.tradeTicks;

        if (stockDetailTopViewAdapter != null) {
            stockDetailTopViewAdapter.setRDSTradeDetailData(rdsTradeTickList, mStockInfo.m_prevclose);
        }

    }

    // kline2 界面滑动到头的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKlineScrollToTopEvent(KlineScrollToTopEvent event) {
        if (isVisible()) {
            LogUtils.d("kline2ScrollToTop");

            int goto_offset = 0;

            if (mCurKLineType == "ol") {//分时
                goto_offset = (int) context.getResources().getDimension(R.dimen.stock_report_chart_offset_fs);
            } else {
                goto_offset = (int) context.getResources().getDimension(R.dimen.stock_report_chart_offset_kline);
            }

            layoutManager.scrollToPositionWithOffset(1, goto_offset);
        }

    }

    // 网络重连
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(ReConnectSocketEvent event) {
        if (isVisible()) {
            LogUtils.d("网络连接重新订阅");
            isSubscribeRDS = false;
            execReqData(false);
        }
    }

    // 登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRDSLoginSuccessEvent(RDSLoginSuccessEvent loginSuccessEvent) {
        if (isVisible()) {
            LogUtils.d("RDSLoginSuccessEvent重新订阅");
            isSubscribeRDS = false;
            execReqData(false);
        }
    }

    // 断线自动重连
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRDSConnectBreakEvent(RDSConnectBreakEvent breakEvent) {
        if (isVisible() && JNetUtil.isNetworkAvailable(context)) {
            LogUtils.d("连接断掉 重来");
            execReqData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRDSServerAdressEvent(ChangeRDSServerAdressEvent denyRDSLoginEvent) {
        boolean isShowLoading = denyRDSLoginEvent.isShowLoading;
        if (isVisible()) {
            if (isShowLoading) {
                unregisterStock();
                StockViewUtil.onchangeRDSServer(context);
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
                execReqData(false);
            }
        }
    }

    // 逐笔成交明细推送
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStockTradeDetailReceiveEvent(StockSocketTradeDetailEvent event) {

        if (event.receiveType == 3 && TextUtils.equals(event.stockCode, m_itemcode)) {
            if (null != event.tradeTick && (TextUtils.equals(mCurKLineType, "trade_detail")
                    || TextUtils.equals(mCurKLineType, "ol"))) {

                sendMessage(event.receiveType, event);
            }

        } else if (snapAHStockInfo != null && event.receiveType == 3 && TextUtils.equals(event.stockCode, snapAHStockInfo.m_itemcode)) {
            if (null != event.tradeTick && (TextUtils.equals(mCurKLineType, "trade_detail")
                    || TextUtils.equals(mCurKLineType, "ol"))) {

                sendMessage(event.receiveType, event);
            }
        }
    }


    // 逐笔成交 检查是否加载更多
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockTradeDetailFlowableBean(StockTradeDetailFlowableBean event) {
        if (event.isUpdate() && mDetailSubscription != null) {
            mDetailSubscription.request(1);
        }
    }

    /**
     * Cleared for the duration of onKlineTypeSelected so execRefreshPage skips the US snapshot
     * request.
     */
    private boolean refreshUSMarketStatus = true;   //是否需要刷新一次市场状态

    /**
     * Throttle state for onStockStatusReceiveEvent: time of the last status-driven reload, and the
     * 15000 ms minimum gap between them.
     */
    long timeRecord = 0;                            //记录时间
    long intervalTime = 15 * 1000;//刷新间隔

    // 行情推送
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStockInfoReceiveEvent(final StockInfoSocketReceiveEvent event) {

        Log.v("收到股票现价推送", "event.code = " + event.itemReport.getStockCode() + "   type = " + event.receiveType + "   price= " + event.itemReport.m_nominal);

        if (ReportBase.isUS(m_itemcode) && !m_itemcode.equals(event.itemReport.getStockCode())) {

            if (stockSocketManager == null) {
                stockSocketManager = StockSocketManager.getInstance(context);
            }
            long temp = System.currentTimeMillis();
            if (temp - startRefreshTime > 200) {
                stockSocketManager.requestItemChannel(event.itemReport.getStockCode(), 0, 8);
                stockSocketManager.requestItemChannel(event.itemReport.getStockCode(), 0, 6);
                startRefreshTime = System.currentTimeMillis();
            }

            Log.d("美股收到推送", m_itemcode + ":代码不一致 ," + event.itemReport.getStockCode());
            return;
        }

        if (event.itemReport != null) {
            sendMessage(event.receiveType, event.itemReport);
        }
    }

    /**
     * "duoKong" only reloads trading signals; "panqian" reloads the whole page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateKlineEvent(UpdateKlineEvent event) {

        if (event.type.equals("duoKong")) {
            execReqTradingSignal(mStockInfo.m_itemcode);
        } else if (event.type.equals("panqian")) {
            execReqData(false);
        }
    }

    /**
     * Reloads for this stock's status change at most once per 15 s. For example an event at 0 s
     * reloads at once; one at 5 s starts a 15 s countdown that reloads at 20 s, and a further
     * event at 10 s replaces that countdown so the reload moves to 25 s.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStockStatusReceiveEvent(StockStatusChangeEvent event) {
        if (TextUtils.isEmpty(event.code)) {
            return;
        }

        if (!m_itemcode.equals(event.code)) {
            return;
        }

        final long temp = System.currentTimeMillis();
        // 如果两次消息间隔小于刷新间隔，则延后请求
        if (temp - timeRecord > intervalTime) {
            timeRecord = temp;
            execReqData(true);

        } else {
            if (stockStatusTimer != null) {
                stockStatusTimer.cancel();
            }
            // 请求一次
            stockStatusTimer = new CountDownTimer(intervalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    timeRecord = temp;
                    execReqData(true);
                }
            }.start();
        }
    }

    /**
     * Uses obtainMessage so pooled messages are reused.
     */
    private void sendMessage(int what, Object object) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = object;
        mHandler.sendMessage(message);
    }

    /**
     * 点击了K线
     */
    @Override
    public void onKlineTypeSelected(String klineType, int minutePeriod) {

        Kline_Minute_TYPE = minutePeriod;
        mCurKLineType = klineType;
        starttime = "";
        endTime = "0";
        klineLeftScrollEnd = false;
        refreshUSMarketStatus = false;
        MarketsUtils.saveSelectMinKlineType(context, minutePeriod);

        if (ReportBase.isUSOTC(m_itemcode, mStockInfo.m_type) && !AccountUtils.isRealTimeUSOTC(context))
            return;

        if (mCurKLineType.equals("5_ol")) {
            execRefreshNDayOL();
        } else {
            stockDetailTopViewAdapter.getmCvKLine().setIs5OLFS(false);
            execRefreshPage(true, mCurKLineType.equals("ol") ? true : false);
        }
        refreshUSMarketStatus = true;

        if (TextUtils.equals(mCurKLineType, "ol")) {
            if (!recyclerView.canScrollVertically(-1)) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onTitleTabSelect(int position) {

        if (stockBottomViewsAdapter != null)
            stockBottomViewsAdapter.notifyDataChange(position);

        currentBottomViewType = bottomViewTypes.get(position);
        //新闻和公告界面才有滑动加载更多的操作
        if (currentBottomViewType == 2) {
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (currentBottomViewType == 1) {
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

    }

    private void isBottomViewNeedLoadMore() {
        if (currentBottomViewType == 2 && stockBottomViewsAdapter != null) {
            stockBottomViewsAdapter.onStockListNewsViewLoadMore(refreshLayout);
        }
        if (currentBottomViewType == 1 && stockBottomViewsAdapter != null) {
            stockBottomViewsAdapter.onStockListNoticesViewLoadMore(refreshLayout);
        }
    }

    /**
     * 请求交易信号
     */
    private void execReqTradingSignal(String itemcode) {
        stockMainPresenter.getTradingSignal(itemcode);
    }

    /**
     * Reloads the current chart after the option changes.
     */
    @Override
    public void onFuQuanClick(int pos) {
        mCurFuQuanType = pos;
        execRefreshPage(false, false);
    }

    @Override
    public void onKlineLeftScrollEnd(boolean isEnd) {
        this.klineLeftScrollEnd = isEnd;
        execReqKLineData();
    }

    @Override
    public void onKlineRightScrollEnd(boolean isEnd) {
        this.klineRightScrollEnd = isEnd;
    }

    @Override
    public void onHttpOLSuccess(ResponseReportAndOL reportAndOL, boolean is5OLFS) {
        LogUtils.d("onHttpOLSuccess");
        setFragmentCallBack(reportAndOL);
    }

    @Override
    public void onHttpOlFailure(Response rsp) {
        stopRefresh();
        updateTenBaojia(null, true);

        if ("ol".equals(mCurKLineType)) {
            stockDetailTopViewAdapter.showKLineError(rsp.m_msg);
        } else if ("trade_detail".equals(mCurKLineType)) {
            stockDetailTopViewAdapter.setFailGrey();
        }
        stockDetailTopViewAdapter.closeLoading();

        AccountUtils.handleInValidSessionError(rsp.m_result);
    }

    @Override
    public void onHttpKLineSuccess(ResponseReportAndKLine reportAndKLine, String klineType) {
        refreshKlineData(reportAndKLine, klineType);
    }


    @Override
    public void onHttpKLineFailure(Response rsp, String klineType) {
        onKlineFail(rsp, klineType);
    }

    @Override
    public void onHttpTradingSignalSuccess(ResponseTradingSignal rsp) {
        if (rsp.m_datas != null && rsp.m_datas.size() > 0) {
            if (stockDetailTopViewAdapter != null)
                stockDetailTopViewAdapter.setKline_TradeSignal(rsp.m_datas);
        }
    }

    @Override
    public void onHttpAIHMessageSuccess(ResponseAIH mResponseAIH) {
        this.mResponseAIH = mResponseAIH;
        mHandler.sendEmptyMessage(600);
    }

    @Override
    public void onHttpServicePkgsSuccess(int pt, boolean isOpenPT, boolean ismWait) {
        updatePT(pt, isOpenPT);
    }

    @Override
    public boolean isActive() {
        return isResumed();
    }

    public void setOnRecycleViewScrollListener(OnRecycleViewScrollListener onRecycleViewScrollListener) {
        this.onRecycleViewScrollListener = onRecycleViewScrollListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeletextSocketDataEvent(TeletextSocketDataEvent teleTextEvent) {

        LogUtil.i("TeletextSocket", "type:" + teleTextEvent.receiveType);
        if (teleTextEvent.receiveType == TeletextSocketReceiveTypeMapper.ReceiveType_BrokersData) {
            if (!TextUtils.equals(m_itemcode, teleTextEvent.code) || mTeletextAdater == null) {
                return;
            }

            mTeletextAdater.pushBrokersData(teleTextEvent.brokerCodes, teleTextEvent.isBid);

        } // 经纪队列
        else if (teleTextEvent.receiveType == TeletextSocketReceiveTypeMapper.ReceiveType_BrokerList) {
            if (mTeletextAdater == null) {
                return;
            }

            mTeletextAdater.brokerList = teleTextEvent.brokerList;
            mTeletextAdater.pushBrokerList();

        } // 经纪名称
        else if (teleTextEvent.receiveType == TeletextSocketReceiveTypeMapper.ReceiveType_BrokersName) {
            if (mTeletextAdater == null) {
                return;
            }
            mTeletextAdater.pushBrokersName();
        }
    }

    @Override
    public void onTenBuySharedClicked(View view) {
        List bitmaps = new ArrayList<>();

        //获取标题部分的截图，并加入进来
        if (StockDetailsViewPagerActivity.stock_title_layout != null) {
            bitmaps.add(JImageUtil.getShotView(StockDetailsViewPagerActivity.stock_title_layout));
        }

        if (MarketConfig.IS_NIGHT_SKIN) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_bg));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
        }
        bitmaps.add(JImageUtil.getShotView(view));
        String stockName;
        String stockCode = StockUtil.getStockCode(mStockInfo.m_itemcode);
        StringBuilder name = new StringBuilder();
        name.append(mStockInfo.m_name + "(" + stockCode + ")");
        stockName = mStockInfo.m_name;
        if (mItemReport != null) {
            String timeDhhmm = JDate.getFormatTime(mItemReport.m_time, "HH:mm:ss");
            String date = JDate.getFormatDate(mItemReport.m_date, "yyyy-MM-dd");
            String chgPer = JNumber.formatFloat(mItemReport.m_chgPer, "0.00");
            String chg = ReportBase.formatPrice(mStockInfo.m_itemcode, mItemReport.m_chg);
            StringBuilder str = new StringBuilder();
            str.append("最新价:" + mItemReport.m_nominal);
            str.append("\n");
            str.append("涨跌幅：" + chgPer + "%");
            str.append("\n");
            str.append("涨跌额：" + chg);
            str.append("\n");
            str.append("日期时间：" + date + " " + timeDhhmm);
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append("最新价:" + mItemReport.m_nominal);
            contentBuilder.append(";");

            contentBuilder.append("涨跌幅:" + chgPer);
            contentBuilder.append(";");
            contentBuilder.append("涨跌额:" + chg);
        }
    }

    /**
     * 五日行情: 请求分时数据
     */
    private void execRefreshNDayOL() {

        if (!VersionBConfig.isNeedSeeAnPan() && HomeUtils.AnpanStockList.contains(m_itemcode))
            return;

        if (ReportBase.isNoNeedShowHkIndex(m_itemcode, mStockInfo.m_type))
            return;

        if (isConnectRDS) {
            if (JNetUtil.isNetworkAvailable(context)) {
                stockDetailTopViewAdapter.showKlineLoading();
            }
            stockDetailTopViewAdapter.onExecRefreshNDayOL();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startExecReqReportAppointFS();
                }
            }, 20);
        } else {
            stockDetailTopViewAdapter.showKLineError(getResources().getString(R.string.base_load_data_no_data5));
        }

    }

    /**
     * Resets the parser's static paging state before the first request and ignores calls while one
     * is in flight.
     */
    private void startExecReqReportAppointFS() {
        if (!isNDaysFSRequesting) {
            isNDaysFSRequesting = true;
            RDSSocketParser.isOver = false;
            RDSSocketParser.needLoadMoreDays = 0;
            execReqReportAppointFS("", "");
        }
    }

    /**
     * Builds a fixed request of 400 one-minute bars without adjustment; only its fields are passed
     * to requestFiveMinute.
     */
    private void execReqReportAppointFS(String starttime, String endMin) {

        RequestReportAndKLine request = new RequestReportAndKLine();
        AccountUtils.putSession(context, request);
        request.m_itemcode = mStockInfo.m_itemcode;
        request.m_count = 400;
        request.m_type = "minute";
        request.m_fq = -1;
        request.min = 1;
        request.m_start = starttime;
        request.endMin = endMin;

        RDSRequestUtils.getInstance().requestFiveMinute(request.m_itemcode, request.min, request.m_start, request.endMin, String.valueOf(request.m_count));
    }

    public String getmCurKLineType() {
        return mCurKLineType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRDSNDayFSData(NDayFSEvent event) {
        isNDaysFSRequesting = false;
        RDSSocketParser.isOver = false;
        RDSSocketParser.needLoadMoreDays = 0;
        stockDetailTopViewAdapter.setClose5FSPrice(event.getClose5FSPrice());
        stockDetailTopViewAdapter.onReceiveRDSNDayFSData(event);
        RDSSocketParser.fiveDayUuid.clear();
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();
        mIsHandleNDay = true;
        if (StockViewUtil.isShowFenJia(MarketsConstants.getStockAndMarketType(mStockInfo), context)) {
            stockDetailTopViewAdapter.updateFenjia();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        mIsHandleNDay = false;
    }

    /**
     * Only JNZ codes pass the report and the current report to the activity.
     */
    private void updateJNZFlag(ItemReport report) {
        if (onFragmentCallBack == null)
            return;
        if (ReportBase.isJeiNeiZheng(m_itemcode)) {
            onFragmentCallBack.onRefreshTopJNZFlag(report, currentItemReport);
        }
    }
}
