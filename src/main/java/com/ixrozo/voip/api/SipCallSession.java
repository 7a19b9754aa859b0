package com.ixrozo.voip.api;

/**
 * One call of the SIP service as it stood when it was read. States: 0 none, 1 calling, 2 incoming,
 * 3 early, 4 connecting, 5 confirmed, 6 disconnected.
 */
public final class SipCallSession {
	private final int callState;
	private final String remoteContact;

	public SipCallSession(int callState, String remoteContact) {
		this.callState = callState;
		this.remoteContact = remoteContact;
	}

	public int getCallState() {
		return callState;
	}

	public String getRemoteContact() {
		return remoteContact;
	}
}
