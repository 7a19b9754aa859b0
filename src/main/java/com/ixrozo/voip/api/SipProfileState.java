package com.ixrozo.voip.api;

import android.database.Cursor;

/**
 * An account's registration status, read from a row of SipProfile.STATUS_URI.
 */
public final class SipProfileState {
	private final boolean active;
	private final int statusCode;
	private final int expires;

	public SipProfileState(Cursor cursor) {
		active = cursor.getInt(cursor.getColumnIndex("active")) != 0;
		statusCode = cursor.getInt(cursor.getColumnIndex("status_code"));
		expires = cursor.getInt(cursor.getColumnIndex("expires"));
	}

	public boolean isActive() {
		return active;
	}

	/** The registrar accepted the account (200) and the registration has not expired. */
	public boolean isRegistered() {
		return active && statusCode == 200 && expires > 0;
	}
}
