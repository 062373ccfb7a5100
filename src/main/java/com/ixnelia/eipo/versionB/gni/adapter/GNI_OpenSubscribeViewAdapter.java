/*
 * Shows the open IPO subscriptions as list rows, sorted by latest application deadline first, and
 * sets up each row's subscribe button. setData sorts the list and stores it, and getView binds one
 * row at a time. Binding reads the global buy list and the deadlines to mark each item's isOverdue
 * flag and to disable its button. A click sends the item at that position to the broker's
 * application screen, started for a result. The binding also writes fin_percent and isOverdue back
 * onto the list items.
 */
package com.ixnelia.eipo.versionB.gni.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoApplyStockFillActivityFactory;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GNI_OpenSubscribeViewAdapter extends IASIA_OpenSubscribeViewAdapter {

    public ArrayList<NewStockInfo> mData = new ArrayList<>();
    /**
     * The item currently being bound; getView overwrites it for each row.
     */
    private NewStockInfo stockInfo;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Stays null until setBoughtArray is called.
     */
    private ArrayList<String> boughtArray;

    public GNI_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockInfo> data) {
        this.mData = data;
        // Sorts the caller's list in place, newest deadline first, because o2 is compared with o1.
        // Deadlines are "yyyyMMddHHmmss" strings, so comparing equal-length strings as text
        // matches time order: "20240105120000" sorts before "20240101120000". A null applyLastTime
        // throws during the sort.
        Collections.sort(mData, new Comparator<NewStockInfo>() {
            @Override
            public int compare(NewStockInfo o1, NewStockInfo o2) {
                String time1 = o2.applyLastTime;
                String time2 = o1.applyLastTime;
                return time1.compareTo(time2);
            }
        });
        this.notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // Refreshes only when both the bought ids and the list exist; setting null just clears the
        // field.
        if (null != this.boughtArray && null != mData) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up the views once per recycled row, then reuses them through the
        // holder stored as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.iasia_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
            holder.tvApplyType = (TextView) convertView.findViewById(R.id.eipo_tv_apply_type);
            holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (NewStockInfo) getItem(position);

        holder.tvStockName.setText(stockInfo.stockName);
        // Strips the ".HKD" suffix before parsing, so "12.5.HKD" is parsed as 12.5; text that
        // cannot be parsed falls back to 0.0.
        holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.ipoPrice.replace(".HKD", ""), 0.0), 3));

        holder.tvEndDate.setText(DateFormatUtil.convert(stockInfo.applyLastTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));

        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

        //判断是否是孖展还是现金 金融时间是否过期
        if (DateFormatUtil.isExpired(stockInfo.fin_apply_last_time, "yyyyMMddHHmmss")) {
            holder.tvApplyType.setText(context.getResources().getString(R.string.iasia_eipo_fin_end_to_apply));
            stockInfo.fin_percent = "0";
        } else if (NumberUtil.getDouble(stockInfo.fin_percent, 0.0) > 0.1) {
            holder.tvApplyType.setText(context.getString(R.string.gni_eipo_apply_type_margin));
        } else {
            holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_cash));
        }

        // Recycled rows keep the disabled look of the row they last showed, so every bind first
        // restores the enabled state and overdue = false.
        stockInfo.isOverdue = false;
        holder.tvSubscribeStock.setBackground(ActivityCompat.getDrawable(context, R.drawable.broker_common_comfirm_bt));
        holder.tvSubscribeStock.setClickable(true);

        //为申购按钮增加点击事件
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger2.log("@@@@@@", "申购新股  " + position);

                //将当前新股的信息发送到申请新股的界面
                Intent intentOK = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                // The item is looked up at click time by the captured position, not through the
                // shared stockInfo field. That field would by then hold whichever row was bound
                // last.
                intentOK.putExtra("STOCK_INFO", (NewStockInfo) getItem(position));
                intentOK.putExtra("IS_MODIFY", false);

                ((Activity) context).startActivityForResult(intentOK, 0);

            }
        });

        // Disable the subscribe button if the stock is already bought or its application period has ended
        for (SubscribeStockInfo subStaticInfo : IASIA_DataGlobal.mySubscribeStockMain.buyList) {
            if (stockInfo.stockCode.equals(subStaticInfo.stockCode)) {
                stockInfo.isOverdue = true;
                holder.tvSubscribeStock.setBackground(ActivityCompat.getDrawable(context, R.color.broker_c0005));
                holder.tvSubscribeStock.setClickable(false);
                break;
            } else {

                // Reached for an entry whose code does not match; an expired deadline disables the
                // row and stops the scan.
                if (DateFormatUtil.isExpired(stockInfo.applyLastTime, "yyyyMMddHHmmss")) {
                    stockInfo.isOverdue = true;
                    holder.tvApplyType.setText(context.getResources().getString(R.string.iasia_eipo_end_to_apply));
                    holder.tvSubscribeStock.setBackground(ActivityCompat.getDrawable(context, R.color.broker_c0005));
                    holder.tvSubscribeStock.setClickable(false);
                    break;
                }
            }
        }

        // Covers an empty buy list and rows the loop left enabled. A bought row skips this check,
        // so its apply-type text is not replaced.
        if (!stockInfo.isOverdue && DateFormatUtil.isExpired(stockInfo.applyLastTime, "yyyyMMddHHmmss")) {
            stockInfo.isOverdue = true;
            holder.tvApplyType.setText(context.getResources().getString(R.string.iasia_eipo_end_to_apply));
            holder.tvSubscribeStock.setBackground(ActivityCompat.getDrawable(context, R.color.broker_c0005));
            holder.tvSubscribeStock.setClickable(false);
        }

        return convertView;
    }

    /**
     * Linear scan over the bought ids; TextUtils.equals also counts two nulls as a match.
     */
    private boolean isInBought(String id) {
        for (String boughtId : boughtArray) {
            if (TextUtils.equals(id, boughtId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the six views of one row so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvApplyType;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }
}
