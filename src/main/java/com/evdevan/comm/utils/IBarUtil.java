/*
 * Applies status-bar and navigation-bar styling to an Activity through ImmersionBar and sizes a
 * placeholder view to BaseConfig.AppStatusBarHeight when that height is positive. The
 * changeStatusBarTheme entry points resize the view, then pick dealNightTheme or
 * dealLightThemeWithTitleImg from BaseConfig.IS_NIGHT_SKIN. Each of those runs one ImmersionBar
 * init pass, then a second pass that sets the status-bar color when a navigation bar exists.
 * checkNavigationBarShow decides whether that bar is visible, either from a MIUI setting or by
 * comparing the real display size with the window's content or visible frame. Smaller helpers hide
 * or recolor the navigation bar, report its height and release the ImmersionBar setup.
 */
package com.evdevan.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.evdevan.comm.R;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.system.DeviceInfoHelper;

public class IBarUtil {



    /**
     * Settings.Global key read only on MIUI devices; any nonzero value makes
     * checkNavigationBarShow return true, and a missing key defaults to 0 (false).
     */
    private static final String XIAOMI_FULLSCREEN_GESTURE = "force_fsg_nav_bar";

    /**
     * 现在改了皮肤颜色,图层的颜色都修改掉
     *
     * @param context
     * @param color
     * @param title_ccMain
     */
    public static void dealNightTheme(Activity context, int color, View title_ccMain) {
        // The color argument is a color resource id, used both as this view's background and as
        // the navigation-bar color below.
        if (title_ccMain != null) {
            title_ccMain.setVisibility(View.VISIBLE);
            title_ccMain.setBackgroundResource(color);
        }
        if (BaseConfig.AppStatusBarHeight > 0 && title_ccMain != null) {
            // getLayoutParams is dereferenced directly, so the view must already sit in a parent
            // layout; the height is written into that object in place.
            ViewGroup.LayoutParams titleCcMainLp = title_ccMain.getLayoutParams();
            titleCcMainLp.height = BaseConfig.AppStatusBarHeight;
        }
        ImmersionBar barUtil = ImmersionBar.with(context);
        barUtil.navigationBarColor(color).fitsSystemWindows(false).statusBarDarkFont(false).keyboardEnable(false).navigationBarEnable(true).init();
        // The second with(...).init() pass runs only when ImmersionBar reports a navigation bar
        // and checkNavigationBarShow says it is visible; otherwise the status bar keeps the first
        // pass's settings.
        if (ImmersionBar.hasNavigationBar(context) && checkNavigationBarShow(context, context.getWindow())) {
            ImmersionBar.with(context).statusBarColor(R.color.night_base_item_click_color).init();
        }
    }

    /**
     * 适用于三星小米华为X等带虚拟按键的手机，在修改状态栏颜色的同时，修改虚拟按键
     *
     * @param context
     * @param title_ccMain
     */
    public static void dealLightThemeWithTitleImg(Activity context, View title_ccMain) {
        if (title_ccMain != null) {
            title_ccMain.setVisibility(View.VISIBLE);
        }
        if (BaseConfig.AppStatusBarHeight > 0 && title_ccMain != null) {
            ViewGroup.LayoutParams titleCcMainLp = title_ccMain.getLayoutParams();
            titleCcMainLp.height = BaseConfig.AppStatusBarHeight;
        }
        ImmersionBar barUtil = ImmersionBar.with(context);
        barUtil.fitsSystemWindows(false).navigationBarEnable(true).statusBarDarkFont(false).init();
        // Unlike the night variant, only hasNavigationBar is checked here, so the status-bar color
        // changes even when checkNavigationBarShow would return false.
        if (ImmersionBar.hasNavigationBar(context)) {
            ImmersionBar.with(context).statusBarColor(R.color.skin_base_bg).init();
        }
    }

    /**
     * 夜间主题，可指定 navigationBarEnable() 的开关状态
     *
     * @param context
     * @param title_ccMain
     */
    public static void dealNightTheme(Activity context, int color, View title_ccMain, boolean state) {
        if (title_ccMain != null) {
            title_ccMain.setVisibility(View.VISIBLE);
            title_ccMain.setBackgroundResource(color);
        }
        if (BaseConfig.AppStatusBarHeight > 0 && title_ccMain != null) {
            ViewGroup.LayoutParams titleCcMainLp = title_ccMain.getLayoutParams();
            titleCcMainLp.height = BaseConfig.AppStatusBarHeight;
        }
        ImmersionBar barUtil = ImmersionBar.with(context);
        // Identical to the three-argument overload, which passes true to navigationBarEnable.
        barUtil.navigationBarColor(color).fitsSystemWindows(false).statusBarDarkFont(false).keyboardEnable(false).navigationBarEnable(state).init();
        if (ImmersionBar.hasNavigationBar(context) && checkNavigationBarShow(context, context.getWindow())) {
            ImmersionBar.with(context).statusBarColor(R.color.night_base_item_click_color).init();
        }
    }

