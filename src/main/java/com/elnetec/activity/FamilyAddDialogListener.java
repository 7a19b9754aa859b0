/*
 * Dialog handler that holds the family number to add: button 1 passes it to onFamilyNoConfirmed,
 * and any other button drops it without action.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class FamilyAddDialogListener implements DialogButtonListener {

	final FamilyPhoneActivity familyPhoneActivity;
	private final String familyNo;
	
	FamilyAddDialogListener(FamilyPhoneActivity act, String familyNo) {
		this.familyPhoneActivity = act;
		this.familyNo = familyNo;
	}
	
	public final void onButtonClick(CustomDialog dialog, int which) {
        if(which == 1) {
        	this.familyPhoneActivity.onFamilyNoConfirmed(this.familyNo);
        }
	}
	
}
