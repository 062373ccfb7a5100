/*
 * Lists the subjects of a ResponseSubjectsList on the home page, as one text row each. upDataList
 * replaces the whole list and redraws. Each row shows the subject's String.valueOf text in the
 * skin's base colour.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.stockPickingService.ResponseSubjectsList;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended subjects (themes) of the home page, one row each.
 */
public class HomeSuggestStockAdapter extends BaseDelegateAdapter<HomeSuggestStockAdapter.SubjectViewHolder> {

    private Context context;
    /**
     * Held as plain objects, so a row's text comes from each element's toString.
     */
    private List<Object> subjects = new ArrayList<>();

    public HomeSuggestStockAdapter(Context context) {
        this.context = context;
    }

    public void upDataList(ResponseSubjectsList dataList) {
        // A fresh list each time, so rows of an earlier response never mix in. A null response or
        // a null m_subjects leaves it empty, and the section shows no rows.
        subjects = new ArrayList<Object>();
        if (dataList != null && dataList.m_subjects != null) {
            subjects.addAll(dataList.m_subjects);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return Adapter_Item_Type_HomeSuggestStock;
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View text = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_text_item, parent, false);
        return new SubjectViewHolder(text);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        // The holder's root is the inflated text item itself, so it is cast rather than looked up.
        TextView text = (TextView) holder.itemView;
        text.setText(String.valueOf(subjects.get(position)));
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
    }

    static class SubjectViewHolder extends RecyclerView.ViewHolder {
        SubjectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
