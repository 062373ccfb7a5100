/*
 * Settings list with two rows. Row 0 opens the language screen; any other row toggles the skin
 * between night and default. A toggle loads or resets the skin, records that the user chose a
 * skin, and posts a ChangeSkinEvent carrying the new state.
 */
package com.velverio.market.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.home.utils.SkinUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings: the language, and the night skin switched on or off.
 */
public class SettingActivity extends MarketBaseActivity {

    /**
     * Starts the screen from any context with a plain intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);
        ListView list = (ListView) findViewById(R.id.listview);
        // Order matters: the click handler treats position 0 as language and every other position
        // as the skin toggle.
        String[] items = {getString(R.string.setting_language), getString(R.string.setting_night_skin)};
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(context, SetLanguageActivity.class));
                } else {
                    // The new state is the opposite of the global flag: for example, IS_NIGHT_SKIN
                    // false gives night true, so the night skin is loaded.
                    boolean night = !MarketConfig.IS_NIGHT_SKIN;
                    if (night) SkinUtils.loadNightSkin(context, false);
                    else SkinUtils.resetSkin(context, true);
                    // Records that the skin was set by the user, whichever way it was toggled.
                    JYB_User.getInstance(context).setBoolean("has_set_skin", true);
                    ChangeSkinEvent event = new ChangeSkinEvent();
                    event.isNight = night;
                    // Subscribers receive the new state in isNight, after the skin itself has
                    // already been switched.
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}
