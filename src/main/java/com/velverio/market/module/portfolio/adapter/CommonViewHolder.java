/*
 * RecyclerView holder for a stock row. The constructor looks up the row's views once into public
 * fields and routes item taps and long presses to an optional listener with the adapter position.
 * getView offers a second, lazy path: it looks up any view id on first use and caches it in a
 * SparseArray, and setText builds on it for chained calls. Any field whose id is absent from the
 * inflated layout stays null.
 */
package com.velverio.market.module.portfolio.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.market.R;

public class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
    public  RelativeLayout titleContainer;
    public  TextView headerTitleTv,head_divider,stock_divide_line;
    public ImageView stock_aih,stock_delayed2,stock_bbi;
    public  LinearLayout move_layout,ll_bg;
    public  RelativeLayout stock_rl,full_empty_rl;
    public LinearLayout zdflayout, zdelayout, xjlayout,ll_ll,ll2;
    public TextView
            /** 股票代码 */
            tv_code2,
            /** 股票名称 */
            tv_name2,
            /** 股票现价 */
            tv_xj,
            /** 体验标签 */
            tv_moni2,
            /** 昨收 */
            tv_zuoshou,
            /** 今开 */
            tv_jinkai,
            /** 最高 */
            tv_zuigao,
            /** 最低 */
            tv_zuidi,
            /** 成交量 */
            tv_cjl,
            /** 成交额*/
            tv_cje,
            /** 盘后现价 */
            tv_panhouxj,
            /** 盘后涨跌额 */
            tv_panhouzde,
            /** 盘后涨跌幅  */
            tv_panhouzdf,
            /** 每手金额 */
            tv_msje,
            /** 涨幅 */
            tv_dzf,
            /** 涨跌 */
            tv_zde,
            /** 市盈率*/
            tv_syl,
            /** 换手率*/
            tv_hsl,
            /** 振幅 */
            tv_zf,
            /** 最新量 */
            tv_zxl,
            tv_sz,
            tv_msgs;
    /**
     * Once inflated, a ViewStub is removed from its parent, so this reference only serves for the
     * first inflate.
     */
    public ViewStub viewstub_pt;

    /** 事件监听 */
    public onItemCommonClickListener commonClickListener;

    /**
     * Cache keyed by view id; filled only by getView.
     */
    private SparseArray<View> viewSparseArray;



    public CommonViewHolder(View itemView) {
        super(itemView);
        // Binds the public fields before click listeners are attached; the cache is created
        // afterwards, which is fine because the binding does not use it.
        holde_findviewbyid(this, itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        viewSparseArray = new SparseArray<View>();
    }


    /**
     * A lookup that finds nothing caches null, so later calls retry findViewById. The unchecked
     * cast means asking for the wrong view type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = viewSparseArray.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewSparseArray.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so calls can be chained; throws NullPointerException if viewId is not in the
     * row.
     */
    public  CommonViewHolder setText(int viewId,CharSequence text){
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }


    public interface onItemCommonClickListener {
        // 点击事件
        void onItemClickListener(int position);
        // 长按事件
        void onItemLongClickListener(int position,RecyclerView.ViewHolder holder);
    }

    public void setCommonClickListener(onItemCommonClickListener listen) {
        commonClickListener = listen;
    }

    @Override
    public void onClick(View v) {
        if (null != commonClickListener) {

            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is not
            // bound to an adapter position, so listeners should check for it.
            commonClickListener.onItemClickListener(getAdapterPosition());

        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != commonClickListener) {
            commonClickListener.onItemLongClickListener(getAdapterPosition(),this);
        }
        // Always returns true, so the long press is consumed and no normal click follows, even
        // with no listener set.
        return true;
    }

    /**
     * Several fields use a different id name: tv_panhouzdf reads tv_panhoudzf, zdflayout reads
     * dzflayout, ll2 reads ll_stockinfo2, stock_delayed2 reads stock_delayed_image2 and
     * full_empty_rl reads bubble_rl.
     */
    private void holde_findviewbyid(CommonViewHolder holder,View rowview){
        holder.ll_bg = (LinearLayout) rowview.findViewById(R.id.ll_bg);
        holder.ll_ll = (LinearLayout) rowview.findViewById(R.id.ll_ll);
        holder.ll2 = (LinearLayout) rowview.findViewById(R.id.ll_stockinfo2);
        holder.tv_name2 = (TextView) rowview.findViewById(R.id.tv_name2);
        holder.tv_code2 = (TextView) rowview.findViewById(R.id.tv_code2);
        holder.tv_moni2 = (TextView) rowview.findViewById(R.id.tv_moni2);
        holder.move_layout = (LinearLayout) rowview.findViewById(R.id.id_move_layout);
        holder.tv_dzf = (TextView) rowview.findViewById(R.id.tv_dzf);
        holder.tv_zde = (TextView) rowview.findViewById(R.id.tv_zde);
        holder.tv_xj = (TextView) rowview.findViewById(R.id.tv_xj);
        holder.tv_panhouzdf = (TextView) rowview.findViewById(R.id.tv_panhoudzf);
        holder.zdflayout = (LinearLayout) rowview.findViewById(R.id.dzflayout);
        holder.tv_panhouzde = (TextView) rowview.findViewById(R.id.tv_panhouzde);
        holder.zdelayout = (LinearLayout) rowview.findViewById(R.id.zdelayout);
        holder.xjlayout = (LinearLayout) rowview.findViewById(R.id.xjlayout);
        holder.tv_panhouxj = (TextView) rowview.findViewById(R.id.tv_panhouxj);
        holder.tv_jinkai = (TextView) rowview.findViewById(R.id.tv_jinkai);
        holder.tv_zuoshou = (TextView) rowview.findViewById(R.id.tv_zuoshou);
        holder.tv_cje = (TextView) rowview.findViewById(R.id.tv_cje);
        holder.tv_msje = (TextView) rowview.findViewById(R.id.tv_msje);
        holder.tv_zuigao = (TextView) rowview.findViewById(R.id.tv_zuigao);
        holder.tv_zuidi = (TextView) rowview.findViewById(R.id.tv_zuidi);
        holder.tv_zf = (TextView) rowview.findViewById(R.id.tv_zf);
        holder.tv_syl = (TextView) rowview.findViewById(R.id.tv_syl);
        holder.tv_zxl = (TextView) rowview.findViewById(R.id.tv_zxl);
        holder.tv_hsl = (TextView) rowview.findViewById(R.id.tv_hsl);
        holder.tv_cjl = (TextView) rowview.findViewById(R.id.tv_cjl);
        holder.tv_sz = (TextView) rowview.findViewById(R.id.tv_sz);
        holder.tv_msgs = (TextView) rowview.findViewById(R.id.tv_msgs);
        holder.stock_rl = (RelativeLayout) rowview.findViewById(R.id.stock_rl);
        holder.titleContainer = (RelativeLayout) rowview.findViewById(R.id.title_container);
        holder.headerTitleTv = (TextView) rowview.findViewById(R.id.header_title_tv);
        holder.head_divider = (TextView) rowview.findViewById(R.id.head_divider);
        holder.stock_divide_line = (TextView) rowview.findViewById(R.id.stock_divide_line);
        holder.stock_delayed2 =(ImageView) rowview.findViewById(R.id.stock_delayed_image2);
        holder.stock_bbi =(ImageView) rowview.findViewById(R.id.stock_bbi);
        holder.stock_aih =(ImageView) rowview.findViewById(R.id.stock_aih);
        holder.full_empty_rl = (RelativeLayout) rowview.findViewById(R.id.bubble_rl);
        holder.viewstub_pt = (ViewStub) rowview.findViewById(R.id.viewstub_pt);
    }
}
