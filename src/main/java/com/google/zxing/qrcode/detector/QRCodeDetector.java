/*
 * Turns three located finder patterns into a square grid of sampled modules. detect reads an
 * optional result-point callback from the hints, lets FinderPatternFinder locate the patterns, and
 * passes them to processFinderPatternInfo. That method estimates module size from
 * black-white-black runs across the patterns and rounds their spacing to a valid side length. It
 * then searches for the alignment pattern near the predicted bottom-right, builds a perspective
 * transform and samples the image. The callback field is shared state: detect sets it and
 * findAlignmentInRegion passes it on, so a subclass calling processFinderPatternInfo directly gets
 * whatever detect last stored.
 */
package com.google.zxing.qrcode.detector;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.qrcode.decoder.Version;

import java.util.Map;

public class QRCodeDetector {
    /**
     * Null until detect runs, then replaced on each call; read when building the
     * AlignmentPatternFinder.
     */
    private ResultPointCallback resultPointCallback;
    private final BitMatrix image;

    protected final BitMatrix getImage() {
        return this.image;
    }

    protected final ResultPointCallback getResultPointCallback() {
        return this.resultPointCallback;
    }

    public QRCodeDetector(BitMatrix image) {
        this.image = image;
    }

    public DetectorResult detect() throws NotFoundException, FormatException {
        return detect(null);
    }

    public final DetectorResult detect(Map<DecodeHintType, ?> map) throws NotFoundException, FormatException {
        // The callback is read from the hints before the FinderPatternFinder is built, because it is passed into it. A
        // null map means there is no callback.
        this.resultPointCallback = map == null ? null : (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        return processFinderPatternInfo(new FinderPatternFinder(this.image, this.resultPointCallback).find(map));
    }

    /**
     * Throws NotFoundException if the module size is below one pixel, if the side length is 3 mod
     * 4, or if grid sampling fails; FormatException can come only from the version lookup;
     * alignment search failures are swallowed.
     */
    protected final DetectorResult processFinderPatternInfo(FinderPatternInfo info) throws NotFoundException, FormatException {
        FinderPattern topLeft = info.getTopLeft();
        FinderPattern topRight = info.getTopRight();
        FinderPattern bottomLeft = info.getBottomLeft();
        float moduleSize = calculateModuleSize(topLeft, topRight, bottomLeft);
        if (moduleSize < 1.0f) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Side length in modules, always of the form 4k+1, for example 25.
        int dimension = computeDimension(topLeft, topRight, bottomLeft, moduleSize);
        Version version = Version.getProvisionalVersionForDimension(dimension);
        // Finder centres sit 3.5 modules in from each edge, so they are dimension - 7 modules
        // apart; dimension 25 gives 18.
        int modulesBetweenCenters = version.getDimensionForVersion() - 7;
        AlignmentPattern alignmentPattern = null;
        // The search runs only when version.getAlignmentPatternCenters() is non-empty. Otherwise alignmentPattern stays
        // null and the transform uses the estimated fourth corner.
        if (version.getAlignmentPatternCenters().length > 0) {
            float bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
            float bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
            // The alignment centre is 3 modules short of the estimated bottom-right finder centre,
            // so the diagonal from top-left is scaled by 1 - 3/18, about 0.833, for dimension 25.
            float correction = 1.0f - 3.0f / modulesBetweenCenters;
            int estAlignmentX = (int) (topLeft.getX() + (bottomRightX - topLeft.getX()) * correction);
            int estAlignmentY = (int) (topLeft.getY() + correction * (bottomRightY - topLeft.getY()));
            // Tries allowances of 4, 8 and 16 modules; the first success breaks out, and if all
            // three throw, alignmentPattern stays null.
            int i = 4;
            while (i <= 16) {
                try {
                    alignmentPattern = findAlignmentInRegion(moduleSize, estAlignmentX, estAlignmentY, (float) i);
                    break;
                } catch (NotFoundException ex) {
                    i <<= 1;
                }
            }
        }
        PerspectiveTransform transform = createTransform(topLeft, topRight, bottomLeft, alignmentPattern, dimension);
        BitMatrix sampleBits = sampleGrid(this.image, transform, dimension);
        ResultPoint[] points = alignmentPattern == null ? new ResultPoint[]{bottomLeft, topLeft, topRight} : new ResultPoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
        return new DetectorResult(sampleBits, points);
    }

    /**
     * Maps module-space centres to image points: finders at 3.5 and dimension - 3.5, so 21.5 for
     * dimension 25. A found alignment centre is three modules further in, at 18.5; the
     * parallelogram estimate uses the full 21.5 corner instead.
     */
    private static PerspectiveTransform createTransform(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint alignmentPattern, int dimension) {
        float dimMinusThree = ((float) dimension) - 3.5f;
        float bottomRightX;
        float bottomRightY;
        float sourceBottomRight;
        if (alignmentPattern != null) {
            bottomRightX = alignmentPattern.getX();
            bottomRightY = alignmentPattern.getY();
            sourceBottomRight = dimMinusThree - 3.0f;
        } else {
            bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
            bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
            sourceBottomRight = dimMinusThree;
        }
        return PerspectiveTransform.quadrilateralToQuadrilateral(3.5f, 3.5f, dimMinusThree, 3.5f, sourceBottomRight, sourceBottomRight, 3.5f, dimMinusThree, topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), bottomRightX, bottomRightY, bottomLeft.getX(), bottomLeft.getY());
    }

