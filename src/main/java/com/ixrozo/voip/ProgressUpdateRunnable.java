package com.ixrozo.voip;

/**
 * Sets the owner's level bars to one sample. It is posted through runOnUiThread by
 * CallMonitorThread, so the bars are only touched on the UI thread.
 */
final class ProgressUpdateRunnable implements Runnable {
	ProgressUpdateRunnable(CallMediaControl callMediaControl, int sent, int received) {
		owner = callMediaControl;
		sentLevel = sent;
		receivedLevel = received;
	}

	final CallMediaControl owner;
	private final int sentLevel;
	private final int receivedLevel;

	public final void run() {
		owner.rxLevelBar.setProgress(receivedLevel);
        owner.txLevelBar.setProgress(sentLevel);
	}
}
