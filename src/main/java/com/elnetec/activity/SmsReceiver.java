/*
 * On an SMS_RECEIVED broadcast, rebuilds each PDU into an SmsMessage in arrival order. Each
 * message is counted in smsCount and its display body is passed to the activity.
 */
package com.elnetec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

final class SmsReceiver extends BroadcastReceiver {
	final BaseRLActivity activity;

	SmsReceiver(BaseRLActivity baseRLActivity) {
		activity = baseRLActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		SmsMessage[] messages;
		boolean flag = "android.provider.Telephony.SMS_RECEIVED".equals(intent
				.getAction());
		// A missing pdus extra or a bad PDU throws and is only logged; messages before it have
		// already been delivered.
		try {
			if (flag) {
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					activity.smsCount++;
					activity.onSmsBody(messages[i].getDisplayMessageBody());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
