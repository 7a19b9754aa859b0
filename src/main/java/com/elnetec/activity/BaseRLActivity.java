package com.elnetec.activity;

import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;

/** Base of the login and registration screens: SMS receiver and inbox observer while it shows. */
public abstract class BaseRLActivity extends BaseActivity {
	/** Handles the inbox changes (SmsInboxHandler) and runs the registration timeout. */
	Handler handler;
	Runnable timeoutTask;
	int smsCount;
	String status;
	private SmsReceiver smsReceiver;
	private SmsObserver smsObserver;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new SmsInboxHandler(this);
		timeoutTask = new TimeoutTask(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		smsReceiver = new SmsReceiver(this);
		// SMS_RECEIVED is a protected system broadcast: no export flag needed.
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		smsObserver = new SmsObserver();
		smsObserver.handler = handler;
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(smsReceiver);
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeoutTask);
		super.onDestroy();
	}

	/** One SMS body, from the receiver or the inbox. */
	abstract void onSmsBody(String body);

	void setStatus(String status) {
		this.status = status;
	}

	void showError(String msg) {
		showAlert("提示", msg);
	}

	void showMessage(String msg) {
		showToast(msg);
	}

	/** Stores the account where the app reads it, refreshes it and opens the main screen. */
	static void onLoginSuccess(BaseRLActivity activity, String uid, String phone, String pwd,
			String first, String msg) {
		activity.getPrefs().edit().putString("username", uid).putString("password", pwd).commit();
		AccountInfo info = AccountInfo.getInstance();
		info.uid = uid;
		info.password = pwd;
		info.phone = phone;
		ApiClient.getInstance().setCredentials(uid, pwd);
		if (!TextUtils.isEmpty(msg))
			activity.showToast(msg);
		// The refresh runs on the shared ApiClient: it starts after the caller has read its result.
		final ElnetecApplication app = activity.getBalanceHelper();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.refresh();
			}
		});
		openTab(activity, "MainTabActivity", 0);
		activity.finish();
	}
}
