/*
 * A DataHolder.Builder whose addMap and addValues always throw UnsupportedOperationException, so
 * no rows can be added through either method; the constructor passes only the column names on to
 * the parent builder.
 */
package com.huawei.hms.common.data;

import android.content.ContentValues;

import java.util.HashMap;

final class EmptyDataHolderBuilder extends DataHolder.Builder {
    EmptyDataHolderBuilder(String[] columns, String str) {
        super(columns, null, null);
    }

    @Override // com.huawei.hms.common.data.DataHolder.Builder
    public final DataHolder.Builder addMap(HashMap<String, Object> hashMap) {
        throw new UnsupportedOperationException("Cannot add data to empty builder");
    }

    @Override // com.huawei.hms.common.data.DataHolder.Builder
    public final DataHolder.Builder addValues(ContentValues contentValues) {
        throw new UnsupportedOperationException("Cannot add data to empty builder");
    }
}
