/*
 * Wraps a home section's title row. It finds the title and "more" texts once, lets the owner
 * attach the "more" click, and recolours both texts for the current skin when changSkin is called.
 */
package com.velverio.market.module.home.newhome.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;

/**
 * The title row of a home section, with its "more" link.
 */
public class HomeTitleItemViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView more;

    public HomeTitleItemViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.home_title_tv);
        more = (TextView) itemView.findViewById(R.id.home_title_more);
    }

    public void setMoreOnClickListener(View.OnClickListener listener) {
        more.setOnClickListener(listener);
    }

    /**
     * Reads BaseConfig.IS_NIGHT_SKIN on each call, so the colours follow the flag only when this
     * is called again.
     */
    public void changSkin() {
        ChangeSkinUtils.getInstance().setBase333Color(title, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(more, BaseConfig.IS_NIGHT_SKIN);
    }
}
