/*
 * Watches the foreground app for EarnActivity. It busy-waits until a package other than "android"
 * and this app reaches the top, then counts time while that same package stays on top. Once the
 * counted time passes 30000 ms, it clears isRunning and calls rewardGoodComment.
 */
package com.elnetec.activity;

final class AppMonitorRunnable implements Runnable {

	final EarnActivity earnActivity;
	
	AppMonitorRunnable(EarnActivity earnActivity) {
		this.earnActivity = earnActivity;
	}
	
	public final void run() {
		EarnActivity.isRunning = true;
		earnActivity.runTime = 0;
		String packName = null;
		while (true) {
			if (!"android".equals(earnActivity.getTopPackageName())
					&& !earnActivity.getPackageName()
							.equals(earnActivity.getTopPackageName())) {
				packName = earnActivity.getTopPackageName();
				EarnActivity.isRunning = true;
				break;
			}
		}
		while (EarnActivity.isRunning) {
			String otherPN = earnActivity.getTopPackageName();
			if (packName.equals(otherPN)
					&& !"android".equals(otherPN)) {
				earnActivity.runTime = earnActivity.runTime + 1000;
				// Each matching tick adds 1000, so the 31st matching tick makes runTime 31000 and
				// triggers the reward.
				if (earnActivity.runTime > 30000) {
					EarnActivity.isRunning = false;
					earnActivity.runTime = 0;
					earnActivity.rewardGoodComment();
				}
			}
			// one tick of the 1000 ms run time counter
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}
	
}