    /**
     * 适用于三星小米华为X等带虚拟按键的手机，在修改状态栏颜色的同时，修改虚拟按键
     *
     * @param context
     * @param title_ccMain
     */
    public static void dealLightThemeWithTitleImg(Activity context, View title_ccMain, boolean state) {
        if (title_ccMain != null) {
            title_ccMain.setVisibility(View.VISIBLE);
        }
        if (BaseConfig.AppStatusBarHeight > 0 && title_ccMain != null) {
            ViewGroup.LayoutParams titleCcMainLp = title_ccMain.getLayoutParams();
            titleCcMainLp.height = BaseConfig.AppStatusBarHeight;
        }
        ImmersionBar barUtil = ImmersionBar.with(context);
        // Same as the two-argument version except that navigationBarEnable gets the caller's flag and
        // keyboardEnable(true) is added to the chain.
        barUtil.fitsSystemWindows(false).navigationBarEnable(state).statusBarDarkFont(false).keyboardEnable(true).init();
        if (ImmersionBar.hasNavigationBar(context)) {
            ImmersionBar.with(context).statusBarColor(R.color.skin_base_bg).init();
        }
    }

    /**
     * 状态栏
     *
     * @param context
     * @param profit_ccMain
     */
    public static void changeStatusBarTheme(Activity context, TextView profit_ccMain) {
        // profit_ccMain must be non-null, because it is dereferenced here before the delegates'
        // null checks run.
        if (BaseConfig.AppStatusBarHeight > 0) {
            ViewGroup.LayoutParams gnhbLp = profit_ccMain.getLayoutParams();
            gnhbLp.height = BaseConfig.AppStatusBarHeight;
        }
        // Night mode uses R.color.night_base_bar for both the view background and the navigation
        // bar; light mode leaves the background alone.
        if (BaseConfig.IS_NIGHT_SKIN) {
            dealNightTheme(context, R.color.night_base_bar, profit_ccMain);
        } else {
            dealLightThemeWithTitleImg(context, profit_ccMain);
        }
    }

    /**
     * Only resizes the view; a zero or negative AppStatusBarHeight leaves its height as it is, and
     * no bar styling is applied.
     */
    public static void setStatusBarHeight(TextView profit_ccMain) {
        if (BaseConfig.AppStatusBarHeight > 0) {
            ViewGroup.LayoutParams gnhbLp = profit_ccMain.getLayoutParams();
            gnhbLp.height = BaseConfig.AppStatusBarHeight;
        }
    }

    public static void setStatusBarOnlyDayTheme(Activity context, TextView profit_ccMain) {
        if (BaseConfig.AppStatusBarHeight > 0) {
            ViewGroup.LayoutParams gnhbLp = profit_ccMain.getLayoutParams();
            gnhbLp.height = BaseConfig.AppStatusBarHeight;
        }
        // Ignores IS_NIGHT_SKIN and does not touch the navigation bar: the status bar becomes
        // transparent with light font.
        ImmersionBar.with(context).transparentStatusBar().statusBarDarkFont(false).init();
    }

    public static void setStatusBarOnlyDayThemeWithSoftInput(Activity context, TextView profit_ccMain) {
        if (BaseConfig.AppStatusBarHeight > 0) {
            ViewGroup.LayoutParams gnhbLp = profit_ccMain.getLayoutParams();
            gnhbLp.height = BaseConfig.AppStatusBarHeight;
        }
        // Same as setStatusBarOnlyDayTheme, except that navigationBarEnable(true) is also set.
        ImmersionBar.with(context).transparentStatusBar().navigationBarEnable(true).statusBarDarkFont(false).init();
    }

    /**
     * Both branches end up passing true to navigationBarEnable(): the three-argument night
     * overload hard-codes it, and the light overload receives it here.
     */
    public static void changeStatusBarThemeWithSoftInput(Activity context, TextView profit_ccMain) {
        if (BaseConfig.AppStatusBarHeight > 0) {
            ViewGroup.LayoutParams gnhbLp = profit_ccMain.getLayoutParams();
            gnhbLp.height = BaseConfig.AppStatusBarHeight;
        }
        if (BaseConfig.IS_NIGHT_SKIN) {
            dealNightTheme(context, R.color.night_base_bar, profit_ccMain);
        } else {
            dealLightThemeWithTitleImg(context, profit_ccMain, true);
        }
    }

    /**
     * 状态栏  夜间主题使用指定颜色
     *
     * @param context
     * @param profit_ccMain
     */
    public static void changeStatusBarTheme(Activity context, TextView profit_ccMain, int color) {
        // The color argument matters only on the night branch; the light branch uses the fixed
        // two-argument overload.
        if (BaseConfig.AppStatusBarHeight > 0) {
            ViewGroup.LayoutParams gnhbLp = profit_ccMain.getLayoutParams();
            gnhbLp.height = BaseConfig.AppStatusBarHeight;
        }
        if (BaseConfig.IS_NIGHT_SKIN) {
            dealNightTheme(context, color, profit_ccMain);
        } else {
            dealLightThemeWithTitleImg(context, profit_ccMain);
        }
    }


