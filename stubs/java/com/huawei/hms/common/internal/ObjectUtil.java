// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: equality and hash helpers.
package com.huawei.hms.common.internal;

import java.util.Arrays;

public final class ObjectUtil {
    private ObjectUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
