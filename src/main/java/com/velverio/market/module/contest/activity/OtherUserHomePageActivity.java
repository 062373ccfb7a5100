/*
 * Renders another contestant's match results as a header of figures over a three-page tab pager,
 * and reacts to refresh, scroll, login and share events. onCreate first copies the Intent extras,
 * then builds views (initView, which calls initGradeView and initViewPager), applies the skin, and
 * finally issues the grade request. That request is the single source for the header figures, and
 * its callback is the only place that sets the cached response in data. Pull-to-refresh reruns the
 * request, load-more is forwarded only to the dynamics page, the sticky layout's scroll fades the
 * top bar, and the share button builds a QR-code dialog.
 */
package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareHelperUtils;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.ScreenUtils;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.view.PagerSlidingTabStrip;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.event.LoginSuccessEvent;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.contest.fragment.GameDynamicFragment2;
import com.velverio.market.module.contest.fragment.OtherHomePageGradeFragment;
import com.velverio.market.module.contest.fragment.OtherHomePagePostionFragment;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ReponseMatchDetail;
import com.velverio.market.service.contestService.response.ResponseMatchPerformance;
import com.velverio.market.util.MarketDialogUtils;
import com.velverio.market.view.JYBRefreshViewHolder;
import com.velverio.market.view.MyStickNavLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile of another contestant in a match. It has three tabs for positions, dynamics and grades.
 * The contestant and match come from static fields that startActivity sets. The grade request
 * reads the match and user ids from Intent extras.
 */
public class OtherUserHomePageActivity extends MarketBaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate , MyStickNavLayout.OnScrollListener {

    private boolean registstatus;
    private RelativeLayout other_user_home_page_head;
    private TextView tv_status_bar;
    private RelativeLayout rl_title_bar;
    private LinearLayout detail_topbar;
    private BGARefreshLayout refreshLayout;
    private LinearLayout topViewLl;
    private PagerSlidingTabStrip pagertab;
    private ViewPager vpViewpagerContent;
    /**
     * Indexed by TabAdapter.getPageTitle, so its three entries must line up with the three
     * fragments added in initViewPager.
     */
    private CharSequence[] titles = new CharSequence[3];
    private LinearLayout llStrap;
    private MyStickNavLayout stickLayout;


    private LinearLayout use_icon_ll;
    private ImageView ivShared;
    private ImageView ibTitleLeft;
    /**
     * Order is positions, dynamics, grades; onBGARefreshLayoutBeginLoadingMore and
     * dealSharedAction switch on these indexes, so reordering the list changes their behaviour.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Held apart from the list so load-more and the login event can call the dynamics page
     * directly.
     */
    private GameDynamicFragment2 gameDynamicFragment2;
    private TextView tvTitle;
    private ReponseMatchDetail.DataBean detailBean;
    /**
     * Static, set by startActivity and read in initGradeView for the name and title text.
     */
    private static String uname;

    private ImageView otherIconIv;
    private TextView otherNameTv;
    private ImageView rankIv;
    private TextView rankTv;
    private TextView rankTotalValue;
    private TextView rankPositionTv;

    private TextView rankPositionNumTv;

    private TextView maxRateTv;

    /**
     * Stays null until the first successful grade response; onClick checks it before opening the
     * grade dialog.
     */
    private ResponseMatchPerformance.DataBean data;
    private RelativeLayout max_rate_ll;

    private static boolean isGameOver;    //比赛是否已结束
    private static String inviUrl;        //邀请码url
    /**
     * Cached share image; dealSharedAction nulls it so a fresh one is built for each share from
     * the grades page.
     */
    private Bitmap mMarginBitMap;
    private static String uid;
    private static String matchNo;
    /**
     * Instance copies of the ids taken from the Intent extras in onCreate; the grade request and
     * avatar lookups use these, while the fragments use the static copies.
     */
    private String mMatchNo;
    private String mUid;

    /**
     * This writes the statics before launch because onCreate reads them. It clears inviUrl, so
     * isGameOver becomes true and sharing uses the app download URL.
     */
    public static void startActivity(Context context, String matchNo, String uid, String uname) {
        OtherUserHomePageActivity.uid = uid;
        OtherUserHomePageActivity.uname = uname;
        OtherUserHomePageActivity.matchNo = matchNo;
        startActivity(context, matchNo, uid, uname, null);

    }

