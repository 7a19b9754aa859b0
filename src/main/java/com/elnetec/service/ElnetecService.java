/*
 * For the "cn.tallk.notice.mode" action, stores the "mode" extra (default 0) under "notice.mode"
 * in the default preferences, then broadcasts "cn.tallk.notice.center"; other actions are ignored.
 */
package com.elnetec.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elnetec.util.CommonUtils;

/**
 * 后台服务：收到"cn.tallk.notice.mode"时保存通知模式（int extra "mode"），并通知消息中心刷新
 */
public class ElnetecService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("cn.tallk.notice.mode".equals(intent.getAction())) {
			CommonUtils.getPreferences(this).edit()
					.putInt("notice.mode", intent.getIntExtra("mode", 0)).commit();
			sendBroadcast(new Intent("cn.tallk.notice.center"));
		}
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
