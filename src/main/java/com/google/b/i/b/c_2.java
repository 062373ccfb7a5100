package com.google.b.i.b;

import com.google.b.c.g;
import com.google.b.c.i;
import com.google.b.c.k;
import com.google.b.e_2;
import com.google.b.h_2;
import com.google.b.i.a.j;
import com.google.b.m;
import com.google.b.t;
import com.google.b.u;

import java.util.Map;

/**
 * Samples a square module grid from the image using three corner centres, plus an extra point near
 * the fourth corner when one is found. It also hands back the points used.
 */
public class c_2 {
    private u b;
    private final com.google.b.c.b_2 a;

    protected final com.google.b.c.b_2 a() {
        return this.a;
    }

    protected final u b() {
        return this.b;
    }

    public c_2(com.google.b.c.b_2 image) {
        this.a = image;
    }

    public g c() throws m, h_2 {
        return b(null);
    }

    public final g b(Map<e_2, ?> map) throws m, h_2 {
        // The callback is read from the hints before e is built, because it is passed into e. A
        // null map means there is no callback.
        this.b = map == null ? null : (u) map.get(e_2.NEED_RESULT_POINT_CALLBACK);
        return a(new e(this.a, this.b).b(map));
    }

    protected final g a(f info) throws m, h_2 {
        d topLeft = info.b();
        d topRight = info.c();
        d bottomLeft = info.a();
        float calculateModuleSize = a(topLeft, topRight, bottomLeft);
        // An estimated module size under one pixel is reported as not found.
        if (calculateModuleSize < 1.0f) {
            throw m.getNotFoundInstance();
        }
        int computeDimension = a(topLeft, topRight, bottomLeft, calculateModuleSize);
        j version = j.a(computeDimension);
        // Each corner centre sits 3.5 modules in from its edges, so the centres are dimension
        // minus 7 modules apart; for example, 25 gives 18.
        int modulesBetweenCenters = version.d() - 7;
        a_2 alignmentPattern = null;
        // The search runs only when version.b() is non-empty. Otherwise alignmentPattern stays
        // null and the transform uses the estimated fourth corner.
        if (version.b().length > 0) {
            float bottomRightX = topRight.a() - topLeft.a() + bottomLeft.a();
            float bottomRightY = topRight.b() - topLeft.b() + bottomLeft.b();
            // This pulls the estimate 3 modules back from the completed fourth corner toward
            // topLeft; for example, 18 gives 1 - 3/18 ≈ 0.833.
            float correction = 1.0f - 3.0f / modulesBetweenCenters;
            int estAlignmentX = (int) (topLeft.a() + (bottomRightX - topLeft.a()) * correction);
            int estAlignmentY = (int) (topLeft.b() + correction * (bottomRightY - topLeft.b()));
            // The search window is tried at 4, 8 and 16 module sizes, doubling after each failure.
            // If all fail, alignmentPattern stays null and nothing is thrown.
            int i = 4;
            while (i <= 16) {
                try {
                    alignmentPattern = a(calculateModuleSize, estAlignmentX, estAlignmentY, (float) i);
                    break;
                } catch (m ex) {
                    i <<= 1;
                }
            }
        }
        k createTransform = a(topLeft, topRight, bottomLeft, alignmentPattern, computeDimension);
        com.google.b.c.b_2 sampleBits = a(this.a, createTransform, computeDimension);
        // The point order is the same with or without the fourth point.
        t[] points = alignmentPattern == null ? new t[]{bottomLeft, topLeft, topRight} : new t[]{bottomLeft, topLeft, topRight, alignmentPattern};
        return new g(sampleBits, points);
    }

    private static k a(t topLeft, t topRight, t bottomLeft, t alignmentPattern, int dimension) {
        // This is dimension minus 3.5, the centre offset from the far edge; for example, 21 gives
        // 17.5.
        float dimMinusThree = ((float) dimension) - 3.5f;
        float bottomRightX;
        float bottomRightY;
        float sourceBottomRight;
        if (alignmentPattern != null) {
            bottomRightX = alignmentPattern.a();
            bottomRightY = alignmentPattern.b();
            // The extra point lies 3 modules further in than the corner centre, so 21 gives 14.5.
            sourceBottomRight = dimMinusThree - 3.0f;
        } else {
            bottomRightX = topRight.a() - topLeft.a() + bottomLeft.a();
            bottomRightY = topRight.b() - topLeft.b() + bottomLeft.b();
            sourceBottomRight = dimMinusThree;
        }
        // The grid corners and image points are listed in the same order: topLeft, topRight,
        // bottom-right, bottomLeft.
        return k.a(3.5f, 3.5f, dimMinusThree, 3.5f, sourceBottomRight, sourceBottomRight, 3.5f, dimMinusThree, topLeft.a(), topLeft.b(), topRight.a(), topRight.b(), bottomRightX, bottomRightY, bottomLeft.a(), bottomLeft.b());
    }

    private static com.google.b.c.b_2 a(com.google.b.c.b_2 image, k transform, int dimension) throws m {
        return i.a().a(image, dimension, dimension, transform);
    }

