/*
 * Static helpers over DataBuffer: copying frozen elements into a list, and checking for paging
 * tokens and for data.
 */
package com.huawei.hms.common.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public final class DataBufferUtils {
    public static final String NEXT_PAGE_TOKEN = "next_page_token";
    public static final String PREV_PAGE_TOKEN = "prev_page_token";

    private DataBufferUtils() {
    }

    /**
     * Freezes each element while the buffer is open, then closes it in finally, so the buffer is
     * closed after the call even when freezing throws; the list is presized to getCount.
     */
    public static <T, E extends Freezable<T>> ArrayList<T> toList(DataBuffer<E> dataBuffer) {
        ArrayList<T> arrayList = new ArrayList<>(dataBuffer.getCount());
        try {
            Iterator<E> it = dataBuffer.iterator();
            while (it.hasNext()) {
                arrayList.add(it.next().freeze());
            }
            return arrayList;
        } finally {
            dataBuffer.close();
        }
    }

    public static boolean hasNextPage(DataBuffer<?> dataBuffer) {
        Bundle metadata = dataBuffer.getMetadata();
        // A page counts as present only when metadata exists and holds a non-null string under the
        // token key; the token's content is not checked.
        return metadata != null && metadata.getString(NEXT_PAGE_TOKEN) != null;
    }

    public static boolean hasPrevPage(DataBuffer<?> dataBuffer) {
        Bundle metadata = dataBuffer.getMetadata();
        return metadata != null && metadata.getString(PREV_PAGE_TOKEN) != null;
    }

    public static boolean hasData(DataBuffer<?> dataBuffer) {
        // A null buffer counts as having no data.
        return dataBuffer != null && dataBuffer.getCount() > 0;
    }
}
