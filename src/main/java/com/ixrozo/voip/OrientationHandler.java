package com.ixrozo.voip;

import android.os.Handler;
import android.os.Message;

import com.ixrozo.voip.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Applies a debounced orientation change and reports it to the monitor's callback.
 */
final class OrientationHandler extends Handler {
	/**
	 * A weak reference, so queued messages do not keep the monitor alive.
	 */
	WeakReference<OrientationMonitor> monitorRef;
	public static final int MSG_ORIENTATION = 1234;

	final public void handleMessage(final Message message) {
		final OrientationMonitor monitor = monitorRef.get();
		
		// The monitor has been collected, so the message is dropped.
		if (monitor == null) {
			return;
		}
		
		switch(message.what) {
		case MSG_ORIENTATION:
			// Holds the monitor's lock so the sensor listener cannot change pendingOrientation
			// while it is committed and reported.
			synchronized (monitor) {
				monitor.lastOrientation = monitor.pendingOrientation;

				Logger.debug();
				
				monitor.callback.onOrientationChanged(monitor.lastOrientation);
			}
			break;
		default:
			break;
		}
	}

	OrientationHandler(final OrientationMonitor monitor) {
		monitorRef = new WeakReference<>(monitor);
	}
}
