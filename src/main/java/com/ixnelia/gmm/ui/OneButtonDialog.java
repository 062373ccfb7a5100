/*
 * Shows a modal, centred message with a title and a single confirm button, whose tap goes to
 * OneButtonListener. Both full constructors inflate gmm_alert_dialog4, bind the button and fill
 * the text in the same order. They differ only in whether the listener is supplied up front or
 * later through setListener. The dialog does not close itself when the button is tapped.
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

public class OneButtonDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    @SuppressWarnings("unused")
	private View rootView;

    private String title;
    private String content;

    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;

    private OneButtonListener listener;

    public interface OneButtonListener {
        void onConfirm();
    }

    /**
     * Only calls super: no layout, views or listener are set up.
     */
    public OneButtonDialog(Context context) {
        super(context);
    }

    /**
     * Note that content comes before title. The listener stays null, so setListener has to be
     * called before the button is tapped.
     */
    public OneButtonDialog(Context context,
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

    public OneButtonDialog(Context context,
            String content,
            String title, OneButtonListener listener) {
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
        this.setContentView(View.inflate(context, R.layout.gmm_alert_dialog4, null),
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
                // Called without a null check and without dismissing; closing is the listener's
                // job.
                listener.onConfirm();
            }
        });
    }

    private void fillData() {
        // content goes to tv_content and title to tv_title, matching the constructor's
        // content-then-title order.
        contentText.setText(content);
        titleText.setText(title);
    }

    public void setListener(OneButtonListener listener) {
        this.listener = listener;
    }

}
