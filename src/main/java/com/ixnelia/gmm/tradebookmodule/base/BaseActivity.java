/*
 * Base activity for the trade-book screens. During onCreate it sets up a transparent status bar,
 * caches the preference store and broker utilities, and reads the stored "uid" into userId, so
 * subclasses must call super.onCreate before using those fields. attachBaseContext wraps the
 * incoming context through BrokerRouteUtils before onCreate runs, so every later resource lookup
 * goes through that wrapped context. The request helpers copy session, app id, version, client id
 * and, for common params, uid and language into a BaseRequest2 from preferences and string
 * resources. Resumed state follows onResume and onPause, and the soft-input panel and loading
 * dialog are created on first use and then reused.
 */
package com.ixnelia.gmm.tradebookmodule.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.DeviceInfo;
import com.ixnelia.gmm.tradebookmodule.util.PreferenceHelper;
import com.ixnelia.gmm.tradebookmodule.util.SoftInputHelper;
import com.fennoto.basebrokers.request.BaseRequest2;
import com.fennoto.basebrokers.request.UserRequest;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.BrokerUtils;

public class BaseActivity extends FragmentActivity {

    /**
     * Assigned this in onCreate and null until then.
     */
    protected Context appContext;
    public PrefsStore brokerHelper;
    public String userId;
    public BrokerUtils brokerUtils;
    public PreferenceHelper tradeRequestHelper;
    /**
     * Built by whichever of showInputPanel or hideInputPanel runs first; later calls reuse it and
     * ignore their activity, EditText and geometry arguments.
     */
    private SoftInputHelper inputPanel;
    private LoadingDialog2 loadingDialog;

    /**
     * True only between onResume and onPause, and read through isResumedState.
     */
    private boolean resumed = false;
    private boolean pending;

    private int backPressed = 0;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity, which is the main thread when the framework launches it.
     */
    private Handler handler = new Handler();
    public boolean keyHandled = false;
    private long lastTime = 0L;
    public TextView statusBarView;
    public RelativeLayout titleBarView;

    protected int style = 1;
    protected int mode = 0;


    /**
     * Order matters here: brokerHelper must be set before initData reads "uid" from it.
     * initStatusBar runs before appContext and brokerHelper exist, so an override of it must not
     * use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        appContext = this;
        brokerHelper = PrefsStore.getInstance(appContext);
        brokerUtils = BrokerUtils.getInstance(this);
        initData();
    }

    protected void initStatusBar() {
        // Makes the status bar transparent, and statusBarDarkFont(false) keeps its text light.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
    }

    private void initData() {
        // Read once at creation and an empty string when no uid is stored. It is not refreshed if
        // the uid changes later, unlike attachCommonParams, which rereads it on every call.
        userId = brokerHelper.getString("uid", "");
        tradeRequestHelper = PreferenceHelper.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, and the context returned by BrokerRouteUtils becomes this
        // activity's base, so the getString calls below resolve through it.
        super.attachBaseContext(BrokerRouteUtils.attachLanguageContext(newBase));
    }

    /**
     * Any exception, for example from a null context, is swallowed. Flag 0 asks for no special
     * hide behaviour.
     */
    public void hideKeyboard(Context context, IBinder windowToken){
        try{
            ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
        }
        catch (Exception e){}
    }

    /**
     * Exceptions are swallowed here as in hideKeyboard, so a failed show is silent.
     */
    public void showKeyboard(Context context, View tempView){
        try{
            ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(tempView,InputMethodManager.SHOW_FORCED);
        }
        catch (Exception e){}
    }

    public void showInputPanel(final Activity activity, final Context context, final EditText editText, final int password, final int x, final int y, final int w, final int h) {
        // Posted to the UI thread so callers on any thread can use it; the panel is created and
        // initialised only on the first call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(inputPanel == null) {
                    inputPanel = new SoftInputHelper();
                    inputPanel.init(activity, context, editText, password,x,y,w,h);
                }

