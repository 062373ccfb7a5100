/*
 * Shows a modal, centred confirm/cancel prompt built from gmm_alert_dialog3, with each button
 * reporting to TwoButtonListener. Both full constructors store the text, find the views, bind the
 * two buttons and fill the title and content. The listener can come from the constructor or from
 * setListener. setButtonTexts relabels the buttons after construction. Neither button closes the
 * dialog itself.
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

public class TwoButtonDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    @SuppressWarnings("unused")
	private View rootView;

    private String title;
    private String content;

    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;

    private TwoButtonListener listener;

    public interface TwoButtonListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Only calls super: no layout, views or listener are set up.
     */
    public TwoButtonDialog(Context context) {
        super(context);
    }

    /**
     * Note that content comes before title. The listener stays null, so setListener has to be
     * called before either button is tapped.
     */
    public TwoButtonDialog(Context context,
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

    public TwoButtonDialog(Context context,
            String content,
            String title,
            TwoButtonListener listener) {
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
        this.setContentView(
                View.inflate(context, R.layout.gmm_alert_dialog3, null),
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
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmButton = (TextView) findViewById(R.id.tv_comfin);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    private void fillData() {
        contentText.setText(content);
        titleText.setText(title);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Neither handler dismisses the dialog; both hand control to the listener.
                listener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /**
     * Works only after construction has found the views, and overrides the layout's default button
     * labels.
     */
    public void setButtonTexts(String confirmTxt, String cancelTxt) {
        confirmButton.setText(confirmTxt);
        cancelButton.setText(cancelTxt);
    }

    public void setListener(TwoButtonListener listener) {
        this.listener = listener;
    }

}
