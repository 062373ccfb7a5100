/*
 * Shows a broker-specific disclaimer. On confirm it either opens the order form for one stock or
 * opens the main new-share page. intentMe stores the organisation in the static currentOrg and
 * also passes it as the "currency" extra. initData turns it into a string-resource name that
 * supplies the disclaimer text. For a fixed set of broker keys, the page registers on EventBus in
 * onCreate, unregisters in onDestroy, and stays open after routing until a RouteFinishEvent closes
 * it. Other brokers close it right after routing.
 */
package com.ixnelia.eipo.versionB.ayers.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_RouteManager;
import com.fennoto.basebrokers.holders.RouteFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新股市场免责声明
 */
public class AYERS_EipoDisclaimerActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {
    private Button btConfirm;
    private TextView tvContent;
    private CheckBox mRadioButton;
    private String stockCode;
    public static final String EIPO_NOT_NOTICE = "eipo_not_notice";

    /**
     * The value is static, so it outlives this page. initData falls back to the last value set
     * whenever the Intent carries no "currency" extra.
     */
    public static String currentOrg = "";

    /**
     * No stock code is passed here, so the confirm button leads to AYERS_EipoMainActivity instead
     * of the order form.
     */
    public static void intentMe(Context context, String currency) {
        AYERS_EipoDisclaimerActivity.currentOrg = currency;
        context.startActivity(new Intent(context, AYERS_EipoDisclaimerActivity.class).putExtra("currency", currency));
    }

    public static void intentMe(Context context, String currency, String stockCode) {
        AYERS_EipoDisclaimerActivity.currentOrg = currency;
        Intent intent = new Intent(context, AYERS_EipoDisclaimerActivity.class);
        intent.putExtra("currency", currency);
        // A null or empty code is not added. stockCode then reads null and confirm takes the
        // main-page path.
        if (!TextUtils.isEmpty(stockCode)) {
            intent.putExtra("stock_code", stockCode);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_eipo_activty_disclaimer);
        setStatusBarDrawable();
        initView();
        // Only these brokers (those the route manager posts RouteFinishEvent for) listen for it. This list must stay the same as the ones
        // in onDestroy and onClick, because those brokers keep this page open after opening the
        // order form and rely on the event to close it.
        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            // The isRegistered guard is needed because EventBus's register throws if the same
            // subscriber is registered twice.
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            // The matching guard avoids unregistering a page that was never registered, which
            // would happen for brokers outside the list.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Closes this page when the route manager posts RouteFinishEvent. It is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouteFinishEvent event) {
        //关闭交易声明页面
        finish();
    }

    private void initView() {
        mRadioButton = (CheckBox) findViewById(R.id.cb_not_notice);
        btConfirm = (Button) findViewById(R.id.bt_eipo_disclaimer_confirm);
        tvContent = (TextView) findViewById(R.id.eipo_trade_disclaimer);

        btConfirm.setClickable(false);
        // The stock code is read here, before initData, and is later checked in onClick to choose
        // the destination.
        stockCode = getIntent().getStringExtra("stock_code");
    }

    private void setListener() {
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        String org = getIntent().getStringExtra("currency");
        // The shared currentOrg is only overwritten when the extra is present. A page started
        // without it reuses whatever was stored before.
        if (org != null) {
            currentOrg = org;
        }
        // For example, currentOrg "ABC" looks up the string named "abc_eipo_disclaimer_text". If
        // that name does not exist, getIdentifier returns 0 and the layout's own text is left in
        // place.
        int id = TextUtils.isEmpty(currentOrg) ? 0 : this.getResources().getIdentifier(currentOrg.toLowerCase() + "_eipo_disclaimer_text", "string", this.getPackageName());
        if (id != 0) {
            tvContent.setText(this.getResources().getString(id));
        }
        tvTitle.setText(this.getResources().getString(R.string.ayers_disclaimer_activity_title));

        // "bwg" gets its own button label, and the next five keys share one label. Any other
        // broker keeps the label defined in the layout.
        if ("bwg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            btConfirm.setText(this.getResources().getString(R.string.ayers_bwg_disclaimer_comfirm));
        } else if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            btConfirm.setText(this.getResources().getString(R.string.ayers_soo_disclaimer_comfirm));
        } else if ("gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            btConfirm.setText(this.getResources().getString(R.string.ayers_soo_disclaimer_comfirm));
        } else if ("tps".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            btConfirm.setText(this.getResources().getString(R.string.ayers_soo_disclaimer_comfirm));
        } else if ("mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            btConfirm.setText(this.getResources().getString(R.string.ayers_soo_disclaimer_comfirm));
        } else if ("bcs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            btConfirm.setText(this.getResources().getString(R.string.ayers_soo_disclaimer_comfirm));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.bt_eipo_disclaimer_confirm) {
            if (stockCode != null) {
                // The route manager is handed this activity before navigating to the order form
                // for stockCode.
                AYERS_RouteManager.setContext(this);
                AYERS_RouteManager.gotoFillOrderActivity(stockCode);
                // Brokers outside the RouteFinishEvent list close this page now. Those inside it
                // stay until the event arrives.
                if (!"soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) &&
                        !"gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) &&
                        !"bus".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) &&
                        !"lff".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) &&
                        !"mrs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) &&
                        !"soc".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) &&
                        !"isr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    this.finish();
                }
            } else {
                // Without a stock code there is no order to open, so the main new-share page is
                // started and this page closes at once.
                Intent intent = new Intent(this, AYERS_EipoMainActivity.class);
                this.startActivity(intent);
                this.finish();
            }
        } else if (id == R.id.cb_not_notice) {
            // The check state is flipped by hand on each tap.
            if (mRadioButton.isChecked()) {
                mRadioButton.setChecked(false);
            } else {
                mRadioButton.setChecked(true);
            }
        }
    }

}
