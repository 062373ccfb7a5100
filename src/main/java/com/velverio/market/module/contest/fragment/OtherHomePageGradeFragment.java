/*
 * Shows another user's performance curve for one contest; newInstance stores the match number and
 * user id as arguments. The lazy-load base calls initView to bind and configure the chart, and
 * later onFirstUserVisible to read the arguments and request data once. A successful reply fills
 * the reference label and draws the pfr and zdf curves over reversed time order. An empty list or
 * a failed request shows a grey "no grade" text instead.
 */
package com.velverio.market.module.contest.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.contest.utils.GradeUtils;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMatchPerformance;
import com.velverio.market.view.chart.ChartUtils;
import com.velverio.market.view.chart.DateFormatter;
import com.velverio.market.view.chart.IntPercentFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherHomePageGradeFragment extends BaseLazyLoadFragment  {
    private LineChart grade_view;
    /**
     * Set only after a successful, non-null response, so a failed load is retried the next time
     * onFirstUserVisible runs.
     */
    private boolean isHasLoaded;
    private YAxis axisRight;
    private XAxis xAxis;
    private TextView referTv;
    /**
     * Holds the list from the latest response after it has been reversed in place.
     */
    private List<ResponseMatchPerformance.DataBean.ListBean> list;


    /**
     * The keys below are read back in onFirstUserVisible; without arguments no request is ever
     * made.
     */
    public static OtherHomePageGradeFragment newInstance(String matchno, String userid) {
        Bundle args = new Bundle();
        OtherHomePageGradeFragment fragment = new OtherHomePageGradeFragment();
        args.putString(MATCH_NO, matchno);
        args.putString(USER_ID, userid);
        fragment.setArguments(args);
        return fragment;
    }
    private static final String MATCH_NO = "matchno";
    private static final String USER_ID = "userid";
    private String matchNo, uid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_other_homepage_grade);
        // setContentView has to run first because mContentView is where these views are looked up.
        grade_view = (LineChart) mContentView.findViewById(R.id.grade_view);
        referTv = (TextView) mContentView.findViewById(R.id.refer_tv);
        initGradeLineView();
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        if (arguments != null && !isHasLoaded) {
            matchNo = arguments.getString(MATCH_NO);
            uid = arguments.getString(USER_ID);
            getGradeData();
        }
    }

    private void initGradeLineView() {
        axisRight = grade_view.getAxisRight();
        xAxis = grade_view.getXAxis();
        grade_view.setTouchEnabled(false);
        grade_view.setPinchZoom(false);//设置x轴和y轴能否同时缩放。默认是否
        grade_view.setScaleEnabled(false);
        YAxis axisLeft = grade_view.getAxisLeft();
        axisLeft.setEnabled(false);
        axisLeft.setStartAtZero(false);


        // Empty text keeps the chart blank until the response decides between the curves and the
        // no-grade message.
        grade_view.setNoDataText(""); //没有数据时显示的文字
        grade_view.getLegend().setEnabled(false);


        //不显示右下角图表描述
        Description description = new Description();
        description.setText("");
        grade_view.setDescription(description);


        xAxis.setDrawGridLines(false); // 每个点向上的竖线
        xAxis.setDrawAxisLine(true);
        // Unlike the chart in MyGradeFragment, the axis line here is thin and uses
        // ChartUtils.COLOR_LINE.
        xAxis.setAxisLineColor(ChartUtils.COLOR_LINE);
        xAxis.setAxisLineWidth(0.5f);

        xAxis.setDrawLabels(true);
        xAxis.setTextColor(0xffa0a0a0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12);
        xAxis.setLabelCount(2, true);
        xAxis.setAvoidFirstLastClipping(true);


    }

    private void getGradeData() {
        LogUtils.d(matchNo+uid);
        // Requests the performance of uid rather than the signed-in user.
        ContestService.getInstance().getMatchPerformance(AccountUtils.getRequestSmart(context), matchNo, uid, new BaseCallBack<ResponseMatchPerformance>() {

            @Override
            public void onSuccess(ResponseMatchPerformance response) {
                ResponseMatchPerformance.DataBean data = response.getData();
                if (data != null) {
                    setGradeViews(data);
                    isHasLoaded =true;

                }
            }

            @Override
            protected void onFailure(int errCode, String errMsg, String data) {
                // The no-data text is shown only while the chart holds no data.
                grade_view.setNoDataTextColor(0xffa0a0a0);
                grade_view.setNoDataText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZAN_WU_CHENG_JI); //没有数据时显示的文字
            }
        });

    }

    private void setGradeViews(ResponseMatchPerformance.DataBean data) {


        referTv.setText(data.getReferto());
        list = data.getList();
        LogUtils.d(list);
        ArrayList<Entry> pfrEntry = new ArrayList<>();
        ArrayList<Entry> zdfEntry = new ArrayList<>();

        //初始化曲线图数据
        if (!list.isEmpty()) {
            // The list is reversed in place so index 0 is the last item the server sent;
            // DateFormatter gets this same list, so labels match x positions.
            Collections.reverse(list);
            for (int i = 0; i < list.size(); i++) {
                ResponseMatchPerformance.DataBean.ListBean listbean = list.get(i);
                String date = listbean.getDate();

                float pfr = listbean.getPfr();
                float zdf = listbean.getZdf();
                pfrEntry.add(new Entry(i, pfr));
                zdfEntry.add(new Entry(i, zdf));
            }
            DateFormatter dateFormatter = new DateFormatter(list);
            xAxis.setValueFormatter(dateFormatter);
            // 设置右侧y轴Max Values
            setRightAxisMaxValue(this.list);
            LineDataSet prfDataSet = ChartUtils.getLineSet(pfrEntry, context.getResources().getString(R.string.mo_ni_ye_ji), 0xFF308fff);
            LineDataSet zdfDataSet = ChartUtils.getLineSet(zdfEntry, data.getReferto(), 0xFFa0a0a0);
            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(prfDataSet);
            lineDataSets.add(zdfDataSet);
            LineData lineData = new LineData(lineDataSets);

            grade_view.setData(lineData);
            // The curves grow vertically over 1400 ms.
            grade_view.animateY(1400, Easing.EasingOption.EaseInOutQuart);
        } else {
            //曲线图数据为空显示暂无成绩
            grade_view.setNoDataTextColor(0xffa0a0a0);
            grade_view.setNoDataText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZAN_WU_CHENG_JI); //没有数据时显示的文字
        }


    }

    /**
     * 设置右侧y轴Max Values
     */
    private void setRightAxisMaxValue(List<ResponseMatchPerformance.DataBean.ListBean> list) {
        // Takes the extremes of both series and rounds them outward: pfr max 3.2 and zdf max 5.7
        // give 6, while mins -1.4 and 0.3 give -2.
        double maxPfrValue = GradeUtils.getMaxPfrValue(list);
        double minPfrValue = GradeUtils.getMinPfrValue(list);
        double maxZdfValue = GradeUtils.getMaxZdfValue(list);
        double minZdfValue = GradeUtils.getMinZdfValue(list);


        double max = Math.max(maxPfrValue, maxZdfValue);
        double min = Math.min(minPfrValue, minZdfValue);
        max = Math.ceil(max);
        min = Math.floor(min);
        axisRight.setEnabled(true);
        axisRight.setDrawGridLines(true);/*每个点向左的横向直线。*/
        // Seven forced labels with thin grid lines in COLOR_LINE, formatted by
        // IntPercentFormatter.
        axisRight.setLabelCount(7, true);
        axisRight.setGridLineWidth(0.5f);
        axisRight.setGridColor(ChartUtils.COLOR_LINE);
        axisRight.setTextColor(0xffa0a0a0);
        axisRight.setDrawAxisLine(false);
        axisRight.setValueFormatter(new IntPercentFormatter());
    }


}