    private static BitMatrix sampleGrid(BitMatrix image, PerspectiveTransform transform, int dimension) throws NotFoundException {
        return GridSampler.getInstance().sampleGrid(image, dimension, dimension, transform);
    }

    /**
     * Averages the two finder spacings in modules with integer division, adds 7 for the pattern
     * halves beyond the centres, then snaps to 4k+1. For example, spacings 50 and 52 give 51 + 7 =
     * 58, and 58 & 3 is 2, so 57 is returned.
     */
    private static int computeDimension(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, float moduleSize) throws NotFoundException {
        int round = ((MathUtils.round(ResultPoint.distance(topLeft, topRight) / moduleSize) + MathUtils.round(ResultPoint.distance(topLeft, bottomLeft) / moduleSize)) / 2) + 7;
        switch (round & 3) {
            case 0:
                return round + 1;
            case 2:
                return round - 1;
            case 3:
                throw NotFoundException.getNotFoundInstance();
            default:
                return round;
        }
    }

    protected final float calculateModuleSize(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft) {
        return (calculateModuleSizeOneWay(topLeft, topRight) + calculateModuleSizeOneWay(topLeft, bottomLeft)) / 2.0f;
    }

    /**
     * Each walk spans the whole 7-module pattern through its centre, so one reading over 7, or the
     * sum of two over 14, gives pixels per module; a NaN reading is dropped.
     */
    private float calculateModuleSizeOneWay(ResultPoint pattern, ResultPoint otherPattern) {
        float sizeOneWay = sizeOfBlackWhiteBlackRunBothWays((int) pattern.getX(), (int) pattern.getY(), (int) otherPattern.getX(), (int) otherPattern.getY());
        float sizeOneWay2 = sizeOfBlackWhiteBlackRunBothWays((int) otherPattern.getX(), (int) otherPattern.getY(), (int) pattern.getX(), (int) pattern.getY());
        if (Float.isNaN(sizeOneWay)) {
            return sizeOneWay2 / 7.0f;
        }
        if (Float.isNaN(sizeOneWay2)) {
            return sizeOneWay / 7.0f;
        }
        return (sizeOneWay + sizeOneWay2) / 14.0f;
    }

