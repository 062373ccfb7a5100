package com.google.b.i.b;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks for a QR code's alignment pattern (a dark ring, a light ring and a single dark module in the
 * middle) in a region of the image. zxing keeps its finder of this pattern inside its own package.
 * Rows are tried from the middle of the region outwards; a dark run about one module wide with a
 * light run of about one module on each side, each closed by dark, is checked the same way along its
 * column. A centre seen twice is returned at once, else the first one seen; with none it throws.
 */
public final class b_2 {

    private final BitMatrix image;
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;
    private final float moduleSize;
    private final ResultPointCallback callback;

    public b_2(BitMatrix image, int startX, int startY, int width, int height, float moduleSize, ResultPointCallback callback) {
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.callback = callback;
    }

    public a_2 a() throws NotFoundException {
        List<float[]> seen = new ArrayList<>();
        int middleY = startY + height / 2;
        for (int k = 0; k < height; k++) {
            int y = middleY + ((k & 1) == 0 ? k / 2 : -(k + 1) / 2);
            if (y < startY || y >= startY + height) {
                continue;
            }
            // Runs of the row: starts[i] is where run i begins, runs alternate in colour.
            List<Integer> starts = new ArrayList<>();
            boolean dark = false;
            for (int x = startX; x < startX + width; x++) {
                boolean d = image.get(x, y);
                if (x == startX || d != dark) {
                    starts.add(x);
                    dark = d;
                }
            }
            starts.add(startX + width);
            boolean firstDark = image.get(startX, y);
            // A centre run needs a closed light run on each side: runs i-2 .. i+2 must all exist.
            for (int i = 2; i + 3 < starts.size(); i++) {
                boolean runDark = ((i & 1) == 0) == firstDark;
                if (!runDark) {
                    continue;
                }
                int left = starts.get(i) - starts.get(i - 1);
                int centre = starts.get(i + 1) - starts.get(i);
                int right = starts.get(i + 2) - starts.get(i + 1);
                if (!aboutOneModule(left) || !aboutOneModule(centre) || !aboutOneModule(right)) {
                    continue;
                }
                float centreX = starts.get(i) + centre / 2.0f;
                float[] vertical = columnCentre((int) centreX, y);
                if (vertical == null) {
                    continue;
                }
                float size = ((left + centre + right) / 3.0f + vertical[1]) / 2.0f;
                for (float[] p : seen) {
                    if (Math.abs(p[0] - centreX) <= size && Math.abs(p[1] - vertical[0]) <= size) {
                        return new a_2((p[0] + centreX) / 2.0f, (p[1] + vertical[0]) / 2.0f);
                    }
                }
                seen.add(new float[]{centreX, vertical[0]});
                if (callback != null) {
                    callback.foundPossibleResultPoint(new a_2(centreX, vertical[0]));
                }
            }
        }
        if (!seen.isEmpty()) {
            return new a_2(seen.get(0)[0], seen.get(0)[1]);
        }
        throw NotFoundException.getNotFoundInstance();
    }

    private boolean aboutOneModule(int length) {
        return Math.abs(length - moduleSize) < moduleSize / 2.0f;
    }

    /**
     * Walks up and down the column from a dark pixel: the dark run, then a light run on each side,
     * each about one module and each closed by dark. Gives the centre y and the mean run length, or
     * null when the column does not show the pattern.
     */
    private float[] columnCentre(int x, int y) {
        int maxY = image.getHeight();
        int top = y;
        while (top > 0 && image.get(x, top - 1)) {
            top--;
        }
        int bottom = y;
        while (bottom + 1 < maxY && image.get(x, bottom + 1)) {
            bottom++;
        }
        int above = top;
        while (above > 0 && !image.get(x, above - 1)) {
            above--;
        }
        int below = bottom;
        while (below + 1 < maxY && !image.get(x, below + 1)) {
            below++;
        }
        int centre = bottom - top + 1;
        int up = top - above;
        int down = below - bottom;
        if (above == 0 || below == maxY - 1
                || !aboutOneModule(centre) || !aboutOneModule(up) || !aboutOneModule(down)) {
            return null;
        }
        return new float[]{top + centre / 2.0f, (centre + up + down) / 3.0f};
    }
}
