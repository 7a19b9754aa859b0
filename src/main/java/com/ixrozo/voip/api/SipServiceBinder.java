package com.ixrozo.voip.api;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder a SIP service returns from onBind. asInterface gives its callers the SipServiceApi it
 * implements (a binder of the same process).
 */
public abstract class SipServiceBinder extends Binder implements SipServiceApi {
	private static final String DESCRIPTOR = "com.ixrozo.voip.api.SipServiceApi";

	protected SipServiceBinder() {
		attachInterface(this, DESCRIPTOR);
	}

	/** Null for a null binding. */
	public static SipServiceApi asInterface(IBinder binder) {
		return binder == null ? null : (SipServiceApi) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
