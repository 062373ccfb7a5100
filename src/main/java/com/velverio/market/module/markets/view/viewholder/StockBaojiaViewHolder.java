/*
 * Drives a stock's bid/ask depth panel. It finds up to ten buy rows and ten sell rows in a given
 * view tree, decides from the market and the user's permission how many levels may show, and fills
 * prices and quantities from an ItemReport. Quantity cells flash when volume changes, and a bar
 * shows the buy/sell volume ratio. setView must run first, because it binds every view and then
 * calls setPT, which sets the level cap and panel visibility and ends in update. Later data
 * arrives through setBaojia, updataUSPanHou and updataUSPanHouStatus, all sharing count,
 * preferCount, pl and the isShow flags.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.BrokerConfig;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.markets.view.popwin.StockBaojiaPopWindow;
import com.velverio.market.threelibs.jpush.WebViewActivity;

//报价Holder
public class StockBaojiaViewHolder {

    private Context mContext;
    /**
     * Stock whose code selects market-specific behaviour in nearly every method; setPT replaces it
     * with the stock it is given.
     */
    private ItemBaseInfo mStockInfo;
    private LinearLayout mLlBaoJiaContainer;//报价容器
    private LinearLayout mLlBaoJiaContent;//报价内容
    /**
     * Latest quote snapshot. The constructor starts it as an empty ItemReport, so update does not
     * stop at its null check, and setBaojia replaces it.
     */
    private ItemReport report;
    private TextView mTvTeletext, tvBuy_jys, tvSell_jys;
    /**
     * These arrays of 11 hold rows 1 to 10 at the same index. inflateBaoJia never binds slot 0,
     * and the zero-based report arrays are read at index minus one.
     */
    private TextView[] mTvBuyPrice = new TextView[11];//买入的价格
    private TextView[] mTvSellPrice = new TextView[11];//卖出的价格
    private TextView[] mTvBuyNumber = new TextView[11];//买入的数量
    private TextView[] mTvSellNumber = new TextView[11];//卖出的数量
    /**
     * Number of rows update shows, from 1 to 10; most assignments clip it with Math.min against
     * pl.
     */
    public int count = 5;//默认是5档，1为1档，5为5档，10为10档
    /**
     * Level the user chose, persisted under flag_prefer_pl_hk for Hong Kong codes and
     * flag_prefer_pl_a for all others; count is derived from it.
     */
    public  int preferCount = 5;//A股默认是5档，港股默认是十档
    /**
     * Highest level the current market and permission allow, set in setPT. It is 10 for realtime
     * non-grey Hong Kong stocks other than type 11, 5 for type 11, grey users and A shares, and 1
     * for delayed or basic Hong Kong access.
     */
    private int pl = 1;
    private JYB_User mUserContext;
    private String market;

    /**
     * 一档、 五档、 十档:   true 代表显示，false 代表消失
     */
    private boolean isShowOne = true, isShowFive, isShowTen;

    //买卖盘背景
    private LinearLayout ll_buy_queue, ll_sell_queue;
    private RelativeLayout rl_buy_pan, rl_sell_pan,rl_percent;
    //卖盘档位标题
    private TextView[] mTextViewSellTitle = new TextView[11];
    //买盘档位标题
    private TextView[] mTextViewBuyTitle = new TextView[11];

    /**
     * Its text is parsed back as an integer in selectBaoJiaLevel, so it must hold one of the level
     * numbers.
     */
    private TextView text_baojia_level;//切换档次
    /**
     * Whole rows per level; update shows indices 1 to count and hides the rest.
     */
    private RelativeLayout[] mRlBuy = new RelativeLayout[11];
    private RelativeLayout[] mRlSell = new RelativeLayout[11];

    //买卖量变化时，背景进行闪烁
    private RelativeLayout[] mRlBuyBg = new RelativeLayout[11];
    /**
     * Quantity cell containers that startBgAnim flashes when a level's volume changes; mRlBuyBg is
     * the buy-side counterpart.
     */
    private RelativeLayout[] mRlSellBg = new RelativeLayout[11];

    //港股美股特殊图标显示
    private FrameLayout fl_apply_market;//申请港股行情
    private TextView  tv_buypan_title, tv_sellypan_title, tv_buy_percent, tv_sell_percent;
    private  ProgressBar progressbar;
    private TextView baojia_space_tv;
    private View baojia_center_divide;
    private View bottom_line;//底部分割线

    private StockChgStyle mStyle;//涨跌幅风格
    private boolean openUsMarket;//美股是否开通美股行情

    private String mUid;
    /**
     * Flash backgrounds chosen by changeSkin(1) for the current skin. startBgAnim applies green
     * when volume fell and red when it rose, so they must exist before any flash.
     */
    private Drawable baoJiaoFlashGreenDrawable;
    private Drawable baoJiaoFlashRedDrawable;
    private final JPreferences mPrefer;

    private int hk_free_or_buy_type;
    private int us_free_or_buy_type;
    private int userHkPermission;
    private ImageView usorhk_freeorbuy_picture;

    private int grey;//1：港股替身用户

    private int pt;//当前权限类型
    private int hk_pt;//港股权限类型
    private int us_pt;//美股权限类型

    private ImageView iv_usHegui;//美股合规

    private int total;


    /**
     * Stores the stock and flags and reads the Hong Kong and US permission types from user
     * storage. No views are touched here, so setView has to run before anything that updates the
     * UI.
     */
    public StockBaojiaViewHolder(Context context, ItemBaseInfo stockInfo, int powerType, int flag, int userTotal, boolean openUsMarket) {
        super();
        mContext = context;
        mStockInfo = stockInfo;
        this.total = userTotal;
        this.openUsMarket = openUsMarket;
        mStyle = new StockChgStyle(mContext);
        mPrefer = JPreferences.getInstance(mContext);
        pt = powerType;
        hk_pt = JYB_User.getInstance(context).getInt("user_hk_powerType", 0);
        us_pt = JYB_User.getInstance(context).getInt("user_us_powerType", 0);
        report = new ItemReport();

    }

    /**
     * Set in setView from preferCount: -1 for 5 or for 10 and above, 1 for any other value below
     * 10 (for example, 1 gives 1).
     */
    private int cParameter;

    /**
     * Binds the views and wires the tap handlers. The stored level is read first, with defaults of
     * 10 for Hong Kong and 5 otherwise. inflateBaoJia then binds the row arrays, and only after
     * that can setPT run, because setPT ends in update, which writes to those arrays.
     */
    public void setView(final Context context, View rootView, int parameter) {
        iv_usHegui = (ImageView) rootView.findViewById(R.id.ivHegui);//美股合规
        tvBuy_jys = (TextView) rootView.findViewById(R.id.tv_buy_jys);//买入交易所
        tvSell_jys = (TextView) rootView.findViewById(R.id.tv_sell_jys);//卖出交易所
        text_baojia_level = (TextView) rootView.findViewById(R.id.text_baojia_level);//切换报价档次
        mTvTeletext = (TextView) rootView.findViewById(R.id.tv_teletext);//GGZD入口
        mLlBaoJiaContainer = (LinearLayout) rootView.findViewById(R.id.ll_baojia_container);//报价容器
        mLlBaoJiaContent = (LinearLayout) rootView.findViewById(R.id.ll_baojia_content);//报价内容
        rl_buy_pan = (RelativeLayout) rootView.findViewById(R.id.rl_buy_pan);//买盘背景
        rl_sell_pan = (RelativeLayout) rootView.findViewById(R.id.rl_sell_pan);//卖盘背景
        rl_percent = (RelativeLayout) rootView.findViewById(R.id.rl_percent);//买入卖出 比例
        tv_buy_percent = (TextView) rootView.findViewById(R.id.tv_buy_percent);//买入比例
        tv_sell_percent = (TextView) rootView.findViewById(R.id.tv_sell_percent);//卖出比例
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);//买入卖出比例进度条
        baojia_space_tv = (TextView) rootView.findViewById(R.id.baojia_space_tv);
        baojia_center_divide = rootView.findViewById(R.id.baojia_center_divide);
        tv_buypan_title = (TextView) rootView.findViewById(R.id.tv_buypan_title);//盘前 盘后特色
        tv_sellypan_title = (TextView) rootView.findViewById(R.id.tv_sellypan_title);//盘前 盘后特色
        bottom_line = rootView.findViewById(R.id.bottom_line);

        ChangeSkinUtils.getInstance().setBase666Color(tv_buypan_title, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(tv_sellypan_title, MarketConfig.IS_NIGHT_SKIN);
        usorhk_freeorbuy_picture = (ImageView) rootView.findViewById(R.id.usorhk_freeorbuy_picture);//港股：申请行情 美股：立即开户

        // Only Hong Kong codes load the remote apply-for-quotes image, with a bundled drawable as
        // the placeholder.
        if (ReportBase.isHK(mStockInfo.m_itemcode)) {
            ImageLoaderUtil.loadImage(MarketConfig.HK_FREE_OR_BUY_IMAGE, usorhk_freeorbuy_picture, R.drawable.usorhk_freeorbuy_icon);
        } else if (ReportBase.isUS(mStockInfo.m_itemcode)) {
        }

        // 根据股票code 判断 港股买入盘档次
        if (ReportBase.isHK(mStockInfo.m_itemcode)) {//港股
            preferCount = mPrefer.getInt("flag_prefer_pl_hk", 10);//1,5,10
        } else {
            preferCount = mPrefer.getInt("flag_prefer_pl_a", 5);
        }

        if (preferCount == 5) {
            cParameter = -1;
        } else if (preferCount < 10) {
            cParameter = 1;
        } else {
            cParameter = -1;
        }

        // Must come before setPT: the row arrays stay empty until inflateBaoJia fills them.
        inflateBaoJia(rootView);//初始化控件
        // Passes the Hong Kong type read in the constructor, though setPT re-reads both types from
        // storage.
        setPT(hk_pt, openUsMarket, mStockInfo);

        //申请行情 港股  立即开户 美股
        usorhk_freeorbuy_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketsUtils.startBuyOrApplyMarket(context, mStockInfo.m_itemcode);
            }
        });
        //GGZD页面
        mTvTeletext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketActivityStartUtils.gotoGGZD(context, BaseConfig.GGZD_URL, mStockInfo.m_itemcode);
            }
        });
        //切换买入盘、卖出盘档次
        text_baojia_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label cycles the level in place through selectBaoJiaLevel rather
                // than opening the level pop-up.
                selectBaoJiaLevel();
            }
        });
        // US quotes show a single level, so the level-1 titles and the level switcher are hidden,
        // and the compliance icon opens an explanation page instead.
        if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            mTextViewSellTitle[1].setVisibility(View.GONE);
            mTextViewBuyTitle[1].setVisibility(View.GONE);
            text_baojia_level.setVisibility(View.GONE);
            iv_usHegui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 美股合规解释
                    String mustuHtml = "";
                    // The trade build and the quotes build load the same page path with different
                    // query flags; the quotes build adds isPrivate=1.
                    if (MarketApplication.isTradeBook()) {
                        mustuHtml = ServerManager.getInstance().getCouldH5Server() + "Forecast/?tagged=1&routerPath=MstockMarket";
                    } else {
                         mustuHtml = ServerManager.getInstance().getCouldH5Server() + "Forecast/?tagged=1&isPrivate=1&routerPath=MstockMarket";
                    }
                    WebViewActivity.intentMe(mContext, mustuHtml, false);
                }
            });
        } else {
            // Other markets restore the titles and the switcher and hide the US compliance icon.
            mTextViewSellTitle[1].setVisibility(View.VISIBLE);
            mTextViewBuyTitle[1].setVisibility(View.VISIBLE);
            iv_usHegui.setVisibility(View.GONE);
            text_baojia_level.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Advances from the level now shown (1 to 5, 5 to 10, 10 to 1), then clips to pl.
     * oneFiveSelect overrides the result for every non-Hong Kong stock and for type 11 or grey
     * Hong Kong stocks. The Hong Kong quotes build outside China with realtime access is held at
     * 1. The result is saved per market, and update redraws the rows.
     */
    private void selectBaoJiaLevel() {
        //档次字段
        String baojia_level = text_baojia_level.getText().toString().trim();
        // Parses the label, so its text must be a whole number; any value other than 1, 5 or 10
        // leaves preferCount and count unchanged before the clip.
        switch (Integer.valueOf(baojia_level)) {
            case 1: preferCount = 5; count = 5; break;
            case 5: preferCount = 10; count = 10;  break;
            case 10: preferCount = 1; count = 1;  break;
        }
        // Example: on a realtime Hong Kong stock with pl 10, label 5 gives count 10. On a delayed
        // Hong Kong stock with pl 1, tapping label 1 stores preferCount 5 while count stays 1.
        count = Math.min(pl, count);
        text_baojia_level.setText(count + "");
        //如果为港股
        if (ReportBase.isHK(mStockInfo.m_itemcode)) {
            // These stocks go to the 1/5 toggle instead of the 1/5/10 cycle.
            if (MarketsConstants.getStockAndMarketType(mStockInfo) == 11 || grey == 1) {
                if (!BaseApplication.isTradeBook()) {//行情版本
                    if (ReportBase.isNotInChina() && AccountUtils.isRealHKPT()) {//非中国 && 实时
                        preferCount = 1;
                        count = 1;
                        text_baojia_level.setText(preferCount + "");
                    } else {//非中国 && 延时 || 中国
                        oneFiveSelect(baojia_level);
                    }
                } else {//交易版本
                    oneFiveSelect(baojia_level);
                }
            }
            // Hong Kong stocks persist under the Hong Kong key whichever branch ran, so the next
            // setView starts from this level.
            mPrefer.setInt("flag_prefer_pl_hk", preferCount);
        } else {//非港股
            // oneFiveSelect receives the label read before the cycle, so non-Hong Kong stocks
            // alternate between 1 and 5 whatever the cycle produced; for example, label 5 gives 1.
            oneFiveSelect(baojia_level);
            mPrefer.setInt("flag_prefer_pl_a", preferCount);
        }
        update();
    }

    /**
     * Toggles on the previous label: only "1" moves to 5, and any other text, including 5 or 10,
     * moves to 1. Unlike the cycle, this result is not clipped to pl.
     */
    private void oneFiveSelect(String baojia_level) {
        if (TextUtils.equals(baojia_level, "1")) {//1 =》5
            count = 5;
            preferCount = 5;
            text_baojia_level.setText(preferCount + "");
        } else {
            count = 1;
            preferCount = 1;
            text_baojia_level.setText(preferCount + "");
        }
    }

    /**
     * Shows a pop-up listing the levels allowed by the isShow flags, anchored to the level label,
     * and returns without showing it when all three flags are false. The chosen level is clipped
     * to pl, displayed, persisted per market and redrawn.
     */
    private void showBaojiaoPop() {
        //判断基础档次 数值
        int[] location = new int[2];
        // The screen position is only logged; the pop-up anchors to the view itself.
        text_baojia_level.getLocationOnScreen(location);
        LogUtils.d(location[0] + ":" + location[1]);
        LogUtils.d("isShowOne:" + isShowOne + "   isShowFive:" + isShowFive + "   isShowTen:" + isShowTen);
        if (!isShowOne && !isShowFive && !isShowTen) return;
        StockBaojiaPopWindow pop = new StockBaojiaPopWindow(mContext, isShowOne, isShowFive, isShowTen, preferCount);
        pop.setListener(new StockBaojiaPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(int level) {
                count = Math.min(pl, level);
                preferCount = count;
                text_baojia_level.setText(count + "");
                //需要判断不同股票保存不同档位
                if (ReportBase.isHK(mStockInfo.m_itemcode)) {
                    mPrefer.setInt("flag_prefer_pl_hk", preferCount);//preferCount  1 ，5 ,10
                } else {
                    mPrefer.setInt("flag_prefer_pl_a", preferCount);
                }
                update();
            }
        });
        pop.show(text_baojia_level);
    }


    /**
     * Stores the snapshot on every call, but redraws and refreshes the GGZD entry only when isFlag
     * is true. A false call leaves the panel showing older data until the next update.
     */
    public void setBaojia(ItemReport report, boolean isFlag) {
        this.report = report;
        if (isFlag) {
            // 刷新数据
            update();
            isShowGGZDView();
        }
    }


    /**
     * Stores the grey flag and reruns setPT, whose branches test grey before the delayed and basic
     * Hong Kong cases. With grey 1 the ratio bar is then forced visible, overriding the realtime
     * check inside setPT.
     */
    public void setGrey(int grey) {
        this.grey = grey;
        setPT(hk_pt, openUsMarket, mStockInfo);
        if (grey == 1) {rl_percent.setVisibility(View.VISIBLE);}
    }

    /**
     * 根据 StockViewUtil.isShowZGGD 显示或隐藏 mTvTeletext
     */
    private void isShowGGZDView() {
        // Decided from the code and the current report, so it is re-evaluated on each flagged
        // setBaojia.
        if (StockViewUtil.isShowZGGD(mStockInfo.m_itemcode, report, mContext)) {
            mTvTeletext.setVisibility(View.VISIBLE);
        } else {
            mTvTeletext.setVisibility(View.GONE);
        }
    }

    // 根据股票code 判断免费权限级权限
    public void setPT(int powerType, boolean openMarket, ItemBaseInfo stockInfo) {
        // Rebuilds the level rules for the stock. The Hong Kong branches are exclusive and checked
        // in order: realtime non-grey, grey, delayed, then basic or guest. The A-share and US
        // checks that follow are independent and overwrite pl, count and visibility for those
        // codes. It always ends with update, and pl keeps its earlier value when no branch sets
        // it, as for US codes.
        this.mStockInfo = stockInfo;
        pt = powerType;
        hk_pt = JYB_User.getInstance(mContext).getInt("user_hk_powerType", 0);
        us_pt = JYB_User.getInstance(mContext).getInt("user_us_powerType", 0);
        openUsMarket = openMarket;
        String code = mStockInfo.m_itemcode;
        // Grey users are excluded here, so they reach the next branch even with hk_pt 1.
        if (hk_pt == 1 && ReportBase.isHK(code) && grey != 1) {//港股：实时行情权限
            text_baojia_level.setVisibility(View.VISIBLE); //显示档位切换
            text_baojia_level.setClickable(true);
            // Type 11 stocks get levels 1 and 5 only; for example, a stored preference of 10 shows
            // 5.
            if (MarketsConstants.getStockAndMarketType(mStockInfo) == 11) {
                pl = 5;
                count = Math.min(pl, preferCount);
                isShowOne = isShowFive = true;
                isShowTen = false;
                text_baojia_level.setText(count + "");
            } else if (ReportBase.isHK(code)) {//港股
                isShowOne = isShowFive = isShowTen = true;
                pl = 10;
                // The switch maps count to the label; any value other than 1 or 5, such as a
                // stored 10, shows 10.
                count = Math.min(pl, preferCount);
                switch (count) {
                    case 1: text_baojia_level.setText("1");break;
                    case 5: text_baojia_level.setText("5");break;
                    default: text_baojia_level.setText("10");break;
                }
            }


            usorhk_freeorbuy_picture.setVisibility(View.GONE);//申请港股行情

            mLlBaoJiaContainer.setVisibility(View.VISIBLE);
            mLlBaoJiaContent.setVisibility(View.VISIBLE);
            // The ratio bar is shown only when AccountUtils.isRealPT reports true, independent of
            // the Hong Kong branch taken.
            if (AccountUtils.isRealPT(mContext)) {
                rl_percent.setVisibility(View.VISIBLE);
            } else {
                rl_percent.setVisibility(View.GONE);
            }

        } else if (grey == 1) {//港股替身用户
            // Grey users get every flag on but pl 5, so count is clipped to 5 and the default
            // switch case also shows 5; for example, a stored 10 shows 5.
            text_baojia_level.setVisibility(View.VISIBLE);
            text_baojia_level.setClickable(true);
            if (MarketsConstants.getStockAndMarketType(mStockInfo) == 11) {
                pl = 5;
                count = Math.min(pl, preferCount);
                isShowOne = isShowFive = true;
                isShowTen = false;
                text_baojia_level.setText(count + "");
            } else if (ReportBase.isHK(code)) {//港股
                isShowOne = isShowFive = isShowTen = true;
                pl = 5;
                count = Math.min(pl, preferCount);
                switch (count) {
                    case 1:
                        text_baojia_level.setText("1");
                        break;
                    case 5:
                        text_baojia_level.setText("5");
                        break;
                    default:
                        text_baojia_level.setText("5");
                        break;
                }
            }

            usorhk_freeorbuy_picture.setVisibility(View.GONE);//申请港股行情

            mLlBaoJiaContainer.setVisibility(View.VISIBLE);
            mLlBaoJiaContent.setVisibility(View.VISIBLE);
            if (AccountUtils.isRealPT(mContext)) {
                rl_percent.setVisibility(View.VISIBLE);
            } else {
                rl_percent.setVisibility(View.GONE);
            }

        } else if (hk_pt == 2 && ReportBase.isHK(code)) {//港股：延时行情权限
            // Delayed Hong Kong access allows one level and hides the depth container and the
            // ratio bar. The trade build shows the apply image directly, while the quotes build
            // defers to hideOrShowBrokerHkpic.
            isShowOne = true;
            isShowFive = false;
            isShowTen = false;
            pl = 1;
            count = Math.min(pl, preferCount);
            text_baojia_level.setText(pl + "");
            baojia_space_tv.setVisibility(View.GONE);
            mLlBaoJiaContainer.setVisibility(View.GONE);
            mLlBaoJiaContent.setVisibility(View.GONE);
            rl_percent.setVisibility(View.GONE);
            //判断交易 行情
            if (MarketApplication.isTradeBook()) {//交易
                usorhk_freeorbuy_picture.setVisibility(View.VISIBLE);
            } else {//行情
                hideOrShowBrokerHkpic();
            }
        } else if ((hk_pt == 0 || hk_pt == 3) && ReportBase.isHK(code)) {//港股用户权限 ，或者游客
            // Basic or guest Hong Kong access keeps the depth panel visible with one level, but
            // hides and disables the switcher and gives it the unclickable background for the
            // current skin.
            isShowOne = true;
            isShowFive = false;
            isShowTen = false;
            pl = 1;
            count = Math.min(pl, preferCount);
            text_baojia_level.setText(pl + "");
            baojia_space_tv.setVisibility(View.GONE);
            text_baojia_level.setVisibility(View.GONE);
            text_baojia_level.setClickable(false);
            //判断皮肤类型
            if (BaseConfig.IS_NIGHT_SKIN) {
                text_baojia_level.setBackgroundResource(R.drawable.skin_market_sellpan_selector_night_unclick);
            } else {
                text_baojia_level.setBackgroundResource(R.drawable.skin_market_sellpan_selector_day_unclick);
            }
            //判断交易还是行情
            if (MarketApplication.isTradeBook()) {
                usorhk_freeorbuy_picture.setVisibility(View.VISIBLE);
            } else { hideOrShowBrokerHkpic(); }
            mLlBaoJiaContainer.setVisibility(View.VISIBLE);
            mLlBaoJiaContent.setVisibility(View.VISIBLE);
            if (AccountUtils.isRealPT(mContext)) {
                rl_percent.setVisibility(View.VISIBLE);
            } else {
                rl_percent.setVisibility(View.GONE);
            }

        }
        // A股或A股期货
        if (ReportBase.isSH(code) || ReportBase.isSZ(code) || ReportBase.isSB(code) || ReportBase.isGF(code)) {
            // A shares and the other domestic codes tested here get pl 5 with levels 1 and 5, so a
            // stored 10 shows 5.
            pl = 5;
            count = Math.min(pl, preferCount);
            isShowOne = true;
            isShowFive = true;
            isShowTen = false;
            text_baojia_level.setText(count + "");
            mLlBaoJiaContainer.setVisibility(View.VISIBLE);
            mLlBaoJiaContent.setVisibility(View.VISIBLE);
            if (AccountUtils.isRealPT(mContext)) {
                rl_percent.setVisibility(View.VISIBLE);
            } else {
                rl_percent.setVisibility(View.GONE);
            }
        }

        // US codes keep whatever pl was set earlier (1 by default), so count is at most that. The
        // switcher is hidden and disabled here; the realtime branch makes it visible again, but
        // update hides it for US codes.
        if (ReportBase.isUS(code)) {
            count = Math.min(pl, preferCount);
            text_baojia_level.setVisibility(View.GONE);
            text_baojia_level.setClickable(false);
            //判断皮肤类型
            if (BaseConfig.IS_NIGHT_SKIN) {
                text_baojia_level.setBackgroundResource(R.drawable.skin_market_sellpan_selector_night_unclick);
            } else {
                text_baojia_level.setBackgroundResource(R.drawable.skin_market_sellpan_selector_day_unclick);
            }
            //判断实时 延时
            if (AccountUtils.isRealTimeUS(mContext) || AccountUtils.isRealTimeUSOTC(mContext)) {//实时用户
                // Realtime US or OTC access shows the depth panel and the ratio bar. Otherwise the
                // panel is hidden, and only the open-account image may show.
                text_baojia_level.setVisibility(View.VISIBLE);
                usorhk_freeorbuy_picture.setVisibility(View.GONE);
                mLlBaoJiaContainer.setVisibility(View.VISIBLE);
                mLlBaoJiaContent.setVisibility(View.VISIBLE);
                rl_percent.setVisibility(View.VISIBLE);
            } else if (MarketApplication.isTradeBook()) {//延时用户
                usorhk_freeorbuy_picture.setVisibility(View.VISIBLE);
                baojia_space_tv.setVisibility(View.GONE);
                mLlBaoJiaContainer.setVisibility(View.GONE);
                mLlBaoJiaContent.setVisibility(View.GONE);
                rl_percent.setVisibility(View.GONE);
            } else {//延时且为行情
                hideOrShowUsPic();//判断显示给“立即开户”
                baojia_space_tv.setVisibility(View.GONE);
                mLlBaoJiaContainer.setVisibility(View.GONE);
                mLlBaoJiaContent.setVisibility(View.GONE);
                rl_percent.setVisibility(View.GONE);
            }
        }

        // Redraws with the new count so the visible rows match the rules just set.
        update();
    }


    /**
     * The image shows only when the broker supports buying quotes and a US image URL is
     * configured; for US codes VersionBConfig.isShowUSAD must also be true.
     */
    private void hideOrShowUsPic() {
        if (BrokerConfig.supportBrokerBuyMarket()) {
            if (TextUtils.isEmpty(MarketConfig.US_FREE_OR_BUY_IMAGE)) {
                usorhk_freeorbuy_picture.setVisibility(View.GONE);
            } else {
                //美股由 isShowUSAD 决定是否显示
                if (ReportBase.isUS(mStockInfo.m_itemcode)) {
                    usorhk_freeorbuy_picture.setVisibility(VersionBConfig.isShowUSAD() ? View.VISIBLE : View.GONE);
                } else {
                    usorhk_freeorbuy_picture.setVisibility(View.VISIBLE);

                }
            }
        } else {
            usorhk_freeorbuy_picture.setVisibility(View.GONE);
        }

    }

    /**
     * Same rule for Hong Kong: broker support plus a non-empty Hong Kong image URL.
     */
    private void hideOrShowBrokerHkpic() {
        if (BrokerConfig.supportBrokerBuyMarket()) {
            if (TextUtils.isEmpty(MarketConfig.HK_FREE_OR_BUY_IMAGE)) {
                usorhk_freeorbuy_picture.setVisibility(View.GONE);
            } else {
                usorhk_freeorbuy_picture.setVisibility(View.VISIBLE);
            }
        } else {
            usorhk_freeorbuy_picture.setVisibility(View.GONE);
        }

    }


    /**
     * 根据买入卖出 价格 量  涨跌 更新 UI
     */
    public void update() {
        // Returns on a null report. US codes outside the intraday session show only level 1 and
        // return before any price is written, leaving what updataUSPanHou drew. Otherwise all ten
        // levels are filled, even hidden ones, and rows 1 to count are shown. After that, delayed
        // Hong Kong access blanks level 1, US exchange labels are set, and the ratio is
        // recomputed.
        if (report == null)
            return;
        //右侧买卖盘显示设置
        if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            iv_usHegui.setVisibility(View.VISIBLE);
            text_baojia_level.setVisibility(View.GONE);
            // 根据股票当前市场状态  更新价格和量
            if (StockUtil.getMarketPanHouType() != 0) {//非盘中
                LogUtils.e("市场状态不是盘中 ,明细不更新");
                for (int i = 1; i <= 10; i++) {
                    if (i <= 1) {
                        mRlBuy[i].setVisibility(View.VISIBLE);
                        mRlSell[i].setVisibility(View.VISIBLE);
                    } else {
                        mRlBuy[i].setVisibility(View.GONE);
                        mRlSell[i].setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
        //港股期货
        if (!BaseApplication.isTradeBook() && MarketsConstants.isHKQH(mStockInfo) && ReportBase.isNotInChina() && AccountUtils.isRealHKPT()) {//港股期货评判（行情&非中国&实时用户）
            count = 1;
            preferCount = 1;
        }
        // Report arrays are zero-based while the views start at 1, hence the i - 1 index.
        for (int i = 1; i <= 10; i++) {
            // NaN marks an empty level and shows as grey "--". Otherwise the colour comes from the
            // price minus the previous close; for example, 10.2 against 10.0 passes 0.2 to
            // StockChgStyle.
            if (Float.isNaN(report.m_buyPrice[i - 1])) {
                mTvBuyPrice[i].setTextColor(0xFF666666);
                mTvBuyPrice[i].setText("--");
            } else {
                float c = report.m_buyPrice[i - 1] - report.m_prevclose;//买入价格涨跌
                mTvBuyPrice[i].setTextColor(mStyle.getColor(c));
                mTvBuyPrice[i].setText(ReportBase.formatPrice(mStockInfo.m_itemcode, report.m_buyPrice[i - 1]));//买入价
            }
            // Runs after the price, so the quantity cell of the same level is updated, and
            // possibly flashed, in the same pass.
            setBuyBgByPrice(i);
            if (Float.isNaN(report.m_sellPrice[i - 1])) {
                mTvSellPrice[i].setTextColor(0xFF666666);
                mTvSellPrice[i].setText("--");
            } else {
                float c = report.m_sellPrice[i - 1] - report.m_prevclose;
                mTvSellPrice[i].setTextColor(mStyle.getColor(c));
                mTvSellPrice[i].setText(ReportBase.formatPrice(mStockInfo.m_itemcode, report.m_sellPrice[i - 1]));//卖出价
            }
            setSellBgByPrice(i);
        }
        // Uses count as finally set above; for example, count 5 shows rows 1 to 5 and hides rows 6
        // to 10.
        for (int i = 1; i <= 10; i++) {
            if (i <= count) {
                mRlBuy[i].setVisibility(View.VISIBLE);
                mRlSell[i].setVisibility(View.VISIBLE);
            } else {
                mRlBuy[i].setVisibility(View.GONE);
                mRlSell[i].setVisibility(View.GONE);
            }
        }
        //港股延时行情
        if (hk_pt == 2 && ReportBase.isHK(mStockInfo.m_itemcode) && grey != 1) {
            // Delayed Hong Kong access hides the real level-1 values by writing "--" over them
            // after the fill, and count is set to 1 for later calls.
            count = 1;
            mTvBuyPrice[1].setText("--");//买入价
            mTvSellPrice[1].setText("--");//卖出价
            mTvBuyNumber[1].setText("--");
            mTvSellNumber[1].setText("--");
        }


        //美股&&盘前盘后特殊处理明细
        if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            tvBuy_jys.setVisibility(View.VISIBLE);
            tvSell_jys.setVisibility(View.VISIBLE);

            // For US codes the first broker-count slot is read as an exchange identifier and
            // turned into a name, and zero keeps the previous label. The National Exchange name
            // gets an 8dp font and every other name 12dp.
            if (report.m_buyBrokersCount[0] != 0) {
                String jysName = StockUtil.getJYSName(report.m_buyBrokersCount[0] + "");
                if ("National Exchange".equals(jysName)) {
                    tvBuy_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                } else {
                    tvBuy_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                tvBuy_jys.setText(jysName);
            }
            if (report.m_sellBrokersCount[0] != 0) {
                String jysName = StockUtil.getJYSName(report.m_sellBrokersCount[0] + "");
                if ("National Exchange".equals(jysName)) {
                    tvSell_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                } else {
                    tvSell_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                tvSell_jys.setText(jysName);
            }
            iv_usHegui.setVisibility(View.VISIBLE);
            text_baojia_level.setVisibility(View.GONE);

        } else {
            tvBuy_jys.setVisibility(View.GONE);
            tvSell_jys.setVisibility(View.GONE);
            iv_usHegui.setVisibility(View.GONE);
            // Outside the US, the switcher is hidden only for basic or guest Hong Kong access
            // without grey status.
            text_baojia_level.setVisibility(ReportBase.isHK(mStockInfo.m_itemcode) && (hk_pt == 0 || hk_pt == 3) && grey != 1 ? View.GONE : View.VISIBLE);

        }

        updatePercent();
    }

    /**
     * 美股盘前盘后更新
     */
    public void updataUSPanHou(USPanHouSnapshotItemBean bean) {
        // Draws a pre-market or after-hours snapshot into level 1 only, and ignores beans whose
        // code is not a US code. Both prices take the colour of the bean's change value. The ratio
        // uses the two level-1 sizes: 30 and 10 give 75% and 25%, with progress 75.
        if (bean == null) return;
        if (ReportBase.isUS(bean.getCode())) {
            int ml0 = bean.getMl0();
            int ml1 = bean.getMl1();
            tvBuy_jys.setVisibility(View.VISIBLE);
            //判断交易所名称字号
            String jysName = StockUtil.getJYSName(bean.getJys0());
            if ("National Exchange".equals(jysName)) {
                tvBuy_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            } else {
                tvBuy_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            tvBuy_jys.setText(jysName);
            mTvBuyPrice[1].setTextColor(mStyle.getColor(bean.getZd()));
            mTvBuyPrice[1].setText(bean.getMj0() + "");//买入价
            mTvBuyNumber[1].setText(ml0 + "");

            tvSell_jys.setVisibility(View.VISIBLE);
            //判断交易所名称字号
            String jysName1 = StockUtil.getJYSName(bean.getJys1());
            if ("National Exchange".equals(jysName1)) {
                tvSell_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            } else {
                tvSell_jys.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            tvSell_jys.setText(jysName1);
            mTvSellPrice[1].setTextColor(mStyle.getColor(bean.getZd()));
            mTvSellPrice[1].setText(bean.getMj1() + "");//卖出价
            mTvSellNumber[1].setText(ml1 + "");
            iv_usHegui.setVisibility(View.VISIBLE);
            text_baojia_level.setVisibility(View.GONE);

            for (int i = 1; i <= 10; i++) {
                if (i <= 1) {
                    mRlBuy[i].setVisibility(View.VISIBLE);
                    mRlSell[i].setVisibility(View.VISIBLE);
                } else {
                    mRlBuy[i].setVisibility(View.GONE);
                    mRlSell[i].setVisibility(View.GONE);
                }
            }


            // This path only ever makes the bar visible; it never hides it.
            if (AccountUtils.isRealPT(mContext) || grey == 1) {//实时用户或者港股替身用户
                rl_percent.setVisibility(View.VISIBLE);
            }

            // With both sizes zero the division gives NaN, so the check below replaces both
            // percentages with 50.
            float tempSum = ml0 + ml1;
            float buyPercent = (ml0 / tempSum) * 100;
            float sellPercent = (ml1 / tempSum) * 100;
            if (bean.getMl0() == 0 && ml1 == 0 && tempSum == 0) {
                buyPercent = sellPercent = 50;
            }

            tv_buy_percent.setText(ReportBase.getTwo_decimal(buyPercent) + "%");
            tv_sell_percent.setText(ReportBase.getTwo_decimal(sellPercent) + "%");
            progressbar.setProgress((int) buyPercent);

            LogUtils.d("盘中|盘后,买卖档更新:" + bean.getMj0());
        }
    }


    /**
     * 美股盘前盘后状态更新
     */
    public void updataUSPanHouStatus() {
        // Sessions 1 and 2 switch the side titles to the pre-market and after-hours texts; any
        // other value restores the normal titles.
        int marketType = StockUtil.getMarketPanHouType();

        if (marketType == 1) {//盘前状态
            tv_buypan_title.setText(R.string.panqian_maipan);
            tv_sellypan_title.setText(R.string.panqian_mpan);
        } else if (marketType == 2) {//盘后状态
            tv_buypan_title.setText(R.string.panhou_maipan);
            tv_sellypan_title.setText(R.string.panhou_mpan);
        } else {
            tv_buypan_title.setText(R.string.teletext_buy_label_pan);
            tv_sellypan_title.setText(R.string.teletext_sale_label_pan);
        }
    }


    /**
     * 更新百分比
     */
    private void updatePercent() {
        // Sums volumes over ten levels, or one for US codes, however many rows are shown. Example:
        // a buy total of 300 and a sell total of 100 give 75.00% and 25.00%, and the bar gets 75
        // because the cast drops the fraction. When both totals are zero it shows 50/50 instead of
        // dividing by zero.
        int maxCount = 10;
        //美股只用一档数据计算买卖比例
        if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            maxCount = 1;
        }
        float buyPercent = 0, sellPercent = 0;

        for (int i = 0; i < maxCount; i++) {
            buyPercent += report.m_buyVol[i];
            sellPercent += report.m_sellVol[i];
        }
        float sum = buyPercent + sellPercent;
        if (buyPercent == 0 && sellPercent == 0 && sum == 0) {
            tv_buy_percent.setText(ReportBase.getTwo_decimal(50) + "%");
            tv_sell_percent.setText(ReportBase.getTwo_decimal(50) + "%");
            progressbar.setProgress(50);
        } else {
            float buyPercent_Two = (buyPercent / sum) * 100;
            float sellPercent_Two = (sellPercent / sum) * 100;

            tv_buy_percent.setText(ReportBase.getTwo_decimal(buyPercent_Two) + "%");
            tv_sell_percent.setText(ReportBase.getTwo_decimal(sellPercent_Two) + "%");
            progressbar.setProgress((int) buyPercent_Two);
        }
    }


    /**
     * 切换皮肤
     */
    private void changeSkin(int index) {
        // Index 1 also sets the panel-wide colours and the flash drawables, so the drawables exist
        // only once inflateBaoJia has run changeSkin(1). The day skin leaves the teletext and
        // level-label styling as it is. Every index sets its own quantity text colours.
        if (index == 1) {
            if (MarketConfig.IS_NIGHT_SKIN) {//夜间模式
                mTvTeletext.setBackgroundResource(R.drawable.skin_market_sellpan_selector_night);
                mTvTeletext.setTextColor(0xFF3090FF);
                text_baojia_level.setBackgroundResource(R.drawable.skin_market_sellpan_selector_night);
                text_baojia_level.setTextColor(0xFF3090FF);//切换档位文字
                baoJiaoFlashGreenDrawable = mContext.getResources().getDrawable(R.drawable.night_baojiao_green);
                baoJiaoFlashRedDrawable = mContext.getResources().getDrawable(R.drawable.night_baojia_red);
                baojia_space_tv.setBackgroundColor(mContext.getResources().getColor(R.color.night_base_bg));
                bottom_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_0F121D));
                baojia_center_divide.setBackgroundColor(mContext.getResources().getColor(R.color.color_0F121D));
            } else {
                bottom_line.setBackgroundColor(0xFFE8EBF3);
                baojia_center_divide.setBackgroundColor(0xFFE8EBF3);
                baoJiaoFlashGreenDrawable = mContext.getResources().getDrawable(R.drawable.flashgreen);
                baoJiaoFlashRedDrawable = mContext.getResources().getDrawable(R.drawable.flashred);
            }
        }

        //买入数量
        ChangeSkinUtils.getInstance().setBase333Color(mTvBuyNumber[index], MarketConfig.IS_NIGHT_SKIN);
        //卖出数量
        ChangeSkinUtils.getInstance().setBase333Color(mTvSellNumber[index], MarketConfig.IS_NIGHT_SKIN);
    }

    /**
     * 买入的背景色
     */
    private void setBuyBgByPrice(int index) {
        // The previous volume is kept in the quantity view's tag. On the first call the tag is
        // null, so only the tag is stored and the text is first written on the next call. A drop
        // flashes green and a rise flashes red, with the text changed at the animation midpoint. A
        // previous volume of 0, or no change, sets the text at once with no background; for
        // example, tag 300 and new 200 flash green.
        try {
            String buPrice = StockUtil.formatValueWithUnit(report.m_buyVol[index - 1], "0.00", "###", "###");//买入量
            if (mTvBuyNumber[index].getTag() != null) {//买入量tag
                // The tag holds the boxed int written below, so the cast unboxes it; a tag of
                // another type would throw a ClassCastException, which the catch handles.
                int lastPrice = (int) mTvBuyNumber[index].getTag();//之前的
                int compareValue = Integer.valueOf(lastPrice).compareTo(report.m_buyVol[index - 1]);
                if (lastPrice == 0)
                    compareValue = 0;
                // Hong Kong rows append the padded broker count in parentheses; for example, 7
                // brokers gives "  (    7)".
                if (ReportBase.isHK(mStockInfo.m_itemcode))//港股经纪商数量
                    buPrice = buPrice + "  (" + getSpaceBuyByBrokers(report.m_buyBrokersCount, index - 1) + ")";
                if (compareValue > 0) {//设置背景绿色
                    startBgAnim(compareValue, mRlBuyBg[index], mTvBuyNumber[index], buPrice);
                } else if (compareValue < 0) {//背景红色
                    startBgAnim(compareValue, mRlBuyBg[index], mTvBuyNumber[index], buPrice);
                } else {
                    setBgNull(mRlBuyBg[index]);//背景空
                    mTvBuyNumber[index].setText(buPrice);//设置显示文字
                }
            }

            // Saved after the comparison so the next update compares against this volume.
            mTvBuyNumber[index].setTag(report.m_buyVol[index - 1]);//tag：买入量

        } catch (Exception e) {
            // Any failure, such as a bad tag cast, only prints the stack trace and leaves that
            // cell as it was.
            e.printStackTrace();
        }
    }

    /**
     * 卖出的背景色
     */
    private void setSellBgByPrice(int index) {
        // Mirror of setBuyBgByPrice for the sell side, using sell volumes and sell broker counts.
        try {
            String buyPrice = StockUtil.formatValueWithUnit(report.m_sellVol[index - 1], "0.00", "###", "###");
            if (mTvSellNumber[index].getTag() != null) {//卖出量tag
                int lastPrice = (int) mTvSellNumber[index].getTag();
                int compareValue = Integer.valueOf(lastPrice).compareTo(report.m_sellVol[index - 1]);
                if (lastPrice == 0)
                    compareValue = 0;
                if (ReportBase.isHK(mStockInfo.m_itemcode))//港股
                    buyPrice = buyPrice + "  (" + getSpaceBuyByBrokers(report.m_sellBrokersCount, index - 1) + ")";
                if (compareValue > 0) {//设置背景绿色
                    startBgAnim(compareValue, mRlSellBg[index], mTvSellNumber[index], buyPrice);
                } else if (compareValue < 0) {//背景红色
                    startBgAnim(compareValue, mRlSellBg[index], mTvSellNumber[index], buyPrice);
                } else {
                    mTvSellNumber[index].setText(buyPrice);//设置文字
                    setBgNull(mRlSellBg[index]);//背景空
                }
            }
            mTvSellNumber[index].setTag(report.m_sellVol[index - 1]);//tag：卖出量

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left-pads the broker count so the values line up: below 10 gets four spaces, 10 to 99 gets
     * two, and 100 and above gets none; for example, 42 gives "  42". Negative values take the
     * below-10 branch.
     */
    private String getSpaceBuyByBrokers(int[] counts, int i) {
        String spaceStr = "";
        if (10 <= counts[i] && counts[i] < 100) {
            spaceStr = "  " + counts[i];
        } else if (counts[i] < 10) {
            spaceStr = "    " + counts[i];
        } else if (counts[i] >= 100) {
            spaceStr = "" + counts[i];
        }
        return spaceStr;
    }


    /**
     * alpha背景色动画
     */
    private void startBgAnim(final int compareValue, final RelativeLayout layout, final TextView textView, final String buPrice) {
        //透明度动画（0.2-0.8）
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0.2f, 0.8f);
        // Runs 600 ms up, then one reversed repeat back down, about 1.2 s in total; repeat mode 2
        // is the animator's REVERSE mode.
        mAnimator.setDuration(600);
        mAnimator.setRepeatCount(1);
        mAnimator.setRepeatMode(2);//重复执行特效
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // At the repeat point the colour for the direction and the new text are applied, so
            // the value changes while the cell is at its most opaque.
            @Override
            public void onAnimationRepeat(Animator animation) {
                //设置alpha 背景色
                if (compareValue > 0)
                    layout.setBackgroundDrawable(baoJiaoFlashGreenDrawable);
                else if (compareValue < 0)
                    layout.setBackgroundDrawable(baoJiaoFlashRedDrawable);
                textView.setText(buPrice);
            }

            // Removes the flash background once the reverse pass finishes.
            @Override
            public void onAnimationEnd(Animator animation) {
                //去除背景色
                setBgNull(layout);
            }
        });
        mAnimator.start();
    }

    private void setBgNull(RelativeLayout layout) {
        // setBackground exists from API 16 (Jelly Bean); older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            layout.setBackground(null);
        else
            layout.setBackgroundDrawable(null);
    }

    /**
     * Binds levels 1 to 10 of every row array from numbered ids, leaving slot 0 empty, then
     * applies day or night colours. It reads tvBuy_jys, tvSell_jys and mLlBaoJiaContainer, so
     * setView must bind those first. It finishes by running changeSkin for each level, which also
     * creates the flash drawables.
     */
    private void inflateBaoJia(View rootView) {
        //买入价格
        mTvBuyPrice[1] = (TextView) rootView.findViewById(R.id.tv_buy_price_1);
        mTvBuyPrice[2] = (TextView) rootView.findViewById(R.id.tv_buy_price_2);
        mTvBuyPrice[3] = (TextView) rootView.findViewById(R.id.tv_buy_price_3);
        mTvBuyPrice[4] = (TextView) rootView.findViewById(R.id.tv_buy_price_4);
        mTvBuyPrice[5] = (TextView) rootView.findViewById(R.id.tv_buy_price_5);
        mTvBuyPrice[6] = (TextView) rootView.findViewById(R.id.tv_buy_price_6);
        mTvBuyPrice[7] = (TextView) rootView.findViewById(R.id.tv_buy_price_7);
        mTvBuyPrice[8] = (TextView) rootView.findViewById(R.id.tv_buy_price_8);
        mTvBuyPrice[9] = (TextView) rootView.findViewById(R.id.tv_buy_price_9);
        mTvBuyPrice[10] = (TextView) rootView.findViewById(R.id.tv_buy_price_10);

        mTvSellPrice[1] = (TextView) rootView.findViewById(R.id.tv_sell_price_1);
        mTvSellPrice[2] = (TextView) rootView.findViewById(R.id.tv_sell_price_2);
        mTvSellPrice[3] = (TextView) rootView.findViewById(R.id.tv_sell_price_3);
        mTvSellPrice[4] = (TextView) rootView.findViewById(R.id.tv_sell_price_4);
        mTvSellPrice[5] = (TextView) rootView.findViewById(R.id.tv_sell_price_5);
        mTvSellPrice[6] = (TextView) rootView.findViewById(R.id.tv_sell_price_6);
        mTvSellPrice[7] = (TextView) rootView.findViewById(R.id.tv_sell_price_7);
        mTvSellPrice[8] = (TextView) rootView.findViewById(R.id.tv_sell_price_8);
        mTvSellPrice[9] = (TextView) rootView.findViewById(R.id.tv_sell_price_9);
        mTvSellPrice[10] = (TextView) rootView.findViewById(R.id.tv_sell_price_10);

        mTvBuyNumber[1] = (TextView) rootView.findViewById(R.id.tv_buy_number_1);
        mTvBuyNumber[2] = (TextView) rootView.findViewById(R.id.tv_buy_number_2);
        mTvBuyNumber[3] = (TextView) rootView.findViewById(R.id.tv_buy_number_3);
        mTvBuyNumber[4] = (TextView) rootView.findViewById(R.id.tv_buy_number_4);
        mTvBuyNumber[5] = (TextView) rootView.findViewById(R.id.tv_buy_number_5);
        mTvBuyNumber[6] = (TextView) rootView.findViewById(R.id.tv_buy_number_6);
        mTvBuyNumber[7] = (TextView) rootView.findViewById(R.id.tv_buy_number_7);
        mTvBuyNumber[8] = (TextView) rootView.findViewById(R.id.tv_buy_number_8);
        mTvBuyNumber[9] = (TextView) rootView.findViewById(R.id.tv_buy_number_9);
        mTvBuyNumber[10] = (TextView) rootView.findViewById(R.id.tv_buy_number_10);

        mTvSellNumber[1] = (TextView) rootView.findViewById(R.id.tv_sell_number_1);
        mTvSellNumber[2] = (TextView) rootView.findViewById(R.id.tv_sell_number_2);
        mTvSellNumber[3] = (TextView) rootView.findViewById(R.id.tv_sell_number_3);
        mTvSellNumber[4] = (TextView) rootView.findViewById(R.id.tv_sell_number_4);
        mTvSellNumber[5] = (TextView) rootView.findViewById(R.id.tv_sell_number_5);
        mTvSellNumber[6] = (TextView) rootView.findViewById(R.id.tv_sell_number_6);
        mTvSellNumber[7] = (TextView) rootView.findViewById(R.id.tv_sell_number_7);
        mTvSellNumber[8] = (TextView) rootView.findViewById(R.id.tv_sell_number_8);
        mTvSellNumber[9] = (TextView) rootView.findViewById(R.id.tv_sell_number_9);
        mTvSellNumber[10] = (TextView) rootView.findViewById(R.id.tv_sell_number_10);

        mRlBuy[1] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_1);
        mRlBuy[2] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_2);
        mRlBuy[3] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_3);
        mRlBuy[4] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_4);
        mRlBuy[5] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_5);
        mRlBuy[6] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_6);
        mRlBuy[7] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_7);
        mRlBuy[8] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_8);
        mRlBuy[9] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_9);
        mRlBuy[10] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_10);

        mRlSell[1] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_1);
        mRlSell[2] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_2);
        mRlSell[3] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_3);
        mRlSell[4] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_4);
        mRlSell[5] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_5);
        mRlSell[6] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_6);
        mRlSell[7] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_7);
        mRlSell[8] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_8);
        mRlSell[9] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_9);
        mRlSell[10] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_10);

        mRlBuyBg[1] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_1);
        mRlBuyBg[2] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_2);
        mRlBuyBg[3] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_3);
        mRlBuyBg[4] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_4);
        mRlBuyBg[5] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_5);
        mRlBuyBg[6] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_6);
        mRlBuyBg[7] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_7);
        mRlBuyBg[8] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_8);
        mRlBuyBg[9] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_9);
        mRlBuyBg[10] = (RelativeLayout) rootView.findViewById(R.id.rl_buy_number_10);

        mRlSellBg[1] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_1);
        mRlSellBg[2] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_2);
        mRlSellBg[3] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_3);
        mRlSellBg[4] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_4);
        mRlSellBg[5] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_5);
        mRlSellBg[6] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_6);
        mRlSellBg[7] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_7);
        mRlSellBg[8] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_8);
        mRlSellBg[9] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_9);
        mRlSellBg[10] = (RelativeLayout) rootView.findViewById(R.id.rl_sell_number_10);
        //卖盘档位标题
        mTextViewSellTitle[1] = (TextView) rootView.findViewById(R.id.tv_sell_title_1);
        mTextViewSellTitle[2] = (TextView) rootView.findViewById(R.id.tv_sell_title_2);
        mTextViewSellTitle[3] = (TextView) rootView.findViewById(R.id.tv_sell_title_3);
        mTextViewSellTitle[4] = (TextView) rootView.findViewById(R.id.tv_sell_title_4);
        mTextViewSellTitle[5] = (TextView) rootView.findViewById(R.id.tv_sell_title_5);
        mTextViewSellTitle[6] = (TextView) rootView.findViewById(R.id.tv_sell_title_6);
        mTextViewSellTitle[7] = (TextView) rootView.findViewById(R.id.tv_sell_title_7);
        mTextViewSellTitle[8] = (TextView) rootView.findViewById(R.id.tv_sell_title_8);
        mTextViewSellTitle[9] = (TextView) rootView.findViewById(R.id.tv_sell_title_9);
        mTextViewSellTitle[10] = (TextView) rootView.findViewById(R.id.tv_sell_title_10);
        //买盘档位标题
        mTextViewBuyTitle[1] = (TextView) rootView.findViewById(R.id.tv_buy_title_1);
        mTextViewBuyTitle[2] = (TextView) rootView.findViewById(R.id.tv_buy_title_2);
        mTextViewBuyTitle[3] = (TextView) rootView.findViewById(R.id.tv_buy_title_3);
        mTextViewBuyTitle[4] = (TextView) rootView.findViewById(R.id.tv_buy_title_4);
        mTextViewBuyTitle[5] = (TextView) rootView.findViewById(R.id.tv_buy_title_5);
        mTextViewBuyTitle[6] = (TextView) rootView.findViewById(R.id.tv_buy_title_6);
        mTextViewBuyTitle[7] = (TextView) rootView.findViewById(R.id.tv_buy_title_7);
        mTextViewBuyTitle[8] = (TextView) rootView.findViewById(R.id.tv_buy_title_8);
        mTextViewBuyTitle[9] = (TextView) rootView.findViewById(R.id.tv_buy_title_9);
        mTextViewBuyTitle[10] = (TextView) rootView.findViewById(R.id.tv_buy_title_10);

        //买卖盘的背景
        ll_buy_queue = (LinearLayout) rootView.findViewById(R.id.ll_buy_queue);
        ll_sell_queue = (LinearLayout) rootView.findViewById(R.id.ll_sell_queue);

        fl_apply_market = (FrameLayout) rootView.findViewById(R.id.fl_apply_market);

        //背景
        ChangeSkinUtils.getInstance().setBaseBarColorFF141926(rl_buy_pan, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBarColorFF141926(rl_sell_pan, BaseConfig.IS_NIGHT_SKIN);

        // The night and day skins swap the queue, apply-area, container and exchange-label colours
        // together.
        if (MarketConfig.IS_NIGHT_SKIN){
            ll_buy_queue.setBackgroundResource(R.color.night_teletext_red_title_bg_color);
            ll_sell_queue.setBackgroundResource(R.color.night_teletext_green_title_bg_color);
            fl_apply_market.setBackgroundColor(0xFF141925);
            mLlBaoJiaContainer.setBackgroundColor(0xFF1D2331);
            tvBuy_jys.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.night_base_text_color_333));
            tvSell_jys.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.night_base_text_color_333));
        }else {
            mLlBaoJiaContainer.setBackgroundColor(0xFFFFFFFF);
            fl_apply_market.setBackgroundColor(0xFFE8EBF3);
            ll_buy_queue.setBackgroundResource(R.color.teletext_buy_brokersview_bg);
            ll_sell_queue.setBackgroundResource(R.color.teletext_sell_brokersview_bg);
            tvBuy_jys.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.skin_base_text_color_333));
            tvSell_jys.setTextColor(mContext.getResources().getColor(com.evdevan.comm.R.color.skin_base_text_color_333));
        }

        //切换皮肤
        for (int i = 1; i <= 10; i++) {
            changeSkin(i);
        }


    }
}
