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
					// Bits 8-15 are the sent level and bits 0-7 the received level. For example,
					// 0x1234 gives sent 18 and received 52.
					long averageTime = owner.service.getAudioLevels(0);
					int sent = (int) (averageTime >> 8 & 0xff);
					int received = (int) (averageTime & 0xff);
					owner.runOnUiThread(new ProgressUpdateRunnable(owner,
							sent, received));
				} catch (RemoteException remoteexception) {
					Logger.error("inCallMediaCtrl",
							"Problem with remote service", remoteexception);
					// A remote error ends the monitoring thread for good.
					return;
				}
			try {
				sleep(100L);
			} catch (InterruptedException interruptedexception) {
				// An interrupt does not end the loop. Only requestStop does.
				Logger.error("inCallMediaCtrl", "Interupted monitor thread", interruptedexception);
			}
			// The stop flag is checked only after each sleep, so stopping takes up to about 100 ms
			// plus one poll.
			synchronized (this) {
				if (stopRequested)
					return;
			}
		} while (true);
	}

}
