/*
 * A fragment whose whole view is a PadView that draws one Path in a round black stroke. Each
 * finger move extends the path and tells the host activity that something is drawn, when the host
 * implements OnSignViewCallBack. Saving is triggered by posting OnSignEvent, which the fragment
 * receives only between onStart and onStop. It then renders the view onto a white bitmap, writes
 * it as PNG to JybOpenSignatureActivity2.signViewPath and finishes the host with that path.
 */
package com.evdevan.opensdk.ui2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.opensdk.bean.OnSignEvent;
import com.evdevan.opensdk.listener.OnSignViewCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The signature pad: the finger draws; the host (an OnSignViewCallBack) is told once something is drawn.
 * On OnSignEvent the drawing is saved as PNG to JybOpenSignatureActivity2.signViewPath and the host
 * returns it under "signpath".
 */
public class SignViewFragment extends Fragment {

    /**
     * Set in onCreateView; onSign relies on it already existing.
     */
    private PadView pad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pad = new PadView(getActivity());
        return pad;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSign(OnSignEvent event) {
        Activity host = getActivity();
        // Math.max(1, …) is needed because createBitmap throws for a zero size, as before layout;
        // a pad that was never laid out gives a 1x1 white image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, pad.getWidth()), Math.max(1, pad.getHeight()), Bitmap.Config.ARGB_8888);
        // Erasing to white keeps the undrawn parts of the PNG from being transparent.
        bitmap.eraseColor(Color.WHITE);
        pad.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(JybOpenSignatureActivity2.signViewPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        // The path goes back under INTENT_SIGNPATH, the key the host's caller reads.
        host.setResult(Activity.RESULT_OK, new Intent().putExtra(JybOpenSignatureActivity2.INTENT_SIGNPATH,
                JybOpenSignatureActivity2.signViewPath));
        host.finish();
    }

    private class PadView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is 6dp converted to pixels; for example, density 2 gives 12 px.
            paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN only moves the pen, so separate strokes are not joined. Only ACTION_MOVE
            // adds segments, so a bare tap draws nothing and does not notify the host.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
                // The host is told true on every move event, not just the first one.
                if (getActivity() instanceof OnSignViewCallBack) {
                    ((OnSignViewCallBack) getActivity()).onTouch(true);
                }
            }
            invalidate();
            // Returning true consumes the gesture so the view keeps receiving the MOVE events.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
