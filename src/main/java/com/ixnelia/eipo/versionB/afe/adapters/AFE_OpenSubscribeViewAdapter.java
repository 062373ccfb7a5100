/*
 * Binds NewStockInfo rows and routes each subscribe button to AFE_EipoConfirmBookActivityFactory
 * with the broker key current at click time. setData replaces the rows. setBoughtArray supplies
 * stock codes whose button is drawn disabled. Both setters redraw the list.
 */
package com.ixnelia.eipo.versionB.afe.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.eipo.financing.NewStockInfo;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.utils.AFE_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;

import java.util.ArrayList;

/**
 * The AFE family's list of open IPOs: name, code, offer price, cash or margin, closing date, and
 * a subscribe button that opens the broker's agreement screen. The codes already applied for are
 * kept for the variants that mark them.
 */
public class AFE_OpenSubscribeViewAdapter extends BaseAdapter {
    /**
     * Public and replaced by reference in setData, so an outside change to it shows on the next
     * redraw.
     */
    public ArrayList<NewStockInfo> mData = new ArrayList<>();
    /**
     * Stays null until setBoughtArray is called, and while null no button is disabled.
     */
    protected ArrayList<String> boughtArray;
    private final Context context;
    private final LayoutInflater inflater;

    public AFE_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(ArrayList<NewStockInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Redraws the list so existing rows pick up the new enabled state.
     */
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        notifyDataSetChanged();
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
        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse, and every field is set again
            // below.
            convertView = inflater.inflate(R.layout.afe_eipo_open_subscribe_item, parent, false);
        }
        NewStockInfo stockInfo = (NewStockInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_name)).setText(stockInfo.stockName);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_code)).setText(stockInfo.stockCode + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_price)).setText(StringHelper.decimalFormatNoGrouping(
                NumberUtil.getDouble(stockInfo.orderPrice == null ? "" : stockInfo.orderPrice.replace(".HKD", ""), 0D), 3));
        ((TextView) convertView.findViewById(R.id.eipo_tv_apply_type)).setText("T".equals(stockInfo.financalFlag)
                ? R.string.afe_eipo_apply_type_margin : R.string.afe_eipo_apply_type_cash);
        ((TextView) convertView.findViewById(R.id.eipo_tv_end_date)).setText(stockInfo.closingDate);
        // Disables the button when the code is in boughtArray. The state is set on every bind
        // because rows are recycled.
        convertView.findViewById(R.id.eipo_tv_subscribe_stock).setEnabled(!(boughtArray != null && boughtArray.contains(stockInfo.stockCode)));
        convertView.findViewById(R.id.eipo_tv_subscribe_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item by position when the button is clicked and reads
                // EipoConfig.currentBrokerKey at that moment, not when the row was bound.
                AFE_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context,
                        (NewStockInfo) getItem(position), EipoConfig.currentBrokerKey);
            }
        });
        return convertView;
    }
}
