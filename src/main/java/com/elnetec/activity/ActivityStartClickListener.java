/*
 * Click handler for a DialogAct that opens the activity class it was built with, then closes the
 * dialog through its close method.
 */
package com.elnetec.activity;

import android.view.View;

final class ActivityStartClickListener implements View.OnClickListener {
	
	final DialogAct dialog;
	private final Class cls;
	
	ActivityStartClickListener(DialogAct act, Class cls) {
		this.dialog = act;
		this.cls = cls;
	}
	
    @Override
    public final void onClick(final View view) {
    	dialog.openActivity(cls);
    	dialog.close();
    }
	
}
