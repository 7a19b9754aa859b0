/*
 * Finishes the media-control screen when the Timer fires it.
 */
package com.ixrozo.voip;

import java.util.TimerTask;

final class FinishCallTask extends TimerTask {
	FinishCallTask(CallMediaControl callMediaControl) {
		owner = callMediaControl;
	}

	final CallMediaControl owner;

	public final void run() {
		owner.finish();
	}

}
