/*
 * Cordova plugin that decides which URLs the web view may navigate to, request, open externally or
 * expose the bridge to. It uses three Whitelist objects filled by parsing Cordova config XML.
 * Plugin calls from JavaScript go first to PluginDispatcher and fall back to the
 * TradeCordovaPlugin base when it declines or throws. The trade hooks open CordovaWebActivity
 * pages, mostly for the broker selected in EnvironmentConfig, and most of them return silently
 * when none is selected. A successful sign adds a broker entry, notifies TradeNavigator and closes
 * the activity.
 */
package com.brirovo.trade.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirovo.sdk.PluginDispatcher;
import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.activity.CordovaWebActivity;
import com.brirovo.trade.util.UrlBuilder2;
import com.brirovo.trade.model.ParamHolder;
import com.brirovo.trade.model.PositionInfo;
import com.brirovo.trade.model.SecuUrlEntity;
import com.brirovo.trade.navigation.TradeNavigator;
import com.brirovo.trade.plugin.TradeCordovaPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.Whitelist;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

public class WebCordovaPlugin extends TradeCordovaPlugin {

    /**
     * The inner parser writes straight into these three fields, so they must exist before any
     * parse call.
     */
    private Whitelist allowedNavigations;
    private Whitelist allowedIntents;
    private Whitelist allowedRequests;

    /**
     * Leaves every whitelist null; pluginInitialize then creates them and fills them from the web
     * view's context.
     */
    public WebCordovaPlugin(){
    }

    public WebCordovaPlugin(Context context) {
        this(new Whitelist(), new Whitelist(), null);
        // ConfigXmlParser.parse(Context) reads the app's Cordova config resource, and its tags add
        // to the lists created just above.
        new WhitelistConfigParser().parse(context);
    }

    public WebCordovaPlugin(XmlPullParser xmlParser) {
        this(new Whitelist(), new Whitelist(), null);
        new WhitelistConfigParser().parse(xmlParser);
    }

    public WebCordovaPlugin(Whitelist allowedNavigations, Whitelist allowedIntents, Whitelist allowedRequests) {
        if (allowedRequests == null) {
            allowedRequests = new Whitelist();
            allowedRequests.addWhiteListEntry("file:///*", false);
            allowedRequests.addWhiteListEntry("data:*", false);
        }
        this.allowedNavigations = allowedNavigations;
        this.allowedIntents = allowedIntents;
        this.allowedRequests = allowedRequests;
    }

    @Override
    public void pluginInitialize() {
        // Runs only when no constructor built the lists; the fresh request list here does not get
        // the file and data defaults.
        if (this.allowedNavigations == null) {
            allowedNavigations = new Whitelist();
            allowedIntents = new Whitelist();
            allowedRequests = new Whitelist();
            new WhitelistConfigParser().parse(webView.getContext());
        }
    }

    /**
     * @param href   the URL of the webpage
     */
    @Override
    public Boolean shouldAllowNavigation(String href) {
        if (this.allowedNavigations.isUrlWhiteListed(href)) return true;
        // URLs outside the whitelist fall back to the default policy
        return null;
    }

