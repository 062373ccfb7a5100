/*
 * Iterator that returns one shared element for every row: the first next() fetches element 0,
 * which must be a DataBufferRef, and each later call moves that same object to the new row with
 * setPosition. A caller that keeps an element sees it change on the next call.
 */
package com.huawei.hms.common.data;

import java.util.NoSuchElementException;

public class MovableDataBufferIterator<T> extends DataBufferIterator<T> {
    private T current;

    public MovableDataBufferIterator(DataBuffer<T> dataBuffer) {
        super(dataBuffer);
    }

    @Override // com.huawei.hms.common.data.DataBufferIterator, java.util.Iterator
    public T next() {
        if (hasNext()) {
            int i = this.position + 1;
            this.position = i;
            // Only position 0 fetches from the buffer; later positions reuse current.
            if (i == 0) {
                this.current = this.buffer.get(0);
                if (!(this.current instanceof DataBufferRef)) {
                    String valueOf = String.valueOf(this.current.getClass());
                    StringBuilder sb = new StringBuilder(valueOf.length() + 44);
                    sb.append("DataBuffer reference of type ");
                    sb.append(valueOf);
                    sb.append(" is not movable");
                    throw new IllegalStateException(sb.toString());
                }
            }
            ((DataBufferRef) this.current).setPosition(this.position);
            return this.current;
        }
        StringBuilder sb2 = new StringBuilder(46);
        sb2.append("Cannot advance the iterator beyond ");
        sb2.append(this.position);
        throw new NoSuchElementException(sb2.toString());
    }
}
