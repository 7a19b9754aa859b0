/*
 * Sends the "call" request off the UI thread. The request carries the stored username and
 * password, the activity's called number, and the "call.display" setting sent as "on" or "off". It
 * then posts the JSON reply and the credentials it read to CallResultTask on the UI thread.
 */
package com.elnetec.activity;

import android.content.ContentValues;

import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

final class CallThread extends Thread {
	final CallingActivity activity;

	CallThread(CallingActivity callingActivity) {
		activity = callingActivity;
	}

	@Override
	public final void run() {
		ContentValues contentvalues = new ContentValues();
		String password = activity.getPrefs().getString("password", null);
		String username = activity.getPrefs().getString("username", null);
		String display = activity.getSettings().getBoolean("call.display", false) ? "on"
				: "off";
		contentvalues.put("uid", username);
		contentvalues.put("pwd", password);
		contentvalues.put("called_number", activity.calledNumber);
		contentvalues.put("display", display);
		JSONObject jsonobject = ApiClient.getInstance().requestWithParams("call",
				contentvalues);
		activity.runOnUiThread(new CallResultTask(this, password, username, jsonobject));
	}
}
