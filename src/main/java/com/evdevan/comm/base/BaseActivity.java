/*
 * A base for the app's activities. On create it sets up a transparent status bar with
 * ImmersionBar, joins BaseApplication's activity list and EventBus, and caches uid and session
 * from JYB_User. Each resume re-reads those values, marks the page as resumed, records the page in
 * AnalyticSDKUtils and becomes the static instance. onDestroy undoes the registrations. Trade-exit
 * and session-invalid events are handled only by the activity last in the application's list.
 * Every touch posts a MessageEvent when a trade idle time is configured.
 */
package com.evdevan.comm.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.evdevan.comm.R;
import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.bean.MessageEvent;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.event.TradeExitEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.moduleconfig.IMarketModuleService;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.TradeExitDialogUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.CleanCacheDialog;
import com.evdevan.comm.view.LoadingDialog;
import com.evdevan.comm.view.TopTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set once this activity has routed to login for a session-invalid event; it is never cleared.
     */
    private boolean isHasGotoLogin;
    private View mFooterLayout;
    /**
     * Read from R.integer.trade_no_operate_time; here it is only tested for being above 0 in
     * dispatchTouchEvent.
     */
    private int trade_no_operate_time;//交易多久未操作退回首页
    /**
     * True only between onResume and onPause; handleInValidSessionError acts only while it is
     * true.
     */
    private boolean isPageResumed = false;

    protected int NODATA = 1;
    protected int FAILURE = 0;
    protected TopTitleView top_titleview;
    private BaseApplication application;
    private Handler mHandlerInternal = new Handler();
    public boolean mTranslucent = true;
    private long oldtime = 0L;
    /**
     * Assigned in onCreate, so putSession, isLogin and the other AccountUtils helpers work only
     * after onCreate.
     */
    protected Context context;
    public JYB_User mUserContext;
    /**
     * mUid and mSession default to "" when JYB_User has no value, and are read again on each
     * resume.
     */
    public String mUid;
    public String mSession;
    /**
     * Created lazily on the first showLoadingDialog and reused after that.
     */
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化SDK
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // context is set before initConfig so later helpers and event handlers can use it.
        context = this;
        initConfig();
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
    }

    //初始化配置
    private void initConfig() {
        // 设置交易多少分钟未操作后退回首页，设置值在values文件除trade_no_operate_time
        trade_no_operate_time = getResources().getInteger(R.integer.trade_no_operate_time);


        // The application object must be a BaseApplication, or this cast throws.
        this.application = (BaseApplication) getApplication();
        // Adding the activity here puts it last in the list that isTopActivity reads; onDestroy
        // removes it.
        application.addActivity(this);

        LanguageUtil.init(this);

        mUserContext = JYB_User.getInstance(this);
        mUid = mUserContext.getString("uid", "");
        mSession = mUserContext.getString("session", "");
        // Called for its side effect of storing the height in BaseConfig.AppStatusBarHeight.
        // EventBus registration follows, and onDestroy undoes it.
        getStatusBarHeight();


        //注册EventBus
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the chosen language before super, so resources resolve in
        // that language. The wrapped context is also published in
        // BaseApplication.context_language.
        Context context = LanguageUtil.attachBaseContext(newBase);
        BaseApplication.context_language = context;
        super.attachBaseContext(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read here so a login or logout made while another screen was on top is picked up.
        mUid = mUserContext.getString("uid", "");
        mSession = mUserContext.getString("session", "");
        isPageResumed = true;
        // getInstance returns whichever activity resumed most recently.
        instance = this;
        AnalyticSDKUtils.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPageResumed = false;
        // Closes the page view opened by the matching onResume call.
        AnalyticSDKUtils.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        //注销EventBus
        EventBus.getDefault().unregister(this);
        // Unregistering first stops any events from reaching this activity while it is being torn
        // down.
        application.removeActivity(this);
        // Cancels the loading dialog so it does not stay attached to a destroyed window.
        closeLoadingDialog();
        // Cleared only if no later activity has already replaced the reference on its own resume.
        if (instance == this) {
            instance = null;
        }
        //销毁沉浸式
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar styling is applied again after rotation or other configuration changes.
        if (isImmersionBarEnabled()) {
            //在配置发生变化时,重新设置沉浸式
            ImmersionBar.with(this).init();
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethod(Context context, IBinder binder) {
        // Any failure is swallowed without a log.
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 隐藏软键盘(可用于所有Activity)
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive()) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null && currentFocus.getWindowToken() != null) {
                        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestSmart putSession(RequestSmart params) {
        // Both overloads add the stored session to the request through AccountUtils, using this
        // activity's context.
        return AccountUtils.putSession(context, params);
    }

    public Request putSession(Request params) {
        return AccountUtils.putSession(context, params);
    }

    public void back() {
        finish();
    }

    protected boolean isTranslucentSystemBar() {
        return true;
    }

    public boolean isPageResumed() {
        return isPageResumed;
    }

    public boolean handleInValidSessionError(int error) {
        // Only a resumed activity consumes the error. For example, -1000 while resumed returns
        // true, and it goes to login only in trade-book mode. The same code while paused, or any
        // other code, returns false.
        if (isPageResumed) {
            if (error == -1000) {//session失效处理

                if (BaseApplication.isTradeBook()) {
                    BaseRouteConfig.startLoginActivity();
                }
                return true;
            }
        }
        return false;
    }

    public static boolean translucentSystemBar(boolean isSystemFull,
                                               boolean isWrapContent, Activity ac) {
        // Returns true on KitKat and later whenever ac is non-null, even when isSystemFull is
        // false and no flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ac != null) {
            Window window = ac.getWindow();
            if (isSystemFull && window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            return true;
        }
        return false;
    }


    protected void setStateBar(Activity ac, View top_sar) {
        BaseActivity.translucentSystemBar(true, false, ac);
        ViewGroup.LayoutParams localLayoutParams = top_sar.getLayoutParams();
        // top_sar must already have layout params; its height is set to the status bar height.
        localLayoutParams.height = getStatusBarHeight();
    }

    protected void clearStateBar(Activity ac, View top_sar) {
        top_sar.setVisibility(View.GONE);
        // Hides the placeholder view and removes the translucent status flag that setStateBar
        // adds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ac != null) {
            Window window = ac.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }


    private static BaseActivity instance;

    /** The last created live activity is the one on top, or the first the user returns to. */
    private boolean isTopActivity() {
        List<Activity> activities = BaseApplication.getActivityList();
        // An empty list returns false, so no activity handles the trade or session events then.
        return !activities.isEmpty() && activities.get(activities.size() - 1) == this;
    }

    public static synchronized BaseActivity getInstance() {
        if (instance == null) {
            instance = new BaseActivity();
        }
        // Outside the null branch this is the last resumed activity that has not yet been
        // destroyed.
        return instance;
    }

    /**
     * Static, so the setter called on any activity changes the one value shared by all of them.
     */
    static long receiveTradeExitEventCount;

    public void setReceiveTradeExitEventCount(long receiveTradeExitEventCount) {
        this.receiveTradeExitEventCount = receiveTradeExitEventCount;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TradeExitEvent event) {
        // Only the top activity shows the dialog, so each event produces at most one dialog.
        if (!isTopActivity()) {
            return;
        }
        CleanCacheDialog cleanCacheDialog = TradeExitDialogUtils.showConfirmDialog(
                context, this.getString(R.string.trade_no_operate_tips), this.getString(R.string.trade_no_operate_dialog_comfirm),
                new TradeExitDialogUtils.OnConfirmDialogListener() {
                    @Override
                    public void confirm() {
                        // Confirming opens the trade login with the reason
                        // "NO_OPERATE_TRADE_EXIT".
                        BaseTradeAgent.getLoginTradeActivity(getString(R.string.broker_key), context, false, "NO_OPERATE_TRADE_EXIT");
                    }
                });
        // The dialog ignores outside touches and back, and the key listener also consumes HOME, so
        // confirming is the only way out.
        cleanCacheDialog.setCanceledOnTouchOutside(false);
        cleanCacheDialog.setCancelable(false);
        cleanCacheDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截 Home键和back 退出APP
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }

                return false;
            }
        });

    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        // Returns 0 when the system dimension is missing, and stores that 0 globally as well.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        BaseConfig.AppStatusBarHeight = result;
        return result;
    }

    public void setMargins(View view, int left, int top, int right, int bottom) {
        // A view whose params do not support margins is left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public boolean isAnonymous() {
        return AccountUtils.isAnonymous(context);
    }

    public boolean isAloneLogin() {
        return AccountUtils.isAloneLogin(context);
    }

    protected boolean isLogin() {
        return AccountUtils.isLogin(context);
    }

    public void setTitleBackPress() {
        // Does nothing when the layout has no R.id.top_titleview.
        top_titleview = (TopTitleView) findViewById(R.id.top_titleview);
        if (top_titleview != null) {
            top_titleview.ib_title_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * A subclass that returns false skips the ImmersionBar setup, reinit and destroy calls in this
     * class.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public static void changeMainActivityStatusBar(Activity context) {
        // The navigation bar colour follows the night-skin setting and is applied only when the
        // device has a navigation bar.
        if (BaseConfig.IS_NIGHT_SKIN) {
            if (ImmersionBar.hasNavigationBar(context)) {
                ImmersionBar.with(context).navigationBarColor(R.color.night_base_item_click_color).init();
            }
        } else {
            if (ImmersionBar.hasNavigationBar(context)) {
                ImmersionBar.with(context).navigationBarColor(R.color.skin_base_bg).init();
            }
        }
    }

    protected void setTopTitle(String title) {
        top_titleview = (TopTitleView) findViewById(R.id.top_titleview);
        if (top_titleview != null) {
            top_titleview.setTitle(title);
        }
    }


    /**
     * SessionInvalidEvent事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionInvalidEvent event) {
        // isHasGotoLogin is per instance and never reset, so each activity reacts to at most one
        // event; rds-out events and events reaching an activity under the top one are ignored.
        if (isTopActivity() && !event.isRdsOut() && !isHasGotoLogin) {
            // In trade-book mode this only routes to login. Otherwise it opens the trade login and
            // then asks the market module, when one is registered, to log in anonymously.
            if (BaseApplication.isTradeBook()) {
                BaseRouteConfig.startLoginActivity();
            } else {
                BaseTradeAgent.getLoginTradeActivity(context.getString(R.string.broker_key), context, false, "NO_OPERATE_TRADE_EXIT");
                //暂时说匿名登录这个事件是否需要处理待定
                IMarketModuleService iMarketModuleService = (IMarketModuleService) ARouter.getInstance().navigation(IMarketModuleService.class);
                if (iMarketModuleService != null) {
                    iMarketModuleService.anonymousLogin();
                }
            }
            isHasGotoLogin = true;
        }
    }

    protected void showLoadingDialog() {
        if (loading == null) {
            loading = new LoadingDialog(this);
        }
        // Calling this again while the dialog is showing does not show it a second time.
        if (!loading.isShowing()) {
            loading.show();
        }

    }

    protected void closeLoadingDialog() {
        if (loading != null) {
            loading.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 点击事件上报给EventBus
        if (trade_no_operate_time > 0) {
            // Posted before the touch is dispatched, once for every touch event, including down,
            // move and up.
            EventBus.getDefault().post(new MessageEvent("update_type"));
        }
        return super.dispatchTouchEvent(event);
    }
}
