/*
 * Single access point for the SIP service and the account stored in the content provider. startSip
 * must come first: it stores the context and starts StartSipThread, whose
 * UserAgentServiceConnection later sets the service and sets codec priorities. buildAccount writes
 * the profile and broadcasts a restart request. setDisplayName and setActive update the profile
 * found by getActiveProfileId. makeCall places the call at once when the active profile is
 * registered. Otherwise it activates the profile and retries after one second.
 */
package com.ixrozo.voip;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixrozo.voip.api.SipProfile;
import com.ixrozo.voip.api.SipProfileState;
import com.ixrozo.voip.db.DBProvider;
import com.ixrozo.voip.utils.CodecPreferences;

public final class UserAgent {
	/**
	 * Only decides which band is written first; both bands always get the same priority.
	 */
	private boolean widebandFirst = true;
	/**
	 * Set by buildAccount so that setDisplayName can rebuild acc_id with a new name; null until
	 * then.
	 */
	private String accountIdFormat;
	private boolean displayNameSet;
	private static UserAgent instance;
	com.ixrozo.voip.api.SipServiceApi service;
	Context context;
	ServiceConnection serviceConnection;

	private UserAgent() {
		serviceConnection = new UserAgentServiceConnection(this);
	}

	/**
	 * Creates the single instance on first use.
	 */
	public static UserAgent getInstance() {
		if (instance == null)
			instance = new UserAgent();
		return instance;
	}

	private void setCodecPriority(CodecPreferences prefs, String codec, short priority) {
		if (widebandFirst) {
			prefs.setCodecPriority(codec, "wb", Short.toString(priority));
			prefs.setCodecPriority(codec, "nb", Short.toString(priority));
		} else {
			prefs.setCodecPriority(codec, "nb", Short.toString(priority));
			prefs.setCodecPriority(codec, "wb", Short.toString(priority));
		}
	}

