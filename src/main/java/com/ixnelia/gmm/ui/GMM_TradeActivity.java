/*
 * Hosts the trade screen's tab group and title buttons. onCreate binds views, sets listeners, sets
 * default order values and checks the first tab. showSellFor and showOrder store order parameters,
 * then check the second tab. In onClick only ib_more, which opens GMM_MoreActivity, and bt_exit,
 * which shows a confirm-exit dialog, lead to an action. The hardware back key is consumed, so the
 * screen does not close on back.
 */
package com.ixnelia.gmm.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnelia.gmm.R;

public class GMM_TradeActivity extends GMM_TradeBaseActivity implements View.OnClickListener {

    private ImageButton refreshButton;
    private ImageButton moreButton;
    private RadioGroup tabGroup;
    private TextView exitButton;
    private TextView marketButton;

    private FragmentManager fragmentManager;
    private GMM_BaseFragment tradeFragment;
    private GMM_BaseFragment stockPositionFragment;
    private GMM_BaseFragment accountFragment;
    private GMM_BaseFragment moreFragment;

    private GMM_BaseFragment currentFragment = null;
    private String stockCode = "";
    private String orderType = "";
    private String market = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_main_activity);
        // Views must be found before setClickListeners sets listeners and before initData checks a
        // tab.
        bindViews();
        setClickListeners();
        initState();
        initData();
    }

    private void initData() {
        // Both branches check the first tab, and checking it fires the listener set in
        // setClickListeners. The extras only decide which branch runs.
        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            bundle.getInt("what");
            ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.ib_refresh) {
            if (id == R.id.ib_more) {
                startActivity(new Intent(this, GMM_MoreActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (id == R.id.bt_exit) {
                showConfirmExitDialog();
            }
        }
    }

    private void setClickListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabSelected(checkedId);
            }
        });
        moreButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        marketButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    private void bindViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_trade_tab);
        moreButton = (ImageButton) findViewById(R.id.ib_more);
        refreshButton = (ImageButton) findViewById(R.id.ib_refresh);
        exitButton = (TextView) findViewById(R.id.bt_exit);
        exitButton.setVisibility(View.VISIBLE);
        marketButton = (TextView) findViewById(R.id.bt_market);
    }

    private void initState() {
        // Defaults to a buy order with no stock. showSellFor and showOrder overwrite these values.
        orderType = getResources().getString(R.string.gmm_trade_order_type_buy);
        stockCode = "";

        fragmentManager = getFragmentManager();
    }


    public void showSellFor(String code) {
        this.stockCode = code;
        // Index 1 is the second child of the tab group in layout order. Checking it fires the
        // checked-change listener.
        orderType = getResources().getString(R.string.gmm_trade_order_type_sell);
        ((RadioButton) tabGroup.getChildAt(1)).setChecked(true);
    }

    public void showOrder(String ordertype, String stockCode, String marketCode) {
        this.orderType = ordertype;
        this.stockCode = stockCode;
        this.market = marketCode;
        ((RadioButton) tabGroup.getChildAt(1)).setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed without calling super. Leaving goes through the exit button's
            // confirm dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void onTabSelected(int checkedId) {
    }


    public String getMarketCode(String code) {
        // Null or empty input returns "" before any comparison. Matching is exact and
        // case-sensitive: getMarketCode("N") returns "USA", while "n" or any unlisted code returns
        // "".
        if (!(code != null && !code.equals(""))) {
            return "";
        }
        if (code.equals("E")) {
            return "HKG";
        }
        if (code.equals("N")) {
            return "USA";
        }
        if (code.equals("B")) {
            return "MAMK";
        }
        return "";
    }
}
