/*
 * Shows a stock's money-flow history as an intraday line chart and a bar chart of summary periods.
 * onCreate reads the stock code, binds views, styles the bar chart and sends two requests through
 * getHistroyMoney, one with MINUTE and one with DAY. The shared callback sends DAY responses to
 * setMoneyBarView, which turns rows into BarChartData and an axis label formatter before
 * setMoneyBarChartData builds the coloured bars. Other responses go to setMoneyLineView, which
 * hands the list to the custom line view. tv_no_capital is the empty state for the line chart, and
 * each response ends the pull-to-refresh state.
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.bean.CapitalValueBean;
import com.velverio.market.module.newstock.model.BarChartData;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseHistoryMoney;
import com.velverio.market.view.chart.ChartUtils;
import com.velverio.market.view.chart.MYCapitalChartView;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshMyScrollView;
import com.pulltorefresh.library.extras.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class F10MoneyActivity extends MarketBaseActivity {

    /**
     * Captured once in onCreate from MarketConfig, so a skin change made while the screen is open
     * does not reach the axis colour or the line view, while changeSkin reads MarketConfig
     * directly.
     */
    private boolean isNightSkin;

    private PullToRefreshMyScrollView pulltorefreshscrollview;
    private BarChart moneyBarChart;
    private MYCapitalChartView moneyLineChart;
    /**
     * The stock code is read from this instance's Intent in onCreate, and its requests go out
     * with that value.
     */
    private String stockCode;


    /**
     * Request type codes passed to getHistoryMoneyFlows; the callback compares against DAY to pick
     * the chart, so any other type ends up in the line chart.
     */
    public static final int DAY = 17004;
    public static final int MINUTE = 17003;
    @BindView(R.id.f10_money_base_parent)
    LinearLayout f10_money_base_parent;


    @BindViews({R.id.id_textview_f10_money_title3,R.id.id_textview_f10_money_item3})
    List<TextView> textViews333;

    @BindViews({R.id.id_textview_f10_money_capital_item31,R.id.id_textview_f10_money_capital_item2})
    List<TextView> textViews666;

    @BindView(R.id.tv_no_capital)
    TextView tv_no_capital;

    /**
     * Puts the code under the "stockCode" extra, the same key onCreate reads; a null code is
     * carried through to both requests.
     */
    public static void startActivity(Context context,String mstockCode){
        Intent intent = new Intent(context,F10MoneyActivity.class);
        intent.putExtra("stockCode", mstockCode);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stockCode = getIntent().getStringExtra("stockCode");
        setContentView(R.layout.market_activity_f10_money);
        // Binding must come before initViews, since changeSkin uses the bound layout and text view
        // lists.
        ButterKnife.bind(this);
        isNightSkin = MarketConfig.IS_NIGHT_SKIN;
        initViews();
        initData();
    }

    /**
     * 界面控件的初始化
     */
    private void initViews() {
        setTitleBackPress();
        // bottomTextColor is chosen here, before any data arrives, because setMoneyBarView applies
        // it to the x axis labels when the DAY response lands.
        if (!isNightSkin){
            bottomTextColor  = getResources().getColor(R.color.jyb_base_color_666);
        }else {
            bottomTextColor = getResources().getColor(R.color.night_base_text_color_666);
        }

        pulltorefreshscrollview = (PullToRefreshMyScrollView) findViewById(R.id.pulltorefreshscrollview);
        // Pull-to-refresh starts disabled; the listener below requests minute data with a
        // different time argument than the first load, and each response calls onRefreshComplete.
        pulltorefreshscrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        moneyLineChart = (MYCapitalChartView) findViewById(R.id.money_line_chart);
        moneyBarChart = (BarChart) findViewById(R.id.money_bar_chart);

        // initBarView assigns barxAxis, which setMoneyBarView needs, so it has to run before
        // initData sends any request.
        initBarView();

        pulltorefreshscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getHistroyMoney(MINUTE,"093000");
            }
        });

        changeSkin();

    }

    private void changeSkin() {
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(f10_money_base_parent,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.setBase333Color(textViews333);
        ChangeSkinUtils.setBase666Color(textViews666);
    }

    private XAxis barxAxis;
    private int bottomTextColor;
    /**
     * Fixes the bar chart's look before data exists: no zoom or scaling, values drawn above bars,
     * no legend or right axis, and a hidden left axis that keeps only the zero line so positive
     * and negative bars split around it. The x axis runs from 0 to 4 with granularity 1 and
     * centred labels, matching the i+0.5 positions setMoneyBarView gives the bars; four rows fill
     * it exactly.
     */
    private void initBarView() {

        moneyBarChart.setExtraTopOffset(-30);
        moneyBarChart.setExtraBottomOffset(10);
        moneyBarChart.setExtraLeftOffset(20);
        moneyBarChart.setExtraRightOffset(20);
        moneyBarChart.setDrawBarShadow(false);
        moneyBarChart.setDrawValueAboveBar(true);
        moneyBarChart.setScaleEnabled(false);
        moneyBarChart.setNoDataText("");
        moneyBarChart.setNoDataText(context.getResources().getString(R.string.zan_shi_my_lszjlx_shuju));
        moneyBarChart.setNoDataTextColor(0xFF7f7f7f);
        Description description = new Description();
        description.setText("");
        moneyBarChart.setDescription(description);
        moneyBarChart.setPinchZoom(false);
        moneyBarChart.setDrawGridBackground(false);

        barxAxis = moneyBarChart.getXAxis();
        barxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barxAxis.setDrawGridLines(false);
        barxAxis.setDrawAxisLine(false);
        barxAxis.setTextColor(0xFFcccccc);
        barxAxis.setTextSize(12);
        barxAxis.setAxisMinValue(0f); //设置x轴的最小值
        barxAxis.setAxisMaxValue(4f); //设置x轴的最大值
        barxAxis.setLabelCount(4);
        barxAxis.setCenterAxisLabels(true);
        barxAxis.setGranularity(1f);

        YAxis axisLeft = moneyBarChart.getAxisLeft();
        axisLeft.setDrawLabels(false);
        axisLeft.setSpaceTop(10); //设置最大值上面的空间占比
        axisLeft.setSpaceBottom(20); //设置最小值下面的空间占比
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(ChartUtils.getLineColor());

        YAxis rightYAxis = moneyBarChart.getAxisRight();
        rightYAxis.setEnabled(false);
        moneyBarChart.getLegend().setEnabled(false);
    }

    /**
     * Both requests go out together and may answer in either order, since each response only
     * touches its own chart.
     */
    private void initData() {
        getHistroyMoney(MINUTE,"090000");
        getHistroyMoney(DAY,"0");
    }

    /**
     * Requests money flow history for stockCode and routes the result by type. type is final so
     * the anonymous callback can read it; time and 1000 are passed unchanged to MarketService.
     */
    private void getHistroyMoney(final int type, String time){

        MarketService.getInstance().getHistoryMoneyFlows(
                AccountUtils.getRequestSmart(context),
                stockCode,
                type, time, 1000,
                new BaseCallBack<ResponseHistoryMoney>() {

            @Override
            public void onSuccess(ResponseHistoryMoney httpData) {
                ResponseHistoryMoney.DataBean historyDetailList =httpData.getData();
                // A response without data leaves both charts unchanged but still ends the refresh
                // below.
                if (historyDetailList != null){
                    if (type == DAY){
                        setMoneyBarView(historyDetailList);
                    }else {
                        setMoneyLineView(historyDetailList);
                    }
                }
                pulltorefreshscrollview.onRefreshComplete();

            }

            @Override
            protected void onFailure(int errorcode, String str, String traceId) {
                pulltorefreshscrollview.onRefreshComplete();
                // A failed line chart request shows the empty message; the bar chart has its own.
                if (type != DAY) {
                    tv_no_capital.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 加载资金流向折线图
     */
    private void setMoneyLineView(ResponseHistoryMoney.DataBean historyDetailList){
        // Any exception while reading the list or drawing is printed and swallowed, leaving
        // tv_no_capital as it was.
        try {
            if (historyDetailList == null || historyDetailList.getList().size() <= 0) {
                tv_no_capital.setVisibility(View.VISIBLE);
            } else {
                // ChartUtils.getMaxLong derives a CapitalValueBean from the rows, which the line
                // view receives together with the data and the skin flag.
                CapitalValueBean bean = ChartUtils.getMaxLong(historyDetailList.getList());
                moneyLineChart.setData(context,historyDetailList,bean,isNightSkin);
                tv_no_capital.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 加载资金流向柱状图
     */
    private void setMoneyBarView(ResponseHistoryMoney.DataBean historyDetailList) {

        // Each row is a list of Doubles: index 0 holds the period key read by the axis formatter
        // and index 1 the value drawn as the bar; a row with fewer than two entries throws here.
        List<List<Double>> listBean = historyDetailList.getList();

        final List<BarChartData> chartData = new ArrayList<>();
        for (int i = 0; i< listBean.size();i++){
            List<Double> someday = listBean.get(i);
            double jlrValue = someday.get(1);
            double xvalue = someday.get(0);

            // Bar i sits at i+0.5, the centre of slot i on the 0 to 4 axis; the key is truncated
            // to int, so 3.0 becomes 3.
            chartData.add(new BarChartData(i+0.5f,(float)jlrValue,(int)xvalue));
        }

        barxAxis.setTextColor(bottomTextColor);

        barxAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (chartData.isEmpty()) {
                    return "";
                }
                // The axis value is truncated and clamped into the list range: with four rows, 1.5
                // reads row 1 and 4.2 reads row 3, so a label position past the bars never indexes
                // outside the list.
                int xAxisValue = chartData.get(Math.min(Math.max((int) value, 0), chartData.size()-1)).xAxisValue;
                String xtext = "";
                // Only keys 0, 3, 5 and 20 get text: 0 shows the today string and the others put
                // their number before the short form; any other key gives an empty label.
                if (xAxisValue == 0){
                    xtext = LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_TODAY;
                }else if (xAxisValue == 3){
                    xtext = "3"+LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_SIMPLE_TODAY;
                }else if (xAxisValue == 5){
                    xtext = "5"+LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_SIMPLE_TODAY;
                }else if (xAxisValue == 20){
                    xtext = "20"+LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_SIMPLE_TODAY;;
                }
                return xtext;
            }
        });


        setMoneyBarChartData(chartData);
    }


    /**
     * 给柱状图配置数据
     */
    private void setMoneyBarChartData(List<BarChartData> chartData) {

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        List<Integer> colors  = new ArrayList<>();
        int greenColor = getResources().getColor(R.color.jyb_base_color_308);
        int redColor = getResources().getColor(R.color.moneny_bar_red);
        for (int i = 0; i < chartData.size(); i++) {
            BarChartData someDayData = chartData.get(i);
            float jlrValue = someDayData.yValue;
            float xvalue = someDayData.xValue;

            yVals1.add(new BarEntry( xvalue, jlrValue));
            // Zero counts as positive, so a zero bar is drawn red; colours stays index-aligned
            // with yVals1, one colour per entry.
            if (jlrValue >= 0){
                colors.add(redColor);
            }else {
                colors.add(greenColor);
            }
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(colors);
        set1.setValueTextColor(ChartUtils.getTextColor333());
        set1.setValueTextSize(12f);


        BarData data = new BarData(set1);
        data.setValueFormatter(new BarValueFormatter());
        data.setValueTextSize(12f);
        data.setDrawValues(true);
        data.setBarWidth(0.5f);
        data.setHighlightEnabled(false);

        // setData replaces any earlier data, so a repeated DAY response redraws instead of
        // stacking, and animateY replays the rise on each load.
        moneyBarChart.setData(data);
        moneyBarChart.animateY(1000);

        moneyBarChart.invalidate();
    }

    /**
     * Formats the value labels above the bars: super(0) asks for zero decimals, but
     * getFormattedValue overrides the text, passing the value through JNumber.volumeFormatChina
     * with this activity as context and then JNumber.getMoneyRemoveUnit.
     */
    private class BarValueFormatter extends DefaultValueFormatter {

        public BarValueFormatter() {
            super(0);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return JNumber
                    .getMoneyRemoveUnit(JNumber.volumeFormatChina(value, true, F10MoneyActivity.this));
        }

    }
}
