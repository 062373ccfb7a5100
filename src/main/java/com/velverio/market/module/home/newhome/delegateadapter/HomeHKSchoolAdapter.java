/*
 * Lists the home page lessons as one text row each, in the order given to upDataList, in the
 * skin's text colour. A tap opens the lesson's URL in WebViewActivity.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.service.home.response.ResponseHKSchool;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import java.util.ArrayList;

/**
 * The lessons ("school") of the home page, one row each; a row opens its page.
 */
public class HomeHKSchoolAdapter extends BaseDelegateAdapter<HomeHKSchoolAdapter.SchoolViewHolder> {

    private Context context;
    private ArrayList<ResponseHKSchool.DataBean.ListBean> list = new ArrayList<>();

    public HomeHKSchoolAdapter(Context context) {
        this.context = context;
    }

    public void upDataList(ArrayList<ResponseHKSchool.DataBean.ListBean> list) {
        // A null list becomes an empty one, so counting and binding never see null. A non-null
        // list is kept by reference, not copied.
        this.list = list == null ? new ArrayList<ResponseHKSchool.DataBean.ListBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has this one view type, which marks the block as the lesson list to the
        // delegate layout.
        return Adapter_Item_Type_HomeHKSchool;
    }

    @Override
    public int getItemCount() {
        // One row per lesson, and zero rows when the list given was null or empty.
        return list.size();
    }

    @Override
    public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View text = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_text_item, parent, false);
        return new SchoolViewHolder(text);
    }

    @Override
    public void onBindViewHolder(SchoolViewHolder holder, int position) {
        // Captured as final so each row's click opens the lesson most recently bound to it.
        final ResponseHKSchool.DataBean.ListBean bean = list.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(bean.getTitle());
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the URL is passed to the web page, not the title.
                WebViewActivity.intentMe(context, bean.getUrl());
            }
        });
    }

    static class SchoolViewHolder extends RecyclerView.ViewHolder {
        SchoolViewHolder(View itemView) {
            super(itemView);
        }
    }
}
