/*
 * Builds and drives the single header item of a vlayout stock detail list: a quote block chosen by
 * market type, a row of chart-type tabs, the MyCandleChart, a side panel run by
 * StockMingXiFenJiaViewHolder, and VCM, KCB and US pan hou sections that are inflated only when
 * needed. onCreateViewHolder inflates the layout, then calls initBaoJiaView, initViews and
 * initListener in that order, because each step reads holder fields or the chart that the step
 * before it created. After that, the hosting fragment pushes quotes, chart data, trade ticks and
 * RDS updates through the public methods, which forward them to the chart or the side-panel
 * holder. The chosen chart type is kept in mCurKLineType and saved through MarketsUtils. The US
 * session choice is shared through the static StockUtil.currentPanHouType and the
 * "flag_select_usstatus" preference.
 */
package com.velverio.market.module.markets.stock.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.CASInfo;
import com.evdevan.comm.service.reportService.stockdata.IPEVInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.POSInfo;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.service.reportService.stockdata.TradeingSignal;
import com.evdevan.comm.service.reportService.stockdata.VCMInfo;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.event.NDayFSEvent;
import com.velverio.market.module.base.event.UpdateDetailEvent;
import com.velverio.market.module.markets.activity.StockBigChartActivity;
import com.velverio.market.module.markets.adapter.StockDetailTabIndicator;
import com.velverio.market.module.markets.bean.ReportInfoBean;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.callback.KlineTouchListener;
import com.velverio.market.module.markets.listener.OnFuQuanClickListener;
import com.velverio.market.module.markets.listener.OnKlineScrollEndListner;
import com.velverio.market.module.markets.listener.OnKlineTypeSelectedListener;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.stock.listener.OnPopWindowDissmissListener;
import com.velverio.market.module.markets.stock.listener.OnRecycleViewScrollListener;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.markets.view.kline.MyCandleChart;
import com.velverio.market.module.markets.view.kline.OnScrollEndListener;
import com.velverio.market.module.markets.view.popwin.StockMainSelectMinutePopWindow;
import com.velverio.market.module.markets.view.popwin.StockSelectPanHouTypePopWindow;
import com.velverio.market.module.markets.view.viewholder.KCBPanHouViewHolder;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolder;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderGlobO;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderHK;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderHKIndex;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderHS;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderHSIndex;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderJNZ;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderQH;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderSB;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderUS;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderUSIndex;
import com.velverio.market.module.markets.view.viewholder.ReportViewHolderWLNX;
import com.velverio.market.module.markets.view.viewholder.StockMainSmartRefreshLayout;
import com.velverio.market.module.markets.view.viewholder.StockMingXiFenJiaViewHolder;
import com.velverio.market.module.markets.view.viewholder.USPanHouViewHolder;
import com.velverio.market.module.markets.view.viewholder.VCMViewHolder2;
import com.velverio.market.service.market.response.ResponseAIH;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;
import com.velverio.market.util.MarketDialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * One-item adapter that also acts as the chart's touch, SMA-data and scroll-gating callback and as
 * the fragment's scroll listener, so all of those events update the same holder and chart fields.
 */
