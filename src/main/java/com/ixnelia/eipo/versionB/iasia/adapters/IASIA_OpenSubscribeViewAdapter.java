/*
 * A list adapter that shows one row for each NewStockInfo in mData. It reuses inflated rows by
 * keeping a ViewHolder in each row's tag, and fills in the name, code, price, apply type and end
 * date of each stock. Tapping a row's subscribe text opens the apply-fill activity that the
 * factory picks for the current broker key. That activity gets the row's stock info and a false
 * modify flag, and is started for a result with request code 0. setData and setBoughtArray replace
 * the adapter's state and redraw the list.
 */
package com.ixnelia.eipo.versionB.iasia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoApplyStockFillActivityFactory;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.DateFormatUtil;

import java.util.ArrayList;

public class IASIA_OpenSubscribeViewAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setData runs; setData keeps the caller's list
     * itself, so later edits to that list show after the next notify.
     */
    public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> boughtArray;
    private NewStockInfo stockInfo;

    public IASIA_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }
    public void setData(ArrayList<NewStockInfo> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * The list is stored even when null, but the redraw only happens when both it and mData are
     * non-null.
     */
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        if (this.boughtArray==null||mData==null) {
            return;
        }
        this.notifyDataSetChanged();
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

    /**
     * A recycled rowView already carries its ViewHolder in its tag, so findViewById runs only once
     * for each inflated row.
     */
    @Override
    public View getView(final int position,View rowView, ViewGroup parent) {
        final ViewHolder holder;
        View view = rowView;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.iasia_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = view.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = view.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = view.findViewById(R.id.eipo_tv_stock_price);
            holder.tvApplyType = view.findViewById(R.id.eipo_tv_apply_type);
            holder.tvEndDate = view.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = view.findViewById(R.id.eipo_tv_subscribe_stock);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // This shared field is overwritten on every bind, so it holds only the most recently bound
        // row.
        stockInfo = (NewStockInfo) getItem(position);
        holder.tvStockName.setText(stockInfo.stockName);
        // The ".HKD" text is stripped before parsing, so "12.5.HKD" becomes 12.5; text that cannot
        // be parsed shows as 0, and the value is formatted with 3 decimal places and no grouping.
        holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.ipoPrice.replace(".HKD", ""), 0d),3));
        // Only a financing percent strictly above 0.1 counts as margin; exactly 0.1, a missing
        // value or an unparsable value falls back to 0 and shows cash.
        if (NumberUtil.getDouble(stockInfo.fin_percent, 0d)>0.1) {
            holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_margin));
        } else {
            holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_cash));
        }
        // Turns an eight-digit year-month-day string into the dash-separated form.
        holder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.applyDate,"yyyyMMdd", "yyyy-MM-dd"));
        holder.tvStockCode.setText(stockInfo.stockCode+".HK");
        // The listener is set again on every bind, so a recycled row opens the stock at its
        // current position, which is captured as final.
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@","申购新股  "+position);
                ViewHolder holder = (ViewHolder) v.getTag();
                // The context must be an Activity, because the launch below casts it to one in
                // order to call startActivityForResult.
                Intent intent = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO",(NewStockInfo) getItem(position));
                intent.putExtra("IS_MODIFY",false);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });

        return view;
    }

    /**
     * Scans boughtArray in order and needs it to be non-null; TextUtils.equals also treats two
     * nulls as a match.
     */
    private boolean isInBought(String stockCode) {
        for (String item :boughtArray) {
            if (TextUtils.equals(stockCode, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the six text views of one row, found once when the row is inflated.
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
