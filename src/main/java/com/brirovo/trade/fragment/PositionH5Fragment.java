/*
 * Shows the position page of the selected broker account in a Cordova web view, with a title bar
 * and, unless EnvironmentConfig.enabled is set, a drop-down picker for switching accounts.
 * onCreateView inflates the layout once and wires the views. onResume and a menu pick both lead to
 * refreshPosition, which reads the selected broker, its channelMap entry and the POSITION_URL
 * extra param from the EnvironmentConfig singleton. It then passes the built URL to the inherited
 * loadUrl. currentAccountId holds the page type last loaded, and the arrow icon and
 * popupBackground overlay follow the popup's open state through setArrowOpen.
 */
package com.brirovo.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.activity.PositionH5Activity;
import com.brirovo.trade.model.PositionInfo;
import com.brirovo.trade.model.SecuUrlEntity;
import com.brirovo.trade.util.UrlBuilder2;
import com.brirovo.trade.view.CompanyPopupMenu;
import com.brirovo.trade.view.DropDownPopup;
import com.brirovo.sdk.cordova.RefreshTitleBar;

import org.apache.cordova.engine.SystemWebView;

public class PositionH5Fragment extends TradeBaseFragment implements View.OnClickListener {
    /**
     * Page type of the account whose URL was last loaded; it starts at the int default of 0, and
     * refreshPosition compares against it to skip loading the same account again.
     */
    private int currentAccountId;
    private ImageView arrowImage;
    private RelativeLayout companyLayout;
    private RelativeLayout popupBackground;
    private DropDownPopup popupWindow;
    /**
     * Nothing in this class assigns it, so refreshPosition takes the buildUrl overload without the
     * company name.
     */
    private boolean showSecuName = false;
    private static final String secuNameFlagKey = "isSecuName";
    private View rootView;
    private TextView titleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across onCreateView calls, so the layout is inflated only the first
        // time, while views are looked up and listeners rewired on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.brirovo_demo_trade_position_h5, container, false);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the page reloads only if the selected broker's page type
        // differs from currentAccountId.
        refreshPosition();
    }

    /**
     * Needs rootView set first; systemWebView, titleBar and progressBar are TradeBaseFragment
     * fields that loadUrl and the web view's progress callback use later.
     */
    private void initViews() {
        systemWebView = (SystemWebView) rootView.findViewById(R.id.cordovaWebView);
        titleBar = (RefreshTitleBar) rootView.findViewById(R.id.brirovo_demo_titlebar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        arrowImage = (ImageView) rootView.findViewById(R.id.imageView2);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        companyLayout = (RelativeLayout) rootView.findViewById(R.id.rlCompanyLayout);
        arrowImage.setImageResource(R.drawable.brirovo_demo_icon_arrow_close);
        // With EnvironmentConfig.enabled set, no picker is built: the arrow is hidden,
        // companyLayout gets no click listener and popupWindow stays null.
        if (!EnvironmentConfig.enabled) {
            popupBackground = (RelativeLayout) rootView.findViewById(R.id.popupBackground);
            // A tap on the dimmed background closes the popup; passing true to setArrowOpen
            // selects the close-arrow drawable.
            popupBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupBackground.setVisibility(View.GONE);
                    setArrowOpen(true);
                }
            });
            companyLayout.setOnClickListener(this);
        } else {
            arrowImage.setVisibility(View.INVISIBLE);
        }
        applyTitleBar();
        if (!EnvironmentConfig.enabled) {
            initAccountPicker();
        }
    }

    private void applyTitleBar() {
        // When not logged in, the title bar is hidden and neither its styling nor the refresh
        // listener is applied.
        if (!EnvironmentConfig.getInstance().isLoggedIn()) {
            titleBar.setVisibility(View.GONE);
            return;
        }
        // -1 marks an unset value copied from EnvironmentConfig in TradeBaseFragment.onCreate; if
        // both titleBarBackgroundRes and titleBarColor are set, the color is applied last and
        // replaces the resource background.
        if (leftImageRes != -1) {
            titleBar.setLeftImg(leftImageRes);
        }
        if (rightImageRes != -1) {
            titleBar.setRightImg(rightImageRes);
        }
        if (titleBarBackgroundRes != -1) {
            titleBar.setBackgroundResource(titleBarBackgroundRes);
        }
        if (titleBarColor != -1) {
            titleBar.setBackgroundColor(titleBarColor);
        }
        if (titleTextColor != -1) {
            titleBar.setTitleTextColor(titleTextColor);
        }
        // The refresh button shows the title bar's spinner and reloads the current page; the
        // progress callback in TradeBaseFragment hides it at 100 when isRefreshGone holds.
        titleBar.setRefreshLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.showProgress();
                systemWebView.reload();
            }
        });
    }

    /**
     * The clicked position is used as an index into the same brokerList the menu was built from,
     * so menu rows and list entries share order.
     */
    private void initAccountPicker() {
        CompanyPopupMenu popupMenu = new CompanyPopupMenu(getActivity(), EnvironmentConfig.getInstance().brokerList);
        this.popupWindow = new DropDownPopup(getActivity(), popupMenu.getMenuView());
        this.popupWindow.setArrowImage(this.arrowImage);
        popupMenu.setOnItemClickListener(new CompanyPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                popupWindow.dismiss();
                popupBackground.setVisibility(View.GONE);
                setArrowOpen(true);
                PositionInfo accountInfo = EnvironmentConfig.getInstance().brokerList.get(position);
                // Only a pick whose page type differs from the current selection is stored and
                // loaded; picking the current account just closes the popup.
                if (accountInfo.getPageType() != EnvironmentConfig.getInstance().getSelectedBroker().getPageType()) {
                    EnvironmentConfig.getInstance().setSelectedBroker(accountInfo);
                    refreshPosition();
                }
            }
        });
    }

    /**
     * Callers pass the popup's state before it toggles: a tap while it is showing gives true,
     * toggle closes it, and the close-arrow icon is set.
     */
    private void setArrowOpen(boolean isOpen) {
        if (isOpen)
            this.arrowImage.setImageResource(R.drawable.brirovo_demo_icon_arrow_close);
        else
            this.arrowImage.setImageResource(R.drawable.brirovo_demo_icon_arrow_open);
    }

    private void refreshPosition() {
        PositionInfo accountInfo = EnvironmentConfig.getInstance().getSelectedBroker();
        // The account's page type is the lookup key into channelMap, which TradeDataLoader fills
        // keyed by each entity's companyId.
        SecuUrlEntity entity = accountInfo == null ? null : EnvironmentConfig.getInstance().channelMap.get(accountInfo.getPageType());
        // Nothing loads until both the selected broker and its channel entry exist.
        if(entity==null||accountInfo==null){
            return;
        }
        // A matching page type returns early, so repeated resumes on the same account keep the
        // current page.
        if (currentAccountId == accountInfo.getPageType())
            return;
        currentAccountId = accountInfo.getPageType();
        String positionUrl = EnvironmentConfig.getInstance().extraParams.get("POSITION_URL");
        if (positionUrl == null)
            return;
        // Title shows the company name followed by the masked page URL in parentheses, as
        // PositionH5Activity.maskName returns it.
        titleText.setText(entity.companyName+"(" + PositionH5Activity.maskName(accountInfo.getPageUrl())+ ")");
        // Both overloads get the trade URL, the POSITION_URL value and the page type; the company
        // name is added only when showSecuName is true.
        String url1= showSecuName ? UrlBuilder2.buildUrl(  entity.tradeUrl, positionUrl, currentAccountId, entity.companyName)
                : UrlBuilder2.buildUrl(  entity.tradeUrl, positionUrl, currentAccountId);
        // cuacctCode is appended after buildUrl's result with '&' and the raw page URL, without
        // encoding.
        this.loadUrl(url1 + "&cuacctCode="+accountInfo.getPageUrl());
    }

    @Override
    public void onClick(View v) {
        // Reached only when companyLayout has this listener, which it gets only when
        // EnvironmentConfig.enabled is false, so popupWindow exists here.
        if (v.getId() == R.id.rlCompanyLayout) {
            setArrowOpen(popupWindow.isShowing());
            popupWindow.toggle(titleBar,
                    popupBackground);
        }
    }
}
