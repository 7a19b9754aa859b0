/*
 * RollRunnable posts this one second into a roll. On the UI thread it hides the last result panel
 * and passes -1 to hide the countdown.
 */
package com.elnetec.activity;

import android.view.View;

final class HideResultRunnable implements Runnable {

	final RollRunnable parent;

	HideResultRunnable(RollRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.activity.resultLayout.setVisibility(View.GONE);// 隐藏出拳结果
		parent.activity.setCountdown(-1);// 隐藏倒计时
	}

}
