/*
 * Lets a logged-in user bind a new mobile number through a two-step server exchange. The user
 * picks one of two area codes and types a number, which onTextChanged passes to
 * StringHelper.formatEditext and afterTextChanged length-checks to enable the get-code button.
 * Tapping that button validates the number and opens the shared CaptheCodeWindow, whose callback
 * onReciveCaptheCode stores the captcha and calls sendCode. A successful send starts a background
 * thread that posts one COUNTDOWN message per second to mHandler, which relabels and disables the
 * button until the count runs out. The next button validates number and code and calls checkCode,
 * which on success stores u_phone_verified in JYB_User and closes the screen.
 */
package com.velverio.market.module.markets.activity;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.account.RequestBindMobile;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.StringHelper;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.LoadingDialog;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.view.CaptheCodeWindow;

/**
 * 已登录用户绑定新手机
 */
public class LoginedOpenActivity extends MarketBaseActivity implements TextWatcher, View.OnClickListener,CaptheCodeWindow.ReciveCaptheCode{
	/**
	 * Message what-value for the one-second countdown ticks posted to mHandler.
	 */
	private static final int COUNTDOWN = 0;
	private Button mBtCode,mBtNext;
	private EditText mEtPhone,mEtCode;
	private String phoneNumber,checkCode;
	/**
	 * Seconds shown on the get-code button; mHandler decrements it on each tick and resets it to
	 * 60 when a tick arrives while it is 0.
	 */
	public int countDownNumber = 60;
	/**
	 * Last result computed by afterTextChanged: true only when the space-stripped number has the
	 * required length for the area code and no countdown is running; mHandler reads it when the
	 * countdown ends to decide whether the button comes back enabled.
	 */
	private boolean isEnableClick = false;
	/**
	 * True while no countdown is running; mHandler clears it on every tick with a nonzero count
	 * and sets it again on the final tick.
	 */
	private boolean isTimeEnd = true;
	/**
	 * Ticks left for the countdown thread; sendCode sets it to 61, and the area-code switch sets
	 * it to 0 so the thread's loop stops after its next decrement.
	 */
	private int target;
	private CaptheCodeWindow captheCodeWindow;
	private String captheCode;
	private TextView tv_86;
	private ImageView img_arrow;
	private PopupWindow popupWindow;
	private ImageButton mIbBack;
	private LinearLayout tv_86_layout;
	private LoadingDialog loading;//菊花
	private RelativeLayout rl_title_bar;

	/**
	 * Runs on the main thread and owns all button updates during the countdown. With
	 * countDownNumber at 60, the first tick shows 59, the sixtieth shows 0, and the sixty-first
	 * finds 0, restores the original label, enables or disables the button from isEnableClick, and
	 * sets the count back to 60.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNTDOWN:
				if (countDownNumber == 0) {
					isTimeEnd = true;
						mBtCode.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).HUO_QU_YAN_ZHENG_MA);
                            if (isEnableClick) {
								mBtCode.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
								mBtCode.setEnabled(true);
							} else {
								mBtCode.setBackgroundResource(R.drawable.personal_bundle_phone_codeunable_next);
								mBtCode.setEnabled(false);
							}
						countDownNumber = 60;
				}
				else {
					isTimeEnd = false;
					mBtCode.setBackgroundResource(R.drawable.personal_bundle_phone_codeunable_next);
					mBtCode.setEnabled(false);
					countDownNumber--;
					mBtCode.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).CHONG_XIN_HUO_QU +countDownNumber + "S");
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_logined_openpermission_activity);
		// Order matters: the captcha window must exist before setListeners registers this activity
		// with it, and views must be bound before setListeners and init touch them.
		initBase();
		setViews();
		setListeners();
		init();
	}
	private void initBase() {
		// Shared instance from getInstance; setListeners registers this activity as the receiver
		// of the entered captcha.
		captheCodeWindow = CaptheCodeWindow.getInstance();
		loading = new LoadingDialog(this);
	}
	private void setViews() {
			rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
			tv_86_layout = (LinearLayout) findViewById(R.id.tv_86_layout);
			img_arrow = (ImageView) findViewById(R.id.phone_icon);
			tv_86  = (TextView) findViewById(R.id.tv_86);
			mIbBack = (ImageButton) findViewById(R.id.ib_back);
			mEtPhone = (EditText) findViewById(R.id.et_ph);
			mEtCode = (EditText) findViewById(R.id.et_code);
			mBtCode = (Button) findViewById(R.id.bt_getcode);
			mBtNext = (Button) findViewById(R.id.bt_next);
	}
	private void setListeners() {
		captheCodeWindow.setOnReciveCaptheCodeListener(this);
		mIbBack.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
		mBtCode.setOnClickListener(this);
		mBtNext.setOnClickListener(this);
		mEtPhone.addTextChangedListener(this);
		tv_86_layout.setOnClickListener(this);
	}
	private void init() {
		// The get-code button starts disabled until afterTextChanged sees a full-length number.
		mBtCode.setBackgroundResource(R.drawable.personal_bundle_phone_codeunable_next);
		mBtCode.setEnabled(false);
	}

	/**
	 * Validates the phoneNumber field, not the argument: the home_ch_86 text selects the CN rule,
	 * and any other text falls back to the HK rule; phoneNumber must be set before calling.
	 */
	private boolean getRightNum(String areaCode) {
		if(areaCode.equals(context.getResources().getString(R.string.home_ch_86))){
			return StringHelper.isRightCNNum(phoneNumber);
		}else{
			return StringHelper.isRightHKNum(phoneNumber);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.bt_getcode) {
			// Spaces are removed before validation, matching the stripping in afterTextChanged;
			// the send request only goes out once the captcha window returns a code through
			// onReciveCaptheCode.
			phoneNumber = mEtPhone.getText().toString().replace(" ", "");
			if (!getRightNum(tv_86.getText().toString())) {
				JToast.toast(this,LanguageTransferUtils.getInstance(MarketApplication.baseContext).SHOU_JI_GE_SHI_BZQ);
				return;
			}
			captheCodeWindow.showWindow(this);
		} else if (id == R.id.bt_next) {
			// Checks run in order: empty number, number invalid for the area code, empty code; the
			// first failure shows a toast and returns, so checkCode is only reached with a
			// non-empty code.
			checkCode = mEtCode.getText().toString();
			if (mEtPhone.getText().toString().trim().equals("")) {
				JToast.toast(this, LanguageTransferUtils.getInstance(MarketApplication.baseContext).SHOU_JI_HAO_BU_NENG_WEI_KONG);
				return;
			}
			phoneNumber = mEtPhone.getText().toString().replace(" ", "");
			if (!getRightNum(tv_86.getText().toString())) {
				JToast.toast(this, LanguageTransferUtils.getInstance(MarketApplication.baseContext).INPUT_PHONE_ERROR);
				return;
			}
			if (checkCode.equals("")) {
				JToast.toast(this, LanguageTransferUtils.getInstance(MarketApplication.baseContext).QING_SHU_RU_YAN_ZHENG_MA);
				return;
			}
			checkCode(checkCode);
		} else if (id == R.id.tv_86_layout) {
			showAreaCodePopwindow(tv_86_layout);
		}
	}