    /**
     * 只处理虚拟按键，不修改状态栏颜色
     *
     * @param activity
     */
    public static void changeMainActivityStatusBar(Activity activity) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            // Unlike changeStatusBarColor, this does not consult checkNavigationBarShow, so a
            // present but hidden bar is still recolored.
            if (ImmersionBar.hasNavigationBar(activity)) {
                ImmersionBar.with(activity).navigationBarColor(R.color.night_base_item_click_color).init();
            }
        } else {
            if (ImmersionBar.hasNavigationBar(activity)) {
                ImmersionBar.with(activity).navigationBarColor(R.color.skin_base_bg).init();
            }
        }
    }

    public static void destroy(Activity activity) {
        // Counterpart of the with(...).init() calls the other methods make for this activity.
        ImmersionBar.with(activity).destroy();
    }

    public static boolean isNavigationBarShow(Activity activity) {
        // getRealSize needs API 17. getSize leaves out the area taken by system decorations, so
        // real 2340 against 2214 returns true. Both the heights and the widths are compared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//4.2或者大于4.2的含有navigation bar的机型
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y || realSize.x != size.x;
        } else {
            // Below API 17, a navigation bar is assumed only when the device has neither a
            // permanent menu key nor a hardware back key.
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !menu && !back;
        }
    }

    /***
     * MIUI读取全面屏手势标志位，其他机型判断宽度或高度是否相等（对于旋转右边的全面屏手机的时候可能会有问题。）
     *
     * @param context
     * @param window
     * @return
     */
    public static boolean checkNavigationBarShow(@NonNull Context context, @NonNull Window window) {

        // On MIUI the result comes from the system setting alone; the window and display are not
        // inspected.
        if (DeviceInfoHelper.isMIUI()) {


            boolean show;
            int visible = Settings.Global.getInt(context.getContentResolver(), XIAOMI_FULLSCREEN_GESTURE, 0);
            show = visible != 0;

            return show;
        } else {

            Display display = window.getWindowManager().getDefaultDisplay();

            /**
             * 这里之所以是获取**Real**Size 是因为 Size会减去 NavigationBar的高度。
             */
            Point size = new Point();
            display.getRealSize(size);

            View decorView = window.getDecorView();
            int orientation = context.getResources().getConfiguration().orientation;
            int newOrientation = Configuration.ORIENTATION_LANDSCAPE;
            boolean isNavigationBarShow;
            // Landscape compares widths and every other orientation compares heights, since a
            // side-mounted bar narrows the content while a bottom bar shortens it.
            if (newOrientation == orientation) {
                /**
                 * 横屏时将屏幕真实宽度与内容区域宽度进行比较
                 */
                View content = decorView.findViewById(android.R.id.content);
                // Before the first layout pass the content view's width is 0, so this returns true
                // for any nonzero real width; e.g. real width 2340 against content width 2214 also
                // gives true.
                isNavigationBarShow =  size.x != content.getWidth();
            } else {
                Rect rect = new Rect();
                // The visible frame also shrinks when something else covers the bottom of the
                // window, such as an open soft keyboard, which likewise makes the result true.
                decorView.getWindowVisibleDisplayFrame(rect);
                /**
                 * 竖屏时将屏幕真实高度与可见区域底部进行比较
                 * */
                isNavigationBarShow = rect.bottom != size.y;
            }


            return isNavigationBarShow;
        }



    }





    /**
     * 隐藏虚拟按键
     *
     * @param activity
     */
    public static void hindNavigationBar(Activity activity) {
        // Nothing happens on devices for which ImmersionBar reports no navigation bar.
        if (ImmersionBar.hasNavigationBar(activity)) {
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
    }


    /**
     * 为了适配手机的多样性
     * 修改颜色
     *
     * @param context
     */
    public static void changeStatusBarColor(Activity context) {
        //当该手机虚拟按键存在的时候,就改变虚拟按键的颜色
        if (ImmersionBar.hasNavigationBar(context) && checkNavigationBarShow(context, context.getWindow())) {
            // Night skin uses R.color.night_base_item_click_color and day skin
            // R.color.skin_base_bg, matching the colors in changeMainActivityStatusBar.
            ImmersionBar.with(context).navigationBarColor(BaseConfig.IS_NIGHT_SKIN ? R.color.night_base_item_click_color : R.color.skin_base_bg).init();
        }
    }



    /**
     * 获取虚拟按键的高度
     *
     * @return
     */
    public static int getNavigationoBarHeight(Activity context) {
        // Returns 0 whenever hasNavigationBar is false; otherwise ImmersionBar's reported bar
        // height is returned.
        if (ImmersionBar.hasNavigationBar(context)) {
            return ImmersionBar.getNavigationBarHeight(context);
        } else {
            return 0;
        }
    }




}
