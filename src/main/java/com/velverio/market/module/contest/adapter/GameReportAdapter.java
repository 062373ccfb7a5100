/*
 * Shows a list of match reports as one text row per report, reusing recycled rows and recoloring
 * each one for the current skin.
 */
package com.velverio.market.module.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.service.contestService.response.ResponseMatchReport;

import java.util.List;

/**
 * The contests' reports, one row each: the player, the rank and the text.
 */
public class GameReportAdapter extends BaseAdapter {

    private Context context;
    private List<ResponseMatchReport.DataBean.ListBean> list;

    public GameReportAdapter(Context context, List<ResponseMatchReport.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are only reached once a list was
        // given.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list passes one back; the layout's root must be a TextView
        // for this cast to hold.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_game_report, parent, false));
        ResponseMatchReport.DataBean.ListBean bean = list.get(position);
        // For user u1, rank 3, profit 12.5 and content hi, this gives u1  3  12.5 on the first
        // line and hi on the second.
        row.setText(bean.getUnm() + "  " + bean.getRank() + "  " + bean.getProfit() + "\n" + bean.getContent());
        // Applied on every bind, since a recycled row keeps whatever color it had and the night
        // flag may have changed since.
        ChangeSkinUtils.getInstance().setBase333Color(row, BaseConfig.IS_NIGHT_SKIN);
        return row;
    }
}
