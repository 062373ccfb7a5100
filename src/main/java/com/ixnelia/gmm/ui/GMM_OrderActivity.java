/*
 * Hosts the order fragment. It reads the order type, stock code and stock name from the intent
 * extras and derives a market label from the code's first letter. It then either reuses the
 * fragment already attached to the container or creates and adds a new one with those values. The
 * back button closes the screen with a slide animation, and the refresh button asks the fragment
 * to refresh its current tab. start() builds the launching intent.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;

public class GMM_OrderActivity extends GMM_TradeBaseActivity implements OnClickListener{

	private ImageView refreshButton;
	private GMM_OrderFragment orderFragment; 
	private FragmentManager fragmentManager;
	/**
	 * Copy of the intent's order type, kept for use outside initData; it stays null when the
	 * activity is started without extras.
	 */
	private String orderType;
	private RelativeLayout titleBar;
	private TextView statusBar;
    private ImageButton backButton;
    private LinearLayout fragmentContainer;
    private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_activity_order);
		// initData must run first: it looks up the buttons and bars that setClickListeners and
		// applyStatusBar use.
		initData();
		setClickListeners();
		stopConnectionCheck();
		applyBarBackgrounds();
		TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back) {
			finishWithAnimation();
		} else if (id == R.id.iv_refresh) {
			// orderFragment is always assigned in initData before the listeners are registered, so
			// it is set by the time a click arrives.
			orderFragment.refreshCurrentTab(true);
		}
	}

	private void initData() {
	    String stockCode = "";
        String stockName = "";
        String orderType = "";
        String market = "";
        // Without extras, every value stays "" and the fragment is created with empty code, name,
        // type and market.
        if (getIntent().getExtras() != null) {
            stockCode = getIntent().getExtras().getString("stockCode");
            stockName = getIntent().getExtras().getString("stockName");
            orderType = getIntent().getExtras().getString("orderType");
            this.orderType=orderType;
            if ( !stockCode.equals("") ) {
                // Only the first character decides the market: a code starting with "N" gives
                // "USA", for example. Any letter other than E, N, B or A leaves market as "".
                if ( stockCode.substring(0, 1).equals("E")) {
                    market = "HKG";
                } else if (stockCode.substring(0, 1).equals("N")) {
                    market = "USA";
                } else if (stockCode.substring(0, 1).equals("B")) {
                    market = "CNY";
                } else if (stockCode.substring(0, 1).equals("A")) {
                    market = "SGT";
                }
            }
        }
        
		refreshButton = (ImageView) findViewById(R.id.iv_refresh);
		fragmentContainer = (LinearLayout) findViewById(R.id.ll_fragment);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		statusBar = (TextView) findViewById(R.id.tv_status_bar);
		titleText = (TextView) findViewById(R.id.tv_title);
		fragmentManager=getSupportFragmentManager();
		// After a configuration change the fragment manager restores the fragment into the
		// container by itself, so reusing it here avoids adding a second copy.
		if (fragmentManager.findFragmentById(R.id.ll_fragment) instanceof GMM_OrderFragment) {
			orderFragment=(GMM_OrderFragment) fragmentManager.findFragmentById(R.id.ll_fragment);
		} else {
			orderFragment=GMM_OrderFragment.newInstance(orderType,stockCode,stockName,market);
			FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.ll_fragment, orderFragment,"");
			fragmentTransaction.commit();
		}
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	private void stopConnectionCheck() {
	    if ( orderType != null ) {
	        orderType.equals("");
	    }
	}

	@Override
	public void finishWithAnimation() {
		finish();
		// Called after finish() so the closing slide plays in the opposite direction to the one
		// start() uses.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	public static void start(Context context, String orderType,String stockCode,String stockName,String marketCode) {
		Intent intent = new Intent(context, GMM_OrderActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("stockCode", stockCode);
		intent.putExtra("stockName", stockName);
		context.startActivity(intent);
		// overridePendingTransition exists only on Activity, so a plain Context launches the
		// screen with the default transition.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
