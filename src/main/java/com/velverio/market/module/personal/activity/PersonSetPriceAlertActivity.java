/*
 * Binds two checkboxes to two boolean preferences, price-alert push and price-alert sound. Each
 * box starts from its stored value, which is true when never saved, and writes every toggle
 * straight back to JPreferences.
 */
package com.velverio.market.module.personal.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;

/**
 * The price-alert push settings of the push list: whether price alerts are pushed and whether they
 * ring, kept in JPreferences (KEY_PUSH, KEY_SOUND).
 */
public class PersonSetPriceAlertActivity extends MarketBaseActivity {
    /**
     * Both keys read as true when absent, so a fresh install has push and sound on.
     */
    public static final String KEY_PUSH = "price_alert_push";
    public static final String KEY_SOUND = "price_alert_sound";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_price_alert);
        option(R.id.cb_price_alert_push, KEY_PUSH);
        option(R.id.cb_price_alert_sound, KEY_SOUND);
    }

    /**
     * Ties one checkbox to one preference key: it loads the stored value, then saves each change
     * immediately.
     */
    private void option(int id, final String key) {
        CheckBox box = (CheckBox) findViewById(id);
        // The box is checked before the listener is attached, so loading the stored value does not
        // write it back.
        box.setChecked(JPreferences.getInstance(this).getBoolean(key, true));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JPreferences.getInstance(PersonSetPriceAlertActivity.this).setBoolean(key, isChecked);
            }
        });
    }
}
