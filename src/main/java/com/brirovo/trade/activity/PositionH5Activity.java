/*
 * Shows the user's positions page in a Cordova web view, under a title naming the selected company
 * and a masked account code. When EnvironmentConfig.enabled is false, tapping the company area
 * toggles a drop-down of EnvironmentConfig.brokerList over a dimming background. Picking a
 * different broker stores it as the selected broker and reloads. The page URL is built in
 * refreshPosition from the broker's channel entry and the POSITION_URL template, and because
 * onResume calls it, the first load happens on resume rather than in onCreate.
 */
package com.brirovo.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.model.PositionInfo;
import com.brirovo.trade.model.SecuUrlEntity;
import com.brirovo.trade.util.UrlBuilder2;
import com.brirovo.trade.view.CompanyPopupMenu;
import com.brirovo.trade.view.DropDownPopup;
import com.brirovo.sdk.cordova.RefreshTitleBar;

import org.apache.cordova.engine.SystemWebView;

/**
 * 持仓页面
 */
public class PositionH5Activity extends TradeBaseActivity implements View.OnClickListener {

    public static void start(Context context) {

        Intent intent =new Intent(context,PositionH5Activity.class);
        context.startActivity(intent);
    }

    /**
     * Extra key read in onCreate; when true, the company name is also passed to the URL builder.
     */
    private static final String KEY_IS_SECU_NAME = "isSecuName";

    public static void startWithSecuName(Context context, boolean isSecuName) {
        Intent intent = new Intent(context, PositionH5Activity.class);
        intent.putExtra(KEY_IS_SECU_NAME, isSecuName);
        context.startActivity(intent);
    }

    private TextView titleText;
    private RelativeLayout companyLayout;
    private ImageView arrowIcon;
    private DropDownPopup companyPopup;
    /**
     * Page type of the broker whose page is loaded; it starts at 0 and lets refreshPosition skip
     * reloading the same broker on every resume.
     */
    private int currentAccountId;

