/*
 * Binds the media-control screen to the SIP service. It turns the binder into the service
 * interface and hands it to the owner.
 */
package com.ixrozo.voip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixrozo.voip.utils.Logger;

final class CallMediaServiceConnection implements ServiceConnection {
	CallMediaServiceConnection(CallMediaControl callMediaControl) {
		owner = callMediaControl;
	}

	final CallMediaControl owner;

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug();
		// Assigned before the callback so that onSipServiceConnected can already use
		// owner.service.
		owner.service = com.ixrozo.voip.api.SipServiceBinder.asInterface(service);
		owner.onSipServiceConnected();

	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
