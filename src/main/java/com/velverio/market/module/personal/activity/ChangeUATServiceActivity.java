/*
 * Lets the user pick the production or UAT environment. The tapped row's index selects a type
 * string from TYPES, which is saved in ServerManager under "server_Address_Type". A fresh
 * RequestServersDomain carrying the session is then passed, with the same type, to
 * ConfigLogic.configServer before the screen closes.
 */
package com.velverio.market.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.service.configService.RequestServersDomain;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.logic.ConfigLogic;
import com.velverio.market.module.base.ui.MarketBaseActivity;

/**
 * Choosing the servers' environment (production or UAT): the type is kept as
 * "server_Address_Type" and the servers are asked for again with it.
 */
public class ChangeUATServiceActivity extends MarketBaseActivity {

    /**
     * Index-aligned with the names list built in onCreate: position 0 is production with type "",
     * and position 1 is UAT with "uat". A new row needs an entry in both.
     */
    private static final String[] TYPES = {"", "uat"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_change_uat_service);
        ListView list = (ListView) findViewById(R.id.listview);
        String[] names = {getString(R.string.server_type_product), getString(R.string.server_type_uat)};
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type is stored first and also passed to configServer, so both carry the same
                // value.
                ServerManager.getInstance(context).setString("server_Address_Type", TYPES[position]);
                RequestServersDomain request = new RequestServersDomain();
                AccountUtils.putSession(context, request);
                ConfigLogic.getInstance(context).configServer(request, TYPES[position]);
                // finish runs right after configServer is called, without waiting for any answer.
                finish();
            }
        });
    }
}