    private static int a(t topLeft, t topRight, t bottomLeft, float moduleSize) throws m {
        // This averages the two side lengths in modules (integer division) and adds 7. Sizes are
        // then snapped to 1 mod 4: 22 becomes 21, 24 becomes 25, 21 is kept, and 23 is rejected.
        int round = ((com.google.b.c.a.a_2.a(t.a(topLeft, topRight) / moduleSize) + com.google.b.c.a.a_2.a(t.a(topLeft, bottomLeft) / moduleSize)) / 2) + 7;
        switch (round & 3) {
            case 0:
                return round + 1;
            case 2:
                return round - 1;
            case 3:
                throw m.getNotFoundInstance();
            default:
                return round;
        }
    }

    protected final float a(t topLeft, t topRight, t bottomLeft) {
        return (a(topLeft, topRight) + a(topLeft, bottomLeft)) / 2.0f;
    }

    /**
     * Each measured span is taken as 7 modules. If one direction gives NaN, the other is used
     * alone.
     */
    private float a(t pattern, t otherPattern) {
        float sizeOneWay = a((int) pattern.a(), (int) pattern.b(), (int) otherPattern.a(), (int) otherPattern.b());
        float sizeOneWay2 = a((int) otherPattern.a(), (int) otherPattern.b(), (int) pattern.a(), (int) pattern.b());
        if (Float.isNaN(sizeOneWay)) {
            return sizeOneWay2 / 7.0f;
        }
        if (Float.isNaN(sizeOneWay2)) {
            return sizeOneWay / 7.0f;
        }
        return (sizeOneWay + sizeOneWay2) / 14.0f;
    }

    /**
     * This measures toward the other point and then the same distance backwards, clipped to the
     * image. The start pixel lies in both runs, hence the -1.
     */
    private float a(int fromX, int fromY, int toX, int toY) {
        float result = b(fromX, fromY, toX, toY);
        // Extend the line past the start point by the same length, clipped to the image
        int otherToX = fromX - (toX - fromX);
        int otherToY = 0;
        float scaleX;
        if (otherToX < 0) {
            // Both axes use the same scale, so the clipped line keeps its direction.
            scaleX = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= this.a.f()) {
            scaleX = (float) (this.a.f() - 1 - fromX) / (otherToX - fromX);
            otherToX = this.a.f() - 1;
        } else {
            scaleX = 1.0f;
        }
        float fromYFloat = fromY;
        // Y is scaled by scaleX before its own clipping is checked.
        int estimatedToY = (int) (fromYFloat - (toY - fromY) * scaleX);
        float scaleY;
        if (estimatedToY < 0) {
            scaleY = fromYFloat / (fromY - estimatedToY);
        } else if (estimatedToY >= this.a.g()) {
            scaleY = (float) (this.a.g() - 1 - fromY) / (estimatedToY - fromY);
            otherToY = this.a.g() - 1;
        } else {
            otherToY = estimatedToY;
            scaleY = 1.0f;
        }
        return result + b(fromX, fromY, (int) (fromX + (otherToX - fromX) * scaleY), otherToY) - 1.0f;
    }

    private float b(int fromX, int fromY, int toX, int toY) {
        // Walks the line with Bresenham's algorithm, counting colour changes
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int startX;
        int startY;
        int endX;
        int endY;
        if (steep) {
            startX = fromY;
            startY = fromX;
            endX = toY;
            endY = toX;
        } else {
            startX = fromX;
            startY = fromY;
            endX = toX;
            endY = toY;
        }
        int dx = Math.abs(endX - startX);
        int dy = Math.abs(endY - startY);
        // Starting at -dx/2 rounds y to the nearest pixel.
        int error = -dx / 2;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < endY ? 1 : -1;
        int xLimit = endX + xStep;
        int y = startY;
        int state = 0;
        for (int x = startX; x != xLimit; x += xStep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // The states advance on a() false, then true, and the walk ends on false in state 2.
            if ((state == 1) == this.a.a(realX, realY)) {
                if (state == 2) {
                    return com.google.b.c.a.a_2.a(x, y, startX, startY);
                }
                state++;
            }
            error += dy;
            if (error > 0) {
                if (y == endY) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
        }
        // Reaching the end while in state 2 treats the point one step past the end as the
        // boundary.
        if (state == 2) {
            return com.google.b.c.a.a_2.a(xLimit, endY, startX, startY);
        }
        return Float.NaN;
    }

    protected final a_2 a(float moduleSize, int estAlignmentX, int estAlignmentY, float allowanceFactor) throws m {
        // For example, moduleSize 4 with factor 4 gives an allowance of 16 and a minimum size of
        // 12. Too small a region throws, and the caller catches it and widens the window.
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, estAlignmentX - allowance);
        int width = Math.min(this.a.f() - 1, estAlignmentX + allowance) - left;
        float minSize = 3.0f * moduleSize;
        if (width < minSize) {
            throw m.getNotFoundInstance();
        }
        int top = Math.max(0, estAlignmentY - allowance);
        int height = Math.min(this.a.g() - 1, estAlignmentY + allowance) - top;
        if (height < minSize) {
            throw m.getNotFoundInstance();
        }
        return new b_2(this.a, left, top, width, height, moduleSize, this.b).a();
    }
}
