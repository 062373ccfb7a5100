/*
 * Screen for changing the trade password: it checks the three fields on the device, then sends the
 * old and new password to the session on a background task. A success logs the session out, resets
 * app globals, opens the login screen and posts BrokerLogoutEvent so subscribers clear their data.
 * A touch handler on the confirm field's right icon switches all three fields between masked and
 * plain text together. onCreate looks up the views before it wires listeners and styles the bars.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.fennoto.basebrokers.event.BrokerLogoutEvent;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class GMM_ChangePwdActivity extends GMM_TradeBaseActivity implements
		View.OnClickListener {
	private LoginSession tradeService = LoginSession.waitForReply();
	private BaseResponse changeResult = new BaseResponse();

	private ImageButton backButton;
	private RelativeLayout titleBar;
	private TextView statusBar;

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button changeButton;
	/**
	 * True means the fields are masked and the confirm field shows its own right icon; each toggle
	 * flips it.
	 */
	private boolean passwordVisible = true;
	private TextView ruleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_change_pwd_activity);
		// bindViews looks up every view used by the calls after it, so it must run first.
		bindViews();
		setClickListeners();
		showPwdRule();
		applyBarBackgrounds();
		TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (R.id.bt_change_pwd == id) {
			submitPasswordChange();
		}
	}

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		statusBar = (TextView) findViewById(R.id.tv_status_bar);
		oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
		changeButton = (Button) findViewById(R.id.bt_change_pwd);
		ruleText = (TextView) findViewById(R.id.tv_pwd_rule);
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		initPasswordToggle();
	}

	private void initPasswordToggle() {
		// Index 2 of getCompoundDrawables is the right-hand drawable; its width sets the tappable
		// strip.
		final Drawable[] drawables = confirmPwdEdit.getCompoundDrawables();
		int width = drawables[2].getBounds().width();
		final int iconWidth = width;
		final Drawable show = getResources().getDrawable(R.drawable.show_pwd);
		// setCompoundDrawables needs bounds on each drawable, so the show icon takes the bounds of
		// the icon it replaces.
		show.setBounds(drawables[2].getBounds());
		// 点击右侧图标切换密码显示
		confirmPwdEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Worked example: view width 600, icon 48, right padding 16 gives iconStart
					// 536, so only an up-touch with x between 536 and 600 toggles.
					float iconStart = v.getWidth() - iconWidth
							- confirmPwdEdit.getPaddingRight();
					float width = v.getWidth();
					float height = v.getHeight();
					float x = event.getX();
					float y = event.getY();
					if (x < width && x > iconStart && y > 0 && y < height) {
						passwordVisible = !passwordVisible;
						// All three fields change together, so they are always in the same masked
						// or plain state.
						if (passwordVisible) {
							oldPwdEdit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							newPwdEdit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							confirmPwdEdit.setCompoundDrawables(
									drawables[0],
									drawables[1], drawables[2],
									drawables[3]);
							confirmPwdEdit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						} else {
							oldPwdEdit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							newPwdEdit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							confirmPwdEdit.setCompoundDrawables(
									drawables[0],
									drawables[1], show,
									drawables[3]);
							confirmPwdEdit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						}
					}
				}
				// Returning false lets the EditText still handle the touch itself, for focus and
				// cursor placement.
				return false;
			}
		});
	}

	private void showPwdRule() {
		ruleText.setText(getResources().getString(R.string.gmm_pwd_rule_text));
	}

	private void submitPasswordChange() {
		// Nothing is sent unless every local check passes.
		if (!validateInput()) {
			return;
		}
		new BaseAsyncTask<Void, Integer, Void>() {
			LoadingDialog2 loadingDialog;

			@Override
			protected void onPreExecute() {
				loadingDialog = new LoadingDialog2(GMM_ChangePwdActivity.this);
				loadingDialog.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// The field texts are read on the background thread when the task runs.
				changeResult = tradeService.changePassword(oldPwdEdit
						.getText().toString(), newPwdEdit.getText().toString(),
						0);
				return null;
			}

			@Override
			protected void onPostExecute(Void arg0) {
				loadingDialog.dismiss();
				// Runs on the main thread after the dialog closes, so the toasts and navigation in
				// handleResult are on the UI thread.
				handleResult();
			}

		}.execute();
	}

	private boolean validateInput() {
		String oldPwd = oldPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();
		String confirm = confirmPwdEdit.getText().toString();

		// Checks run in order and stop at the first failure, each with a long toast.
		if (oldPwd.equals("")) {
			Toast.makeText(
					GMM_ChangePwdActivity.this,
					getResources().getString(
							R.string.gmm_pwd_input_newpwd_warning),
					Toast.LENGTH_LONG).show();
			return false;
		} else if (newPwd.length() < 6 || newPwd.length() > 15) {
			Toast.makeText(
					GMM_ChangePwdActivity.this,
					getResources().getString(
							R.string.gmm_pwd_newpwd_length_warning),
					Toast.LENGTH_LONG).show();
			return false;
		} else if (!newPwd.equals(confirm)) {
			Toast.makeText(
					GMM_ChangePwdActivity.this,
					getResources().getString(R.string.gmm_pwd_confirm_error),
					Toast.LENGTH_LONG).show();
			return false;
		} else if (newPwd.equals(oldPwd)) {
			Toast.makeText(
					GMM_ChangePwdActivity.this,
					getResources().getString(R.string.gmm_pwd_old_error),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * 判断是否包含中文
	 */
	private boolean containsChinese(String s) {
		Pattern p = Pattern.compile("([\\u4E00-\\u9FA5]*+)");
		Matcher m = p.matcher(s);
		boolean b = false;
		while (m.find()) {
			if (!"".equals(m.group(1))) {
				b = true;
			}
		}
		return b;
	}

	private static boolean isValidPassword(String s) {
		Pattern p = Pattern
				.compile("^(?=.*[a-zA-Z]+)(?=.*[0-9]+)[a-zA-Z0-9]+$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	private void handleResult() {
		// A null response shows the generic error message.
		if (changeResult == null) {
			Toast.makeText(this,
					getResources().getString(R.string.gmm_pwd_no_catch_err),
					Toast.LENGTH_SHORT).show();
		} else if (changeResult.result.equals("1")) {
			Toast.makeText(this,
					getResources().getString(R.string.gmm_pwd_change_success),
					Toast.LENGTH_LONG).show();
			// The session is ended before the login screen opens, so the login starts with no
			// session logged in.
			tradeService.logout();
			AppGlobals.reset();
			finish();
			GMM_TradeLoginActivity.launch(this, false, "");
			// GMM_CashFlowFragment subscribes to this event and resets its list, dates and types.
			EventBus.getDefault().post(new BrokerLogoutEvent());
		} else {
			// A missing or empty server message falls back to the generic error text.
			if (changeResult.errMsg == null
					|| changeResult.errMsg.equals("")) {
				Toast.makeText(
						this,
						getResources().getString(R.string.gmm_pwd_no_catch_err),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, changeResult.errMsg, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves with the reverse of the animation start uses to open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, GMM_ChangePwdActivity.class);
		context.startActivity(intent);
		// overridePendingTransition belongs to Activity, so other contexts start the screen
		// without the slide.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}
	}

}
