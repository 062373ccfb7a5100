/*
 * Shows the current user's results in the active contest: rank, total return, balance, the maxlr
 * value and a chart of the user's pfr curve against the reference zdf curve. setViews registers
 * for EventBus, binds the views, sets up the chart and starts the first load. getGradeData asks
 * ContestService for performance data and then the invitation URL, and it runs again on every
 * onResume and on every MatchEvent, which also swaps matchNo. The share button builds a title from
 * the stored rank and pfr, scrolls the ScrollView and posts a delayed Handler message. That
 * message captures the ScrollView as a bitmap, uploads it through PersonalService and opens a
 * share dialog with the returned URL; onDestroy recycles that bitmap.
 */
package com.velverio.market.module.contest.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.evdevan.comm.base.BaseFragment;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.match.MatchEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.home.mapper.ShareTypeMapper;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMatchPerformance;
import com.velverio.market.service.contestService.response.ResponseUserInvite;
import com.velverio.market.service.home.response.ResponseShareUrl;
import com.velverio.market.service.personalService.PersonalService;
import com.velverio.market.util.MarketDialogUtils;
import com.velverio.market.view.chart.ChartUtils;
import com.velverio.market.view.chart.DateFormatter;
import com.velverio.market.view.chart.IntPercentFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter registers this fragment under the path "/match/mygrade", so it can be created by path.
 */
