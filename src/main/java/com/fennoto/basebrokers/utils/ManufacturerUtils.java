/*
 * Maps the device brand to one of eight flag strings, and opens a Huawei system-manager startup
 * screen chosen by Android API level. The two openAutoStartSettings overloads pick the same
 * component; they differ only in whether a Fragment or an Activity starts the screen and receives
 * the result under requestCode.
 */
package com.fennoto.basebrokers.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

public class ManufacturerUtils {
    /**
     * Values that getBrandFlag returns in place of the raw brand name.
     */
    public static final String HUAWEI = "isHuawei";
    public static final String XIAOMI = "isXiaomi";
    public static final String OPPO = "isOppo";
    public static final String VIVO = "isVivo";
    public static final String MEIZU = "isMeizu";
    public static final String SAMSUNG = "isSamsung";
    public static final String LETV = "isLetv";
    public static final String SMARTISAN = "isSmartisan";

    /**
     * 获取品牌
     */
    public static String getBrandFlag() {
        // The comparison uses the lowercased brand, so "HUAWEI" and "Huawei" both match, and
        // "honor" is grouped with HUAWEI. Unlisted brands yield the empty string.
        String brand = Build.BRAND.toLowerCase();
        if (brand.equals("huawei")||brand.equals("honor")) {
            return HUAWEI;
        } else if (brand.equals("xiaomi") && Build.BRAND != null) {
            return XIAOMI;
        } else if (brand.equals("oppo") && Build.BRAND != null) {
            return OPPO;
        } else if (brand.equals("vivo") && Build.BRAND != null) {
            return VIVO;
        } else if (brand.equals("meizu") && Build.BRAND != null) {
            return MEIZU;
        } else if (brand.equals("samsung") && Build.BRAND != null) {
            return SAMSUNG;
        } else if (brand.equals("letv") && Build.BRAND != null) {
            return LETV;
        } else if (brand.equals("smartisan") && Build.BRAND != null) {
            return SMARTISAN;
        } else {
            return "";
        }
    }

    //打开自启动管理界面
    public static void openAutoStartSettings(Fragment f, int requestCode) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        try {
            Intent intent =new Intent();
            ComponentName cn =null;
            // Levels are checked from highest down, so the first match wins. For example, SDK 27
            // fails the 28 test and gets the app-control activity, while SDK 24 gets the startup
            // list. Below 21 the component stays null.
            if (currentapiVersion>=28) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (currentapiVersion>=26) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
            } else if (currentapiVersion>=23) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (currentapiVersion>=21) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");
            }
            intent.setComponent(cn);
            // Where the component isn't installed, such as on other brands, or is null, the launch
            // throws ActivityNotFoundException, which the catch logs.
            f.startActivityForResult(intent, requestCode);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    //打开自启动管理界面
    public static void openAutoStartSettings(Activity activity, int requestCode) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        try {
            Intent intent =new Intent();
            ComponentName cn =null;
            // Same component ladder as the Fragment overload, so a change to either should be made
            // in both.
            if (currentapiVersion>=28) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (currentapiVersion>=26) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
            } else if (currentapiVersion>=23) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (currentapiVersion>=21) {
                cn = ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");
            }
            intent.setComponent(cn);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
