/*
 * Handles the low-balance dialog from PalPayTask: button 1 opens tab 2 of MainTabActivity through
 * DisplayActivity.openTab, and other buttons do nothing.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class ChargeDialogListener implements DialogButtonListener {

	final PalPayTask palPayTask;
	
	ChargeDialogListener(final PalPayTask palPayTask) {
		this.palPayTask = palPayTask;
	}
	
	public final void onButtonClick(CustomDialog dialog, int which) {
        if(which == 1) {
        	DisplayActivity.openTab(palPayTask.displayActivity, "MainTabActivity", 2);
        }
	}
	
}
