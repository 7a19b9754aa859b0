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
	 * The account with that id, read through projection; a new one (id -1) when there is no such
	 * row; null when the accounts cannot be read.
	 */
	public static SipProfile fromDbId(Context context, long id, String[] projection) {
		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(ID_URI_BASE, id),
				projection, null, null, null);
		if (cursor == null)
			return null;
		SipProfile profile = new SipProfile();
		try {
			if (cursor.moveToFirst()) {
				profile.id = cursor.getLong(cursor.getColumnIndex("id"));
				profile.displayName = text(cursor, "display_name");
				profile.accId = text(cursor, "acc_id");
				profile.regUri = text(cursor, "reg_uri");
				String proxy = text(cursor, "proxy");
				profile.proxies = proxy == null ? null : TextUtils.split(proxy, "\\|");
				profile.realm = text(cursor, "realm");
				profile.username = text(cursor, "username");
				profile.data = text(cursor, "data");
				profile.scheme = text(cursor, "scheme");
				String dataType = text(cursor, "datatype");
				profile.dataType = dataType == null ? 0 : Integer.parseInt(dataType);
				String transport = text(cursor, "transport");
				profile.transport = transport == null ? 0 : Integer.parseInt(transport);
			}
		} finally {
			cursor.close();
		}
		return profile;
	}

	private static String text(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index == -1 ? null : cursor.getString(index);
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		if (id != -1L)
			cv.put("id", id);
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
