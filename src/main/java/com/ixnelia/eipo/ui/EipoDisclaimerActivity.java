/*
 * Shows a broker's disclaimer text and, on confirm, hands off to EipoRouteUtils.gotoEipo. The
 * broker and an optional stock code reach the screen only as intent extras set by intentMe.
 * onCreate reads those extras before the click handler runs, and the click handler uses both of
 * them.
 */
package com.ixnelia.eipo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

/**
 * The e-IPO disclaimer of a broker whose family has none of its own: the text
 * "<org>_eipo_disclaimer_text" (else the common one); confirming enters the broker's e-IPO,
 * for the given stock if any.
 */
public class EipoDisclaimerActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_ORG = "org";
    public static final String EXTRA_STOCK_CODE = "stock_code";

    private String org;
    private String stockCode;

    /**
     * Opens the disclaimer with no stock, so the confirm step routes to the broker's e-IPO home.
     */
    public static void intentMe(Context context, String org) {
        intentMe(context, org, null);
    }

    public static void intentMe(Context context, String org, String stockCode) {
        Intent intent = new Intent(context, EipoDisclaimerActivity.class);
        intent.putExtra(EXTRA_ORG, org);
        // An empty code is left out of the intent, so onCreate reads null for both an empty code
        // and an absent one.
        if (!TextUtils.isEmpty(stockCode)) {
            intent.putExtra(EXTRA_STOCK_CODE, stockCode);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eipo_activity_disclaimer);
        org = getIntent().getStringExtra(EXTRA_ORG);
        // Falls back to "" so the toLowerCase below cannot throw. The lookup then asks for
        // "_eipo_disclaimer_text", and the common text is used unless that resource exists.
        if (org == null) {
            org = "";
        }
        stockCode = getIntent().getStringExtra(EXTRA_STOCK_CODE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.eipo_disclaimer_title);
        // getIdentifier returns 0 when no such string exists; for example, org "ABC" looks up
        // "abc_eipo_disclaimer_text".
        int textId = getResources().getIdentifier(org.toLowerCase() + "_eipo_disclaimer_text", "string", getPackageName());
        ((TextView) findViewById(R.id.eipo_trade_disclaimer)).setText(textId != 0 ? textId : R.string.eipo_disclaimer_text);
        findViewById(R.id.ib_back).setOnClickListener(this);
        Button confirm = (Button) findViewById(R.id.bt_eipo_disclaimer_confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button routes on, using the user id held in EipoRouteUtils. Back and
        // confirm both finish this screen, so it is not left under the e-IPO screens.
        if (v.getId() == R.id.bt_eipo_disclaimer_confirm) {
            EipoRouteUtils.gotoEipo(this, EipoRouteUtils.currentUserId, org, stockCode);
        }
        finish();
    }
}
