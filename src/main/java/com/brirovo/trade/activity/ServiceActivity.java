/*
 * Lets the user switch between two service environments from a single-choice list, then reloads
 * the account and settings data.
 */
package com.brirovo.trade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.request.TradeDataLoader;
import com.brirovo.trade.view.CommonTitleBar;

public class ServiceActivity extends Activity {

    private ListView listView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirovo_demo_trade_service);
        initViews();
    }

    /**
     * List labels, where the item at index i selects environment i + 1, so the first maps to 1 and
     * the second to 2.
     */
    private String[] serviceOptions = {"上证通测试", "上证通生产"};
    private CommonTitleBar titleBar;

    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        titleBar = (CommonTitleBar) findViewById(R.id.brirovo_demo_titlebar);
        titleBar.setTitleText(R.string.brirovo_demo_title_company_manage);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, serviceOptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The environment is switched before both loaders start. Tapping the item already
                // chosen switches and reloads again, since nothing checks for it.
                EnvironmentConfig.getInstance().setEnvironment(position + 1);
                TradeDataLoader.loadAccounts(ServiceActivity.this);
                TradeDataLoader.loadSettings(ServiceActivity.this);
            }
        });
    }
}
