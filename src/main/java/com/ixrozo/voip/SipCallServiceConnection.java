/*
 * Links the SIP call activity to the service. On connect it loads the current calls and asks the
 * UI to show them.
 */
package com.ixrozo.voip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixrozo.voip.utils.Logger;

final class SipCallServiceConnection implements ServiceConnection {
	SipCallServiceConnection(SipCallActivity sipcallactivity) {
		owner = sipcallactivity;
	}

	final SipCallActivity owner;

	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.service = com.ixrozo.voip.api.SipServiceBinder.asInterface(service);
		try {
			owner.callsInfo = owner.service.getCalls();
			// Set only after getCalls succeeds. On a RemoteException the service is stored but the
			// flag keeps its earlier value.
			owner.serviceConnected = true;
			owner.runOnUiThread(new CallsUpdateRunnable(owner));
		} catch (RemoteException e) {
			Logger.error("SipCallActivity",
					"Can't get back the call", e);
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		// Clearing callsInfo keeps the activity from showing calls from the lost connection.
		owner.serviceConnected = false;
		owner.callsInfo = null;
	}
}
