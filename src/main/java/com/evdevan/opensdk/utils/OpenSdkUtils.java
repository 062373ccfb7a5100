/*
 * Stateless helpers for the account-opening screens. The protocol PDF cache lives in
 * files/jyb_open, and protocolFile builds its names. isHasCachePDFProtocolFile,
 * getCachePDFProtocolFile and byteToFile all go through protocolFile, so they agree on where a
 * given name is stored. byteToFile decodes and writes on a new thread and reports to its listener
 * on the main thread. The image helpers turn bitmaps into JPEG bytes and decode large photos at a
 * reduced size.
 */
package com.evdevan.opensdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers of the account-opening screens: the protocol PDF cache, images to bytes, sizes.
 */
public class OpenSdkUtils {

    /** The folder (in the app's cache or files) of the account-opening files. */
    public static final String JYB_OPEN_FILENAME = "jyb_open";

    /**
     * Both callbacks are delivered on the main thread by byteToFile.
     */
    public interface SavePDFListener {
        void onSuccess(String path);

        void onFailure(String errorMsg);
    }

    /** Draws the screen under a translucent status bar. */
    public static void setTransparent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Returns null for malformed JSON or for JSON that does not fit the type; the caller casts the
     * result.
     */
    public static Object jsonToBean(String json, Class<?> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        // Uses the highest JPEG quality.
        return Bitmap2Bytes(bitmap, 100);
    }

    /** JPEG bytes; none for no bitmap. */
    public static byte[] Bitmap2Bytes(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** A frame of the video, for its preview. */
    public static Bitmap getVideoImage(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure to open the file or read a frame gives null.
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The retriever is always released, and an exception from release is swallowed so it
            // does not replace the returned frame.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The image of the file, scaled down to at most 1600 pixels a side. */
    public static Bitmap getBitmapScaledByFilePath(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the image size and decodes no pixels.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles until the longer side divided by it is at most 1600. For a
        // 4000x3000 image, 4000 and 2000 are too large and 1000 fits, so the sample size is 4 and
        // the result is about 1000x750. For an unreadable file the size is -1, the loop does not
        // run and the decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static File protocolFile(Context context, String fileName) {
        // An empty name falls back to preview.pdf. The name is trimmed and .pdf is appended once,
        // so "terms" becomes terms.pdf and "terms.pdf" stays as it is.
        String name = TextUtils.isEmpty(fileName) ? "preview" : fileName.trim();
        return new File(new File(context.getFilesDir(), JYB_OPEN_FILENAME), name.endsWith(".pdf") ? name : name + ".pdf");
    }

    public static boolean isHasCachePDFProtocolFile(Context context, String fileName) {
        // An empty name never counts as cached, even though protocolFile maps it to preview.pdf. A
        // missing file also has length 0.
        return !TextUtils.isEmpty(fileName) && protocolFile(context, fileName).length() > 0;
    }

    public static String getCachePDFProtocolFile(Context context, String fileName) {
        return protocolFile(context, fileName).getPath();
    }

    /** Writes the Base64 PDF to the cache under its file name, off the main thread. */
    public static void byteToFile(final Context context, final String fileName, final String base64,
                                  final SavePDFListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = protocolFile(context, fileName);
                try {
                    // Bad Base64 throws IllegalArgumentException, which is caught below together
                    // with the write failures.
                    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                    // Success is posted to the main thread so the listener can touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file.getPath());
                        }
                    });
                } catch (final Exception e) {
                    // A partly written file is removed so that isHasCachePDFProtocolFile does not
                    // report a truncated PDF as cached.
                    file.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
