/*
 * Shows the simulated contest section: a header with today's trading figures, a notice button with
 * a red dot, and a tab pager of contest lists. configData sends two independent header requests,
 * then builds the pager with an all-contests page and, for logged-in users, a my-contests page. A
 * login event adds the my-contests page later if it is absent and notifies the adapter so the
 * pager picks it up. The red dot is driven by comparing the newest notice id with an integer saved
 * under the "news_id" preference key.
 */
package com.velverio.market.module.contest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.view.PagerSlidingTabStrip;
import com.evdevan.comm.view.TopTitleView;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.event.LoginSuccessEvent;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.contest.fragment.AllContestListFragment;
import com.velverio.market.module.contest.fragment.MyContestListFragment;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseGameNotice;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the activity with ARouter under this path so it can be opened by route rather than by
 * class.
 */
@Route(path = "/match/simulate")
public class SimulateContestActivity extends MarketBaseActivity {

    private TopTitleView topTitleView;
    private TextView todayTradeTv;
    private View today_data_line;
    private TextView todayTradeValueTv;
    private TextView todayTradesNumTv;
    private PagerSlidingTabStrip pagertab;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragments;
    /**
     * Two titles, filled from the application context when the activity is constructed; index 1 is
     * only read once the my-contests page exists.
     */
    private CharSequence[] titles = {LanguageTransferUtils.getInstance(MarketApplication.baseContext).SUO_YOU_BI_SAI, LanguageTransferUtils.getInstance(MarketApplication.baseContext).WO_DE_BI_SAI};
    private SimulateAdapter simulateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_simulate);
        initView();
        configData();
    }

    private void initView() {
        topTitleView = (TopTitleView) findViewById(R.id.top_titleview);
        todayTradeTv = (TextView) findViewById(R.id.today_trade_tv);
        today_data_line = findViewById(R.id.today_data_line);
        todayTradeValueTv = (TextView) findViewById(R.id.today_trade_value_tv);
        todayTradesNumTv = (TextView) findViewById(R.id.today_trades_num_tv);
        pagertab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        topTitleView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Night skin swaps in the night variant of the notice icon.
        if (MarketConfig.IS_NIGHT_SKIN) topTitleView.setRightImage(R.drawable.night_gonggao);
        else topTitleView.setRightImage(R.drawable.gonggao);
        // 12dp is converted to pixels for the current density before being used as side padding.
        int padding = DensityUtil.dip2px(context, 12f);
        today_data_line.setPadding(padding, 0, padding, 0);

        topTitleView.ib_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the game notice list and hides the dot right away, without waiting for
                // another check.
                GameNoticeActivity.intentMe(SimulateContestActivity.this, null, GameNoticeActivity.NOTICE_TYPE_GAME, "");
                topTitleView.setRedDot(View.GONE);
            }
        });
    }


    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        LogUtils.d("登录成功通知");
        // Scanning for an existing MyContestListFragment keeps repeated login events from adding a
        // second my-contests page.
        boolean hasMyContest = false;
        for (Fragment fragment : fragments) {
            if (fragment instanceof MyContestListFragment) {
                hasMyContest = true;
                break;
            }
        }
        if (!hasMyContest) {
            fragments.add(new MyContestListFragment());
            // notifyDataSetChanged makes the pager re-read getCount and show the new page.
            simulateAdapter.notifyDataSetChanged();
        }
    }

    private void configData() {
        //获取今日的统计数据
        getMatchDynamicInfo();

        getNewsIsUpDate();
        //设置Tab和ViewPager
        fragments = new ArrayList<>();
        fragments.add(new AllContestListFragment());
        // Logged-out users start with the all-contests page only; onEventMainThread adds the
        // second page after login.
        if (isLogin()) {
            fragments.add(new MyContestListFragment());
        }
        viewpager.setCurrentItem(0);
        // ViewPager raises limits below 1 to its default of 1, so the neighbouring page is still
        // kept alive.
        viewpager.setOffscreenPageLimit(0);
        simulateAdapter = new SimulateAdapter(getSupportFragmentManager());
        viewpager.setAdapter(simulateAdapter);
        // The tab strip is attached last, once the pager already has its adapter.
        pagertab.setViewPager(viewpager);
    }

    /**
     * 获取新闻是否有更新
     */
    private void getNewsIsUpDate() {
        // Only the first item of the game-type notice list is examined, to decide whether the red
        // dot shows.
        ContestService.getInstance().getCollegeNews(AccountUtils.getRequestSmart(context), "", GameNoticeActivity.NOTICE_TYPE_GAME, 1, 1, 30, 0, new BaseCallBack<ResponseGameNotice>() {
            @Override
            public void onSuccess(ResponseGameNotice t) {
                if (t != null) {
                    List<ResponseGameNotice.DataBean.ListBean> list = t.getData().getList();
                    if (list != null && !list.isEmpty()) {
                        // Equal ids mean the newest notice was already seen; with nothing stored,
                        // news_id defaults to 0, so for example a newest nid of 42 shows the dot.
                        int nid = list.get(0).getNid();//判断是否有新闻
                        int news_id = JPreferences.getInstance(SimulateContestActivity.this.context).getInt("news_id", 0);//判断是否有新闻
                        if (news_id == nid) {
                            topTitleView.setRedDot(View.GONE);
                        } else {
                            topTitleView.setRedDot(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(int errorNo, String errorCodeStr, String strMsg) {

            }
        });
    }

    /**
     * 展示今日数据
     */
    private void getMatchDynamicInfo() {
        // Success fills the header; failures are ignored, so the figures keep their layout
        // defaults.
        ContestService.getInstance().getMatchDynamic(AccountUtils.getRequestSmart(context), this, "", "", 5, new BaseCallBack<ResponseMatchDynamic>() {
            @Override
            public void onSuccess(ResponseMatchDynamic responseMatchDynamic) {
                setTradeValue(responseMatchDynamic);

            }

            @Override
            protected void onFailure(int errorNo, String errorCodeStr, String strMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setTradeValue(ResponseMatchDynamic responseMatchDynamic) {
        ResponseMatchDynamic.DataBean data = responseMatchDynamic.getData();
        try {
            // Turnover is set before the count is parsed, so a bad count still leaves the turnover
            // shown.
            todayTradeValueTv.setText(data.getTurnover() + data.getUnit());
            // The count arrives as text and is truncated to a whole number, so "12.7" displays as
            // 12 before the localized suffix; unparseable text is caught and leaves the count view
            // unchanged.
            double bs = Double.valueOf(data.getBs());
            todayTradesNumTv.setText((int) bs + LanguageTransferUtils.getInstance(MarketApplication.baseContext).STOCK_B);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("onActivityResult:" + requestCode);
    }

    /**
     * FragmentPagerAdapter over the shared list; the count follows the list, which holds at most
     * two pages, matching the two titles.
     */
    public class SimulateAdapter extends FragmentPagerAdapter {

        public SimulateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
