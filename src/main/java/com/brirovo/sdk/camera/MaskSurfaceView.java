/*
 * Builds a camera preview that fills the screen, with a dimmed overlay leaving a centered window
 * outlined in green, plus tap-to-focus. The constructor reads the display size, stacks a preview
 * surface and the overlay, registers itself with the CameraController singleton, then inflates a
 * layout holding the focus indicator. The preview surface opens the camera when it is created and
 * releases it when it is destroyed. A single-finger tap requests focus at the touch point, and the
 * autofocus result switches the indicator to its success or failure state.
 */
package com.brirovo.sdk.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brirovo.sdk.R;

/**
 * 相机control
 */
public class MaskSurfaceView extends FrameLayout {
	
	public final static float ASPECT_RATIO = (float) 0.63;
	
	private PreviewSurface surfaceView;
	private MaskOverlayView maskView;
	private FocusImageView focusView;
	/**
	 * Overwritten in the overlay's constructor; the constant sizes here only apply before that
	 * runs.
	 */
	public float maskWidth = 1027.2f;
	public float maskHeight = 648f;
	
	private int screenWidth;
	private int screenHeight;
	public float viewWidth;
	public float viewHeight;

	/**
	 * 相机容器View
	 * @param ctx
	 */
	public MaskSurfaceView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		viewWidth = (float)screenWidth;
		viewHeight = (float)screenHeight;

		
		surfaceView = new PreviewSurface(ctx);
		maskView = new MaskOverlayView(ctx);
		// The preview is added first and the mask second, so the mask draws above the camera
		// image.
		addView(surfaceView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(maskView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		CameraController.getInstance().setMaskSurfaceView(this);
		
		// The layout must be inflated before findViewById, or the focus indicator lookup finds
		// nothing.
		inflate(ctx, R.layout.kwlopen_cameracontainer, this);
		focusView = (FocusImageView) this.findViewById(R.id.focusImageView);
		this.setOnTouchListener(new TouchZoomListener());
	}



	private class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
		
		private SurfaceHolder holder;
		
		public PreviewSurface(Context context) {
			super(context);
			holder = this.getHolder();
			holder.setFormat(PixelFormat.TRANSPARENT);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(this);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Passes the screen size for all four size arguments, so the preview and picture
			// requests are based on the full display.
			CameraController.getInstance().openCamera(this, holder, screenWidth, screenHeight, screenWidth, screenHeight );
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			CameraController.getInstance().releaseCamera();
				
		}
		
		
	}

	private class MaskOverlayView extends View {
		private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint maskPaint;

		public MaskOverlayView(Context context) {
			super(context);
			borderPaint.setTypeface(Typeface.DEFAULT_BOLD);
			borderPaint.setColor(Color.GREEN);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(5);
			borderPaint.setAlpha(180);
			
			maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			maskPaint.setColor(Color.BLACK);
			maskPaint.setStyle(Paint.Style.FILL);
			maskPaint.setAlpha(80);
			// For a 1080-pixel-wide screen this gives a mask 972 wide and 972 × 0.63 = 612.36
			// high.
			maskWidth = viewWidth * 0.9f;
			maskHeight = maskWidth * MaskSurfaceView.ASPECT_RATIO;
			
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if(maskHeight != 0 || maskWidth != 0){
				if(maskHeight != viewHeight && maskWidth != viewWidth){
					// h and w are the margins that center the window; on a 1080×1920 view with a
					// 972×612.36 mask, h = 653.82 and w = 54.
					float h = Math.abs((viewHeight - maskHeight)/2f);
					float w = Math.abs((viewWidth - maskWidth)/2f);
					// The four fills tile the area around the window without overlap: the top and
					// bottom bands span the full width, and the side bands cover only the window's
					// height.
					canvas.drawRect(0f, 0f, viewWidth,h, maskPaint);//上
					canvas.drawRect(viewWidth - w, h, viewWidth, viewHeight - h, maskPaint);//右
					canvas.drawRect(0f, viewHeight - h, viewWidth, viewHeight, maskPaint);//下
					canvas.drawRect(0f, h, w, h + maskHeight, maskPaint);//左
					canvas.drawRect( w, h, w + maskWidth, h + maskHeight, borderPaint); //写一个空心矩形 
					super.onDraw(canvas);
				}
				
			}
		}
	}
	
   private final class TouchZoomListener implements OnTouchListener {
        private final static int MODE_NONE = 0x00;
        private final static int MODE_ZOOM = 0x01;

    	/**
    	 * Tracks whether a second finger joined the current gesture, so lifting after a pinch does
    	 * not trigger a focus.
    	 */
    	private int mode = MODE_NONE; //初始化模式为NONE
        private float startSpacing;
        @Override  
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {  
            case MotionEvent.ACTION_DOWN:  
                // Each new gesture starts in MODE_NONE, which clears any zoom state from the
                // previous gesture.
                mode = MODE_NONE;  
                break;  
            case MotionEvent.ACTION_POINTER_DOWN:  
                mode = MODE_ZOOM;  
                startSpacing = getFingerSpacing(event); //获得两点触摸时的间距
                break;  
            case MotionEvent.ACTION_MOVE:  //如果有两点拖动
                if (mode == MODE_ZOOM) {  
                }
                break; 
            case MotionEvent.ACTION_UP:
            	// Focus runs only when the gesture stayed single-finger; the indicator starts
            	// animating at once, and the callback later reports the outcome.
            	if(mode != MODE_ZOOM) {
            		Point point = new Point((int) event.getX(), (int) event.getY());
                    CameraController.getInstance().focus(point, autoFocusCallback);
                    focusView.startFocus(point);
            	}
                break;
            default : 
            	break;
           }
           // Consuming every event keeps the later MOVE and UP events of the gesture coming to
           // this listener.
           return true;
        }
        
    }
    
    /**
     * Needs at least two pointers in the event and returns their straight-line distance; pointers
     * at (0,0) and (3,4) give 5.
     */
    private float getFingerSpacing(MotionEvent event) {  
        float x = event.getX(1) - event.getX(0);  
        float y = event.getY(1) - event.getY(0);  
        return (float) Math.sqrt(x * x + y * y);  
    }
    
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
  		@Override
  		public void onAutoFocus(boolean success, Camera camera) {
  			if (success) {
  				focusView.onFocusSuccess();
  			} else {
  				focusView.onFocusFailed();
  			}
  		}
  	};
    
}
