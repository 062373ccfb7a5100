/*
 * Shows a list of home menu icons, each with an image and a title, and opens the page an item
 * describes when its row is tapped. setData replaces the list and rebinds every row. getItemCount
 * reports zero until a list is supplied, so rows are only bound after setData. Night or day colors
 * are applied on each bind from MarketConfig.IS_NIGHT_SKIN.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.home.mapper.HomeMenuClickEventType;
import com.velverio.market.service.home.response.ResponseHomeIconList;

import java.util.List;

public class MarketUSHomeIconAdapter extends RecyclerView.Adapter<MarketUSHomeIconAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, and null until setData is called, which getItemCount treats
     * as an empty list.
     */
    List<ResponseHomeIconList.DataBean.ListBean> list;
    private LayoutInflater mInflater;
    private Context context;


    public MarketUSHomeIconAdapter(Context context) {
        this.context = context;
        // The inflater is fetched once from the constructor's context and reused for every row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Replaces the whole list and redraws all rows; passing null leaves the view empty.
     */
    public void setData(List<ResponseHomeIconList.DataBean.ListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_market_view_us_icon_rank, null);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's item and not whatever the
        // holder shows later.
        final ResponseHomeIconList.DataBean.ListBean listBean = list.get(position);
        ImageLoaderUtil.displayImage(context, listBean.MenuIconNew,
                holder.iv_panhang, R.drawable.default_error);
        holder.panhangTitle.setText(listBean.ChsName + "");
        // Colors are reapplied on every bind so a recycled row follows the current skin flag.
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(
                holder.rl_item, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).setBase333Color(
                holder.panhangTitle, MarketConfig.IS_NIGHT_SKIN);
        // A new listener is attached on each bind, replacing the one left from the row's previous
        // item, so a tap always routes using the item now shown.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMenuClickEventType.menuClickToPage(context, listBean.ResourceType, listBean.RedirectLink, "",listBean.BrowserWay);

            }
        });
    }


    @Override
    public int getItemCount() {
        if (list != null){
            return list.size();
        }

        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView iv_panhang;
        TextView panhangTitle;
        public ViewHolder(View itemView) {
            super(itemView);
             rl_item = itemView.findViewById(R.id.rl_item);
             iv_panhang = itemView.findViewById(R.id.iv_panhang);
             panhangTitle = itemView.findViewById(R.id.panhangTitle);
        }
    }
}
