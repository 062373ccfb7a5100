/*
 * Shows a centered dialog that lists the given OrderDetail rows through a TradeDetailAdapter and
 * closes when its confirm button is clicked. The two-argument constructor sets things up in a
 * fixed order: first the layout and window, then the adapter on the list view, then the click
 * handler. A confirm click dismisses the dialog first and then notifies the optional listener.
 */
package com.ixnelia.gmm.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.OrderDetail;
import com.ixnelia.gmm.ui.adapter.TradeDetailAdapter;

import java.util.ArrayList;

public class TradeDetailDialog2 extends Dialog {
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private TradeDetailAdapter adapter;
    private ListView tradeList;
    private TextView confirmButton;
    private ArrayList<OrderDetail> trades;
    private OnConfirmListener listener;

    /**
     * Builds only the base Dialog. No layout is set, every field stays null and no click handler
     * is wired, so only the two-argument form gives a working dialog.
     */
    public TradeDetailDialog2(Context context) {
        super(context);
    }

    public TradeDetailDialog2(Context context, ArrayList<OrderDetail> trades) {
        super(context, R.style.mydialog);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.trades = trades;
        // setupView must run first, because initAdapter and bindListeners use tradeList and
        // confirmButton, which it finds in the inflated layout.
        setupView();
        initEmpty();
        initAdapter();
        bindListeners();
    }

    private void setupView() {
        setContentView(View.inflate(context, R.layout.gmm_trade_today_detail_list_dialog, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Only outside touches are prevented from closing the window; other cancel paths keep
        // their Dialog defaults.
        setCanceledOnTouchOutside(false);

        tradeList = (ListView) findViewById(R.id.lv_trade_detail_list);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
    }

    private void initEmpty() {
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs; with no listener set, a click only
                // closes it.
                dismiss();
                if (listener != null)
                    listener.onConfirm();
            }
        });
    }

    private void initAdapter() {
        // The adapter gets the constructor's list reference as passed.
        adapter = new TradeDetailAdapter(context, trades);
        tradeList.setAdapter(adapter);
    }


    /**
     * The listener can be set any time before the click. A later call replaces it, and null turns
     * the callback off.
     */
    public void setOnConfirmListener(OnConfirmListener l) {
        listener = l;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
