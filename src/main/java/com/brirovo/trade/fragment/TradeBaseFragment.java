/*
 * Hosts a Cordova web view inside a Fragment rather than a CordovaActivity. onCreate parses the
 * Cordova config for preferences, launch URL and plugins, builds the CordovaInterfaceImpl and
 * copies title-bar styling from EnvironmentConfig. Subclasses must set systemWebView, and
 * optionally titleBar and progressBar, before the first loadUrl, which creates and initializes the
 * Cordova web view once. The engine's chrome client drives the progress bar and title-bar spinner
 * from page-load progress.
 */
package com.brirovo.trade.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.sdk.cordova.RefreshTitleBar;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.ConfigXmlParser;
import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class TradeBaseFragment extends Fragment {
    protected SystemWebView systemWebView;
    protected ProgressBar progressBar;
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaWebView cordovaWebView;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences cordovaPreferences;
    protected String launchUrl;
    protected RefreshTitleBar titleBar;
    /**
     * -1 marks an unset styling value; PositionH5Fragment skips any of these still at -1.
     */
    protected int titleBarColor = -1;
    protected int titleTextColor = -1;
    protected int leftImageRes = -1;
    protected int rightImageRes= -1;
    protected int titleBarBackgroundRes=-1;
    /**
     * Set from the KeepRunning preference, default true, on every loadUrl.
     */
    protected boolean keepRunning = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config is parsed first because loadUrl and initCordovaWebView later read
        // cordovaPreferences and pluginEntries.
        initCordovaConfig();
        cordovaInterface = createCordovaInterface();
        // Restores the Cordova interface's saved state when the fragment is recreated.
        if (savedInstanceState != null)
            cordovaInterface.restoreInstanceState(savedInstanceState);
        // Each styling field takes the EnvironmentConfig getter on its line once per onCreate; a
        // getter returning -1 leaves that field unset.
        titleBarColor = EnvironmentConfig.getInstance().getPositionValue();
        titleTextColor = EnvironmentConfig.getInstance().getCapitalValue();
        leftImageRes = EnvironmentConfig.getInstance().getCapitalTransValue();
        rightImageRes = EnvironmentConfig.getInstance().getRecordValue();
        titleBarBackgroundRes = EnvironmentConfig.getInstance().getSignValue();
    }

    /**
     * The cast throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    protected CordovaInterfaceImpl createCordovaInterface() {
        // Cordova 10 takes an AndroidX AppCompatActivity as the host of its interface.
        return new CordovaInterfaceImpl((AppCompatActivity) getActivity());
    }

    /**
     * ConfigXmlParser reads the app's Cordova config.xml through the activity, so this needs the
     * fragment attached.
     */
    protected void initCordovaConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        cordovaPreferences = parser.getPreferences();
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    public void loadUrl(String url) {
        // The first call creates and initializes the web view and later calls reuse it, so
        // systemWebView must already be found by then.
        if (cordovaWebView == null)
            initCordovaWebView();
        keepRunning = cordovaPreferences.getBoolean("KeepRunning", true);
        // The true flag asks Cordova to reset its plugins for this page load.
        cordovaWebView.loadUrlIntoView(url, true);
    }

    protected void initCordovaWebView() {
        cordovaWebView = createWebView();
        // Skips init if the web view is already initialized; init wires the interface, plugins and
        // preferences into the engine.
        if (!cordovaWebView.isInitialized()) {
            cordovaWebView.init(cordovaInterface, pluginEntries, cordovaPreferences);
        }
        // Runs after init so the plugin manager handed to the interface exists.
        cordovaInterface.onCordovaInit(cordovaWebView.getPluginManager());
        String volumePref = cordovaPreferences.getString("DefaultVolumeStream", "");
        // A DefaultVolumeStream of media in any case makes the volume keys control music volume;
        // Locale.ENGLISH keeps the lowercase comparison stable in locales such as Turkish.
        if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    protected CordovaWebView createWebView() {
        return new CordovaWebViewImpl(createWebViewEngine());
    }

    protected CordovaWebViewEngine createWebViewEngine() {
        // Wraps the subclass's systemWebView, so that field must be set; the chrome client below
        // replaces the web view's client after the engine is built.
        CordovaWebViewEngine engine = new SystemWebViewEngine(systemWebView, cordovaPreferences);
        systemWebView.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine)engine) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the progress bar is hidden, and the title-bar spinner too when
                // isRefreshGone holds; below 100 a gone bar is shown again and set to the value,
                // e.g. 40.
                if(newProgress==100){
                    if(titleBar!=null&&titleBar.isRefreshGone())
                        titleBar.hideProgress();
                    if (progressBar!=null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }else{
                    if(progressBar!=null&&progressBar.getVisibility()==View.GONE)
                            progressBar.setVisibility(View.VISIBLE);
                    if(progressBar!=null)
                        progressBar.setProgress(newProgress);
                }
                // Calls through so SystemWebChromeClient's own progress handling still runs.
                super.onProgressChanged(view, newProgress);
            }
        });
        return engine;
    }
}
