/*
 * Hosts a stock detail page and, once first visible, places either StockMainFragment or
 * TeletextFragment in its loading_fragment frame. The choice comes from the saved stock style and
 * whether the stock is a Hong Kong individual stock. A StockChangeStyleEvent later swaps the child
 * with a card-flip transaction on the child back stack. mShowingBack, kept in step by
 * onBackStackChanged, decides whether the next swap pushes a new child or pops the current flip.
 * The host activity, if it implements OnCurrentStockFragmentCallBack, is told the style and item
 * code whenever the page becomes visible. EventBus registration follows onResume/onPause, and the
 * retained instance resets its child manager and flip state in onDestroyView.
 */
package com.velverio.market.module.markets.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseLazyLoadSystemFragment;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.event.StockChangeStyleEvent;
import com.velverio.market.module.markets.listener.OnCurrentStockFragmentCallBack;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.teletext.TeletextFragment;
import com.velverio.market.module.markets.utils.StockViewUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 股票详情 Loading
 */
public class StockDetailLoadingFragment extends BaseLazyLoadSystemFragment implements FragmentManager.OnBackStackChangedListener {
    /**
     * Key under which newInstance stores the ItemBaseInfo parcelable. initView reads it back.
     */
    private static final String STOCK_INFO = "stock_info";
    private FrameLayout loading_fragment;
    private RelativeLayout rl_loading_bg;
    private ItemBaseInfo itemBaseInfo;
    private String m_itemcode;
    /**
     * Only 2 selects the teletext page, and only for Hong Kong individual stocks. Every other
     * value shows StockMainFragment.
     */
    private int stockStyle;//标识在大盘是哪种状态
    private OnCurrentStockFragmentCallBack currentStockFragmentCallBack;
    private FragmentManager childFragmentManager;
    /**
     * True while a flipped-in child is on the child back stack.
     */
    private boolean mShowingBack;

    public StockDetailLoadingFragment() {
    }

