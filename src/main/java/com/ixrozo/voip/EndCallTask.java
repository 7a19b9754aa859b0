/*
 * Closes the SIP call activity from a Timer.
 */
package com.ixrozo.voip;

import com.ixrozo.voip.utils.Logger;

import java.util.TimerTask;

final class EndCallTask extends TimerTask {
	EndCallTask(SipCallActivity sipcallactivity) {
		owner = sipcallactivity;
	}

	final SipCallActivity owner;

	@Override
	public final void run() {
		// Runs on the Timer's thread, not the UI thread.
		Logger.debug();
		owner.finish();
	}

}
