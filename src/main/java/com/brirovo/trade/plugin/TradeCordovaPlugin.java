/*
 * Bridges JavaScript calls from a Cordova page to native trade screens. execute matches the action
 * name, reads parameters from the first object in args, and forwards them to an abstract method
 * that a subclass implements. loadAccountInfo is the one action answered here: it builds account
 * and device data from the ParamHolder the subclass fills in initUserInfo. Known actions return
 * true and unknown ones return false.
 */
package com.brirovo.trade.plugin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirovo.trade.UrlConstants;
import com.brirovo.trade.model.ParamHolder;
import com.brirovo.trade.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class TradeCordovaPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext ) {
        String title = "";
        String url = "";
        int type = 0;
        String marke = "";
        String secuCode = "";
        String secuName = "";
        int companyCode = -1;
        int status = -1;
        String cuacctCode = "";
        if (action.equals("loadAccountInfo")) {
            loadAccountInfo(cordova,callbackContext);
            return true;
        }else if (action.equals("startWebActivity")) {
            // Fields are read in order, so if TITLE is missing the later reads never happen.
            // startWebActivity is still called, then with an empty url, type 0 and companyId -1.
            try {
                title = args.getJSONObject(0).getString("TITLE");
                url = args.getJSONObject(0).getString("URL");
                type = args.getJSONObject(0).getInt("TYPE");
                companyCode = args.getJSONObject(0).getInt("COMPANY_ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startWebActivity(cordova.getActivity(), title, url, type, companyCode);
            return true;
        }  else if(action.equals("loadUid")){
            LoadUid(cordova,callbackContext);
            return true;
        } else if (action.equals("quitToTradeList")){
            quitToTradeList(cordova.getActivity());
            return true;
        } else if (action.equals("quitToOpenList")){
            quitToOpenList(cordova.getActivity());
            return true;
        } else if (action.equals("showPosition")){
            try {
                companyCode = args.getJSONObject(0).getInt("COMPANY_ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called even when COMPANY_ID is missing, then with -1.
            showPosition(cordova.getActivity(),companyCode);
            return true;
        } else if (action.equals("startBuySellActivity")){
            try {
                url = args.getJSONObject(0).getString("URL");
                marke = args.getJSONObject(0).getString("MARKET");
                secuCode = args.getJSONObject(0).getString("SECU_CODE");
                type = args.getJSONObject(0).getInt("BUY_OR_SELL");
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed read sets type to 1; values read before the failure are kept.
                type = 1;
            }
            startBuySellActivity(cordova.getActivity(),url,marke,secuCode,type);
            return true;
        } else if (action.equals("startTransActivity")){
            try {
                type = args.getJSONObject(0).getInt("TYPE");
                // Here the call sits inside the try, so a missing TYPE skips it while true is
                // still returned and no callback is sent. The record, market detail, sign and
                // unsign branches behave the same way.
                startTransActivity(cordova.getActivity(),type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if (action.equals("startRecordActivity")){
            try {
                type = args.getJSONObject(0).getInt("TYPE");
                startRecordActivity(cordova.getActivity(),type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }else if (action.equals("orderFinish")){
            orderFinish(cordova.getActivity());
            return true;
        } else if (action.equals("checkLogin")){
            boolean islistener = false;
            try{
                islistener = args.getJSONObject(0).getBoolean("IS_TRADE");
            }catch (JSONException e) {
                // 未传 IS_TRADE 时按 false 处理
            }
            checkLogin(cordova,callbackContext,islistener);
            return true;
        }else if (action.equals("startMarketDetailActivity")) {
            try {
                marke = args.getJSONObject(0).getString("MARKET");
                secuCode = args.getJSONObject(0).getString("SECU_CODE");
                secuName = args.getJSONObject(0).getString("SECU_NAME");
                startMarketDetailActivity(cordova.getActivity(), marke,secuCode,secuName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if (action.equals("customerSigned")) {
            try {
                status = args.getJSONObject(0).getInt("STATUS");
                companyCode = args.getJSONObject(0).getInt("COMPANY_ID");
                cuacctCode = args.getJSONObject(0).getString("CUACCT_CODE");
                // customerSigned gets no callbackContext, so this branch sends no result back to
                // the page.
                customerSigned(cordova,status,companyCode,cuacctCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if (action.equals("customerUnsigned")) {
            try {
                status = args.getJSONObject(0).getInt("STATUS");
                companyCode = args.getJSONObject(0).getInt("COMPANY_ID");
                cuacctCode = args.getJSONObject(0).getString("CUACCT_CODE");
                customerUnsigned(cordova,status,companyCode,cuacctCode,callbackContext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if (action.equals("startCustomerSign")){
            try {
                companyCode = args.getJSONObject(0).getInt("COMPANY_ID");
                startCustomerSign(cordova.getActivity(),companyCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        // False tells Cordova the action is not handled, which it reports to the JavaScript caller
        // as an invalid action.
        return false;
    }

    /**
     * Returns without replying when cordova or callbackContext is null, and also when building the
     * result throws, because the catch only prints the trace.
     */
    private void loadAccountInfo(CordovaInterface cordova,CallbackContext callbackContext) {
        String result = "";
        if (cordova == null) {
            return;
        }
        if (callbackContext == null) {
            return;
        }
        try {
            Map<String, Object> resultMap = new HashMap<>();
            ParamHolder paramHolder = new ParamHolder();
            initUserInfo(paramHolder);
            resultMap.put("USER_ID", paramHolder.getFirstValue());
            resultMap.put("USER_ID_CLS", UrlConstants.channelId);
            // Device data goes into a nested map that is serialised on its own, so TCC reaches the
            // page as a JSON string inside the outer JSON rather than as an object.
            Map<String, Object> tccMap = new HashMap<>();
            tccMap.put("deviceId", paramHolder.getThirdValue());
            tccMap.put("appver", paramHolder.getFourthValue());
            tccMap.put("osVer", paramHolder.getFifthValue());
            tccMap.put("appName", paramHolder.getSixthValue());
            tccMap.put("ip", paramHolder.getTenthValue());
            // An empty or blank seventh value gives channelNo as channelId followed by -0;
            // otherwise that value is appended, so 12 yields channelId followed by -12.
            if (StringUtil.isEmpty(paramHolder.getSeventhValue())||StringUtil.isBlank(paramHolder.getSeventhValue())) {
                tccMap.put("channelNo", UrlConstants.channelId + "-0");
            } else {
                tccMap.put("channelNo", UrlConstants.channelId + "-" + paramHolder.getSeventhValue());
            }
            tccMap.put("phone", paramHolder.getEighthValue());
            resultMap.put("TCC", JSON.toJSONString(tccMap));
            result = JSON.toJSONString(resultMap);
            callbackContext.success(result);
        } catch (Exception e) { // 捕获异常防止崩溃
            e.printStackTrace();
        }
    }

    /**
     * Each abstract method receives the parameters execute parsed, including the defaults left by
     * a failed read.
     */
    public abstract void startWebActivity(Context context, String title, String url, int type, int companyId);

    public abstract void startMarketDetailActivity(Context context, String mark, String secuCode, String secuName);

    public abstract void quitToTradeList(Context context);

    public abstract void quitToOpenList(Context context);

    public abstract void showPosition(Context context, int companyId);

    public abstract void startBuySellActivity(Context context, String url, String mark, String secuCode, int type);

    public abstract void customerSigned(CordovaInterface cordova, int status, int companyCode, String cuacctCode);

    public abstract void customerUnsigned(CordovaInterface cordova,int status, int companyCode, String cuacctCode,CallbackContext callbackContext);

    public abstract void orderFinish(Activity activity);

    public abstract void startCustomerSign(Context context,int companyCode);

    /**
     * Must fill the holder before loadAccountInfo reads it. The first value becomes USER_ID, the
     * third to sixth become deviceId, appver, osVer and appName, the seventh feeds channelNo, the
     * eighth becomes phone and the tenth becomes ip.
     */
    public abstract void initUserInfo(ParamHolder paramHolder);

    public abstract void startTransActivity(Context context, int type);

    public abstract void startRecordActivity(Context context, int type);

    /**
     * isTrade is false when the page omits IS_TRADE.
     */
    public abstract void checkLogin(CordovaInterface cordova, CallbackContext callbackContext, boolean isTrade);

    public abstract void LoadUid(CordovaInterface cordova,CallbackContext callbackContext);
}
