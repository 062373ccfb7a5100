/*
 * Presents a held AbstractDataBuffer as a DataBuffer by forwarding each call (count, element
 * access, metadata, iteration, close and release) to the buffer returned by getResult. Because
 * ResultHolder.setResult can swap that buffer, each call reaches whichever buffer is held at that
 * moment.
 */
package com.huawei.hms.common.result;

import android.os.Bundle;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataBuffer;

import java.util.Iterator;

public class DataBufferResult<T, R extends AbstractDataBuffer<T>> extends ResultHolder<R> implements DataBuffer<T> {
    @Override // com.huawei.hms.common.data.DataBuffer
    public Iterator<T> iterator() {
        return getResult().iterator();
    }

    public DataBufferResult(R r) {
        super(r);
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public int getCount() {
        return getResult().getCount();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public T get(int i) {
        return (T) ((AbstractDataBuffer) getResult()).get(i);
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public Bundle getMetadata() {
        return getResult().getMetadata();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public void close() {
        // AbstractDataBuffer.close is final and calls release, so close and release end in the
        // same place here.
        getResult().close();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public boolean isClosed() {
        return getResult().isClosed();
    }

    @Override // com.huawei.hms.common.data.DataBuffer
    public Iterator<T> movableIterator() {
        return getResult().movableIterator();
    }

    @Override // com.huawei.hms.common.result.Releasable
    public void release() {
        getResult().release();
    }
}
