/*
 * Click handler that opens tab 2 of MainTabActivity and then finishes FreeActionActivity so it
 * leaves the back stack.
 */
package com.elnetec.activity;

import android.view.View;

final class FreeActionClickListener implements View.OnClickListener {

	final FreeActionActivity freeActionActivity;
	
	FreeActionClickListener(FreeActionActivity act) {
		this.freeActionActivity = act;
	}
	
    @Override
    public final void onClick(View view) {
    	FreeActionActivity.openTab(this.freeActionActivity, "MainTabActivity", 2);
    	freeActionActivity.finish();
    }
	    
}
