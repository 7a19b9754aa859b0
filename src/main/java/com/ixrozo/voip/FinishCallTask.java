package com.ixrozo.voip;

import java.util.TimerTask;

final class FinishCallTask extends TimerTask {
	private FinishCallTask(CallMediaControl callMediaControl) {
		super();
		owner = callMediaControl;
	}

	FinishCallTask(CallMediaControl callMediaControl, byte unused) {
		this(callMediaControl);
	}

	final CallMediaControl owner;

	/**
	 * Runs on the timer's thread when scheduled on a Timer, not on the UI thread.
	 */
	public final void run() {
		owner.finish();
	}

}
