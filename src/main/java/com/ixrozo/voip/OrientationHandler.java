package com.ixrozo.voip;

import android.os.Handler;
import android.os.Message;

import com.ixrozo.voip.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * The monitor is held through a weak reference so this handler does not keep it alive. Messages
 * run on the looper of the thread that built it.
 */
final class OrientationHandler extends Handler {
	WeakReference activityRef;
	public static final int MSG_ORIENTATION = 1234;

	final public void handleMessage(final Message message) {
		String orientationText;
		// Once the monitor has been collected, queued messages are dropped.
		final OrientationMonitor activity = (OrientationMonitor)activityRef.get();
		
		if (activity == null) {
			return;
		}
		
		switch(message.what) {
		case MSG_ORIENTATION:
			synchronized (activity) {
				// The pending value is kept after it is reported, so a repeated identical reading
				// schedules nothing.
				activity.lastOrientation = activity.pendingOrientation;
				
				if(activity.lastOrientation == 2) {
					orientationText = "horizontal";
				}
				else if(activity.lastOrientation == 1) {
					orientationText = "vertical";
				}
				else {
					orientationText = "unknown";
				}
				
				final String logText = "orientation: " + orientationText;
				Logger.debug();
				
				activity.callback.onOrientationChanged(activity.lastOrientation);
			}
			break;
		default:
			break;
		}
	}

	OrientationHandler(final OrientationMonitor new_activity) {
		activityRef = new WeakReference(new_activity);
	}
}
