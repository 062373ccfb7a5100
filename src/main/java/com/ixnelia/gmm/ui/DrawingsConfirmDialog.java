/*
 * Shows a modal, centred summary of a withdrawal and hands the user's choice to
 * DrawingsConfirmListener. The summary covers the title, currency, bank, amount and withdrawal
 * type. The constructor stores the strings, then inflates the layout and finds the views, binds
 * the two buttons, and finally fills the text. Neither button dismisses the dialog; the listener
 * decides what happens next.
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
 * 出金确认 Dialog
 */
public class DrawingsConfirmDialog extends Dialog {

    private Context context;

    private LayoutInflater inflater;
    @SuppressWarnings("unused")
	private View rootView;

    /**
     * These empty defaults are replaced by the constructor arguments.
     */
    private String title = "";
    private String ccy = "";
    private String bankName = "";
    private String cash = "";
    private String drawingsType = "";

    private TextView titleText;
    private TextView ccyText;
    private TextView bankText;
    private TextView cashText;
    private TextView drawingsTypeText;
    private TextView okButton;
    private TextView cancelButton;

    /**
     * Called by both buttons without a null check, so it must be set before either button is
     * tapped.
     */
    private DrawingsConfirmListener listener;

    public interface DrawingsConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Only calls super: no layout, views or listener are set up.
     */
    public DrawingsConfirmDialog(Context context) {
        super(context);
    }

    /**
     * The parameter order is title, ccy, cash, drawingsType, bankName. bankName comes last, so
     * passing arguments in field order would put text in the wrong rows.
     */
    public DrawingsConfirmDialog(Context context, String title, String ccy, String cash, String drawingsType, String bankName, DrawingsConfirmListener listener) {
        super(context, R.style.mydialog);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.title = title;
        this.ccy = ccy;
        this.cash = cash;
        this.drawingsType = drawingsType;
        this.bankName = bankName;
        initViews();
        bindListeners();
        fillData();
    }

    private void initViews() {
        this.setContentView(
                View.inflate(context, R.layout.gmm_drawings_confirm_dialog, null),
                new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Outside taps do not close the dialog.
        this.setCanceledOnTouchOutside(false);

        titleText = (TextView) findViewById(R.id.tv_title);
        ccyText = (TextView) findViewById(R.id.tv_ccy);
        bankText = (TextView) findViewById(R.id.tv_bank);
        cashText = (TextView) findViewById(R.id.tv_cash);
        drawingsTypeText = (TextView) findViewById(R.id.tv_drawings_type);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does not dismiss; the listener decides whether to close the dialog.
                listener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only notifies the listener; the dialog stays open unless the listener closes it.
                listener.onCancel();
            }
        });
    }

    private void fillData() {
        titleText.setText(title);
        ccyText.setText(ccy);
        bankText.setText(bankName);
        cashText.setText(cash);
        drawingsTypeText.setText(drawingsType);
    }

    public void setListener(DrawingsConfirmListener listener) {
        this.listener = listener;
    }

}
