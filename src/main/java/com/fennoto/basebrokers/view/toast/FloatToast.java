/*
 * Shows a text toast as a floating window added straight through WindowManager and removed again
 * by a Timer after a given number of milliseconds. One shared instance comes from getInstance,
 * which also stores the latest context and flags when the window setup must be rebuilt for it.
 * Before each display, updateLayoutType picks the window type from the API level and overlay
 * permission: a system overlay when allowed, otherwise a dialog attached to the Activity, and
 * TYPE_TOAST below API 25. Builder writes straight into the shared instance, so its settings carry
 * into later displays. The context must be an Activity, since the code casts it to call
 * runOnUiThread and isFinishing.
 */
package com.fennoto.basebrokers.view.toast;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.basebrokes.R;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class FloatToast {
    /**
     * Latest context passed to getInstance; it is cast to Activity wherever it is used, so any
     * other Context type throws there.
     */
    private static Context appContext;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FloatToast instance = null;
    /**
     * Set by getInstance and cleared by updateLayoutType after it rebuilds the window manager,
     * params and view.
     */
    private static boolean contextChanged = false;
    /**
     * Both are written only by checkOverlayPermission; permissionError is set when canDrawOverlays
     * throws and is never reset here, which makes initLayoutParams fall back to an attached
     * dialog.
     */
    private static boolean hasOverlayPermission;
    private static boolean permissionError;

    /**
     * Copied from ToastDefaults, then changed by setPosition and Builder; initLayoutParams reads
     * them, so changes reach the window only when the params are built again.
     */
    private int defaultXOffset;
    private int defaultYOffset;
    private int defaultHeight;
    private int defaultWidth;
    private int defaultFormat;
    private int defaultAnimations;
    private int defaultGravity;
    /**
     * Delay in milliseconds before the timer removes the view.
     */
    private long duration;
    private TextView messageText;
    private LinearLayout backgroundLayout;
    private View toastView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private String message;
    /**
     * Replaced in cancel, because a cancelled java.util.Timer cannot schedule further tasks.
     */
    private Timer timer;

    /**
     * True from display until the timed removal has run; cancel does nothing while it is false.
     */
    private boolean showing = false;

    /**
     * Every call replaces the stored context. contextChanged decides whether the next display
     * rebuilds the window manager, the params and the view. If the previous Activity is finishing,
     * only an attached-dialog toast needs rebuilding, since it belongs to that Activity's window.
     * A different Activity also cancels the current toast.
     */
    public static FloatToast getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatToast.class) {
                if (instance == null) {
                    instance = new FloatToast(context);
                }
            }
        }
        // On the first call appContext is still null, so no comparison happens and contextChanged
        // stays false.
        if (appContext != null && context != null) {
            if (((Activity) appContext).isFinishing()) {
                //使用Activity关闭的context
                if (instance.layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                    contextChanged = true;
                } else {
                    contextChanged = false;
                }
            } else if (appContext != context) {
                contextChanged = true;
                instance.cancel();
            } else {
                contextChanged = false;
            }
        }
        appContext = context;
        return instance;
    }

    /**
     * Permission is checked before initLayoutParams because that method reads hasOverlayPermission
     * and permissionError to choose the window type.
     */
    private FloatToast(Context context) {
        loadDefaults();
        // From API 25 the window manager comes from the given context, so attached-dialog windows
        // can belong to that Activity's window; below that the application context's manager is
        // used for TYPE_TOAST windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } else {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        timer = new Timer();
        initViews(context);
        checkOverlayPermission(context);
        initLayoutParams();
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the layout's root params are ignored and the WindowManager
        // params decide the window size.
        toastView = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        backgroundLayout = toastView.findViewById(R.id.toast_background);
        messageText = toastView.findViewById(R.id.toast_text);
    }

    private void loadDefaults() {
        defaultHeight = ToastDefaults.defaultHeight;
        defaultWidth = ToastDefaults.defaultWidth;
        defaultFormat = ToastDefaults.defaultFormat;
        defaultAnimations = ToastDefaults.defaultAnimations;
        defaultGravity = ToastDefaults.defaultGravity;
        defaultXOffset = ToastDefaults.defaultXOffset;
        defaultYOffset = ToastDefaults.defaultYOffset;
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = defaultHeight;
        layoutParams.width = defaultWidth;
        layoutParams.format = defaultFormat;
        // -1 marks no custom animation: windowAnimations is set only when Builder.setAnimations
        // has stored a different value.
        if (defaultAnimations != ToastDefaults.defaultAnimations)
            layoutParams.windowAnimations = defaultAnimations;
        // API 25 and up: a permission error or a missing permission gives an attached dialog, a
        // granted permission gives an overlay on API 26+ or TYPE_PHONE on 25; lower levels always
        // use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (permissionError) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            } else if (hasOverlayPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Not focusable and not touchable, so taps and key focus go to whatever is underneath; the
        // screen stays on while the toast is shown.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = defaultGravity;
        layoutParams.x = defaultXOffset;
        layoutParams.y = defaultYOffset;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Only stores the position; the current params keep the old values until they are rebuilt,
     * which is why showAt also writes them directly.
     */
    public void setPosition(int gravity, int xOffset, int yOffset) {
        defaultGravity = gravity;
        defaultXOffset = xOffset;
        defaultYOffset = yOffset;
    }

    /**
     * Builds a new window manager, params and view from the current context. Builder text and
     * background settings, and params set through setLayoutParams, belonged to the old objects and
     * are not carried over.
     */
    private void refreshWindowManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        } else {
            windowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        initLayoutParams();
        initViews(appContext);
    }

    /**
     * Does nothing when the stored context is null. Otherwise it rebuilds for a new context, then
     * checks permission again. Example on API 26: a toast first shown as an attached dialog is
     * switched to TYPE_APPLICATION_OVERLAY once permission has been granted.
     */
    private void updateLayoutType() {
        if (appContext == null) {
            return;
        }
        if (contextChanged) {
            refreshWindowManager();
            contextChanged = false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Each call refreshes the static permission flags; if canDrawOverlays throws, the
            // previous hasOverlayPermission value is returned.
            if (!checkOverlayPermission(appContext)) {
                // Overlay-type params are rebuilt when permission is gone, and the type is then
                // forced to an attached dialog.
                if (layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY || layoutParams.type == WindowManager.LayoutParams.TYPE_PHONE) {
                    refreshWindowManager();
                }
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            } else {
                if (layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                    // Strictly above API 25, that is API 26 and up, uses the overlay type; API 25
                    // itself gets TYPE_PHONE.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                }
            }
        }
    }

    /**
     * Writes the position both to the defaults and to the current params, so it holds now and
     * after any later rebuild.
     */
    public void showAt(String message, long duration, int gravity, int xOffset, int yOffset) {
        setPosition(gravity, xOffset, yOffset);
        layoutParams.gravity = gravity;
        layoutParams.x = xOffset;
        layoutParams.y = yOffset;
        showMessage(message, duration);
    }

    public void showMessage(String message, long duration) {
        this.message = message;
        this.duration = duration;
        display();
    }

    /**
     * addView and removeView are posted to the Activity's UI thread. The removal is scheduled on
     * the Timer's own thread, which posts back to the UI thread when the delay ends.
     */
    public void display() {
        // Removes any toast still showing and resets the timer before the view is rebuilt and
        // added again, so the same view is never added twice.
        cancel();
        updateLayoutType();
        messageText.setText(message);
        showing = true;
        ((Activity) appContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures such as a missing window permission are only printed; showing stays
                    // true until the timed removal runs.
                    windowManager.addView(toastView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // duration is in milliseconds: 2000 removes the view two seconds after display.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            windowManager.removeView(toastView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when the removal throws, so a failed removal does not
                            // leave the toast marked as showing.
                            showing = false;
                        }
                    }
                });
            }
        }, duration);
    }

    /**
     * Removes the shown window and drops the pending timed removal. The manager and view are
     * copied first, so the posted removal targets the window that is actually showing even if
     * updateLayoutType replaces them before the runnable runs. showing is left as it is.
     */
    public void cancel() {
        if (!showing) return;
        if (windowManager != null && toastView != null) {
            final WindowManager shownManager = windowManager;
            final View shownView = toastView;
            ((Activity) appContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        shownManager.removeView(shownView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
        }
    }

    /**
     * Returns a boxed Boolean built from the primitive flag, so it is never null.
     */
    public Boolean isShowing() {
        return showing;
    }

    /**
     * On API 23 and up this asks Settings.canDrawOverlays; below that, permission is granted at
     * install time and is taken as present.
     */
    public static boolean checkOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(context)) {
                    hasOverlayPermission = false;
                    log("hasPermisson false");
                } else {
                    hasOverlayPermission = true;
                    log("hasPermisson true");
                }
            } catch (Exception e) {
                permissionError = true;
            }
        } else {
            hasOverlayPermission = true;
        }
        return hasOverlayPermission;
    }

    /**
     * Looks up checkOp(int, int, String) on the app-ops service by reflection and returns true
     * only when the mode is MODE_ALLOWED; a missing service or any lookup or call failure gives
     * false.
     */
    private static boolean checkOpPermission(Context context) {
        try {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            Class appOpsClass = appOps.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", parameterTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = 24;// AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            int mode = ((Integer) method.invoke(appOps, args)).intValue();
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            log("permissions judge: -->" + ex.toString());
        }
        return false;
    }

    /**
     * Opens the overlay settings screen for this package; the result comes back to the Activity
     * with requestCode. Below API 23 it does nothing. The next display checks permission again.
     */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The constructor makes sure the shared instance exists, and every setter changes it at once,
     * so build only returns it. Text and background setters act on the current view; gravity,
     * offset and animation go through the defaults and apply when the params are next built.
     */
    public static class Builder implements ToastSettings {
        public Builder(Context context) {
            FloatToast.getInstance(context);
        }

        @Override
        public Builder setDuration(long duration) {
            // showMessage and showAt overwrite duration and message, so these values matter only
            // for a plain display() call.
            instance.duration = duration;
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            instance.message = message;
            return this;
        }

        @Override
        public Builder setGravity(int gravity) {
            instance.defaultGravity = gravity;
            return this;
        }

        @Override
        public Builder setOffset(int xOffset, int yOffset) {
            instance.defaultXOffset = xOffset;
            instance.defaultYOffset = yOffset;
            return this;
        }

        @Override
        public Builder setAnimations(int animations) {
            instance.defaultAnimations = animations;
            return this;
        }

        @Override
        public Builder setLayoutParams(WindowManager.LayoutParams params) {
            // Replaces the params object itself; a later rebuild in updateLayoutType discards it.
            instance.layoutParams = params;
            return this;
        }

        @Override
        public Builder setTextSize(float size) {
            instance.messageText.setTextSize(size);
            return this;
        }

        @Override
        public Builder setTextGravity(int gravity) {
            // The cast requires the text's parent in common_toast to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) instance.messageText.getLayoutParams();
            layoutParams.gravity = gravity;
            instance.messageText.setLayoutParams(layoutParams);
            return this;
        }

        @Override
        public Builder setTextColor(int color) {
            instance.messageText.setTextColor(color);
            return this;
        }

        @Override
        public Builder setTextColorList(ColorStateList colors) {
            instance.messageText.setTextColor(colors);
            return this;
        }

        @Override
        public Builder setPadding(int left, int top, int right, int bottom) {
            instance.messageText.setPadding(left, top, right, bottom);
            return this;
        }

        @Override
        public Builder setBackground(Drawable background) {
            instance.backgroundLayout.setBackground(background);
            return this;
        }

        @Override
        public Builder setBackgroundColor(int color) {
            instance.backgroundLayout.setBackgroundColor(color);
            return this;
        }

        @Override
        public Builder setBackgroundResource(int resId) {
            instance.backgroundLayout.setBackgroundResource(resId);
            return this;
        }

        public FloatToast build() {
            return instance;
        }
    }

    /**
     * Logged at error level under the tag "Stoast".
     */
    public static void log(String msg) {
        Log.e("Stoast", msg);
    }
}
