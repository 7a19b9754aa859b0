/*
 * Button handler for FindPasswordCallback's success dialog; any button finishes the activity,
 * reached through the callback's reference.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class FindPasswordOkListener implements DialogButtonListener {

	final FindPasswordCallback callback;
	
	FindPasswordOkListener(final FindPasswordCallback callback) {
		this.callback = callback;
	}
	
	public final void onButtonClick(CustomDialog dialog, int which) {
		this.callback.findPasswordActivity.finish();
	}
	
}
