/*
 * Closes the calling screen when any button of the dialog is pressed, whatever the button index.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class FinishOnDialogListener implements DialogButtonListener {
	final CallingActivity activity;

	FinishOnDialogListener(CallingActivity callingActivity) {
		activity = callingActivity;
	}

	@Override
	public final void onButtonClick(CustomDialog dialog, int which) {
		activity.finish();
	}
}
