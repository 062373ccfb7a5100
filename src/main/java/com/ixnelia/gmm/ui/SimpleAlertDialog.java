/*
 * Shows a modal, centred alert with a title, a message and one confirm button that calls
 * ConfirmListener. Both full constructors inflate gmm_alert_dialog2, bind the button and fill the
 * text. The listener can be supplied at construction or later through setConfirmListener.
 * setTitleVisible can hide the title row after construction. The dialog does not close itself on
 * confirm.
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

public class SimpleAlertDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    @SuppressWarnings("unused")
	private View rootView;

    private String title;
    private String content;

    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;

    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Only calls super: no layout or views are set up, so setTitleVisible has no titleText to work
     * on.
     */
    public SimpleAlertDialog(Context context) {
        super(context);
    }

    /**
     * Note that content comes before title. The listener stays null, so setConfirmListener must be
     * called before the button is tapped.
     */
    public SimpleAlertDialog(Context context,
            String content,
            String title) {
        super(context, R.style.mydialog);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.content = content;
        this.title = title;
        initViews();
        bindListeners();
        fillData();
    }

    public SimpleAlertDialog(Context context,
            String content,
            String title, ConfirmListener listener) {
        super(context, R.style.mydialog);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.content = content;
        this.title = title;
        this.listener = listener;
        initViews();
        bindListeners();
        fillData();
    }

    private void initViews() {
        this.setContentView(View.inflate(context, R.layout.gmm_alert_dialog2, null),
                new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        final Window window = this.getWindow();
        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Outside taps do not close the dialog.
        this.setCanceledOnTouchOutside(false);

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmButton = (TextView) findViewById(R.id.tv_comfin);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Called without a null check and without dismissing; the listener decides whether
                // to close the dialog.
                listener.onConfirm();
            }
        });
    }

    private void fillData() {
        contentText.setText(content);
        titleText.setText(title);
    }

    /**
     * false uses GONE, so the title also gives up its space and the content moves up. true
     * restores it.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

}
