/*
 * Shows the user's activity reminders from /jybapp/user/actives in an ActiveAdapter. One shared
 * list feeds both the adapter and the click handler. A reply replaces its contents, and a tapped
 * row with a non-empty m_url opens that link in the web screen, titled by m_pt.
 */
package com.velverio.market.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.account.ActiveInfo;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.personal.adapter.ActiveAdapter;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * The activity reminders of the message centre: the list of /jybapp/user/actives ({m_result,
 * m_actives:[ActiveInfo]}); a row opens its m_url in the web screen.
 */
public class PersonalActiveActivity extends MarketBaseActivity {

    /**
     * Reply shape; m_actives starts empty, but a JSON null would set it to null, which onSuccess
     * checks.
     */
    public static class ResponseActives extends com.evdevan.comm.http.BaseResponseBean {
        public ArrayList<ActiveInfo> m_actives = new ArrayList<>();
    }

    /**
     * Shared with the adapter and the click handler, so a row position indexes this list directly.
     */
    private final ArrayList<ActiveInfo> actives = new ArrayList<>();
    private ActiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_active);
        ListView list = (ListView) findViewById(R.id.listview);
        adapter = new ActiveAdapter(this, actives);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActiveInfo info = actives.get(position);
                // Rows without a link do nothing when tapped.
                if (TextUtils.isEmpty(info.m_url)) return;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", info.m_url);
                intent.putExtra("title", info.m_pt);
                startActivity(intent);
            }
        });
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/user/actives")
                .append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ResponseActives>() {
            @Override
            public void onSuccess(ResponseActives result) {
                // Cleared before refilling; a null result or null list leaves it empty.
                actives.clear();
                if (result != null && result.m_actives != null) actives.addAll(result.m_actives);
                // The adapter is handed the same list instance it was built with.
                adapter.update(actives);
            }

            // Failures are ignored; the list keeps its previous contents, which is empty on first
            // load.
            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }
}
