/*
 * Backs a ListView of replies, where each MyPoint row shows the replier's icon, a tag for the
 * subject type, a title and the reply text. Rows use data binding: a new row is inflated with
 * DataBindingUtil, and a recycled row gets its binding back from its root view. The binding field
 * holds only the row being bound in the current getView call.
 */
package com.velverio.market.module.personal.adapter;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.MyPoint;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.StockUtil;
import com.velverio.market.BR;
import com.velverio.market.R;
import com.velverio.market.databinding.PersonalReplymeItemBinding;

import java.util.ArrayList;

public class ReplyMeAdapter extends BaseAdapter {
    private ArrayList<MyPoint> everyDayPushBeans;
    /**
     * Overwritten on each getView call, so it is only meaningful during that call.
     */
    private PersonalReplymeItemBinding binding;
    public ReplyMeAdapter(ArrayList<MyPoint> everyDayPushBeans) {
        this.everyDayPushBeans = everyDayPushBeans;
    }
    public void upDateData(ArrayList<MyPoint> endCashDetils) {
        this.everyDayPushBeans = endCashDetils;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return everyDayPushBeans.size();
    }

    @Override
    public MyPoint getItem(int position) {
        return everyDayPushBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.personal_replyme_item, parent, false);
            convertView=binding.getRoot();
        }else{
            binding= DataBindingUtil.getBinding(convertView);
        }
        Resources resources=parent.getContext().getResources();
        MyPoint point=everyDayPushBeans.get(position);
        binding.setVariable(BR.isNight, BaseConfig.IS_NIGHT_SKIN);
        AccountUtils.showUserIconByUID(parent.getContext(),point.m_uid,binding.ciUsericon);
        //背景的处理
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(binding.rlContainer, BaseConfig.IS_NIGHT_SKIN);
        String objType=point.m_code;
        String title=point.m_sub_name;
        // m_sub_type chooses the tag. The values 3 and 2 only restyle it, while stock also appends
        // the formatted code from m_code to the title, after a space. Other values change neither
        // the tag nor the title.
        if (point.m_sub_type.equals("3")){//题材
            binding.tvTag.setTextColor(resources.getColor(R.color.tag_ticai));
            binding.tvTag.setBackgroundResource(R.drawable.personal_tag_ticai_bg);
            binding.tvTag.setText(resources.getString(R.string.ticai));
        }else if(point.m_sub_type.equals("2")){//资讯
            binding.tvTag.setTextColor(resources.getColor(R.color.tag_news));
            binding.tvTag.setBackgroundResource(R.drawable.personal_tag_zixun_bg);
            binding.tvTag.setText(resources.getString(R.string.tab_news));
        }else if(point.m_sub_type.equals("stock")){//股票
            binding.tvTag.setTextColor(resources.getColor(R.color.jyb_base_color_308));
            binding.tvTag.setBackgroundResource(R.drawable.personal_tag_gp_bg);
            binding.tvTag.setText(resources.getString(R.string.base_stock));
            title=title+" "+ StockUtil.getFormatStockCode(objType);
        }
        binding.tvTitle.setText(title);

        String reply=resources.getString(R.string.base_reply);
        // The content is the replier name, a space, the reply word, a colon and the reply text, so
        // m_unm u1 and m_dstr ok give u1, a space, the reply word, then :ok.
        binding.tvContent.setText(point.m_unm+" "+reply+":"+point.m_dstr);
        binding.setPoint(point);
        return convertView;
    }

}
