/*
 * Shrinks images to JPEG bytes at quality 80. The file and byte-array paths first read only the
 * image bounds. They then pick a power-of-two sample size so the longer side fits near 1920 and
 * the shorter near 1080, decode the subsampled bitmap and compress it. compressBitmap compresses
 * the given bitmap at its current size. Each path recycles the bitmap it compressed.
 */
package com.brirovo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {

    /**
     * Divisor that turns log10 into log2 by change of base.
     */
    final static double LOG10_2 = Math.log10(2);

    public static byte[] compressFromFile(String imgPath) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgPath, opts);

        opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, 1920, 1080);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Log.e("jpg", "w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
        byte[] file = out.toByteArray();
        bitmap.recycle();

        return file;
    }

    public static byte[] compressFromBytes(byte[] bitmapBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, opts);
        opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, 1920, 1080);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, opts);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Log.e("jpg", "w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
        byte[] file = out.toByteArray();
        bitmap.recycle();

        return file;
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Log.e("jpg", "w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
        byte[] file = out.toByteArray();
        // Recycles the caller's bitmap, so the caller must not draw or compress it again after
        // this call.
        bitmap.recycle();

        return file;
    }

    private static int computeSampleSize(double inputWidth, double inputHeight, int targetWidth, int targetHeight) {
        // make inputWidth the longer side
        if (!(inputWidth > inputHeight)) {
            double temp = inputWidth;
            inputWidth = inputHeight;
            inputHeight = temp;
        }
        double widthRes = inputWidth / targetWidth;
        double heightRes = inputHeight / targetHeight;
        double res = widthRes > heightRes ? widthRes : heightRes;

        int sampleSize;
        if (res < 1) {
            sampleSize = 1;
        } else {
            // Rounds res up to the next power of two. An exact 1 gives 2^0 = 1, and 2.1 gives 4.
            double sample = Math.pow(2, Math.ceil(Math.log10(res) / LOG10_2));
            sampleSize = (int) sample;
        }

        return sampleSize;
    }
}
