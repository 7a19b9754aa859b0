/*
 * RoundTableTask posts this with a delay to poll the table again. It skips the request if that
 * task was cancelled in the meantime.
 */
package com.elnetec.activity;

import android.os.AsyncTask;

final class DelayedRefreshRunnable implements Runnable {
	final RoundTableTask parent;
	private final AsyncTask<Object, ?, ?> task;

	DelayedRefreshRunnable(RoundTableTask parent, AsyncTask<Object, ?, ?> task) {
		this.parent = parent;
		this.task = task;
	}

	@Override
	public final void run() {
		if (!task.isCancelled()) {
			parent.activity.requestTable();
		}
	}
}
