package com.ixnelia.eipo.versionB.common.utils;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.Locale;

/**
 * Lets the factories pick a broker's own screen or adapter, by class name, when there is one.
 */
public class ClassHelper {

    public static boolean isClassExist(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The adapter that the broker's own <KEY>_<kind>AdapterFactory makes with its
     * creat<kind>Adapter(Context, LayoutInflater), or null when the key has no such factory or it fails.
     */
    public static Object creatBrokerAdapter(String brokerKey, String kind, Context context, LayoutInflater inflater) {
        if (brokerKey == null) {
            return null;
        }
        String className = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase(Locale.ROOT) + ".utils." + brokerKey.toUpperCase(Locale.ROOT) + "_" + kind + "AdapterFactory";
        if (!isClassExist(className)) {
            return null;
        }
        try {
            Class<?> theClass = Class.forName(className);
            return theClass.getDeclaredMethod("creat" + kind + "Adapter", Context.class, LayoutInflater.class).invoke(theClass.newInstance(), context, inflater);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
