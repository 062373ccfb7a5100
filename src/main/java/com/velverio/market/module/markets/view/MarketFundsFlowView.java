/*
 * Shows a market's funds flow inside an existing root view: an intraday flow line chart, a 20-bar
 * history chart and a buy/sell turnover bar fed by big-deal data. initData stores the flow code
 * and starts three MarketService requests (history flow, today's flow, big deals), and each
 * callback fills its own views. A Timer started in the constructor re-runs getNetData every
 * mRefreshRate seconds after a 3-second delay, but only while canRefresh allows it.
 * stopOrStartRefresh cancels or rebuilds that timer, and changeSkin recolours text views and
 * charts for the current skin.
 */
package com.velverio.market.module.markets.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.activity.TenBigDealStockActivity;
import com.velverio.market.module.markets.mapper.FundsFlowTypeMapper;
import com.velverio.market.module.news.bean.CheckMoreVisibilityEvent;
import com.velverio.market.module.newstock.model.BarChartData;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseFundsFlow;
import com.velverio.market.service.market.response.ResponseHistoryFundFlow;
import com.velverio.market.service.market.response.ResponseTenBigdealDate;
import com.velverio.market.view.TurnoverBar;
import com.velverio.market.view.chart.ChartUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述:大盘资金流向
 */
public class MarketFundsFlowView {

    /**
     * Assigned in initviewRooot rather than the constructor; every resource, preference and
     * request call in this class reads it.
     */
    private Context context;
    private View rootView;
    private RelativeLayout mySimpleOlchart_rl;
    private MySimpleOLChart mySimpleOLChart;
    private RelativeLayout nodata_rl;
    private TextView today_left_money_tv_title;
    private TextView today_fundsflow_tv_title;
    private LinearLayout myRankLl;
    private TextView todayLeftMoneyTv;
    private TextView todayFundsflowTv;
    private TextView history_left_money_tv_title;
    private TextView history_fundsflow_tv_title;
    private BarChart historyBarchart;
    private TextView historyBarNodataTv;
    private TextView historyLeftMoneyTv;
    private TextView historyFundsflowTv;
    private LimitLine limitLineLine;
    private LimitLine limitLineBar;

    private Runnable mRefreshTask;
    private Handler mHandler = new Handler();
    private Timer mTimer;
    private ZhexianTask mTimerTask;
    private boolean timerTaskFreshe;
    private boolean canonresumRefresh = false;
    /**
     * Becomes true only at the end of initviewRooot, so changeSkin does nothing until every view
     * and axis field has been assigned.
     */
    private boolean hasOnCreate = false;
    private boolean skinChangeType;
    private LinearLayout fundsflow_content_layout;
    private HistoryFoundsFlowView history_founds_flow_view;
    private TextView tvSeeMore;
    private DisplayMetrics mMetrics;
    private TextView today_line_nodata_tv;
    private TextView today_line_nodata_date;

    private static final String CODE = "code";
    private String TAG = getClass().getSimpleName();
    /**
     * Data from the latest successful today's-flow response; each success replaces it.
     */
    private ResponseFundsFlow.DataBean fundsFlowData;
    /**
     * The flow code passed to initData. All three requests send it, and getType and judgeRefresh
     * branch on it.
     */
    private String stockCode;
    /**
     * Time value of the last row in today's line data, cast to int in setFundsFlowLineChart.
     */
    private int lastTime;
    /**
     * startTime, startMidTime, endMidTime and endTime come from the first two pairs of the
     * response's ts list in setLineFundsFlowView.
     */
    private int startTime;
    private int endTime;
    private int endMidTime;
    private int startMidTime;

    private XAxis barxAxis;
    private YAxis barAxisLeft;
    private YAxis barAxisRight;

    private BarDataSet set;
    private String flowTypeName;

    private RelativeLayout founds_metion_rl;
    /**
     * Code from the latest today's-flow response; stopOrStartRefresh(false) clears it.
     */
    private String jumpCode;
    /**
     * Filled by getNetData from getType(stockCode). initData reads it only after calling
     * getNetData, which is what makes it non-null there.
     */
    private String types;
    private TurnoverBar turnoverBar;
    private TextView mairu_maichu;
    private TextView mairu_maichu_data;
    private TextView tvTodayCje;
    private View fill_empty_view_1;
    private View fill_empty_view_2;
    private float xPosition;
    private final float MINIMUM_DISTANCE = 3.0f;

    /**
     * Unit suffix for amounts. It starts from the language default, a history response replaces
     * it, and the bar chart's Y-axis labels and addLimitLine both append it.
     */
    private String fix = LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_BILION;

    /**
     * Construction already starts the refresh timer, so today's flow can be requested about 3
     * seconds later even before initData sets stockCode.
     */
    public MarketFundsFlowView(Context context, View rootView) {
        this.rootView = rootView;
        initviewRooot(context, rootView);
    }

