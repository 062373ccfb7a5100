/*
 * Lists broker notifications fetched from the cloud API server, reusing the contact-service layout
 * and setting its own title. initData first starts an asynchronous GET, then attaches an adapter
 * to the still-empty list. When the response arrives, the list field is replaced with the returned
 * data and handed to the adapter; a failed request leaves the list empty.
 */
package com.evdevan.versionb.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.http.okgo.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.view.TopTitleView;
import com.evdevan.versionb.R;
import com.evdevan.versionb.adapter.PushMessageAdapter;
import com.evdevan.versionb.bean.ResponseBrokerNotication;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

public class PushMessageActivity extends BaseActivity {

    private ListView listView;
    /**
     * Starts empty so the adapter built in initData has something to show before the response
     * arrives; onSuccess replaces this reference.
     */
    private ArrayList<ResponseBrokerNotication.DataBean> list = new ArrayList<ResponseBrokerNotication.DataBean>();
    private PushMessageAdapter adapter;
    private RelativeLayout rl_content;
    private TopTitleView topTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versionb_activity_contact_service);
        setTitleBackPress();
        setView();
        changeViewSkin();
        initData();
    }

    private void changeViewSkin(){
        ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(rl_content, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //将数据变成Bean
        getBrokerNotifications();
        adapter = new PushMessageAdapter(context, list);
        listView.setAdapter(adapter);
        topTitleView.setTitle(getResources().getString(R.string.quan_shang_remind));
    }

    /**
     * 初始化控件
     */
    private void setView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        listView = (ListView) findViewById(R.id.contact_service_listview);
        topTitleView = (TopTitleView) findViewById(R.id.top_titleview);
    }


    public void getBrokerNotifications() {
        String org_broker_key = context.getString(com.evdevan.comm.R.string.org_broker_key).toLowerCase();
        String mCouldApiServer = BaseService.mServerM.getCouldApiServer();
        if (!TextUtils.isEmpty(mCouldApiServer) && mCouldApiServer.endsWith("/")) {
            int endIndex = mCouldApiServer.length() - 1;
            mCouldApiServer = mCouldApiServer.substring(0, endIndex);
        }
        String url = new UrlBuilder().setHost(mCouldApiServer).setPath("/News/Notice/brokerNotifications")
                .append("device", "Android")
                .append("org", "org_" + org_broker_key + "_mob")
                .append("lang", LanguageUtil.getLang())
                .build();
        OkGo.get(url).execute(new BaseCallBack<ResponseBrokerNotication>() {
            @Override
            protected void onFailure(int errorCode, String errorMsg,String url) {

            }

            @Override
            public void onSuccess(final ResponseBrokerNotication responseBrokerNotication) {
                // The cast assumes getData returns an ArrayList; any other List type throws
                // ClassCastException here.
                list = (ArrayList<ResponseBrokerNotication.DataBean>) responseBrokerNotication.getData();
                adapter.updateData(list);

            }
        });

    }
}
