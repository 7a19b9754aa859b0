/*
 * Sets up the process when it starts: it keeps a static instance, configures ApiClient with the
 * server URL, and runs the start threads. When a user name and password were saved by a login, it
 * restores them into AccountInfo and ApiClient and starts a balance refresh. Screens reach refresh
 * through BaseActivity.getBalanceHelper, and BalanceRefreshThread reports back through
 * onBalanceUpdated.
 */
package com.elnetec.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elnetec.snsfree.R;
import com.elnetec.util.CommonUtils;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;

public class ElnetecApplication extends Application {

	/**
	 * Set in onCreate, before any activity of the process exists.
	 */
	static ElnetecApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Configured before start(), so the threads started next use the configured client.
		ApiClient.configure(getString(R.string.server_url), ApiClient.invite, "1.2");
		start();
	}

	/** Runs the start threads; a stored account is restored and refreshed. */
	void start() {
		new ChannelInitThread(this).start();
		new SupportListThread(this).start();
		SharedPreferences prefs = CommonUtils.getPreferences(this);
		// The same keys that a login writes, read from the same preferences file.
		String uid = prefs.getString("username", null);
		String pwd = prefs.getString("password", null);
		// Both values must be non-empty; otherwise no account is restored and no refresh runs.
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(pwd)) {
			AccountInfo.getInstance().uid = uid;
			AccountInfo.getInstance().password = pwd;
			ApiClient.getInstance().setCredentials(uid, pwd);
			refresh();
		}
	}

	public void refresh() {
		// Each call starts its own BalanceRefreshThread.
		new BalanceRefreshThread(this).start();
	}

	/** Called on the refresh thread once the account data are read and broadcast. */
	void onBalanceUpdated() {
		Log.i("ElnetecApplication", "balance updated: " + AccountInfo.getInstance().updateTag);
	}
}
