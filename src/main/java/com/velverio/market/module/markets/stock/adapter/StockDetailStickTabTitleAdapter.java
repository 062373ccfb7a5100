/*
 * Backs a vlayout section with one sticky row that holds a MagicIndicator tab strip for a stock
 * detail page. The constructor and notifyTabsChange turn title strings into TabTitleEntity items.
 * Each bind builds a new CommonNavigator and FragmentContainerHelper around the bound holder and
 * restores selectedPostion. A tab click stores the index, moves the indicator through the helper
 * and passes the index to the registered listener. holder, myNavigatorAdapter and
 * mFragmentContainerHelper are only set once a row has been created and bound.
 */
package com.velverio.market.module.markets.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.stock.bean.TabTitleEntity;
import com.velverio.market.module.markets.stock.listener.OnTitleTabSelectListener;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class StockDetailStickTabTitleAdapter extends DelegateAdapter.Adapter<StockDetailStickTabTitleAdapter.ViewHolder> {
    private final String mStockCode;
    private int mStockAndMarketType;
    /**
     * Source for both the tab count and the tab titles read by MyNavigatorAdapter. It is cleared
     * and refilled in place rather than replaced.
     */
    ArrayList<TabTitleEntity> tabEntities = new ArrayList<>();
    private FragmentContainerHelper mFragmentContainerHelper;
    private Context context;
    private OnTitleTabSelectListener onTitleTabSelectListener;
    private CommonNavigator commonNavigator;
    private MyNavigatorAdapter myNavigatorAdapter;
    /**
     * Written only by a tab click. initIndicator reads it, so the chosen tab is still highlighted
     * after the row is rebound.
     */
    private int selectedPostion;
    private ViewHolder holder;


    public StockDetailStickTabTitleAdapter(Context context, String code, ArrayList<String> tabList, int stockAndType) {
        this.context = context;
        mStockCode = code;
        mStockAndMarketType = stockAndType;
        for (int i = 0; i < tabList.size(); i++) {
            TabTitleEntity tabEntity = new TabTitleEntity(tabList.get(i));
            tabEntities.add(tabEntity);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Passing true pins this single row to the start edge of the list while the content below
        // it scrolls.
        return new StickyLayoutHelper(true);
    }

    /**
     * Rebuilds the title list from scratch. Any earlier entries are dropped.
     */
    public void notifyTabsChange(ArrayList<String> tabList) {
        tabEntities.clear();
        for (int i = 0; i < tabList.size(); i++) {
            TabTitleEntity tabEntity = new TabTitleEntity(tabList.get(i));
            tabEntities.add(tabEntity);
        }
        // With no row created yet, only the list changes, and the next bind builds its navigator
        // from the new titles.
        if (holder != null) {
            setTabSpace(holder);
            myNavigatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_layout_stick_tabindicator_view, parent, false);
        // Kept so notifyTabsChange and initIndicator can reach the indicator views. Bind replaces
        // it with the holder being bound.
        holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Replaces any earlier navigator and helper on every bind, and needs holder to already point
     * at the bound row. The stored index goes to both the helper and the navigator, so the right
     * tab is marked once the indicator is attached.
     */
    private void initIndicator() {
        mFragmentContainerHelper = new FragmentContainerHelper();
        mFragmentContainerHelper.handlePageSelected(selectedPostion, true);

        commonNavigator = new CommonNavigator(context);
        myNavigatorAdapter = new MyNavigatorAdapter();
        commonNavigator.setAdapter(myNavigatorAdapter);
        // These 12dp paddings on each side match the 12dp * 2 that getTitleView subtracts when it
        // splits the screen width between tabs.
        commonNavigator.setLeftPadding(DensityUtil.dip2px(context, 12));
        commonNavigator.setRightPadding(DensityUtil.dip2px(context, 12));

        commonNavigator.onPageSelected(selectedPostion);

        holder.magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(holder.magicIndicator);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Keeps the bound holder so that initIndicator and notifyTabsChange act on the row that is
        // actually shown.
        this.holder = holder;
        initIndicator();
        changeSkin(holder);
    }


    private void setTabSpace(ViewHolder holder) {
        if (tabEntities == null || tabEntities.size() <= 3) {
            TextUtils.equals("EHSI", mStockCode);
        }
    }

    /**
     * The divider color follows MarketConfig.IS_NIGHT_SKIN, while the bar color follows
     * BaseConfig.IS_NIGHT_SKIN; the two flags are read separately.
     */
    private void changeSkin(ViewHolder holder) {
        if (MarketConfig.IS_NIGHT_SKIN) {
            holder.magic_indicator_line.setBackgroundColor(context.getResources().getColor(R.color.night_base_item_divide_color));
        }
        ChangeSkinUtils.getInstance().setBaseBarColorFF141926(holder.magicIndicator, BaseConfig.IS_NIGHT_SKIN);
    }

    public void setOnTitleTabSelectListener(OnTitleTabSelectListener onTitleTabSelectListener) {
        this.onTitleTabSelectListener = onTitleTabSelectListener;
    }

    @Override
    public int getItemCount() {
        // The section always shows exactly one row, the tab strip, whatever the number of tabs.
        return 1;
    }


    private class MyNavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return tabEntities == null ? 0 : tabEntities.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            int normalColor = context.getResources().getColor(R.color.jyb_base_color_666);
            int selectedColor = context.getResources().getColor(R.color.jyb_base_color_308);
            if (MarketConfig.IS_NIGHT_SKIN) {
                normalColor = context.getResources().getColor(R.color.night_base_text_color_666);
            }
            // The padding starts at 4 spaces. A US code or "EHSI" gets 6; otherwise a
            // mStockAndMarketType of 5 or 6 gets 8. The padding is only used when widths are not
            // fixed below.
            String space="    ";
            if (ReportBase.isUS(mStockCode)||TextUtils.equals("EHSI",mStockCode)) {
                space="    "+"  ";
            } else {
                if (5 == mStockAndMarketType||6==mStockAndMarketType) {
                    space="    "+"    ";
                }
            }
            // From 2 to 5 tabs, each tab gets an equal fixed width and unpadded text. On a 1080px
            // screen where 12dp is 36px, 4 tabs get (1080 - 72) / 4 = 252px each. A single tab, or
            // more than 5 tabs, keeps its natural width with space padding.
            if (tabEntities.size() <= 5&&tabEntities.size()!=1) {
                simplePagerTitleView.setWidth((DensityUtil.getWindowsWidth(context) - DensityUtil.dip2px(context, 12) * 2) / tabEntities.size());
                simplePagerTitleView.setText(tabEntities.get(index).title);
            } else {
                simplePagerTitleView.setText(space + tabEntities.get(index).title + space);
            }
            simplePagerTitleView.setNormalColor(normalColor);//未被选中的颜色
            simplePagerTitleView.setSelectedColor(selectedColor);//被选中的颜色
            // The click does nothing while no listener is set: the index is not stored and the
            // indicator does not move.
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTitleTabSelectListener != null) {
                        selectedPostion = index;
                        mFragmentContainerHelper.handlePageSelected(index);
                        onTitleTabSelectListener.onTitleTabSelect(index);
                    }
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // The line uses the same color as the selected title text and is 1.5dp tall.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(context.getResources().getColor(R.color.jyb_base_color_308));
            indicator.setLineHeight(DensityUtil.dp2px(context, 1.5f));
            indicator.setMode(1);
            return indicator;
        }
    }


    /**
     * Holds the strip and the divider line below it. ButterKnife fills both fields in the
     * constructor.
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
}
