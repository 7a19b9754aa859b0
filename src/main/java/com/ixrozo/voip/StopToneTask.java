/*
 * Ends a tone that ToneThread started.
 */
package com.ixrozo.voip;

import java.util.TimerTask;

final class StopToneTask extends TimerTask {
	StopToneTask(SipCallActivity sipcallactivity) {
		owner = sipcallactivity;
	}

	final SipCallActivity owner;

	public final void run() {
		// Shares toneLock with ToneThread, and does nothing when no tone generator exists.
		synchronized (owner.toneLock) {
			if (owner.toneGenerator != null)
				owner.toneGenerator.stopTone();
		}
	}
}