	/**
	 * Returns the id of the first row the profile query yields. It returns -1 when the cursor is
	 * null or empty or reading fails. The cursor is closed on each path that opens it.
	 */
	private static long getActiveProfileId(Context context) {
		long id = -1L;
		Cursor cursor = context.getContentResolver().query(SipProfile.CONTENT_URI, new String[]{
				"id"
		}, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				try {
					cursor.moveToFirst();
					id = cursor
							.getLong(cursor.getColumnIndex("id"));
				} catch (Exception exception) {
					Log.e("UserAgent", "Error while getting wizard", exception);
				} finally {
					cursor.close();
				}
			} else {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * Walks every status row and keeps the last one that reports active. For rows active,
	 * inactive, active it returns the third. It returns null when there are no rows, none are
	 * active or reading fails.
	 */
	private SipProfileState getActiveProfileState() {
		SipProfileState activeState = null;
		Cursor cursor = context.getContentResolver().query(SipProfile.STATUS_URI, null, null, null, null);
		if (cursor == null) {
			return activeState;
		} else {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						SipProfileState profileState = new SipProfileState(cursor);
						if (profileState.isActive())
							activeState = profileState;
					} while (cursor.moveToNext());
					return activeState;
				}
			} catch (Exception exception) {
				Log.e("UserAgent", "Error on looping over sip profiles", exception);
			} finally {
				cursor.close();
			}
			return activeState;
		}
	}
	
	/**
	 * context is stored before the thread starts because the thread reads owner.context.
	 */
	public synchronized void startSip(Application application){
		context = application;
		new StartSipThread(this, "StartSip").start();
	}
	
	/**
	 * Gives priority 100 to any codec whose name contains "729" and priority 1 to every other
	 * codec, for both bands.
	 */
	public void prioritizeCodecs(Context context) {
		int priority;
		CodecPreferences prefs = new CodecPreferences(context);
		for (String codec : prefs.getCodecs()) {
			if(codec.indexOf("729") != -1) {
				priority = 100;
				setCodecPriority(prefs, codec, (short) priority);
				Log.w("UserAgent", codec + " Priority:" + priority);
			}
			//Basic set for unused codec
			else {
				priority = 1;
				setCodecPriority(prefs, codec, (short) priority);
				Log.w("UserAgent", codec + " Priority:" + priority);
			}
		}
	}
	
	/**
	 * A null or empty name is stored as "anonymous". displayNameSet records whether a real name
	 * was given.
	 */
	public void setDisplayName(String input) {
		String newName;
		if (!TextUtils.isEmpty(input)) {
			newName = input;
		} else {
			newName = "anonymous";
		}
		displayNameSet = !TextUtils.isEmpty(input);
		long account_id = getActiveProfileId(context);
		ContentValues cv = new ContentValues();
		cv.put("display_name", newName);
		// Only after buildAccount has run in this instance: the name, in quotes, fills %s of the
		// stored format.
		if(accountIdFormat != null) {
			cv.put("acc_id", String.format(accountIdFormat, newName));
		}
		// When no profile exists the id is -1, and the update is aimed at that id.
		Uri uri_profile = ContentUris.withAppendedId(SipProfile.ID_URI_BASE, account_id);
		context.getContentResolver().update(uri_profile, cv, null, null);
	}
	
	public void setActive(boolean active_flag) {
		// Targets the same first profile row as setDisplayName.
		long account_id = getActiveProfileId(context);
		ContentValues cv = new ContentValues();
		cv.put("active", active_flag);
		Uri uri_profile = ContentUris.withAppendedId(SipProfile.ID_URI_BASE, account_id);
		context.getContentResolver().update(uri_profile, cv, null, null);
	}
	
	/**
	 * Fills the first stored profile with digest credentials and server settings, then asks the
	 * service to restart. It returns false on any null argument or when no profile can be loaded.
	 */
	public boolean buildAccount(String username, String password, String server) {
		if(server == null || username == null || password == null) {
			Log.w("UserAgent", "buildAccount server, username 's null:" + username);
			return false;
		}
        long accountId = getActiveProfileId(context);

        SipProfile account =  SipProfile.fromDbId(context, accountId, DBProvider.ACCOUNT_PROJECTION);
        if (account == null) {
            return false;
        }

        // With username U and server S the format is "%s"<sip:U@S>, so acc_id starts as
        // "anonymous"<sip:U@S>.
        accountIdFormat = "\"%s\"<sip:" + username + "@" + server + ">";
        account.displayName = "anonymous";
        account.accId = String.format(accountIdFormat, account.displayName);
        account.regUri = "sip:" + server;
        account.proxies = new String[]{account.regUri};
        account.realm = "*";
        account.username = username;
        account.data = password;
        account.scheme = "Digest";
        account.dataType = 0;
        account.transport = 1;
        // A profile whose id is -1 is inserted as a new row; any other id is updated in place.
        if (account.id == -1L) {
        	context.getContentResolver().insert(SipProfile.CONTENT_URI, account.getContentValues());
        }
        else {
        	context.getContentResolver().update(ContentUris.withAppendedId(SipProfile.ID_URI_BASE, account.id), account.getContentValues(), null, null);
        }
        
        // Broadcast after the write so the service reloads the changed profile.
        Intent intent = new Intent("com.ixrozo.voip.service.ACTION_SIP_REQUEST_RESTART");
        context.sendBroadcast(intent);
        return true;
    }
	
	/**
	 * Does nothing when the service is not bound. Any exception is printed, not thrown.
	 */
	public void makeCall(String callee) {
		try {
			if (service != null) {
				Bundle bundle = new Bundle();
				service.prepareCall(callee);
				SipProfileState state = getActiveProfileState();
				boolean isRegistered = state != null
						&& state.isRegistered();
				// Only a registered active profile calls at once. The 1 passed is the same value
				// DelayedAccountCall uses.
				if (isRegistered) {
					service.makeCall(callee, 1, bundle);
				} else {
					// Activates the profile, then retries after 1000 ms on a Handler of the
					// calling thread's Looper. The retry does not check registration again.
					setActive(true);
					new Handler().postDelayed(new DelayedAccountCall(this,
							callee, bundle), 1000L);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
