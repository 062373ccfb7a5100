/*
 * Binds NewStockRecord rows and handles their subscribe button. Either setData gives real rows, or
 * setDataEmpty gives one placeholder row with the button hidden. On click, the code checks the
 * stock against ABC_DataGlobal's cached list of my applications, so that list must be loaded first
 * for a repeat to be caught. It then warns about a repeat or opens ABC_EipoConfirmBookActivity.
 */
package com.ixnelia.eipo.versionB.abc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.eipo.ipo2.MySubscribeStockRecord;
import com.fennoto.eipo.ipo2.NewStockRecord;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.abc.service.ABC_DataGlobal;
import com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The ABC family's open IPO rows: name, code, issue price, deadline and a subscribe button,
 * which opens the agreement unless the IPO is already among my applications.
 */
public class ABC_OpenSubscribeViewAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before either setter runs.
     */
    private List<NewStockRecord> mData = new ArrayList<>();
    /**
     * True only while the single placeholder row from setDataEmpty is shown.
     */
    private boolean isDatasEmpty = false;

    public ABC_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(List<NewStockRecord> datas) {
        mData = datas;
        // Clears the placeholder flag, so the subscribe buttons show again for real data.
        isDatasEmpty = false;
        notifyDataSetChanged();
    }

    /** One blank row stands for "no IPO open"; isDatasEmpty tells it apart. */
    public void setDataEmpty() {
        // A fresh list holding one blank record makes the list draw exactly one row, and
        // isDatasEmpty lets the caller tell that row from a real IPO.
        mData = new ArrayList<>();
        mData.add(new NewStockRecord());
        isDatasEmpty = true;
        notifyDataSetChanged();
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
    public View getView(final int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.abc_eipo_open_subscribe_item, parent, false);
        }
        final NewStockRecord stock = mData.get(i);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_name)).setText(stock.stockName);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_code)).setText(stock.stockCode == null ? "" : stock.stockCode + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_price)).setText(stock.issuedPrice);
        ((TextView) convertView.findViewById(R.id.eipo_tv_end_date)).setText(stock.internalDeadLine);
        TextView subscribe = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
        // Hides the button on the placeholder row. Because rows are recycled, it must be set to
        // VISIBLE again on every other row.
        subscribe.setVisibility(isDatasEmpty ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, because a recycled row must act on the stock it now
        // shows.
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches on stock code against the cached applications. Records with a null code
                // are skipped, and an empty cache lets every stock through.
                for (MySubscribeStockRecord mine : ABC_DataGlobal.mySubscribeStockMain.mySubscribeStockInfoList) {
                    if (mine.stockCode != null && mine.stockCode.equals(stock.stockCode)) {
                        // The warning's message and title come from the repeat-application
                        // strings; OK only closes the dialog.
                        final EipoAlertDialog dialog = new EipoAlertDialog(context,
                                context.getString(R.string.abc_eipo_apply_repeat_apply_error),
                                context.getString(R.string.abc_eipo_apply_repeat_apply_error_title));
                        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                            @Override
                            public void comfirm() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Stops here, so a repeated stock never reaches the agreement screen.
                        return;
                    }
                }
                // No earlier application matched, so the agreement screen opens with this stock.
                ABC_EipoConfirmBookActivity.intentMe(context, stock);
            }
        });
        return convertView;
    }
}
