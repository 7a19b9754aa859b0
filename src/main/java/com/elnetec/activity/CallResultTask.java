/*
 * Runs on the UI thread after the call request. If both stored credentials were present it starts
 * the call from the server reply; otherwise it shows a not-logged-in message, opens the login
 * screen and closes this one.
 */
package com.elnetec.activity;

import com.elnetec.snsfree.R;

import org.json.JSONObject;

final class CallResultTask implements Runnable {
	final CallThread thread;
	private final String password;
	private final String username;
	private final JSONObject result;

	CallResultTask(CallThread thread, String password, String username, JSONObject result) {
		this.thread = thread;
		this.password = password;
		this.username = username;
		this.result = result;
	}

	@Override
	public final void run() {
		if (password != null && username != null) {
			CallingActivity.startCall(thread.activity, result);
		} else {
			thread.activity.showToast(R.string.calling_nologin);
			thread.activity.openActivity(LoginActivity.class);
			thread.activity.finish();
		}

	}
}