    private void initviewRooot(Context context, View view) {
        this.context = context;
        ButterKnife.bind(this, view);
        skinChangeType = MarketConfig.IS_NIGHT_SKIN;
        initView(view);
        initRefreshRate();
        initRefreshTimerTask();
        changeViewSkin(skinChangeType);
        hasOnCreate = true;
    }

    /**
     * With the default mRefreshRate of 5 the first run comes after 3000 ms and later runs every
     * 5000 ms. scheduleAtFixedRate times runs from the schedule, so late runs are made up in quick
     * succession.
     */
    private void initRefreshTimerTask() {
        mTimer = new Timer();
        mTimerTask = new ZhexianTask();
        mTimer.scheduleAtFixedRate(mTimerTask, 3000, mRefreshRate * 1000);
    }

    /**
     * stopRefresh leaves both the timer and the task null, and a cancelled Timer or TimerTask
     * cannot be scheduled again. This path therefore builds new ones only when both were cleared.
     * judgeRefresh then recomputes canRefresh for the current code.
     */
    private void onResumeRefresh() {
        timerTaskFreshe = true;
        if (null == mTimer) {
            mTimer = new Timer();
            if (null == mTimerTask) {
                mTimerTask = new ZhexianTask();
                mTimer.scheduleAtFixedRate(mTimerTask, 3000, mRefreshRate * 1000);
            }
        }
        judgeRefresh();
    }

