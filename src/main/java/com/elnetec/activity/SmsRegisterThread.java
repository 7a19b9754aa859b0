/*
 * Sends the "smsreg" registration request off the UI thread with the phone, password, verification
 * code, timestamp and two device identifiers. The JSON reply is then posted to RegisterResultTask
 * on the UI thread.
 */
package com.elnetec.activity;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

final class SmsRegisterThread extends Thread {
	final BaseRLActivity activity;
	private final String pwd;
	private final String vcode;
	private final ApiClient client;
	private final String phone;
	private final long timestamp;

	SmsRegisterThread(BaseRLActivity baseRLActivity, String phone, long timestamp,
			String pwd, String vcode, ApiClient client) {
		activity = baseRLActivity;
		this.phone = phone;
		this.timestamp = timestamp;
		this.pwd = pwd;
		this.vcode = vcode;
		this.client = client;
	}

	@Override
	public final void run() {
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		// An empty device id is replaced by "0086" followed by the phone, so phone 12345 gives
		// "008612345".
		if (TextUtils.isEmpty(deviceId))
			deviceId = "0086" + phone;
		String subscriberId = telephonyManager.getSubscriberId();
		// An empty subscriber id becomes "0000".
		if (TextUtils.isEmpty(subscriberId))
			subscriberId = "0000";
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("sn", subscriberId);
		contentvalues.put("imei", deviceId);
		// uid joins subscriber id, phone and timestamp as text: "0000", "12345" and 1000 give
		// "0000123451000".
		contentvalues.put(
				"uid",
				subscriberId + phone + timestamp);
		contentvalues.put("phone", phone);
		contentvalues.put("pwd", pwd);
		contentvalues.put("vcode", vcode);
		contentvalues.put("timestamp", timestamp);
		JSONObject jsonobject = client.requestWithParams("smsreg", contentvalues);
		activity.runOnUiThread(new RegisterResultTask(this, client, jsonobject,
				phone));
	}
}
