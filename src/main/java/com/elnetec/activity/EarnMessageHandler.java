/*
 * Handler for EarnActivity that calls handleRefresh for code 0x03 and, after the base handling,
 * ignores every other code.
 */
package com.elnetec.activity;

import android.os.Handler;
import android.os.Message;

final class EarnMessageHandler extends Handler {

	final EarnActivity earnActivity;
	
	EarnMessageHandler(EarnActivity earnActivity) {
		this.earnActivity = earnActivity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
        case 0x03:
            this.earnActivity.handleRefresh();
            break;
		}
    }
	
}
