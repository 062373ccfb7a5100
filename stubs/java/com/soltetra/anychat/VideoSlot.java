// Stand-in for the AnyChat video SDK (video slot), which no registry serves: one video view. A frame
// (RGB565 pixels) written to it is drawn, scaled to fit, on its surface.
package com.soltetra.anychat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class VideoSlot {
    private final SurfaceHolder holder;
    private final Map<Integer, Integer> values = new HashMap<>();
    private int userId = -1;
    private float scale = 1f;

    public VideoSlot(SurfaceHolder holder) {
        this.holder = holder;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setValue(int type, int value) {
        values.put(type, value);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void writeData(byte[] data, int width, int height) {
        if (holder == null || data == null || data.length < width * height * 2) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 2));
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            float fit = Math.min(canvas.getWidth() / (float) width, canvas.getHeight() / (float) height) * scale;
            int w = (int) (width * fit);
            int h = (int) (height * fit);
            int left = (canvas.getWidth() - w) / 2;
            int top = (canvas.getHeight() - h) / 2;
            canvas.drawBitmap(frame, null, new Rect(left, top, left + w, top + h), null);
        } finally {
            holder.unlockCanvasAndPost(canvas);
            frame.recycle();
        }
    }
}
