/*
 * init copies the manifest's "channel" meta-data into the static ApiClient.invite; without that
 * entry, invite keeps whatever it held.
 */
package com.ixrozo.lib.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixrozo.lib.ApiClient;

/**
 * 渠道：manifest中application的meta-data "channel"，请求时作为invite参数
 */
public final class ChannelManager {

	private static ChannelManager instance;

	public static synchronized ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}

	public void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("channel") != null) {
				// String.valueOf also accepts non-string meta-data: a numeric channel read as
				// Integer 12 becomes "12".
				ApiClient.invite = String.valueOf(info.metaData.get("channel"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// keeps the default invite
		}
	}
}
