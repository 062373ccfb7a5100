/*
 * Redeclares six MPAndroidChart gesture callbacks as abstract methods with no default bodies, so
 * an implementing class must still supply each one, along with any other listener methods.
 */
package com.velverio.market.view.chart;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

public interface CharGestureAdapter extends OnChartGestureListener {

	@Override
	void onChartLongPressed(MotionEvent me);

	@Override
	void onChartDoubleTapped(MotionEvent me);

	@Override
	void onChartSingleTapped(MotionEvent me);

	@Override
	void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

	@Override
	void onChartScale(MotionEvent me, float scaleX, float scaleY);

	@Override
	void onChartTranslate(MotionEvent me, float dX, float dY);
}
