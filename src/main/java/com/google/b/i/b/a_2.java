package com.google.b.i.b;

import com.google.zxing.ResultPoint;

/**
 * The centre of a QR code's alignment pattern, as found by {@link b_2}. zxing has the same class but
 * makes it only inside its own package, so the detector here keeps its own.
 */
public final class a_2 extends ResultPoint {

    a_2(float x, float y) {
        super(x, y);
    }
}
