package com.ixnelia.eipo.versionB.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The e-IPO module's entry, reached by reflection from BrokerRouteUtils. Entering sets the broker
 * key (the variant, e.g. "GMM") and its family (EipoConfig.setCounter, e.g. "CMSPAYERS") and keeps
 * the account (its next back-end call logs in afresh), then opens the broker's own screen where one exists, else its family's: the main
 * lists, or through the family's RouteManager (else its home's row) the order form of one stock. Screens are found by
 * name, com.ixnelia.eipo.versionB.<key>.<ui|utils>.<KEY>_..., like the families' factories do.
 */
public class EipoRouteUtils {
    private static final String BASE = "com.ixnelia.eipo.versionB.";
    public static final String NEW_STOCK_DETAILS_ACTIVITY = "com.velverio.market.module.newstock.activity.NewStockDetailsActivity";

    /** The account that entered e-IPO; the back-end clients send it. */
    public static String currentUserId = "";

    /** Opens the broker's e-IPO main lists. */
    public static void gotoEipo(Context context, String userId, String brokerKey) {
        gotoEipo(context, userId, brokerKey, "");
    }

    /** Opens the order form for stockCode ("E00700" or "00700"), or the main lists when it is empty. */
    public static void gotoEipo(Context context, String userId, String brokerKey, String stockCode) {
        enter(userId, brokerKey);
        openEipo(context, stockCode == null ? "" : stockCode);
    }

    /** The broker's disclaimer first; confirming enters as gotoEipo does. */
    public static void startEipoDisclaimerActivity(Context context, String brokerKey, String stockCode) {
        enter(null, brokerKey);
        String org = brokerKey.toLowerCase(Locale.ROOT);
        for (String key : new String[]{EipoConfig.currentBrokerKey, EipoConfig.currentCounter}) {
            Class<?> cls = find(key, "ui", "_EipoDisclaimerActivity");
            if (cls != null) {
                try {
                    Method intentMe = cls.getMethod("intentMe", Context.class, String.class, String.class);
                    intentMe.invoke(null, context, org, stockCode);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        com.ixnelia.eipo.ui.EipoDisclaimerActivity.intentMe(context, org, stockCode);
    }

    /** The IPO's detail page of the app; code is "E" + code, name "name(code.HK)". */
    public static void startNewStockDetailsActivity(Context context, String code, String name) {
        startNewStockDetails(context, code, name, true);
    }

    /** As startNewStockDetailsActivity; an overdue IPO can no longer be bought. */
    public static void startNewStockDetailsGNIActivity(Context context, String code, String name, boolean isOverdue) {
        startNewStockDetails(context, code, name, !isOverdue);
    }

    private static void startNewStockDetails(Context context, String code, String name, boolean buyable) {
        Intent intent = new Intent();
        intent.setClassName(context, NEW_STOCK_DETAILS_ACTIVITY);
        intent.putExtra("stockName", name);
        intent.putExtra("stockCode", code);
        intent.putExtra("isBuyAble", buyable);
        intent.putExtra("isShowSubscribe", buyable);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static void enter(String userId, String brokerKey) {
        if (userId != null) {
            currentUserId = userId;
        }
        EipoConfig.setBrokerKey(brokerKey.toUpperCase(Locale.ROOT));
        EipoConfig.setCounter(brokerKey.toLowerCase(Locale.ROOT));
        EipoConfig.currentCounter = EipoConfig.currentCounter.toUpperCase(Locale.ROOT);
        EipoBaseDataService.newEntry();
    }

    /** Enters the current broker's e-IPO, for one stock when stockCode is not empty. */
    public static void openEipo(Context context, String stockCode) {
        if (TextUtils.isEmpty(stockCode)) {
            Class<?> main = find(EipoConfig.currentBrokerKey, "ui", "_EipoMainActivity");
            if (main != null) {
                start(context, main);
                return;
            }
        }
        Class<?> route = find(EipoConfig.currentCounter, "utils", "_RouteManager");
        if (route != null) {
            try {
                route.getMethod("gotoEipo", Context.class, String.class, String.class)
                        .invoke(null, context, stockCode, "");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Class<?> main = find(EipoConfig.currentBrokerKey, "ui", "_EipoMainActivity");
        if (main == null) {
            main = find(EipoConfig.currentCounter, "ui", "_EipoMainActivity");
        }
        if (main != null) {
            if (!TextUtils.isEmpty(stockCode)) {
                openRowOf(context, main, stockCode);
            }
            start(context, main);
        }
    }

    /**
     * A family without a RouteManager enters one stock through its home: once the home's open list
     * shows the stock's row, the row's subscribe button opens what it opens for a user (the
     * family's agreement or order form). Without such a row the home stays.
     */
    private static void openRowOf(Context context, final Class<?> home, String stockCode) {
        final String code = stockCode.replaceFirst("^E", "").replaceFirst("^0+", "");
        final Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.getClass() != home) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                final View root = activity.getWindow().getDecorView();
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View list = root.findViewById(R.id.lv_eipo_new_stock_list);
                        ListView rows = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : null;
                        for (int i = 0; rows != null && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                            View row = rows.getAdapter().getView(i, null, rows);
                            TextView shown = row == null ? null : (TextView) row.findViewById(R.id.eipo_tv_stock_code);
                            if (shown != null && shown.getText().toString().replaceFirst("\\.HK$", "").replaceFirst("^0+", "").equals(code)) {
                                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                View subscribe = row.findViewById(R.id.eipo_tv_subscribe_stock);
                                if (subscribe != null) { // GTJ's rows have none
                                    subscribe.performClick();
                                }
                                return;
                            }
                        }
                    }
                });
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<?> find(String key, String pkg, String suffix) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String name = BASE + key.toLowerCase(Locale.ROOT) + "." + pkg + "." + key.toUpperCase(Locale.ROOT) + suffix;
        if (!ClassHelper.isClassExist(name)) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