    /**
     * Walks from the centre towards the other point, then the same length the opposite way;
     * subtracting 1 removes the centre pixel counted in both.
     */
    private float sizeOfBlackWhiteBlackRunBothWays(int fromX, int fromY, int toX, int toY) {
        float result = sizeOfBlackWhiteBlackRun(fromX, fromY, toX, toY);
        // Extend the line past the start point by the same length, clipped to the image
        int otherToX = fromX - (toX - fromX);
        int otherToY = 0;
        float scaleX;
        // If the mirrored end leaves the image in X, scaleX shortens the vector to stop at the
        // border, and Y is shortened by the same factor. For example, fromX 10 and toX 50 mirror
        // to -30, so scaleX is 10/40 = 0.25.
        if (otherToX < 0) {
            scaleX = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= this.image.getWidth()) {
            scaleX = (float) (this.image.getWidth() - 1 - fromX) / (otherToX - fromX);
            otherToX = this.image.getWidth() - 1;
        } else {
            scaleX = 1.0f;
        }
        float fromYFloat = fromY;
        int estimatedToY = (int) (fromYFloat - (toY - fromY) * scaleX);
        float scaleY;
        // A second clip in Y; scaleY then shortens the already clipped X end.
        if (estimatedToY < 0) {
            scaleY = fromYFloat / (fromY - estimatedToY);
        } else if (estimatedToY >= this.image.getHeight()) {
            scaleY = (float) (this.image.getHeight() - 1 - fromY) / (estimatedToY - fromY);
            otherToY = this.image.getHeight() - 1;
        } else {
            otherToY = estimatedToY;
            scaleY = 1.0f;
        }
        return result + sizeOfBlackWhiteBlackRun(fromX, fromY, (int) (fromX + (otherToX - fromX) * scaleY), otherToY) - 1.0f;
    }

    /**
     * Returns the pixel distance from the start to the end of the black-white-black run, or NaN if
     * the line ends before the second black run.
     */
    private float sizeOfBlackWhiteBlackRun(int fromX, int fromY, int toX, int toY) {
        // Walks the line with Bresenham's algorithm, counting colour changes
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int startX;
        int startY;
        int endX;
        int endY;
        // Steep lines swap axes, so x is the major axis and advances one pixel per step.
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
        // Starting the error term at -dx/2 centres the minor-axis steps; xLimit is one past endX
        // so the end pixel is visited.
        int error = -dx / 2;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < endY ? 1 : -1;
        int xLimit = endX + xStep;
        int y = startY;
        int state = 0;
        for (int x = startX; x != xLimit; x += xStep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // The states advance on get() false, then true, and the walk ends on false in state 2.
            if ((state == 1) == this.image.get(realX, realY)) {
                if (state == 2) {
                    return MathUtils.distance(x, y, startX, startY);
                }
                state++;
            }
            error += dy;
            if (error > 0) {
                // The minor axis has reached its end, so stepping further would leave the line.
                if (y == endY) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
        }
        if (state == 2) {
            return MathUtils.distance(xLimit, endY, startX, startY);
        }
        return Float.NaN;
    }

    /**
     * Searches a window of allowanceFactor modules either side of the estimate, clipped to the
     * image. For example, moduleSize 4 and factor 4 give allowance 16, a window up to 32 pixels
     * wide; a side shorter than 3 modules throws NotFoundException.
     */
    protected final AlignmentPattern findAlignmentInRegion(float moduleSize, int estAlignmentX, int estAlignmentY, float allowanceFactor) throws NotFoundException {
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, estAlignmentX - allowance);
        int width = Math.min(this.image.getWidth() - 1, estAlignmentX + allowance) - left;
        float minSize = 3.0f * moduleSize;
        if (width < minSize) {
            throw NotFoundException.getNotFoundInstance();
        }
        int top = Math.max(0, estAlignmentY - allowance);
        int height = Math.min(this.image.getHeight() - 1, estAlignmentY + allowance) - top;
        if (height < minSize) {
            throw NotFoundException.getNotFoundInstance();
        }
        return new AlignmentPatternFinder(this.image, left, top, width, height, moduleSize, this.resultPointCallback).find();
    }
}
