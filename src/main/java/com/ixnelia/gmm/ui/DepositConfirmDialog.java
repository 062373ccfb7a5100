/*
 * Shows a modal, centred summary of a deposit and reports the user's choice through
 * DepositConfirmListener. The summary covers the title, currency, bank name and id, amount,
 * deposit type, slip id and date. The constructor takes every value as a plain string, inflates
 * the layout, binds the buttons and then copies each string into its TextView. The slip-id row is
 * shown only when depositType equals the gmm_deposit_type_check string. Neither button dismisses
 * the dialog; both only call the listener, which decides what happens next.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;

/**
 * 入金确认 Dialog
 */
public class DepositConfirmDialog extends Dialog {

    private Context context;

    private LayoutInflater inflater;

    @SuppressWarnings("unused")
	private View rootView;

    /**
     * These empty defaults are overwritten by the full constructor, so a null argument reaches
     * setText as null.
     */
    private String title = "";
    private String ccy = "";
    private String bankName = "";
    private String bankId = "";
    private String cash = "";
    private String date = "";

    private TextView titleText;
    private TextView ccyText;
    private TextView bankNameText;
    private TextView bankIdText;
    private TextView cashText;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView depositTypeText;
    private TextView orderIdText;
    private LinearLayout orderIdLayout;
    private TextView dateText;

    private String depositType; // 入金类型
    private String orderId; // 存单

    /**
     * Called by both buttons without a null check, so it has to be set through the constructor or
     * setListener before either button is tapped.
     */
    private DepositConfirmListener listener;

    public interface DepositConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Only calls super: no layout, views or listener are set up.
     */
    public DepositConfirmDialog(Context context) {
        super(context);
    }

    /**
     * The argument order differs from the field order: depositType, orderId and date come after
     * cash.
     */
    public DepositConfirmDialog(Context context, String title, String ccy, String bankName, String bankId, String cash, String depositType, String orderId, String date, DepositConfirmListener listener) {
        super(context, R.style.mydialog);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.title = title;
        this.ccy = ccy;
        this.bankName = bankName;
        this.bankId = bankId;
        this.cash = cash;
        this.depositType = depositType;
        this.orderId = orderId;
        this.date = date;
        // initViews must run first, because bindListeners and fillData both use the views it
        // finds.
        initViews();
        bindListeners();
        fillData();
    }

    private void initViews() {
        this.setContentView(
                View.inflate(context, R.layout.gmm_deposit_confirm_dialog, null),
                new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Outside taps do not close the dialog; the user has to use a button or the back key.
        this.setCanceledOnTouchOutside(false);

        titleText = (TextView) findViewById(R.id.tv_title);
        ccyText = (TextView) findViewById(R.id.tv_deposit_ccy);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankIdText = (TextView) findViewById(R.id.tv_bank_id);
        cashText = (TextView) findViewById(R.id.tv_cash);
        depositTypeText = (TextView) findViewById(R.id.tv_deposit_type);
        orderIdText = (TextView) findViewById(R.id.tv_orderId);
        orderIdLayout = (LinearLayout) findViewById(R.id.ll_orderid);
        dateText = (TextView) findViewById(R.id.tv_date);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss; closing is left to the listener.
                listener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss either; the listener handles both choices.
                listener.onCancel();
            }
        });
    }

    private void fillData() {
        titleText.setText(title);
        ccyText.setText(ccy);
        bankNameText.setText(bankName);
        bankIdText.setText(bankId);
        cashText.setText(cash);
        depositTypeText.setText(depositType);
        // The slip id is set even when its row is hidden below.
        orderIdText.setText(orderId);
        // The comparison is written as constant.equals(depositType), so a null depositType simply
        // hides the row. Example: a depositType matching the check-deposit label shows the slip-id
        // row; any other type sets it to GONE, so it takes no space.
        if (context.getResources().getString(R.string.gmm_deposit_type_check).equals(depositType)) {
            orderIdLayout.setVisibility(View.VISIBLE);
        } else {
            orderIdLayout.setVisibility(View.GONE);
        }
        dateText.setText(date);
    }

    public void setListener(DepositConfirmListener listener) {
        this.listener = listener;
    }

}
