package com.ixrozo.voip.api;

/**
 * Intent actions of the SIP service.
 */
public final class SipIntents {
	/** Starts and binds the SIP service. */
	public static final String ACTION_SIP_SERVICE = "com.ixrozo.voip.service.SipService";
}
