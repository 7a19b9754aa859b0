/*
 * Sets the calling screen's status to "0" when the off-hook broadcast arrives. Comparing from the
 * constant means a null action is ignored rather than throwing.
 */
package com.elnetec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OffHookReceiver extends BroadcastReceiver {
	final CallingActivity activity;

	OffHookReceiver(CallingActivity callingActivity) {
		activity = callingActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.ixrozo.phone.offhook".equals(intent.getAction()))
			activity.setStatus("0");
	}
}
