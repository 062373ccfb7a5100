/*
 * Disclaimer screen: it shows the built-in disclaimer text, then asks LoginService for the
 * server's version and appends it below. A server reply is saved to VersionConfigPrefs; when the
 * request fails, the saved copy is used instead, or a bundled string if nothing was saved. Back,
 * whether the title button or the hardware key, leaves through finishWithAnimation.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.TradeBaseActivity;
import com.fennoto.basebrokers.common.LoginFailCallback;
import com.fennoto.basebrokers.common.ResultListener;
import com.fennoto.basebrokers.common.VersionConfigPrefs;
import com.fennoto.basebrokers.request.TypeRequest;
import com.fennoto.basebrokers.requestutil.LoginService;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.response.InfoResult;

public class GMM_DisclaimerActivity extends TradeBaseActivity {

	private TextView disclaimerText;
	private RelativeLayout titleBar;
	private TextView statusBar;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_login_disclaimer_activity);
		disclaimerText = (TextView) findViewById(R.id.trade_disclaimer);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		statusBar = (TextView) findViewById(R.id.tv_status_bar);
		backButton = (ImageButton) findViewById(R.id.trade_login_back);
		// The resource text is shown at once and stays as the first part, because both callbacks
		// append to whatever the view holds.
		String str = getResources().getString(R.string.gmm_disclaimer_text);
		disclaimerText.setText(str);
		findViewById(R.id.trade_login_back)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithAnimation();
					}
				});
		// Called right after setContentView to give the opening slide-in.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		applyBarBackgrounds();
		TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of back is handled, so one press finishes the screen once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finishWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initData() {
		// attachSessionParams fills in the session fields; the type is set on the object it
		// returns.
		TypeRequest request = (TypeRequest) attachSessionParams(new TypeRequest());
		request.type = "0";
		LoginService.getInstance(this).fetchDisclaimer(request,
				new ResultListener() {
					@Override
					public void onResult(BaseResult result) {
						InfoResult res = (InfoResult) result;
						// Saved before display so a later failed request can show this text.
						saveDisclaimer(res.info);
						final StringBuilder sb = new StringBuilder();
						// Example: resource text "X" and reply "Y" give "X\n\n\tY\n\n".
						sb.append(disclaimerText.getText().toString());
						sb.append("\n\n\t");
						sb.append(res.info);
						sb.append("\n\n");
						showDisclaimer(sb.toString());
					}
				}, new LoginFailCallback() {
					@Override
					public void onError(BaseResult result) {
						InfoResult res = (InfoResult) result;
						// Falls back to the last saved reply, then to the bundled
						// R.string.about_mzsm when none was saved.
						String disclaimer = VersionConfigPrefs.getInstance(
								GMM_DisclaimerActivity.this).getString(
								"versionb_market_disclaimer", "");
						disclaimer = TextUtils.isEmpty(disclaimer) ? getString(R.string.about_mzsm)
								: disclaimer;
						final StringBuilder sb = new StringBuilder();
						sb.append(disclaimerText.getText().toString());
						sb.append("\n\n\t");
						sb.append(disclaimer);
						sb.append("\n\n");
						showDisclaimer(sb.toString());
					}
				});
	}

	private void saveDisclaimer(String content) {
		VersionConfigPrefs.getInstance(this).putString(
				"versionb_market_disclaimer", content);
	}

	private void showDisclaimer(String content) {
		disclaimerText.setText(content);
	}

	@Override
	public void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
