/*
 * A SeekBar that snaps each progress change to the nearest of five nodes and draws a dot at each
 * node, coloured by how far the progress has reached. Only the AttributeSet constructor installs
 * snapping and notification; the one-argument constructor leaves stepSize and dotRadius at 0 and
 * adds no listener.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.ixnelia.gmm.tradebookmodule.util.DensityUtils;

public class RangedSeekBar2 extends SeekBar {
	
	public interface NodeSnapListener {
		public void onNodeSelected(int index);
	}

	private Rect drawingRect = new Rect();
	private float dotRadius = 0;
	private Paint dotPaint;
	private int stepSize = 0;
	private NodeSnapListener nodeListener;
	
	public RangedSeekBar2(Context context) {
		super(context);
		dotPaint = new Paint();
	}

	public RangedSeekBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// With max 100 this is 25, giving node indices 0 to 4.
		stepSize = getMax() / (5 - 1);
		dotRadius = DensityUtils.dpToPx(context,7f);
		
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// snap to the nearest node; the listener fires once the progress sits on a node
				int nearest = progress / stepSize;
				// Off-node values move to the closer neighbour, with ties going up: 37 has lower
				// 25 (distance 12) and upper 50 (distance 13), so it becomes 25, while 38 becomes
				// 50.
				if (progress % stepSize != 0) {
					int upper = (nearest + 1) * stepSize;
					int lower = (nearest + 0) * stepSize;
					
					int position = 0;
					if (progress - lower >= upper - progress) {
						position = upper;
					} else {
						position = lower;
					}
					
					// setProgress re-enters this callback with the snapped value, which then takes
					// the on-node branch and notifies the listener.
					setProgress(position);
				} else if (nodeListener != null) {
					nodeListener.onNodeSelected(nearest);
				}
			}
		});
		
		dotPaint = new Paint();
		dotPaint.setColor(0xFFD9D9D9);
	}

	public void setListener(NodeSnapListener listener) {
		nodeListener = listener;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int leftInset = getThumbOffset();
		getDrawingRect(drawingRect);
		int centerV = (drawingRect.top + drawingRect.bottom) / 2;
		int centerH = (drawingRect.left + drawingRect.right) / 2;
		int rightInset = drawingRect.right - leftInset;
		int progress = getProgress();
		
		// The colour starts blue and each check below can only switch it to grey, so a dot is blue
		// only while progress is past its fixed threshold of 0, 25, 50, 75 or 100; at 50 the first
		// two dots are blue.
		dotPaint.setColor(0xFF308FFF);
		if (progress <= 0) dotPaint.setColor(0xFFD9D9D9);
		canvas.drawCircle(leftInset, centerV, dotRadius, dotPaint);
		
		if (progress <= 25) dotPaint.setColor(0xFFD9D9D9);
		// The dots sit at the left inset, midway between the left inset and the centre, at the
		// centre, midway between the centre and the right inset, and at the right inset.
		canvas.drawCircle((leftInset + centerH) / 2, centerV, dotRadius, dotPaint);
		
		if (progress <= 50) dotPaint.setColor(0xFFD9D9D9);
		canvas.drawCircle(centerH, centerV, dotRadius, dotPaint);
		
		if (progress <= 75) dotPaint.setColor(0xFFD9D9D9);
		canvas.drawCircle((rightInset + centerH) / 2, centerV, dotRadius, dotPaint);

		if (progress <= 100) dotPaint.setColor(0xFFD9D9D9);
		canvas.drawCircle(rightInset, centerV, dotRadius, dotPaint);
		
		// The dots are painted first, so the track and thumb cover them.
		super.onDraw(canvas);
	}

}
