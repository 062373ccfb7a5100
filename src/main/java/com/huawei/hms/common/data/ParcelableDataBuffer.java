/*
 * Stores SafeParcelable objects in a DataHolder with a single "data" column holding each object's
 * marshalled Parcel bytes. putParcelable adds one row to a builder made by newBuilder; get and
 * getParcelable read a row's bytes back and rebuild the object with the supplied creator.
 */
package com.huawei.hms.common.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.internal.safeparcel.SafeParcelable;

public class ParcelableDataBuffer<T extends SafeParcelable> extends AbstractDataBuffer {
    private static final String[] COLUMNS = {"data"};
    public static final String DATA_KEY = "data";
    private final Parcelable.Creator<T> creator;

    public ParcelableDataBuffer(DataHolder dataHolder, Parcelable.Creator<T> creator) {
        super(dataHolder);
        this.creator = creator;
    }

    public static DataHolder.Builder newBuilder() {
        return DataHolder.builder(COLUMNS);
    }

    public static <T extends SafeParcelable> void putParcelable(DataHolder.Builder builder, T parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        ContentValues contentValues = new ContentValues();
        // The bytes go under the same key that COLUMNS declares, so the builder and getParcelable
        // agree on the column.
        contentValues.put("data", parcel.marshall());
        builder.addValues(contentValues);
        // Recycled only once marshall has returned the bytes.
        parcel.recycle();
    }

    public T getParcelable(int i) {
        // The window index comes from the holder for row i, as DataBufferRef.setPosition looks it
        // up.
        byte[] bytes = this.dataHolder.getByteArray("data", i, this.dataHolder.getWindowIndex(i));
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the creator reads.
        parcel.setDataPosition(0);
        SafeParcelable safeParcelable = this.creator.createFromParcel(parcel);
        parcel.recycle();
        return (T) safeParcelable;
    }

    @Override // com.huawei.hms.common.data.AbstractDataBuffer, com.huawei.hms.common.data.DataBuffer
    public Object get(int i) {
        return getParcelable(i);
    }
}
