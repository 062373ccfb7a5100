/*
 * Renders the home menu icons as a paged grid in a ViewPager, up to eight per page, with dot
 * indicators. The work happens in onCreateViewHolder, not in binding. It stores the holder,
 * applies the skin and calls setHomeMenuData with the constructor's list, while onBindViewHolder
 * is empty. setHomeMenuData shows or hides the container and builds one GridView per page. It also
 * sets the container height from the item count and adds dots only when there is more than one
 * page. A page-change listener moves the focused dot, and menuCurrentIndex tracks which dot that
 * is.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.home.adapter.GridViewAdapter;
import com.velverio.market.module.home.adapter.MenuViewPagerAdapter;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.service.home.response.ResponseHomeIconList;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部的 横向滚动菜单 适配器
 */
public class HomeMenuAdapter extends BaseDelegateAdapter<HomeMenuAdapter.ViewHolder> {
    /**
     * Static and not final, so this value is shared by every instance of the adapter.
     */
    private static int MENU_PAGESIZE = 8;// 每页最多8个
    /**
     * Holds one adapter per page and is replaced each time initHomMenuView rebuilds the pages.
     */
    private GridViewAdapter[] gridViewAdapters; // 每页GridView的Adapter
    /**
     * Ends up holding only the last page's grid, because the page grids themselves live in the
     * local gridViews list.
     */
    private GridView gridView;

    private int menuPageCount;
    /**
     * Reset to 0 on every rebuild so that the listener unfocuses the right dot after the pages are
     * replaced.
     */
    private int menuCurrentIndex = 0;
    private Context context;
    private List<ResponseHomeIconList.DataBean.ListBean> mList;//菜单数据
    private ViewHolder viewHolder;

    public HomeMenuAdapter(Context context, List<ResponseHomeIconList.DataBean.ListBean> mList) {
        this.context = context;
        this.mList = mList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_menu_layout, parent, false);
        viewHolder = new ViewHolder(view);
        // Data is applied here rather than in onBindViewHolder, so new data only appears through
        // an explicit setHomeMenuData or changeSkinAndData call.
        changeSkinAndData();
        return viewHolder;
    }


    /**
     * Call this only after onCreateViewHolder: viewHolder is dereferenced here before any null
     * check.
     */
    public void changeSkinAndData() {
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(viewHolder.rl_homemenu, BaseConfig.IS_NIGHT_SKIN);
        setHomeMenuData(mList);
    }

    /**
     * 设置首页菜单栏
     */
    public void setHomeMenuData(List<ResponseHomeIconList.DataBean.ListBean> mList) {
        // The parameter shadows the field, so passing a new list does not change mList. A later
        // changeSkinAndData call therefore renders the constructor's list again.
        if (mList != null && !mList.isEmpty() && viewHolder != null) {
             /*添加数据*/
            viewHolder.rl_homemenu.setVisibility(View.VISIBLE);
            initHomMenuView(mList);
            HomeUtils.saveGGZDUrl(mList);
        } else {
            if(viewHolder != null){
                viewHolder.rl_homemenu.setVisibility(View.GONE);
            }
        }


    }

    /***
     * 首页菜单栏view
     */
    private void initHomMenuView(List<ResponseHomeIconList.DataBean.ListBean> mList) {
        // Multiplying by 1.0 forces floating-point division so that a partial page counts. For
        // example, 8 items give 1 page, 9 give 2 and 17 give 3.
        menuPageCount = (int) Math.ceil(mList.size() * 1.0 / MENU_PAGESIZE);// 页数
        menuCurrentIndex = 0;// 每次初始化时都为0
        ArrayList<View> gridViews = new ArrayList<View>();
        gridViewAdapters = new GridViewAdapter[menuPageCount];
        for (int i = 0; i < menuPageCount; i++) {
            gridView = (GridView) View.inflate(context, R.layout.home_menu_gridview, null);
            // Each page's adapter receives the full list together with its page index i and the
            // page size.
            gridViewAdapters[i] = new GridViewAdapter(context, mList, i, MENU_PAGESIZE);
            gridView.setAdapter(gridViewAdapters[i]);
            gridViews.add(gridView);
        }
        MenuViewPagerAdapter menuViewPagerAdapter = new MenuViewPagerAdapter(gridViews);
        viewHolder.menu_viewpager.setAdapter(menuViewPagerAdapter);
        // 显示页数大于1才放点
        if (menuPageCount > 1) {
            viewHolder.menu_dot.setVisibility(View.VISIBLE);
            setHomeMenuOvalLayout();
        } else {
            viewHolder.menu_dot.setVisibility(View.GONE);
        }
        //动态设置菜单高度

        ViewGroup.LayoutParams layoutParams = viewHolder.rl_homemenu.getLayoutParams();
        // The height depends on the total count, not on the items per page. For example, 4 items
        // use the one-row height, while 5 or 20 items use the two-row height.
        if (mList.size() > 4) {
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.home_menu_height_two);
        } else {
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.home_menu_height_one);// 根据菜单的个数，给定菜单的高度

        }
        viewHolder.rl_homemenu.setLayoutParams(layoutParams);// 设置菜单高度

    }

    /**
     * 首页菜单跑马灯点
     */
    public void setHomeMenuOvalLayout() {
        // Clears the old dots so that repeated rebuilds do not pile up extra ones.
        if (viewHolder.menu_dot.getChildCount() > 0)
            viewHolder.menu_dot.removeAllViews();
        for (int i = 0; i < menuPageCount; i++) {
            View v = View.inflate(context, R.layout.home_menu_dot, null);
            viewHolder.menu_dot.addView(v);
        }
        // The first dot starts focused, matching the pager's first page and the reset
        // menuCurrentIndex.
        View v = viewHolder.menu_dot.getChildAt(0);
        v.findViewById(R.id.v_dot).setBackgroundResource(R.drawable.home_index_dot_focused);

        // setOnPageChangeListener replaces any previous listener, so rebuilding does not stack up
        // handlers.
        viewHolder.menu_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                viewHolder.menu_dot.getChildAt(menuCurrentIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.home_index_dot_normal);
                // 圆点选中
                viewHolder.menu_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.home_index_dot_focused);
                // Remembered so the next selection can unfocus this dot. For example, going from
                // page 0 to page 1 clears dot 0 and then focuses dot 1.
                menuCurrentIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    /**
     * Left empty because the content is built when the holder is created.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_homemenu)
        RelativeLayout rl_homemenu;
        @BindView(R.id.menu_viewpager)
        ViewPager menu_viewpager;
        @BindView(R.id.menu_dot)
        LinearLayout menu_dot;


        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from the inflated view.
            ButterKnife.bind(this, view);
        }
    }

}
