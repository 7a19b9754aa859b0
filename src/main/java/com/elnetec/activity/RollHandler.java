/*
 * Applies each roll step on the handler's thread. It highlights the slot sent in the message and
 * counts the steps taken.
 */
package com.elnetec.activity;

import android.os.Handler;
import android.os.Message;

final class RollHandler extends Handler {
	final LuckbetGameAct activity;

	RollHandler(LuckbetGameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.highlightPlayer(msg.what);// 动画效果
		activity.rollStep++;
		// RollRunnable sends rollCount + 1 messages. Counting from -1, the last message brings
		// rollStep to rollCount, which settles the round and turns the buttons back on.
		if (activity.rollStep == activity.rollCount) { // 动画结束
			activity.rollStep = -1;
			activity.settleRound();
			activity.showResult();
			activity.resetRound();
			activity.betButton.setEnabled(true);
			activity.exitButton.setEnabled(true);
			activity.tableButton.setEnabled(true);

		}
	}
}
