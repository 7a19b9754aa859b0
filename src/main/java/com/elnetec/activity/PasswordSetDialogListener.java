/*
 * Dialog handler that, for any button, finishes FindPasswordActivity and starts
 * PasswordSetActivity from it; finish only schedules the close, so the start call after it still
 * works.
 */
package com.elnetec.activity;

import android.content.Intent;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class PasswordSetDialogListener implements DialogButtonListener {

	final FindPasswordActivity findPasswordActivity;
	
	PasswordSetDialogListener(FindPasswordActivity act) {
		this.findPasswordActivity = act;
	}
	
	public final void onButtonClick(CustomDialog dialog, int which) {
        this.findPasswordActivity.finish();
        Intent intent = new Intent(this.findPasswordActivity, PasswordSetActivity.class);
        this.findPasswordActivity.startActivity(intent);
	}
	
}
