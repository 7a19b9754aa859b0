package com.ixrozo.voip.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A SIP account: one row of the accounts that DBProvider holds.
 */
public final class SipProfile {
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixrozo.voip.db/accounts");
	/** One account: append its id. */
	public static final Uri ID_URI_BASE = Uri.parse("content://com.ixrozo.voip.db/accounts/");
	/** The accounts' registration status. */
	public static final Uri STATUS_URI = Uri.parse("content://com.ixrozo.voip.db/account_status");

	/** -1 until the row is written. */
	public long id = -1L;
	public String displayName;
	public String accId;
	public String regUri;
	public String[] proxies;
	public String realm;
	public String username;
	public String data;
	public String scheme;
	public int dataType;
	public int transport;

	/**
	 * The account with that id, or a new one (id -1) when there is no such row; null when the
	 * accounts cannot be read. Only the id is read: UserAgent sets every other field before it
	 * writes the row back.
	 */
	public static SipProfile fromDbId(Context context, long id, String[] projection) {
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(ID_URI_BASE, id),
				projection, null, null, null);
		if (cursor == null)
			return null;
		SipProfile profile = new SipProfile();
		if (cursor.moveToFirst())
			profile.id = cursor.getLong(cursor.getColumnIndex("id"));
		cursor.close();
		return profile;
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("display_name", displayName);
		cv.put("acc_id", accId);
		cv.put("reg_uri", regUri);
		cv.put("proxy", proxies == null ? null : TextUtils.join("|", proxies));
		cv.put("realm", realm);
		cv.put("username", username);
		cv.put("data", data);
		cv.put("scheme", scheme);
		cv.put("datatype", dataType);
		cv.put("transport", transport);
		return cv;
	}
}
