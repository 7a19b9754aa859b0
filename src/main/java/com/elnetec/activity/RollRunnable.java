package com.elnetec.activity;

import android.os.Message;

/**
 * Runs on a worker thread and posts highlight slots 1 to 5 to rollHandler, one message per step.
 */
final class RollRunnable implements Runnable {
	final LuckbetGameAct activity;

	RollRunnable(LuckbetGameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.gamePanel.postDelayed(new HideResultRunnable(this), 1000L);// 1秒后隐藏出拳结果
			Thread.sleep(1000L);
			activity.rollCount = activity.getRandom(25, 50);// 随机转动次数
			int startSlot = activity.getRandom(1, 5);// 初始位置
			// endSlot is the slot reached after rollCount steps from startSlot, e.g. rollCount 30 and
			// startSlot 2 give 32 % 5 = 2.
			int endSlot = (activity.rollCount + startSlot) % 5;// 转动结束结束的位置
			// A remainder of 0 means slot 5. The branches below add the forward distance from endSlot to
			// winnerPosition, so the roll stops on the winner. For endSlot 4 and winner 2 they add 3
			// steps (5, 1, 2). Equal slots add nothing.
			if (endSlot == 0) {
				endSlot = 5;
			}
			// 装动结束后停顿位置到选中的位置需要转动的次数
			if (endSlot < activity.winnerPosition) {
				activity.rollCount += activity.winnerPosition - endSlot;// 转动结束位置
			} else if (endSlot - activity.winnerPosition == 1) {
				activity.rollCount += 4;
			} else if (endSlot - activity.winnerPosition == 2) {
				activity.rollCount += 3;
			} else if (endSlot - activity.winnerPosition == 3) {
				activity.rollCount += 2;
			} else if (endSlot - activity.winnerPosition == 4) {
				activity.rollCount++;
			}

			// Sends rollCount + 1 messages; the first shows startSlot with no delay.
			for (int step = 0; step <= activity.rollCount; step++) {
				Message msg = new Message();
				if (step == 0) {
					msg.what = startSlot;
				} else {
					if (step + startSlot < 5) {
						msg.what = step + startSlot;
					} else {
						if ((step + startSlot) % 5 == 0) {// 转动第五次的时候换第五张出拳
							msg.what = 5;
						} else {
							msg.what = (step + startSlot) % 5;
						}

					}
					// Delays grow toward the end: 100 ms, then 300, then 800 for the last two
					// steps, then 1000.
					if (step < activity.rollCount - 9) {
						Thread.sleep(100);// 比较快的刷转中途

					} else if (step < activity.rollCount - 5) {
						Thread.sleep(300);

					} else if (step < activity.rollCount - 2) {
						Thread.sleep(300);

					} else if (step <= activity.rollCount - 1) {
						Thread.sleep(800);// 最后两次变前降低刷新频率

					} else if (step == activity.rollCount) {
						Thread.sleep(1000);// 最后延迟1秒
					}
				}
				activity.rollHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
