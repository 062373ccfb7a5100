/*
 * Shows the detail screen for a new stock subscription, with tabbed content, an ad banner, a buy
 * button and an entrance to the stock's discussion room. The two static launchers pack the stock
 * title, code, market number and display flags into Intent extras, which initView reads back.
 * onCreate must run initTitle before initView, because the pager adapter takes its count from the
 * static title array. It must also run initView before initTradeRingView, which uses the stockCode
 * that initView reads from the intent. Pager fragments are cached by position in mCaches, which
 * getFragment, the adapter and the share-image builder all use.
 */
package com.velverio.market.module.newstock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.db.utils.NativeDatabaseManger;
import com.evdevan.comm.http.BaseCacheCallBack;
import com.evdevan.comm.http.MyBaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.view.LoadingDialog;
import com.evdevan.comm.view.PagerSlidingTabStrip;
import com.evdevan.comm.view.TopTitleView;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.BrokerConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.newstock.NewStockViewUtils;
import com.velverio.market.module.newstock.fragment.NewStockFragment;
import com.velverio.market.module.newstock.fragment.NewStockMarginFragment;
import com.velverio.market.module.newstock.fragment.NewstockBriefFragment;
import com.velverio.market.module.newstock.fragment.NewstockGradeFragment;
import com.velverio.market.module.newstock.fragment.NewstockNewsFragment;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseTradeRingEnter;
import com.velverio.market.threelibs.banner.Banner;
import com.velverio.market.view.marqueeview.CommMarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新股信息详情页面
 *
 */
public class NewStockDetailsActivity extends MarketBaseActivity {

    /**
     * Static and rebuilt by initTitle on every onCreate, so it holds the titles of the most
     * recently created page. The adapter's page count is its length: 4 when margin tabs are shown,
     * 2 otherwise.
     */
    public static String[]                              NEWSTOCKDETAIL_FRAGMENTS_TITLES;
    private        Intent                               intent;
    private        String                               curMatchName;
    private        String                               contentText;
    private        String                               titleName;
    private        String                               resultDate;
    private        boolean                              isShowSubscribe;        // 是否显示申购按钮
    private        boolean                              isBuyAble;              // 是否能申购
    private        boolean                              isFromPush;             // 是否是推送进来的
    private        boolean                              isFromDetail;           // 是否是从推荐列表进来的
    private        boolean                              isOverdue;              // 通过列表的新股是否过期
    private TextView                           canyuRenshu;            // 参与人数
    private CommMarqueeView                    mQueeView_trade_ring;   // 交易圈
    private ConstraintLayout mLayoutTradeRing;             // 进入交易圈的布局
    private ConstraintLayout                   mDefaultTradeRing;      // 进入交易圈默认布局 (无信息时显示)
    private ImageView img_jyqClose;   //        关闭交易圈
    private ImageView                          upMsg;                  // 消息红点
    private FragmentPagerAdapter               mFragmentAdapter;
    private Button                             btnBuyNewstock;
    private PagerSlidingTabStrip               mTabStrip;
    private ViewPager                          mVpFragments;
    private TopTitleView                       toptitle;
    private RelativeLayout                     mShareView;
    private Bitmap                             bitmap;
    private Bitmap                             wbitmap, mMarginBitMap; //水印
    /**
     * Fragments keyed by pager position, filled by getFragment and by the adapter's
     * instantiateItem, and emptied in onDestroy.
     */
    private SparseArrayCompat<Fragment>        mCaches = new SparseArrayCompat<>();
    private String                             stockCode;
    /**
     * Static, so every instance shares it and each initView overwrites it with its own intent's
     * title.
     */
    static        String                       stockName;
    private       String                               marketNo      = "";
    private       String                               shareUrlPath = "";
    private Bundle                             bundle;
    /**
     * Static like stockName, so it carries the value read by the most recent initView.
     */
    private static boolean                     isShowCalculator;       // 是否带"中签计算器"风险提示信息
    /**
     * Stays true unless the app is not the trade-book build and the VersionB config turns margin
     * display off, as decided in onCreate.
     */
    private boolean mIsNeedShowMargin = true;         // 保证金配置项
    private LoadingDialog                      mLoadingDialog;         // 网络请求Loading dialog
    private ConstraintLayout mJYQMsgLayout;            // 进入交易圈有消息的布局
    private ArrayList<View>                    mTradeRingItems = new ArrayList<>();  // 交易圈消息列表
    private ResponseTradeRingEnter             mResponseTradeRingEnter;          // 进入交易圈实体
    private RelativeLayout rl_banner;               // 新股广告图title
    private Banner banner;                               // 新股广告图
    private ImageView iv_closebanner;               // 关闭广告图

