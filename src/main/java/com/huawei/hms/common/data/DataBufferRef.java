package com.huawei.hms.common.data;

import android.database.CharArrayBuffer;
import android.net.Uri;

import com.huawei.hms.common.internal.ObjectUtil;
import com.huawei.hms.common.internal.Preconditions;

/**
 * Cursor onto one row of a DataHolder. Subclasses read that row's columns through the protected
 * getters. Two refs are equal when they share row, window and the same holder instance.
 */
public class DataBufferRef {
    protected final DataHolder dataHolder;
    protected int dataPosition;
    private int windowIndex;

    public DataBufferRef(DataHolder dataHolder, int i) {
        this.dataHolder = Preconditions.checkNotNull(dataHolder);
        setPosition(i);
    }

    protected int getDataPosition() {
        return this.dataPosition;
    }

    /**
     * Rejects positions outside 0..count-1 before changing any state, so a failed call keeps the
     * old row. The window index is recomputed with the row, so the getters always pass a matching
     * pair.
     */
    protected final void setPosition(int i) {
        boolean inRange = false;
        if (i >= 0 && i < this.dataHolder.getCount()) {
            inRange = true;
        }
        Preconditions.checkArgument(inRange);
        this.dataPosition = i;
        this.windowIndex = this.dataHolder.getWindowIndex(this.dataPosition);
    }

    /**
     * Reflects only whether the holder is closed. The getters themselves do not check this.
     */
    public boolean isValid() {
        return !this.dataHolder.isClosed();
    }

    public boolean hasColumn(String str) {
        return this.dataHolder.hasColumn(str);
    }

    protected long getLong(String str) {
        return this.dataHolder.getLong(str, this.dataPosition, this.windowIndex);
    }

    protected int getInteger(String str) {
        return this.dataHolder.getInteger(str, this.dataPosition, this.windowIndex);
    }

    protected boolean getBoolean(String str) {
        return this.dataHolder.getBoolean(str, this.dataPosition, this.windowIndex);
    }

    protected String getString(String str) {
        return this.dataHolder.getString(str, this.dataPosition, this.windowIndex);
    }

    protected float getFloat(String str) {
        return this.dataHolder.getFloat(str, this.dataPosition, this.windowIndex);
    }

    protected double getDouble(String str) {
        return this.dataHolder.getDouble(str, this.dataPosition, this.windowIndex);
    }

    protected byte[] getBlob(String str) {
        return this.dataHolder.getByteArray(str, this.dataPosition, this.windowIndex);
    }

    protected Uri getUri(String str) {
        String value = this.dataHolder.getString(str, this.dataPosition, this.windowIndex);
        // A null string yields a null Uri instead of being parsed.
        if (value == null) {
            return null;
        }
        return Uri.parse(value);
    }

    protected void copyToBuffer(String str, CharArrayBuffer charArrayBuffer) {
        this.dataHolder.copyToBuffer(str, this.dataPosition, this.windowIndex, charArrayBuffer);
    }

    protected boolean isNull(String str) {
        return this.dataHolder.hasNull(str, this.dataPosition, this.windowIndex);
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
        // The holder is compared by reference, not with equals, so refs to distinct holders differ
        // even at the same position.
        if (!ObjectUtil.equal(Integer.valueOf(dataBufferRef.dataPosition), Integer.valueOf(this.dataPosition)) || !ObjectUtil.equal(Integer.valueOf(dataBufferRef.windowIndex), Integer.valueOf(this.windowIndex)) || dataBufferRef.dataHolder != this.dataHolder) {
            return false;
        }
        return true;
    }
}
