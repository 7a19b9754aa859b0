/*
 * Polls the bound service about every 100 ms for audio levels and pushes them to the owner's level
 * bars on the UI thread. It runs until requestStop is called or a remote call fails.
 */
package com.ixrozo.voip;

import android.os.RemoteException;

import com.ixrozo.voip.utils.Logger;

final class CallMonitorThread extends Thread {
	private boolean stopRequested = false;

	CallMonitorThread(CallMediaControl callMediaControl) {
		owner = callMediaControl;
	}

	final CallMediaControl owner;

	public synchronized void requestStop() {
		stopRequested = true;
	}

	public void run() {
		super.run();
		do {
			if (owner.service != null)
				try {
					// Sent level is in bits 8–15 and received level in bits 0–7. For example
					// 0x1234 gives sent 0x12 = 18 and received 0x34 = 52, each in 0..255.
					long levels = owner.service.getAudioLevels(0);
					int sent = (int) (levels >> 8 & 0xff);
					int received = (int) (levels & 0xff);
					owner.runOnUiThread(new ProgressUpdateRunnable(owner,
							sent, received));
				} catch (RemoteException e) {
					Logger.error("inCallMediaCtrl",
							"Problem with remote service", e);
					// A remote failure ends the thread for good; no further updates are posted.
					return;
				}
			try {
				sleep(100L);
			} catch (InterruptedException e) {
				// An interrupt is only logged and the loop goes on, so interrupting alone does not
				// stop the thread.
				Logger.error("inCallMediaCtrl", "Interupted monitor thread", e);
			}
			// The flag is checked only after the sleep, so a stop takes effect within about one
			// 100 ms cycle.
			synchronized (this) {
				if (stopRequested)
					return;
			}
		} while (true);
	}

}
