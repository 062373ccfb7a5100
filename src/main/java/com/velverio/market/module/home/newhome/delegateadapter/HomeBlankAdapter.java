/*
 * Adds an empty spacer row to the home list whose only work is painting its background in the
 * current day or night skin.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;

public class HomeBlankAdapter extends BaseDelegateAdapter<HomeBlankAdapter.ViewHolder> {
    /**
     * Holds the layout's root relative layout so binding can recolour it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout home_bank_rl;

        public ViewHolder(View itemView) {
            super(itemView);
            home_bank_rl = (RelativeLayout) itemView.findViewById(R.id.home_bank_rl);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_blank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The background is set on every bind, so notifying the adapter after a skin change
        // repaints the spacer.
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(holder.home_bank_rl, BaseConfig.IS_NIGHT_SKIN);
    }
}
