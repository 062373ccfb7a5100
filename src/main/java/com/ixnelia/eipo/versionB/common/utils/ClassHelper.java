package com.ixnelia.eipo.versionB.common.utils;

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
}
