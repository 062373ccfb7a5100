/*
 * A single delegate-adapter block showing the content of the first report from the last data given
 * to updateData, in the skin's text colour. A tap starts GameReportActivity.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.contest.activity.GameReportActivity;
import com.velverio.market.service.contestService.response.ResponseMatchReport;

/**
 * The latest contest report on the home page; a tap opens all reports.
 */
public class HomeGameReportAdapter extends BaseDelegateAdapter<HomeGameReportAdapter.ReportViewHolder> {

    private Context context;
    private ResponseMatchReport.DataBean data;

    public HomeGameReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole report data and redraws; passing null shows an empty text.
     */
    public void updateData(ResponseMatchReport.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports this one view type, which marks the block as the game report to
        // the delegate layout.
        return Adapter_Item_Type_HomeGameReport;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View text = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_text_item, parent, false);
        return new ReportViewHolder(text);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        String content = "";
        // Null data, a null list or an empty list all leave the text empty; otherwise only the
        // first report's content is shown.
        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
            content = data.getList().get(0).getContent();
        }
        text.setText(content);
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        // The listener is set again on each bind, and the intent it sends carries no extras.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GameReportActivity.class));
            }
        });
    }

    /**
     * Holds only the TextView inflated as its itemView.
     */
    static class ReportViewHolder extends RecyclerView.ViewHolder {
        ReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
