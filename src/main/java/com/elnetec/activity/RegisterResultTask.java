/*
 * Handles the SMS registration reply on the UI thread. It cancels the pending timeout and hides
 * progress. On success it either logs in a first-time user or tells an existing user to sign in. A
 * failed reply sets status "404" and shows the server's error.
 */
package com.elnetec.activity;

import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

final class RegisterResultTask implements Runnable {
	final SmsRegisterThread registerThread;
	private final ApiClient client;
	private final JSONObject result;
	private final String phone;

	RegisterResultTask(SmsRegisterThread smsRegisterThread, ApiClient client,
			JSONObject result, String phone) {
		registerThread = smsRegisterThread;
		this.client = client;
		this.result = result;
		this.phone = phone;
	}

	@Override
	public final void run() {
		registerThread.activity.handler
				.removeCallbacks(registerThread.activity.timeoutTask);
		registerThread.activity.hideProgress();
		try {
			if (client.success) {
				String uid = result.get("uid").toString();
				String first = result.get("first").toString();
				String pwd = result.get("pwd").toString();
				String msg = result.get("msg").toString();
				// Only first equal to "1" marks a new account; any other value ends with status
				// "success" and no login.
				if ("1".equals(first)) {
					registerThread.activity.setStatus(client.result);
					BaseRLActivity.onLoginSuccess(
							registerThread.activity,
							uid, phone, pwd, first, msg);
				} else {
					registerThread.activity.showMessage("您已是注册用户，请用账号登陆");
					registerThread.activity.setStatus("success");
					return;
				}
			}
		} catch (Exception exception) {
			// A missing key in a successful reply is only logged, and the failure branch below
			// does not run.
			exception.printStackTrace();
		}

		if(!client.success){
			registerThread.activity.setStatus("404");
			registerThread.activity.showMessage(com.elnetec.util.ResponseUtil.getErrorMessage(result));
		}
	}
}
