/*
 * Handles broadcasts for EarnActivity. "cn.tallk.notice.center" calls refreshNotice.
 * "com.ixrozo.adskd.award" with an award posts a notification and refreshes the balance. Other
 * actions are ignored.
 */
package com.elnetec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnetec.notify.NotificationHelper;

final class EarnBroadcastReceiver extends BroadcastReceiver {

	final EarnActivity earnActivity;
	
	EarnBroadcastReceiver(EarnActivity earnActivity) {
		this.earnActivity = earnActivity;
	}
	
    @Override
    public final void onReceive(final Context context, Intent intent) {
		if("cn.tallk.notice.center".equals(intent.getAction())) {
			this.earnActivity.refreshNotice();
		} else if("com.ixrozo.adskd.award".equals(intent.getAction())) {
			String award = intent.getStringExtra("award");
			// An empty or missing award extra is dropped, with no notification and no refresh.
			if(!TextUtils.isEmpty(award)) {
				String title = "超级赚话费";
				String message = String.format("您通过超级赚话费获得的%s话费奖励已到账，欢迎使用！", award);
				
				NotificationHelper.show(context, new Intent(), title, message,
					0xfffe92d1);
				
				this.earnActivity.getBalanceHelper().refresh();
			}
		}
    }
	
}
