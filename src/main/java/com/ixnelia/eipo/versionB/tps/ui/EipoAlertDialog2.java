/*
 * Shows a centered modal dialog with a title, a message and confirm and cancel buttons, and hands
 * each button tap to an onClickDialogListener. The dialog never dismisses itself on a tap, so the
 * listener must call dismiss. The constructors that take text build the views, wire the buttons
 * and fill in the text, in that order.
 */
package com.ixnelia.eipo.versionB.tps.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelia.eipo.R;

public class EipoAlertDialog2 extends Dialog {

	private static int default_width = 530; // 默认宽度
	private static int default_height = 336;// 默认高度
	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private TextView mTvComfirm;
	private TextView mTvCancel;
	private TextView mTvInfo;
	private String info;
	private onClickDialogListener listener;
	private TextView mTvTitle;
	private String title;

	/**
	 * Builds no views and sets no listener, so the text-based setup is skipped entirely.
	 */
	public EipoAlertDialog2(Context context) {
		super(context);
	}

	/**
	 * The listener stays unset here and must be supplied through setOnClickOkListener before a
	 * button is tapped.
	 */
	public EipoAlertDialog2(Context context, String info, String title) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		this.title = title;
		setViews();
		setListeners();
		setData();
	}

	public EipoAlertDialog2(Context context, String info, String title,
			onClickDialogListener listener) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		this.title = title;
		this.listener = listener;
		
		// setViews must run first because setListeners and setData use the TextViews it looks up.
		setViews();
		setListeners();
		setData();
	}

	private void setViews() {
		View localView = View.inflate(context,
				R.layout.tps_eipo_alert_dialog_2, null);
		setContentView(localView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = this.getWindow(); // 得到对话框窗口
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.gravity = Gravity.CENTER;

		window.setAttributes(wl);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Touching outside doesn't close the dialog, so the only way out is through the buttons'
		// listener.
		setCanceledOnTouchOutside(false);
		mTvInfo = (TextView) findViewById(R.id.tv_content);
		mTvComfirm = (TextView) findViewById(R.id.tv_comfin);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * The listener field is read at tap time, so a listener set after construction still receives
	 * the taps.
	 */
	private void setListeners() {
		mTvComfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.comfirm();
			}
		});
		
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.cancel();
			}
		});
	}

	private void setData() {

		mTvInfo.setText(info);
		mTvTitle.setText(title);
	}

	public interface onClickDialogListener {
		public void comfirm();
		public void cancel();
	}

	/**
	 * Replaces any listener given to the constructor.
	 */
	public void setOnClickOkListener(onClickDialogListener listener) {
		this.listener = listener;
	}

}
