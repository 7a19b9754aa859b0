package com.ixrozo.voip;

final class ProgressUpdateRunnable implements Runnable {
	ProgressUpdateRunnable(CallMediaControl callMediaControl, int sent, int received) {
		owner = callMediaControl;
		secondaryProgress = sent;
		primaryProgress = received;
	}

	final CallMediaControl owner;
	private final int secondaryProgress;
	private final int primaryProgress;

	/**
	 * Touches views, so it must run on the UI thread. The received level goes to rxLevelBar and
	 * the sent level to txLevelBar.
	 */
	public final void run() {
		owner.rxLevelBar.setProgress(primaryProgress);
        owner.txLevelBar.setProgress(secondaryProgress);
	}
}
