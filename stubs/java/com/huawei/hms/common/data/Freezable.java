// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: a buffer entry that can be
// copied out of its buffer.
package com.huawei.hms.common.data;

public interface Freezable<T> {
    T freeze();

    boolean isDataValid();
}
