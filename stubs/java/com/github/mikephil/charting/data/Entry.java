// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart 3.x, not served): one x/y value
// with optional attached data.
package com.github.mikephil.charting.data;

public class Entry {

    private float x, y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public Object getData() { return data; }
}