    /**
     * 记录已关闭的交易圈entrance
     */
    public static HashMap<String, Boolean> mCloseTradeRingMap = new HashMap<>();

    /**
     * 跳转至IPO详情页
     *
     * @param context
     * @param stockName
     * @param stockCode
     */
    public static void startActivityByPush(Context context, String stockName, String stockCode) {
        // The title combines the given name with the StockUtil form of the code in parentheses,
        // and initView shows it in the title bar.
        String stockTitle = stockName + "(" + StockUtil.getStockCode(stockCode) + ")";// 拼括号
        Intent intent = new Intent(context, NewStockDetailsActivity.class);

        // 传给下个页面的数据
        intent.putExtra("stockName", stockTitle);
        intent.putExtra("stockCode", stockCode);
        // Read from a static field of NewStockFragment at call time, so it carries whatever market
        // that fragment last set.
        intent.putExtra("marketNo", NewStockFragment.marketNo);
        intent.putExtra("isShowCalculator", true);// 推送进入的
        intent.putExtra("isBuyAble", true);// 推送进入的
        intent.putExtra("isShowSubscribe", true);// 推送进入页面显示点击申购，并且不做任何判断
        // 为了区分除推送外的其他逻辑
        intent.putExtra("isFromPush", true);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转至IPO详情页
     *
     * @param context
     * @param stockName
     * @param stockCode
     */
    public static void startActivityByDetail(Context context, String stockName, String stockCode) {
        String stockTitle = stockName + "(" + StockUtil.getStockCode(stockCode) + ")";// 拼括号
        Intent intent = new Intent(context, NewStockDetailsActivity.class);

        // 传给下个页面的数据
        intent.putExtra("stockName", stockTitle);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("marketNo", NewStockFragment.marketNo);
        intent.putExtra("isShowCalculator", true);
        intent.putExtra("isBuyAble", true);
        intent.putExtra("isShowSubscribe", true);
        // 为了区分推送进入的逻辑
        intent.putExtra("isFromDetail", true);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newstock_detail_main);
        // The margin config is only consulted outside the trade-book build; the trade-book build
        // keeps the default of true.
        if (!BaseApplication.isTradeBook()) {
            mIsNeedShowMargin = VersionBConfig.isNeedShowMargin();
        }
        // The title array must exist before initView sets the adapter, because getCount reads its
        // length.
        initTitle();
        initView();
        initTradeRingView();
        setListeners();
    }

