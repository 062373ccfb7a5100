/*
 * Iterates a DataBuffer by index, fetching each element with get as it advances; removal is not
 * supported.
 */
package com.huawei.hms.common.data;

import com.huawei.hms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class DataBufferIterator<T> implements Iterator<T> {
    protected final DataBuffer<T> buffer;
    /**
     * Index of the element last returned; it starts at -1 so the first next() reads index 0.
     */
    protected int position = -1;

    public DataBufferIterator(DataBuffer<T> dataBuffer) {
        this.buffer = Preconditions.checkNotNull(dataBuffer);
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        // getCount is read on every call, so a count of 3 allows positions 0, 1 and 2, after which
        // 2 < 2 is false.
        return this.position < this.buffer.getCount() - 1;
    }

    @Override // java.util.Iterator
    public T next() {
        if (hasNext()) {
            DataBuffer<T> dataBuffer = this.buffer;
            int i = this.position + 1;
            this.position = i;
            return dataBuffer.get(i);
        }
        // The message names the last position reached, for example 2 for a three-row buffer.
        StringBuilder sb = new StringBuilder(46);
        sb.append("Cannot advance the iterator beyond ");
        sb.append(this.position);
        throw new NoSuchElementException(sb.toString());
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
