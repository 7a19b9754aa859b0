package com.elnetec.activity;

import android.os.Message;

/**
 * Runs on a worker thread and posts highlight slots 1 to 5 to rollHandler, one message per step.
 */
final class RollRunnable implements Runnable {
	final LuckbetGameAct activity;

	RollRunnable(LuckbetGameAct akt) {
		this.activity = akt;
	}

	@Override
	public final void run() {
		try {
			activity.gamePanel.postDelayed(new HideResultRunnable(this), 1000L);// 1秒后隐藏出拳结果
			Thread.sleep(1000L);
			activity.rollCount = activity.getRandom(25, 50);// 随机转动次数
			int finali = activity.getRandom(1, 5);// 初始位置
			// m is the slot reached after rollCount steps from finali, e.g. rollCount 30 and
			// finali 2 give 32 % 5 = 2.
			int m = (activity.rollCount + finali) % 5;// 转动结束结束的位置
			// A remainder of 0 means slot 5. The branches below add the forward distance from m to
			// winnerPosition, so the roll stops on the winner. For m 4 and winner 2 they add 3
			// steps (5, 1, 2). Equal slots add nothing.
			if (m == 0) {
				m = 5;
			}
			// 装动结束后停顿位置到选中的位置需要转动的次数
			if (m < activity.winnerPosition) {
				activity.rollCount += activity.winnerPosition - m;// 转动结束位置
			} else if (m - activity.winnerPosition == 1) {
				activity.rollCount += 4;
			} else if (m - activity.winnerPosition == 2) {
				activity.rollCount += 3;
			} else if (m - activity.winnerPosition == 3) {
				activity.rollCount += 2;
			} else if (m - activity.winnerPosition == 4) {
				activity.rollCount++;
			}

			// Sends rollCount + 1 messages; the first shows finali with no delay.
			for (int a = 0; a <= activity.rollCount; a++) {
				Message msg = new Message();
				if (a == 0) {
					msg.what = finali;
				} else {
					if (a + finali < 5) {
						msg.what = a + finali;
					} else {
						if ((a + finali) % 5 == 0) {// 转动第五次的时候换第五张出拳
							msg.what = 5;
						} else {
							msg.what = (a + finali) % 5;
						}

					}
					// Delays grow toward the end: 100 ms, then 300, then 800 for the last two
					// steps, then 1000.
					if (a < activity.rollCount - 9) {
						Thread.sleep(100);// 比较快的刷转中途

					} else if (a < activity.rollCount - 5) {
						Thread.sleep(300);

					} else if (a < activity.rollCount - 2) {
						Thread.sleep(300);

					} else if (a <= activity.rollCount - 1) {
						Thread.sleep(800);// 最后两次变前降低刷新频率

					} else if (a == activity.rollCount) {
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
