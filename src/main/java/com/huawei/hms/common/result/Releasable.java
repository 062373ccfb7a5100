/*
 * Single-method contract; AbstractDataBuffer implements release by closing its DataHolder.
 */
package com.huawei.hms.common.result;

public interface Releasable {
    void release();
}
