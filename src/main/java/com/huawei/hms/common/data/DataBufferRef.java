/*
 * Cursor-like handle onto one row of a DataHolder: it stores a row position plus the window index
 * the holder reports for that row, and passes both with the column name to every typed getter.
 * setPosition is the only place both values change, which lets MovableDataBufferIterator reuse one
 * instance across rows. Equality and hashing use position, window index and holder identity.
 */
package com.huawei.hms.common.data;

import android.database.CharArrayBuffer;
import android.net.Uri;

import com.huawei.hms.common.internal.ObjectUtil;
import com.huawei.hms.common.internal.Preconditions;

public class DataBufferRef {
    protected final DataHolder dataHolder;
    protected int dataPosition;
    /**
     * Cached from the holder in setPosition so the getters do not look it up again; it is kept in
     * step with dataPosition.
     */
    private int windowIndex;

    public DataBufferRef(DataHolder dataHolder, int position) {
        this.dataHolder = Preconditions.checkNotNull(dataHolder);
        setPosition(position);
    }

    protected int getDataPosition() {
        return this.dataPosition;
    }

    /**
     * Final so subclasses cannot skip the range check or the window lookup.
     */
    protected final void setPosition(int position) {
        boolean inRange = false;
        // Valid positions are 0 to getCount() - 1; with 5 rows, position 5 fails and checkArgument
        // throws.
        if (position >= 0 && position < this.dataHolder.getCount()) {
            inRange = true;
        }
        Preconditions.checkArgument(inRange);
        this.dataPosition = position;
        this.windowIndex = this.dataHolder.getWindowIndex(this.dataPosition);
    }

    /**
     * Reflects only whether the holder is closed, not whether the position is still in range.
     */
    public boolean isValid() {
        return !this.dataHolder.isClosed();
    }

    public boolean hasColumn(String column) {
        return this.dataHolder.hasColumn(column);
    }

    protected long getLong(String column) {
        return this.dataHolder.getLong(column, this.dataPosition, this.windowIndex);
    }

    protected int getInteger(String column) {
        return this.dataHolder.getInteger(column, this.dataPosition, this.windowIndex);
    }

    protected boolean getBoolean(String column) {
        return this.dataHolder.getBoolean(column, this.dataPosition, this.windowIndex);
    }

    protected String getString(String column) {
        return this.dataHolder.getString(column, this.dataPosition, this.windowIndex);
    }

    protected float getFloat(String column) {
        return this.dataHolder.getFloat(column, this.dataPosition, this.windowIndex);
    }

    protected double getDouble(String column) {
        return this.dataHolder.getDouble(column, this.dataPosition, this.windowIndex);
    }

    protected byte[] getBlob(String column) {
        return this.dataHolder.getByteArray(column, this.dataPosition, this.windowIndex);
    }

    protected Uri getUri(String column) {
        // A null string stays null rather than being handed to Uri.parse.
        String value = this.dataHolder.getString(column, this.dataPosition, this.windowIndex);
        if (value == null) {
            return null;
        }
        return Uri.parse(value);
    }

    protected void copyToBuffer(String column, CharArrayBuffer charArrayBuffer) {
        this.dataHolder.copyToBuffer(column, this.dataPosition, this.windowIndex, charArrayBuffer);
    }

    protected boolean isNull(String column) {
        return this.dataHolder.hasNull(column, this.dataPosition, this.windowIndex);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(Integer.valueOf(this.dataPosition), Integer.valueOf(this.windowIndex), this.dataHolder);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataBufferRef)) {
            return false;
        }
        DataBufferRef dataBufferRef = (DataBufferRef) obj;
        // The holder is compared by reference, so refs onto two distinct holders are never equal
        // even at the same position.
        if (!ObjectUtil.equal(Integer.valueOf(dataBufferRef.dataPosition), Integer.valueOf(this.dataPosition)) || !ObjectUtil.equal(Integer.valueOf(dataBufferRef.windowIndex), Integer.valueOf(this.windowIndex)) || dataBufferRef.dataHolder != this.dataHolder) {
            return false;
        }
        return true;
    }
}
