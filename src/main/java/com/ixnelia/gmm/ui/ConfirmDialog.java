/*
 * Shows a centred message dialog with confirm and cancel text buttons, and passes each tap to a
 * ConfirmListener. The constructors that take content inflate the layout, wire the buttons and set
 * the text, in that order. Wiring and text binding both use the views found during inflation. The
 * listener can be given at construction or later through setListener.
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
import android.widget.TextView;

import com.ixnelia.gmm.R;

/**
 * Confirm or cancel dialog.
 */
public class ConfirmDialog extends Dialog {
	private Context cxt;
	private ConfirmListener listener;
	private LayoutInflater mInflater;
	private String strContent;
	private View alertView;
	private static int WIDTH = 530, HIGTH = 336;
	private TextView tv_comfin, tv_cancel, tv_content;

	/**
	 * This constructor only calls the base Dialog constructor. It runs none of init, bindAction or
	 * bindData, so the view fields, content and listener all stay null.
	 */
	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog(Context context, String content) {
		super(context, R.style.mydialog);
		this.cxt = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.strContent = content;
		// init has to run first because bindAction and bindData dereference tv_comfin, tv_cancel
		// and tv_content, which init assigns.
		init();
		bindAction();
		bindData();
	}

	public ConfirmDialog(Context context, String content, ConfirmListener listener) {
		super(context, R.style.mydialog);
		this.cxt = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.strContent = content;
		this.listener = listener;
		init();
		bindAction();
		bindData();
	}
	private void init() {
		alertView = View.inflate(cxt, R.layout.gmm_alert_dialog, null);
		// The view is inflated with no parent and installed with WRAP_CONTENT in both directions,
		// so the dialog sizes itself to its content. The window attributes are then read, set to
		// centre gravity and written back through setAttributes.
		this.setContentView(alertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window mWindow = getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.gravity = Gravity.CENTER;
        mWindow.setAttributes(wl);
		mWindow.setWindowAnimations(R.style.main_menu_animstyle);
		this.setCanceledOnTouchOutside(false);
		// Dialog.findViewById searches the content view, so these lookups only work after
		// setContentView above.
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_comfin = (TextView) findViewById(R.id.tv_comfin);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
	}

	private void bindAction() {
		// Each click handler reads the listener field when the tap happens, so a listener supplied
		// later through setListener is the one called.
		tv_comfin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onConfirm();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancel();
			}
		});
	}

	private void bindData() {
		tv_content.setText(strContent);
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

    public interface ConfirmListener {
        public void onConfirm();
        public void onCancel();
    }
}