    /**
     * The instance must be created here. initView calls getArguments() without a null check.
     */
    public static StockDetailLoadingFragment newInstance(ItemBaseInfo itemBaseInfo) {
        Bundle args = new Bundle();
        StockDetailLoadingFragment fragment = new StockDetailLoadingFragment();
        args.putParcelable(STOCK_INFO, itemBaseInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.stock_loading_fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement OnCurrentStockFragmentCallBack, the cast fails and is
        // caught. The callback then stays null and the visibility hooks skip notifying it.
        super.onAttach(activity);
        try {
            //回调
            currentStockFragmentCallBack = (OnCurrentStockFragmentCallBack) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d("横竖屏切换");
        //横竖屏切换不用处理
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Retains this instance when the host activity is recreated, so fields such as
        // itemBaseInfo survive.
        setRetainInstance(true);
        // m_itemcode is only set when the parcelable is present. Later code, such as isFromTrend,
        // assumes itemBaseInfo is non-null.
        itemBaseInfo = bundle.getParcelable(STOCK_INFO);
        if (itemBaseInfo != null) {
            m_itemcode = itemBaseInfo.m_itemcode;
            ReportBase.isJeiNeiZheng(itemBaseInfo);
            ReportBase.isSHKeChuangStockCode(itemBaseInfo);
        }
        rl_loading_bg = (RelativeLayout) mContentView.findViewById(R.id.rl_loading_bg);
        loading_fragment = (FrameLayout) mContentView.findViewById(R.id.loading_fragment);
        /**
         * 设置背景颜色
         */
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(rl_loading_bg, BaseConfig.IS_NIGHT_SKIN);
        AnimationUtils.loadAnimation(context, com.evdevan.comm.R.anim.jybbase_loading_anim);
        // The child manager reports back-stack changes to onBackStackChanged, which keeps
        // mShowingBack accurate.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The style is read fresh from StockViewUtil each time, so the host sees any change made
        // while the page was hidden.
        if (currentStockFragmentCallBack != null) {
            currentStockFragmentCallBack.onCurrentStockLoad(StockViewUtil.getStockStyle(context), m_itemcode);
        }
    }

    //接收事件消息,在主线程处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockChangeStyleEvent(StockChangeStyleEvent stockChangeStyleEvent) {
        LogUtils.d("onStockChangeStyleEvent");
        // 2 switches a Hong Kong stock that is not an index to the teletext page; anything else
        // switches to StockMainFragment.
        if (stockChangeStyleEvent.stockStyle == 2 && ReportBase.isHK(m_itemcode)
                && !ReportBase.isHKIndex(MarketsConstants.getStockAndMarketType(itemBaseInfo))) {
            // Both branches animate, so they go through replaceFragmentWithAnim. When a flip is
            // already on the back stack, that method pops it rather than adding the requested
            // fragment.
            changeToTeletext(true);
        } else {
            changToStockMain(true);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        if (currentStockFragmentCallBack != null) {
            currentStockFragmentCallBack.onCurrentStockLoad(StockViewUtil.getStockStyle(context), m_itemcode);
        }
        // The host is notified before changeFragmentByStockStyle runs. When the page comes from
        // the trend screen, the host therefore receives the stored style, while the child shown
        // uses the style forced to 1.
        changeFragmentByStockStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //在详情加载界面根据模版切换主界面
    private void changeFragmentByStockStyle() {
        // Example: style 2 with a Hong Kong individual stock gives the teletext page. A Hong Kong
        // index, a non-Hong Kong code, or style 1 gives StockMainFragment.
        stockStyle = StockViewUtil.getStockStyle(context);
        int stockAndMarketType = MarketsConstants.getStockAndMarketType(itemBaseInfo);
        //从大盘行情过来就显示分时
        if (isFromTrend()) {
            // Arriving from the trend screen forces style 1 and writes it back through
            // saveStockStyle, so later reads of the style return 1.
            stockStyle = 1;
            StockViewUtil.saveStockStyle(context, 1);
        }
        if (stockStyle == 2) {
            //当前的style是图文模式
            if (ReportBase.isHK(m_itemcode)) {
                //港股
                if (ReportBase.isHKIndex(stockAndMarketType)) {//恒指
                    changToStockMain(false);
                } else {//个股
                    changeToTeletext(false);
                }
            } else {
                changToStockMain(false);
            }
        } else {//分时或者k线
            changToStockMain(false);
        }
    }

    //是否是大盘过来
    public boolean isFromTrend() {
        // TextUtils.equals tolerates a null m_pageComeFrom, but itemBaseInfo itself must be
        // non-null.
        return TextUtils.equals(itemBaseInfo.m_pageComeFrom, "stock_trend");
    }

    //替换分时和k线通用的主界面
    private void changToStockMain(boolean isAnim) {
        if (isAnim)
            replaceFragmentWithAnim(StockMainFragment.newInstance(itemBaseInfo));
        else
            replaceFragment(StockMainFragment.newInstance(itemBaseInfo));
    }

    //替换图文模式下的主界面
    private void changeToTeletext(boolean isAnim) {
        if (isAnim)
            replaceFragmentWithAnim(TeletextFragment.newInstance(itemBaseInfo, 0, false));
        else
            replaceFragment(TeletextFragment.newInstance(itemBaseInfo, 0, false));

    }


    /**
     * The first call flips the new child in and pushes a back-stack entry, which sets
     * mShowingBack. The next call pops that entry, so the earlier child returns whichever fragment
     * was passed.
     */
    private void replaceFragmentWithAnim(Fragment newFragment) {
        //已经显示全了,不用再显示了
        if (mShowingBack) {
            getChildFragmentManager().popBackStack();
            return;
        }
        // Flip to the back.
        mShowingBack = true;
        childFragmentManager = getChildFragmentManager();
        // Create and commit a new fragment transaction that adds the fragment for the back of
        // the card, uses custom animations, and is part of the fragment manager's back stack.
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Flip animation
        transaction.setCustomAnimations(
                R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        //替换Fragment
        transaction.replace(R.id.loading_fragment, newFragment);
        // In setCustomAnimations, the right-flip pair plays when the child is replaced, and the
        // left-flip pair plays when this entry is popped.
        transaction.addToBackStack(null);
        // Commit the transaction.
        transaction.commit();
    }

    private void replaceFragment(Fragment stockMainFragment) {
        // No back-stack entry and no animation, so mShowingBack is not changed. This path is used
        // for the first placement.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.loading_fragment, stockMainFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so style events arrive only
        // while the page is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Because the instance is retained, it outlives its view. The child manager is cleared
        // here and mShowingBack reset, so the next view starts with no flipped child.
        setChildFragmentManagerToNull();
        mShowingBack = false;
    }

    private void setChildFragmentManagerToNull() {
        //通过反射清空 mChildFragmentManager
        try {
            // Sets the platform Fragment's private mChildFragmentManager field to null through
            // reflection. A missing field or a denied access is rethrown as a RuntimeException.
            Field childFManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFManager.setAccessible(true);
            childFManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onBackStackChanged() {
        // Any remaining entry means a flipped child is still showing. A pop that empties the stack
        // clears the flag, so the next style event pushes again.
        mShowingBack = (getChildFragmentManager().getBackStackEntryCount() > 0);
    }
}
