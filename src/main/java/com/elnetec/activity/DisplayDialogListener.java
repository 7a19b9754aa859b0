/*
 * Dialog button handler for DisplayActivity: button 1 calls handleConfirm with the activity itself
 * as the argument, and any other button does nothing.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class DisplayDialogListener implements DialogButtonListener {

	final DisplayActivity displayActivity;
	
	DisplayDialogListener(DisplayActivity act) {
		this.displayActivity = act;
	}
	
	public final void onButtonClick(CustomDialog dialog, int which) {
        if(which == 1) {
        	this.displayActivity.handleConfirm(this.displayActivity);
        }
	}
	
}
