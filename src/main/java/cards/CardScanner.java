/*
 * Runs the legacy Android camera for card recognition. It opens the camera, picks a preview size
 * that matches the screen, and hands focused preview frames to a small thread pool. There a native
 * engine checks sharpness, reads the card and returns text and a bitmap through a Handler to a
 * ResultListener. resumeScanning2 opens the camera through prepareScanner2 and installs the frame
 * buffer and callbacks. Either resumeScanning2 or surfaceCreated then starts the preview and
 * autofocus. onPreviewFrame decides per frame whether to drop, refocus or recognize. pauseScanning
 * releases the camera, and release also shuts the pool down. The preview thread and the workers
 * coordinate through the static recognizing and resultFound flags and the focused flag set by
 * autofocus.
 */
package cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import exocr.exocrengine.EXOCREngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *异步线程、图像预处理
 */
class CardScanner implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = CardScanner.class.getSimpleName();
    /**
     * Holds the activity weakly, so a scanner kept by a worker or camera callback does not keep it
     * alive; get() can return null once the activity is gone.
     */
    protected WeakReference<CardRecoActivity> weakReference;
    protected boolean useCamera;

    public int previewHeight;
    public int previewWidth;
    public byte[] frameBuffer;
    /**
     * The single buffer handed to the camera for setPreviewCallbackWithBuffer. It is allocated
     * once per opened camera and nulled when the camera is released, so the next resume sizes it
     * for the new preview.
     */
    private byte[] callbackBuffer;
    public int bufferOffset;

    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; resumeScanning2 starts the preview
     * itself only when this is already true.
     */
    private boolean surfaceReady;
    private int scanMode;
    /**
     * Set when the chosen preview height is below 720; it switches computeFrameRect to its
     * low-resolution layout and RecoTask to recognition mode 1.
     */
    private boolean lowResolution;
    /**
     * Last autofocus outcome from onAutoFocus; onPreviewFrame submits frames for recognition only
     * while this is true.
     */
    private boolean focused;
    private Rect guideRect;
    private int recoMode;
    /**
     * True until the first frame that is not dropped arrives. That frame only notifies the
     * activity, and computeFrameRect treats any mode as 1 while this flag holds.
     */
    private boolean  firstFrame;
    private int previewFormat;
    private Point screenSize;
    private Point previewSize;
    public static final int BUFFER_SIZE = 1024;
    private String recognizedText;
    private Bitmap resultBitmap;
    private Handler mainHandler;
    private CardConfig config;
    private ResultListener resultListener;
    /**
     * Counts sharp frames in a row that produced no result; RecoTask requests a new autofocus once
     * it exceeds 6 and resets it on blurry frames.
     */
    private int failCount;
    private ExecutorService executor;
    private final Context context;
    /**
     * Static, so these flags are shared by every scanner instance; both constructors and
     * resumeScanning2 reset them to false.
     */
    private static boolean recognizing = false;
    private static boolean resultFound = false;
    /**
     * Timestamps of the last autofocus request and result; isAutoFocusStale compares them to tell
     * whether a focus call is still pending.
     */
    private long lastFocusRequest;
    private long lastFocusResult;
    /**
     * Minimum native focus score for a frame to be passed to recognition; lower scores trigger
     * autofocus instead.
     */
    private static final float FOCUS_THRESHOLD = 5.0f;
    private static final long FOCUS_DELAY_MS = 1000;
    private static final long AUTO_FOCUS_INTERVAL_MS = 3000;
    private static final int CAMERA_TIMEOUT_MS = 5000;
    private static final int CAMERA_RETRY_MS = 50;

    static final int MODE_CARD_FULL = 1;
    static final int MODE_CARD_NUMBER = 2;
    static final int MODE_CARD_NAME = 3;
    static final int MODE_CARD_EXPIRY = 4;
    /**
     * Added to scanMode by RecoTask to ask computeFrameRect for the axis-swapped rectangle in
     * camera preview coordinates (modes 101 to 104).
     */
    static final int ROTATION_OFFSET = 100;

    List<Camera.Size> supportedSizes;
    /**
     * Receives each recognition result on the Handler's thread; set it before frames can produce a
     * result, since the posted runnable calls it without a null check.
     */
    public interface ResultListener
    {
        void onRecognized(String recognizedText,Bitmap resultBitmap);
    }
    /**
     * This constructor keeps config null. computeFrameRect and RecoTask read config.aspectRatio,
     * cardType and the output size, so they need an instance built with the three-argument
     * constructor.
     */
    CardScanner(CardRecoActivity cardRecoActivity) {
        Log.i("DEBUG_TIME", "CardScanner_CardScanner=" + System.currentTimeMillis());
        camera = null;
        weakReference = null;
        useCamera = true;
        surfaceReady = false;
        scanMode = 1;
        lowResolution = false;
        recognizedText = null;
        resultBitmap = null;
        mainHandler = new Handler();
        executor = null;
        config = null;
        resultListener = null;
        failCount = 0;
        cardRecoActivity.getIntent();
        weakReference = new WeakReference<>(cardRecoActivity);
        context = cardRecoActivity.getApplicationContext();
        frameBuffer = new byte[BUFFER_SIZE];
        bufferOffset = 0;
        lastFocusRequest = 0L;
        lastFocusResult = 0L;
        focused = false;
        firstFrame = true;
        initExecutor();
        resultFound = false;
        recognizing = false;
    }
    /**
     * Same setup as the other constructor, but it also stores the scan mode and the CardConfig
     * that the frame rectangle and the recognition call depend on.
     */
    CardScanner(CardRecoActivity cardRecoActivity,int mode,CardConfig cardConfig) {
        camera = null;
        weakReference = null;
        useCamera = true;
        surfaceReady = false;
        scanMode = 1;
        lowResolution = false;
        recognizedText = null;
        resultBitmap = null;
        mainHandler = new Handler();
        executor = null;
        config = null;
        resultListener = null;
        failCount = 0;
        cardRecoActivity.getIntent();
        weakReference = new WeakReference<>(cardRecoActivity);
        scanMode = mode;
        context = cardRecoActivity.getApplicationContext();
        config = cardConfig;
        frameBuffer = new byte[BUFFER_SIZE];
        bufferOffset = 0;
        lastFocusRequest = 0L;
        lastFocusResult = 0L;
        focused = false;
        firstFrame = true;
        initExecutor();
        resultFound = false;
        recognizing = false;
    }

    public void setResultListener(ResultListener resultListener){
        this.resultListener=resultListener;
    }

    void initExecutor(){
        // Pool size is the smaller of 3 and the core count: 8 cores give 3 threads, 2 cores give
        // 2.
        executor= Executors.newFixedThreadPool(Math.min(3,Runtime.getRuntime().availableProcessors()));
    }
    /**
     *使用相机配置预览，从而使其例如缩放到相应的尺寸。
     */
    void configurePreview(Camera camera) {
        //获取相机预览格式
        Camera.Parameters parameters = camera.getParameters();
        // Records the preview format so saveYuvImage can check for NV21, then chooses previewSize
        // from the real screen size.
        previewFormat = parameters.getPreviewFormat();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();
        screenSize = getScreenSize();
        Log.d(TAG, "Screen resolution: " + screenSize);
        //得到支持的预览大小的列表
        supportedSizes = this.camera.getParameters().getSupportedPreviewSizes();
        //调整预览尺寸为符合屏幕尺寸大小
        if(screenSize.y > screenSize.x) {
            previewSize = findBestPreviewSize(supportedSizes,screenSize.y,screenSize.x);
        }else {
            previewSize = findBestPreviewSize(supportedSizes,screenSize.x,screenSize.y);
        }
    }
    /**
     * 用于确定屏幕的尺寸，即分辨率。
     */
    private Point getScreenSize(){
        // Starts from DisplayMetrics, which can leave out system bars. On API 14 to 16 it calls
        // the hidden getRawHeight/getRawWidth through reflection, and on 17 and above it calls
        // getRealSize. If reflection throws, the metrics values are kept.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The local names are swapped here, so width holds the pixel height and height holds the
        // pixel width. The final new Point(height, width) therefore returns x = width and y =
        // height.
        int width = displayMetrics.heightPixels;
        int height = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT>=14){
            try{
                if (Build.VERSION.SDK_INT<17){
                    Method method = Display.class.getMethod("getRawHeight");
                    width = (Integer)method.invoke(display);
                    method = Display.class.getMethod("getRawWidth");
                    height = (Integer)method.invoke(display);
                }else if (Build.VERSION.SDK_INT>=17){
                    Point point = new Point();
                    Method method = Display.class.getMethod("getRealSize",Point.class);
                    method.invoke(display,point);
                    width = point.y;
                    height = point.x;
                }
            }catch (Exception e){
            }
        }
        return new Point(height, width);
    }

    /**
     * Takes the supported size with an aspect ratio within 0.1 of w/h and the height closest to h.
     * If none is that close, it takes the closest height regardless of ratio. For a 1920x1080
     * target, 1280x720 (height off by 360) loses to 1920x1080 (off by 0). Returns null only when
     * the list itself is null.
     */
    private Point findBestPreviewSize(List<Camera.Size> supportedPreviewSizes,int w,int h){
        final double ASPECT_TOLERANCE = 0.1;//长宽比
        double targetRatio = (double) w / h;
        if (supportedPreviewSizes == null) return null;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;

        for (Camera.Size size:supportedPreviewSizes){
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Fallback when no size is within the ratio tolerance, so a non-empty list always yields a
        // size.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : supportedPreviewSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return new Point(optimalSize.width, optimalSize.height);
    }
    /**
     * Must run after configurePreview, which fills previewSize.
     */
    void applyPreviewSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Log.d(TAG, "Setting preview size: " + previewSize);
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        camera.setParameters(parameters);
    }
    /**
     * 打开相机。失败时按给定间隔重试，直到超时。
     */
    private Camera openCamera(int retryIntervalMs,int timeoutMs) {
        long System_currentTimeMillis = System.currentTimeMillis();
        if (this.useCamera) {
            do{
                try{
                    return Camera.open();
                }catch(RuntimeException e){
                    try {
                        Log.w(TAG, "Wasn't able to connect to camera service. Waiting and trying again...");
                        Thread.sleep(retryIntervalMs);
                    }catch(InterruptedException e2){
                        Log.e(TAG, "Interrupted while waiting for camera", e2);
                    }
                }catch(Exception e){
                        Log.e(TAG, "Unexpected exception. Please report it to support@card.io", e);
                        timeoutMs = 0;
                }
            }while(System.currentTimeMillis() - System_currentTimeMillis < timeoutMs);
        }
        Log.w(TAG, "camera connect timeout");
        return null;
    }
    //准备扫描
    void prepareScanner2() {
        // Resetting both focus timestamps makes isAutoFocusStale false, so the first
        // triggerAutoFocus after a reopen is allowed.
        Log.v(TAG, "prepareScanner()");
        this.lastFocusRequest = 0L;
        this.lastFocusResult = 0L;
        Log.i("DEBUG_TIME", "CardScanner_prepareScanner1=" + System.currentTimeMillis());
        if (this.useCamera && this.camera == null) {
            this.camera = openCamera(CAMERA_RETRY_MS, CAMERA_TIMEOUT_MS);
            if (this.camera == null) {
                Log.e(TAG, "prepare scanner couldn't connect to camera!");
                return;
            }
            Log.v(TAG, "camera is connected");
            // Rotates the preview 90 degrees for a portrait screen. This is why getFrameRect
            // passes previewHeight as the width.
            this.camera.setDisplayOrientation(90);
            Log.i("DEBUG_TIME", "CardScanner_prepareScanner2=" + System.currentTimeMillis());
            configurePreview(this.camera);
            this.previewWidth = this.previewSize.x;
            this.previewHeight = this.previewSize.y;
            // For example, a 640x480 preview sets lowResolution and a 1280x720 one does not. The
            // flag is never cleared for the life of this object.
            if (this.previewHeight < 720) {
                this.lowResolution = true;
            }
            applyPreviewSize(this.camera);
            Log.i("DEBUG_TIME", "CardScanner_prepareScanner3=" + System.currentTimeMillis());
        } else if (!this.useCamera) {
            Log.w(TAG, "useCamera is false!");
        } else if (this.camera != null) {
            Log.v(TAG, "we already have a camera instance: " + this.camera);
        }
    }

    //重新扫描
    boolean resumeScanning2(SurfaceHolder surfaceHolder) {
        // Opens the camera if needed, then resets the shared flags, attaches the buffer and
        // callbacks, and starts the preview if the surface already exists. Returns false only when
        // the camera could not be opened.
        Log.i("DEBUG_TIME", "CardScanner_resumeScanning1=" + System.currentTimeMillis());
        Log.v(TAG, "resumeScanning(" + surfaceHolder + ")");
        if (this.camera == null) {
            Log.v(TAG, "preparing the scanner...");
            prepareScanner2();
            Log.v(TAG, "preparations complete");
        }
        if (!this.useCamera || this.camera != null) {
            this.focused = false;
            assert surfaceHolder != null;
            Log.i("DEBUG_TIME", "CardScanner_resumeScanning2=" + System.currentTimeMillis());
            // pauseScanning drops a shut-down executor, and this recreates it, so recognition
            // works again after a pause.
            if (this.executor == null) {
                initExecutor();
            }
            resultFound = false;
            recognizing = false;
            if (this.useCamera && this.callbackBuffer == null) {
                // The integer division turns NV21's 12 bits per pixel into 1 byte. A 1920x1080
                // preview therefore gets 1920*1080*1*3 = 6,220,800 bytes, more than the 3,110,400
                // an NV21 frame needs.
                int bitsPerPixel = ImageFormat.getBitsPerPixel(this.camera.getParameters().getPreviewFormat()) / 8;
                this.callbackBuffer = new byte[((this.previewWidth * this.previewHeight) * bitsPerPixel) * 3];
                // Only this one buffer is queued. Every branch of onPreviewFrame must hand it back
                // with addCallbackBuffer, or the camera stops delivering frames.
                this.camera.addCallbackBuffer(this.callbackBuffer);
            }
            surfaceHolder.addCallback(this);
            // 3 is SURFACE_TYPE_PUSH_BUFFERS, the surface type the legacy camera preview uses on
            // older Android versions.
            surfaceHolder.setType(3);
            if (this.useCamera) {
                this.camera.setPreviewCallbackWithBuffer(this);
            }
            // Starts the preview here only if the surface already exists; otherwise surfaceCreated
            // starts it later.
            if (this.surfaceReady) {
                startPreview(surfaceHolder);
            }
            Log.i("DEBUG_TIME", "CardScanner_resumeScanning3=" + System.currentTimeMillis());
            Log.i("DEBUG_TIME", "CardScanner_resumeScanning4=" + System.currentTimeMillis());
            return true;
        }
        Log.i(TAG, "null camera. failure");
        return false;
    }

    public void pauseScanning() {
        // The flash is turned off first because setFlashOn needs the camera to still be open.
        setFlashOn(false);
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.setPreviewDisplay(null);
            } catch (IOException e) {
                Log.w(TAG, "can't stop preview display", e);
            }
            this.camera.setPreviewCallback(null);
            this.camera.release();
            // The buffer belonged to the released camera; clearing it makes resumeScanning2
            // allocate and queue a new one.
            this.callbackBuffer = null;
            Log.d(TAG, "- released camera");
            this.camera = null;
        }
        // A running executor is kept across a pause. Only one that was shut down, for example
        // after a result was found, is dropped so that resume can recreate it.
        if (this.executor != null && this.executor.isShutdown()){
            this.executor = null;
        }
        Log.i(TAG, "scan paused");
    }

    /**
     * Releases the camera through pauseScanning and also shuts the executor down. Queued
     * recognition tasks still run, but no new ones are accepted.
     */
    public void release() {
        if (this.camera != null) {
            pauseScanning();
        }
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor = null;
        }
        this.callbackBuffer = null;
    }

    /**
     * Binds the preview to the surface, starts it and requests autofocus. The autofocus result
     * sets focused and so gates recognition. Returns false if binding or starting throws.
     */
    private boolean startPreview(SurfaceHolder surfaceHolder) {
        assert surfaceHolder != null;
        assert surfaceHolder.getSurface() != null;
        Log.d(TAG, "surfaceFrame: " + surfaceHolder.getSurfaceFrame());
        if (this.useCamera) {
            try {
                this.camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                Log.e(TAG, "can't set preview display", e);
                return false;
            }
            try {
                this.camera.startPreview();
                this.camera.autoFocus(this);
                Log.d(TAG, "startPreview success");
            } catch (RuntimeException e2) {
                Log.e(TAG, "startPreview failed on camera. Error: ", e2);
                return false;
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "Preview.surfaceCreated()");
        // Without an open camera, the preview cannot start and surfaceReady stays false.
        if (this.camera == null && this.useCamera) {
            Log.wtf(TAG, "CardScanner.surfaceCreated() - camera is null!");
            return;
        }
        this.surfaceReady = true;
        startPreview(surfaceHolder);
        Log.d(TAG, "Preview.surfaceCreated(), surface is valid");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d(TAG, String.format("Preview.surfaceChanged(holder?:%b, f:%d, w:%d, h:%d )", new Object[]{Boolean.valueOf(surfaceHolder != null), Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)}));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "Preview.surfaceDestroyed()");
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.setPreviewCallback(null);
            } catch (Exception e) {
                Log.e(TAG, "error stopping camera", e);
            }
        }
        this.surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            Log.w(TAG, "frame is null! skipping");
        } else if (recognizing) {
            Log.i(TAG, "processing in progress.... dropping frame");
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
        } else if (this.firstFrame) {
            CardRecoActivity cardRecoActivity = this.weakReference.get();
            cardRecoActivity.onFirstPreviewFrame();
            this.firstFrame = false;
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
        } else if (this.focused) {
            if (resultFound && this.executor != null && !this.executor.isShutdown()) {
                this.executor.shutdown();
            }
            Log.d(TAG, "mainThread id:" + Thread.currentThread().getId());
            if (this.executor != null && !this.executor.isShutdown()) {
                // The frame is cloned because the original buffer is handed straight back to the
                // camera and will be overwritten by the next frame.
                this.executor.execute(new RecoTask(this, data.clone()));
            }
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
        } else {
            Log.i(TAG, "processing in progress.... dropping frame");
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
            triggerAutoFocus(false);
            this.failCount = 0;
        }
    }

     /**
      * Builds the guide rectangle sized by config.aspectRatio and centred in width x height. Modes
      * 1 and 2 use 90% of the width and modes 3 and 4 use 70% of the height, each shrunk to fit
      * the other side. Modes 101 to 104 return the same box with x and y swapped. Example for mode
      * 101, width 1080, height 1920, aspectRatio 0.63: the sides are 972 and 612 and the offsets
      * are 54 and 654, giving Rect(654, 54, 1266, 1026). Any other mode gives an empty Rect.
      */
     Rect computeFrameRect(int mode, int width, int height) {

         Rect rect = new Rect();
        int baseSide;
        int lowResRatioSide;
        int widthOffset;
        int heightOffset;
        int ratioSide;
        Rect caseRect;
        // The low-resolution layout ignores the mode except for the swap: 90% of the height,
        // widened by the ratio, and fit to 90% of the width if it is too wide.
        if (isLowResolution()) {
            baseSide = (height * 90) / 100;
            lowResRatioSide = (int) (((float) baseSide) * this.config.aspectRatio);
            if (width < lowResRatioSide) {
                lowResRatioSide = (width * 90) / 100;
                baseSide = (int) (((float) lowResRatioSide) / this.config.aspectRatio);
            }
            widthOffset = (width - lowResRatioSide) / 2;
            heightOffset = (height - baseSide) / 2;
            if (mode > 100) {
                return new Rect(heightOffset, widthOffset, baseSide + heightOffset, lowResRatioSide + widthOffset);
            }
            return new Rect(widthOffset, heightOffset, lowResRatioSide + widthOffset, baseSide + heightOffset);
        }
        // While the first frame has not passed, the mode becomes 1, so the second switch falls to
        // its default and returns the unswapped mode-1 box.
        if (this.firstFrame) {
            mode = 1;
        }
        switch (mode) {
            case 1:
            case 2:
                baseSide = (width * 90) / 100;
                ratioSide = (int) (((float) baseSide) * this.config.aspectRatio);
                if (height < ratioSide) {
                    ratioSide = (height * 90) / 100;
                    baseSide = (int) (((float) ratioSide) / this.config.aspectRatio);
                }
                widthOffset = (width - baseSide) / 2;
                heightOffset = (height - ratioSide) / 2;
                caseRect = new Rect(widthOffset, heightOffset, baseSide + widthOffset, ratioSide + heightOffset);
                break;
            case 3:
            case 4:
                baseSide = (height * 70) / 100;
                ratioSide = (int) (((float) baseSide) * this.config.aspectRatio);
                if (width < ratioSide) {
                    ratioSide = (width * 90) / 100;
                    baseSide = (int) (((float) ratioSide) / this.config.aspectRatio);
                }
                widthOffset = (width - ratioSide) / 2;
                heightOffset = (height - baseSide) / 2;
                caseRect = new Rect(widthOffset, heightOffset, ratioSide + widthOffset, baseSide + heightOffset);
                break;
            default:
                caseRect = rect;
                break;
        }
        // Only the offset modes reach these cases; modes 1 to 4 fall through to the box built by
        // the first switch.
        switch (mode) {
            case 101:
            case 102:
                baseSide = (width * 90) / 100;
                ratioSide = (int) (((float) baseSide) * this.config.aspectRatio);
                if (height < ratioSide) {
                    ratioSide = (height * 90) / 100;
                    baseSide = (int) (((float) ratioSide) / this.config.aspectRatio);
                }
                widthOffset = (width - baseSide) / 2;
                heightOffset = (height - ratioSide) / 2;
                return new Rect(heightOffset, widthOffset, ratioSide + heightOffset, baseSide + widthOffset);
            case 103:
            case 104:
                baseSide = (height * 70) / 100;
                ratioSide = (int) (((float) baseSide) * this.config.aspectRatio);
                if (width < ratioSide) {
                    ratioSide = (width * 90) / 100;
                    baseSide = (int) (((float) ratioSide) / this.config.aspectRatio);
                }
                widthOffset = (width - ratioSide) / 2;
                heightOffset = (height - baseSide) / 2;
                return new Rect(heightOffset, widthOffset, baseSide + heightOffset, ratioSide + widthOffset);
            default:
                return caseRect;
        }

    }

    /**
     * Passes previewHeight as the width because the preview is shown rotated 90 degrees, so the
     * box is laid out in portrait coordinates.
     */
    Rect getFrameRect() {
        return computeFrameRect(this.scanMode, this.previewHeight, this.previewWidth);
    }

    Rect frameRectFor(int width, int height) {
        return computeFrameRect(this.scanMode, width, height);
    }

    void setScanMode(int mode) {
        this.scanMode = mode;
    }
    int getScanMode() {
        return this.scanMode;
    }

    public boolean isLowResolution() {
        return this.lowResolution;
    }

    /**
     * Also runs when the camera answers the autofocus call from startPreview. Recording the result
     * time ends the pending state that isAutoFocusStale checks.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        this.lastFocusResult = System.currentTimeMillis();
        this.focused = success;
        if (success) {
            Log.d(TAG, "onAutoFocus success@@@@@@@@@@@@@@@@@@@@@@@@@");
        }else{
            Log.d(TAG, "onAutoFocus failed###########################");
        }
    }

    /**
     * True while a request made by triggerAutoFocus has not yet been answered, that is, the
     * request time is later than the last result time.
     */
    boolean isAutoFocusStale() {
        return this.lastFocusResult < this.lastFocusRequest;
    }
    /**
     * XOR with true negates the current state, so each call turns the torch on if it is off and
     * off if it is on.
     */
    void toggleFlash() {
        Log.d(TAG, "toggleFlash: currently " + (isFlashOn() ? "ON" : "OFF"));
        setFlashOn(isFlashOn() ^ true);
        Log.d(TAG, "toggleFlash - now " + (isFlashOn() ? "ON" : "OFF"));
    }

    /**
     * Skips the call while an earlier autofocus is still pending, so frequent callers from the
     * preview and worker threads do not stack up requests. Camera errors are only logged.
     */
    void triggerAutoFocus(boolean force) {
        if (this.useCamera && !isAutoFocusStale()) {
            try {
                this.lastFocusRequest = System.currentTimeMillis();
                this.camera.autoFocus(this);
            } catch (RuntimeException e) {
                Log.w(TAG, "could not trigger auto focus: " + e);
            }
        }
    }

    /**
     * Reads the flash mode from the camera, so with useCamera true it needs an open camera.
     */
    public boolean isFlashOn() {
        return this.useCamera ? this.camera.getParameters().getFlashMode().equals("torch") : false;
    }


    /**
     * 设置或关闭手电筒.
     *
     * @param on
     * @return {@code true} if successful; {@code false} otherwise
     */
    public boolean setFlashOn(boolean on) {
        // Returns false, without touching the camera, when none is open; camera errors are logged
        // and also give false.
        if (this.camera == null) {
            return false;
        }
        Log.d(TAG, "setFlashOn: " + on);
        try {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(on ? "torch" : "off");
            this.camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not set flash mode: " + e);
            return false;
        }
    }


    /**
     * 从YUV图像中得到图片，如果格式不是NV21或YUY2，则返回null。
     *
     * @param data   Y U V数据.
     * @param width      预览宽度
     * @param height     预览高度
     * @param format     预览格式
     * @param rect 用来剪切 YUV 图像的框限制
     * @return 视频帧
     */
    public static Bitmap yuvToJpegBitmap(byte[] data, int width, int height, int format, Rect rect) {
        // 17 and 20 are the ImageFormat values for NV21 and YUY2. The crop is JPEG-encoded at
        // quality 100 and then decoded, so the result holds only the rectangle's pixels.
        Bitmap bitmap = null;
        if (format == 17 || format == 20) {
            YuvImage yuvImage = new YuvImage(data, format, width, height, null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(rect, 100, byteArrayOutputStream);
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(toByteArray, 0, toByteArray.length);
        }
        return bitmap;
    }

    /**
     * Converts the cropped rectangle of an NV21 frame to ARGB pixels with integer arithmetic, then
     * rotates the result for orientation 2 (180 degrees) or 3 (90 degrees). Orientation 1 returns
     * the bitmap unrotated.
     */
    public static Bitmap yuvToBitmap(byte[] yuv420sp, int inputWidth, int inputHeight, int format, Rect boundingBox, int orientation) {
        int w = boundingBox.width();
        int h = boundingBox.height();
        if (!(format == 17 || format == 20)) {
            return null;
        }
        final int frameSize = inputWidth * inputHeight;
        final int[] rgb = new int[w * h];
        // base walks the luma plane row by row from the rectangle's top-left pixel.
        int base = (boundingBox.top * inputWidth) + boundingBox.left;
        // The interleaved chroma plane starts at frameSize, and each chroma row serves two luma
        // rows. Its start column is rounded down to an even byte so it points at the first byte of
        // a pair.
        int u = ((boundingBox.top / 2) * inputWidth) +
                ((boundingBox.left / 2) * 2) + frameSize;
        for (int j = 0; j < h; j++) {
            int rgbIndex = j * w;
            for (int k = 0; k < w; k++) {
                int y = (yuv420sp[base + k] & 255) - 16;
                // Rounds k down to even, so each two neighbouring pixels read the same pair of
                // chroma bytes.
                int v = ((k >> 1) << 1) + u;
                int z = (yuv420sp[v] & 255) - 128;
                int q = (yuv420sp[v + 1] & 255) - 128;
                // Results are fixed-point values that the clamps below keep within 0 to 262143, an
                // 18-bit range.
                int r = (y * 1192) + (1634 * z);
                int g = ((y * 1192) - (833 * z)) - (400 * q);
                int b = (y * 1192) + (2066 * q);
                if (r < 0) {
                    r = 0;
                } else {
                    if (r > 262143) {
                        r = 262143;
                    }
                }
                if (g < 0) {
                    g = 0;
                } else {
                    if (g > 262143) {
                        g = 262143;
                    }
                }
                if (b < 0) {
                    b = 0;
                } else {
                    if (b > 262143) {
                        b = 262143;
                    }
                }
                // Keeps the top 8 of the 18 bits for each channel and sets alpha to 0xFF. For
                // example, r = 262143 gives (262143 << 6) & 0xFF0000 = 0xFF0000, full red.
                rgb[rgbIndex + k] = ((r << 6) & 16711680) | 0xFF000000 | ((g >> 2) & 65280) | ((b >> 10) & 255);
            }
            base += inputWidth;
            // The chroma pointer moves down one row after each odd absolute luma row, matching the
            // two-rows-per-chroma-row layout.
            if ((boundingBox.top + j & 1) == 1) {
                u += inputWidth;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(rgb, 0, w, 0, 0, w, h);
        if (orientation == 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        // Any orientation other than 1, 2 or 3 rotates by 0 but still returns a new filtered copy.
        matrix.postRotate((float) (orientation == 2 ? 180 : orientation == 3 ? 90 : 0));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // 以图像中心区域对角梯度的标准差作为清晰度评分
    private float computeFocusScore(byte[] data, int width, int height) {
        // Scores the centre half of the luma plane by the standard deviation of |(top-left +
        // bottom-right) - (top-right + bottom-left)| around each pixel. Sharper images give larger
        // spreads. For a 640x480 frame it scans rows 120 to 359 and columns 160 to 479, an area of
        // 76,800. Width and height must be at least 4, so the neighbours of the first row and
        // column exist.
        int col;
        int diagonalSum;
        int diff;
        int top = (height / 2) - (height / 4);
        int bottom = (height / 2) + (height / 4);
        int left = (width / 2) - (width / 4);
        int right = (width / 2) + (width / 4);
        int sum = 0;
        int sumSquares = 0;
        for (int row = top; row < bottom; row++) {
            int index = (width * row) + left;
            for (col = left; col < right; col++) {
                diagonalSum = (data[(index - width) - 1] & 255) + (data[(index + width) + 1] & 255);
                diff = Math.abs(((diagonalSum - (data[(index - width) + 1] & 255)) - (data[(index + width) - 1] & 255)));
                sum += diff;
                sumSquares += diff * diff;
                index++;
            }
        }
        float area = (right - left) * (bottom - top);
        double mean = (sum * 1.0f) / area;
        double meanSquare = (sumSquares * 1.0f) / area;
        return (float) Math.sqrt(meanSquare - (mean * mean));
    }

    /**
     * Writes the bitmap as a quality-90 JPEG under external storage's DCIM folder, named by the
     * current time to the second. A file with the same name is deleted first; I/O errors are only
     * printed.
     */
    private void saveBitmap(Bitmap bitmap) {
        Log.d(TAG, "保存图片");
        String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dcimDir = Environment.DIRECTORY_DCIM;
        StringBuilder sb = new StringBuilder();
        sb.append(absolutePath);
        sb.append(File.separator);
        sb.append(dcimDir);
        sb.append(File.separator);
        sb.append(name);
        sb.append("_.jpg");
        String path = sb.toString();
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the full frame as a quality-100 JPEG to the same kind of timestamped DCIM path. It
     * does this only when the recorded preview format is 17 (NV21) and otherwise writes nothing.
     */
    private void saveYuvImage(byte[] data, int width, int height) {
        String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dcimDir = Environment.DIRECTORY_DCIM;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(absolutePath);
        stringBuilder.append(File.separator);
        stringBuilder.append(dcimDir);
        stringBuilder.append(File.separator);
        stringBuilder.append(name);
        stringBuilder.append("_.jpg");
        String path = stringBuilder.toString();
        Rect rect = new Rect(0, 0, width, height);
        if (this.previewFormat == 17) {
            YuvImage yuvImage = new YuvImage(data, 17, width, height, null);
            File file = new File(path);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                yuvImage.compressToJpeg(rect, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Zeroes a one-pixel outline in a luma plane with the given stride: the top row from left to
     * right-1, then the left and right columns row by row, then the bottom row. For top=2 and
     * bottom=5, rows 2 and 5 are cleared across, and the side pixels are cleared on rows 2 and 3.
     */
    void clearBorders(byte[] data, int stride, int height, int left, int top, int right, int bottom, int lineWidth) {
        int rowStart = top * stride;
        for (int x = left; x < right; x++) {
            data[rowStart + x] = (byte) 0;
        }
        while (true) {
            top++;
            if (top < bottom) {
                data[rowStart + left] = (byte) 0;
                data[rowStart + right] = (byte) 0;
                rowStart += stride;
            } else {
                int bottomRowStart = bottom * stride;
                for (; left < right; left++) {
                    data[bottomRowStart + left] = (byte) 0;
                }
                return;
            }
        }
    }

    /**
     * One recognition attempt on a cloned frame, run on the executor. It reads and writes the
     * outer scanner's fields directly.
     */
    class RecoTask implements Runnable {
        private byte[] frame;
        private CardScanner scanner;

        RecoTask(CardScanner cardScanner, byte[] frame) {
            this.scanner = cardScanner;
            this.frame = frame;
        }

        @Override
        public void run() {
            synchronized (this) {
                Log.d(CardScanner.TAG, "recoThread id:" + Thread.currentThread().getId());
                // Set while this task runs so that onPreviewFrame drops new frames instead of
                // queuing more work.
                recognizing = true;
                // Uses the axis-swapped rectangle, since the frame is in the camera's landscape
                // layout while the scan mode describes the portrait view.
                guideRect = computeFrameRect(scanMode + ROTATION_OFFSET, previewHeight, previewWidth);
                // Frames scoring below FOCUS_THRESHOLD inside the guide are not recognized.
                // Instead, autofocus is requested, the failure run restarts and the activity's
                // edge indicators are cleared.
                if (!(EXOCREngine.nativeGetFocusScore(frame, previewWidth, previewHeight, guideRect.left, guideRect.top, guideRect.right, guideRect.bottom) >= FOCUS_THRESHOLD)) {
                    triggerAutoFocus(false);
                    failCount = 0;
                    CardRecoActivity activity = weakReference.get();
                    if (activity != null) {
                        activity.updateEdgeFlags(false,false,false,false);
                    }

                }else {
                    // Counts a sharp frame; the count is reset only on a blurry frame or after a
                    // refocus, not on success.
                    failCount++;
                    // 4096-byte output buffer that the engine fills with zero-terminated text.
                    byte[] resultBytes = new byte[BUFFER_SIZE*4];
                    if (isLowResolution()) {
                        recoMode = MODE_CARD_FULL;
                    } else {
                        // Maps the scan mode to the engine's mode: 1 or 2 give 3, 3 gives 1, 4
                        // gives 2, and anything else gives 1. Low resolution always uses 1.
                        switch (scanMode) {
                            case MODE_CARD_FULL:
                            case MODE_CARD_NUMBER:
                                recoMode = MODE_CARD_NAME;
                                break;
                            case MODE_CARD_NAME:
                                recoMode = MODE_CARD_FULL;
                                break;
                            case MODE_CARD_EXPIRY:
                                recoMode = MODE_CARD_NUMBER;
                                break;
                            default:
                                recoMode = MODE_CARD_FULL;
                                break;
                        }
                    }
                    // The previous result bitmap is recycled on the main thread when a new one is
                    // delivered. A listener that keeps a bitmap from onRecognized must copy it
                    // before the next result is delivered.
                    final Bitmap recognizedBitmap = EXOCREngine.nativeRecoCardNV21(frame, resultBytes, BUFFER_SIZE * 4, 1, config.cardType, previewWidth, previewHeight, config.outputWidth, config.outputHeight, guideRect.left, guideRect.top, guideRect.right, guideRect.bottom, recoMode);
                    CardRecoActivity cardRecoActivity = weakReference.get();
                    if (cardRecoActivity != null) {
                        // Edge flags are read from static engine fields that the recognition call
                        // just updated, and pushed to the activity for its guide display.
                        cardRecoActivity.updateEdgeFlags(EXOCREngine.edgeLeft,EXOCREngine.edgeTop,EXOCREngine.edgeRight,EXOCREngine.edgeBottom);
                    }

                    if (recognizedBitmap!=null){
                        // A non-null bitmap means success. Setting resultFound makes the next
                        // focused preview frame shut the executor down, which ends further
                        // recognition.
                        resultFound=true;

                        // Finds the first zero byte, so only the filled part of the buffer is
                        // decoded; a buffer with no zero uses all 4096 bytes.
                        int i = 0;
                        while (i < resultBytes.length && resultBytes[i] != 0) {
                            i++;
                        }
                        try{
                            recognizedText=null;
                            // Decoded as GBK. If the charset is unsupported, the exception is
                            // printed and no result is posted, though resultFound stays set.
                            final String text = new String(resultBytes, 0, i, "gbk");
                            // The listener runs on the thread whose looper mainHandler was created
                            // on. It receives the text and bitmap captured by this task.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultBitmap != null && resultBitmap != recognizedBitmap) {
                                        resultBitmap.recycle();
                                    }
                                    resultBitmap = recognizedBitmap;
                                    recognizedText = text;
                                    resultListener.onRecognized(recognizedText,resultBitmap);
                                }
                            });
                        }catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    }else {
                        // After more than 6 sharp frames in a row without a result, that is on the
                        // 7th, autofocus is requested and the count restarts.
                        if (failCount>6){
                            triggerAutoFocus(false);
                            failCount=0;
                        }
                    }
                }
                recognizing=false;
            }
        }
    }
}
