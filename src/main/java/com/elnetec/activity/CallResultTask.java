package com.elnetec.activity;

import com.elnetec.snsfree.R;

import org.json.JSONObject;

final class CallResultTask implements Runnable {
	final CallThread thread;
	private final String password;
	private final String username;
	private final JSONObject result;

	CallResultTask(CallThread callthread, String password, String username, JSONObject jsonobject) {
		thread = callthread;
		this.password = password;
		this.username = username;
		result = jsonobject;
	}

	@Override
	public final void run() {
		// Either credential missing shows a toast, opens login and closes this screen without
		// using the reply.
		if (password != null && username != null) {
			CallingActivity.startCall(thread.activity, result);
		} else {
			thread.activity.showToast(R.string.calling_nologin);
			thread.activity.openActivity(LoginActivity.class);
			thread.activity.finish();
		}

	}
}
