package com.ixrozo.voip.utils;

import android.util.Log;

/**
 * Log of the voip library.
 */
public final class Logger {
	private static final String TAG = "voip";

	/** Logs the calling class and method. */
	public static void debug() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