    private RelativeLayout popupBackground;
    private boolean showSecuName = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirovo_demo_trade_position_h5);
        systemWebView = (SystemWebView) findViewById(R.id.cordovaWebView);
        showSecuName = getIntent().getBooleanExtra(KEY_IS_SECU_NAME, false);
        setupViews();
    }

    private void setupViews() {
        bindViews();
        setupTitleBar();
        if (!EnvironmentConfig.enabled) {
            setupCompanyPopup();
        }
    }

    /**
     * popupBackground and the company click listener exist only when EnvironmentConfig.enabled is
     * false; otherwise the arrow is hidden and tapping the company area does nothing.
     */
    private void bindViews() {
        titleBar = (RefreshTitleBar) findViewById(R.id.brirovo_demo_titlebar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        titleText = (TextView) findViewById(R.id.title_text);
        arrowIcon = (ImageView) findViewById(R.id.imageView2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        companyLayout = (RelativeLayout) findViewById(R.id.rlCompanyLayout);
        arrowIcon.setImageResource(R.drawable.brirovo_demo_icon_arrow_close);
        if (!EnvironmentConfig.enabled) {
            popupBackground = (RelativeLayout) findViewById(R.id.popupBackground);
            // Tapping the dim background closes the popup, hides the background and resets the
            // arrow to its closed image.
            popupBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    companyPopup.dismiss();
                    popupBackground.setVisibility(View.GONE);
                    setTranslucentStatus(true);
                }
            });
            companyLayout.setOnClickListener(this);
        } else {
            arrowIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The menu is built from brokerList, so the clicked position indexes that same list in
     * onItemClick.
     */
    private void setupCompanyPopup() {
        // Popup
        CompanyPopupMenu popupMenu = new CompanyPopupMenu(this, EnvironmentConfig.getInstance().brokerList);

        this.companyPopup = new DropDownPopup(this, popupMenu.getMenuView());
        companyPopup.setArrowImage(arrowIcon);
        popupMenu.setOnItemClickListener(new CompanyPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                companyPopup.dismiss();
                popupBackground.setVisibility(View.GONE);
                setTranslucentStatus(true);
                PositionInfo clkItem = EnvironmentConfig.getInstance().brokerList.get(position);
                // Choosing the broker already selected, compared by page type, only closes the
                // menu without reloading.
                if (clkItem.getPageType() == EnvironmentConfig.getInstance().getSelectedBroker().getPageType()) {
                    return;
                }
                EnvironmentConfig.getInstance().setSelectedBroker(clkItem);
                refreshPosition();
            }
        });
    }

    /**
     * Each guard returns silently: no selected broker, no channel entry for its page type, that
     * page type already loaded, or no POSITION_URL template. currentAccountId is updated before
     * the template check, so a missing template still marks that broker as loaded.
     */
    private void refreshPosition() {
        PositionInfo selectedGuest = EnvironmentConfig.getInstance().getSelectedBroker();
        if (selectedGuest == null) {
            return;
        }
        SecuUrlEntity pageUrlEntity = EnvironmentConfig.getInstance().channelMap.get(selectedGuest.getPageType());
        if (pageUrlEntity == null) {
            return;
        }

        if (currentAccountId == selectedGuest.getPageType()) {
            return;
        }
        currentAccountId = selectedGuest.getPageType();
        String positionUrl = EnvironmentConfig.getInstance().extraParams.get("POSITION_URL");
        if (positionUrl == null) {
            return;
        }
        String guestName = maskName(selectedGuest.getPageUrl());
        // The title reads companyName(masked code), for example Name(AB****GH).
        titleText.setText(pageUrlEntity.companyName + "(" + guestName + ")");
        // showSecuName picks the builder overload that also takes companyName; either way
        // cuacctCode is appended afterwards.
        String url = showSecuName ? UrlBuilder2.buildUrl(pageUrlEntity.tradeUrl, positionUrl, currentAccountId, pageUrlEntity.companyName) : UrlBuilder2.buildUrl(pageUrlEntity.tradeUrl, positionUrl, currentAccountId);
        url += "&cuacctCode=" + selectedGuest.getPageUrl();
        loadUrl(url);
    }

    /**
     * Keeps the first two and last two characters and stars out the rest, one star per hidden
     * character. ABCDEFGH has length 8, so 4 stars replace indices 2 to 5, giving AB****GH. Null
     * and strings of four characters or fewer come back unchanged.
     */
    public static String maskName(String name) {
        if (name == null || name.length() <= 4) {
            return name;
        }
        StringBuilder sb = new StringBuilder(name);
        StringBuilder star = new StringBuilder();
        for (int index = 0; index < sb.length() - 4; index++) {
            star.append("*");
        }
        sb.replace(2, sb.length() - 2, star.toString());
        return sb.toString();
    }

    /**
     * Only swaps the arrow image: true shows the closed arrow and false the open one.
     */
    private void setTranslucentStatus(boolean on) {
        if (on) {
            arrowIcon.setImageResource(R.drawable.brirovo_demo_icon_arrow_close);
        } else {
            arrowIcon.setImageResource(R.drawable.brirovo_demo_icon_arrow_open);
        }
    }

    /**
     * Follows the same rules as the web activity's title bar: -1 means unset, the background
     * colour falls back to colorPrimary, and a background resource overrides the colour.
     */
    private void setupTitleBar() {
        if (leftImgRes != -1) {
            titleBar.setLeftImg(leftImgRes);
        }
        if (rightImgRes != -1) {
            titleBar.setRightImg(rightImgRes);
        }
        if (titleBarColor != -1) {
            titleBar.setBackgroundColor(titleBarColor);
        } else {
            titleBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        }
        if (titleBarBgRes != -1) {
            titleBar.setBackgroundResource(titleBarBgRes);
        }
        if (titleTextColor != -1) {
            titleBar.setTitleTextColor(titleTextColor);
        }
        titleBar.setRefreshLis(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleBar.showProgress();
                systemWebView.reload();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen; the currentAccountId check stops
        // a return without a broker change from reloading.
        refreshPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        // companyPopup and popupBackground are created only when enabled is false, so the same
        // check guards them here.
        if (!EnvironmentConfig.enabled) {
            // 页面暂停时隐藏公司下拉菜单
            companyPopup.dismiss();
            popupBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlCompanyLayout) {
            // isShowing is read before toggling. An open popup is about to close, so it gets the
            // closed arrow, and a closed one about to open gets the open arrow.
            setTranslucentStatus(companyPopup.isShowing());
            companyPopup.toggle(titleBar, popupBackground);
        }
    }
}
