/*
 * Watches the SIP service binding for UserAgent.
 */
package com.ixrozo.voip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class UserAgentServiceConnection implements ServiceConnection {
	final UserAgent owner;
	
	
	UserAgentServiceConnection(UserAgent userAgent) {
		owner = userAgent;
	}


	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		owner.service = com.ixrozo.voip.api.SipServiceBinder.asInterface(iBinder);
		// Codec priorities are set again on every connect, using the context that startSip stored.
		owner.prioritizeCodecs(owner.context);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Clearing the service makes makeCall a no-op until the next connect.
		owner.service = null;
	}
}
