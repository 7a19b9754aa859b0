/*
 * Click handler that opens SigninActivity and then finishes the dialog directly rather than
 * through close.
 */
package com.elnetec.activity;

import android.view.View;

final class SigninClickListener implements View.OnClickListener {
	
	final DialogAct dialog;
	
	SigninClickListener(DialogAct act) {
		this.dialog = act;
	}
	
    @Override
    public final void onClick(final View view) {
    	dialog.openActivity(SigninActivity.class);
    	dialog.finish();
    }
	
}
