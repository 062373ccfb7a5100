// Stand-in for the exocr OCR engine (exocr.exocrengine.EXOCREngine, JNI), which no registry serves. The
// focus score is computed for real (mean luma gradient inside the guide box of an NV21 frame); the native
// card recognizer can't be had, so recognition finds nothing and no card edge is seen.
package exocr.exocrengine;

import android.graphics.Bitmap;

public class EXOCREngine {

    /** Whether the last recognition saw the card's left, top, right and bottom edge. */
    public static boolean edgeLeft;
    public static boolean edgeTop;
    public static boolean edgeRight;
    public static boolean edgeBottom;

    public static float nativeGetFocusScore(byte[] nv21, int width, int height, int left, int top, int right, int bottom) {
        int l = Math.max(0, left);
        int t = Math.max(0, top);
        int r = Math.min(width - 1, right);
        int b = Math.min(height - 1, bottom);
        long sum = 0;
        long count = 0;
        for (int y = t; y < b; y++) {
            int row = y * width;
            for (int x = l; x < r; x++) {
                int here = nv21[row + x] & 0xff;
                sum += Math.abs(here - (nv21[row + x + 1] & 0xff)) + Math.abs(here - (nv21[row + width + x] & 0xff));
                count++;
            }
        }
        return count == 0 ? 0f : sum / (float) count;
    }

    /** Reads a card from an NV21 frame into text (resultBytes) and an image; returns null when nothing was read. */
    public static Bitmap nativeRecoCardNV21(byte[] nv21, byte[] resultBytes, int resultLen, int dataType, int cardType,
                                           int width, int height, int outWidth, int outHeight,
                                           int left, int top, int right, int bottom, int recoMode) {
        edgeLeft = false;
        edgeTop = false;
        edgeRight = false;
        edgeBottom = false;
        return null;
    }
}
