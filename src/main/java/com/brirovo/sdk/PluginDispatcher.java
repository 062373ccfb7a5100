package com.brirovo.sdk;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * Hands the SDK's own actions (the card scans of CardScanPlugin) to their handler for a host
 * plugin, so that one Cordova plugin of the host serves the H5 pages.
 */
public class PluginDispatcher {
    private static PluginDispatcher instance;
    private final CardScanPlugin cardScanPlugin = new CardScanPlugin();

    public static synchronized PluginDispatcher getInstance() {
        if (instance == null) {
            instance = new PluginDispatcher();
        }
        return instance;
    }

    /** False when the action is none of the SDK's. */
    public boolean execute(CordovaInterface cordova, CordovaPlugin caller, String action, JSONArray args,
                           CallbackContext callbackContext) {
        if (cardScanPlugin.cordova == null) {
            cardScanPlugin.privateInitialize("CardScanPlugin", cordova, caller.webView,
                    caller.webView == null ? null : caller.webView.getPreferences());
        }
        return cardScanPlugin.handleAction(cordova, caller, action, args, callbackContext);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        cardScanPlugin.onActivityResult(requestCode, resultCode, intent);
    }
}