    @Override
    public Boolean shouldAllowRequest(String href) {
        // Identity comparison with Boolean.TRUE works because the literal true returned above
        // autoboxes to the cached Boolean.TRUE; a null result falls through to the request list.
        if (Boolean.TRUE == shouldAllowNavigation(href)) {
            return true;
        }

        if (this.allowedRequests.isUrlWhiteListed(href)) return true;
        return null;
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        if (this.allowedIntents.isUrlWhiteListed(url)) return true;
        return true;
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {

        // The bridge is open to exactly the pages allowed for navigation, and other pages get
        // null, the default policy.
        return shouldAllowNavigation(url);
    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
    {

        boolean  ret  =  false ;
        try {
            // If the dispatcher returns false or throws any Throwable, the base class handles the
            // action instead; an action the dispatcher partly ran before throwing is still handed
            // to the base.
            ret =  PluginDispatcher.getInstance().execute(cordova, this , action, args, callbackContext);
            if (ret) return  ret;
            return  super.execute(action, args, callbackContext);
        } catch (Throwable e) {
            return  super.execute(action, args, callbackContext);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        try {
            // The base handler runs whether or not the dispatcher throws.
            PluginDispatcher.getInstance().onActivityResult(requestCode, resultCode, intent);
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Throwable e) {
            super.onActivityResult(requestCode, resultCode, intent);
        }




    }

    @Override
    public void initUserInfo(ParamHolder paramHolder)
    {
        // The first slot takes the server address, and initSystemInfo fills the rest.
        paramHolder.setFirstValue(EnvironmentConfig.getInstance().serverAddress);

        initSystemInfo(paramHolder);

    }

    private void initSystemInfo(ParamHolder paramHolder)
    {
        // getDeviceId requires the READ_PHONE_STATE permission, which PermissionHelper requests;
        // without it the platform throws SecurityException.
        TelephonyManager tm = (TelephonyManager) cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String ver="";
        try {
            // If the lookup fails, ver keeps its initial value and the error is only printed.
            ver=cordova.getActivity().getPackageManager().getPackageInfo(cordova.getActivity().getPackageName(),0).versionName;
        }catch(Exception e){
            e.printStackTrace();
        }
        paramHolder.setTenthValue(EnvironmentConfig.clientIp);
        paramHolder.setThirdValue(tm.getDeviceId());
        paramHolder.setFifthValue(Build.VERSION.RELEASE);
        paramHolder.setSixthValue("android");
        paramHolder.setFourthValue(ver);
        paramHolder.setSeventhValue(EnvironmentConfig.getInstance().channelCode);
        paramHolder.setEighthValue(EnvironmentConfig.getInstance().deviceId);
    }

    @Override
    public void startWebActivity(Context context, String url, String title, int moduleType, int pageType) {
        // Type 1 does nothing. Type 2 opens the company page for the given pageType and finishes
        // context, which must then be an Activity. Type 3 opens buy/sell with blank stock name and
        // code. Types 4 to 6 open the company page for the selected broker. Any other value, such
        // as moduleType 7, launches url with title.
        switch (moduleType){
            case 1:
                break;
            case 2:
                CordovaWebActivity.openCompanyPage(context,moduleType,pageType);
                ((Activity)context).finish();
                break;
            case 3:
                PositionInfo positionInfo3 = EnvironmentConfig.getInstance().getSelectedBroker();
                // Without a selected broker the request is dropped silently; cases 4 to 6 and
                // several methods below do the same.
                if(positionInfo3==null){
                    return;
                }
                CordovaWebActivity.openBuySell(context, "", "",moduleType,positionInfo3.getPageType());
                break;
            case 4:
                PositionInfo positionInfo4 = EnvironmentConfig.getInstance().getSelectedBroker();
                if(positionInfo4==null){
                    return;
                }
                CordovaWebActivity.openCompanyPage(context, moduleType,positionInfo4.getPageType());
                break;
            case 5:
                PositionInfo positionInfo5 = EnvironmentConfig.getInstance().getSelectedBroker();
                if(positionInfo5==null){
                    return;
                }
                CordovaWebActivity.openCompanyPage(context, moduleType,positionInfo5.getPageType());
                break;
            case 6:
                PositionInfo positionInfo6 = EnvironmentConfig.getInstance().getSelectedBroker();
                if(positionInfo6==null){
                    return;
                }
                CordovaWebActivity.openCompanyPage(context, moduleType,positionInfo6.getPageType());
                break;
            default:
                CordovaWebActivity.launch(context, url, title);
                break;
        }
    }

    @Override
    public void quitToOpenList(Context context) {

    }

    @Override
    public void quitToTradeList(Context context) {

    }

    @Override
    public void showPosition(Context context, int moduleType) {

    }

    @Override
    public void startMarketDetailActivity(Context context, String locationCode, String stockCode, String stockName) {

    }

    @Override
    public void startBuySellActivity(Context context, String locationCode, String stockCode, String stockName, int moduleType) {
        PositionInfo positionInfo = EnvironmentConfig.getInstance().getSelectedBroker();
        if(positionInfo==null){
            return;
        }
        // Stock name and code are passed through, and the page type comes from the selected
        // broker, not from moduleType.
        CordovaWebActivity.openBuySell(context, stockName, stockCode,moduleType,positionInfo.getPageType());
    }

    @Override
    public void startTransActivity(Context context, int moduleType) {
        PositionInfo positionInfo = EnvironmentConfig.getInstance().getSelectedBroker();
        if(positionInfo==null){
            return;
        }
        CordovaWebActivity.openTransfer(context, moduleType,positionInfo.getPageType());
    }

    @Override
    public void startRecordActivity(Context context, int moduleType) {
        PositionInfo positionInfo = EnvironmentConfig.getInstance().getSelectedBroker();
        if(positionInfo==null){
            return;
        }
        CordovaWebActivity.openCompanyPage(context, moduleType,positionInfo.getPageType());
    }

    @Override
    public void orderFinish(Activity cordovaWebActivity) {
        cordovaWebActivity.finish();
    }

    @Override
    public void checkLogin(CordovaInterface cordova, CallbackContext callBackContext, boolean isEncrypt) {
        Log.d("tag1", "checklogin");
        // Replies at once through checkLoginSuccess with user id 0, so the callback receives
        // {"FLAG":0}.
        checkLoginSuccess(callBackContext, 0);
    }

    public void checkLoginSuccess(CallbackContext callbackContext, int userId) {
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.put("FLAG", userId);
        // fastjson serialises the map, so userId 5 sends the string {"FLAG":5} to the page.
        callbackContext.success(JSON.toJSONString(result));
    }

    @Override
    public void LoadUid(CordovaInterface cordova, CallbackContext callBackContext) {
    }

    @Override
    public void customerSigned(CordovaInterface cordova, int resultCode, int moduleType,String uid) {
        // Only resultCode 0 counts as success; any other code leaves state and the activity
        // untouched.
        if (resultCode == 0) {
            Activity cordovaWebActivity = cordova.getActivity();
            signedSuccess(cordovaWebActivity,moduleType,uid);
        }
    }

    /**
     * pageType here receives the moduleType from customerSigned and keys both the new broker entry
     * and the channelMap lookup.
     */
    private void signedSuccess(final Activity activity,int pageType,String uid) {
            // brokerList is created on first use; repeated signs with the same pageType and uid
            // append duplicate entries.
            if(EnvironmentConfig.getInstance().brokerList==null){
                EnvironmentConfig.getInstance().brokerList = new ArrayList<PositionInfo>();
            }
            EnvironmentConfig.getInstance().brokerList.add(new PositionInfo(pageType,uid));

            SecuUrlEntity secuUrlEntity = EnvironmentConfig.getInstance().channelMap.get(pageType);
            // A channelMap entry for pageType is required here, and its companyName is passed to
            // the trade event along with uid.
            TradeNavigator.getInstance().notifyTradeEvent(pageType,secuUrlEntity.companyName,uid);

            //关闭UI
            activity.finish();
    }

    @Override
    public void startCustomerSign(Context context, int moduleType) {
        // Both a channel entry for moduleType and the PHONE_VER_URL extra param are needed; if
        // either is missing, nothing opens.
        SecuUrlEntity secuUrlEntity  = EnvironmentConfig.getInstance().channelMap.get(moduleType);
        if (secuUrlEntity==null) {
            return;
        }
        String tradeUrl = secuUrlEntity.tradeUrl;
        String phoneVerUrl = EnvironmentConfig.getInstance().extraParams.get("PHONE_VER_URL");
        if(phoneVerUrl == null) {
            return;
        }
        // The page URL is built by UrlBuilder2 from the channel's trade URL, the PHONE_VER_URL
        // value and moduleType.
        CordovaWebActivity.openPageByTitleRes(context, R.string.brirovo_demo_title_phone_ver,
                UrlBuilder2.buildUrl(tradeUrl,phoneVerUrl, moduleType));
    }

    @Override
    public void customerUnsigned(CordovaInterface cordova, int resultCode, int moduleType,String uid, CallbackContext callBackContext) {
    }

    /**
     * Maps Cordova config tags onto the three outer whitelists: content src and allow-navigation
     * go to navigations, allow-intent and access with launch-external go to intents, and other
     * access tags go to requests.
     */
    private class WhitelistConfigParser extends ConfigXmlParser {

        @Override
        public void handleStartTag(XmlPullParser xmlParser) {
            String strNode = xmlParser.getName();
            String origin;

            if (strNode.equals("content")) {
                String src = xmlParser.getAttributeValue(null, "src");
                allowedNavigations.addWhiteListEntry(src, false);
            } else if (strNode.equals("allow-navigation")) {
                origin = xmlParser.getAttributeValue(null, "href");

                // A bare * for navigation expands to any http, https or data URL.
                if ("*".equals(origin)) {
                    allowedNavigations.addWhiteListEntry("http://*/*", false);
                    allowedNavigations.addWhiteListEntry("https://*/*", false);
                    allowedNavigations.addWhiteListEntry("data:*", false);
                } else {
                    allowedNavigations.addWhiteListEntry(origin, false);
                }

            } else if (strNode.equals("allow-intent")) {
                origin = xmlParser.getAttributeValue(null, "href");

                allowedIntents.addWhiteListEntry(origin, false);
            } else if (strNode.equals("access")) {
                origin = xmlParser.getAttributeValue(null, "origin");
                String subdomains = xmlParser.getAttributeValue(null, "subdomains");
                String launchExternal = xmlParser.getAttributeValue(null, "launch-external");

                // An access tag without origin is skipped; subdomains applies only when the
                // attribute equals true in any letter case, for example TRUE.
                if (origin != null) {
                    if (launchExternal != null) {
                        allowedIntents.addWhiteListEntry(origin, subdomains != null && subdomains.compareToIgnoreCase("true") == 0);
                    } else {
                        // For requests, * expands to http and https only, while navigation also
                        // allows data URLs.
                        if ("*".equals(origin)) {
                            allowedRequests.addWhiteListEntry("http://*/*", false);
                            allowedRequests.addWhiteListEntry("https://*/*", false);
                        } else {
                            allowedRequests.addWhiteListEntry(origin, subdomains != null && subdomains.compareToIgnoreCase("true") == 0);
                        }
                    }
                }
            }
        }

        @Override
        public void handleEndTag(XmlPullParser xmlParser) {
        }
    }

}
