package com.google.b.i.b;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finds the three corner (finder) patterns of a QR code. zxing's finder keeps its search to its own
 * package and leaves subclasses only the steps: this class scans the rows for dark and light runs in
 * the proportions 1:1:3:1:1, hands each hit to the finder's public cross-check, which keeps the centres,
 * and returns the three centres that best form a code's corners.
 */
public class e extends FinderPatternFinder {

    public e(BitMatrix image, ResultPointCallback callback) {
        super(image, callback);
    }

    /** With the hint TRY_HARDER every row is scanned, else every other one. */
    public final FinderPatternInfo b(Map<DecodeHintType, ?> hints) throws NotFoundException {
        BitMatrix image = getImage();
        int step = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER) ? 1 : 2;
        for (int y = step - 1; y < image.getHeight(); y += step) {
            scanRow(image, y);
        }
        return new FinderPatternInfo(bestThree(getPossibleCenters()));
    }

    private void scanRow(BitMatrix image, int y) {
        // Lengths of the last five runs, the latest at the end; counting starts at the first dark pixel.
        int[] runs = new int[5];
        int filled = 0;
        boolean dark = false;
        int width = image.getWidth();
        for (int x = 0; x <= width; x++) {
            boolean d = x < width && image.get(x, y);
            if (filled == 0 && !d) {
                continue;
            }
            if (filled > 0 && d == dark) {
                runs[4]++;
                continue;
            }
            // A run has just ended (or the row did): a dark run closing five runs may be a pattern.
            if (filled == 5 && dark && foundPatternCross(runs)) {
                handlePossibleCenter(runs.clone(), y, x);
            }
            if (x == width) {
                break;
            }
            if (filled == 5) {
                System.arraycopy(runs, 1, runs, 0, 4);
            } else if (filled > 0) {
                System.arraycopy(runs, 5 - filled, runs, 4 - filled, filled);
            }
            if (filled < 5) {
                filled++;
            }
            runs[4] = 1;
            dark = d;
        }
    }

    /**
     * The three centres whose module sizes agree best and whose distances come nearest to the two
     * equal sides and the diagonal of a square's corner, ordered bottom-left, top-left, top-right.
     */
    private static FinderPattern[] bestThree(List<FinderPattern> centres) throws NotFoundException {
        if (centres.size() < 3) {
            throw NotFoundException.getNotFoundInstance();
        }
        List<FinderPattern> list = new ArrayList<>(centres);
        FinderPattern[] best = null;
        double bestScore = Double.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                for (int k = j + 1; k < list.size(); k++) {
                    FinderPattern[] three = {list.get(i), list.get(j), list.get(k)};
                    double score = score(three);
                    if (score < bestScore) {
                        bestScore = score;
                        best = three;
                    }
                }
            }
        }
        if (best == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint.orderBestPatterns(best);
        return best;
    }

    private static double score(FinderPattern[] p) {
        float min = Math.min(p[0].getEstimatedModuleSize(), Math.min(p[1].getEstimatedModuleSize(), p[2].getEstimatedModuleSize()));
        float max = Math.max(p[0].getEstimatedModuleSize(), Math.max(p[1].getEstimatedModuleSize(), p[2].getEstimatedModuleSize()));
        double[] d = {ResultPoint.distance(p[0], p[1]), ResultPoint.distance(p[1], p[2]), ResultPoint.distance(p[0], p[2])};
        java.util.Arrays.sort(d);
        if (d[0] < 7 * min) {
            // Two "corners" inside one pattern.
            return Double.MAX_VALUE;
        }
        double sides = Math.abs(d[0] - d[1]) / d[1];
        double diagonal = Math.abs(d[2] * d[2] - (d[0] * d[0] + d[1] * d[1])) / (d[2] * d[2]);
        return (max - min) / max + sides + diagonal;
    }
}
