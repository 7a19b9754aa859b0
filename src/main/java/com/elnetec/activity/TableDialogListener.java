package com.elnetec.activity;

import com.elnetec.view.MessageDialog;
import com.elnetec.view.OnDialogButtonListener;

final class TableDialogListener implements OnDialogButtonListener {
	final LuckbetGameAct activity;

	TableDialogListener(LuckbetGameAct akt) {
		this.activity = akt;
	}

	@Override
	public final void onDialogButton(MessageDialog dialog, int button) {

		// Button 0 dismisses the dialog and resets.
		if (button == 0) {
			dialog.dismiss();
			activity.reset();
		}
		// 跳转到主界面的第三个标签
		if (button == 1) {
			// Button 1 opens tab index 2 of MainTabActivity and then resets.
			LuckbetGameAct.goToTab(activity, "MainTabActivity", 2);
			activity.reset();

		}
	}
}