                inputPanel.showKeyboard();
            }
        });
    }

    public void hideInputPanel(final Activity activity, final Context context, final EditText editText, final int password, final int x, final int y, final int w, final int h) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(inputPanel == null) {
                    inputPanel = new SoftInputHelper();
                    inputPanel.init(activity, context, editText, password, x, y, w, h);
                }

                inputPanel.hideKeyboard();
            }
        });
    }

    /**
     * Null until a task posted by showInputPanel or hideInputPanel has run.
     */
    public SoftInputHelper getInputPanel() {
        return inputPanel;
    }


    /**
     * The generic type lets callers get their own request subclass back without a cast. uid is set
     * only for UserRequest instances, and session is reread from preferences on every call, so a
     * refreshed token is picked up. The app id lowercases the broker key resource and prefixes it:
     * a key of "Demo" gives "org_demo".
     */
    public <T extends BaseRequest2> T attachCommonParams(T request) {
        if (request instanceof UserRequest) ((UserRequest) request).uid = brokerHelper.getString("uid", "");
        request.sessionToken = brokerHelper.getString("session", "");
        request.appId = "org_" + getString(R.string.gmm_private_broker_key).toLowerCase() + "";
        request.version = getString(R.string.version_name);
        request.clientId = DeviceInfo.getDeviceInfo(this);
        // The language value comes from a string resource in another module's R class, resolved
        // through appContext.
        request.language = appContext.getString(com.evdevan.comm.R.string.base_language_type);
        return request;
    }

    /**
     * Fills the same fields as attachCommonParams except uid and language.
     */
    public BaseRequest2 attachSessionParams(BaseRequest2 request) {
        request.sessionToken = brokerHelper.getString("session", "");
        request.appId = "org_" + getString(R.string.gmm_private_broker_key).toLowerCase() + "";
        request.version = getString(R.string.version_name);
        request.clientId = DeviceInfo.getDeviceInfo(this);
        return request;
    }


    /**
     * The back key finishes the activity at once with the slide-out animation and consumes the
     * event, the same as finishWithAnimation. Other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Must follow finish so that the transition applies to this exit.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //重置back按键状态
    private void resetBackPressed(){
        // Zeroes backPressed 2000 ms later through the shared handler. Each call queues another
        // reset rather than replacing one already pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressed = 0;
            }
        }, 2000);
    }


    //屏幕切换带动画效果
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public boolean isResumedState(){
        return resumed;
    }

    /**
     * Returns true whenever the device is on API 19 or later and the activity is non-null. This
     * holds even when transparent is false or the window is null and no flag was set.
     */
    public static boolean setTransparentStatusBar(boolean transparent, boolean fullScreen, Activity activity){
        Activity act = activity;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && act != null){
            Window window = act.getWindow();

            if(transparent && window != null){
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            return true;
        }
        return false;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; result stays 0 when the
        // identifier is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public void applyBarBackgrounds() {

        // Call this only after the content view is set, since it finds the bars by id. Either view
        // may be absent from a layout and is then skipped, and BrokerConfig.isJYB() picks which of
        // two drawable sets both bars use.
        statusBarView = findViewById(R.id.tv_status_bar);
        titleBarView = findViewById(R.id.rl_title_bar);

        if (statusBarView != null) {
            if(!BrokerConfig.isJYB()){
                statusBarView.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
            } else{
                statusBarView.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
            }
        }

        if (titleBarView != null) {
            if(!BrokerConfig.isJYB()){
                titleBarView.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
            } else{
                titleBarView.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
            }
        }
    }

    //小菊花
    protected void showLoading(){
        // Created once with this activity and reused; the isShowing check keeps repeated calls
        // from calling show again.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog2(this);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    protected void hideLoading(){
        // cancel keeps the instance for the next showLoading call, and nothing happens if the
        // dialog was never created.
        if(loadingDialog != null){
            loadingDialog.cancel();
        }
    }

    //这个方法是提供给Activity保证WindowLeak的
    public void dismissDialogSafely(Dialog dialog){

        // Unwraps the dialog's context to its base to find the owning activity. dismiss runs only
        // if that activity is neither finishing nor destroyed, and never when the base is not an
        // Activity.
        if (dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                    dialog.dismiss();
            }

        }
    }
}
