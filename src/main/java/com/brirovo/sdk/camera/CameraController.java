/*
 * Keeps one shared Camera, guarded by the instance's monitor. openCamera first releases any
 * previous camera, picks preview and picture sizes with closest, and releases again on any
 * exception. focus works only when a camera is open and setMaskSurfaceView has been called; it
 * maps view coordinates into the camera's -1000..1000 area space. releaseCamera does nothing when
 * no camera is open.
 */
package com.brirovo.sdk.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.List;

/**
 * The back camera behind MaskSurfaceView: opens it onto the preview surface with the preview size
 * closest to the view, focuses on a touched point and releases it when the surface goes.
 */
public class CameraController {
    /**
     * Created eagerly; all camera access is synchronized on this one instance.
     */
    private static final CameraController instance = new CameraController();
    private Camera camera;
    private MaskSurfaceView maskSurfaceView;

    public static CameraController getInstance() {
        return instance;
    }

    public void setMaskSurfaceView(MaskSurfaceView view) {
        this.maskSurfaceView = view;
    }

    public synchronized void openCamera(SurfaceView surface, SurfaceHolder holder, int previewWidth, int previewHeight,
                                        int pictureWidth, int pictureHeight) {
        releaseCamera();
        try {
            // Opens the first back-facing camera, and returns null on a device that has none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            // Takes the view's size; closest turns it to landscape before comparing.
            Camera.Size preview = closest(params.getSupportedPreviewSizes(), previewWidth, previewHeight);
            if (preview != null) {
                params.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = closest(params.getSupportedPictureSizes(), pictureWidth, pictureHeight);
            if (picture != null) {
                params.setPictureSize(picture.width, picture.height);
            }
            camera.setParameters(params);
            // The holder's surface must already exist; if this throws, the catch releases the
            // camera and leaves camera null.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    /** Focuses on the area around a point of the view (view coordinates). */
    public synchronized void focus(Point point, Camera.AutoFocusCallback callback) {
        if (camera == null || maskSurfaceView == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                // Maps view pixels into -1000..1000. For a 1080-wide view, x=540 gives
                // 540*2000/1080-1000 = 0 and x=1080 gives 1000. Math.max(1, ...) avoids division
                // by zero before layout.
                int x = point.x * 2000 / Math.max(1, maskSurfaceView.getWidth()) - 1000;
                int y = point.y * 2000 / Math.max(1, maskSurfaceView.getHeight()) - 1000;
                // A 200-unit box around the point, clamped to the valid range; at x=1000 it spans
                // 900 to 1000.
                Rect area = new Rect(Math.max(-1000, x - 100), Math.max(-1000, y - 100),
                        Math.min(1000, x + 100), Math.min(1000, y + 100));
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(params);
            }
            // Autofocus runs even when the camera supports no focus areas.
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before release; camera is set to null so a second call does
            // nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        // With no list the caller sets no size and the camera keeps its default.
        if (sizes == null) {
            return null;
        }
        // Camera sizes are landscape; the view is portrait.
        int w = Math.max(width, height), h = Math.min(width, height);
        for (Camera.Size s : sizes) {
            // The strict comparison keeps the first of equally close sizes in list order.
            if (best == null || Math.abs(s.width - w) + Math.abs(s.height - h)
                    < Math.abs(best.width - w) + Math.abs(best.height - h)) {
                best = s;
            }
        }
        return best;
    }
}
