// Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout, support-library form, not
// served): a scrolling row of title tabs bound to a ViewPager. It takes the titles from the
// pager's adapter, moves the pager on a tab click, follows page changes, and draws an indicator
// under the current tab and an underline along the bottom.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private boolean snapOnTabClick;
    private int textSelectColor = Color.parseColor("#308FFF");
    private int textUnselectColor = Color.parseColor("#666666");
    private int indicatorColor = Color.parseColor("#308FFF");
    private int underlineColor = Color.TRANSPARENT;
    private float textsize;
    private float tabWidth;
    private float tabPadding;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabPadding = dp2px(20);
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) throw new IllegalStateException("ViewPager or its adapter is null");
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        vp.addOnPageChangeListener(this);
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        int count = viewPager == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            TextView tv = new TextView(getContext());
            tv.setText(title == null ? "" : title);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            tv.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, !snapOnTabClick);
                }
            });
            LinearLayout.LayoutParams lp = tabWidth > 0
                    ? new LinearLayout.LayoutParams((int) tabWidth, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabs.addView(tv, lp);
        }
        updateTabSelection();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) viewPager.setCurrentItem(currentTab, !snapOnTabClick);
        updateTabSelection();
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public float getTextsize() {
        return textsize;
    }

    /** Tab width in pixels; 0 lets each tab wrap its title. */
    public float getTabWidth() {
        return tabWidth;
    }

    public float getTabPadding() {
        return tabPadding;
    }

    /** Sets a fixed tab width in dp; notifyDataSetChanged applies it. */
    public void setTabWidth(float tabWidthDp) {
        // FlycoTabLayout's setter restyles the existing tabs at once; here the width is only
        // stored until the tabs are rebuilt.
        tabWidth = dp2px(tabWidthDp);
    }

    /**
     * Each tab here is the TextView itself, while FlycoTabLayout wraps the title in an inflated
     * tab layout and finds it by id; both hand back the title view.
     */
    public TextView getTitleView(int tab) {
        return (TextView) tabs.getChildAt(tab);
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        View tab = tabs.getChildAt(currentTab);
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        float line = dp2px(1) / 2;
        paint.setColor(underlineColor);
        canvas.drawRect(getScrollX(), h - line, getScrollX() + getWidth(), h, paint);
        View tab = tabs.getChildAt(currentTab);
        if (tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft() + tabPadding, h - dp2px(2), tab.getRight() - tabPadding, h, paint);
        }
    }

    /**
     * Empty, so the indicator and the scroll position jump only when onPageSelected fires; in
     * FlycoTabLayout this callback moves the indicator along with the swipe offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