    /**
     * Timer.cancel drops pending runs but lets a run already in progress finish. Nulling both
     * fields is what signals onResumeRefresh to build new ones.
     */
    private void stopRefresh() {
        timerTaskFreshe = false;
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Reads MarketConfig.IS_NIGHT_SKIN at call time rather than the skinChangeType captured at
     * construction.
     */
    public void changeSkin() {
        if (hasOnCreate) {
            changeViewSkin(MarketConfig.IS_NIGHT_SKIN);
        }
    }

    /**
     * Stores the flag, then resumes or stops the timer. Stopping also clears jumpCode, so a later
     * resume waits for a new today's-flow response before jumpCode is set again.
     */
    public void stopOrStartRefresh(boolean canRefresh) {
        canonresumRefresh = canRefresh;
        if (canonresumRefresh) {
            onResumeRefresh();
        } else {
            stopRefresh();
            jumpCode = "";
        }
    }

    /**
     * The two no-data labels follow BaseConfig.IS_NIGHT_SKIN and the titles and charts follow
     * MarketConfig.IS_NIGHT_SKIN, while the ChangeSkinUtils calls use the isNight argument.
     * changeChartColor runs last to recolour the bar chart axes and limit line.
     */
    private void changeViewSkin(boolean isNight) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            today_line_nodata_tv.setTextColor(context.getResources().getColor(R.color.night_base_text_color_666));
            today_line_nodata_date.setTextColor(context.getResources().getColor(R.color.night_base_text_color_666));
        } else {
            today_line_nodata_tv.setTextColor(context.getResources().getColor(R.color.night_base_bar));
            today_line_nodata_date.setTextColor(context.getResources().getColor(R.color.night_base_bar));
        }
        ChangeSkinUtils.getInstance(context).setBase333Color(tvTodayCje, isNight);
        ChangeSkinUtils.getInstance(context).setBase333Color(mairu_maichu_data, isNight);
        ChangeSkinUtils.getInstance(context).setBase666Color(mairu_maichu, isNight);
        ChangeSkinUtils.setBase333Color(textViews333);
        ChangeSkinUtils.setBase666Color(textViews666);
        ChangeSkinUtils.setBaseDividerColor(lines);
        mySimpleOLChart.changColor(MarketConfig.IS_NIGHT_SKIN);
        turnoverBar.changColor(MarketConfig.IS_NIGHT_SKIN);
        mySimpleOLChart.init(context);
        if (MarketConfig.IS_NIGHT_SKIN) {
            today_left_money_tv_title.setTextColor(context.getResources().getColor(R.color.night_base_text_color_333));
            today_fundsflow_tv_title.setTextColor(context.getResources().getColor(R.color.night_base_text_color_333));
            history_left_money_tv_title.setTextColor(context.getResources().getColor(R.color.night_base_text_color_333));
            history_fundsflow_tv_title.setTextColor(context.getResources().getColor(R.color.night_base_text_color_333));
        } else {
            today_left_money_tv_title.setTextColor(context.getResources().getColor(R.color.jyb_base_color_666));
            today_fundsflow_tv_title.setTextColor(context.getResources().getColor(R.color.jyb_base_color_666));
            history_left_money_tv_title.setTextColor(context.getResources().getColor(R.color.jyb_base_color_666));
            history_fundsflow_tv_title.setTextColor(context.getResources().getColor(R.color.jyb_base_color_666));
        }
        changeChartColor();
    }

    /**
     * ButterKnife injects these lists in initviewRooot; ButterKnife cannot inject private fields,
     * which is why they are package-private.
     */
    @BindViews({R.id.line_1, R.id.line_2})
    List<View> lines;

    @BindViews({R.id.total_left_money_tv, R.id.total_fundsflow_tv, R.id.history_left_money_tv, R.id.history_fundsflow_tv})
    List<TextView> textViews333;
    @BindViews({R.id.mairu_maichu})
    List<TextView> textViews666;

    /**
     * mMetrics is kept for dp2Px. initBarChart must run before changeChartColor because it assigns
     * barxAxis, barAxisLeft and barAxisRight, which changeChartColor dereferences.
     */
    protected void initView(View view) {
        mMetrics = context.getResources().getDisplayMetrics();

        fill_empty_view_2 = view.findViewById(R.id.fill_empty_view_2);
        fill_empty_view_1 = view.findViewById(R.id.fill_empty_view_2);
        founds_metion_rl = (RelativeLayout) view.findViewById(R.id.founds_metion_rl);
        // Called as soon as founds_metion_rl is found, because it sets that view's visibility.
        hideOrShowFoundsMetion();

        today_left_money_tv_title = (TextView) view.findViewById(R.id.today_left_money_tv_title);
        today_fundsflow_tv_title = (TextView) view.findViewById(R.id.today_fundsflow_tv_title);
        history_left_money_tv_title = (TextView) view.findViewById(R.id.history_left_money_tv_title);
        history_fundsflow_tv_title = (TextView) view.findViewById(R.id.history_fundsflow_tv_title);
        mySimpleOlchart_rl = (RelativeLayout) view.findViewById(R.id.MySimpleOLChart_rl);
        mySimpleOLChart = (MySimpleOLChart) view.findViewById(R.id.mysimpleolchart);

        // Turns off horizontal divider lines and turns on the line-end mark and the press
        // indicator on the intraday chart.
        mySimpleOLChart.setDraw_horizontal_dividerLines(false, 0);
        mySimpleOLChart.setDrawZheXianLineEnd(true);
        mySimpleOLChart.setDrawPressLineIndicator(true);

        fundsflow_content_layout = (LinearLayout) view.findViewById(R.id.fundsflow_content_layout);
        mairu_maichu = (TextView) view.findViewById(R.id.mairu_maichu);
        mairu_maichu_data = (TextView) view.findViewById(R.id.mairu_maichu_data);
        todayLeftMoneyTv = (TextView) view.findViewById(R.id.today_left_money_tv);
        myRankLl = (LinearLayout) view.findViewById(R.id.my_rank_ll);
        todayFundsflowTv = (TextView) view.findViewById(R.id.today_fundsflow_tv);
        historyLeftMoneyTv = (TextView) view.findViewById(R.id.history_left_money_tv);
        historyFundsflowTv = (TextView) view.findViewById(R.id.history_fundsflow_tv);
        historyBarchart = (BarChart) view.findViewById(R.id.history_barchart);
        historyBarNodataTv = (TextView) view.findViewById(R.id.history_bar_nodata_tv);
        nodata_rl = (RelativeLayout) view.findViewById(R.id.nodata_rl);
        today_line_nodata_tv = (TextView) view.findViewById(R.id.today_line_nodata_tv);
        today_line_nodata_date = (TextView) view.findViewById(R.id.today_line_nodata_date);
        tvTodayCje = (TextView) view.findViewById(R.id.tv_today_cje);
        tvSeeMore = (TextView) view.findViewById(R.id.tv_see_more);
        turnoverBar = (TurnoverBar) view.findViewById(R.id.turnoverbar);
        initBarChart();
        changeChartColor();

    }

    /**
     * The stored tag starts at 0, which shows the hint. The chart click stores 2, so the hint
     * stays hidden in later sessions as well.
     */
    public void hideOrShowFoundsMetion() {
        if (JPreferences.getInstance(context).getFoundsViewMetionTag() == 0) {
            founds_metion_rl.setVisibility(View.VISIBLE);
        } else {
            founds_metion_rl.setVisibility(View.GONE);
        }
    }

    /**
     * stockCode is set before the requests because they send it. getNetData must run before the
     * types check because it assigns types. Each call replaces both click listeners.
     */
    public void initData(String flowType) {
        hideOrShowFoundsMetion();
        mairu_maichu.setText(context.getResources().getString(R.string.buy_and_sell) + ":");
        LogUtil.e("marketFlowType", "marketFlowType = " + flowType);
        stockCode = flowType;
        flowTypeName = FundsFlowTypeMapper.getFlowTypeName(context, stockCode);
        getBarHistoryFundsFlow();
        getNetData();
        judgeRefresh();
        // types "1" (code BHKDQB) and "3" (code AHKSQB) get the HKD turnover label; every other
        // value gets the RMB one.
        if (types.equals("1") || types.equals("3")) {
            tvTodayCje.setText(context.getString(R.string.same_day_turnover_hkd));
        } else {
            tvTodayCje.setText(context.getString(R.string.same_day_turnover_rmb));
        }

        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Hands the same type string that the big-deal request used to the full big-deal
                // list screen.
                intent.putExtra("fundsFlowType", types);
                intent.setClass(context, TenBigDealStockActivity.class);
                context.startActivity(intent);
            }
        });
        LogUtil.e("marketFlowType", "click before = " + stockCode);
        // With a non-empty stockCode, a tap opens the stock detail screen for a one-item list
        // whose m_type is "I". It also hides the hint for good and posts
        // CheckMoreVisibilityEvent(false). With an empty code a tap does nothing.
        mySimpleOLChart.setonSimpleOlChartClickListener(new MySimpleOLChart.OnSimpleOlChartClickListener() {
            @Override
            public void onSimpleOLChartClick() {
                if (!TextUtils.isEmpty(stockCode)) {
                    founds_metion_rl.setVisibility(View.GONE);
                    JPreferences.getInstance(context).setFoundsViewMetionTag(2);
                    LogUtil.e("marketFlowType", "click = " + stockCode);
                    Vector<ItemBaseInfo> codelist = new Vector<>();
                    ItemBaseInfo itemBaseInfo = new ItemBaseInfo();
                    itemBaseInfo.m_itemcode = stockCode;
                    itemBaseInfo.m_type = "I";
                    codelist.add(itemBaseInfo);
                    MarketActivityStartUtils.startStockDetailActivity(context, 0, codelist);
                    EventBus.getDefault().post(new CheckMoreVisibilityEvent(false));

                }
            }
        });
    }

    /**
     * Read by ZhexianTask on the timer thread; judgeRefresh writes it.
     */
    private boolean canRefresh;
    /**
     * Refresh period in seconds; initRefreshTimerTask and onResumeRefresh multiply it by 1000 for
     * the Timer.
     */
    private int mRefreshRate = 5;

    /**
     * Only code BHKDQB is gated: it refreshes only when the stored user_market_pt equals 1, and
     * with no stored value the default 0 turns refresh off. Every other code always refreshes.
     */
    private void judgeRefresh() {
        int userPT = JYB_User.getInstance(context).getInt("user_market_pt", 0);
        int status = 1;
        if ("BHKDQB".equals(stockCode) && userPT != status) {
            canRefresh = false;
        } else {
            canRefresh = true;
        }
    }

    /**
     * A manual reload. Unlike the timer it also reloads the history chart, and it ignores
     * canRefresh.
     */
    public void listViewToRefresh() {
        getBarHistoryFundsFlow();
        getNetData();
    }

    /**
     * Runs on the Timer's own thread, not the UI thread. The catch keeps one failed run from
     * throwing out of run(), which would end the Timer thread and every later refresh.
     */
    private class ZhexianTask extends TimerTask {

        @Override
        public void run() {
            try {
                if (canRefresh) {
                    getNetData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests today's flow first, then recomputes types from stockCode so the big-deal request
     * matches the current code.
     */
    private void getNetData() {
        /**
         * 刷新资金流向曲线图表
         */
        getFundsFlowData();

        types = getType(stockCode);
        /**
         * 刷新下面的10大动态
         */
        getTenBigDealData(types);
        Log.e("666666666", "刷新 stockCode = " + stockCode);
    }

    /**
     * Maps ESHDQB to "0", ESZDQB to "2", AHKSQB to "3" and BHKDQB to "1". Any other non-empty code
     * also gives "0", and null or empty gives "". For example, getType("ESZDQB") returns "2".
     */
    private String getType(String string) {
        String resultType = "";
        if (TextUtils.isEmpty(string)) {
            return resultType;
        }
        if (string.equals("ESHDQB")) {
            resultType = "0";
        } else if (string.equals("ESZDQB")) {
            resultType = "2";
        } else if (string.equals("AHKSQB")) {
            resultType = "3";
        } else if (string.equals("BHKDQB")) {
            resultType = "1";
        } else {
            resultType = "0";
        }
        return resultType;
    }

    /**
     * limitLineBar stays null until the first history chart is drawn, hence the check. The axis
     * fields must already exist, which initView ensures.
     */
    private void changeChartColor() {
        barxAxis.setGridColor(ChartUtils.getLineColor());
        barxAxis.setAxisLineColor(ChartUtils.getLineColor());
        barxAxis.setTextColor(ChartUtils.getTextColor666());

        barAxisRight.setAxisLineColor(ChartUtils.getLineColor());

        if (limitLineBar != null) {
            limitLineBar.setTextColor(ChartUtils.getTextColor333());
        }

        barAxisLeft.setGridColor(ChartUtils.getLineColor());
        barAxisLeft.setAxisLineColor(ChartUtils.getLineColor());
        barAxisLeft.setTextColor(ChartUtils.getTextColor333());
    }

    private void getBarHistoryFundsFlow() {
        // Asks for 20 history entries, matching the 0 to 20 X range set in initBarChart. A failure
        // or a null data block leaves the last drawn chart unchanged.
        MarketService.getInstance().getHistoryFundsFlow(AccountUtils.getRequestSmart(context), stockCode, "0", 20, new BaseCallBack<ResponseHistoryFundFlow>() {

            @Override
            protected void onFailure(int errno, String errmsg, String errDetail) {

            }

            @Override
            public void onSuccess(ResponseHistoryFundFlow responseHistoryFundFlow) {
                ResponseHistoryFundFlow.DataBean dataBean = responseHistoryFundFlow.getData();
                if (dataBean != null) {
                    setHistoryFundsFlowView(dataBean);
                }
            }
        });
    }

    /**
     * 大单数据
     *
     * @param type
     */
    private void getTenBigDealData(String type) {
        // A failure is ignored, so the turnover bar keeps its last values.
        MarketService.getInstance().getTenBigDealData(AccountUtils.getRequestSmart(context), type, new BaseCallBack<ResponseTenBigdealDate>() {
            @Override
            protected void onFailure(int errno, String errmsg, String errDetail) {

            }

            @Override
            public void onSuccess(ResponseTenBigdealDate data) {
                if (data != null && data.data != null) {

                    ResponseTenBigdealDate.DataBean.TodayBean today = data.data.today;
                    setTenBigDealData(today);

                }
            }
        });
    }

    /**
     * Shows TBuySell, or "--" when it is empty. TBuyIn and TSellOut are passed twice: as floats in
     * units of 1e8 via turnData_to_float, and as the raw display strings.
     */
    private void setTenBigDealData(ResponseTenBigdealDate.DataBean.TodayBean tenBigDealData) {
        mairu_maichu_data.setText((!TextUtils.isEmpty(tenBigDealData.TBuySell)) ? tenBigDealData.TBuySell : "--");
        turnoverBar.setData(turnData_to_float(tenBigDealData.TBuyIn), turnData_to_float(tenBigDealData.TSellOut), tenBigDealData.TBuyIn, tenBigDealData.TSellOut, false);
    }

    /**
     * Converts a display amount such as "3.5亿" or "12.5B" into a float in units of 亿 (1e8), the
     * scale the turnover bar takes. Examples: "3.5亿" gives 3.5, "25千万" gives 25 / 10 = 2.5,
     * "300百万" gives 3.0, "5000万" gives 0.5, "12.5B" gives 125, and a bare "250000000" gives
     * 250000000 / 1e8 = 2.5. An empty or null string gives 0. Whatever is left after the unit is
     * cut off must parse as a float, or Float.valueOf throws NumberFormatException.
     */
    private float turnData_to_float(String turnover) {
        if (TextUtils.isEmpty(turnover)) {
            return 0;
        }
        String turn = turnover;
        float turnover_new_float = 1;
        float rate = 100000000;
        StringBuffer sb = new StringBuffer();
        // In English the loop copies everything from the first ASCII letter to the end and stops,
        // so "12.5B" gives "B". Otherwise it keeps only CJK characters, so "25千万" gives "千万".
        // Digits and dots are skipped in both modes.
        for (int i = 0; i < turn.length(); i++) {
            char ch = turn.charAt(i);
            if (context.getString(R.string.base_language_type).equals("en")) {
                if ((ch >= 65 && ch <= 90) || ch >= 97 && ch <= 122) {
                    sb.append(turn.substring(i));
                    break;
                }
            } else {
                // 中文字符范围0x4e00--0x9fa5
                if (ch >= 0x4e00 && ch < 0x9fa5) {
                    sb.append(turn.charAt(i));
                }
            }
        }
        // sb has to match a unit exactly; anything else falls to the plain-number branch and is
        // divided by 1e8.
        if (context.getString(R.string.base_language_type).equals("en")) {
            if (sb.toString().equals("B")) {
                turnover_new_float = Float.valueOf(turn.substring(0, turn.length() - 1)) * 10.0f;
            } else if (sb.toString().equals("M")) {
                // For example, "300M" gives 300 / 100 = 3.0 in units of 1e8.
                turnover_new_float = Float.valueOf(turn.substring(0, turn.length() - 1)) / 100.0f;
            } else {
                turnover_new_float = Float.valueOf(turn) / rate;
            }
        } else {
            if (sb.toString().equals("億") || sb.toString().equals("亿")) {
                // One-character units drop one trailing character before parsing, and
                // two-character units drop two. For example, "3.5億" gives 3.5.
                turnover_new_float = Float.valueOf(turn.substring(0, turn.length() - 1));
            } else if (sb.toString().equals("千萬") || sb.toString().equals("千万")) {
                turnover_new_float = Float.valueOf(turn.substring(0, turn.length() - 2)) / 10.0f;
            } else if (sb.toString().equals("百萬") || sb.toString().equals("百万")) {
                turnover_new_float = Float.valueOf(turn.substring(0, turn.length() - 2)) / 100.0f;
            } else if (sb.toString().equals("萬") || sb.toString().equals("万")) {
                turnover_new_float = Float.valueOf(turn.substring(0, turn.length() - 1)) / 10000.0f;
            } else {
                turnover_new_float = Float.valueOf(turn) / rate;
            }
        }
        return turnover_new_float;
    }

    /**
     * The fix field is replaced before the labels are built, so the Y-axis formatter and the bar
     * limit line use this response's unit. An empty list shows the no-data text and leaves the
     * previous bars in place.
     */
    private void setHistoryFundsFlowView(ResponseHistoryFundFlow.DataBean dataBean) {
        fix = dataBean.getFix();
        historyLeftMoneyTv.setText((dataBean.getTotal_jye() + fix));
        historyFundsflowTv.setText((dataBean.getTotal_flow()) + fix);
        if (!dataBean.getList().isEmpty()) {
            historyBarNodataTv.setVisibility(View.GONE);
            setHistoryBarChart(dataBean);
        } else {
            historyBarNodataTv.setVisibility(View.VISIBLE);
            historyBarNodataTv.setText(context.getResources().getString(R.string.no_history_remaining_quota));
        }
    }

    /**
     * The X axis is fixed at 0 to 20 with exactly 5 evenly spaced labels at step 1. The left axis
     * starts at 0, keeps labels inside the chart and draws grid lines; the right axis shows only
     * its line.
     */
    private void initBarChart() {
        historyBarchart.setDrawValueAboveBar(false);
        historyBarchart.setScaleEnabled(false);
        historyBarchart.setPinchZoom(false);
        historyBarchart.setFitBars(true);
        historyBarchart.setNoDataText("");
        historyBarchart.setNoDataTextColor(ChartUtils.getTextColor666());
        historyBarchart.getDescription().setEnabled(false);
        historyBarchart.getLegend().setEnabled(false);

        barxAxis = historyBarchart.getXAxis();
        barxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barxAxis.setDrawGridLines(false);
        barxAxis.setDrawAxisLine(true);
        barxAxis.setTextSize(12f);
        barxAxis.setAxisMinValue(0);
        barxAxis.setAxisMaxValue(20);
        barxAxis.setLabelCount(5, true);
        barxAxis.setGranularity(1f);

        barAxisRight = historyBarchart.getAxisRight();
        barAxisRight.setDrawGridLines(false);
        barAxisRight.setDrawLabels(false);

        barAxisLeft = historyBarchart.getAxisLeft();
        barAxisLeft.setDrawGridLines(true);
        barAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barAxisLeft.setTextSize(12f);
        barAxisLeft.setDrawAxisLine(true);
        barAxisLeft.setXOffset(1);
        barAxisLeft.setYOffset(7);
        barAxisLeft.setLabelCount(7, false);
        barAxisLeft.setAxisMinValue(0);
    }

    /**
     * Each row is read as [date, value, type]. Bar i is placed at x = i + 0.5, so 20 rows run from
     * 0.5 to 19.5 and fill the fixed 0 to 20 axis. Type 1 gets the fixed colour and any other type
     * gets 0, which Android treats as fully transparent.
     */
    private void setHistoryBarChart(ResponseHistoryFundFlow.DataBean dataBean) {
        List<List<Double>> data = dataBean.getList();
        List<BarChartData> yValues = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<Double> item = data.get(i);
            double y = item.get(1);
            double xValue = item.get(0);
            double type = item.get(2);
            yValues.add(new BarChartData((i + 0.5f), ((float) y), (int) xValue));
            if (type == 1) {
                colorList.add(-1506766849);
            } else {
                colorList.add(0);
            }
        }

        ArrayList<BarEntry> valuesTwoSet1 = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            BarChartData chartData1 = yValues.get(i);
            float xValue = chartData1.xValue;
            valuesTwoSet1.add(new BarEntry(xValue, chartData1.yValue));
        }
        setBarAxisValue(yValues);

        set = new BarDataSet(valuesTwoSet1, null);
        set.setValueTextColor(ChartUtils.getTextColor666());
        set.setValueTextSize(11f);
        set.setColors(colorList);
        List<Integer> colors = set.getColors();
        // Border width and colour apply to the whole data set. When any bar is transparent (0) or
        // -1, every bar gets the outline, so transparent bars appear as outlined boxes.
        for (Integer integer : colors) {
            if (integer == -1 || integer == 0) {
                set.setBarBorderWidth(0.5f);
                set.setBarBorderColor(-1506766849);
            }
        }

        BarData data2 = new BarData(set);
        data2.setValueTextSize(11f);
        data2.setDrawValues(false);
        data2.setBarWidth(0.6f);
        data2.setHighlightEnabled(false);
        // The total is cut to an int, so 150.8 puts the line at 150 with the label "150.0" plus
        // the unit. Removing old limit lines first keeps reloads from stacking them.
        int total_jye = (int) dataBean.getTotal_jye();
        barAxisLeft.removeAllLimitLines();
        limitLineBar = addLimitLine(total_jye, total_jye);
        barAxisLeft.addLimitLine(limitLineBar);
        historyBarchart.setData(data2);

        historyBarchart.invalidate();
    }

    /**
     * With 20 bars the forced labels fall at 0, 5, 10, 15 and 20. Value 0 shows month/day of bar
     * 0, 20 shows month/day of bar 19, and 5 shows the day of bar 4. Values past the bar count
     * give "". Left-axis values are cut to an int and the unit is appended, so 150.7 gives "150"
     * plus the unit, and 0 stays blank.
     */
    private void setBarAxisValue(final List<BarChartData> barChart) {
        barxAxis.setValueFormatter(new IAxisValueFormatter(){
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return barChart.size() >= value ? value == 0 ? JDate.getMonthAndDay(barChart.get((int) value).xAxisValue) :
                        value == (barChart.size()) ? JDate.getMonthAndDay(barChart.get((int) value - 1).xAxisValue) : "" + JDate.getDay(barChart.get((int) value - 1).xAxisValue) : "";
            }
        });
        barAxisLeft.setGranularity(5f);
        barAxisLeft.setValueFormatter(new IAxisValueFormatter(){
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == 0) {
                    return "";
                }
                return ((int) value) + fix;
            }
        });
    }

    /**
     * Passes the unit, the total cut to an int and the raw rows to history_founds_flow_view.
     */
    private void setHistoryBarChart2(ResponseHistoryFundFlow.DataBean dataBean) {
        List<List<Double>> data = dataBean.getList();
        new ArrayList<>();
        new ArrayList<>();
        history_founds_flow_view.setFix(dataBean.getFix());
        history_founds_flow_view.setTotal_jye((int) dataBean.getTotal_jye());
        history_founds_flow_view.setColumnData(data);
    }

    private void getFundsFlowData() {
        // Sends stockCode with the fixed "093000" argument. A failure is reported to analytics
        // only when errDetail is non-empty, and then with errmsg.
        MarketService.getInstance().getFundsFlow(AccountUtils.getRequestSmart(context), stockCode, "093000", new BaseCallBack<ResponseFundsFlow>() {

            @Override
            protected void onFailure(int errno, String errmsg, String errDetail) {
                //处理数据失败原因上传
                if (!TextUtils.isEmpty(errDetail)) {
                    AnalyticSDKUtils.getInstance().reportUmengError(context, errmsg);
                }
            }

            @Override
            public void onSuccess(ResponseFundsFlow responseFundFlow) {
                // On success the text views and the line state are filled first, then the chart
                // data is handed to mySimpleOLChart.
                fundsFlowData = responseFundFlow.getData();
                if (fundsFlowData != null) {
                    jumpCode = fundsFlowData.getCode();
                    setLineFundsFlowView(fundsFlowData);
                    setMySimpleOlChartData(fundsFlowData);
                }
            }
        });
    }

    /**
     * The local fix shadows the field, so it never changes the history chart's unit; an empty unit
     * falls back to the language default. Rest and total are set only when a jye block exists.
     * Null or empty lists are replaced with empty lists, which clears the chart's series.
     */
    private void setMySimpleOlChartData(ResponseFundsFlow.DataBean dataBean) {
        List<List<Double>> dataList = dataBean.getList();
        List<List<Integer>> tsList = dataBean.getTs();

        // 单位
        String fix = dataBean.getFix();
        if (TextUtils.isEmpty(fix)) {
            fix = LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_BILION;
        }
        mySimpleOLChart.setFix(fix);
        ResponseFundsFlow.DataBean.JyeBean jyeBeanJye = dataBean.getJye();
        if (jyeBeanJye != null) {
            double rest = jyeBeanJye.getRest();
            double total = jyeBeanJye.getTotal();
            mySimpleOLChart.setDataRest(rest);
            mySimpleOLChart.setDataTotal(total);
        }
        if (dataList != null && dataList.size() > 0) {
            mySimpleOLChart.setTimeList(dataList);
        } else {
            mySimpleOLChart.setTimeList(new ArrayList<>());
        }

        if (tsList != null && tsList.size() > 0) {
            mySimpleOLChart.setTotalTimeTs(tsList);
        } else {
            mySimpleOLChart.setTotalTimeTs(new ArrayList<>());
        }

    }

    /**
     * Only the first two ts pairs are read: the first gives startTime and startMidTime, the second
     * endMidTime and endTime, and any more are ignored.
     */
    private void setLineFundsFlowView(ResponseFundsFlow.DataBean dataBean) {
        ResponseFundsFlow.DataBean.JyeBean jyeBeanJye = dataBean.getJye();
        String fix = dataBean.getFix();
        if (jyeBeanJye != null) {
            todayLeftMoneyTv.setText(JNumber.keepTwoDecimal((float) jyeBeanJye.getRest()) + fix);
        }
        todayFundsflowTv.setText(JNumber.keepTwoDecimal((float) dataBean.getFlow()) + fix);

        List<List<Double>> list = dataBean.getList();
        List<List<Integer>> ts = dataBean.getTs();

        for (int i = 0; i < ts.size(); i++) {
            List<Integer> item = ts.get(i);
            if (i == 0) {
                startTime = item.get(0);
                startMidTime = item.get(1);
            } else if (i == 1) {
                endMidTime = item.get(0);
                endTime = item.get(1);
            }
        }

        /**
         * 0 休市
         */
        int trade = dataBean.getTrade();

        // The date is hidden up front, so it shows only when trade is 0 and stringToDateNoYear
        // returns a non-empty string.
        today_line_nodata_date.setVisibility(View.GONE);
        if (trade == 0) {
            nodata_rl.setVisibility(View.VISIBLE);
            today_line_nodata_tv.setText(context.getResources().getString(R.string.base_today_close));
            if (TextUtils.isEmpty(dataBean.getDate())) {
                today_line_nodata_date.setVisibility(View.GONE);
            } else {
                String string = JDate.stringToDateNoYear(dataBean.getDate());
                if (TextUtils.isEmpty(string)) {
                    today_line_nodata_date.setVisibility(View.GONE);
                } else {
                    today_line_nodata_date.setText(context.getResources().getString(R.string.zui_hou_geng_xin) + string);
                    today_line_nodata_date.setVisibility(View.VISIBLE);
                }
            }
        } else {
            nodata_rl.setVisibility(View.GONE);
        }

        // An empty list turns off touch on the intraday chart and skips the line update.
        if (!list.isEmpty()) {
            mySimpleOLChart.setCanTouch(true);
            setFundsFlowLineChart(dataBean);
        } else {
            mySimpleOLChart.setCanTouch(false);
        }
    }

    /**
     * Starts at 130 and is shared across instances.
     */
    private static double LIMIT_VALUE = 130;
    /**
     * Becomes true once any point reaches LIMIT_VALUE and is never set back to false in this
     * class, so it stays true across refreshes.
     */
    private boolean isShowLimitLine;

    /**
     * Each row is read as [time, value]. An entry's x is its index, its y the value, and its data
     * the time. For rows [[1, 120.0], [2, 135.0]] with a limit of 130, the second row sets the
     * flag and lastTime becomes 2.
     */
    private void setFundsFlowLineChart(ResponseFundsFlow.DataBean dataBean) {
        List<List<Double>> dataList = dataBean.getList();
        // LIMIT_VALUE is static, so each call with a jye block overwrites it for every instance
        // with today's total.
        if (dataBean.getJye() != null) {
            LIMIT_VALUE = dataBean.getJye().getTotal();
        }
        ArrayList<Entry> valuesTwoSet = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            List<Double> item = dataList.get(i);
            double v = item.get(0);
            Double aDouble = item.get(1);

            if (aDouble >= LIMIT_VALUE) {
                isShowLimitLine = true;
            }
            valuesTwoSet.add(new BarEntry(i, aDouble.floatValue(), v));

            if (i == dataList.size() - 1) {
                lastTime = (int) v;
            }
        }
        Map<String, Double> minLineValue = ChartUtils.getMinLineValue(dataList);

        // ChartUtils.getMinLineValue returns the series' min, max and a minimum distance under its
        // own key constants.
        double min = minLineValue.get(ChartUtils.MIN_LINE_VALUE);
        double minDis = minLineValue.get(ChartUtils.MIN_DISTANCE_VALUE);

        double max = minLineValue.get(ChartUtils.MAX_LINE_VALUE);

        double v = Math.abs(max - LIMIT_VALUE);
        if (v < 1) {
            boolean showLimitLine = isShowLimitLine;
        }
        setLineAxis(valuesTwoSet, lastTime);
        if (isShowLimitLine) {
            // The line sits half the minimum distance above the limit but is labelled with the
            // limit itself. For example, a limit of 130 and minDis 4 give a line at 132 labelled
            // "130.0" plus the unit.
            limitLineLine = addLimitLine((float) (LIMIT_VALUE + (minDis) / 2), LIMIT_VALUE);
        }
    }

    /**
     * The label is textValue, widened to double, followed by the current fix field, so an int 150
     * reads "150.0" plus the unit. The line is 1 px wide and dashed 5 on, 5 off, with its label at
     * bottom right.
     */
    public LimitLine addLimitLine(float position, double textValue) {
        LimitLine ll = new LimitLine(position, textValue + fix);
        ll.setLineWidth(1f);
        ll.enableDashedLine(5f, 5f, 0f);
        ll.setLineColor(-13594625);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(12f);
        ll.setXOffset(-3);
        ll.setTextColor(ChartUtils.getTextColor333());
        return ll;
    }

    /**
     * The local endTime shadows the field: fromTime is built from the field and endTime from
     * lastTime, both through JDate.
     */
    private void setLineAxis(ArrayList<Entry> valuesTwoSet, int lastTime) {
        long fromTime = JDate.getLongTime(JDate.formatTimeForTong(endTime));
        long endTime = JDate.getLongTime(JDate.formatTimeForTong(lastTime));
        int size = valuesTwoSet.size();
        setLineAxisValue();
    }

    /**
     * density = densityDpi / 160, so at 480 dpi it is 3.0 and 10 dp gives 30 px. It needs
     * mMetrics, which initView sets.
     */
    public float dp2Px(float dp) {
        float density = mMetrics.densityDpi / 160f;
        return dp * density;
    }

    private void initRefreshRate() {

    }

    private void setLineAxisValue() {

    }
}
