package com.ixrozo.voip.api;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the bound SIP service offers. Every call may fail with a RemoteException once the service
 * is gone.
 */
public interface SipServiceApi extends IInterface {
	/** Readies the media for a call to callee. */
	void prepareCall(String callee) throws RemoteException;

	/** Places a call to callee through the account with that database id. */
	void makeCall(String callee, int accountId, Bundle options) throws RemoteException;

	SipCallSession[] getCalls() throws RemoteException;

	MediaState getMediaState() throws RemoteException;

	/** Levels of a call's audio: bits 8-15 the sent level, bits 0-7 the received level. */
	long getAudioLevels(int callId) throws RemoteException;
}
