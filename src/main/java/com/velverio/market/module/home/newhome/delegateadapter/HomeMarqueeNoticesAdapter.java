/*
 * Shows the home-screen notice strip, whose rows flip inside a CommMarqueeView. A caller passes a
 * list to updateData, which stores it and requests a rebind. onBindViewHolder then applies the day
 * or night skin to the container and dividers and calls setData. setData sorts the list in place
 * by type and inflates one row per bean, with a label styled by its type. It wires clicks and
 * starts or stops flipping depending on the count. The most recently created holder is kept in a
 * field so that setHomeMarqueeView can hide the strip outside a bind.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.home.bean.HomeMarqueeBean;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.view.marqueeview.CommMarqueeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页公告栏的 适配器
 */
public class HomeMarqueeNoticesAdapter extends BaseDelegateAdapter<HomeMarqueeNoticesAdapter.ViewHolder> {
    /**
     * Used to inflate the marquee rows and to resolve colours and drawables in setData and in the
     * click handlers.
     */
    private Context context;
    /**
     * Same reference the caller passed to updateData, so the in-place sort in setData reorders the
     * caller's list. It is null until the first updateData call, and a bind then only applies the
     * skin.
     */
    private List<HomeMarqueeBean> mList;

    /**
     * Overwritten by every onCreateViewHolder call, so setHomeMarqueeView only affects the holder
     * created last.
     */
    private ViewHolder viewHolder;

