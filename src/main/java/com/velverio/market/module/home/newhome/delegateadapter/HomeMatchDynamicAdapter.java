/*
 * Fills the home page's contest card from a match-dynamic response: the match name as the title,
 * and one text line per trade entry inside a ViewFlipper that rotates them. The adapter remembers
 * the flipper of its last bound holder, so the page can pause and resume rotation through
 * stopFlipping and startFlipping. updateData swaps the response and rebinds, and a tap anywhere on
 * the card opens DynamicListActivity.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.home.ui.DynamicListActivity;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;

/**
 * The contest section of the home page: the running match's name over the latest trades of its
 * players, flipping one by one; a tap opens the full list.
 */
public class HomeMatchDynamicAdapter extends BaseDelegateAdapter<HomeMatchDynamicAdapter.DynamicViewHolder> {

    private Context context;
    private ResponseMatchDynamic data;
    /**
     * Null until the first bind, and until then startFlipping and stopFlipping do nothing.
     */
    private ViewFlipper flipper;

    public HomeMatchDynamicAdapter(Context context, ResponseMatchDynamic data) {
        this.context = context;
        this.data = data;
    }

    public void updateData(ResponseMatchDynamic data) {
        // A null response is accepted: the next bind shows an empty title and no lines.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Rebinds with the current response, which reapplies the skin colours read from
     * BaseConfig.IS_NIGHT_SKIN.
     */
    public void changeSkinAndData() {
        notifyDataSetChanged();
    }

    public void startFlipping() {
        if (flipper != null) {
            flipper.startFlipping();
        }
    }

    public void stopFlipping() {
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return Adapter_Item_Type_HomeMatchDynamic;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_match_dynamic, parent, false);
        return new DynamicViewHolder(layout, (TextView) layout.findViewById(R.id.tv_match_dynamic_title),
                (ViewFlipper) layout.findViewById(R.id.vf_match_dynamic));
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        // Captured on every bind, so the flip controls act on the view currently bound.
        flipper = holder.flipper;
        // A null response or a null name gives an empty title rather than the text "null".
        holder.title.setText(data == null || data.matchName == null ? "" : data.matchName);
        ChangeSkinUtils.getInstance().setBase333Color(holder.title, BaseConfig.IS_NIGHT_SKIN);
        // Clears the lines of an earlier bind, so rebinding does not repeat entries.
        holder.flipper.removeAllViews();
        if (data != null && data.getData() != null && data.getData().getList() != null) {
            for (ResponseMatchDynamic.DataBean.ListBean bean : data.getData().getList()) {
                TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.home_adapter_text_item, holder.flipper, false);
                // Format: getUnm, two spaces, then name, price, " x " and volume.
                line.setText(bean.getUnm() + "  " + bean.getName() + " " + bean.getPrice() + " x " + bean.getVol());
                ChangeSkinUtils.getInstance().setBase666Color(line, BaseConfig.IS_NIGHT_SKIN);
                holder.flipper.addView(line);
            }
        }
        // Rotation starts on every bind, even when the flipper holds no lines.
        holder.flipper.startFlipping();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DynamicListActivity.class));
            }
        });
    }

    static class DynamicViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ViewFlipper flipper;

        DynamicViewHolder(View itemView, TextView title, ViewFlipper flipper) {
            super(itemView);
            this.title = title;
            this.flipper = flipper;
        }
    }
}
