/*
 * Binds the user's subscription records to list rows, showing name, code, offer price range,
 * applied and confirmed quantities and a status label. setData replaces the list and triggers a
 * redraw. getView inflates a row only when no recycled view is given and otherwise reuses the
 * ViewHolder stored in the view's tag. Status codes are matched letter by letter to string
 * resources.
 */
package com.ixnelia.eipo.versionB.ttl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription2.MyStockInfo;

import java.util.ArrayList;

public class TTL_MySubscribeViewAdapter extends BaseAdapter {
    private Context           context;
    private LayoutInflater    inflater;
    /**
     * This list is public and replaced whole by setData; getCount and getItem read it directly, so
     * it must not be null when the list draws.
     */
    public  ArrayList<MyStockInfo> mData = new ArrayList<MyStockInfo>();
    /**
     * Overwritten on every getView call, so outside getView it holds only the last bound row.
     */
    private MyStockInfo stockInfo;

    private int currentItem = -1;

    private CancelListener cancelListener;

    /**
     * Stores the given list itself, so later changes to that list show after the next
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<MyStockInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public TTL_MySubscribeViewAdapter(Context context, LayoutInflater mInflater) {
        this.context = context;
        this.inflater = mInflater;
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
        // The row id is the position, so ids do not stay with a record when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View parent, ViewGroup parentGroup) {
        // The parameter named parent is the recycled row view; the real parent is parentGroup.
        View convertView = parent;
        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the returned row itself; parentGroup
            // only supplies layout parameters.
            convertView = inflater.inflate(R.layout.ttl_eipo_my_subscribe_item, parentGroup, false);
            holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.tvAllotAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_allotAmount);
            holder.tvStockStatu = (TextView)convertView.findViewById(R.id.eipo_tv_mystock_statu);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        stockInfo = (MyStockInfo) getItem(position);

        // Tags the row container with its current position, which is reset on each bind because
        // the view may be reused for another row.
        holder.stockMainLayout.setTag(position);
        holder.tvStockName.setText(stockInfo.stockName);
        holder.tvStockCode.setText(stockInfo.stockCode);
        // Both ends of the offer range go through keepDecimal with 3 places and are joined by a
        // hyphen.
        holder.tvStockPrice.setText(StringHelper.keepDecimal(stockInfo.MinOfferPrice,3)+"-"+ StringHelper.keepDecimal(stockInfo.MaxOfferPrice,3));
        // Quantities are parsed with a 0.0 fallback argument and shown with no decimals.
        holder.tvStockAmount.setText(StringHelper.decimalFormat(StringHelper.getDouble(stockInfo.ApplyQty,0.0),0));
        holder.tvAllotAmount.setText(StringHelper.decimalFormat(StringHelper.getDouble(stockInfo.ConfirmedQty,0.0),0));

        // Matching ignores case, so "d" and "D" both mean confirmed. Any other code clears the
        // label, which matters because a reused row would otherwise keep the previous row's
        // status.
        if (stockInfo.Status.equalsIgnoreCase("D")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_confirmed));
        } else if (stockInfo.Status.equalsIgnoreCase("H")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_frozen));
        }else if (stockInfo.Status.equalsIgnoreCase("I")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_inputted));
        }else if (stockInfo.Status.equalsIgnoreCase("W")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_deducted));
        }else if (stockInfo.Status.equalsIgnoreCase("X")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_canceled));
        }else {
            holder.tvStockStatu.setText("");
        }

        return convertView;
    }

    private void showErrorDialog(String msg) {
        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, msg, "");
        errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
                errorDialog.dismiss();
            }

        });

        errorDialog.setTitleVisiable(false);
        errorDialog.show();
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView tvStockCode;
        public TextView tvStockName;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public TextView tvAllotAmount;
        public TextView tvStockStatu;
        public LinearLayout stockMainLayout;
    }

    public interface CancelListener {
        void cancelFinish();
    }


}
