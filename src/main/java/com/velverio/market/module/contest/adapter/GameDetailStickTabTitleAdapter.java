/*
 * Supplies one sticky row for a vlayout DelegateAdapter page, and that row holds a horizontal
 * MagicIndicator tab strip. The constructor wraps each title string in a TabTitleEntity, in order.
 * Each bind stores the holder in a field, and initIndicator builds a new FragmentContainerHelper,
 * CommonNavigator and MyNavigatorAdapter, restores selectedPostion and attaches them to that
 * holder's indicator. changeSkin then applies night colours. Tapping a tab records its index,
 * moves the indicator through the helper and notifies the OnTitleTabSelectListener.
 * selectedPostion lives in the adapter, so the chosen tab is restored on rebind.
 */
package com.velverio.market.module.contest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.evdevan.comm.utils.DensityUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.stock.bean.TabTitleEntity;
import com.velverio.market.module.markets.stock.listener.OnTitleTabSelectListener;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class GameDetailStickTabTitleAdapter extends DelegateAdapter.Adapter<GameDetailStickTabTitleAdapter.ViewHolder> {

    /**
     * ButterKnife binds both fields from the inflated layout, so the layout must contain both ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.magic_indicator)
        MagicIndicator magicIndicator;
        @BindView(R.id.magic_indicator_line)
        View magic_indicator_line;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private MyNavigatorAdapter myNavigatorAdapter;
    private CommonNavigator commonNavigator;

    private Context context;

    /**
     * This is filled once by the constructor, and getCount and getTitleView read its size and
     * titles.
     */
    ArrayList<TabTitleEntity> tabEntities = new ArrayList<TabTitleEntity>();

    /**
     * list must not be null. Each string becomes one tab, in the same order.
     */
    public GameDetailStickTabTitleAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        for (int i = 0; i < list.size(); i ++) {
            TabTitleEntity entity = new TabTitleEntity(list.get(i));
            tabEntities.add(entity);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // true makes the row stick at the start edge, so the tab strip stays pinned at the top
        // while the content below scrolls.
        StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper(true);

        return stickyLayoutHelper;
    }

    /**
     * initIndicator reads this field, which onBindViewHolder sets to the holder being bound
     * before calling it.
     */
    private ViewHolder holder;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_stick_tabindicator_view,parent,false);
        // onBindViewHolder overwrites this field before initIndicator reads it.
        holder = new ViewHolder(view);
        return holder;
    }


    /**
     * This starts at 0, so the first tab is selected until a tap changes it.
     */
    private int selectedPostion;
    private FragmentContainerHelper mFragmentContainerHelper;

    private void initIndicator(){
        // A new helper, navigator and adapter are created on every bind, and the old ones are
        // replaced.
        mFragmentContainerHelper = new FragmentContainerHelper();
        mFragmentContainerHelper.handlePageSelected(selectedPostion, true);
        commonNavigator = new CommonNavigator(context);
        myNavigatorAdapter = new MyNavigatorAdapter();
        commonNavigator.setAdapter(myNavigatorAdapter);
        // The 12dp on each side here is the same 24dp that getTitleView subtracts when it sizes
        // equal-width tabs.
        commonNavigator.setLeftPadding(DensityUtil.dip2px(context , 12.0f));//这是左右显示
        commonNavigator.setRightPadding(DensityUtil.dip2px(context , 12.0f));//这是左右显示
        commonNavigator.onPageSelected(selectedPostion);
        holder.magicIndicator.setNavigator(commonNavigator);
        // After attaching, handlePageSelected calls on this helper move this indicator.
        mFragmentContainerHelper.attachMagicIndicator(holder.magicIndicator);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        this.holder = holder;
        initIndicator();

        // changeSkin only sets colours in night mode. In day mode the colours from the layout are
        // left as they are.
        changeSkin(holder);

    }
    /**
     * 夜间模式置灰
     */
    private void changeSkin(ViewHolder holder) {
        if (MarketConfig.IS_NIGHT_SKIN) {
            holder.magic_indicator_line.setBackgroundColor(context.getResources().getColor(R.color.night_base_item_divide_color));
            holder.magicIndicator.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));
        }
    }

    @Override
    public int getItemCount() {
        // The adapter always contributes exactly one row, the tab strip.
        return 1;
    }

    private OnTitleTabSelectListener onTitleTabSelectListener;

    public void setOnTitleTabSelectListener(OnTitleTabSelectListener onTitleTabSelectListener){
        this.onTitleTabSelectListener = onTitleTabSelectListener;
    }

    private class MyNavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return tabEntities == null ? 0 : tabEntities.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

            int unSelectColor = context.getResources().getColor(R.color.jyb_base_color_666);
            int selectColor = context.getResources().getColor(R.color.jyb_base_color_308);
            if (MarketConfig.IS_NIGHT_SKIN) {
                unSelectColor = context.getResources().getColor(R.color.night_base_text_color_666);
            }


            // From 2 to 5 tabs split the window width minus 24dp equally. For example, a 1080px
            // window at 3x density (36px per 12dp) with 4 tabs gives (1080 - 72) / 4 = 252px per
            // tab. One tab, or more than five, keeps its natural text width.
            if (tabEntities.size() <= 5 && tabEntities.size() != 1) {
                colorTransitionPagerTitleView.setWidth((DensityUtil.getWindowsWidth(context) - DensityUtil.dip2px(context, 12.0f) * 2) / tabEntities.size());
                colorTransitionPagerTitleView.setText(tabEntities.get(index).title);
            } else {//居左显示
                colorTransitionPagerTitleView.setText(tabEntities.get(index).title);
            }


            colorTransitionPagerTitleView.setNormalColor(unSelectColor);

            colorTransitionPagerTitleView.setSelectedColor(selectColor);
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap does nothing, and neither the indicator nor
                    // selectedPostion changes.
                    if (onTitleTabSelectListener != null) {
                        selectedPostion = index;
                        mFragmentContainerHelper.handlePageSelected(index);
                        onTitleTabSelectListener.onTitleTabSelect(index);
                    }
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);

            // The line uses the same colour as the selected title text.
            indicator.setColors(context.getResources().getColor(R.color.jyb_base_color_308));
            indicator.setLineHeight(DensityUtil.dp2px(context, 1.5f));
            indicator.setMode(0);
            return indicator;
        }

    }

}
