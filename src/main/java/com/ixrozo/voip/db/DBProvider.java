/*
 * Accounts and their registration status live in one SQLite table, reached through three URIs: all
 * accounts, one account by id, and status. query, update and delete pass every URI through match,
 * so an unknown one fails with IllegalArgumentException; insert does not look at the URI. Changes
 * notify the accounts URI, except status updates.
 */
package com.ixrozo.voip.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ixrozo.voip.api.SipProfile;

/**
 * The SIP accounts and their registration status, in SQLite, behind SipProfile's URIs.
 */
public final class DBProvider extends ContentProvider {
	/**
	 * Every column except status_code and expires.
	 */
	public static final String[] ACCOUNT_PROJECTION = {"id", "active", "display_name", "acc_id", "reg_uri",
			"proxy", "realm", "username", "data", "scheme", "datatype", "transport"};
	private static final String TABLE = "accounts";
	private static final int ACCOUNTS = 1;
	private static final int ACCOUNT_ID = 2;
	private static final int STATUS = 3;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI("com.ixrozo.voip.db", "accounts", ACCOUNTS);
		// Any id, -1 too, which matches no row.
		MATCHER.addURI("com.ixrozo.voip.db", "accounts/*", ACCOUNT_ID);
		MATCHER.addURI("com.ixrozo.voip.db", "account_status", STATUS);
	}

	private SQLiteOpenHelper helper;

	static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "voip_accounts.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Accounts and status share this table; a new row starts active (1) with status_code 0
			// and expires 0, which SipProfileState reads as not registered.
			db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, active INTEGER DEFAULT 1, "
					+ "display_name TEXT, acc_id TEXT, reg_uri TEXT, proxy TEXT, realm TEXT, username TEXT, "
					+ "data TEXT, scheme TEXT, datatype INTEGER, transport INTEGER, "
					+ "status_code INTEGER DEFAULT 0, expires INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens or creates the file only at the first getReadableDatabase or
		// getWritableDatabase call.
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	private static String where(Uri uri, String selection) {
		// Example: accounts/5 with selection active=1 gives "(active=1) AND (id=?)"; with no
		// selection the result is just "id=?".
		return match(uri) == ACCOUNT_ID ? DatabaseUtils.concatenateWhere(selection, "id=?") : selection;
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		// The id goes after the caller's arguments, matching id=? as the last placeholder:
		// accounts/5 with args ["1"] gives ["1", "5"].
		return match(uri) == ACCOUNT_ID
				? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
				: selectionArgs;
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	/** No projection reads every column, the status ones (active, status_code, expires) too. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The status and accounts URIs read the same rows; only the id URI narrows them.
		return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
				whereArgs(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		// insert returns -1 on failure; the provider then reports null and sends no notice.
		if (id == -1L)
			return null;
		notifyChange(SipProfile.CONTENT_URI);
		return ContentUris.withAppendedId(SipProfile.ID_URI_BASE, id);
	}

	/** Status updates notify STATUS_URI only, so watchers of the accounts do not see them. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection),
				whereArgs(uri, selectionArgs));
		if (count > 0)
			notifyChange(match(uri) == STATUS ? SipProfile.STATUS_URI : SipProfile.CONTENT_URI);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// An id URI deletes only its own row; the other two URIs delete every row the selection
		// matches, or all rows with no selection.
		int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
		if (count > 0)
			notifyChange(SipProfile.CONTENT_URI);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
