// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: reads
// and writes its keys in the app's private preferences.
package cn.jiguang.privates.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class Sp {

    private Sp() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cn.jiguang.privates.push", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Key<T> key) {
        SharedPreferences p = prefs(context);
        Object def = key.defaultValue;
        Object v;
        if (def instanceof Integer) v = p.getInt(key.name, (Integer) def);
        else if (def instanceof Long) v = p.getLong(key.name, (Long) def);
        else if (def instanceof Boolean) v = p.getBoolean(key.name, (Boolean) def);
        else v = p.getString(key.name, (String) def);
        return (T) v;
    }

    public static void set(Context context, Key<?>... keys) {
        SharedPreferences.Editor e = prefs(context).edit();
        for (Key<?> key : keys) {
            Object v = key.value;
            if (v instanceof Integer) e.putInt(key.name, (Integer) v);
            else if (v instanceof Long) e.putLong(key.name, (Long) v);
            else if (v instanceof Boolean) e.putBoolean(key.name, (Boolean) v);
            else e.putString(key.name, (String) v);
        }
        e.apply();
    }
}
