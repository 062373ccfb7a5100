package com.evdevan.comm.utils.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Bitmap helpers: screenshots of views and screens, scaling, cropping, compression, joining,
 * rotation, and the app's own image files.
 */
public class JImageUtil {
    /** The app's image folder under external storage. */
    public static String adress = "/jyb/images/";

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The view as drawn now, at its current size. */
    public static Bitmap getShotView(View view) {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The whole content of a scrolling view or layout, its children's full height. */
    public static Bitmap screenCapture(View view) {
        int h = 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                h += group.getChildAt(i).getHeight();
            }
        }
        h = Math.max(Math.max(h, view.getHeight()), 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureActivityScreen(Activity activity) {
        return getShotView(activity.getWindow().getDecorView());
    }

    public static Bitmap getWebViewBitmap(Context context, WebView webView) {
        return getShotView(webView);
    }

    /** The view laid out at the given width (and its own height). */
    public static Bitmap createView2Bitmap(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return getShotView(view);
    }

    /** The view laid out at the given size on a background colour. */
    public static Bitmap createView2Bitmap(View view, int width, int height, int color) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        view.draw(canvas);
        return bitmap;
    }

    /** The bitmaps one under another, as wide as the widest. */
    public static Bitmap getBigBitmap(List<Bitmap> bitmaps) {
        int w = 1;
        int h = 0;
        for (Bitmap b : bitmaps) {
            w = Math.max(w, b.getWidth());
            h += b.getHeight();
        }
        Bitmap out = Bitmap.createBitmap(w, Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        int y = 0;
        for (Bitmap b : bitmaps) {
            canvas.drawBitmap(b, 0, y, null);
            y += b.getHeight();
        }
        return out;
    }

    /** The source with the mark drawn at its bottom left, inset by the padding. */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap mark, int paddingLeft, int paddingBottom) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(mark, paddingLeft, out.getHeight() - mark.getHeight() - paddingBottom, new Paint());
        return out;
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /** The bitmap without its bottom rows of the given height. */
    public static Bitmap cropBitmap(Bitmap bitmap, int cutBottom) {
        int h = Math.max(1, bitmap.getHeight() - Math.max(0, cutBottom));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), h);
    }

    /** The bitmap as JPEG at falling quality until it is at most 100 KB. */
    public static Bitmap comp(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** Half the size in each direction. */
    public static Bitmap suoxiao(Bitmap bitmap) {
        return resizeImage(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A blurred copy: scaled down by the radius and back up. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        int f = Math.max(1, (int) radius);
        Bitmap small = resizeImage(bitmap, Math.max(1, bitmap.getWidth() / f), Math.max(1, bitmap.getHeight() / f));
        return resizeImage(small, bitmap.getWidth(), bitmap.getHeight());
    }

    /** The image file decoded and compressed as JPEG to at most maxKb kilobytes. */
    public static Bitmap compressBitmapFromPath(String path, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** The rotation that the photo's EXIF data asks for: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateToDegrees(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Opens the system cropper on the photo; returns the Uri the crop is written to. */
    public static Uri startImageCropActionForUri(Activity activity, Uri uri, int width, int height, int requestCode, boolean scale) {
        Uri output = Uri.fromFile(new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", scale);
        intent.putExtra("return-data", false);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
        return output;
    }

    public static Uri startImageCropAction(Activity activity, File file, int width, int height, int requestCode, boolean scale) {
        return startImageCropActionForUri(activity, Uri.fromFile(file), width, height, requestCode, scale);
    }

    /** An image the app keeps under its files directory, or null. */
    public static Bitmap getImageFromDataFile(Context context, String name) {
        File f = new File(context.getFilesDir(), name);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveImageToDataFile(Context context, String name, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The view as drawn now, scaled by the factor. */
    public static Bitmap getQRCodeLayout2(View view, Context context, double scale) {
        Bitmap shot = getShotView(view);
        return resizeImage(shot, (int) Math.max(1, shot.getWidth() * scale), (int) Math.max(1, shot.getHeight() * scale));
    }

    /** The background with the foreground drawn at left, top. */
    public static Bitmap getSynthesisbitmap(Context context, Bitmap background, Bitmap foreground, int left, int top) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(foreground, left, top, null);
        return out;
    }

    /** A new file Uri for a camera photo in the app's cache. */
    public static Uri createImageUri(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return Uri.fromFile(new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"));
    }

    /** The file behind a file Uri, or null for other Uris. */
    public static File getCropFile(Context context, Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the bitmap as JPEG under the app's files directory and returns the file. */
    public static File saveIconBitmap(Context context, Bitmap bitmap, String name) {
        File f = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /** Saves the user's picture as JPEG in the app's image folder. */
    public static void saveUserPic(Bitmap bitmap, String name) {
        File dir = new File(com.evdevan.comm.base.BaseApplication.baseContext.getFilesDir(), adress);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
