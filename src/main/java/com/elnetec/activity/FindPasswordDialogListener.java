/*
 * Dialog handler that finishes FindPasswordActivity whichever button is pressed, because the
 * button index is never checked.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class FindPasswordDialogListener implements DialogButtonListener {

	final FindPasswordActivity findPasswordActivity;
	
	FindPasswordDialogListener(FindPasswordActivity act) {
		this.findPasswordActivity = act;
	}
	
	public final void onButtonClick(CustomDialog dialog, int which) {
        this.findPasswordActivity.finish();
	}
	
}