public class StockDetailTopViewAdapter extends DelegateAdapter.Adapter<StockDetailTopViewAdapter.ViewHolder> implements View.OnClickListener,
        KlineTouchListener, OnRecycleViewScrollListener, MyCandleChart.GetSmaDataCallback {
    /**
     * Assigned once in onCreateViewHolder before any init helper runs; the helpers read this field
     * rather than a parameter. Methods called before creation see null, which is why most public
     * update methods test it first.
     */
    private ViewHolder holder;
    /**
     * Last tab id handled by hideOrShowThreeKDL; getsmaData reads it to decide whether the SMA row
     * may show for the minute tab on US codes.
     */
    int checkedId;
    public void setFailGrey() {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_bj)
        LinearLayout ll_bj;
        @BindView(R.id.rg_bj)
        RadioGroup rg_bj;
        @BindView(R.id.rb_fenjia)
        RadioButton rb_fenjia;
        @BindView(R.id.rb_mingxi)
        RadioButton rb_mingxi;
        @BindView(R.id.rl_bj)
        RelativeLayout rl_bj;
        RelativeLayout rl_expand_container;
        @BindView(R.id.anpan_image)
        ImageView anpan_image;
        // 分割线
        @BindView(R.id.stock_tab_divide_line)
        TextView stockTabDivideLine;

        @BindView(R.id.llReportContainer)
        LinearLayout llReportContainer;
        @BindView(R.id.iv_panhou_reddot)
        ImageView iv_panhou_reddot;
        @BindView(R.id.three_kline_data_text_ll)
        RelativeLayout three_kline_data_text_ll;
        @BindView(R.id.rl_tab_line)
        RelativeLayout rl_tab_line;

        /**
         * Tab texts that changeSkin recolours together through ButterKnife.apply with the
         * night-skin flag.
         */
        @BindViews({R.id.rb_fs, R.id.rb_5fs, R.id.rb_rk, R.id.rb_zk, R.id.rb_yk, R.id.rb_minute})
        List<TextView> viewTabs;
        @BindView(R.id.rg_kline)
        RadioGroup rgKline;
        @BindView(R.id.rb_fs)
        RadioButton rbFs;
        @BindView(R.id.rb_5fs)
        RadioButton rb5FS;
        @BindView(R.id.rb_minute)
        RadioButton rbMinute;
        @BindView(R.id.rb_yk)
        RadioButton rbYk;
        @BindView(R.id.rb_zk)
        RadioButton rbZk;
        @BindView(R.id.rb_rk)
        RadioButton rbRk;
        @BindView(R.id.ivTabIndicator)
        ImageView ivTabIndicator;
        @BindView(R.id.kline_minute_angle)
        ImageView kline_minute_angle;
        @BindView(R.id.iv_us_panhou)
        ImageView ivUSPanhouMore;
        @BindView(R.id.iv_klineSet_reddot)
        ImageView iv_klineSet_reddot;
        @BindView(R.id.iv_kline_loding)
        ImageView ivKlineLoading;

        @BindView(R.id.rl_kline_expand)
        RelativeLayout rl_right;
        /**
         * ViewStub for the chart; initStockChartView inflates it once, and StockViewUtil switches
         * between it, the error text and the loading image.
         */
        @BindView(R.id.ll_kline)
        ViewStub llKline;
        /**
         * ViewStub for the VCM panel, inflated by showVCM the first time there is something to
         * show.
         */
        @BindView(R.id.vcm_layout_view)
        ViewStub vcmLayoutView;
        @BindView(R.id.vcm_icon_iv)
        ImageView vcmIconIv;
        @BindView(R.id.vcm_icon_iv_open)
        ImageView vcm_icon_iv_open;
        @BindView(R.id.tv_kline_error)
        TextView tvKlineError;
        @BindView(R.id.ll_kline_container)
        LinearLayout klineContentLl;
        @BindView(R.id.fl_kline)
        RelativeLayout flKline;
        @BindView(R.id.kline_layout)
        RelativeLayout klineLayout;
        View middle_line;
        ViewStub viewstub_kcb_panhou;
        ViewStub viewstub_us_panhou;
        public RelativeLayout stock_price_layout_rl;
        LinearLayout mLlReportDetails;
        ImageView mIbExpand;
        @BindView(R.id.shrinkArrow_bottom)
        View ibArrowDown;
        View expand_bottom_divide;
        @BindView(R.id.bottom_line)
        View bottom_line;
        @BindView(R.id.line_top_divide)
        View line_top_divide;
        @BindView(R.id.sma_rl)
        RelativeLayout sma_rl;
        @BindView(R.id.tv_sma5)
        TextView tv_sma5;
        @BindView(R.id.tv_sma10)
        TextView tv_sma10;
        @BindView(R.id.tv_sma20)
        TextView tv_sma20;
        @BindView(R.id.tv_sar)
        TextView tv_sar;
        @BindView(R.id.fuquan_text)
        TextView fuquan_text;
        @BindView(R.id.bbi_red_dot_layout)
        ImageView bbi_red_dot_layout;
        @BindView(R.id.ol_kpi_mention)
        RelativeLayout olKpiMention;
        @BindView(R.id.tv_click_for_look_olkpi)
        TextView tv_click_for_look_olkpi;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Close price used as the base for the 5-day series; the fragment sets it, and setNDaysOLData
     * and setData5OLByRDS pass it to the chart.
     */
    private float close5FSPrice;
    private MyCandleChart mCvKLine;
    private OnFuQuanClickListener onFuQuanClickListener;
    private OnKlineScrollEndListner onKlineScrollEndListner;
    private StockMingXiFenJiaViewHolder mFjMxHolder;
    /**
     * Last accepted n-day response. onReceiveRDSNDayFSData replaces it only with data holding at
     * least as many units, and setData5OLByRDS ignores pushes while it is null.
     */
    private ResponseReportAndOL nCacheDaysResponseReportAndOL;//n日分时数据
    private ItemBaseInfo mStockInfo;
    private Context context;
    private int mStockAndMarketType;
    /**
     * Minute interval read from preferences at construction; when it is non-zero, initListener
     * uses it as the minute tab's label.
     */
    private int Kline_Minute_TYPE;
    private StockDetailTabIndicator mIndicator;
    private StockMainFragment stockMainFragment;
    /**
     * Current chart type string, such as "ol", "5_ol", "day", "week", "month" or "minute". The
     * constructor replaces this default, and the tab listener rewrites it from the checked tab id.
     */
    private String mCurKLineType = "ol";
    private VCMViewHolder2 vcmViewHolder;
    /**
     * Keeps showSelectMinutePop from opening a second popup while one is up; the popup's dismiss
     * listener clears it.
     */
    private boolean isShowPopWindow;
    private StockMainSelectMinutePopWindow stockSelectMinutePopWindow;
    private int fuQuanSeleted;
    //上一次刷新时间
    private long mRefreshTime = 0;
    /**
     * Time of the last left-end event that was acted on; onScrollLeftEnd ignores any event that
     * comes within 1000 ms of it.
     */
    private long scrollLeftTime; //滑动结束时间
    //逐笔成交
    private List<TradeTick> mListTradeTick = new ArrayList<>();
    private SmartRefreshLayout mParentRefreshLayout;
    private ReportViewHolder mReportHolder;
    private View mReportView;
    private View kcbPanHouView;
    private KCBPanHouViewHolder kcbPanHouViewHolder;
    private View tradeDetailView;
    private View vcm_view;
    /**
     * OL_Data.m_grey from the last setOLAnPan. It is passed to the side-panel holder, and when it
     * is non-zero the rg_bj tabs stay visible.
     */
    private int m_grey = 0;

    /**
     * Only stores the arguments and reads the saved minute interval. No views exist until
     * onCreateViewHolder runs, so the view-touching methods have nothing to act on before then.
     */
    public StockDetailTopViewAdapter(Context context, int stockAndMarketType, String mCurKLineType, ItemBaseInfo stockInfo, StockMainFragment stockMainFragment, SmartRefreshLayout mParentRefreshLayout) {
        this.context = context;
        this.mStockAndMarketType = stockAndMarketType;
        this.mStockInfo = stockInfo;
        this.mCurKLineType = mCurKLineType;
        this.stockMainFragment = stockMainFragment;
        this.mParentRefreshLayout = mParentRefreshLayout;
        Kline_Minute_TYPE = MarketsUtils.getSelectMinKlineType(context);
    }

    public ViewHolder getHolder() {
        return holder;
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one header item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Left empty because the one item is fully set up in onCreateViewHolder. Later changes come
     * through the public update methods rather than through rebinding.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_head, parent, false);
        // 这个view有 ButterKnife 来绑定
        holder = new ViewHolder(itemView);

        // Order matters here. initBaoJiaView fills the holder fields that changeSkin in initViews
        // reads, and initViews creates mCvKLine, which initListener uses right away.
        initBaoJiaView(holder.llReportContainer);
        initViews(holder);
        initListener(holder);
        return holder;
    }

    /**
     * Re-applies the saved bottom indicator (default 1), top indicator (default 6) and saved tab
     * to the existing chart. Checking a different tab here runs the group listener, so the choice
     * is saved again and listeners are notified. It does nothing until the chart exists.
     */
    public void onStockMainFragmentResum() {
        if (mCvKLine != null) {
            int bottomIndex = MarketsUtils.getSelectedKlineTypeBottomIndex(context, 1);
            mCvKLine.useKPI(bottomIndex);
            int topIndex = MarketsUtils.getSelectedKlineTypeTopIndex(context, 6);
            mCvKLine.useKlineKPI(topIndex);
            int ky = MarketsUtils.getSelectedKlineType(context, 0);
            if (ky != 0) {
                holder.rgKline.check(ky);
                // Re-evaluates the OL KPI hint for the restored tab, since the hint shows only for
                // the "ol" type.
                hidOrShowOlkpiMetion(holder, ky);
            }
        }
    }

    /**
     * The tab checks made here run before initListener attaches the group's checked-change
     * listener. That means they do not save the choice, notify onKlineTypeSelectedListener or move
     * the minute-angle images.
     */
    private void initViews(final ViewHolder holder) {

        mIndicator = new StockDetailTabIndicator(holder.ivTabIndicator, context);
        int selectedKlineType = MarketsUtils.getSelectedKlineType(context, 0);
        // The hint is decided from the saved tab before the "stock_trend" override below, so that
        // page still follows the saved choice for the hint.
        hidOrShowOlkpiMetion(holder, selectedKlineType);

        // Pages opened from "stock_trend" always start on the day tab, whatever was saved.
        if (mStockInfo.m_pageComeFrom.equals("stock_trend")) {
            selectedKlineType = R.id.rb_rk;
        }
        hideOrShowThreeKDL(selectedKlineType, holder);

        // 0 means no saved choice. In that case the first tab is checked and the indicator stays
        // where StockDetailTabIndicator placed it.
        if (selectedKlineType != 0) {
            holder.rgKline.check(selectedKlineType);
            mIndicator.offSet(selectedKlineType);
        } else {
            holder.rgKline.check(R.id.rb_fs);
        }
        // initUSPanHouView sets the first tab's label for US codes, and initUSpanhouStatus then
        // may replace it with the session label.
        initUSPanHouView();
        initUSpanhouStatus();
        hideOrShowRedDot(holder, selectedKlineType);

        // The cast requires the loading image's drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) holder.ivKlineLoading.getDrawable();
        drawable.start();

        vcmViewHolder = new VCMViewHolder2(context);

        initStockChartView(holder);
        //设置背景

        changeSkin();
        //各个市场的布局要求不一样
        int vcmTop = 0;
        int vcmTopO = 0;

        // Four-line quote layouts use the hk margins for both VCM icons; every other market type
        // uses the other pair.
        if (StockViewUtil.isFourLine(mStockAndMarketType)) {
            vcmTop = (int) (context.getResources().getDimension(R.dimen.vcm_icon_margintop_hk));
            vcmTopO = (int) (context.getResources().getDimension(R.dimen.vcm_icon_margintop_hk_open));
        } else {
            vcmTop = (int) (context.getResources().getDimension(R.dimen.vcm_icon_margintop_other));
            vcmTopO = (int) (context.getResources().getDimension(R.dimen.vcm_icon_margintop_other_open));
        }

        setVcmIconTopMargin(vcmTopO, vcmTop);
        //分时时显示明细、分价
        if ("ol".equals(mCurKLineType) && StockViewUtil.isShowMingxiFenjia(mStockAndMarketType, context)) {
            // For the "ol" type on a market that supports the side panel, the panel shows and the
            // parent refresh layout is told to allow nested scrolling. Otherwise both are turned
            // off.
            holder.rl_right.setVisibility(View.VISIBLE);
            if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNeedNest(true);
            }
        } else {
            holder.rl_right.setVisibility(View.GONE);
            if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNeedNest(false);
            }
        }

        //明细、分价布局初始化
        View sv_bj = LayoutInflater.from(context).inflate(R.layout.market_view_small_chart_bjmx, null);
        // The side-panel layout is inflated without a parent and then added to ll_bj;
        // StockMingXiFenJiaViewHolder takes rl_bj as its root.
        holder.ll_bj.addView(sv_bj);
        mFjMxHolder = new StockMingXiFenJiaViewHolder(mStockInfo);

        mFjMxHolder.setView(context, holder.rl_bj, mParentRefreshLayout);
        // rg_bj hides only when fenjia is off for this market and m_grey is 0. setOLAnPan shows it
        // again once a non-zero grey value arrives.
        if (!StockViewUtil.isShowFenJia(MarketsConstants.getStockAndMarketType(mStockInfo), context) && m_grey == 0) {
            holder.rg_bj.setVisibility(View.GONE);
        } else {
            holder.rg_bj.setVisibility(View.VISIBLE);
        }

        // Sets the minute-tab and US-arrow images to match the tab checked above.
        setMinuteAngelBg(holder);
    }

    //刷新分价
    public void updateFenjia(RDSItemPriceStatisticsDataBean rdsItemPriceStatisticsDataBean) {
        if (mFjMxHolder != null) {
            mFjMxHolder.updateFenjia(context, rdsItemPriceStatisticsDataBean);
        }
    }

    public void updateFenjia() {
        if (mFjMxHolder != null) {
            mFjMxHolder.updateFenjia();
        }
    }

    public void updateName(String stockName) {
        if (mFjMxHolder != null) {
            mFjMxHolder.updateName(stockName);
        }
    }

    //刷新preClose
    public void updatePreClose(ItemBaseInfo stockBaseInfo) {
        // Needs the chart to exist already. The chart's nominal is the latest price unless that is
        // NaN or 0. For example, with m_zxj NaN and m_prevclose 10.5, the chart gets 10.5.
        float preClose = stockBaseInfo.m_prevclose;
        float close = stockBaseInfo.m_zxj;
        if (mFjMxHolder != null) {
            mFjMxHolder.updatePreClose(preClose);
        }

        if (Float.isNaN(close) || close == 0) {
            mCvKLine.setNominal(preClose);
        } else {
            mCvKLine.setNominal(close);
        }
    }

    //olkpi提示
    private void hidOrShowOlkpiMetion(ViewHolder holder, int selectedKlineType) {
        // The hint shows only for the "ol" type and only while the stored flag is 0. Its text view
        // is widened to the measured text plus 100 pixels, so a text measuring 240 gives a width
        // of 340.
        if (StockViewUtil.getKLineType(selectedKlineType).equals("ol")) {
            int tagOlKpiMention = JPreferences.getInstance(context).getTagOlKpiMention();
            if (tagOlKpiMention == 0) {
                holder.olKpiMention.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_click_for_look_olkpi.getLayoutParams();
                int width = layoutParams.width;
                String string = context.getString(R.string.click_for_look_olkpi);
                layoutParams.width = (int) (holder.tv_click_for_look_olkpi.getPaint().measureText(string) + 100);
                holder.tv_click_for_look_olkpi.setLayoutParams(layoutParams);
            } else {
                holder.olKpiMention.setVisibility(View.GONE);
            }
        } else {
            holder.olKpiMention.setVisibility(View.GONE);
        }
    }

    /**
     * The BBI dot applies only in trade-book mode and when m_bbi is non-zero. On the day tab, the
     * current value is saved and the dot hides. On other tabs the dot shows if the saved map has
     * no entry for this code or a different m_bbi; for example, saved 3 against current 4 shows
     * it.
     */
    private void hideOrShowRedDot(ViewHolder holder, int klineType) {
        hideOrShowUSPanRedDot();
        if (MarketApplication.isTradeBook()) {
            if (mStockInfo.m_bbi == 0) {
                holder.bbi_red_dot_layout.setVisibility(View.GONE);
            } else {
                if (klineType == R.id.rb_rk) {
                    holder.bbi_red_dot_layout.setVisibility(View.GONE);
                    StockUtil.saveBBIMapLogic(context, mStockInfo);
                } else {
                    HashMap<String, ItemBaseInfo> bbiHashMapSP = JPreferences.getInstance(context).getBBIHashMapSP(context);
                    if (bbiHashMapSP.containsKey(mStockInfo.m_itemcode)) {
                        ItemBaseInfo bsBaseInfo = bbiHashMapSP.get(mStockInfo.m_itemcode);
                        if (bsBaseInfo.m_bbi == mStockInfo.m_bbi) {
                            holder.bbi_red_dot_layout.setVisibility(View.GONE);
                        } else {
                            holder.bbi_red_dot_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.bbi_red_dot_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            holder.bbi_red_dot_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only swaps the stored info; nothing already on screen is redrawn from it here.
     */
    public void updateStockInfo(ItemBaseInfo mStockInfo) {
        this.mStockInfo = mStockInfo;
    }

    public void checkMingXi(ResponseTradeDetailInfo info) {
        if (mFjMxHolder != null) {
            mFjMxHolder.checkMingXi(info);
        }
    }

    private View stockChartView;

    /**
     * Registers this adapter for the fragment's list scrolling, then inflates and sets up the
     * chart once. Later calls find stockChartView set and skip the setup.
     */
    private void initStockChartView(final ViewHolder holder) {

        if (stockMainFragment != null) {
            stockMainFragment.setOnRecycleViewScrollListener(this);
        }

        if (stockChartView == null) {
            stockChartView = holder.llKline.inflate();
            mCvKLine = (MyCandleChart) stockChartView.findViewById(R.id.cv_kline);
            mCvKLine.setonKlineTouch(this);
            mCvKLine.setAlowVerticalScreenScroll(true);
            mCvKLine.setCanSwitchBotoomView(true);
            mCvKLine.enableGesture(true);
            mCvKLine.requestFocus();

            mCvKLine.draw_turnMorOrLess(true);
            mCvKLine.setExtraSpace(0, 17);
            mCvKLine.setShowScreenBitmap(true);

            // Position adjustment is turned on only for items with a non-zero m_bbi.
            if (mStockInfo.m_bbi == 0) {
                mCvKLine.setNeedAdjustPosition(false);
            } else {
                mCvKLine.setNeedAdjustPosition(true);
            }

            // A plain tap opens the full-screen chart only while upView_can_click is true. The
            // full-screen button opens it regardless, and tapping the KPI control hides the hint.
            mCvKLine.setClickListener(new MyCandleChart.OnClickListener() {
                @Override
                public void onClick() {
                    //跳转到大K线图页面
                    if (upView_can_click) {
                        StockBigChartActivity.intentMe(context, mStockInfo, mCurKLineType, "");
                    }
                }

                @Override
                public void olKpiClick() {
                    holder.olKpiMention.setVisibility(View.GONE);
                }

                @Override
                public void onFullScreenClick() {
                    StockBigChartActivity.intentMe(context, mStockInfo, mCurKLineType, "");

                }
            });

            mCvKLine.setOnGetSmaDataListener(this);
            mCvKLine.setOnScrollEndListener(new OnScrollEndListener() {
                @Override
                public void onScrollLeftEnd() {
                    // Left-end events are throttled to one per second. With events at 5000, 5600
                    // and 6100 ms, the first and third are acted on. Only the types other than
                    // "ol" and "5_ol" ask the listener to load older data.
                    long curTime = System.currentTimeMillis();
                    if (curTime - scrollLeftTime > 1000) {
                        LogUtil.e("StockBigChartActivity", "onScrollLeftEnd");
                        scrollLeftTime = System.currentTimeMillis();
                        //执行拉取K线逻辑
                        if (!"ol".equals(mCurKLineType) && !"5_ol".equals(mCurKLineType))
                            if (onKlineScrollEndListner != null)
                                onKlineScrollEndListner.onKlineLeftScrollEnd(true);
                    }
                }

                @Override
                public void onScrollRightEnd(boolean isEnd) {
                    // Right-end state goes straight to the listener, which must be set before the
                    // chart can scroll.
                    onKlineScrollEndListner.onKlineRightScrollEnd(isEnd);
                }
            });
        }
    }

    /**
     * Set by the chart through look_klinetouch and read by the chart's plain-tap handler.
     */
    private boolean upView_can_click = true;

    @Override
    public void look_klinetouch(boolean canclick) {
        this.upView_can_click = canclick;
    }

    /**
     * While the page list scrolls, chart gestures and the turning arrows are switched off, and
     * they come back when scrolling stops. Charts in 5-day mode are left as they are.
     */
    @Override
    public void onScroll(boolean scrolling) {
        if (null != mCvKLine) {
            if (!mCvKLine.isIs5OLFS()) {
                mCvKLine.enableGesture(!scrolling);
                mCvKLine.draw_turnMorOrLess(!scrolling);
                Log.e("mCvKLineenableGesture", "enableGesture = " + !scrolling);
            }
        }
    }

    /**
     * For US codes that are not PT_REAL, the SMA row is hidden on the minute tab; in every other
     * case it shows. The three values are formatted with the item's price format.
     */
    @Override
    public void getsmaData(float sma5, float sma10, float sma20) {
        if (holder != null) {
            if (ReportBase.isUS(mStockInfo.m_itemcode) && !ReportBase.isUSPT_REAL(mStockInfo.m_itemcode) && checkedId == R.id.rb_minute) {
                holder.sma_rl.setVisibility(View.GONE);
            } else {
                holder.sma_rl.setVisibility(View.VISIBLE);
            }
            holder.tv_sar.setVisibility(View.GONE);
            String sma5Text = ReportBase.formatPrice(mStockInfo.m_itemcode, sma5);
            String sma10Text = ReportBase.formatPrice(mStockInfo.m_itemcode, sma10);
            String sma20Text = ReportBase.formatPrice(mStockInfo.m_itemcode, sma20);
            holder.tv_sma5.setText("SMA5:" + sma5Text);
            holder.tv_sma10.setText("SMA10:" + sma10Text);
            holder.tv_sma20.setText("SMA20:" + sma20Text);
        }
    }

    /**
     * EMA values reuse the three SMA text views with their own labels and always show the row.
     */
    @Override
    public void getemaData(float ema5, float ema10, float ema20) {
        if (holder != null) {
            holder.sma_rl.setVisibility(View.VISIBLE);
            holder.tv_sar.setVisibility(View.GONE);
            String ema5Text = ReportBase.formatPrice(mStockInfo.m_itemcode, ema5);
            String ema10Text = ReportBase.formatPrice(mStockInfo.m_itemcode, ema10);
            String ema20Text = ReportBase.formatPrice(mStockInfo.m_itemcode, ema20);
            holder.tv_sma5.setText("EMA5:" + ema5Text);
            holder.tv_sma10.setText("EMA10:" + ema10Text);
            holder.tv_sma20.setText("EMA20:" + ema20Text);
        }
    }

    /**
     * BOLL values use the same three text views, labelled MID, UPPER and LOWER.
     */
    @Override
    public void getebollData(float mid, float upper, float lower) {
        if (holder != null) {
            holder.sma_rl.setVisibility(View.VISIBLE);
            holder.tv_sar.setVisibility(View.GONE);
            String midText = ReportBase.formatPrice(mStockInfo.m_itemcode, mid);
            String uppertext = ReportBase.formatPrice(mStockInfo.m_itemcode, upper);
            String lowerText = ReportBase.formatPrice(mStockInfo.m_itemcode, lower);
            holder.tv_sma5.setText("MID:" + midText);
            holder.tv_sma10.setText("UPPER:" + uppertext);
            holder.tv_sma20.setText("LOWER:" + lowerText);
        }
    }

    @Override
    public void geteMAHLData(float c, float h, float l) {
        if (holder != null) {
            holder.sma_rl.setVisibility(View.VISIBLE);
            holder.tv_sar.setVisibility(View.GONE);
            String cText = ReportBase.formatPrice(mStockInfo.m_itemcode, c);
            String hText = ReportBase.formatPrice(mStockInfo.m_itemcode, h);
            String lText = ReportBase.formatPrice(mStockInfo.m_itemcode, l);
            holder.tv_sma5.setText("8C:" + cText);
            holder.tv_sma10.setText("8H:" + hText);
            holder.tv_sma20.setText("8L:" + lText);
        }
    }

    /**
     * The SAR readings swap the three-value row for the single tv_sar text.
     */
    @Override
    public void getSARDate(float SAR) {
        if (holder != null) {
            String sarText = ReportBase.formatPrice(mStockInfo.m_itemcode, SAR);
            holder.sma_rl.setVisibility(View.GONE);
            holder.tv_sar.setVisibility(View.VISIBLE);
            holder.tv_sar.setText("AF:" + sarText);
        }
    }

    @Override
    public void getSARVDate(float sarv) {
        if (holder != null) {
            String sarvText = ReportBase.formatPrice(mStockInfo.m_itemcode, sarv);
            holder.sma_rl.setVisibility(View.GONE);
            holder.tv_sar.setVisibility(View.VISIBLE);
            holder.tv_sar.setText("V:" + sarvText);
        }
    }


    //换肤管理器
    private void changeSkin() {
        //分割线
        ChangeSkinUtils.getInstance().setBaseDividerColorEBEBF3(holder.expand_bottom_divide, MarketConfig.IS_NIGHT_SKIN
                );
        // changeSkin also reads expand_bottom_divide, middle_line, mLlReportDetails and mIbExpand,
        // which initBaoJiaView assigns, so it must run after that method.
        ChangeSkinUtils.getInstance().setBaseDividerColorEBEBF3(holder.bottom_line, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor(holder.stockTabDivideLine, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor(holder.middle_line, MarketConfig.IS_NIGHT_SKIN);

        //Kline错误信息文字颜色
        ChangeSkinUtils.getInstance().setBase666Color(holder.tvKlineError, MarketConfig.IS_NIGHT_SKIN);
        //sma5 sma10 以及 sar 文字颜色
        ChangeSkinUtils.getInstance().setBase666Color(holder.tv_sma5, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(holder.tv_sma10, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(holder.tv_sma20, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(holder.tv_sar, MarketConfig.IS_NIGHT_SKIN);

        //RadioGroup 背景色
        ChangeSkinUtils.getInstance().setBaseBarColorFF141926(holder.rgKline, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(holder.three_kline_data_text_ll, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(holder.rl_tab_line, MarketConfig.IS_NIGHT_SKIN);

        ButterKnife.apply(holder.viewTabs, ChangeSkinUtils.Setter_ChangeTabTextColorSelector, MarketConfig.IS_NIGHT_SKIN);
        // Only the night branch sets the VCM icons, the top divider and the chart layout
        // background; the day branch relies on the layout's own defaults for these.
        if (MarketConfig.IS_NIGHT_SKIN) {// 夜间模式
            holder.vcmIconIv.setImageResource(R.drawable.night_vcm_float_icon);
            holder.vcm_icon_iv_open.setImageResource(R.drawable.night_vcm_float_icon);
            holder.line_top_divide.setBackgroundColor(context.getResources().getColor(R.color.color_141925));
            holder.klineContentLl.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));
            holder.klineLayout.setBackgroundColor(context.getResources().getColor(R.color.night_base_bg));

            holder.rb_fenjia.setBackgroundResource(R.drawable.market_chart_rb_bg_night);
            holder.rb_mingxi.setBackgroundResource(R.drawable.market_chart_rb_bg_night);
            ColorStateList colorNight = context.getResources().getColorStateList(R.color.market_chart_rb_textcolor_night);
            holder.rb_fenjia.setTextColor(colorNight);
            holder.rb_mingxi.setTextColor(colorNight);
            holder.fuquan_text.setTextColor(context.getResources().getColor(R.color.jyb_base_color_308_dark));
        } else {// 日间模式
            ColorStateList colorDay = context.getResources().getColorStateList(R.color.market_chart_rb_textcolor_day);
            holder.rb_fenjia.setBackgroundResource(R.drawable.market_chart_rb_bg_day);
            holder.rb_mingxi.setBackgroundResource(R.drawable.market_chart_rb_bg_day);
            holder.rb_fenjia.setTextColor(colorDay);
            holder.rb_mingxi.setTextColor(colorDay);
            holder.klineContentLl.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));

            holder.fuquan_text.setTextColor(context.getResources().getColor(R.color.skin_base_text_color_666));

        }
        //展开状态图标
        if (JPreferences.getInstance(context).getBoolean("stock_reportdetail_is_expand", false)) {
            // The expanded state comes from the "stock_reportdetail_is_expand" preference, which
            // defaults to collapsed. The details block and arrow icon are set to match it.
            holder.mLlReportDetails.setVisibility(View.VISIBLE);
            holder.mIbExpand.setImageResource(R.drawable.expand_arrow_up);
        } else {
            holder.mLlReportDetails.setVisibility(View.GONE);
            holder.mIbExpand.setImageResource(R.drawable.expand_arrow_down);
        }

        holder.kline_minute_angle.setImageResource(MarketConfig.IS_NIGHT_SKIN ? R.drawable.stock_kline_minute_angle_night : R.drawable.stock_kline_minute_angle_day);

    }

    /**
     * 根据展开、关闭、设置底部图标距离顶部距离
     *
     * @param marginTopO 打开状态
     * @param marginTop  关闭状态
     */
    private void setVcmIconTopMargin(int marginTopO, int marginTop) {
        //关闭状态
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.vcmIconIv.getLayoutParams();
        // The closed and open VCM icons get separate top margins, because they sit against the
        // collapsed and the expanded quote block.
        layoutParams.topMargin = marginTop;
        holder.vcmIconIv.setLayoutParams(layoutParams);
        //打开状态
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.vcm_icon_iv_open.getLayoutParams();
        params.topMargin = marginTopO;
        holder.vcm_icon_iv_open.setLayoutParams(params);
    }

    /**
     * The KCB section is inflated only the first time either value is non-zero, and middle_line
     * shows with it. After that, two zero values hide the line and the stub, which ViewStub
     * forwards to the inflated view. Non-zero values show the section and refresh it.
     */
    public void initKCBPanHouView(ItemReport consultation) {
        if (kcbPanHouView == null && (consultation.kcPanHouCJL != 0.00f || consultation.kcPanHouCJE != 0.00f)) {
            kcbPanHouView = holder.viewstub_kcb_panhou.inflate();
            kcbPanHouViewHolder = new KCBPanHouViewHolder(context, mStockInfo, kcbPanHouView);
            holder.middle_line.setVisibility(View.VISIBLE);
        }
        if (kcbPanHouViewHolder != null) {
            if (consultation.kcPanHouCJE == 0.00f && consultation.kcPanHouCJL == 0.00f) {
                //如果都是0的话，则不显示 隐藏掉线和布局
                holder.middle_line.setVisibility(View.GONE);
                holder.viewstub_kcb_panhou.setVisibility(View.GONE);
            } else {
                //设置数据
                holder.middle_line.setVisibility(View.VISIBLE);
                kcbPanHouView.setVisibility(View.VISIBLE);
                kcbPanHouViewHolder.updateData(consultation);
            }
        }
    }

    //点击事件
    private void initListener(final ViewHolder holder) {
        //VCM事件
        holder.vcmIconIv.setOnClickListener(this);
        holder.vcm_icon_iv_open.setOnClickListener(this);
        //展开股价信息
        holder.mIbExpand.setOnClickListener(this);
        //展开股价信息
        holder.rl_expand_container.setOnClickListener(this);


        // The minute and first tabs get this adapter as click listener on top of the group
        // listener; the click handler uses their tags to tell a repeat tap from a selection
        // change.
        holder.rbMinute.setOnClickListener(this);
        boolean checked = holder.rbYk.isChecked();
        // Syncs the chart's month flag with the tab restored by initViews, because that check ran
        // before the group listener existed.
        mCvKLine.setIsYueKType(checked);//设置是否为月K
        // A minute tab that is already checked gets its tag now, so the very first tap on it opens
        // the minute popup.
        holder.rbMinute.setTag(holder.rbMinute.isChecked() ? "minute" : null);
        if (Kline_Minute_TYPE != 0) {
            // With a saved interval of 15, the label becomes "15" followed by the R.string.fen
            // text.
            holder.rbMinute.setText(String.valueOf(Kline_Minute_TYPE) + context.getResources().getString(R.string.fen));
        }

        holder.rbFs.setOnClickListener(this);
        // Same for the first tab when the start type is "ol", so a first tap can open the US
        // session popup.
        if (mCurKLineType.equals("ol")) {
            holder.rbFs.setChecked(true);
            holder.rbFs.setTag("usfs");
        }

        //不同的kline 点击事件
        holder.rgKline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // The type string comes from the tab id, and only "month" sets the chart's month
                // flag.
                mCurKLineType = StockViewUtil.getKLineType(id);
                boolean isYue = mCurKLineType.equals("month");
                mCvKLine.setIsYueKType(isYue);
                // Coming back to "ol" shows the side panel only if the last price given to
                // updateFenjiaView was above 0. It also re-enables nested scrolling and sends the
                // detail list back to its first row.
                if (mCurKLineType.equals("ol") && StockViewUtil.isShowMingxiFenjia(mStockAndMarketType, context)) {
                    //设置 明细 分价显示
                    updateFenjiaView(mXJ);
                    if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                        ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNeedNest(true);
                    }
                    if (mFjMxHolder != null) {
                        mFjMxHolder.setDetailFirstItem(0);
                    }

                } else {
                    holder.rl_right.setVisibility(View.GONE);//明细 分价布局
                    if (mParentRefreshLayout != null && mParentRefreshLayout instanceof StockMainSmartRefreshLayout) {
                        ((StockMainSmartRefreshLayout) mParentRefreshLayout).setNeedNest(false);
                    }
                }
                // The hint follows the same rule as hidOrShowOlkpiMetion: it shows only for "ol"
                // while the stored flag is 0.
                int tagOlKpiMention = JPreferences.getInstance(context).getTagOlKpiMention();
                if (holder.olKpiMention != null) {
                    if (tagOlKpiMention == 0) {
                        if (mCurKLineType.equals("ol")) {
                            holder.olKpiMention.setVisibility(View.VISIBLE);
                        } else {
                            holder.olKpiMention.setVisibility(View.GONE);
                        }
                    } else {
                        holder.olKpiMention.setVisibility(View.GONE);
                    }
                }
                holder.flKline.setVisibility(View.VISIBLE);

                // Each tab change resets the listener's right-end state to true.
                if (onKlineScrollEndListner != null) {
                    onKlineScrollEndListner.onKlineRightScrollEnd(true); //重置滚动到底部状态
                }
                if (id != 0) {
                    hideOrShowThreeKDL(id, holder);
                }
                // Opening the day tab counts as seeing the BBI update: the current value is saved,
                // so the dot stays hidden on later visits.
                if (holder.bbi_red_dot_layout.getVisibility() == View.VISIBLE && id == R.id.rb_rk) {
                    StockUtil.saveBBIMapLogic(context, mStockInfo);
                    holder.bbi_red_dot_layout.setVisibility(View.GONE);
                }
                // The choice is saved before listeners are notified. The listener gets the saved
                // minute interval, not the minute tab's label.
                MarketsUtils.saveSelectedKLine(context, id);
                if (onKlineTypeSelectedListener != null)
                    onKlineTypeSelectedListener.onKlineTypeSelected(mCurKLineType, MarketsUtils.getSelectMinKlineType(context));
                // Clearing both tags here means the click that follows this selection change does
                // not open a popup; see onClick.
                holder.rbMinute.setTag(null);
                holder.rbFs.setTag(null);
                setMinuteAngelBg(holder);
                mIndicator.offSet(id);
            }
        });

        //计算是否展示复权红点
        boolean isShowReddot = JPreferences.getInstance(context).getBoolean("flag_select_klineset_status", false);
        // The settings dot shows until "flag_select_klineset_status" is set, which happens on the
        // first tap of fuquan_text.
        if (isShowReddot) {
            holder.iv_klineSet_reddot.setVisibility(View.GONE);
        } else {
            holder.iv_klineSet_reddot.setVisibility(View.VISIBLE);
        }
        holder.fuquan_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kline图复权设置点击事件
                JPreferences.getInstance(context).setBoolean("flag_select_klineset_status", true);
                // The dialog reports back through onFuQuanClickListener, so
                // setOnFuQuanClickListener must be called before the user can tap.
                MarketDialogUtils.showKlineSetDialog(context, mStockInfo, mCurKLineType, onFuQuanClickListener);
                holder.iv_klineSet_reddot.setVisibility(View.GONE);
            }
        });
    }

    private float mXJ;

    /**
     * Stores the price for the tab listener. A value above 0 shows the side panel only when the
     * type is "ol" and the market supports it, while 0 or less always hides it. For example, a
     * nominal of 0 keeps the panel hidden even on "ol".
     */
    public void updateFenjiaView(float preClose) {
        this.mXJ = preClose;
        if (preClose > 0) {
            if ("ol".equals(mCurKLineType) && StockViewUtil.isShowMingxiFenjia(mStockAndMarketType, context)) {
                holder.rl_right.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rl_right.setVisibility(View.GONE);
        }

    }


    private OnKlineTypeSelectedListener onKlineTypeSelectedListener;

    /**
     * A checked minute or first tab gets the selected angle image; otherwise the image follows the
     * night or day skin.
     */
    private void setMinuteAngelBg(ViewHolder holder) {
        if (holder.rbMinute.isChecked()) {
            holder.kline_minute_angle.setImageResource(R.drawable.stock_kline_minute_angle_selected);
        } else {
            holder.kline_minute_angle.setImageResource(MarketConfig.IS_NIGHT_SKIN ? R.drawable.stock_kline_minute_angle_night : R.drawable.stock_kline_minute_angle_day);
        }
        if (holder.rbFs.isChecked()) {
            holder.ivUSPanhouMore.setImageResource(R.drawable.stock_kline_minute_angle_selected);
        } else {
            holder.ivUSPanhouMore.setImageResource(MarketConfig.IS_NIGHT_SKIN ? R.drawable.stock_kline_minute_angle_night : R.drawable.stock_kline_minute_angle_day);
        }
    }

    /**
     * Records the tab for getsmaData. Day, week, month and minute show the three-value row. The
     * fuquan button shows on these tabs too, except for index codes and market type 12.
     */
    private void hideOrShowThreeKDL(int id, ViewHolder holder) {
        this.checkedId = id;
        if (id == R.id.rb_rk || id == R.id.rb_yk || id == R.id.rb_zk || id == R.id.rb_minute) {
            if (ReportBase.isStockIndex(mStockAndMarketType) || mStockAndMarketType == 12) {
                holder.fuquan_text.setVisibility(View.GONE);
            } else {
                holder.fuquan_text.setVisibility(View.VISIBLE);
            }
            holder.three_kline_data_text_ll.setVisibility(View.VISIBLE);
        } else {
            holder.three_kline_data_text_ll.setVisibility(View.GONE);
        }
        //美股相关处理
        if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            // US codes on the 5-day tab hide the fuquan button, the value rows and the divider.
            // The other tabs bring the divider back.
            if (id == R.id.rb_5fs) {
                holder.fuquan_text.setVisibility(View.GONE);
                holder.three_kline_data_text_ll.setVisibility(View.GONE);
                holder.sma_rl.setVisibility(View.GONE);
                holder.stockTabDivideLine.setVisibility(View.GONE);
            } else {
                holder.stockTabDivideLine.setVisibility(View.VISIBLE);
            }

            // US codes that are not PT_REAL show SMA and fuquan only on day, week and month. Any
            // other tab, minute included, hides them along with the settings dot.
            if (!ReportBase.isUSPT_REAL(mStockInfo.m_itemcode)) {
                if (id == R.id.rb_rk || id == R.id.rb_yk || id == R.id.rb_zk) {
                    holder.sma_rl.setVisibility(View.VISIBLE);
                    holder.fuquan_text.setVisibility(View.VISIBLE);
                } else {
                    holder.sma_rl.setVisibility(View.GONE);
                    holder.fuquan_text.setVisibility(View.GONE);
                    holder.iv_klineSet_reddot.setVisibility(View.GONE);
                }
            }
        }
    }

    public void getTradeDetail(boolean isRealTime, float preClose) {
        if (tradeDetailView != null) {
        }
    }

    /**
     * Flushes any buffered ticks into the fenjia view as one batch, then empties the buffer. The
     * preClose argument is not read.
     */
    public void pushTradeDetail(final float preClose) {
        if (mListTradeTick != null && mListTradeTick.size() > 0) {
            //更新分价
            mFjMxHolder.updateFenjia(context, mListTradeTick, true);
            mListTradeTick.clear();
        }
    }

    public void pushTradeDetail(final TradeTick tradeTick, final float preClose, boolean isOpen, boolean isScrolling) {
        // A new tick updates fenjia and the detail list right away, then the buffer is emptied and
        // the refresh time recorded.
        if (tradeTick != null) {
            Log.e("pushrdstradeTick", "isSrolling " + isScrolling);
            mListTradeTick.add(tradeTick);

            final long currentTimeMillis = System.currentTimeMillis();
            if (mFjMxHolder != null) {
                mFjMxHolder.updateFenjia(context, tradeTick, isOpen);
                mFjMxHolder.updateMingXiData(tradeTick, preClose, isOpen, isScrolling);
            }
            mListTradeTick.clear();
            mRefreshTime = currentTimeMillis;
        } else if (mListTradeTick != null && mListTradeTick.size() > 0) {
            // A call with no tick while ticks are buffered flushes them only when the list is not
            // scrolling and at least REFRESH_MINGXI_TIME has passed since the last refresh.
            // Otherwise an UpdateDetailEvent(0) is posted instead.
            if (!isScrolling) {
                final long currentTimeMillis = System.currentTimeMillis();
                if (mFjMxHolder != null && currentTimeMillis - mRefreshTime >= StockMainFragment.REFRESH_MINGXI_TIME) {  //刷新明细
                    LogUtil.i("pushrdstradeTick", "pushTradeDetail4");
                    //更新分价和明细
                    mFjMxHolder.updateFenjia(context, mListTradeTick, isOpen);
                    mFjMxHolder.updateMingXiData(mListTradeTick, preClose, isOpen);
                    mListTradeTick.clear();
                    mRefreshTime = currentTimeMillis;
                } else {
                    EventBus.getDefault().post(new UpdateDetailEvent(0));
                }
            } else {
                EventBus.getDefault().post(new UpdateDetailEvent(0));
            }
        }
    }

    public void setRDSTradeDetailData(Vector<TradeTick> rdsTodayArray, float rdsParamPreClose) {
        Log.e("updataanpan", "set RDS detail");
    }

    private void initBaoJiaView(LinearLayout parent) {
        // Picks the quote layout and its holder from the market type. Types 8 and 81, 4 and 11,
        // and 5 and 6 share a layout, and any unlisted type gets the same layout as type 2.
        switch (mStockAndMarketType) {
            case 2:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_hs2, parent, true);
                mReportHolder = new ReportViewHolderHS(context, mStockInfo.m_itemcode);
                break;
            case 8:
            case 81:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_us2, parent, true);
                mReportHolder = new ReportViewHolderUS(context, mStockInfo.m_itemcode);
                break;
            case 4:
            case 11:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_hk2, parent, true);
                mReportHolder = new ReportViewHolderHK(context, mStockInfo.m_itemcode);
                break;
            case 1:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_hs_index2, parent, true);
                mReportHolder = new ReportViewHolderHSIndex(context, mStockInfo.m_itemcode);
                break;
            case 3:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_hk_index2, parent, true);
                mReportHolder = new ReportViewHolderHKIndex(context, mStockInfo.m_itemcode);
                break;
            case 7:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_us_index2, parent, true);
                mReportHolder = new ReportViewHolderUSIndex(context, mStockInfo.m_itemcode);
                break;
            case 5:
            case 6:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_wlnx, parent, true);
                mReportHolder = new ReportViewHolderWLNX(context, mStockInfo.m_itemcode, mStockInfo.m_type);
                break;
            case 9:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_sb, parent, true);
                mReportHolder = new ReportViewHolderSB(context, mStockInfo.m_itemcode);
                break;
            case 10:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_qh, parent, true);
                mReportHolder = new ReportViewHolderQH(context, mStockInfo.m_itemcode);
                break;
            case 12:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_glob_o, parent, true);
                mReportHolder = new ReportViewHolderGlobO(context, mStockInfo);
                break;
            case 13:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_jnz, parent, true);
                mReportHolder = new ReportViewHolderJNZ(context, mStockInfo.m_itemcode, mStockInfo.m_type);
                break;
            default:
                mReportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_view_stock_report_more_hs2, parent, true);
                mReportHolder = new ReportViewHolderHS(context, mStockInfo.m_itemcode);
                break;
        }

        // The holder gets the inflated view along with the market type, which it uses again in
        // setReport.
        mReportHolder.setView(mReportView, mStockAndMarketType);


        // inflate with attachToRoot true returns the parent container itself, so these lookups
        // search the whole llReportContainer.
        holder.mIbExpand = (ImageView) mReportView.findViewById(R.id.ib_expand);
        holder.rl_expand_container = (RelativeLayout) mReportView.findViewById(R.id.rl_expand_container);

        holder.expand_bottom_divide = mReportView.findViewById(R.id.expand_bottom_divide);
        holder.mLlReportDetails = (LinearLayout) mReportView.findViewById(R.id.ll_report_details);
        holder.stock_price_layout_rl = (RelativeLayout) mReportView.findViewById(R.id.stock_price_layout_rl);
        holder.viewstub_kcb_panhou = (ViewStub) mReportView.findViewById(R.id.viewstub_kcb_panhou);
        holder.viewstub_us_panhou = (ViewStub) mReportView.findViewById(R.id.uspanhou_layout_view);
        holder.middle_line = mReportView.findViewById(R.id.lfm_anpan_line);

        holder.mLlReportDetails.setOnClickListener(this);
        holder.stock_price_layout_rl.setOnClickListener(this);
        // This runs before initViews and relies on holder.fuquan_text, which ButterKnife bound in
        // the ViewHolder constructor.
        getFuQuanAndShowText();
    }

    /**
     * Shows the saved fuquan choice and returns it. A stored 1 or 2 keeps its own text and value;
     * 0, -1 and any other number show the stock_bfq text and return -1, so a stored 3 gives -1.
     */
    private int getFuQuanAndShowText() {
        int fuQuanSeleted = MarketsUtils.getFuQuanSeleted(context, 0);
        if (fuQuanSeleted != 0) {
            if (fuQuanSeleted == -1) {
                holder.fuquan_text.setText(context.getResources().getString(R.string.stock_bfq));
                return -1;
            } else if (fuQuanSeleted == 1) {
                holder.fuquan_text.setText(context.getResources().getString(R.string.stock_qfq));
                return 1;
            } else if (fuQuanSeleted == 2) {
                holder.fuquan_text.setText(context.getResources().getString(R.string.stock_hfq));
                return 2;
            } else {
                holder.fuquan_text.setText(context.getResources().getString(R.string.stock_bfq));
                return -1;
            }
        } else {
            holder.fuquan_text.setText(context.getResources().getString(R.string.stock_bfq));
            return -1;
        }
    }

    /**
     * After the quote block updates, the report's nominal decides through updateFenjiaView whether
     * the side panel may show.
     */
    public void setReport(ItemReport itemReport) {
        if (mReportHolder != null && itemReport != null) {
            mReportHolder.setReport(itemReport, mStockAndMarketType);
            updateFenjiaView(itemReport.m_nominal);
        }
    }

    /**
     * These three methods switch among the error, loading and chart states; each does nothing
     * before the holder exists.
     */
    public void showKLineError(String errorMsg) {
        if (holder != null) {
            StockViewUtil.showKLineError(holder.tvKlineError, holder.llKline, holder.ivKlineLoading, errorMsg);
        }
    }

    public void showKlineLoading() {
        if (holder != null) {
            StockViewUtil.showKLineLoading(holder.tvKlineError, holder.llKline, holder.ivKlineLoading);
        }
    }

    public void closeLoading() {
        if (holder != null) {
            StockViewUtil.showKLine(holder.tvKlineError, holder.llKline, holder.ivKlineLoading);
        }
    }

    /**
     * Draws one day of time-share data and switches the display from loading to the chart.
     */
    public void setDataOL(String code, OL_Data olData, float preClose) {
        if (holder != null && mCvKLine != null) {
            mCvKLine.setDataOL(code, olData, preClose, false);
            StockViewUtil.showKLine(holder.tvKlineError, holder.llKline, holder.ivKlineLoading);
        }
    }

    /**
     * Fills the chart's time-share cache only while that cache is empty, so later calls never
     * overwrite data already there.
     */
    public void initmOlUnitCache(OL_Data olData, float preClose) {
        if (holder != null && mCvKLine != null && mCvKLine.ismOlUnitCacheEmpty()) {
            mCvKLine.initmOlUnitCache(olData, preClose);
        }
    }

    //RDS推送更新分时
    public void setDataOLByRDS(ItemReport itemReport) {
        if (holder != null && mCvKLine != null) {
            if (ReportBase.isUS(itemReport.stockCode)) {
                int marketPanHouType = StockUtil.getMarketPanHouType();
                int currentPanHouType = StockUtil.getCurrentPanHouType();
                // For US codes, a push is dropped when the shown session differs from the market's
                // session, unless the shown one is 100. For example, market 2 against shown 1 is
                // dropped, while shown 100 always updates.
                if (marketPanHouType != currentPanHouType && currentPanHouType != 100) {
                    LogUtils.e("\u5e02\u573a\u72b6\u6001\u548c\u5f53\u524d\u663e\u793a\u72b6\u6001\u4e0d\u4e00\u81f4 ,K\u7ebf\u4e0d\u66f4\u65b0");
                    return;
                }
            }
            // The base price for the push comes from updateUSPreClose.
            float preClose = updateUSPreClose();
            mCvKLine.updateOLByRDS(itemReport, preClose);
        }
    }

    //RDS推送更新K线，后复权时不更新
    public void setDataKLineByRDS(ItemReport itemReport, String kLineType) {
        // Pushed bars are skipped while the saved fuquan choice is 2.
        if (holder != null && mCvKLine != null && MarketsUtils.getFuQuanSeleted(context, 0) != 2) {
            mCvKLine.updateKlineByRDS(itemReport, kLineType);
        }
    }

    public void setOLAnPan(ResponseReportAndOL responseReportAndOL) {
        Log.e("updataanpan", "get grey");
        if (holder != null && mCvKLine != null) {
            OL_Data olData = responseReportAndOL.m_ol;
            // Stored first so the side panel and the rg_bj rule in initViews use the latest value.
            m_grey = olData.m_grey;
            if (mFjMxHolder != null) {
                mFjMxHolder.updateGray(m_grey);
            }
            // A zero grey value hides the image, and on HK codes also the middle line. A non-zero
            // value shows the line, the tabs and an image chosen by whether JDate reports anpan
            // trade time and by the skin.
            if (olData.m_grey == 0) {
                if (ReportBase.isHK(mStockInfo.m_itemcode)) {
                    holder.middle_line.setVisibility(View.GONE);
                }
                holder.anpan_image.setVisibility(View.GONE);
            } else {
                holder.middle_line.setVisibility(View.VISIBLE);
                holder.rg_bj.setVisibility(View.VISIBLE);
                holder.anpan_image.setVisibility(View.VISIBLE);
                if (JDate.isAnpanTradeTime()) {
                    if (BaseConfig.IS_NIGHT_SKIN) {
                        holder.anpan_image.setImageResource(R.drawable.anpan_night);
                    } else {
                        holder.anpan_image.setImageResource(R.drawable.anpan_day);
                    }
                } else {
                    holder.anpan_image.setImageResource(BaseConfig.IS_NIGHT_SKIN ? R.drawable.anpan_watermark_tips_icon_night : R.drawable.anpan_watermark_tips_icon_day);
                }
            }
        }
    }

    public void showVCM(ResponseReportAndOL responseReportAndOL, ResponseAIH responseAIH) {
        if (holder != null && responseReportAndOL != null) {
            CASInfo casInfo = responseReportAndOL.getCasInfo();
            POSInfo posInfo = responseReportAndOL.getPosInfo();
            IPEVInfo ipevInfo = responseReportAndOL.getIpevInfo();
            VCMInfo vcmInfo = responseReportAndOL.getVcmInfo();
            ItemReport report = responseReportAndOL.m_report;
            // The panel is worth showing when any of the four infos exists, either report text is
            // non-empty, or AIH data was passed.
            if (casInfo != null || posInfo != null || ipevInfo != null || vcmInfo != null
                    || !TextUtils.isEmpty(report.m_freeText) || !TextUtils.isEmpty(report.shc_msg) || responseAIH != null) {
                // Inflated once; later calls reuse the same view and only reload its data and
                // close listener.
                if (vcm_view == null) {
                    vcm_view = holder.vcmLayoutView.inflate();
                }
                vcmViewHolder.setView(vcm_view);
                vcmViewHolder.setData(responseReportAndOL, responseAIH);
                // On close, the icon that reopens the panel is chosen by whether the quote details
                // are expanded, and the divider returns.
                vcmViewHolder.setOnVcmCloseListener(new VCMViewHolder2.OnVCMCloseListener() {
                    @Override
                    public void onVcmClose() {
                        if (holder.mLlReportDetails.isShown()) {
                            holder.vcm_icon_iv_open.setVisibility(View.VISIBLE);
                            holder.vcmIconIv.setVisibility(View.GONE);
                        } else {
                            holder.vcmIconIv.setVisibility(View.VISIBLE);
                            holder.vcm_icon_iv_open.setVisibility(View.GONE);
                        }
                        holder.expand_bottom_divide.setVisibility(View.VISIBLE);
                    }
                });
                // With both icons hidden, the divider hides while the panel shows. If either icon
                // is visible, the user has closed the panel before, so it stays hidden; ViewStub
                // forwards the GONE to the inflated view.
                if (holder.vcm_icon_iv_open.getVisibility() != View.VISIBLE && holder.vcmIconIv.getVisibility() != View.VISIBLE) {
                    if (vcmViewHolder.isShowing()) {
                        holder.expand_bottom_divide.setVisibility(View.GONE);
                    }
                } else {
                    holder.expand_bottom_divide.setVisibility(View.VISIBLE);
                    holder.vcmLayoutView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setKLineData(String code, int listingDate, Vector<KLine_Unit> units, String kLineType, boolean isLoadMore, String type,
            ResponseReportAndKLine responseReportAndKLine) {
        if (mCvKLine != null) {
            // Minute type 0 marks these as plain day, week or month bars rather than minute bars.
            mCvKLine.setKlineMinuteType(0);
            mCvKLine.setRDSTodayBeanData(responseReportAndKLine.todayBean);
            mCvKLine.setKLineData(code, listingDate, units, kLineType, isLoadMore, type);
            StockViewUtil.showKLine(holder.tvKlineError, holder.llKline, holder.ivKlineLoading);
            // The nominal comes from the report when it is neither NaN nor 0, and falls back to
            // the stored previous close. For example, a report nominal of 0 with m_prevclose 8.2
            // gives 8.2.
            if (!Float.isNaN(responseReportAndKLine.m_report.m_nominal) && responseReportAndKLine.m_report.m_nominal != 0) {
                mCvKLine.setNominal(responseReportAndKLine.m_report.m_nominal);
            } else {
                mCvKLine.setNominal(mStockInfo.m_prevclose);
            }
        }
        if (holder != null) {
            // The fuquan label is refreshed after every load, because the dialog may have changed
            // the saved choice.
            getFuQuanAndShowText();
        }
    }

    /**
     * Turns off 5-day mode, passes the minute interval and the day's open, previous close, high
     * and low, then loads bars under the adapter's current type rather than a type taken from the
     * response.
     */
    public void updateMinuteKLine(ResponseReportAndKLine responseReportAndKLine, int minuteType, Boolean isLoadMore) {
        if (holder != null) {
            StockViewUtil.showKLine(holder.tvKlineError, holder.llKline, holder.ivKlineLoading);
            if (mCvKLine != null) {
                mCvKLine.setIs5OLFS(false);
                mCvKLine.setKlineMinuteType(minuteType);
                ItemReport report = responseReportAndKLine.m_report;
                String type = responseReportAndKLine.m_itemBaseInfo.m_type;
                mCvKLine.setReportInfo(new ReportInfoBean(report.m_open, report.m_prevclose, report.m_high, report.m_low));
                mCvKLine.setRDSTodayBeanData(responseReportAndKLine.todayBean);
                mCvKLine.setKLineData(mStockInfo.m_itemcode, responseReportAndKLine.m_itemBaseInfo.m_listingdate, responseReportAndKLine.m_units,
                        mCurKLineType, isLoadMore, type);
                if (!Float.isNaN(responseReportAndKLine.m_report.m_nominal) && responseReportAndKLine.m_report.m_nominal != 0) {
                    mCvKLine.setNominal(responseReportAndKLine.m_report.m_nominal);
                } else {
                    mCvKLine.setNominal(mStockInfo.m_prevclose);
                }
            }
        }
    }

    public void setKline_TradeSignal(ArrayList<TradeingSignal> tradeSignals) {
        if (mCvKLine != null) {
            mCvKLine.setTradeSignal(tradeSignals);
        }
    }

    public void setKlineTypeSelectedListener(OnKlineTypeSelectedListener onKlineTypeSelectedListener) {
        this.onKlineTypeSelectedListener = onKlineTypeSelectedListener;
    }

    /**
     * Checks the tab for a type string, which runs the group listener when the selection changes.
     * Unknown strings leave the tabs as they are.
     */
    public void setKlineTypeRBChecked(String kLineType) {
        if (TextUtils.equals(kLineType, "ol")) {
            if (!holder.rbFs.isChecked()) {
                holder.rbFs.setChecked(true);
            }
        } else if (TextUtils.equals(kLineType, "day")) {
            if (!holder.rbRk.isChecked()) {
                holder.rbRk.setChecked(true);
            }
        } else if (TextUtils.equals(kLineType, "week")) {
            if (!holder.rbZk.isChecked()) {
                holder.rbZk.setChecked(true);
            }
        } else if (TextUtils.equals(kLineType, "month")) {
            if (!holder.rbYk.isChecked()) {
                holder.rbYk.setChecked(true);
            }
        } else if (TextUtils.equals(kLineType, "minute")) {
            if (!holder.rbMinute.isChecked()) {
                holder.rbMinute.setChecked(true);
            }
        } else if (TextUtils.equals(kLineType, "5_ol") && !holder.rb5FS.isChecked()) {
            holder.rb5FS.setChecked(true);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vcm_icon_iv || id == R.id.vcm_icon_iv_open) {
            //更改vcm布局
            if (vcm_view != null && vcm_view.getVisibility() == View.GONE) {
                vcm_view.setVisibility(View.VISIBLE);
                holder.vcmIconIv.setVisibility(View.GONE);
                holder.vcm_icon_iv_open.setVisibility(View.GONE);
                holder.expand_bottom_divide.setVisibility(View.GONE);
            }
        } else if (id == R.id.rb_minute) {
            // A tap that changes the selection first runs the group listener, which clears this
            // tag, so the popup opens only on a tap on the tab that was already checked.
            if (holder.rbMinute.getTag() != null) {
                showSelectMinutePop();
            }
            holder.rbMinute.setTag("minute");
        } else if (id == R.id.rb_fs) {
            // Same tag rule for the first tab, but the session popup opens only for US codes that
            // are not indices.
            if (holder.rbFs.getTag() != null) {
                if (ReportBase.isUSCodeNoIndex(mStockInfo)) {
                    showSelectUSPanHouPop();
                }
            }
            holder.rbFs.setTag("usfs");
        } else if (id == R.id.rl_expand_container) {
            // Tapping the expand area, the details or the price row toggles the quote details
            // through StockViewUtil, which also moves the VCM icons.
            StockViewUtil.expandReportContainer(context, mStockAndMarketType, holder.vcmIconIv, holder.vcm_icon_iv_open, holder.mIbExpand, holder.mLlReportDetails);
        } else if (id == R.id.ll_report_details || id == R.id.stock_price_layout_rl) {
            StockViewUtil.expandReportContainer(context, mStockAndMarketType, holder.vcmIconIv, holder.vcm_icon_iv_open, holder.mIbExpand, holder.mLlReportDetails);
        }
    }

    public void showSelectUSPanHouPop() {
        // Opening the popup counts as seeing it, so the red dot hides now and stays hidden on
        // later screens.
        JPreferences.getInstance(context).setBoolean("flag_first_open_usmarket", true);
        holder.iv_panhou_reddot.setVisibility(View.GONE);
        StockSelectPanHouTypePopWindow panHouTypePopWindow = new StockSelectPanHouTypePopWindow(context);
        panHouTypePopWindow.setSelectUSpanhouType(mStockInfo.m_itemcode);
        panHouTypePopWindow.show(holder.rbFs);
        panHouTypePopWindow.setListener(new StockSelectPanHouTypePopWindow.ActionListener() {
            @Override
            public void select(int currentPanHouType, String content) {
                StockUtil.currentPanHouType = currentPanHouType;
                // For content "abc def", language type 1 labels the tab "abc", while any other
                // language takes the first two characters, "ab".
                String type = content.substring(0, 2); // 根据类型拿到中上下的文字
                if (LanguageUtil.getInstance().getLanguageType() == 1) {
                    type = content.substring(0, content.indexOf(" "));
                }
                holder.rbFs.setText(type);
                JPreferences.getInstance(context).setInt("flag_select_usstatus", currentPanHouType); //保存用户选择的条件
                // After saving the choice, RDS-connected codes request fresh data for the chosen
                // session. The base price, detail list and fenjia then reload for it.
                if (ReportBase.isConnectRDS(mStockInfo.m_itemcode)) {
                    RDSRequestUtils.getInstance().requestUSOlDataByRDS(StockSocketManager.getInstance(null), mStockInfo.m_itemcode, currentPanHouType + "", false);
                }
                updateUSPanHouPreClose(mStockInfo);
                reloadUSMingXi(currentPanHouType + "");
                updateUSFenjia(currentPanHouType + "");
            }
        });
    }

    private void showSelectMinutePop() {
        if (!isShowPopWindow) {
            isShowPopWindow = true;
            stockSelectMinutePopWindow = new StockMainSelectMinutePopWindow(context, true);
            stockSelectMinutePopWindow.show(holder.rbMinute);
            stockSelectMinutePopWindow.setOnDismissListener(new OnPopWindowDissmissListener() {
                @Override
                public void onDismiss() {
                    isShowPopWindow = false;
                }
            });
            stockSelectMinutePopWindow.setListener(new StockMainSelectMinutePopWindow.ActionListener() {
                @Override
                public void select(int minuteType, String content) {
                    // The chosen label is shown, and the listener gets the new interval with the
                    // current type; the tab selection itself is unchanged.
                    holder.rbMinute.setText(content);
                    if (onKlineTypeSelectedListener != null)
                        onKlineTypeSelectedListener.onKlineTypeSelected(mCurKLineType, minuteType);
                }
            });
        }
    }


    public void setOnFuQuanClickListener(OnFuQuanClickListener onFuQuanClickListener) {
        this.onFuQuanClickListener = onFuQuanClickListener;
    }

    public void setOnKlineScrollEndListner(OnKlineScrollEndListner onKlineScrollEndListner) {
        this.onKlineScrollEndListner = onKlineScrollEndListner;
    }

    ///////////////////////////////////////5日分时

    public float getClose5FSPrice() {
        return close5FSPrice;
    }

    public void setClose5FSPrice(float close5FSPrice) {
        this.close5FSPrice = close5FSPrice;
    }

    public MyCandleChart getmCvKLine() {
        return mCvKLine;
    }

    public ResponseReportAndOL getnCacheDaysResponseReportAndOL() {
        return nCacheDaysResponseReportAndOL;
    }

    public void setnCacheDaysResponseReportAndOL(ResponseReportAndOL nCacheDaysResponseReportAndOL) {
        this.nCacheDaysResponseReportAndOL = nCacheDaysResponseReportAndOL;
    }

    //设置盘中实时数据
    public void setData5OLByRDS(ItemReport itemReport) {
        // Pushes are ignored until an n-day response has been cached, and also before the view and
        // chart exist.
        if (itemReport == null || holder == null || mCvKLine == null || nCacheDaysResponseReportAndOL == null) {
            return;
        }
        mCvKLine.update5OLByRDS(itemReport, close5FSPrice);
    }

    /**
     * 刷新K线图
     */
    private void refresh5OlData(ResponseReportAndOL responseReportAndOL) {
        // The chart is redrawn only while the current type is "5_ol"; otherwise the data waits in
        // the cache.
        if (responseReportAndOL != null && mCurKLineType.equals("5_ol")) {
            setNDaysOLData(responseReportAndOL);
        }
    }

    private void setNDaysOLData(ResponseReportAndOL responseReportAndOL) {

        StockViewUtil.showKLine(holder.tvKlineError, holder.llKline, holder.ivKlineLoading);

        // The 5-day flag follows the fragment's current type, not this adapter's. The data is
        // drawn with close5FSPrice as its base.
        if (stockMainFragment.getmCurKLineType().equals("5_ol")) {
            mCvKLine.setIs5OLFS(true);
        }
        mCvKLine.setCaculateOLData(responseReportAndOL);
        mCvKLine.setDataOL(mStockInfo.m_itemcode, responseReportAndOL.m_ol, close5FSPrice, true);
    }

    /**
     * The first response is always kept. Later ones replace the cache only when they have at least
     * as many units: with 1200 cached, 1180 is ignored and 1200 is accepted. A response is stored
     * even when it is not drawn.
     */
    public void onReceiveRDSNDayFSData(NDayFSEvent event) {
        ResponseReportAndOL responseReportAndOL = event.getnDaysResponseReportAndOL();
        if (nCacheDaysResponseReportAndOL == null) {
            refresh5OlData(responseReportAndOL);
            nCacheDaysResponseReportAndOL = responseReportAndOL;
        } else {
            if (responseReportAndOL.m_ol.m_allUnitsArr.size() >= nCacheDaysResponseReportAndOL.m_ol.m_allUnitsArr.size()) {
                refresh5OlData(responseReportAndOL);
                nCacheDaysResponseReportAndOL = responseReportAndOL;
            }
        }
    }

    /**
     * Switches the chart to 5-day mode and redraws from the cache; refresh5OlData still requires
     * the current type to be "5_ol".
     */
    public void onExecRefreshNDayOL() {
        if (mCvKLine != null) {
            mCvKLine.setIs5OLFS(true);
            if (nCacheDaysResponseReportAndOL != null) {
                refresh5OlData(nCacheDaysResponseReportAndOL);
            }
        }
    }

    /**
     * Returns an empty string before the side-panel holder exists.
     */
    public String getFenJiaUUID() {
        if (mFjMxHolder != null) {
            return mFjMxHolder.getUUID();
        } else {
            return "";
        }
    }

    public void reloadMingXi() {
        if (mFjMxHolder != null) {
            mFjMxHolder.reloadMingXi();
        }
    }

    public boolean ismOlUnitCacheEmpty() {
        return mCvKLine.ismOlUnitCacheEmpty();
    }

    public String getMingXiUUID() {
        if (mFjMxHolder != null) {
            return mFjMxHolder.getMingXiUUID();
        } else {
            return "";
        }
    }

    /***************************************** 美股盘后，盘中优化相关操作 ********************************************/

    private void initUSPanHouView() {
        // For US codes that are not indices, the first tab is labelled market_all, the session
        // section is inflated, and the session status and detail data reload.
        hideOrShowUSPanRedDot();

        if (ReportBase.isUSCodeNoIndex(mStockInfo)) {
            holder.rbFs.setText(R.string.market_all);
            showUSPanhouView();
            updataUSMarkterStatus();
        } else {
            holder.rbFs.setText(R.string.stock_fs);
        }
    }

    /**
     * The session arrow shows only for US codes that are not indices. Its red dot shows until
     * "flag_first_open_usmarket" is set by showSelectUSPanHouPop.
     */
    public void hideOrShowUSPanRedDot() {
        if (ReportBase.isUSCodeNoIndex(mStockInfo)) {
            holder.ivUSPanhouMore.setVisibility(View.VISIBLE);
            boolean firstShow = JPreferences.getInstance(context).getBoolean("flag_first_open_usmarket", false);
            if (!firstShow) {
                holder.iv_panhou_reddot.setVisibility(View.VISIBLE);
            } else {
                holder.iv_panhou_reddot.setVisibility(View.GONE);
            }
        } else {
            holder.ivUSPanhouMore.setVisibility(View.GONE);
            holder.iv_panhou_reddot.setVisibility(View.GONE);
        }
    }

    /**
     * 更新市场状态
     */
    public void updataUSMarketStatus() {
        // Refreshes the session section, then recomputes the tab label and reloads the detail list
        // and fenjia for the session.
        if (panHouViewHolder != null) {
            panHouViewHolder.setMarketStatus();
        }
        updataUSMarkterStatus();
    }

    public void initUSpanhouStatus() {
        if (holder == null) {
            return;
        }
        // Codes that are not PT_REAL only get a fixed label and leave StockUtil.currentPanHouType
        // as it was.
        if (!ReportBase.isUSCode_PT_REAL(mStockInfo)) {
            if (ReportBase.isUS(mStockInfo.m_itemcode) && !StockUtil.isUSIndexCode(mStockInfo.m_itemcode)) {
                holder.rbFs.setText(R.string.market_all);
            } else {
                holder.rbFs.setText(R.string.stock_fs);
            }
            return;
        }
        //交易时间时rb的文字提示
        String usmarket = StockUtil.getUSMarkterStatus();
        // During trading status "T" the session is always 0, whatever the user saved.
        if ("T".equals(usmarket)) {
            holder.rbFs.setText(R.string.panzhong);
            StockUtil.currentPanHouType = 0;
        } else {
            //非交易时间根据用户记录信息判断，若无用户记录则取当前市场的盘前盘后状态
            int saveStatus = JPreferences.getInstance(context).getInt("flag_select_usstatus", -1);
            // Outside trading, a saved 1, 0, 2 or 100 is used as is. Any other value, including
            // the default -1, falls back to the market's own session, where 1 and 2 have their own
            // labels and everything else uses panzhong.
            int currentPanHouType = -1;
            if (saveStatus == 1) {
                holder.rbFs.setText(R.string.before_market);
                currentPanHouType = 1;
            } else if (saveStatus == 0) {
                holder.rbFs.setText(R.string.panzhong);
                currentPanHouType = 0;
            } else if (saveStatus == 2) {
                holder.rbFs.setText(R.string.after_market);
                currentPanHouType = 2;
            } else if (saveStatus == 100) {
                holder.rbFs.setText(R.string.market_all);
                currentPanHouType = 100;
            } else {
                currentPanHouType = StockUtil.getMarketPanHouType();
                if (currentPanHouType == 1) {
                    holder.rbFs.setText(R.string.before_market);
                } else if (currentPanHouType == 2) {
                    holder.rbFs.setText(R.string.after_market);
                } else {
                    holder.rbFs.setText(R.string.panzhong);
                }
            }
            StockUtil.currentPanHouType = currentPanHouType;

        }
    }


    /**
     * Uses the shared session value as updated by initUSpanhouStatus, so for codes that are not
     * PT_REAL it reloads with whatever value was there before.
     */
    public void updataUSMarkterStatus() {
        initUSpanhouStatus();
        int currentPanHouType = StockUtil.currentPanHouType;
        reloadUSMingXi(currentPanHouType + "");
        updateUSFenjia(currentPanHouType + "");
    }

    public void reloadUSMingXi(String type) {
        if (mFjMxHolder != null) {
            mFjMxHolder.reloadMingXi(type);
        }
    }

    public void updateUSFenjia(String type) {
        if (mFjMxHolder != null) {
            mFjMxHolder.updateUSFenjia(type);
        }
    }

    /**
     * Chooses the base price for the shown session. Market type "T" uses the previous close.
     * Session 2, market type "E" or session 1 use the latest price. Session 100 repeats the "T"
     * test, and anything else, such as session 0, uses the previous close.
     */
    public float updateUSPreClose() {
        float preClose = 0f;
        String currentMarkterType = StockUtil.getUSMarketType();
        if (currentMarkterType.equals("T")) {
            preClose = mStockInfo.m_prevclose;
        } else if (StockUtil.getCurrentPanHouType() == 2 || StockUtil.getUSMarketType().equals("E")) {
            preClose = mStockInfo.m_zxj;
        } else if (StockUtil.getCurrentPanHouType() == 1) {
            preClose = mStockInfo.m_zxj;
        } else if (StockUtil.getCurrentPanHouType() == 100) {
            preClose = StockUtil.getUSMarketType().equals("T") ? mStockInfo.m_prevclose : mStockInfo.m_zxj;
        } else {
            preClose = mStockInfo.m_prevclose;
        }
        return preClose;
    }

    /**
     * 更新当前选择的盘的昨收，用来更新明细
     *
     * @param mStockInfo2 当前股票详情
     */
    public void updateUSPanHouPreClose(ItemBaseInfo mStockInfo2) {
        // Gives the side panel the same base price that the chart's RDS updates use.
        if (mFjMxHolder != null) {
            float preClose = updateUSPreClose();
            mFjMxHolder.updateUSPreClose(preClose);
        }
    }

    public void setSnopShot(USPanHouSnapshotItemBean bean) {
        if (bean == null) {
            return;
        }
        // A trigger of 0 makes the session arrow visible again.
        if (bean.getTrigger() == 0) {
            holder.ivUSPanhouMore.setVisibility(View.VISIBLE);
        }

        // initUSPanHouView only inflates the section for US codes that are not indices, so for
        // other codes the holder stays null and the data is dropped.
        if (panHouViewHolder == null) {
            initUSPanHouView();
        }

        float preClose = 0f;
        // The snapshot's base is the previous close during market type "T" and the latest price
        // otherwise.
        if (StockUtil.getUSMarketType().equals("T")) {
            preClose = mStockInfo.m_prevclose;
        } else {
            preClose = mStockInfo.m_zxj;
        }
        if (panHouViewHolder != null) {
            panHouViewHolder.setData(bean, preClose);
        }
    }

    /**************************************************************************************************
     /*******************************    初始化各种数据    ******************************
     ***************************************************************************************************/
    private View usPanhouView;
    /**
     * Created once by showUSPanhouView; setSnopShot and updataUSMarketStatus only act on it once
     * it exists.
     */
    private USPanHouViewHolder panHouViewHolder;

    /**
     * Inflates the session section on first call only. Later calls keep the existing holder and
     * its click callback.
     */
    public void showUSPanhouView() {
        if (panHouViewHolder == null) {
            usPanhouView = holder.viewstub_us_panhou.inflate();

            panHouViewHolder = new USPanHouViewHolder(context, mStockInfo.m_itemcode);
            panHouViewHolder.setView(usPanhouView);
            panHouViewHolder.setOnClickPanHouViewListener(new USPanHouViewHolder.onClickPanHouView() {
                @Override
                public void onClick(int currentPanHouType) {
                    // Sessions 1 and 2 relabel the first tab and fetch their own data. Every
                    // session then updates the base price, detail list and fenjia.
                    StockUtil.currentPanHouType = currentPanHouType;
                    if (currentPanHouType == 1) {  //盘前
                        holder.rbFs.setText(R.string.before_market);
                        panHouViewHolder.getPanHouData(mStockInfo.m_itemcode, "1");
                    } else if (currentPanHouType == 2) { //盘后
                        holder.rbFs.setText(R.string.after_market);
                        panHouViewHolder.getPanHouData(mStockInfo.m_itemcode, "2");
                    }
                    updateUSPanHouPreClose(mStockInfo);
                    reloadUSMingXi(currentPanHouType + "");
                    updateUSFenjia(currentPanHouType + "");
                    // The type is forced to "ol" before the first tab is checked. If that tab was
                    // not checked, the group listener then runs its normal "ol" handling.
                    mCurKLineType = "ol";
                    holder.rbFs.setChecked(true);
                }
            });
        }
    }
}
