/*
 * Shows a list of broker contact entries read from a string-array resource, and acts on a tap
 * according to each entry's event code: dial the number, open it as a web page, or copy it to the
 * clipboard. onCreate calls setView, changeViewSkin, setListener and initData in that order;
 * setView has to run first because the other steps use the views it looks up. The footer row is
 * inflated, skinned and added only when VersionBConfig.isShowContactFooterText() is true. Dialling
 * checks the CALL_PHONE permission first; if it is missing, the number waits in pendingPhoneNum
 * until onRequestPermissionsResult.
 */
package com.evdevan.versionb.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.view.MyToast;
import com.evdevan.versionb.R;
import com.evdevan.versionb.adapter.BrokerPhoneNumberAdapter;
import com.evdevan.versionb.bean.BrokerPhoneNumberBean;
import com.evdevan.versionb.common.VersionBConfig;

import java.util.ArrayList;

public class BrokerContactServiceActivity extends BaseActivity {

    private ListView listView;
    /**
     * Filled by initData from getMarketTab. The click listener indexes it by row position, so a
     * tap on the footer row gives a position one past the end; list.get then throws and the
     * listener's catch absorbs it.
     */
    private ArrayList<BrokerPhoneNumberBean> list;
    private BrokerPhoneNumberAdapter adapter;
    private LinearLayout ll_footer;
    private TextView tv_footer;
    private View footerView;
    private RelativeLayout rl_content;
    private ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versionb_activity_contact_service);
        // Fetched once here and used only by the copy action (event "3").
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        setTitleBackPress();
        setView();
        changeViewSkin();
        setListener();
        initData();
    }

    private void changeViewSkin(){
        ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(rl_content, BaseConfig.IS_NIGHT_SKIN);
        // ll_footer and tv_footer are assigned in setView only under this same flag, so this check
        // keeps them from being used while still null.
        if (VersionBConfig.isShowContactFooterText()){
            ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(ll_footer, BaseConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase333Color(tv_footer, BaseConfig.IS_NIGHT_SKIN);
        }
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    BrokerPhoneNumberBean brokerBean = list.get(position);
                    String number = brokerBean.getM_CustomerPhone();
                    String type = brokerBean.m_CustomerEvent;
                    String name = brokerBean.getM_CustomerName();
                    // The event code is the third field of the resource entry. Codes other than
                    // "1", "2" and "3" do nothing, and a null code throws inside the try and is
                    // caught below.
                    switch (type) {
                        // Dials the number after analysePhone has rewrote its "(852)" prefix.
                        case "1":
                            //拨打电话
                            CallPhone(analysePhone(number));
                            break;
                        // The entry's phone field is passed as the page address and its name field
                        // as the page title.
                        case "2":
                            //打开网页
                            BaseRouteConfig.startWebViewNoParameterActivity(number, name);
                            break;
                        case "3":
                            //复制到剪贴板
                            MyToast.showMyToast(context);
                            // Copies the raw field, without the analysePhone rewrite that dialling
                            // applies.
                            clipboard.setPrimaryClip(ClipData.newPlainText("text", number));
                            break;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //将数据变成Bean
        int mResId = context.getResources().getIdentifier("brokerPhoneNumberArray", "array", context.getPackageName());
        // The array is looked up by name at runtime. getIdentifier returns 0 when no such array
        // exists, and getStringArray(0) then throws Resources.NotFoundException.
        list = getMarketTab(context, mResId);
        adapter = new BrokerPhoneNumberAdapter(context, list);
        if (VersionBConfig.isShowContactFooterText()){
            // Added before setAdapter, because older ListView versions only accept footers before
            // an adapter is set.
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);

    }

    /**
     * 获取footerView
     **/
    public View getFooterView() {
        View view = LayoutInflater.from(context).inflate(R.layout.versionb_activity_contact_service_footer, null);
        return view;
    }

    /**
     * 初始化控件
     */
    private void setView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        if (VersionBConfig.isShowContactFooterText()){
            footerView = getFooterView();
            ll_footer = (LinearLayout) footerView.findViewById(R.id.ll_footer);
            tv_footer = (TextView) footerView.findViewById(R.id.tv_footer);
            // The string name is built from broker_key plus "_contact_footer_text"; for example,
            // key "abc" looks up "abc_contact_footer_text". If that string is absent, the id is 0
            // and getString throws.
            String footerText = getString(getResources().getIdentifier(getString(R.string.broker_key) + "_contact_footer_text", "string", getPackageName()));
            tv_footer.setText(footerText);
        }
        listView = (ListView) findViewById(R.id.contact_service_listview);
    }


    // 分析111(852)888
    private String analysePhone(String telephoneNumber) {
        // Every literal "(852)" is replaced; for example, "111(852)888" becomes "111(00852)888". A
        // null number, or one without that text, is returned unchanged.
        if (telephoneNumber!=null&&telephoneNumber.contains("(852)")) {
            telephoneNumber = telephoneNumber.replace("(852)", "(00852)");
        }
        return telephoneNumber;

    }

    /**
     * 拨打电话
     */
    private void CallPhone(String phoneNum) {
        // Without the permission, only the number is stored and the dialog is shown; the call is
        // made later from onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 进行权限请求
            pendingPhoneNum = phoneNum;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);

        } else {
            callPhone(phoneNum);
        }
    }

    /**
     * 调用拨号功能
     */
    private void callPhone(String phoneNum) {
        // ACTION_CALL places the call at once rather than opening the dialer, which is why
        // CALL_PHONE is required.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(mIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // The pending number is cleared before the result is checked, so a denial or a
            // repeated result cannot redial an old number.
            String phoneNum = pendingPhoneNum;
            pendingPhoneNum = null;
            if (phoneNum != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneNum);
            }
        }
    }

    /**
     * 从字符串数组资源解析客服电话列表，每项格式为 电话|名称|事件[|显示]
     */
    public static ArrayList<BrokerPhoneNumberBean> getMarketTab(Context context, int resourceArray) {
        String[] brokerPhoneNumberArray = context.getResources().getStringArray(resourceArray);
        ArrayList<BrokerPhoneNumberBean> mTradeStateTabBeans = new ArrayList<>();
        for (int i = 0; i < brokerPhoneNumberArray.length; i++) {
            BrokerPhoneNumberBean mBean = new BrokerPhoneNumberBean();
            // split takes a regex, so the pipe is escaped. For example, "12345|Hotline|1" gives
            // phone "12345", name "Hotline", event "1". An entry with fewer than three fields
            // throws ArrayIndexOutOfBoundsException; an entry with more than four leaves the show
            // field unset.
            String[] strtabs = brokerPhoneNumberArray[i].split("\\|");
            mBean.setM_CustomerPhone(strtabs[0]);
            mBean.setM_CustomerName(strtabs[1]);
            mBean.m_CustomerEvent = strtabs[2];
            if (strtabs.length == 4) {
                mBean.m_CustomerShow = strtabs[3];
            }
            mTradeStateTabBeans.add(mBean);

        }
        return mTradeStateTabBeans;
    }

    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Holds the number to dial while the permission dialog is open; it is null when no request is
     * pending.
     */
    private String pendingPhoneNum;

}
