/*
 * Click handler that finishes the DialogAct at once, skipping its close method.
 */
package com.elnetec.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final DialogAct dialog;
	
	FinishClickListener(DialogAct act) {
		this.dialog = act;
	}
	
    @Override
    public final void onClick(final View view) {
    	dialog.finish();
    }
	
}
