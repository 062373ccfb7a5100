/*
 * A bindable row view for the smartadapters library. It inflates contest_text_row vertically and
 * finds its text view once, in onViewInflated. Each bind shows the item's name in the current skin
 * colour. A tap reports the item's type as the action, together with the item and the view.
 */
package com.velverio.market.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.service.contestService.response.ReponseMatchDetail;
import io.nlopez.smartadapters.views.BindableLinearLayout;

/**
 * A cell of the contest's configuration grid (rules, notices, videos, ...); a tap reports it.
 */
public class ContestDetailGridAdapter extends BindableLinearLayout<ReponseMatchDetail.DataBean.ConfigurationBean> {

    private TextView text;

    public ContestDetailGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getOrientation() {
        return VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contest_text_row;
    }

    @Override
    public void onViewInflated() {
        text = (TextView) findViewById(R.id.contest_row_text);
    }

    @Override
    public void bind(final ReponseMatchDetail.DataBean.ConfigurationBean item) {
        // The colour is set again on every bind, so a reused cell follows the night-skin setting.
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        text.setText(item.getName());
        // Each bind sets a new listener, so a reused cell reports the item it now shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(item.getType(), item, v);
            }
        });
    }
}
