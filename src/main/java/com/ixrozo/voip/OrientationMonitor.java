/*
 * Turns accelerometer readings into a debounced orientation value for a callback.
 * OrientationSensorListener sorts readings and queues a delayed message on OrientationHandler.
 * That handler commits the value and reports it. The orientation fields are shared by both and
 * guarded by this object's lock.
 */
package com.ixrozo.voip;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.ixrozo.voip.utils.Logger;

public final class OrientationMonitor {
	final Handler orientationHandler;
	/**
	 * Value last reported to the callback; 0 after enabling.
	 */
	int lastOrientation;
	OrientationCallback callback;
	SensorEventListener sensorListener;
	/**
	 * Value waiting for its delay to end, or 0 when none is waiting.
	 */
	int pendingOrientation;
	private Sensor accelerometer;
	private SensorManager sensorManager;
	
	public OrientationMonitor(Context context,
			final OrientationCallback callback) {
		sensorListener = new OrientationSensorListener(this);
		orientationHandler = new OrientationHandler(this);
		this.callback = callback;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	final public void enable(final boolean enable) {
		Logger.debug();
		synchronized(this) {
			if(enable) {
				// Resetting to 0 means the first reading always counts as a change and gets
				// reported.
				lastOrientation = 0;
				pendingOrientation = 0;
				sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			}
			else {
				sensorManager.unregisterListener(sensorListener);
				
				// Drops any queued change so no callback arrives after disabling.
				orientationHandler.removeMessages(OrientationHandler.MSG_ORIENTATION);
			}
		}
	}
}
