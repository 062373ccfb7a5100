/*
 * Backs a list of open IPOs. Each row shows name, price with ".HKD" removed, end date and code
 * with ".HK" appended, plus a subscribe button that opens the current broker's confirm-book screen
 * for that row. setDataEmpty replaces the contents with one blank NewStockInfo and raises
 * isDatasEmpty, which setData clears again. setBoughtArray disables the button for codes found in
 * that array.
 */
package com.ixnelia.eipo.versionB.hunds2nd.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.hunds2nd.utils.HUNDS2ND_EipoConfirmBookActivityFactory;
import com.fennoto.ipo.financing2.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class HUNDS2ND_OpenSubscribeViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    public ArrayList<NewStockInfo> mData=new ArrayList<NewStockInfo>();
    /**
     * Holds whichever row getView bound last; the click handler reads its own row by position.
     */
    private NewStockInfo stockInfo;
    private ArrayList<String> boughtArray;

    public boolean isDatasEmpty = false;

    public HUNDS2ND_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater=inflater;
    }

    public void setData(ArrayList<NewStockInfo> data) {
        mData=data;
        isDatasEmpty = false;
        notifyDataSetChanged();
    }

    /**
     * clear empties the current list in place, which is the same object last passed to setData.
     * The single blank row keeps getCount at 1, and callers can tell it apart through
     * isDatasEmpty.
     */
    public void setDataEmpty() {
        NewStockInfo newStockInfo = new NewStockInfo();
        mData.clear();
        mData.add(newStockInfo);
        isDatasEmpty = true;
        notifyDataSetChanged();
    }

    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // Only a non-null array triggers a redraw; passing null stores null without redrawing, so
        // buttons stay as last drawn until the next bind.
        if (null != this.boughtArray && null != mData) {
            notifyDataSetChanged();
        }
    }

    public boolean isDatasEmpty() {
        return isDatasEmpty;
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
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view=inflater.inflate(R.layout.hunds2nd_eipo_open_subscribe_item,parent,false);
            viewHolder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_stock_name);
            viewHolder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_stock_code);
            viewHolder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_stock_price);
            viewHolder.tvEndDate = (TextView) view.findViewById(R.id.eipo_tv_end_date);
            viewHolder.tvSubscribeStock=(TextView) view.findViewById(R.id.eipo_tv_subscribe_stock);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view=convertView;
        }
        stockInfo =(NewStockInfo)getItem(position);
        viewHolder.tvStockName.setText(stockInfo.stockName);
        // Every ".HKD" substring is removed, so "3.20.HKD" shows as "3.20".
        viewHolder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
        viewHolder.tvEndDate.setText(stockInfo.applyEndDate);
        viewHolder.tvStockCode.setText(stockInfo.stockCode+".HK");
        // The button is enabled when boughtArray is null or does not contain this row's code.
        viewHolder.tvSubscribeStock.setEnabled(!(boughtArray != null && isInBought(stockInfo.stockCode)));
        viewHolder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@", "申购新股  "+position);
                // The row is read again by position at click time, because stockInfo holds
                // whichever row was bound last.
                NewStockInfo stockInfo= (NewStockInfo) getItem(position);
                HUNDS2ND_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, stockInfo,EipoConfig.currentBrokerKey);
            }
        });
        return view;
    }

    /**
     * Scans boughtArray in order and returns on the first match. TextUtils.equals treats two nulls
     * as equal.
     */
    private boolean isInBought(String stockCode) {
        for (String str : boughtArray) {
            if (TextUtils.equals(stockCode, str)) {
                return true;
            }
        }
        return false;
    }

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }
}