    public HomeMarqueeNoticesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_layout_marqueenotices, parent, false);
        viewHolder = new ViewHolder(mView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is ignored: every bind renders the whole list into the single marquee.
        changeSkinAndData(holder);
    }

    /**
     * Reads BaseConfig.IS_NIGHT_SKIN on each call, so calling it again after a skin switch
     * recolours the container and dividers and rebuilds every row in the current skin.
     */
    public void changeSkinAndData(ViewHolder holder) {
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(holder.rl_notices, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setHomeDivider(holder.line1, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setHomeDivider(holder.line2, BaseConfig.IS_NIGHT_SKIN);
        setData(holder, mList);
    }

    // 隐藏公告栏
    public void setHomeMarqueeView() {
        // Before the first onCreateViewHolder this does nothing. Nothing in this class sets the
        // strip back to VISIBLE after it has been hidden.
        if (viewHolder != null) {
            viewHolder.rl_notices.setVisibility(View.GONE);
        }
    }

    public void updateData(List<HomeMarqueeBean> list) {
        this.mList = list;
        // Leads to onBindViewHolder, which rebuilds all marquee rows from the new list.
        notifyDataSetChanged();
    }

    public void setData(ViewHolder holder, final List<HomeMarqueeBean> list) {
        // With a null or empty list, setViews is not called, so the marquee keeps whatever rows it
        // already holds.
        if (null == list || list.size() == 0) {
            return;
        }
        ArrayList<View> views = new ArrayList<>();
        // 先排序 再显示
        Collections.sort(list, new Comparator<HomeMarqueeBean>() {
            @Override
            public int compare(HomeMarqueeBean o1, HomeMarqueeBean o2) {
                // Integer.compare needs API 19. On older devices every pair compares equal, and
                // because Collections.sort is stable the incoming order is kept. On API 19 and
                // above, types run in ascending order, for example 3,1,2 becomes 1,2,3.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return Integer.compare(o1.type, o2.type);
                } else {
                    return 0;
                }

            }
        });
        for (int i = 0; i < list.size(); i++) {
            final HomeMarqueeBean homeMarqueeBean = list.get(i);
            // A fresh row is inflated for each bean on every bind, so rows are never reused
            // between binds.
            View itemView = View.inflate(context, R.layout.home_adapter_item_notice_marquee, null);
            TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            TextView tv_toutiao = (TextView) itemView.findViewById(R.id.tv_toutiao);
            LinearLayout ll_marquee = (LinearLayout) itemView.findViewById(R.id.ll_marquee);
            ChangeSkinUtils.getInstance().setHomeTitleColor(tv_content, BaseConfig.IS_NIGHT_SKIN);
            // A type outside 1 to 3 matches no case, so its label keeps the layout's default text
            // and style.
            switch (homeMarqueeBean.type) {
                case 1:// 头条
                    tv_toutiao.setText(R.string.home_toutiao);
                    tv_toutiao.setBackground(BaseConfig.IS_NIGHT_SKIN ? context.getResources().getDrawable(R.drawable.base_round_red_shape_night) : context.getResources().getDrawable(R.drawable.base_round_red_shape));
                    tv_toutiao.setTextColor(context.getResources().getColor(R.color.jyb_base_color_red));
                    break;
                case 2:// 通知
                    tv_toutiao.setText(R.string.home_tongzhi);
                    tv_toutiao.setBackground(BaseConfig.IS_NIGHT_SKIN ? context.getResources().getDrawable(R.drawable.base_round_red_shape_night) : context.getResources().getDrawable(R.drawable.base_round_red_shape));
                    tv_toutiao.setTextColor(context.getResources().getColor(R.color.jyb_base_color_red));
                    break;
                case 3:// 动态
                    tv_toutiao.setText(R.string.home_dongtai);
                    tv_toutiao.setTextColor(context.getResources().getColor(R.color.jyb_base_color_308));
                    tv_toutiao.setBackground(BaseConfig.IS_NIGHT_SKIN ? context.getResources().getDrawable(R.drawable.base_round_blue_shape_night) : context.getResources().getDrawable(R.drawable.base_round_blue_shape));
                    break;

            }
            tv_content.setText(homeMarqueeBean.content);
            // Both the content text and the label get the same handler, so tapping either opens
            // the same target.
            setOnclickListener(homeMarqueeBean, tv_content);
            setOnclickListener(homeMarqueeBean, tv_toutiao);

            views.add(itemView);
        }
        holder.noticesMarqueeView.setViews(views);
        // With one bean, flipping is stopped so the single row stays still. With two or more, the
        // rows flip.
        if (list.size() >= 2) {
            holder.noticesMarqueeView.startFlipping();
        } else {
            // 如果长度小于2 停止滚动
            holder.noticesMarqueeView.stopFlipping();
        }
    }

    /**
     * 点击事件
     *
     * @param homeMarqueeBean
     * @param tv_content
     */
    private void setOnclickListener(final HomeMarqueeBean homeMarqueeBean, TextView tv_content) {
        // The listener captures its own bean, so each row opens the item it displays.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 类型3 点击直接跳转个股详情
                if (homeMarqueeBean.type == 3) {
                    // Type 3 ignores url and resourcetype and passes the stock name, the code and
                    // the constant "A".
                    MarketActivityStartUtils.startStockDetailActivity(context, homeMarqueeBean.stockName, homeMarqueeBean.code, "A");
                } else {
                    // TextUtils.isEmpty is true for null as well, so a null or empty browserWay is
                    // always passed on as "".
                    if(!TextUtils.isEmpty(homeMarqueeBean.browserWay)){
                        HomeAdClickEventType.adClickToPage(context, homeMarqueeBean.resourcetype, homeMarqueeBean.url, homeMarqueeBean.content, homeMarqueeBean.browserWay);
                    }else {
                        HomeAdClickEventType.adClickToPage(context, homeMarqueeBean.resourcetype, homeMarqueeBean.url, homeMarqueeBean.content,"");
                    }

                }

            }
        });
    }


    @Override
    public int getItemViewType(int position) {

        // This fixed type, 70, is distinct from the 2, 20 and 30 returned by the other adapters
        // here.
        return 70;
    }

    /**
     * Each view is looked up by id once per holder, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CommMarqueeView noticesMarqueeView;
        RelativeLayout rl_notices;
        View line1, line2;

        public ViewHolder(View itemView) {
            super(itemView);
            noticesMarqueeView = itemView.findViewById(R.id.homeNoticeMarqueeView);
            rl_notices = itemView.findViewById(R.id.rl_notices);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }
    }
}
