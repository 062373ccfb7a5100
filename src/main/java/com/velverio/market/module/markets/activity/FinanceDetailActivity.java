/*
 * Shows one financial indicator of a stock as a list fragment, switchable between all, annual and
 * interim reports. startActivity stores the stock, indicator group and title in static fields and
 * the Intent; onCreate restores them, loads the language-specific title map, then runs initView,
 * changeViewSkin, initData and initListener in that order. initData adds the full list under the
 * REPORTTYPE_ALL tag and hides the bottom tabs for non-HK stocks. The radio group calls
 * switchFragment, which hides tagged fragments and shows or creates the chosen one while
 * TabIndicator slides under the selected tab.
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.view.PagerSlidingTabStrip;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.fragment.FinaceDetailListFragment;
import com.velverio.market.util.ResHelper;
import com.velverio.market.view.viewpager.PagingViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class FinanceDetailActivity extends MarketBaseActivity {

    private LinearLayout bottomll;

    private TabIndicator mIndicator;

    /**
     * These values are stored in static fields by startActivity and are also carried in the
     * Intent, from which onCreate restores them.
     */
    private static String stockCode;//传过来的股票代码
    private static String stockName;//传过来的股票名字
    private static String mGroupID;//传过来的财务指标代码ID
    private static String titleName;


    /**
     * Read from LanguageTransferUtils when the activity is constructed, in the order all, annual,
     * interim; FinaceDetailAdapter indexes it by page position.
     */
    private CharSequence[] titles = {LanguageTransferUtils.getInstance(MarketApplication.baseContext).MARKET_ALL,LanguageTransferUtils.getInstance(MarketApplication.baseContext).MARKET_YEAR_REPORT ,LanguageTransferUtils.getInstance(MarketApplication.baseContext).MARKET_MIDDLE_REPORT};
    private FragmentManager mFm;
    /**
     * Begun in initView; initData adds and commits the first fragment through it, while
     * switchFragment always begins its own transaction.
     */
    private FragmentTransaction transaction;
    private FinaceDetailAdapter adapter;
    private Fragment fs;

    private LinearLayout singleframelayout;
    private PagerSlidingTabStrip pagertab;
    private PagingViewPager viewpager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private RadioGroup rp;
    private RadioButton mRball;
    private RadioButton mRbYear;
    private RadioButton mRbMiddle;
    private Fragment mFgAll;       //全部财报列表
    private Fragment mFgYear;   //年报
    private Fragment mFgMiddle;  //中报
    /**
     * Fragment tags: switchFragment and hideAllFragment look fragments up by these, so an existing
     * fragment is reused instead of being added again.
     */
    private String REPORTTYPE_ALL = "report_type_all";
    private String REPORTTYPE_YEAR = "report_type_year";
    private String REPORTTYPE_MIDDLE = "report_type_middle";

    private ImageButton cwBack;
    private TextView cwTitle;

    /**
     * This map is filled by startActivity according to the current language, or by onCreate when
     * it is missing in this process. initView looks up mGroupID here and uses the
     * result without a null check.
     */
    private static HashMap<String, String> mCWTITLEmap;
    private ImageView failImage;
    private ImageView blankImage;
    private TextView TvMessage;
    private View blankView;

    private TextView tv_status_bar;
    private RelativeLayout rl_title_bar;
    private RelativeLayout finance_detail_rl;
    private TextView radio_divider2;
    private TextView radio_divider1;

    /**
     * @param _stockName  传过来的股票名字
     * @param _stockCode　传过来的股票代码
     * @param _groupID    传过来的财务指标代码ID
     * @param _titleName　标题
     */
    public static void startActivity(Context context, String _stockName, String _stockCode, String _groupID,
                                     String _titleName) {
        // The statics are set before the Intent is sent, so they hold the values of the latest
        // call; onCreate then overwrites them from its own Intent when that carries groupID.
        stockCode = _stockCode;
        stockName = _stockName;
        mGroupID = _groupID;
        titleName = _titleName;

        mCWTITLEmap = loadTitleMap(context);

        Intent intent = new Intent(context, FinanceDetailActivity.class);
        intent.putExtra("stockCode", _stockCode);
        intent.putExtra("stockName", _stockName);
        intent.putExtra("groupID", _groupID);
        intent.putExtra("titleName", _titleName);
        context.startActivity(intent);
    }

    /**
     * Chooses the title array by language type: 3 selects the _hk array, 1 the _en array, any
     * other value the default one; ResHelper.getCommonMap turns it into the map that initView
     * looks up by mGroupID.
     */
    private static HashMap<String, String> loadTitleMap(Context context) {
        int languageType = LanguageUtil.getInstance().getLanguageType();
        if (languageType == 3) {
            return ResHelper.getCommonMap(context, R.array.market_f10_cw_title_hk);
        } else if(languageType == 1){
            return ResHelper.getCommonMap(context, R.array.market_f10_cw_title_en);
        }else {
            return ResHelper.getCommonMap(context, R.array.market_f10_cw_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Intent extras take precedence over the statics, so this instance keeps its own values
        // even if a later startActivity call changed them.
        if (intent != null && intent.hasExtra("groupID")) {
            stockCode = intent.getStringExtra("stockCode");
            stockName = intent.getStringExtra("stockName");
            mGroupID = intent.getStringExtra("groupID");
            titleName = intent.getStringExtra("titleName");
        }
        // When the static map is null in this process, for example after the process is recreated
        // while the Intent survives, it is rebuilt here before initView reads it.
        if (mCWTITLEmap == null) {
            mCWTITLEmap = loadTitleMap(this);
        }
        setContentView(R.layout.market_acticity_finance_detail);
        // initView must run first: it finds the views and creates mFm and transaction, which
        // changeViewSkin and initData use. initListener runs last, so the setChecked call in
        // initData does not yet reach switchFragment.
        initView();
        changeViewSkin();
        initData();
        initListener();
    }

    private void changeViewSkin() {
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(finance_detail_rl, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).changeTitleBar(tv_status_bar,rl_title_bar,cwBack);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(radio_divider1,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(radio_divider2,MarketConfig.IS_NIGHT_SKIN);

        // Both are colour state lists, so checked and unchecked buttons can differ in colour under
        // either skin.
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.money_flow_night_market_tab_text);
        ColorStateList blackColorStateList = context.getResources().getColorStateList(R.color.market_tab_text);
        if (MarketConfig.IS_NIGHT_SKIN){
            mRball.setTextColor(colorStateList);
            mRbYear.setTextColor(colorStateList);
            mRbMiddle.setTextColor(colorStateList);
        }else {
            mRball.setTextColor(blackColorStateList);
            mRbYear.setTextColor(blackColorStateList);
            mRbMiddle.setTextColor(blackColorStateList);

        }

    }


    private void initListener() {

        rp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Ids map to indexes: rb_trade_account 0, rb_trade_delegation 1, rb_trade_query 2;
                // any other id keeps 0 and shows the full list.
                int index = 0;

                if (R.id.rb_trade_account == checkedId)
                    //如果全部按钮被选中
                    index = 0;

                else if (R.id.rb_trade_delegation == checkedId)
                    index = 1;

                else if (R.id.rb_trade_query == checkedId)
                    index = 2;

                //根据点击的按钮，切换fragment
                switchFragment(index);
                // positionOffset 0 places the indicator straight under the chosen tab.
                mIndicator.offSet(index, 0);
            }
        });
    }

    private void initData() {
        // Both branches add the same full-list fragment and commit initView's transaction; if a
        // fragment with that tag already exists, as after the activity is recreated, nothing is
        // added.
        if (ReportBase.isHK(stockCode)) {   //港股
            // Only HK stocks keep the bottom tab bar, with the all button checked to match the
            // fragment shown.
            mRball.setChecked(true);
            fs = mFm.findFragmentByTag(REPORTTYPE_ALL);
            if (fs == null) {
                fs = FinaceDetailListFragment.newInstance(stockCode,
                        -1, mGroupID);

                transaction.add(R.id.single_framelayout, fs, REPORTTYPE_ALL).commit();


            }
        } else {    //非港股
            // Other markets hide the tab bar, so only the full list is reachable.
            bottomll.setVisibility(View.GONE);
            fs = mFm.findFragmentByTag(REPORTTYPE_ALL);
            if (fs == null) {
                fs = FinaceDetailListFragment.newInstance(stockCode,
                        -1, mGroupID);

                transaction.add(R.id.single_framelayout, fs, REPORTTYPE_ALL).commit();


            }

        }


    }

    private void initView() {
        radio_divider2 = (TextView) findViewById(R.id.radio_divider2);
        radio_divider1 = (TextView) findViewById(R.id.radio_divider1);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        tv_status_bar = (TextView) findViewById(R.id.tv_status_bar);
        finance_detail_rl = (RelativeLayout) findViewById(R.id.finance_detail_rl);
        // The title reads stockName(code)-indicator, where the indicator name is the map entry
        // with a resource string removed and the code comes from StockUtil.getStockCode.
        String replace = mCWTITLEmap.get(mGroupID).replace(context.getResources().getString(R.string.kuo_hao_qian_yuan), "");
        String code = StockUtil.getStockCode(stockCode);
        cwTitle = (TextView) findViewById(R.id.cw_title);
        cwTitle.setText(stockName + "(" + code + ")" + "-" + replace);
        cwBack = (ImageButton) findViewById(R.id.cw_back);
        bottomll = (LinearLayout) findViewById(R.id.bottom_tabindicator);
        singleframelayout = (LinearLayout) findViewById(R.id.single_framelayout);

        mFm = getSupportFragmentManager();
        transaction = mFm.beginTransaction();

        rp = (RadioGroup) findViewById(R.id.rg_trade_tab);
        mRball = (RadioButton) findViewById(R.id.rb_trade_account);
        mRbYear = (RadioButton) findViewById(R.id.rb_trade_delegation);
        mRbMiddle = (RadioButton) findViewById(R.id.rb_trade_query);
        ImageView iv_indicator = (ImageView) findViewById(R.id.iv_tab_indicator);

        mIndicator = new TabIndicator(iv_indicator);

        cwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Each switch uses a fresh transaction: tagged fragments are hidden, the chosen one is found
     * by its tag or created with its report argument (-1, 5 or 2) and added to single_framelayout,
     * then shown; any index other than 1 or 2 shows the full list.
     */
    private void switchFragment(int index) {
        FragmentTransaction transaction = mFm.beginTransaction();
        hideAllFragment(transaction);
        Fragment fragment = null;
        if (index == 0) {//全部财报
            mFgAll = mFm.findFragmentByTag(REPORTTYPE_ALL);
            if (mFgAll == null) {
                mFgAll = FinaceDetailListFragment
                        .newInstance(stockCode,
                                -1, mGroupID);
                transaction.add(R.id.single_framelayout, mFgAll,
                        REPORTTYPE_ALL);
            }
            fragment = mFgAll;
        } else if (index == 1) {//年报
            mFgYear = mFm.findFragmentByTag(REPORTTYPE_YEAR);
            if (mFgYear == null) {
                mFgYear = FinaceDetailListFragment.newInstance(stockCode,
                        5, mGroupID);
                transaction.add(R.id.single_framelayout, mFgYear,
                        REPORTTYPE_YEAR);
            }
            fragment = mFgYear;

        } else if (index == 2) {//中报
            mFgMiddle = mFm.findFragmentByTag(REPORTTYPE_MIDDLE);
            if (mFgMiddle == null) {
                mFgMiddle = FinaceDetailListFragment.newInstance(stockCode,
                        2, mGroupID);
                transaction.add(R.id.single_framelayout, mFgMiddle,
                        REPORTTYPE_MIDDLE);
            }
            fragment = mFgMiddle;
        } else {
            mFgAll = mFm.findFragmentByTag(REPORTTYPE_ALL);
            if (mFgAll == null) {
                mFgAll = FinaceDetailListFragment
                        .newInstance(stockCode,
                                -1, mGroupID);
                transaction.add(R.id.single_framelayout, mFgAll,
                        REPORTTYPE_ALL);
            }
            fragment = mFgAll;
        }
        transaction.show(fragment).commit();

    }

    /**
     * Hides each tagged fragment that already exists on the given transaction, so the one shown
     * afterwards is the only tagged list made visible; a tag with no fragment yet is skipped.
     */
    private void hideAllFragment(FragmentTransaction transaction) {

        if (fs != null)
            this.transaction.hide(fs);

        Fragment all = mFm.findFragmentByTag(REPORTTYPE_ALL);
        if (all != null)
            transaction.hide(all);

        Fragment year = mFm.findFragmentByTag(REPORTTYPE_YEAR);
        if (year != null)
            transaction.hide(year);

        Fragment middle = mFm.findFragmentByTag(REPORTTYPE_MIDDLE);
        if (middle != null)
            transaction.hide(middle);

    }

    // 自定义一个适配器
    public class FinaceDetailAdapter extends FragmentPagerAdapter {

        public FinaceDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Pages come from the fragments list by position and getCount follows its size, while
         * getPageTitle reads titles, which has three entries.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // 重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fs != null)
            transaction.hide(fs);
    }

    /**
     * Places the tab underline: the screen width is split into three equal tabs and the indicator
     * is centred in one. With a 1080 px screen and a 60 px indicator, tabInterval is 360 and the
     * first offset is 180 - 30 = 150; offSet(2, 0) gives 2 * 360 + 150 = 870.
     */
    public class TabIndicator {

        public static final int TAB_NUM = 3;
        public View indicator;
        public float indicatorWidth;
        public float tabInterval;
        public float mOffset;
        public float initOffset;
        public int screenWidth;

        public TabIndicator(View indicatorView) {
            this.indicator = indicatorView;
            indicatorView.measure(0, 0);
            this.indicatorWidth = getResources().getDimension(R.dimen.tab_indicator_width);
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            tabInterval = screenWidth / 3f;

            mOffset = tabInterval / 2f - indicatorWidth / 2f;
            initOffset = mOffset;

            indicatorView.setTranslationX(mOffset);
        }

        /**
         * positionOffset is a fraction of one tab width, so 0.5 stops the indicator halfway
         * between two tabs.
         */
        public void offSet(int position, float positionOffset) {

            mOffset = position * tabInterval + initOffset + positionOffset
                    * tabInterval;
            indicator.setTranslationX(mOffset);
        }

    }







    /**
     * Listeners are called in registration order; the list grows past its starting capacity of 10
     * as needed.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>(
            10);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every listener sees each event before normal dispatch, and its return value is ignored,
        // so no listener can consume the event.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }


    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    /**
     * There is no duplicate check: a listener added twice is called twice per event, and
     * unregister removes only one occurrence.
     */
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }



}
