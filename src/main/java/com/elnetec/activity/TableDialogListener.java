/*
 * Handles the table dialog's buttons. Button 0 closes the dialog and resets the game, and button 1
 * opens the main tab screen at index 2 and resets.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class TableDialogListener implements DialogButtonListener {
	final LuckbetGameAct activity;

	TableDialogListener(LuckbetGameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClick(CustomDialog dialog, int button) {

		if (button == 0) {
			dialog.dismiss();
			activity.reset();
		}
		// 跳转到主界面的第三个标签
		if (button == 1) {
			LuckbetGameAct.openTab(activity, "MainTabActivity", 2);
			activity.reset();

		}
	}
}
