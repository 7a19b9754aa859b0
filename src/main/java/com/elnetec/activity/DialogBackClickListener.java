/*
 * Click handler that calls the dialog's close method rather than finishing the dialog outright.
 */
package com.elnetec.activity;

import android.view.View;

final class DialogBackClickListener implements View.OnClickListener {
	
	final DialogAct dialog;
	
	DialogBackClickListener(DialogAct act) {
		this.dialog = act;
	}
	
    @Override
    public final void onClick(final View view) {
    	dialog.close();
    }
	
}
