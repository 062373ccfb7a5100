/*
 * Base for buffers that read rows from a DataHolder, leaving only get(int) to subclasses. A null
 * holder is tolerated by getCount (returns 0), isClosed (returns true) and release (does nothing),
 * and close is a deprecated alias that simply calls release. Iteration is built on get and
 * getCount: iterator walks the positions one by one, while movableIterator reuses a single
 * DataBufferRef and moves it from row to row.
 */
package com.huawei.hms.common.data;

import android.os.Bundle;

import com.huawei.hms.support.api.client.Result;

import java.util.Iterator;

public abstract class AbstractDataBuffer<T> extends Result implements DataBuffer<T> {
    /**
     * Shared with subclasses, which read column values from it; it may be null.
     */
    protected final DataHolder dataHolder;

    @Override // com.huawei.hms.common.data.DataBuffer
    public abstract T get(int i);

    protected AbstractDataBuffer(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public int getCount() {
        DataHolder holder = this.dataHolder;
        if (holder == null) {
            return 0;
        }
        return holder.getCount();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    @Deprecated
    public final void close() {
        release();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    @Deprecated
    public boolean isClosed() {
        DataHolder holder = this.dataHolder;
        return holder == null || holder.isClosed();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public Bundle getMetadata() {
        return this.dataHolder.getMetadata();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public Iterator<T> iterator() {
        return new DataBufferIterator(this);
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public Iterator<T> movableIterator() {
        return new MovableDataBufferIterator(this);
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public void release() {
        DataHolder holder = this.dataHolder;
        if (holder != null) {
            holder.close();
        }
    }
}
