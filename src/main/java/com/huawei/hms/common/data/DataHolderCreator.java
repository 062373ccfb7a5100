/*
 * Rebuilds a DataHolder from a Parcel written in the SafeParcel field layout. readHolder reads the
 * object header to learn where the object ends, then loops over field headers, keeping column
 * names, cursor windows, a status code, a metadata Bundle and the value of field 1000, and
 * skipping any other field id. After the loop the header end is validated, the holder is
 * constructed and its contents are validated before it is returned.
 */
package com.huawei.hms.common.data;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readHolder(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newHolderArray(i);
    }

    public final DataHolder[] newHolderArray(int i) {
        return new DataHolder[i];
    }

    public final DataHolder readHolder(Parcel parcel) {
        int end = SafeParcelReader.beginObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: null arrays and bundle, zero codes.
        String[] columns = null;
        CursorWindow[] windows = null;
        Bundle bundle = null;
        int versionCode = 0;
        int statusCode = 0;
        // Each readHeader call consumes one field header and each branch consumes that field's
        // payload, advancing dataPosition toward end.
        while (parcel.dataPosition() < end) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                columns = SafeParcelReader.readStringArray(parcel, readHeader);
            } else if (fieldId == 2) {
                windows = SafeParcelReader.readTypedArray(parcel, readHeader, CursorWindow.CREATOR);
            } else if (fieldId == 3) {
                statusCode = SafeParcelReader.readInt(parcel, readHeader);
            } else if (fieldId == 4) {
                bundle = SafeParcelReader.readBundle(parcel, readHeader);
            } else if (fieldId != 1000) {
                // Unknown ids are stepped over rather than failing, so the loop stays aligned on
                // the next header.
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                // field 1000 holds the value passed first to the DataHolder constructor
                versionCode = SafeParcelReader.readInt(parcel, readHeader);
            }
        }
        // Checked after the loop and before any holder is built from the fields read.
        SafeParcelReader.validateObjectHeader(parcel, end);
        DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, bundle);
        dataHolder.validateContents();
        return dataHolder;
    }
}
