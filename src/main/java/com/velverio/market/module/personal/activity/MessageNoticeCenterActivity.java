package com.velverio.market.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.versionb.common.VersionBConfig;
import com.evdevan.versionb.ui.PushMessageActivity;
import com.velverio.market.BrokerConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.home.utils.MessageCenterUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageNoticeCenterActivity extends MarketBaseActivity implements View.OnClickListener {
    private TextView text_qstz, text_huifu, text_tixing, text_gonggao, text_jyq, text_luyan, tv_huodong, text_ticai, tv_xgtx, tv_zgtts;
    private View divider, divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8, divider9, dividerjyq;
    private TextView tv_huodong_red_count, tv_every_red_count, tv_gonggao_red_count, tv_stockremind_red_count, tv_reply_red_count;
    private TextView tv_ly_red_count, tv_xgtx_red_count, tv_zgtts_red_count;

    private LinearLayout ll_content;
    private RelativeLayout rl_title_bar;
    private TextView mTvStatusBar;
    private ImageButton mIbBack;
    private RelativeLayout mRlqstz, mRlhfwd, mRlgjtx, mRlgggg, mRllytx, mRltctx, rl_hdtx, rl_xgtx, rl_zgtts, rl_jyq;
    private RelativeLayout notify_bar;
    private TextView tvNotify;
    private ImageView ivNotifyClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_center);
        setViews();
        changeViewSkin();
        setListeners();
    }

    private void changeViewSkin() {
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mIbBack);

        ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(ll_content, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRlqstz, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRlhfwd, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRlgjtx, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRlgggg, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRllytx, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRltctx, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(rl_jyq, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(rl_hdtx, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(rl_zgtts, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(rl_xgtx, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider1, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider2, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider3, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider4, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider5, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider6, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(dividerjyq, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider7, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider8, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider9, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBase333Color(text_huifu, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(text_qstz, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(text_tixing, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(text_gonggao, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(text_jyq, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(text_luyan, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_huodong, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(text_ticai, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_xgtx, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_zgtts, BaseConfig.IS_NIGHT_SKIN);

        if (BaseConfig.IS_NIGHT_SKIN) {
            notify_bar.setBackgroundResource(R.color.notice_night_base_bg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!AppHelper.isNotificationEnabled(this)) {
            notify_bar.setVisibility(View.VISIBLE);
        } else {
            notify_bar.setVisibility(View.GONE);
        }

        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setViews() {
        JYB_User.getInstance(context).setLong("save_homereddot_lasttime", System.currentTimeMillis());
        divider = findViewById(R.id.divider);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);
        divider4 = findViewById(R.id.divider4);
        divider5 = findViewById(R.id.divider5);
        divider6 = findViewById(R.id.divider6);
        divider7 = findViewById(R.id.divider7);
        divider8 = findViewById(R.id.divider8);
        divider9 = findViewById(R.id.divider9);
        dividerjyq = findViewById(R.id.dividerjyq);
        text_qstz = (TextView) findViewById(R.id.text_quanshang);
        text_huifu = (TextView) findViewById(R.id.text_huifu);
        text_tixing = (TextView) findViewById(R.id.text_tixing);
        text_gonggao = (TextView) findViewById(R.id.text_gonggao);
        text_jyq = (TextView) findViewById(R.id.text_jyq);
        text_luyan = (TextView) findViewById(R.id.text_luyan);
        tv_huodong = (TextView) findViewById(R.id.text_hd);
        text_ticai = (TextView) findViewById(R.id.text_ticai);
        tv_xgtx = (TextView) findViewById(R.id.tv_xgtx);
        tv_zgtts = (TextView) findViewById(R.id.tv_zgtts);

        tv_huodong_red_count = (TextView) findViewById(R.id.tv_huodong_red_count);
        tv_every_red_count = (TextView) findViewById(R.id.tv_every_red_count);
        tv_gonggao_red_count = (TextView) findViewById(R.id.tv_gonggao_red_count);
        tv_stockremind_red_count = (TextView) findViewById(R.id.tv_stockremind_red_count);
        tv_reply_red_count = (TextView) findViewById(R.id.tv_reply_red_count);
        tv_ly_red_count = (TextView) findViewById(R.id.tv_ly_red_count);
        tv_xgtx_red_count = (TextView) findViewById(R.id.tv_xgtx_red_count);
        tv_zgtts_red_count = (TextView) findViewById(R.id.tv_zgtts_red_count);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlqstz = (RelativeLayout) findViewById(R.id.rl_qstz);
        mRlhfwd = (RelativeLayout) findViewById(R.id.rl_hfwd);
        mRlgjtx = (RelativeLayout) findViewById(R.id.rl_gjtx);
        mRlgggg = (RelativeLayout) findViewById(R.id.rl_gggg);
        mRllytx = (RelativeLayout) findViewById(R.id.rl_lytx);
        mRltctx = (RelativeLayout) findViewById(R.id.rl_tctx);
        rl_hdtx = (RelativeLayout) findViewById(R.id.rl_hdtx);
        rl_xgtx = (RelativeLayout) findViewById(R.id.rl_xgtx);
        rl_zgtts = (RelativeLayout) findViewById(R.id.rl_zgtts);
        rl_jyq = (RelativeLayout) findViewById(R.id.rl_jyq);

        if(!MarketApplication.isTradeBook()){// 非 TradeBook 版本隐藏相关消息入口
            mRlhfwd.setVisibility(View.GONE);
            mRllytx.setVisibility(View.GONE);
            rl_hdtx.setVisibility(View.GONE);
            rl_xgtx.setVisibility(View.GONE);
            rl_zgtts.setVisibility(View.GONE);
        }

        mRlgjtx.setVisibility(VersionBConfig.isShowStockRemind() ? View.VISIBLE : View.GONE);
        mRlgggg.setVisibility(VersionBConfig.isShowStockRemind() ? View.VISIBLE : View.GONE);
        mRltctx.setVisibility(VersionBConfig.isShowEveryDayRemind() ? View.VISIBLE : View.GONE);

        // 交易圈
        if (BrokerConfig.supportJYQ() && VersionBConfig.isShowEveryDayRemind()) {
            rl_jyq.setVisibility(View.VISIBLE);
        } else {
            rl_jyq.setVisibility(View.GONE);
        }

        notify_bar = (RelativeLayout) findViewById(R.id.notify_bar);
        tvNotify = (TextView) findViewById(R.id.tvNotify);
        ivNotifyClose = (ImageView) findViewById(R.id.ivNotifyClose);
        ivNotifyClose.setOnClickListener(this);
        tvNotify.setOnClickListener(this);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mRlhfwd.setOnClickListener(this);
        mRlgjtx.setOnClickListener(this);
        mRlgggg.setOnClickListener(this);
        mRlqstz.setOnClickListener(this);
        mRllytx.setOnClickListener(this);
        mRltctx.setOnClickListener(this);
        rl_hdtx.setOnClickListener(this);
        rl_xgtx.setOnClickListener(this);
        rl_zgtts.setOnClickListener(this);
        rl_jyq.setOnClickListener(this);
    }


    private void init() {
        handler.sendEmptyMessageDelayed(0, 200);
    }

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initRedCount();
        }
    };

    private void initRedCount() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.rl_hfwd) {//回复我的
            MessageCenterUtils.unReadReplyCount = 0;
            tv_reply_red_count.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClass(this, PersonalReplyMeActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_qstz) {//券商通知
            startActivity(new Intent(context, PushMessageActivity.class));
        } else if (id == R.id.rl_gjtx) {//股价提醒
            final int loginState = JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
            String key = context.getResources().getString(R.string.broker_key);
            boolean alive = BaseTradeAgent.isTradeAlive(key);
            if (MarketApplication.isTradeBook()) {
                if (AccountUtils.isLogin(context)) {
                    MessageCenterUtils.unReadStockCount = 0;
                    tv_stockremind_red_count.setVisibility(View.GONE);
                    JYB_User.getInstance(context).setLong("save_stockremind_lasttime", System.currentTimeMillis());
                    PersonalPushListActivity.startActivity(context, "pts");
                } else {
                    LoginActivity.intentMe(context, MessageNoticeCenterActivity.class, new Intent());
                }
            } else {
                if (loginState == JYB_AccountBase.US_NON_ANONYMOUS) {// 登录
                    if (AccountUtils.isAloneLogin(context)) {
                        BaseTradeAgent.getLoginTradeActivity(key, context, false, "");
                    } else {
                        MessageCenterUtils.unReadStockCount = 0;
                        tv_stockremind_red_count.setVisibility(View.GONE);
                        JYB_User.getInstance(context).setLong("save_stockremind_lasttime", System.currentTimeMillis());
                        PersonalPushListActivity.startActivity(context, "pts");
                    }
                } else {// 登出
                    if (!alive) {
                        BaseTradeAgent.getLoginTradeActivity(key, context, false, "");
                    }
                }
            }
        } else if (id == R.id.rl_gggg) {//公告新闻
            MessageCenterUtils.unReadNoticeCount = 0;
            tv_gonggao_red_count.setVisibility(View.GONE);
            PersonalPushListActivity.startActivity(context, "notice");
            JYB_User.getInstance(context).setLong("save_gonggao_lasttime", System.currentTimeMillis());
        } else if (id == R.id.rl_lytx) {//路演提醒
            MessageCenterUtils.unReadRoadShowCount = 0;
            tv_ly_red_count.setVisibility(View.GONE);
            PersonalPushListActivity.startActivity(context, "rscvideo");
            JYB_User.getInstance(context).setLong("save_roadshow_lasttime", System.currentTimeMillis());
        } else if (id == R.id.rl_tctx) {//其他提醒
            MessageCenterUtils.unReadEveryDayPushMessage = 0;
            tv_every_red_count.setVisibility(View.GONE);
            PersonalPushListActivity.startActivity(context,
                    "news,channel,H5,informationtopics,ibroker,LiveVideo,longshort,huodong,subject,newguess,guess,future_report");
            JYB_User.getInstance(context).setLong("save_everypush_lasttime", System.currentTimeMillis());
        } else if (id == R.id.rl_hdtx) {//活动提醒
            MessageCenterUtils.unReadActiveCount = 0;
            tv_huodong_red_count.setVisibility(View.GONE);
            Intent intentActive = new Intent();
            intentActive.setClass(this, PersonalActiveActivity.class);
            startActivity(intentActive);
        } else if (id == R.id.rl_zgtts) {//互联互通提醒
            MessageCenterUtils.unRead_MutualMarket_ShowCount = 0;
            tv_zgtts_red_count.setVisibility(View.GONE);
            PersonalPushListActivity.startActivity(context, "MutualMarket,conventionMutualMarket");
            JYB_User.getInstance(context).setLong("save_mutualmarket_lasttime", System.currentTimeMillis());
        } else if (id == R.id.rl_xgtx) {//新股提醒
            MessageCenterUtils.unReadNewStockShowCount = 0;
            tv_xgtx_red_count.setVisibility(View.GONE);
            PersonalPushListActivity.startActivity(context,
                    "newstock,StockMargin,PlacingResult,StockQuotation,IPOSubscribe,DarkMarket,member,application,Margin,newsubscribe,MarginChanges,StockpurchaseDate,aiporecordStockWiningPush,pushApplyStockData,pushDarkPoolsStockData,stockWinPrediction");
            JYB_User.getInstance(context).setLong("save_newstock_lasttime", System.currentTimeMillis());
        } else if (id == R.id.ivNotifyClose) {
            notify_bar.setVisibility(View.GONE);
        } else if (id == R.id.tvNotify) {
            AppHelper.goToAppNotificationSettingIntent(this);//跳转通知开启界面
        } else if (id == R.id.rl_jyq) {//交易圈
            MessageCenterUtils.unReadjyqCount = 0;
            PersonalPushListActivity.startActivity(context, "tradingringCustomMsg,TradingRing");
            JYB_User.getInstance(context).setLong("save_jyq_lasttime", System.currentTimeMillis());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHasNewMessageEvent(HasNewMessageEvent event) {
        initRedCount();
    }

}
