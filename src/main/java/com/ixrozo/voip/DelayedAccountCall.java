/*
 * Places a call later, for example after a delay, through the service that UserAgent holds when
 * the runnable runs.
 */
package com.ixrozo.voip;

import android.os.Bundle;

final class DelayedAccountCall implements Runnable {
	private final String callee;
	final UserAgent owner;
	private final Bundle extras;
	
	DelayedAccountCall(UserAgent userAgent, String callee, Bundle bundle) {
		owner = userAgent;
		this.callee = callee;
		extras = bundle;
	}

	public void run() {
		try {
			owner.service.makeCall(callee, 1, extras);
		} catch (Exception e) {
			// Any failure is printed, including a null service at run time.
			e.printStackTrace();
		}
	}
}
