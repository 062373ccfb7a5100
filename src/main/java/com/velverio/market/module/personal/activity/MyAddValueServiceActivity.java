/*
 * Shows the user's HK and US quote levels as two list rows. It asks PersonalLogic for the user's
 * service packages, and PersonalLogic stores the HK and US power types in JYB_User before it calls
 * back. The success handler ignores the response and rebuilds the rows from those stored values. A
 * failed request runs the same handler, so the rows then show whatever levels were stored earlier,
 * or delayed when nothing was stored.
 */
package com.velverio.market.module.personal.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.service.account.RequestUserServicePkgs;
import com.evdevan.comm.service.account.ResponseUserServicePkgs;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;

import java.util.ArrayList;

/**
 * The user's quote permissions: the HK and US quote levels now held.
 */
public class MyAddValueServiceActivity extends MarketBaseActivity {

    /**
     * Backing list of the adapter; the adapter reads this same list, so it is changed in place and
     * then notified rather than replaced.
     */
    private final ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_value_service);
        ListView list = (ListView) findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        RequestUserServicePkgs request = new RequestUserServicePkgs();
        // The session goes into the request because PersonalLogic appends the request's fields to
        // the query string as the account fields.
        AccountUtils.putSession(this, request);
        PersonalLogic.getInstance(this).queryUserServicePkgs(request, new ReqCallBack<ResponseUserServicePkgs>() {
            @Override
            public void success(ResponseUserServicePkgs response) {
                // Cleared first so that each callback leaves exactly two rows, HK then US, however
                // often it runs.
                rows.clear();
                JYB_User user = JYB_User.getInstance(context);
                rows.add(getString(R.string.add_value_hk, level(user.getInt("user_hk_powerType", 0))));
                rows.add(getString(R.string.add_value_us, level(user.getInt("user_us_powerType", 0))));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(Response response) {
                // The argument is never read by success, so passing null only triggers the rebuild
                // from stored values.
                success(null);   // the stored levels, which the app gates quotes by
            }
        });
    }

    /**
     * A power type of 1 maps to the real-time text; any other value, including the default 0 of a
     * missing key, maps to delayed.
     */
    private String level(int powerType) {
        return getString(powerType == 1 ? R.string.add_value_real_time : R.string.add_value_delayed);
    }
}
