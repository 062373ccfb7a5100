/*
 * Serves as the base for the home screen's vlayout delegate adapters: each subclass supplies one
 * block that a DelegateAdapter stacks with the others, laid out linearly and holding one item by
 * default. The constants give section slot numbers and the view type ids the subclasses return
 * from getItemViewType.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public abstract class BaseDelegateAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /**
     * Slot numbers 0 to 9, one per home section named in its comment.
     */
    public static final int HOME_ADAPTER_POSITION_MoreMenu = 0; // 快捷菜单位置
    public static final int HOME_ADAPTER_POSITION_Index = 1;//指数位置
    public static final int HOME_ADAPTER_POSITION_MarqueeNotice = 2; // 滚动公告位置
    public static final int HOME_ADAPTER_POSITION_AD = 3; // 广告位置
    public static final int HOME_ADAPTER_POSITION_CaiZhangDie = 4; // 猜涨跌位置
    public static final int HOME_ADAPTER_POSITION_MatchDynamic = 5; // 比赛动态位置
    public static final int HOME_ADAPTER_POSITION_MatchReport = 6; //竞猜周报位置
    public static final int HOME_ADAPTER_POSITION_News = 7; // 资讯
    public static final int HOME_ADAPTER_POSITION_SelectStock = 8; // 精选牛股
    public static final int HOME_ADAPTER_POSITION_GGXT = 9; // 个股学堂

    /**
     * View type ids are sparse; of the adapters here, HomeADAdapter returns 1, while
     * HomeAnpanAdapter and HomeGuessAdapter both return 5.
     */
    public static final int Adapter_Item_Type_Default = 0;
    public static final int Adapter_Item_Type_HomeAD = 1;
    public static final int Adapter_Item_Type_HomeMenu = 2;
    public static final int Adapter_Item_Type_HomeIndex = 3;
    public static final int Adapter_Item_Type_AnPan = 5;
    public static final int Adapter_Item_Type_PlayingGame = 6;
    public static final int Adapter_Item_Type_HomeGameDynamic = 7;
    public static final int Adapter_Item_Type_HomeSuggestNews = 9;
    public static final int Adapter_Item_Type_HomeSuggestStock = 10;
    public static final int Adapter_Item_Type_HomeHKSchool = 11;
    public static final int Adapter_Item_Type_HomeMatchDynamic = 13;
    public static final int Adapter_Item_Type_HomeGameReport = 15;

    public static final int Adapter_Item_Type_SuggestNewsTitle = 20;
    public static final int Adapter_Item_Type_SuggestNewsList = 30;
    public static final int Adapter_Item_Type_SuggestStockTitle = 40;
    public static final int Adapter_Item_Type_SuggestStockList = 50;

    public static final int Adapter_Item_Type_HomeMarqueeNotices = 70;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A LinearLayoutHelper places this block's items one after another, as a plain list.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Every subclass shown keeps this count, so its block has exactly one row and
        // onBindViewHolder always sees position 0.
        return 1;
    }
}
