/*
 * Closes the media-control screen once no call is live. On each call-changed broadcast it asks the
 * bound service for every call and looks for the first one whose state is neither 0 nor 6. If it
 * finds none, it calls finish on the owner.
 */
package com.ixrozo.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.ixrozo.voip.api.SipCallSession;
import com.ixrozo.voip.utils.Logger;

final class CallChangedReceiver extends BroadcastReceiver {
	CallChangedReceiver(CallMediaControl callMediaControl) {
		owner = callMediaControl;
	}

	final CallMediaControl owner;

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("com.ixrozo.voip.service.CALL_CHANGED")) {
			try {
				if (owner.service != null) {
					SipCallSession[] calls = owner.service.getCalls();
					SipCallSession call = null;
					SipCallSession liveCall = null;
					if (calls != null) {
						int count = calls.length;
						for (int index = 0; index < count; index++) {
							call = calls[index];
							// States 0 and 6 do not count as a live call
							switch (call.getCallState()) {
							case 0:
							case 6:
								break;

							default:
								liveCall = call;
								break;
							}
							// Stops at the first live call, so later entries are not examined.
							if (liveCall != null)
								break;
						}

					}
					// Also true when the service returns null or an empty array, so either one
					// closes the screen. A RemoteException skips this step and only logs.
					if (liveCall == null)
						owner.finish();
				}
			} catch (RemoteException e) {
				Logger.error("inCallMediaCtrl",
						"Not able to retrieve calls");
			}
		}
	}
}
