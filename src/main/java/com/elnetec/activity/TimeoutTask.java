/*
 * Marks the pending request as timed out by setting status "timeout" and hiding the progress
 * display.
 */
package com.elnetec.activity;

final class TimeoutTask implements Runnable {
	final BaseRLActivity activity;

	TimeoutTask(BaseRLActivity baseRLActivity) {
		activity = baseRLActivity;
	}

	@Override
	public final void run() {
		activity.setStatus("timeout");
		activity.hideProgress();
	}
}
