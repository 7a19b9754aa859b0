/*
 * Treats message 1 as a call timeout: it sets status "timeout" and closes the calling screen.
 * Every other message code is ignored.
 */
package com.elnetec.activity;

import android.os.Handler;
import android.os.Message;

final class CallingHandler extends Handler {
	final CallingActivity activity;

	CallingHandler(CallingActivity callingActivity) {
		activity = callingActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.setStatus("timeout");
			activity.finish();
			break;
		}
	}
}
