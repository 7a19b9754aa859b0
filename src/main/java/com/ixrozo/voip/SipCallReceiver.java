/*
 * Keeps the SIP call activity's view of calls and media state up to date from service broadcasts.
 */
package com.ixrozo.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.ixrozo.voip.api.MediaState;
import com.ixrozo.voip.utils.Logger;

final class SipCallReceiver extends BroadcastReceiver {
	SipCallReceiver(SipCallActivity sipcallactivity) {
		owner = sipcallactivity;
	}

	final SipCallActivity owner;

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equals("com.ixrozo.voip.service.CALL_CHANGED")) {
			// Broadcasts that arrive before the service is bound are ignored.
			if (owner.service != null)
				try {
					// The call list is swapped under callMutex, and the UI refresh is posted
					// rather than run here on the receiver's thread.
					synchronized (owner.callMutex) {
						owner.callsInfo = owner.service
								.getCalls();
						owner.runOnUiThread(new CallsUpdateRunnable(owner));
					}
				} catch (RemoteException e) {
					Logger.error("SipCallActivity",
							"Not able to retrieve calls");
				}
		} else if (action
				.equals("com.ixrozo.voip.service.MEDIA_CHANGED")
				&& owner.service != null)
			try {
				// Fetched outside the lock. Only the compare-and-store below is guarded.
				MediaState ms = owner.service.getMediaState();
				Logger.debug();
				synchronized (owner.callMutex) {
					// A UI update is posted only when the media state differs from the last one
					// stored, so repeated identical broadcasts cause no redraw.
					if (!ms.equals(owner.lastMediaState)) {
						owner.lastMediaState = ms;
						owner.runOnUiThread(new MediaStateUpdateRunnable(owner));
					}
				}
			} catch (RemoteException e) {
				Logger.error("SipCallActivity",
						"Can't get the media state ", e);
			}
	}
}
