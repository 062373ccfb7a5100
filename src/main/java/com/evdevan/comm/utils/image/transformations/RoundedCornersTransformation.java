/*
 * Rounds the corners of a bitmap for Glide by painting the source through a shader onto a bitmap
 * of the same size taken from the pool. Pixels outside the rounded rectangle, including the margin
 * band, stay transparent. The radius, margin and corner type set in the constructor fix the shape.
 * The disk cache key, equals and hashCode are all built from those three values, so Glide treats
 * instances with equal values as the same transformation and can reuse their cached results.
 */
package com.evdevan.comm.utils.image.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that rounds the corners of an image, all of them or the top two,
 * inside a margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The output keeps the source's own width and height, and ARGB_8888 gives it an alpha
        // channel for the cut corners.
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // A bitmap reused from the pool may carry a cleared alpha flag, and without it the
        // transparent corners would not be kept.
        out.setHasAlpha(true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the shader at the canvas origin, every drawn shape shows the source pixels under it
        // one to one, so only the shapes decide what is visible.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, w=200, h=100 and margin=10 give the rectangle (10,10)–(190,90).
        RectF rect = new RectF(margin, margin, w - margin, h - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // For TOP, a plain rectangle over the bottom band, radius high, covers the rounded bottom
        // corners. With h=100, margin=10 and radius=20 the band runs from y=70 to y=90. Math.max
        // keeps its top at the margin when the radius is larger than the height.
        if (cornerType == CornerType.TOP) {
            // Square off the bottom corners again.
            canvas.drawRect(new RectF(margin, Math.max(margin, h - margin - radius), w - margin, h - margin), paint);
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // The key changes whenever any of the three values changes, so results of different shapes
        // never share a disk cache entry.
        digest.update(("RoundedCorners" + radius + "_" + margin + "_" + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Must compare the same values that make up hashCode and the disk key, or Glide's caching
        // would mix shapes.
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ("RoundedCorners" + radius + margin + cornerType).hashCode();
    }
}
