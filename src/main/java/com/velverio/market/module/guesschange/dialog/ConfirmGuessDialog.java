/*
 * Runs a full-screen dialog in which the user picks a reason from a NumberPickerView and confirms
 * it. The reasons are requested from GuessChangeLogic in onCreateView and come back through the
 * GuessChangeReasonListView callbacks. The callbacks fill two parallel lists: the display texts go
 * to the picker, and the ids are tracked by the selected index. Confirming passes the current
 * reason id to the host activity, if it implements the listener. Every dismissal first slides the
 * content up with a spring animation, then closes the dialog 100ms later.
 */
package com.velverio.market.module.guesschange.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.evdevan.comm.utils.ScreenUtils;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.velverio.market.R;
import com.velverio.market.module.guesschange.domain.GuessChangeReasonInfo;
import com.velverio.market.module.guesschange.logic.GuessChangeLogic;
import com.velverio.market.module.guesschange.logic.GuessChangeReasonListView;
import com.velverio.market.view.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmGuessDialog extends DialogFragment implements GuessChangeReasonListView{

	private NumberPickerView numberPickerView;

	private View rootView;
	private ImageView ivTop;
	private Button btQuedin;
	private OnConfirmGuessDialogListener onConfirmGuessDialogListener;
	/**
	 * Used only to delay the real dismissal until the exit animation has run.
	 */
	private MyHandler mHandler;

	private LinearLayout llContent;
	/**
	 * Captured in onCreateView and used as the slide distance of the exit animation.
	 */
	private int screenHeight;
	private GuessChangeLogic guessChangeLogic;

	/**
	 * Parallel to reasonIds: the text at index i belongs to the id at index i, and the picker's
	 * positions follow the same order.
	 */
	private List<String> values;

	private List<String> reasonIds;

	/**
	 * Remains "" until reasons arrive, so confirming earlier reports an empty id.
	 */
	private String reasonId = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();
		screenHeight = ScreenUtils.getScreenHeight();

		values = new ArrayList<>();
		reasonIds = new ArrayList<>();
		// The listener can only come from the host activity. Without one, the confirm button
		// neither reports a reason nor dismisses the dialog.
		if(activity != null && activity instanceof OnConfirmGuessDialogListener) {
			onConfirmGuessDialogListener = (OnConfirmGuessDialogListener) activity;
		}
		
		mHandler = new MyHandler();
		rootView = inflater.inflate(R.layout.confirm_guess_dialog, null);
		numberPickerView = rootView.findViewById(R.id.numberPickerView);

		llContent = rootView.findViewById(R.id.llContent);

		ivTop = rootView.findViewById(R.id.ivTop);
		btQuedin = rootView.findViewById(R.id.btQuedin);

		// A tap that reaches the root view, such as one on the area around the content, closes the
		// dialog through the animated dismiss.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		ImageLoaderUtil.displayConfirmGuessTopImage(activity, getResources().getDrawable(R.drawable.confir_guess_dialog_title_img), ivTop);
		btQuedin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onConfirmGuessDialogListener != null) {
					onConfirmGuessDialogListener.onQuerenClick(reasonId);
					dismiss();
				}
			}
		});

		numberPickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				// newVal is the picker position, so this depends on the picker showing values in
				// the same order as reasonIds.
				reasonId = reasonIds.get(newVal);
			}
		});

		// The dialog registers itself before making the request, so the result can reach
		// onReasonListDataGeted or onReasonListDataFail.
		guessChangeLogic = new GuessChangeLogic(activity);
		guessChangeLogic.setGuessChangeReasonListView(this);
		guessChangeLogic.getGuessChangeReasonList();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		//无title
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before super, because the dialog's content is set
		// during this call and window features must be requested before that.
		super.onActivityCreated(savedInstanceState);
		// Color 0 is fully transparent, so only the inflated layout is visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Filling the whole screen lets the root view receive taps anywhere outside the content.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
	}

	@Override
	public void dismiss() {
		// Calls super.dismiss from the delayed runnable, which avoids re-entering this override
		// and restarting the animation.
		disMissAnim();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ConfirmGuessDialog.super.dismiss();
			}
		}, 100);
	}

	private void enterAnim() {
		Spring mSpring = SpringSystem.create().createSpring();
		mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100.0, 4.0));
		mSpring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float mCurrentState = (float) spring.getCurrentValue();
				llContent.setTranslationY((1 - mCurrentState) * (screenHeight * 0.75f));
			}
		});

		mSpring.setEndValue(1.0);
	}

	private void disMissAnim() {
		Spring mSpring = SpringSystem.create().createSpring();
		mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100.0, 8.0));
		// The spring value is used directly as a pixel translation, moving from 0 to
		// -screenHeight. On a 1920px screen, for example, the content slides up to -1920.
		mSpring.setCurrentValue(0.0);
		mSpring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float mCurrentState = (float) spring.getCurrentValue();

				llContent.setTranslationY(mCurrentState);
				Log.e("SpringSystem", String.valueOf(mCurrentState));
			}
		});

		mSpring.setEndValue(-screenHeight);
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onReasonListDataGeted(List<GuessChangeReasonInfo> guessChangeReasonInfos) {
		// Entries are appended without clearing, so a second callback adds its reasons after the
		// existing ones.
		if(guessChangeReasonInfos != null && guessChangeReasonInfos.size() != 0) {
			for (GuessChangeReasonInfo r: guessChangeReasonInfos) {
				values.add(r.getContent());
				reasonIds.add(r.getId());
			}
		}


		// The first reason is preselected, so confirming without scrolling sends its id. With an
		// empty result, the picker is not refreshed and reasonId stays "".
		if(values.size() != 0) {
			reasonId = reasonIds.get(0);
			numberPickerView.refreshByNewDisplayedValues(values.toArray(new String[0]));
		}
	}

	@Override
	public void onReasonListDataFail(String msg) {

	}

	/**
	 * Being a static nested class, it holds no reference to the dialog; it only schedules the
	 * delayed dismissal.
	 */
	private static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	}

	/**
	 * Receives the selected reason id, or "" if no reasons have loaded, when the confirm button is
	 * pressed.
	 */
	public interface OnConfirmGuessDialogListener {
		public void onQuerenClick(String reason);

	}
}
