/*
 * Shows a flat list of ETF entries as a grouped RecyclerView list. An entry whose block ID is
 * exactly three characters long acts as a group header, and every other entry is a child row under
 * the header before it. getItemViewType and onBindViewHolder both classify entries through
 * isHeader, so the holder type built in onCreateViewHolder matches the cast made when binding.
 * Tapping a header title or a child name posts an ETFStockInfoEvent on the default EventBus with
 * that entry's block ID and display name, and whichever subscriber is registered handles it.
 */
package com.velverio.market.module.markets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.event.ETFStockInfoEvent;
import com.velverio.market.module.markets.bean.USETFInfoBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HeaderNumberedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder: 0 selects the
     * header layout and 1 the child layout.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    private List<USETFInfoBean> mList;

    /**
     * Keeps a reference to the caller's list rather than a copy, then redraws everything; passing
     * null empties the view because getItemCount then returns 0.
     */
    public void setData(List<USETFInfoBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * 判断index 是否为头部
     */
    public boolean isHeader(int position) {
        // Classification uses ID length only, so a three-character ID gives true and a
        // six-character one gives false. With no list set, every position counts as a header,
        // though getItemCount is 0 then.
        if (mList != null) {
            //头部的id位数为3
            if (mList.get(position).getBlockID().length() == 3) {
                return true;
            }
            return false;
        } else {
            return true;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_us_all_etf_view, null, false);
            HeaderTextViewHolder headerViewHolder = new HeaderTextViewHolder(view);

            return headerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_us_all_etf__child_view, null, false);
            TextViewHolder textViewHolder = new TextViewHolder(view);

            return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Captured as finals so the anonymous click listeners can use them. Each bind replaces the
        // listener, so a recycled view always posts the entry it currently shows.
        final String name = mList.get(position).getShowName();
        final String blockID = mList.get(position).getBlockID();
        if (isHeader(position)) {
            //如果是头部的话用HeaderTextViewHolder 对象强转
            HeaderTextViewHolder headerTextViewHolder = (HeaderTextViewHolder) holder;
            ChangeSkinUtils.getInstance().setBase666Color(headerTextViewHolder.tv_title, MarketConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBaseBarColor(headerTextViewHolder.tv_title, MarketConfig.IS_NIGHT_SKIN);
            headerTextViewHolder.tv_title.setText(name);

            headerTextViewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new ETFStockInfoEvent(blockID, name));
                }
            });

            // A header followed directly by another header (a group with no children), or a header
            // in the last position, shows the spacer view; a header followed by a child hides it.
            // For example, in [header, header, child], position 0 shows the divider and position 1
            // hides it.
            int nextIndex = position + 1;
            if (nextIndex < mList.size() && isHeader(nextIndex)) {
                //如果下一个位置也是头部的话，设置此ViewHolder的间隔view 显示
                headerTextViewHolder.headViewDiver.setVisibility(View.VISIBLE);
                ChangeSkinUtils.getInstance(headerTextViewHolder.headViewDiver.getContext()).setBaseBarColorFF141926(headerTextViewHolder.headViewDiver, MarketConfig.IS_NIGHT_SKIN);
            } else if (position == mList.size() - 1) {
                //如果是最后一个条目，也显示
                if (isHeader(position)) {
                    ChangeSkinUtils.getInstance(headerTextViewHolder.headViewDiver.getContext()).setBaseBarColorFF141926(headerTextViewHolder.headViewDiver, MarketConfig.IS_NIGHT_SKIN);
                    headerTextViewHolder.headViewDiver.setVisibility(View.VISIBLE);
                }
            } else {
                // The explicit GONE is needed because a recycled header holder may still have its
                // divider visible from an earlier binding.
                headerTextViewHolder.headViewDiver.setVisibility(View.GONE);
            }
        } else {
            // Child rows only get a text colour and a click listener; their layout has no divider
            // view.
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            ChangeSkinUtils.getInstance().setBase333Color(textViewHolder.tv_eftName, MarketConfig.IS_NIGHT_SKIN);
            textViewHolder.tv_eftName.setText(name);

            textViewHolder.tv_eftName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new ETFStockInfoEvent(blockID, name));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        }
        return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Null-safe count. The other methods index mList directly and rely on it being set
        // whenever this returns a positive count.
        return mList == null ? 0 : mList.size();
    }


    static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView tv_eftName;

        public TextViewHolder(View view) {
            super(view);
            tv_eftName = (TextView) view.findViewById(R.id.tv_eftName);
        }
    }


    /**
     * Holder for header rows; headViewDiver is the spacer that onBindViewHolder shows or hides.
     */
    public static class HeaderTextViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        View headViewDiver;

        public HeaderTextViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            headViewDiver = view.findViewById(R.id.headViewDiver);
        }
    }
}
