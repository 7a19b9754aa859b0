/*
 * Sorts each accelerometer reading as 1 or 2 and debounces changes before OrientationHandler
 * reports them.
 */
package com.ixrozo.voip;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

final class OrientationSensorListener implements SensorEventListener {
	OrientationSensorListener(OrientationMonitor owner) {
		this.owner = owner;
	}
	
	final OrientationMonitor owner;
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public final void onSensorChanged(SensorEvent sensorEvent) {
		final double x = sensorEvent.values[0];
		final double y = sensorEvent.values[1];
		final double z = sensorEvent.values[2];
		
		// Readings with any zero axis are ignored.
		if (x == 0 || y == 0 || z == 0) {
			return;
		}
		
		// Angle between the measured acceleration and the device's z-axis, in degrees.
		final double xym = Math.sqrt(x * x + y * y);
		// Example: x=3, y=4, z=5 gives xym=5 and atan2(5,5)=45°, so the result is 2. x=6, y=8, z=1
		// gives xym=10 and about 84°, so the result is 1.
		final double accelerometerAngle = Math.atan2(xym, z) * 180 / Math.PI;
		
		// 1 = vertical, 2 = horizontal
		final int orientation = accelerometerAngle > 50
				? 1
				: 2;
		
		synchronized (owner) {
			// A reading equal to the pending value changes nothing, so the queued message keeps
			// its original timing.
			if (owner.pendingOrientation != orientation) {
				owner.orientationHandler
						.removeMessages(OrientationHandler.MSG_ORIENTATION);
				
				// A new value is queued with a delay of 100 ms for 1 or 500 ms for 2. A reading
				// that returns to the last reported value before the delay ends cancels the change
				// and clears pending.
				if (owner.lastOrientation != orientation) {
					owner.pendingOrientation = orientation;
					
					final Message orientationMessage = owner.orientationHandler
							.obtainMessage(OrientationHandler.MSG_ORIENTATION);
					
					owner.orientationHandler.sendMessageDelayed(
							orientationMessage,
							orientation == 1
									? 100
									: 500);
				} else {
					owner.pendingOrientation = 0;
				}
			}
		}
	}
}
