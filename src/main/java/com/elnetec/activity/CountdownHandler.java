/*
 * Receives countdown ticks on the handler's thread and shows each value; at zero it starts the
 * roll animation.
 */
package com.elnetec.activity;

import android.os.Handler;
import android.os.Message;

/** 倒计时器 */
final class CountdownHandler extends Handler {
	final LuckbetGameAct activity;

	CountdownHandler(LuckbetGameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.setCountdown(msg.what);
		if (msg.what == 0) {// 开始进行动画
			// The roll runs on its own thread because RollRunnable sleeps between steps.
			new Thread(activity.rollRunnable).start();
		}

	}
}