	/** 弹出选择地区窗口
	 * @param view
	 */
	private void showAreaCodePopwindow(View view){
		img_arrow.setImageResource(R.drawable.disclosure_arrow_up);
		// Captured before the popup opens; the popup always offers the other of the two area
		// codes, and the tap handler uses this captured value to decide which one to apply.
		final String showingText = tv_86.getText().toString();
		View layView = LayoutInflater.from(context).inflate(R.layout.areacodepopwindow, null);
		// This local view shadows the tv_86 field; the field is reached as
		// LoginedOpenActivity.this.tv_86 in the tap handler.
		TextView tv_86 = (TextView) layView.findViewById(R.id.pop_tv_86);
		if(showingText.equals(context.getResources().getString(R.string.home_ch_86))){
			tv_86.setText(context.getResources().getString(R.string.home_hk_852));
		}else{
			tv_86.setText(context.getResources().getString(R.string.home_ch_86));
		}
		popupWindow = new PopupWindow(layView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that the outside-touchable setting can dismiss the popup
		// on taps outside it.
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		// Only logs touches; returning false leaves normal touch handling in place.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("popwindow", event.toString());
				return false;
			}
		});
		// The arrow was switched to its up image above; dismissing the popup by any route puts the
		// plain arrow back.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				img_arrow.setImageResource(R.drawable.disclosure_arrow);
			}
		});
		popupWindow.showAsDropDown(view);
		tv_86.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showingText.equals(context.getResources().getString(R.string.home_ch_86))) {
					LoginedOpenActivity.this.tv_86.setText(context.getResources().getString(R.string.home_hk_852));
					popupWindow.dismiss();
					// Clearing the field fires afterTextChanged, which disables the get-code
					// button for the empty number.
					mEtPhone.setText("");
				}else {
					LoginedOpenActivity.this.tv_86.setText(context.getResources().getString(R.string.home_ch_86));
					popupWindow.dismiss();
					mEtPhone.setText("");
				}
				// Zeroing both counters ends a running countdown: the thread's loop exits after
				// its next decrement, and the tick that reaches mHandler finds 0 and restores the
				// button label.
				target = 0;
				countDownNumber = 0;
			}
		});
	}

	/** 发送验证码
	 */
	private void sendCode() {
			// Request for the sendCode step: only the new number and the captcha code are filled,
			// the other fields are sent empty.
			RequestBindMobile request = (RequestBindMobile) putSession(new RequestBindMobile());
			request.m_method = "sendCode";
			request.m_oldMobile = "";
			request.m_newMobile = phoneNumber;
			request.m_verify_code = "";
			request.m_new_pwd = "";
			request.captchecode = captheCode;
			loading.show();
			// The first argument is the stored u_has_pass value (0 when absent); the boolean is
			// false here and true in checkCode.
			PersonalLogic.getInstance(this).bindMobilePost(JYB_User.getInstance(this).getInt("u_has_pass", 0),false, request, new SuccessCallBack() {
				@Override
				public void success(Response response) {
				    loading.dismiss();
					captheCodeWindow.dismiss();
					mBtCode.setBackgroundResource(R.drawable.personal_bundle_phone_codeunable_next);
					mBtCode.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).CHONG_XIN_HUO_QU_60S);
					mBtCode.setEnabled(false);
					// 61 ticks: sixty to count the label down from 59 to 0 and one more for
					// mHandler to see 0 and restore the button.
					target = 61;
					countDownNumber = 60;
					// Each loop pass sleeps one second, posts a tick and decrements target, ending
					// once target is 0 or below; views are only touched through mHandler on the
					// main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							do{
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
								}
								mHandler.sendEmptyMessage(COUNTDOWN);
								target--;
							}while(target > 0);
						}
					}).start();
					JToast.toast(LoginedOpenActivity.this,LanguageTransferUtils.getInstance(MarketApplication.baseContext).CHONG_XIN_FA_SONG);
				}
			}, new FailedCallBack() {
				@Override
				public void failed(Response response) {
					loading.dismiss();
					// The captcha window chooses how to close from the result code, while the
					// toast always shows the ALREADY_HAS text whatever the failure.
					captheCodeWindow.dismissByResultType(response.m_result);
					JToast.toast(LoginedOpenActivity.this, LanguageTransferUtils.getInstance(MarketApplication.baseContext).ALREADY_HAS);
				}
			});
	}

	/** 验证码验证
	 * @param code
	 */
	private void checkCode(String code) {
			// Second step: sends the number with the typed code; no captcha is attached.
			RequestBindMobile request = (RequestBindMobile) putSession(new RequestBindMobile());
			request.m_method = "checkCode";
			request.m_oldMobile = "";
			request.m_newMobile = phoneNumber;
			request.m_verify_code = code;
			request.m_new_pwd = "";
			loading.show();
			PersonalLogic.getInstance(LoginedOpenActivity.this).bindMobilePost(JYB_User.getInstance(LoginedOpenActivity.this).getInt("u_has_pass", 0),true, request, new SuccessCallBack() {
				@Override
				public void success(Response response) {
					loading.dismiss();
					// Stores u_phone_verified as 1 in JYB_User before closing the activity.
					JYB_User.getInstance(LoginedOpenActivity.this).setInt("u_phone_verified", 1);
					finish();
				}
			}, new FailedCallBack() {
				@Override
				public void failed(Response response) {
					loading.dismiss();
					// Shows the message text carried in the failed response.
					JToast.toast(LoginedOpenActivity.this, response.m_msg);
				}
			});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text is skipped, so clearing the field runs no formatting.
		if (s == null || s.length() == 0)
			return;
		String code = tv_86.getText().toString();
		// Passes the edit position and the current area code text to StringHelper.formatEditext,
		// which works on mEtPhone directly.
		StringHelper.formatEditext(s, start, before, mEtPhone,
				code, context);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Spaces are removed before measuring, so only the other characters count: 11 are needed
		// for home_ch_86, 8 for the other code.
		String str = s.toString().replace(" ", "");
		String areaCode = tv_86.getText().toString();
		// While a countdown runs isEnableClick is forced false whatever the length.
		if (isTimeEnd){
			if (areaCode.equals(context.getResources().getString(R.string.home_ch_86))) {
				if (str.length() == 11) {
					isEnableClick = true;
				}else {
					isEnableClick = false;
				}
			}else {
				if (str.length() == 8) {
					isEnableClick = true;
				}else {
					isEnableClick = false;
				}
			}
		}else {
			isEnableClick = false;
		}
		//验证码
		if (areaCode.equals(context.getResources().getString(R.string.home_ch_86))) {
			if (str.length() == 11&&isTimeEnd) {
				mBtCode.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
				mBtCode.setEnabled(true);
			} else {
				mBtCode.setBackgroundResource(R.drawable.personal_bundle_phone_codeunable_next);
				mBtCode.setEnabled(false);
			}
		}else {
			if (str.length() == 8&&isTimeEnd) {
				mBtCode.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
				mBtCode.setEnabled(true);
			} else {
				mBtCode.setBackgroundResource(R.drawable.personal_bundle_phone_codeunable_next);
				mBtCode.setEnabled(false);
			}
		}
	}
	@Override
	public void onReciveCaptheCode(String code) {
		captheCode = code;
		sendCode();
	}
}