@Route(path = "/match/mygrade")
public class MyGradeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private ImageView rankIv;
    private TextView rankTv;
    private TextView rankTotalValue; //总榜收益
    private TextView rankPositionTv;
    private TextView rankPositionNumTv;
    private TextView maxRateTv;
    private TextView refer_tv; //比较什么
    private Button shareBtn;
    private LineChart grade_view;


    /**
     *手势下拉容器
     */
    private ScrollView refreshableView;

    /**
     * Starts as BaseConfig.curMatchInfo.curMatchId in setViews and is replaced by the match number
     * of each MatchEvent; every request in this fragment uses it.
     */
    private String matchNo;

    /**
     * Latest performance payload; it stays null until the first successful response, which is why
     * the rank-icon click checks it.
     */
    private ResponseMatchPerformance.DataBean data;
    private YAxis axisRight;
    private XAxis xAxis;
    /**
     * Written only when the invitation response carries data, so a failed or empty reply keeps the
     * previous URL.
     */
    private String invitataionUrl; //邀请好友地址
    private String curMatchName; //当前比赛标题对象

    private String title;
    private LineDataSet prfDataSet;
    private RelativeLayout max_rate_ll;
    private LinearLayout grade_bottom_label_ll;
    private LinearLayout my_grade_content_ll;
    /**
     * Screenshot from the last share; it is passed into the share media and recycled in onDestroy.
     */
    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_my_grade, null, false);
        setViews(rootView);
        return rootView;
    }




    @Override
    public void onStart() {
        super.onStart();

    }

    private void setViews(View view) {

        // EventBus throws if the same subscriber registers twice, and setViews runs on each view
        // creation while the instance may survive, hence the check.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        rankIv = (ImageView) view.findViewById(R.id.rank_iv);
        rankTv = (TextView) view.findViewById(R.id.rank_tv);
        rankTotalValue = (TextView) view.findViewById(R.id.rank_total_value);
        rankPositionTv = (TextView) view.findViewById(R.id.rank_position_tv);
        rankPositionNumTv = (TextView) view.findViewById(R.id.rank_position_num_tv);
        maxRateTv = (TextView) view.findViewById(R.id.max_rate_tv);
        refer_tv = (TextView) view.findViewById(R.id.refer_tv);
        shareBtn = (Button) view.findViewById(R.id.share_btn);
        grade_view = (LineChart) view.findViewById(R.id.grade_view);
        my_grade_content_ll= (LinearLayout) view.findViewById(R.id.my_grade_content_ll);
        refreshableView = (ScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        max_rate_ll = (RelativeLayout) view.findViewById(R.id.max_rate_ll);
        grade_bottom_label_ll= (LinearLayout) view.findViewById(R.id.grade_bottom_label_ll);
        shareBtn.setOnClickListener(this);
        rankIv.setOnClickListener(this);
        max_rate_ll.setOnClickListener(this);
        // Read before getGradeData so the first request targets the contest currently selected in
        // BaseConfig.
        matchNo = BaseConfig.curMatchInfo.curMatchId;
        // The chart must be configured before data arrives, because setGradeLine writes into the
        // xAxis and axisRight fields set here.
        initGradeLineView();

        getGradeData();

    }

    private void getGradeData() {
        // On success the payload is stored and drawn; failures are ignored, so the views keep
        // whatever they showed before.
        ContestService.getInstance().getMatchPerformance(AccountUtils.getRequestSmart(context), matchNo, getUseId(), new BaseCallBack<ResponseMatchPerformance>() {
            @Override
            public void onSuccess(ResponseMatchPerformance response) {
                data = response.getData();
                setGradeViews(data);

            }

            @Override
            protected void onFailure(int errCode, String errMsg, String data) {
            }
        });
        //获取邀请界面的url
        getInvitationUrl();
    }

    /**
     * Runs after each performance request; its result is kept in invitataionUrl.
     */
    private void getInvitationUrl() {
        ContestService.getInstance().getInvitation(AccountUtils.getRequestSmart(context), matchNo, new BaseCallBack<ResponseUserInvite>() {
            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                ResponseUserInvite.DataBean invite = responseUserInvite.getData();
                if (invite != null) {
                    invitataionUrl = invite.getUrl();
                }
            }

            @Override
            protected void onFailure(int errCode, String errMsg, String data) {
                //不处理
            }
        });
    }

    /**
     * The chart is display-only: touch and zoom are off, and the left axis is hidden so that only
     * the right axis shows values.
     */
    private void initGradeLineView() {
        axisRight = grade_view.getAxisRight();
        xAxis = grade_view.getXAxis();
        grade_view.setTouchEnabled(false);
        grade_view.setPinchZoom(false);//设置x轴和y轴能否同时缩放。默认是否
        grade_view.setScaleEnabled(false);
        YAxis leftAxis = grade_view.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setStartAtZero(false);


        grade_view.setNoDataText(context.getResources().getString(R.string.zan_wu_shou_yi)); //没有数据时显示的文字
        grade_view.setContentDescription("");
        grade_view.getLegend().setEnabled(false);//不显示图例

        //不显示右下角图表描述
        com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
        description.setText("");
        grade_view.setDescription(description);

        xAxis.setDrawGridLines(false); // 每个点向上的竖线
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(0xffa0a0a0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12);
        // With force set to true, exactly two x labels are drawn, at the first and last points;
        // avoidFirstLastClipping keeps both inside the chart bounds.
        xAxis.setLabelCount(2, true);
        xAxis.setAvoidFirstLastClipping(true);


    }

    /**
     * Delivered on the main thread, so the views can be updated directly; switching match reloads
     * data for the new matchNo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MatchEvent matchEvent) {
        LogUtils.e(matchEvent.getMatchNo());
        matchNo = matchEvent.getMatchNo();
        getGradeData();
    }

    private void setGradeViews(ResponseMatchPerformance.DataBean data) {
        String pfr = data.getPfr();
        // pfr and rank are kept in fields because onClick builds the share title from them.
        this.pfr = pfr;
        // The text colour comes from the pfr string through JNumber.getColorByPrice.
        int color = JNumber.getColorByPrice(pfr, context);
        rankPositionNumTv.setText(pfr + "%");
        rankPositionNumTv.setTextColor(color);
        maxRateTv.setText(data.getMaxlr() + "%");
        rank = data.getRank();
        rankTv.setText(data.getRank() + "");
        String totalMoney = data.getTotal_amount();
        color = JNumber.getColorByPrice(totalMoney, context);
        rankTotalValue.setText(totalMoney);
        rankPositionTv.setText(data.getAvailable_balance());
        refer_tv.setText(data.getReferto());
        setGradeLine(data);
    }

    /**
     * 设置收益曲线图
     *
     * @param dataBean
     */

    private void setGradeLine(ResponseMatchPerformance.DataBean dataBean) {
        // The list is reversed in place and x is the position index, and DateFormatter receives
        // the same reversed list so labels line up: items [c,b,a] become [a,b,c], and a is drawn
        // at x=0.
        List<ResponseMatchPerformance.DataBean.ListBean> list = dataBean.getList();
        ArrayList<Entry> pfrEntry = new ArrayList<>();
        ArrayList<Entry> zdfEntry = new ArrayList<>();
        if (!list.isEmpty()) {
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
            // 设置右侧y轴Values
            setRightAxisMaxValue();
            // The user's series is drawn in blue and the reference series (labelled with referto)
            // in grey.
            prfDataSet = ChartUtils.getLineSet(pfrEntry, context.getResources().getString(R.string.mo_ni_ye_ji), 0xFF308fff);
            LineDataSet zdfDataSet = ChartUtils.getLineSet(zdfEntry, dataBean.getReferto(), 0xFFa0a0a0);

            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(prfDataSet);
            lineDataSets.add(zdfDataSet);

            LineData lineData = new LineData(lineDataSets);
            grade_view.setData(lineData);
            // The curves grow vertically over 1400 ms.
            grade_view.animateY(1400, Easing.EasingOption.EaseInOutQuart);
            grade_view.invalidate();

        } else {
            //没有数据显示没有数据
            grade_view.clear();
            grade_view.setNoDataText(context.getResources().getString(R.string.zan_wu_shou_yi));
            grade_bottom_label_ll.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 设置右侧y轴Values
     */
    private void setRightAxisMaxValue() {
        axisRight.setEnabled(true);
        // Forces seven evenly spaced labels on the right axis, formatted by IntPercentFormatter.
        axisRight.setLabelCount(7, true);
        axisRight.setTextColor(0xffa0a0a0);
        axisRight.setDrawGridLines(true);//每个点向左的横向直线。
        axisRight.setDrawAxisLine(false);//坐标轴竖线
        axisRight.setValueFormatter(new IntPercentFormatter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request is made on every resume, in addition to the one started from setViews when the
        // view is created.
        getGradeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setViews; the bitmap is recycled only if it is not
        // already recycled.
        EventBus.getDefault().unregister(this);
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rank_iv) {
            // The dialog needs loaded data, so clicks before the first successful response do
            // nothing.
            if (data != null) {
                String txt = data.getWeekpfr();
                MarketDialogUtils.showMyGradeDialog(context, txt, data.getPfr(), data.getWeekrank(), data.getRank());
            }
        } else if (v.getId() == R.id.share_btn) {
            curMatchName = BaseConfig.curMatchInfo.curMatchName;
            // Title is the localized prefix, then rank, then the total-return label, then pfr and
            // "%"; for example, rank 12 and pfr "3.5" give prefix + "12" + label + "3.5%". Before
            // data loads, rank is 0 and pfr concatenates as "null".
            title = LanguageTransferUtils.getInstance(MarketApplication.baseContext).MYRANK + rank + context.getResources().getString(R.string.zong_shou_yi) + pfr + "%";
            LogUtils.d(curMatchName);

            // The capture is delayed 200 ms so the smooth scroll has time to run before the
            // ScrollView is drawn into the bitmap.
            refreshableView.smoothScrollTo(0, 20);
            handler.sendEmptyMessageDelayed(0, 200);
        } else if (v.getId() == R.id.max_rate_ll) {
            MarketDialogUtils.showMyGradeMaxRate(context, getString(R.string.max_rate_tips));
        }

    }

    private String revenue_rate, pfr;
    private int rank;

    public String shareUrlPath;

    /**
     * Created on the main thread without a Looper argument, so it binds to that thread; any
     * message it receives starts a share with the current name and title.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shareUrl(curMatchName, title);
        }
    };

    // 截图上传后生成分享链接并弹出分享框
    private void shareUrl(final String curMatchName, final String title) {
        // The loading dialog is closed in both callbacks, including when the response carries no
        // data.
        showLoadingDialog(context);

        // The whole ScrollView content is captured; the same bitmap is uploaded, used as the share
        // thumbnail and later recycled.
        bitmap = JImageUtil.screenCapture(refreshableView);
        PersonalService.getInstance().getShareUrl(AccountUtils.getRequestSmart(context), bitmap, title, ShareTypeMapper.SHARE_TYPE_SCORE, new BaseCallBack<ResponseShareUrl>() {
            @Override
            public void onSuccess(ResponseShareUrl response) {
                ResponseShareUrl.DataBean data1 = response.getData();
                if (data1 != null) {
                    shareUrlPath = data1.getUrl();

                    String sign = data1.getImage();
                    ShareParam param = new ShareParam();
                    param.setType(3);
                    param.setUrlMedia(com.velverio.market.util.ShareMedias.webUrl(shareUrlPath, curMatchName, title, bitmap, sign));
                    // The dialog opens only when the upload reply contains data.
                    ShareHelper.showShareDialog(getActivity(), param, null);
                }
                closeLoadingDialog();
            }

            @Override
            protected void onFailure(int errCode, String errMsg, String data) {
                closeLoadingDialog();

            }
        });

    }

}