    /**
     * A null or empty inviUrl counts as finished; for example inviUrl "" makes TextUtils.isEmpty
     * true, so isGameOver is true and sharing falls back to ShareHelperUtils.ANDROID_DL_URL.
     */
    public static void startActivity(Context context, String matchNo, String uid, String uname, String inviUrl) {
        OtherUserHomePageActivity.uid = uid;
        OtherUserHomePageActivity.uname = uname;
        OtherUserHomePageActivity.matchNo = matchNo;
        OtherUserHomePageActivity.inviUrl = inviUrl;
        if (!TextUtils.isEmpty(inviUrl)) {
            //此比赛是否结束
            isGameOver = false;
        } else {
            //已结束
            isGameOver = true;
        }
        // The extra keys "matchNo" and "uid" must match the ones onCreate reads back.
        context.startActivity(new Intent(context, OtherUserHomePageActivity.class)
                .putExtra("matchNo", matchNo).putExtra("uid", uid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before any view work so mMatchNo and mUid are set before initData sends
        // the request.
        mMatchNo = getIntent().getStringExtra("matchNo");
        mUid = getIntent().getStringExtra("uid");
        setContentView(R.layout.activity_other_user_homepage);
        // initView must run first: changeViewSkin uses tv_status_bar and rl_title_bar, and the
        // grade callback writes into views that initView finds.
        initView();
        changeViewSkin();
        initData();
    }

    /**
     * 状态栏 标题改变皮肤
     */
    private void changeViewSkin() {
        ChangeSkinUtils.getInstance(context).changeTitleBackground(tv_status_bar, rl_title_bar);
    }

    private void initView() {
        titles[0] = context.getString(R.string.trade_chicang);
        titles[1] = context.getString(R.string.game_dynamic2);
        titles[2] = context.getString(R.string.trade_chengji);
        ivShared = (ImageView) findViewById(R.id.ib_title_right);
        ivShared.setOnClickListener(this);

        other_user_home_page_head = (RelativeLayout) findViewById(R.id.other_user_home_page_head);
        // Status bar and title bar are looked up inside the header container, not the whole
        // window.
        tv_status_bar = (TextView) other_user_home_page_head.findViewById(R.id.tv_status_bar);
        rl_title_bar = (RelativeLayout) other_user_home_page_head.findViewById(R.id.rl_title_bar);
        detail_topbar = (LinearLayout) findViewById(R.id.detail_topbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibTitleLeft = (ImageView) findViewById(R.id.ib_title_left);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        stickLayout = (MyStickNavLayout) findViewById(R.id.stick_layout);

        // Registering this activity as delegate routes pull and load-more gestures to the two
        // BGARefreshLayout callbacks below.
        refreshLayout.setRefreshViewHolder(new JYBRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);
        // Scroll positions from the sticky layout drive onScroll, which fades the top bar.
        stickLayout.setOnScrollListener(this);
        topViewLl = (LinearLayout) findViewById(R.id.top_view_ll);

        pagertab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        vpViewpagerContent = (ViewPager) findViewById(R.id.vp_viewpager_content);
        llStrap = (LinearLayout) findViewById(R.id.llStrap);

        // initGradeView attaches a listener to ibTitleLeft, so it has to run after that view is
        // found above.
        initGradeView();
        initViewPager();
    }

    private void initGradeView() {
        // 初始化itemView
        otherIconIv = (ImageView) findViewById(R.id.other_icon_iv);
        otherNameTv = (TextView) findViewById(R.id.other_name_tv);
        rankIv = (ImageView) findViewById(R.id.rank_iv);
        rankTv = (TextView) findViewById(R.id.rank_tv);
        rankTotalValue = (TextView) findViewById(R.id.rank_total_value);
        rankPositionTv = (TextView) findViewById(R.id.rank_position_tv);
        rankPositionNumTv = (TextView) findViewById(R.id.rank_position_num_tv);
        maxRateTv = (TextView) findViewById(R.id.max_rate_tv);

        use_icon_ll = (LinearLayout) findViewById(R.id.use_icon_ll);
        max_rate_ll = (RelativeLayout) findViewById(R.id.max_rate_ll);

        max_rate_ll.setOnClickListener(this);
        ibTitleLeft.setOnClickListener(this);
        rankIv.setOnClickListener(this);
        otherNameTv.setText(uname);
        tvTitle.setText(uname);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // Each fragment gets the static match and user ids set by startActivity.
        fragments.add(OtherHomePagePostionFragment.newInstance(matchNo, uid));
        gameDynamicFragment2 = GameDynamicFragment2.newInstance(matchNo, uid);
        fragments.add(gameDynamicFragment2);
        fragments.add(OtherHomePageGradeFragment.newInstance(matchNo, uid));

        vpViewpagerContent.setAdapter(new TabAdapter(getSupportFragmentManager()));
        pagertab.setViewPager(vpViewpagerContent);
        //默认显示第3个Tab
        vpViewpagerContent.setCurrentItem(2);
    }

    private void initData() {
        getGradeData();//其他用户的成绩
    }

    /**
     * 获取其他参赛者的成绩
     */
    private void getGradeData() {
        LogUtils.d(mMatchNo + mUid);
        // Success stores the response, fills the header and stops the spinner; failure only stops
        // the spinner, so the header keeps whatever the last success showed.
        ContestService.getInstance().getMatchPerformance(AccountUtils.getRequestSmart(context), mMatchNo, mUid, new BaseCallBack<ResponseMatchPerformance>() {
            @Override
            public void onSuccess(ResponseMatchPerformance responseMatchPerformance) {
                data = responseMatchPerformance.getData();
                setGradeViews(data);
                endRefreshing();
            }

            @Override
            protected void onFailure(int code, String errCode, String errMessage) {
                endRefreshing();
            }
        });
    }

    private void setGradeViews(ResponseMatchPerformance.DataBean data) {
        // The avatar is set on otherIconIv here, and a blurred copy of the same user's icon
        // becomes the header background further down.
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(context), mUid, otherIconIv);
        String pfr = data.getPfr();
        int colorByPrice = JNumber.getColorByPrice(pfr, context);
        // The raw value gets a percent sign appended, so a pfr of "12.5" shows as "12.5%",
        // coloured by JNumber.getColorByPrice.
        rankPositionNumTv.setText(pfr + "%");
        rankPositionNumTv.setTextColor(colorByPrice);
        maxRateTv.setText(data.getMaxlr() + "%");
        rankTv.setText(data.getRank() + "");
        //判断长度 字体变小

        String totalAmount = data.getTotal_amount();
        // Long amounts drop to a smaller font: "12345678" has 8 characters and gets 12dip, while
        // "1234567" gets 14dip; separators and decimal points count toward the length.
        if (totalAmount.length() >= 8) {
            rankTotalValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            rankTotalValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        rankTotalValue.setText(totalAmount);

        String available_balance = data.getAvailable_balance();
        // Same length rule as the total amount, applied to the available balance text.
        if (available_balance.length() >= 8) {
            rankPositionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            rankPositionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        rankPositionTv.setText(available_balance);

        String useIconUrl = ContestService.getInstance().getUseIconUrl(AccountUtils.getRequestSmart(context), mUid);
        // The icon is loaded without a target view; the callback blurs it with radius 15 and uses
        // the result as the header background.
        ImageLoader.getInstance().loadImage(useIconUrl, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                Bitmap bitmap = JImageUtil.blurBitmap(OtherUserHomePageActivity.this.context, loadedImage, 15f);
                // View.setBackground exists only from API 16 (Jelly Bean), so older devices keep
                // the layout's background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    use_icon_ll.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {//刷新
        // Refresh reloads only the header grade data; the pages in the pager are not asked to
        // refresh here.
        getGradeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {//加载更多
        // Only the dynamics page supports paging; returning false for the other pages tells the
        // refresh layout not to start loading more.
        switch (vpViewpagerContent.getCurrentItem()) {
            case 0:
                return false;
            case 1:
                return gameDynamicFragment2.onBGARefreshLayoutBeginLoadingMore(bgaRefreshLayout);
            case 2:
                return false;
            default:
                return false;
        }
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // After login the dynamics page reloads through the activity's shared refresh layout; the
        // null check covers events that arrive before initViewPager.
        if (gameDynamicFragment2 != null) {
            gameDynamicFragment2.onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    /**
     * Called from both branches of the grade callback so the pull spinner always stops.
     */
    public void endRefreshing() {
        refreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        refreshLayout.endLoadingMore();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_title_left) {
            finish();
        } else if (v.getId() == R.id.rank_iv) {
            // Without a response yet there is nothing to show, so the tap is ignored.
            if (data != null)
                MarketDialogUtils.showMyGradeDialog(this, data.getWeekpfr(), data.getPfr(), data.getWeekrank(), data.getRank());
        } else if (v.getId() == R.id.max_rate_ll) {
            MarketDialogUtils.showMyGradeMaxRate(context, getString(R.string.max_rate_tips));
        } else if (v.getId() == R.id.ib_title_right) {//分享
            dealSharedAction();
        }
    }

    private void dealSharedAction() {
        int currentItem = vpViewpagerContent.getCurrentItem();
        // Finished or uninvited matches share the app download URL; otherwise the invitation URL
        // becomes the QR code.
        String url = isGameOver ? ShareHelperUtils.ANDROID_DL_URL : inviUrl;
        ShareParam shareParam = new ShareParam();
        shareParam.setQRCodeUrl(url);
        // Pages 0 and 1 share only the QR code; the grades page, and any other index, also
        // attaches a screenshot of the screen.
        switch (currentItem) {
            case 0:
            case 1:
                ShareHelper.showBottomQRcodeShareDialog(this, shareParam, null);
                break;
            default:
                mMarginBitMap = null;
                mMarginBitMap = buildCurrentSharedOriginBitmap();
                shareParam.setOrgBitmap(mMarginBitMap);
                ShareHelper.showBottomQRcodeShareDialog(this, shareParam, null);
                break;
        }
    }

    private Bitmap buildCurrentSharedOriginBitmap() {
        // The share image is built when none is cached. dealSharedAction clears the cache first,
        // so each share captures the current page.
        if (mMarginBitMap == null) {
            List<Bitmap> bitmapList = new ArrayList<Bitmap>();
            //当前页面截图
            Bitmap shotView = JImageUtil.getShotView(vpViewpagerContent.getRootView());
            bitmapList.add(shotView);
            //底部
            View tempView = View.inflate(this, R.layout.shared_bottom_base_layout, null);
            // A footer layout is rendered off-screen at full screen width, 25dp high, on a white
            // background.
            Bitmap createView2Bitmap = JImageUtil.createView2Bitmap(tempView, ScreenUtil.getScreenWidth(this), ScreenUtils.dip2px(25f), this.getResources().getColor(R.color.white));

            bitmapList.add(createView2Bitmap);
            // Screenshot and footer are merged in list order into the single image passed to the
            // share dialog.
            mMarginBitMap = JImageUtil.getBigBitmap(bitmapList);
        }
        return mMarginBitMap;
    }

    @Override
    public void onScroll(int y, int oldy) {
        // 获取滑动最大距离
        int resultY = use_icon_ll.getBottom();
        // Alpha rises linearly with scroll: if use_icon_ll ends at 300px, a scroll of 150 gives
        // 0.5 and 300 gives full opacity.
        detail_topbar.setAlpha((float) (1.0 / resultY * y));
        LogUtils.d(y + ":" + pagertab.getTop());
        // Night skin uses the night back icon; otherwise the standard back selector is used.
        if (MarketConfig.IS_NIGHT_SKIN) {
            if (y > resultY) {
                ibTitleLeft.setImageResource(R.drawable.night_back_icon);
            } else {
                ibTitleLeft.setImageResource(R.drawable.night_back_icon);
            }
        } else {
            if (y > resultY) {
                ibTitleLeft.setImageResource(R.drawable.base_back_selector);
            } else {
                ibTitleLeft.setImageResource(R.drawable.base_back_selector);
            }
        }
    }

    /**
     * Inner class reading the activity's fragments and titles, so it serves three pages whose
     * titles match by index.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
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
