/*
 * Shows one match video or comment as a two-line row of title and time; on a tap it hands the item
 * and the tapped view to the list's item-action listener.
 */
package com.velverio.market.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.service.contestService.response.ResponseMcVideos;
import io.nlopez.smartadapters.views.BindableLinearLayout;

/**
 * A video or comment of a match; a tap opens it.
 */
public class VideoCommAdapter extends BindableLinearLayout<ResponseMcVideos.DataBean.ListBean> {

    private TextView text;

    public VideoCommAdapter(Context context) {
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
    public void bind(final ResponseMcVideos.DataBean.ListBean item) {
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        // Title Replay and time t give Replay on the first line and t on the second.
        text.setText(item.getTitle() + "\n" + item.getTime());
        // Replaced on every bind so that a tap reports the item this row shows now.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(0, item, v);
            }
        });
    }
}
