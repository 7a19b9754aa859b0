/*
 * Plays one tone for about 150 ms on its own thread.
 */
package com.ixrozo.voip;

final class ToneThread extends Thread {
	ToneThread(SipCallActivity sipcallactivity, int toneType) {
		owner = sipcallactivity;
		toneId = toneType;
	}

	final SipCallActivity owner;
	private final int toneId;

	public final void run() {
		// Under toneLock the stop, the start and the scheduling happen as one step against
		// StopToneTask. A null generator skips all three.
		synchronized (owner.toneLock) {
			if (owner.toneGenerator != null) {
				owner.toneGenerator.stopTone();
				owner.toneGenerator.startTone(toneId);
				owner.timer.schedule(new StopToneTask(owner),
						150L);
			}
		}
	}
}
