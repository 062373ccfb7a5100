/*
 * Shows a stock's chart full screen: onCreate reads the stock and kline type, labels the name and
 * code, and makes a chart tap close the screen, then load asks StockBigChartPresenter for the
 * quote and either the intraday line or the klines plus trading signals. Results reach the chart
 * two ways: HTTP answers through the View callbacks, and socket frames through onReceiveRDSData,
 * which hands the two response fields and the main-thread handler to RDSSocketParser. isBigChart
 * is true from onCreate until onDestroy.
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.ResponseTradingSignal;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.response.Response;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.stock.contract.StockBigChartContract;
import com.velverio.market.module.markets.stock.presenter.StockBigChartPresenter;
import com.velverio.market.module.markets.view.kline.MyCandleChart;
import com.velverio.market.service.stockSocket.config.RDSSocketParser;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.ButterKnife;

/**
 * The full-screen chart of a stock (isBigChart while it is open): the intraday line or the
 * klines of the type the stock page showed, loaded over the quote socket (StockBigChartPresenter),
 * with the stock's name and code and, on klines, the server's trading signals. A tap on the chart
 * closes it.
 */
public class StockBigChartActivity extends MarketBaseActivity implements StockBigChartContract.View {
    /**
     * Static, so it is shared by every instance; with two open, the first destroyed sets it false.
     */
    public static boolean isBigChart;

    RelativeLayout big_char_base;
    RelativeLayout ll_bottom_bar;
    TextView tv_click_for_look_olkpi;
    List<TextView> textViews333;
    List<TextView> textViews666;
    List<TextView> textViewsLine;
    List<TextView> tabBgs;
    List<View> changeViewsBg;

    private ItemBaseInfo stockInfo;
    private String kLineType;
    private MyCandleChart chart;
    private StockBigChartPresenter presenter;
    /**
     * Passed to the parser on every socket frame and read by the handler, so they live as long as
     * the screen.
     */
    private final ResponseReportAndOL reportAndOL = new ResponseReportAndOL();
    private final ResponseReportAndKLine reportAndKLine = new ResponseReportAndKLine();
    /**
     * Bound to the main looper so chart drawing runs on the UI thread, whichever thread posts the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 400 && reportAndOL.m_ol != null) {
                // The previous close comes from the latest report when one exists, else from the
                // stockInfo the screen was opened with.
                float close = reportAndOL.m_report == null ? stockInfo.m_prevclose : reportAndOL.m_report.m_prevclose;
                chart.setDataOL(stockInfo.m_itemcode, reportAndOL.m_ol, close, false);
            } else if (msg.what == 200) {
                // Message 200 redraws the klines from reportAndKLine with the current type, always
                // with isAdd false.
                chart.setKLineData(stockInfo.m_itemcode, 0, reportAndKLine.m_units, kLineType, false, kLineType);
            } else if (msg.what == 100 && reportAndOL.m_report != null) {
                // Message 100 only moves the nominal line to the report's previous close, and only
                // once a report is present.
                chart.setNominal(reportAndOL.m_report.m_prevclose);
            }
        }
    };

    public static void intentMe(Context context, ItemBaseInfo stockInfo, String kLineType, String from) {
        Intent intent = new Intent(context, StockBigChartActivity.class);
        intent.putExtra("stockInfo", (android.os.Parcelable) stockInfo);
        intent.putExtra("kLineType", kLineType);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBigChart = true;
        setContentView(R.layout.market_activity_stock_big_chart);
        ButterKnife.bind(this);
        // Missing stock info becomes an empty ItemBaseInfo, so later code reads its fields without
        // null checks.
        stockInfo = getIntent().getParcelableExtra("stockInfo");
        if (stockInfo == null) {
            stockInfo = new ItemBaseInfo();
        }
        kLineType = getIntent().getStringExtra("kLineType");
        // Without a type the chart opens on the intraday line ("ol").
        if (kLineType == null) {
            kLineType = "ol";
        }
        ((TextView) findViewById(R.id.tv_stock_name)).setText(stockInfo.m_name);
        ((TextView) findViewById(R.id.tv_stock_code)).setText(stockInfo.m_itemcode);
        chart = (MyCandleChart) findViewById(R.id.cv_kline);
        // Both a plain tap and the full-screen button close the screen.
        chart.setClickListener(new MyCandleChart.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }

            @Override
            public void olKpiClick() {
            }

            @Override
            public void onFullScreenClick() {
                finish();
            }
        });
        presenter = new StockBigChartPresenter(this);
        load();
    }

    private void load() {
        String code = stockInfo.m_itemcode;
        presenter.getStockInfoByRDS(code);
        // Only "ol" and "5_ol" take the intraday path; every other type is requested as klines and
        // also fetches trading signals.
        if ("ol".equals(kLineType) || "5_ol".equals(kLineType)) {
            presenter.getOLDataByRDS(code, false);
        } else {
            presenter.getKlineDataByRDS(code, kLineType, com.velverio.market.module.markets.utils.MarketsUtils.getFuQuanSeleted(this, -1), "", "");
            presenter.getTradingSignal(code);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the flag is false as soon as teardown starts.
        isBigChart = false;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiveRDSData(StockSocketByteEvent event) {
        // Runs on the posting thread; the handler passed here is the main-looper one above, whose
        // messages 100, 200 and 400 do the drawing.
        RDSSocketParser.getInstance().parseRDSData(event, 0, reportAndOL, reportAndKLine, handler, stockInfo.m_itemcode);
    }

    @Override
    public void onHttpOLSuccess(ResponseReportAndOL reportAndOL, boolean isRefresh) {
        // The parameter shadows the field, so an HTTP answer is drawn directly and not kept for
        // the handler; as there, the previous close falls back to stockInfo when the report is
        // missing.
        if (reportAndOL.m_ol != null) {
            ItemReport report = reportAndOL.m_report;
            chart.setDataOL(stockInfo.m_itemcode, reportAndOL.m_ol, report == null ? stockInfo.m_prevclose : report.m_prevclose, false);
        }
    }

    @Override
    public void onHttpOlFailure(Response rsp) {
    }

    @Override
    public void onHttpKLineSuccess(ResponseReportAndKLine reportAndKLine, RequestReportAndKLine request, boolean isAdd) {
        // isAdd passes through from the presenter, unlike the socket path, which always sends
        // false.
        chart.setKLineData(stockInfo.m_itemcode, 0, reportAndKLine.m_units, kLineType, isAdd, kLineType);
    }

    @Override
    public void onHttpKLineFailure(Response rsp, String klineType) {
    }

    @Override
    public void onHttpTradingSignalSuccess(ResponseTradingSignal rsp) {
        // A missing or empty signal list leaves the chart's current signals as they are.
        if (rsp.m_datas != null && rsp.m_datas.size() > 0) {
            chart.setTradeSignal(rsp.m_datas);
        }
    }
}
