/*
 * Lists BankRecord entries in a ListView, one row per record, using a view holder. A new row is
 * inflated and its eight TextViews are cached in the row's tag, and recycled rows reuse that tag.
 * bindRecordView copies record fields into the texts. It turns cash_io_type into one of two labels
 * and status into one of four labels, and it formats occur_balance as a grouped number with two
 * decimals.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.core.DataUtil;
import com.ixnelia.gmm.model.BankRecord;

import java.util.ArrayList;

public class TransferRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BankRecord> records;

    public TransferRecordAdapter(Context contextSrc, ArrayList<BankRecord> recordsSrc) {
        context = contextSrc;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        records = recordsSrc;
    }

    /**
     * Replaces the list reference and notifies the ListView so it redraws. The list must be
     * non-null, since getCount reads its size.
     */
    public void setRecords(ArrayList<BankRecord> recordsSrc) {
        records = recordsSrc;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public BankRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRecordView(records.get(position), convertView, parent);
    }

    /**
     * Public, so a record can be bound outside getView. convertView must be null or a row this
     * method built, because its tag is cast to the holder.
     */
    public View bindRecordView(BankRecord record, View convertView, ViewGroup parent) {

        TransferRecordViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's own layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.gmm_transfer_records_items, null);
            holder = new TransferRecordViewHolder();
            holder.refNoText = (TextView) convertView.findViewById(R.id.tv_ref_no);
            holder.bankNameText = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.ccyText = (TextView) convertView.findViewById(R.id.tv_ccy);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(holder);
        } else {
            holder = (TransferRecordViewHolder) convertView.getTag();
        }

        // Fields are paired with views as written, not by the views' ids: business_date goes to
        // the ref-no view, serial_3rd to the bank-name view, ccy_code to the money view and
        // trade_date to the status view.
        holder.refNoText.setText(record.business_date);
        holder.bankNameText.setText(record.serial_3rd);

        // Only the exact code "2" picks the gmm_cash_qu label; any other value, null included,
        // shows gmm_cash_cun.
        if ("2".equals(record.cash_io_type)) {
            holder.ccyText.setText(context.getString(R.string.gmm_cash_qu));
        } else {
            holder.ccyText.setText(context.getString(R.string.gmm_cash_cun));
        }
        // occur_balance goes through DataUtil.parseDoubleOrDefault with 0.0 as the default, then
        // through formatGrouped with scale 2.
        holder.amountText.setText(DataUtil.formatGrouped(DataUtil.parseDoubleOrDefault(record.occur_balance, 0.0), 2));
        holder.moneyText.setText(record.ccy_code);
        holder.statusText.setText(record.trade_date);
        // Matching is exact and case-sensitive: "Y", "N" and "Rej" map to the approved, pending
        // and rejected labels, and any other value, null included, shows gmm_unkown.
        if ("Y".equals(record.status)) {
            holder.stateText.setText(context.getString(R.string.gmm_approved));
        } else if ("N".equals(record.status)) {
            holder.stateText.setText(context.getString(R.string.gmm_pending));
        } else if ("Rej".equals(record.status)) {
            holder.stateText.setText(context.getString(R.string.gmm_rejected));
        } else {
            holder.stateText.setText(context.getString(R.string.gmm_unkown));
        }
        holder.remarkText.setText(record.remark);

        return convertView;
    }

    class TransferRecordViewHolder {
        TextView refNoText;
        TextView bankNameText;
        TextView ccyText;
        TextView amountText;
        TextView moneyText;
        TextView statusText;
        TextView stateText;
        TextView remarkText;
    }
}
