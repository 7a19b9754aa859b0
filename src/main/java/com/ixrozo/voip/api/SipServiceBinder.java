package com.ixrozo.voip.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder a SIP service returns from onBind. asInterface gives its callers the SipServiceApi it
 * implements (a binder of the same process).
 */
public abstract class SipServiceBinder extends Binder implements SipServiceApi {
	private static final String DESCRIPTOR = "com.ixrozo.voip.api.SipServiceApi";

	protected SipServiceBinder() {
		attachInterface(this, DESCRIPTOR);
	}

	/** Null for a null binder or one that does not carry a SipServiceApi. */
	public static SipServiceApi asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof SipServiceApi ? (SipServiceApi) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
