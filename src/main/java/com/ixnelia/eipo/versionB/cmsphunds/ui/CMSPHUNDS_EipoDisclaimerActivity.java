/*
 * Shows the disclaimer text of the broker whose key is kept in the static currentOrg. On confirm
 * it opens either the order form for a given stock code or the subscription main screen, and
 * closes itself in both cases. The intentMe helpers set currentOrg and also put the key, and an
 * optional stock code, into the intent, which initView and initData read back.
 */
package com.ixnelia.eipo.versionB.cmsphunds.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_RouteManager;

/**
 * 最新IPO免责声明
 * 
 */
public class CMSPHUNDS_EipoDisclaimerActivity extends CMSPHUNDS_EipoBaseActivity implements View.OnClickListener {

	// 显示的文字区域
	private TextView tvContent;
	// 确认按钮
	private Button btConfirm; 

	// 对号,不再提醒
	private CheckBox mRadioButton;
	
	public static final String EIPO_NOT_NOTICE = "eipo_not_notice";

	// 当前券商key
	public static String currentOrg = "";

	private String stockCode;

	/**
	 * currentOrg is static and is read later by initData; the intent carries it too, so a screen
	 * restored without it still shows its broker's disclaimer text.
	 */
	public static void intentMe(Context context, String orgKey) {
		currentOrg = orgKey;
		Intent intent = new Intent(context, CMSPHUNDS_EipoDisclaimerActivity.class);
		intent.putExtra("current_org", orgKey);
		context.startActivity(intent);
	}
	
	/**
	 * A null or empty stock code is left out of the intent, so confirming then opens the main
	 * screen, just as with the first overload.
	 */
	public static void intentMe(Context context, String orgKey, String stockCode) {
		currentOrg = orgKey;
		Intent intent = new Intent(context, CMSPHUNDS_EipoDisclaimerActivity.class);
		if(!TextUtils.isEmpty(stockCode)){
			intent.putExtra("stock_code", stockCode);
		}
		intent.putExtra("current_org", orgKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cmsphunds_eipo_activty_disclaimer);
		setStatusBarDrawable();

		// 初始化布局内部view
		initView();

		// 初始化组件的监听器
		setListener();

		// 初始化组件的数据
		initData();

	}

	// 初始化布局内部view
	private void initView() {

		mRadioButton = (CheckBox) findViewById(R.id.cb_not_notice);
		btConfirm = (Button) findViewById(R.id.bt_eipo_disclaimer_confirm);

		tvContent = (TextView) findViewById(R.id.eipo_trade_disclaimer);

		btConfirm.setClickable(false);

		stockCode = getIntent().getStringExtra("stock_code");
	}

	// 初始化组件的监听器
	private void setListener() {
		btConfirm.setOnClickListener(this);

	}

	// 初始化组件的数据
	private void initData() {
		// The key from the intent takes priority over the static one. A string named from the
		// lower-cased key plus _eipo_disclaimer_text must exist, as with the agreement screen's
		// text.
		if (getIntent().getStringExtra("current_org") != null) {
			currentOrg = getIntent().getStringExtra("current_org");
		}
		int textResId = getResources().getIdentifier(currentOrg.toLowerCase() + "_eipo_disclaimer_text", "string", getPackageName());
		tvContent.setText(getResources().getString(textResId));
		tvTitle.setText(getResources().getString(R.string.cmsphunds_disclaimer_activity_title));
	}

	// 监听事件
	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (R.id.ib_back == viewId) {
			finish();
		} else if (R.id.bt_eipo_disclaimer_confirm == viewId) {
			if(stockCode != null){
				// The route manager is given this activity before it routes to the fill-order
				// screen for the stored stock code.
				CMSPHUNDS_RouteManager.setContext(this);
				CMSPHUNDS_RouteManager.gotoFillOrderActivity(stockCode);
				finish();
			} else {
			
				Intent intent = new Intent(this, CMSPHUNDS_EipoMainActivity.class);
				startActivity(intent);
				finish();
			}

		} else if (R.id.cb_not_notice == viewId) {
			if (mRadioButton.isChecked()) {
				mRadioButton.setChecked(false);
			} else {
				mRadioButton.setChecked(true);
			}

		}
	}


}
