/*
 * Feeds device state into AnyChatCoreSDK options. start writes the screen size class and current
 * rotation once, passes the context to the camera and audio helpers, enables an
 * OrientationListener and registers for accelerometer events. onSensorChanged watches for motion,
 * and once the device has been still for more than a second after moving it either calls camera
 * autofocus or sets option 90 to 1. stop uses the listener and sensor manager that start creates,
 * so it must come after start.
 */
package com.soltetra.anychat;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Date;

public class DeviceMotionManager implements SensorEventListener {
	private OrientationListener orientationListener = null;
	private float lastX = 0;
	private float lastY = 0;
	private float lastZ = 0;
	private boolean shaking = false;
	private Date lastChangeTime = new Date();
	private SensorManager sensorMgr = null;

	public void start(Context context) {
		
		// Masked screenLayout values are ordered size classes, so both large and extra-large
		// screens pass the >= test.
		int mIsPad =0;
		if((context.getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE){
			mIsPad=2;
		}else{
						
			mIsPad=1;
		}
		// 大屏设备为2，其他为1
		AnyChatCoreSDK.SetSDKOptionInt(103, mIsPad);
		
		
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int rotation = display.getRotation();
		int degress = 0;
		
		// A rotation outside the four Surface constants leaves degress at 0.
		switch (rotation) {
		case Surface.ROTATION_0: degress = 0; break;
		case Surface.ROTATION_90: degress = 90; break;
		case Surface.ROTATION_180: degress = 180; break;
		case Surface.ROTATION_270: degress = 270; break;
		}
		
		// 屏幕旋转角度
		AnyChatCoreSDK.SetSDKOptionInt(99, degress);
		AnyChatCoreSDK.cameraHelper.setContext(context);
		AnyChatCoreSDK.audioHelper.setContext(context);

		// The listener is created only once per instance and reused on later start calls. The rate
		// of 3 is the sensor delay handed to OrientationEventListener.
		if (orientationListener == null) {
			orientationListener = new OrientationListener(context, 3);
		}

		orientationListener.enable();

		sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		
		sensorMgr.registerListener(this,
				sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	/**
	 * Both fields are assigned only in start, so start must have run first.
	 */
	public void stop() {
		orientationListener.disable();
		sensorMgr.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		if (Sensor.TYPE_ACCELEROMETER != sensorType) {
			return;
		}

		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;

		// A change of more than 0.5 on any axis since the previous event counts as motion and
		// restarts the stillness timer. For example, X moving from 0.1 to 0.7 sets shaking.
		if ((Math.abs(values[0] - lastX) > 0.5)
				|| (Math.abs(values[1] - lastY) > 0.5)
				|| (Math.abs(values[2] - lastZ) > 0.5)) {
			shaking = true;
			lastChangeTime.setTime(System.currentTimeMillis());
		} else {
			Date now = new Date();
			long diff = now.getTime() - lastChangeTime.getTime();

			// 设备静止超过1秒后处理
			if (shaking && diff > 1000) {
				shaking = false;
				int mode = AnyChatCoreSDK.GetSDKOptionInt(95);
				if (mode == 3) {
					AnyChatCoreSDK.cameraHelper.autoFocus();
				} else {
					AnyChatCoreSDK.SetSDKOptionInt(90, 1);
				}
				
			}
		}

		// The last values are overwritten on every event, so each comparison is between
		// consecutive samples. A slow drift of less than 0.5 per event never counts as motion.
		lastX = values[0];
		lastY = values[1];
		lastZ = values[2];
	}
}