    /**
     * 初始化“进入交易圈”
     */
    private void initTradeRingView() {
        mLayoutTradeRing = (ConstraintLayout) findViewById(R.id.tradering_layout);
        mJYQMsgLayout = (ConstraintLayout) findViewById(R.id.jyqMsgLayout);
        mDefaultTradeRing = (ConstraintLayout) findViewById(R.id.rl_default_enter);
        // Three gates hide the entrance: broker support, a close by the user for this stock
        // earlier in the process, and a boolean resource. Each returns before the close button,
        // counter, red dot and marquee are looked up, so those fields stay null while the entrance
        // is hidden.
        if (!BrokerConfig.supportJYQ()) {
            mLayoutTradeRing.setVisibility(View.GONE);
            return;
        }
        if (isCloseTradeRing(stockCode)) {
            mLayoutTradeRing.setVisibility(View.GONE);
            return;
        }
        if(!context.getResources().getBoolean(com.evdevan.comm.R.bool.isNeedTradeRing)){
            mLayoutTradeRing.setVisibility(View.GONE);
            return;
        }

        img_jyqClose = (ImageView) findViewById(R.id.img_close);
        canyuRenshu = (TextView) findViewById(R.id.canyu);
        upMsg = (ImageView) findViewById(R.id.upMsg);
        mLayoutTradeRing.setVisibility(View.VISIBLE);
        mDefaultTradeRing.setVisibility(View.VISIBLE);
        // While the entrance is shown, the top_bg view is hidden.
        findViewById(R.id.top_bg).setVisibility(View.GONE);
        mQueeView_trade_ring = (CommMarqueeView) findViewById(R.id.queeView_trade_ring);
        View.OnClickListener onRingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the layout or any marquee item opens the room for the same stockCode.
                HomeUtils.goToNewStockRingActivity(context, stockCode);
            }
        };
        mLayoutTradeRing.setOnClickListener(onRingClickListener);
        mQueeView_trade_ring.setOnItemClickListener(new CommMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                HomeUtils.goToNewStockRingActivity(context, stockCode);
            }
        });
        img_jyqClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutTradeRing.setVisibility(View.GONE);
                // The close is stored in the static map, so while the process lives, reopening
                // this stock's page skips the entrance through the isCloseTradeRing check.
                mCloseTradeRingMap.put(stockCode, true);
            }
        });

        // Emptied before the request, so only items built by updateTradeRingItem are ever shown.
        mQueeView_trade_ring.removeAllViews();
        NewStockService.getInstance().getTradeRingEnter(stockCode, new MyBaseCallBack<ResponseTradeRingEnter>() {
            @Override
            protected void onDataSuccess(ResponseTradeRingEnter responseTradeRingEnter) {
                NewStockDetailsActivity.this.mResponseTradeRingEnter = responseTradeRingEnter;
                updateTradeRingItem();
            }

            @Override
            protected void onFailure(String pErrorInfo) {
                // A failed request keeps the entrance visible with the default layout instead of
                // the message list.
                mLayoutTradeRing.setVisibility(View.VISIBLE);
                mJYQMsgLayout.setVisibility(View.GONE);
                mDefaultTradeRing.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 加载“进入交易圈”视图
     */
    private void updateTradeRingItem() {
        mLayoutTradeRing.setVisibility(View.VISIBLE);
        try {
            // The message list is built only when the response holds at least one record. A
            // missing response, data or record list falls to the default layout in the else
            // branch.
            if (mResponseTradeRingEnter != null && mResponseTradeRingEnter.data != null && mResponseTradeRingEnter.data.messageRecord != null && mResponseTradeRingEnter.data.messageRecord.size() > 0) {
                mTradeRingItems.clear();
                mJYQMsgLayout.setVisibility(View.VISIBLE);
                mDefaultTradeRing.setVisibility(View.GONE);
                ResponseTradeRingEnter.DataBean data = mResponseTradeRingEnter.data;
                String roomNum = data.roomNum;
                // An empty room count is shown as "0" in the participant text.
                if (TextUtils.isEmpty(data.roomNum)) {
                    roomNum = "0";
                }
                String canyu = String.format(getString(R.string.canyu_taolun), roomNum);
                canyuRenshu.setText(canyu);
                // The last exit time stored locally for this stock's room. Any message newer than
                // it turns the red dot on. For example, with readTime 1000 and messages at 900 and
                // 1100, the one at 1100 sets isRed.
                long readTime = NativeDatabaseManger.getChatRoomExitTime(null, stockCode);
                boolean isRed = false;
                for (int i = 0; i < data.messageRecord.size(); i++) {
                    ResponseTradeRingEnter.DataBean.MessageRecord datas = data.messageRecord.get(i);
                    // This local View named context shadows the activity's field, which is why the
                    // inflater and image loader use this.context. Each record gets its own
                    // inflated row.
                    View context = LayoutInflater.from(this.context).inflate(R.layout.newstock_jyq_flipper_item, null);
                    TextView tv_content = (TextView) context.findViewById(R.id.tv_content);
                    ImageView img_user_pic = (ImageView) context.findViewById(R.id.img_user_pic);
                    // The text is set only when the first element has non-empty text, so otherwise
                    // the row keeps its layout's default text while the avatar still loads.
                    if (datas.elems != null && datas.elems.size() > 0 && datas.elems.get(0).content != null && !TextUtils.isEmpty(datas.elems.get(0).content.text)) {
                        tv_content.setText(datas.elems.get(0).content.text);
                    }
                    ImageLoaderUtil.displayCircleCropImage(this.context, datas.fromAccountHeadurl, img_user_pic);
                    mTradeRingItems.add(context);
                    if (datas.time > readTime) {
                        isRed = true;
                    }
                }
                upMsg.setVisibility(isRed ? View.VISIBLE : View.GONE);
                // Each item stays 4000 ms before the marquee flips to the next.
                mQueeView_trade_ring.setIntervalTime(4000);
                mQueeView_trade_ring.removeAllViews();
                mQueeView_trade_ring.setViews(mTradeRingItems);
                // With a single item, flipping is stopped so the one row stays still.
                if (mTradeRingItems.size() == 1) {
                    mQueeView_trade_ring.stopFlipping();
                }

            } else {
                mJYQMsgLayout.setVisibility(View.GONE);
                mDefaultTradeRing.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            mJYQMsgLayout.setVisibility(View.GONE);
            mDefaultTradeRing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否已关闭过交易圈
     *
     * @param key
     * @return
     */
    public static boolean isCloseTradeRing(String key) {
        // Scans the entries and compares each key with equals. It returns the stored flag for the
        // first match and false when no entry matches.
        if (mCloseTradeRingMap != null) {
            for (Map.Entry<String, Boolean> entry : mCloseTradeRingMap.entrySet()) {
                if (entry.getKey().equals(key)) {
                    return entry.getValue().booleanValue();
                }
            }
        }
        return false;
    }

    private void initTitle() {
        // Indices 0 and 1 are always filled, and 2 and 3 only with margin tabs. The array length
        // then limits the positions the adapter asks getFragment for.
        if (mIsNeedShowMargin) {
            NEWSTOCKDETAIL_FRAGMENTS_TITLES = new String[4];
        } else {
            NEWSTOCKDETAIL_FRAGMENTS_TITLES = new String[2];
        }
        NEWSTOCKDETAIL_FRAGMENTS_TITLES[0] = context.getString(R.string.stock_f10_jk);
        NEWSTOCKDETAIL_FRAGMENTS_TITLES[1] = context.getString(R.string.tab_news);
        if (mIsNeedShowMargin) {
            NEWSTOCKDETAIL_FRAGMENTS_TITLES[2] = context.getString(R.string.stock_f10_mz);
            NEWSTOCKDETAIL_FRAGMENTS_TITLES[3] = context.getString(R.string.pingji);
        }

    }

    private void initView() {

        mLoadingDialog = new LoadingDialog(this);
        intent = getIntent();
        // The watermark is converted once here and later stamped onto every shared image.
        wbitmap = com.velverio.market.util.BitmapHelper.drawableToBitmap(getResources().getDrawable(R.drawable.ixnelia_watermark_icon));
        stockName = intent.getStringExtra("stockName");
        stockCode = intent.getStringExtra("stockCode");
        marketNo = intent.getStringExtra("marketNo");
        isShowCalculator = intent.getBooleanExtra("isShowCalculator", false);
        isBuyAble = intent.getBooleanExtra("isBuyAble", false);
        isFromPush = intent.getBooleanExtra("isFromPush", false);
        isFromDetail = intent.getBooleanExtra("isFromDetail", false);
        isOverdue = intent.getBooleanExtra("isOverdue", false);
        // Outside the trade-book build, the buy button stays hidden unless the broker resource
        // allows e-IPO, whatever the intent said.
        if (!MarketApplication.isTradeBook() && !BaseApplication.baseContext.getResources().getBoolean(R.bool.is_broker_surpport_new_eipo))
            isBuyAble = false;

        isShowSubscribe = intent.getBooleanExtra("isShowSubscribe", false);
        resultDate = intent.getStringExtra("resultDate");
        // This page's own bundle, copied as the arguments of the brief and grade fragments.
        bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putString("marketNo", marketNo);
        bundle.putString("stockName", stockName);
        bundle.putBoolean("isShowCalculator", isShowCalculator);

        toptitle = (TopTitleView) findViewById(R.id.newstock_detail_title);
        // The share button in the title bar appears only in the trade-book build.
        if (MarketApplication.isTradeBook()) {
            toptitle.setRightVisibility(View.VISIBLE);
        } else {
            toptitle.setRightVisibility(View.GONE);
        }

        toptitle.setTitle(stockName);
        // The share icon follows the current day or night skin.
        if (BaseConfig.IS_NIGHT_SKIN) {
            toptitle.ib_title_right.setImageResource(R.drawable.titlesharenight);
        } else {
            toptitle.ib_title_right.setImageResource(R.drawable.titleshareday);
        }

        mShareView = (RelativeLayout) findViewById(R.id.newstock_sharelayout);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.newstock_detail_tabs);
        mVpFragments = (ViewPager) findViewById(R.id.newstock_detail_viewpage);
        btnBuyNewstock = (Button) findViewById(R.id.btn_buy_newstock);

        iv_closebanner = (ImageView) findViewById(R.id.iv_closebanner);
        rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
        banner = (Banner) findViewById(R.id.banner);

        boolean isShowSubscribe1 = isShowSubscribe;
        // The ad request is asynchronous. Its callback fills the banner after the pager is already
        // set up.
        getNewStockAD();
        mFragmentAdapter = new NewStockDetailsSlidePageAdapter(getSupportFragmentManager());
        // With at most four tabs, every page is within three of the current one, so none is
        // destroyed. The margin fragment cast in buildCurrentSharedOriginBitmap depends on this.
        mVpFragments.setOffscreenPageLimit(3);

        mVpFragments.setAdapter(mFragmentAdapter);
        // The tab strip is bound after the adapter is set, so it reads the titles and count from
        // that adapter.
        mTabStrip.setViewPager(mVpFragments);

        // The buy button is hidden when buying is not allowed or when the listed stock is marked
        // overdue.
        if (!isBuyAble || isOverdue) {
            btnBuyNewstock.setVisibility(View.GONE);
        }
        if (isFromPush)
            mVpFragments.setCurrentItem(2);
        if (isFromDetail)
            mVpFragments.setCurrentItem(0);

        iv_closebanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_banner.setVisibility(View.GONE);
            }
        });
    }

    private void getNewStockAD(){
        // The result may come from cache or the network. Only onFinish with a non-null response
        // and data list fills the banner.
        HomeService.getInstance().queryAdvertisementListWithCache(context, AccountUtils.getRequestSmart(context), 16, "", AccountUtils.getRequestOrgBrokerKey(), new BaseCacheCallBack<ResponseAdlist>() {
            @Override
            public void onFinish(ResponseAdlist pT) {
                if (pT != null) {
                    List<ResponseAdlist.DataBean> data = pT.getData();
                    if (data != null) {
                        // The list is kept in a static field of NewStockViewUtils before the
                        // banner is built. The subscribe flag is passed along to setADView.
                        NewStockViewUtils.AdData = data;
                        NewStockViewUtils.setADView(context, rl_banner, banner, data, isShowSubscribe);
                    }
                }
            }

            @Override
            public void onFailure(String pErrorInfo) {
                // A failure is only reported to analytics, and the banner is left as it was.
                AnalyticSDKUtils.getInstance().reportUmengError(context, pErrorInfo);
            }
        });
    }

    private void gotoEipo() {
        // In the trade-book build, the broker key is the one saved for the current user under
        // "my_last_broker_h", defaulting to empty. A logged-out user is sent to LoginActivity
        // instead.
        if (MarketApplication.isTradeBook()) {
            String preBrokerKey = JPreferences.getInstance(this).getString("my_last_broker_h", mUid, "");
            if (AccountUtils.isLogin(this)) {
                BaseTradeAgent.startEipoDisclaimerActivity(context, preBrokerKey, stockCode);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

        } else {
            // Other builds use the broker key of the current account and go straight to the
            // broker's e-IPO flow.
            String brokerKey = AccountUtils.getBrokerKey();
            BaseTradeAgent.gotoBrokerEipo(context, brokerKey, stockCode);
        }


    }

    private void setListeners() {
        toptitle.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewStockDetailsActivity.this.finish();
            }
        });

        toptitle.ib_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the watermarked snapshot of the current tab into the bitmap field.
                buildCurrentSharedOriginBitmap();
                int currentItem = mVpFragments.getCurrentItem();
            }
        });
        btnBuyNewstock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEipo();
            }
        });
    }

    private void buildCurrentSharedOriginBitmap() {
        int currentItem = mVpFragments.getCurrentItem();
        // Position 2 stacks snapshots of the title bar, banner, tab strip and margin fragment into
        // one image through getBigBitmap. The result is cached in mMarginBitMap, so later shares
        // reuse the first stitch. Other positions capture mShareView directly.
        if (currentItem == 2) {//保证金页面，需要进行拼图
            if (mMarginBitMap == null) {
                // The cast relies on the adapter having cached a NewStockMarginFragment at
                // position 2, made or restored. The offscreen limit of 3 keeps all four pages alive.
                NewStockMarginFragment marginFragment = (NewStockMarginFragment) mCaches.get(2);
                List<Bitmap> data = new ArrayList<>();
                data.add(JImageUtil.getShotView(toptitle));
                data.add(JImageUtil.getShotView(rl_banner));
                data.add(JImageUtil.getShotView(mTabStrip));
                data.add(marginFragment.getViewBitmap());
                mMarginBitMap = JImageUtil.getBigBitmap(data);
            }
            bitmap = this.mMarginBitMap;
        } else {
            bitmap = JImageUtil.screenCapture(mShareView);
        }
        // The watermark is drawn at the left bottom with zero offsets, and the result replaces the
        // field.
        bitmap = JImageUtil.createWaterMaskLeftBottom(this, bitmap, wbitmap, 0, 0);
    }

    private void shareUrl(String url){
        buildCurrentSharedOriginBitmap();
    }



    /**
     * One fragment per position, created on first request and reused afterwards. Positions 0 and 3
     * get a copy of the page's bundle as arguments. Positions 1 and 2 receive their values through
     * newInstance. Any other position caches null.
     */
    public Fragment getFragment(int position) {
        Fragment fragment = mCaches.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 0:
                fragment = new NewstockBriefFragment();
                // The Bundle copy constructor copies the mappings, so when onPause clears the
                // page's bundle, these fragment arguments stay intact.
                fragment.setArguments(new Bundle(bundle));
                break;
            case 1:
                fragment = NewstockNewsFragment.newInstance(stockCode);
                break;
            case 2:

                // The margin fragment gets its values through newInstance, not the shared bundle.
                fragment = NewStockMarginFragment.newInstance(stockCode, isShowCalculator, stockName);

                break;
            case 3:
                fragment = new NewstockGradeFragment();
                fragment.setArguments(new Bundle(bundle));
                break;
        }
        mCaches.put(position, fragment);
        return fragment;
    }

    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager, so getItem is
     * called only the first time a position is needed.
     */
    public class NewStockDetailsSlidePageAdapter extends FragmentPagerAdapter {
        public NewStockDetailsSlidePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated page gets back the fragments the manager restored, without getItem, so
            // they are cached here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Overwrites any entry from getFragment with the instance actually attached, so
            // mCaches matches the pager's fragments.
            mCaches.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count follows the static title array, which is 2 or 4 depending on
            // mIsNeedShowMargin at the last initTitle.
            return NEWSTOCKDETAIL_FRAGMENTS_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return NEWSTOCKDETAIL_FRAGMENTS_TITLES[position];
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fragments built later in getFragment copy this cleared bundle, while fragments built
        // earlier keep their own copies.
        bundle.clear();// 每次退出页面的时候手动释放该bundle
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the position cache so it holds no fragment references after the page is
        // destroyed.
        mCaches.clear();
        bundle.clear();
        // Drops the references to the share image and the watermark when they are set and not
        // recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (wbitmap != null && !wbitmap.isRecycled()) {
            wbitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
