/*
 * getRes asks the app's own package for a resource id by name and type, and isResExist treats id 0
 * as "no such resource".
 */
package com.ixnelia.eipo.versionB.common.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Resources looked up by name (a broker's own layout, say), and code-to-label arrays whose items
 * read "code|label".
 */
public class ResHelper {

    public static int getRes(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isResExist(Context context, String name, String type) {
        return getRes(context, name, type) != 0;
    }

    public static HashMap<String, String> getCommMap(Context context, int arrayId) {
        HashMap<String, String> map = new HashMap<>();
        for (String item : context.getResources().getStringArray(arrayId)) {
            int bar = item.indexOf('|');
            // A bar > 0 check drops items with no '|' or an empty code. "1|Cash" maps "1" to
            // "Cash", the label keeps any later '|', and a repeated code keeps its last label.
            if (bar > 0) {
                map.put(item.substring(0, bar), item.substring(bar + 1));
            }
        }
        return map;
    }
}
