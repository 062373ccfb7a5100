package com.ixnelia.eipo.versionB.iasia.utils;

import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.util.Locale;

/**
 * The broker's own Confirm screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoConfirmActivity), else the IASIA family's.
 */
public class IASIA_EipoConfirmActivityFactory {

    public static Class<?> getEipoConfirmActivity(String currentBrokerKey) {
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase(Locale.ROOT) + ".ui." + currentBrokerKey.toUpperCase(Locale.ROOT) + "_EipoConfirmActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return IASIA_EipoConfirmActivity.class;
    }
}
