/*
 * Builds, at construction time, a list of rows for the given positions, one row for each entry
 * whose page type has a channel entry in EnvironmentConfig. Each row shows that channel's company
 * name and the entry's page URL passed through PositionH5Activity.maskName. A row reports its
 * click through OnItemClickListener. getMenuView returns the finished view for the caller to host.
 */
package com.brirovo.trade.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.activity.PositionH5Activity;
import com.brirovo.trade.model.PositionInfo;
import com.brirovo.trade.model.SecuUrlEntity;

import java.util.List;

public class CompanyPopupMenu {

    private Activity activity;
    private List<PositionInfo> companies;
    private View menuView;
    private OnItemClickListener itemClickListener;//单击事件监听

    public View getMenuView() {
        return menuView;
    }

    //传递参数
    public CompanyPopupMenu(Activity activity,List<PositionInfo> companies) {
        this.activity = activity;
        this.companies = companies;
        // The menu is built here once; later changes to the companies list do not reach menuView.
        buildMenu();
    }

    //初始化菜单
    private void buildMenu() {
        //系统的服务，视图布局加载器
        LayoutInflater menuInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = menuInflater
                .inflate(R.layout.brirovo_demo_trade_popup_menu, null, false);
        LinearLayout companyList = (LinearLayout) menuView.findViewById(R.id.layout1);
        // Each row gets the loop index rather than a row count, so the position reported on click
        // is the index in companies; with [A without a channel, B], B's row reports 1 and no row
        // reports 0.
        for (int i = 0; i < companies.size(); i++) {
            PositionInfo info = companies.get(i);
            SecuUrlEntity secuUrlEntity = EnvironmentConfig.getInstance().channelMap.get(info.getPageType());
            if(secuUrlEntity==null){
                continue;
            }
            companyList.addView(createCompanyItem(i, secuUrlEntity.companyName,info.getPageUrl(),secuUrlEntity.logoUrl));
        }
    }

    private View createCompanyItem( final int position,String companyName,String accountNumber,String iconUrl) {
        LayoutInflater menuInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = menuInflater
                .inflate(R.layout.brirovo_demo_trade_popup_menu_company_item, null, false);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rlLayout);
        TextView compony = (TextView) convertView.findViewById(R.id.textView1);
        TextView account = (TextView) convertView.findViewById(R.id.textView2);
        compony.setText(companyName);
        account.setText(PositionH5Activity.maskName(accountNumber));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; while
                // none is set, clicks are ignored.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    //单击事件监听器
    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    //关联单击事件监听
    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }
}
