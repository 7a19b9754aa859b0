/*
 * Click handler that finishes the DialogAct directly instead of going through its close method.
 */
package com.elnetec.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final DialogAct dialog;
	
	CloseClickListener(DialogAct act) {
		this.dialog = act;
	}
	
    @Override
    public final void onClick(final View view) {
    	dialog.finish();
    }
	
}
