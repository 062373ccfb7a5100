/*
 * Read-only, indexed view of rows that can be iterated, carries a metadata Bundle and is freed
 * through release(), with close and isClosed kept as deprecated forms.
 */
package com.huawei.hms.common.data;

import android.os.Bundle;

import com.huawei.hms.common.result.Releasable;

import java.util.Iterator;

public interface DataBuffer<T> extends Releasable, Iterable<T> {
    @Deprecated
    void close();

    T get(int i);

    int getCount();

    Bundle getMetadata();

    @Deprecated
    boolean isClosed();

    @Override // java.lang.Iterable
    Iterator<T> iterator();

    Iterator<T> movableIterator();

    @Override // com.huawei.hms.common.result.Releasable
    void release();
}
