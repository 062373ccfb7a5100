// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: a table of rows held in one or
// more CursorWindows (rows numbered across the windows in order), with its column names, a status code
// and metadata.
package com.huawei.hms.common.data;

import android.content.ContentValues;
import android.database.CharArrayBuffer;
import android.database.CursorWindow;
import android.os.Bundle;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DataHolder implements Closeable {

    private final int versionCode;
    private final String[] columns;
    private final CursorWindow[] windows;
    private final int statusCode;
    private final Bundle metadata;
    private Map<String, Integer> columnIndex;
    private int[] windowStartRows;
    private int rowCount;
    private boolean closed;

    public DataHolder(int versionCode, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
        this.versionCode = versionCode;
        this.columns = columns == null ? new String[0] : columns;
        this.windows = windows == null ? new CursorWindow[0] : windows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    public static Builder builder(String[] columns) {
        return new Builder(columns, null, null);
    }

    /** Indexes the columns and counts the rows of every window; call once after construction. */
    public void validateContents() {
        columnIndex = new HashMap<>();
        for (int i = 0; i < columns.length; i++) {
            columnIndex.put(columns[i], i);
        }
        windowStartRows = new int[windows.length];
        int rows = 0;
        for (int i = 0; i < windows.length; i++) {
            windowStartRows[i] = rows;
            rows += windows[i].getNumRows();
        }
        rowCount = rows;
    }

    public int getCount() {
        return rowCount;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Bundle getMetadata() {
        return metadata;
    }

    /** The window that holds a row. */
    public int getWindowIndex(int row) {
        if (row < 0 || row >= rowCount) {
            throw new IllegalArgumentException("row " + row + " not in [0, " + rowCount + ")");
        }
        int i = 0;
        while (i < windowStartRows.length - 1 && row >= windowStartRows[i + 1]) {
            i++;
        }
        return i;
    }

    public boolean hasColumn(String column) {
        return columnIndex.containsKey(column);
    }

    private int column(String column, int row) {
        if (closed) {
            throw new IllegalArgumentException("Buffer is closed.");
        }
        Integer c = columnIndex.get(column);
        if (c == null) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        if (row < 0 || row >= rowCount) {
            throw new CursorIndexOutOfBoundsException(row, rowCount);
        }
        return c;
    }

    private int local(int row, int window) {
        return row - windowStartRows[window];
    }

    public long getLong(String column, int row, int window) {
        return windows[window].getLong(local(row, window), column(column, row));
    }

    public int getInteger(String column, int row, int window) {
        return windows[window].getInt(local(row, window), column(column, row));
    }

    public boolean getBoolean(String column, int row, int window) {
        return windows[window].getLong(local(row, window), column(column, row)) == 1;
    }

    public String getString(String column, int row, int window) {
        return windows[window].getString(local(row, window), column(column, row));
    }

    public float getFloat(String column, int row, int window) {
        return windows[window].getFloat(local(row, window), column(column, row));
    }

    public double getDouble(String column, int row, int window) {
        return windows[window].getDouble(local(row, window), column(column, row));
    }

    public byte[] getByteArray(String column, int row, int window) {
        return windows[window].getBlob(local(row, window), column(column, row));
    }

    public void copyToBuffer(String column, int row, int window, CharArrayBuffer buffer) {
        windows[window].copyStringToBuffer(local(row, window), column(column, row), buffer);
    }

    public boolean hasNull(String column, int row, int window) {
        return windows[window].isNull(local(row, window), column(column, row));
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            for (CursorWindow w : windows) {
                w.close();
            }
        }
    }

    /**
     * A private class here, so code catching android.database.CursorIndexOutOfBoundsException,
     * which the library throws, misses this one; both extend IndexOutOfBoundsException.
     */
    private static final class CursorIndexOutOfBoundsException extends IndexOutOfBoundsException {
        CursorIndexOutOfBoundsException(int row, int count) {
            super("Index " + row + " requested, with a size of " + count);
        }
    }

    /** Collects rows (column name to value) and builds a holder of them in one window. */
    public static class Builder {
        private final String[] columns;
        /**
         * Stored but never read here: the library's builder replaces a row whose value in this
         * column matches an earlier one, while this one keeps every row.
         */
        private final String uniqueColumn;
        private final ArrayList<HashMap<String, Object>> rows;

        protected Builder(String[] columns, String uniqueColumn, ArrayList<HashMap<String, Object>> rows) {
            this.columns = columns;
            this.uniqueColumn = uniqueColumn;
            this.rows = rows == null ? new ArrayList<HashMap<String, Object>>() : rows;
        }

        public Builder addMap(HashMap<String, Object> row) {
            rows.add(row);
            return this;
        }

        public Builder addValues(ContentValues values) {
            HashMap<String, Object> row = new HashMap<>();
            for (Map.Entry<String, Object> e : values.valueSet()) {
                row.put(e.getKey(), e.getValue());
            }
            return addMap(row);
        }

        public DataHolder build(int statusCode) {
            // All rows go into one window here; the library's builder opens another window when
            // one fills, so a large holder there spans several.
            CursorWindow window = new CursorWindow("DataHolder");
            window.setNumColumns(columns.length);
            for (HashMap<String, Object> row : rows) {
                int r = window.getNumRows();
                window.allocRow();
                for (int c = 0; c < columns.length; c++) {
                    Object v = row.get(columns[c]);
                    if (v == null) window.putNull(r, c);
                    else if (v instanceof byte[]) window.putBlob((byte[]) v, r, c);
                    else if (v instanceof Boolean) window.putLong((Boolean) v ? 1 : 0, r, c);
                    else if (v instanceof Float || v instanceof Double) window.putDouble(((Number) v).doubleValue(), r, c);
                    else if (v instanceof Number) window.putLong(((Number) v).longValue(), r, c);
                    else window.putString(String.valueOf(v), r, c);
                }
            }
            DataHolder holder = new DataHolder(0, columns, new CursorWindow[]{window}, statusCode, null);
            holder.validateContents();
            return holder;
        }
    }
}
