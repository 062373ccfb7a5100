/*
 * A dialog with no title and a transparent window that starts the frame animation of its
 * iv_loading image as soon as it is built. The back key can cancel it, but a touch outside cannot.
 * show does nothing while the dialog is already showing, and both show and dismiss catch
 * exceptions so that they never throw to the caller.
 */
package com.ixnelia.gmm.tradebookmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixnelia.gmm.R;

public class LoadingDialog2 extends Dialog {
	private ImageView loadingImage;

	RotateAnimation animation;
	/**
	 * Any message posted to this handler dismisses the dialog, whatever its contents.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismiss();
		}
	};

	public LoadingDialog2(Context context) {
		super(context);
		// The title feature must be requested before setContentView, because Android throws if a
		// window feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.base_view_loading_dialog);
		// This has to follow setContentView, since findViewById searches the dialog's content and
		// would return null before it is set.
		startLoadingAnimation();
		initOptions();
	}

	private void startLoadingAnimation() {
		loadingImage = (ImageView) findViewById(R.id.iv_loading);
		// The cast assumes the layout gives iv_loading an AnimationDrawable; any other drawable
		// throws ClassCastException here, inside the constructor.
		AnimationDrawable dra = (AnimationDrawable) loadingImage.getDrawable();
		dra.start();
	}
	@Override
	public void show() {
		try {
			if (!isShowing()) {
				super.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void showWithCancelable(boolean cancelable) {
		// The cancelable flag stays set after this call, so it also applies to later plain show
		// calls.
		setCancelable(cancelable);
		show();
	}
	@Override
	public void dismiss() {
		try {
			super.dismiss();

		} catch (Exception ex) {
		}
	}

	public void setMessage(String msg) {

	}

	private void initOptions() {

	}
}
