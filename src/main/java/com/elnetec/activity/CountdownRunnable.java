/*
 * Posts the countdown values 3, 2, 1 and 0 to the activity's countdown handler from a background
 * thread.
 */
package com.elnetec.activity;

import android.os.Message;

final class CountdownRunnable implements Runnable {
	final LuckbetGameAct activity;

	CountdownRunnable(LuckbetGameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1000);
			for (int i = 3; i >= 0; i--) {// 倒数动画
				try {
					Message msg = new Message();
					msg.what = i;
					// The value 3 is sent right after the first second's wait. Then 2, 1 and 0
					// each follow one more second, so zero arrives after four seconds.
					if (i <= 2) {
						Thread.sleep(1000);
					}
					activity.countdownHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
