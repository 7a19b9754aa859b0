package com.elnetec.activity;

import com.elnetec.view.MessageDialog;
import com.elnetec.view.OnDialogButtonListener;

/** 系统繁忙的对话框的按钮事件监听 */
final class RetryDialogListener implements OnDialogButtonListener {
	final RoundTableTask parent;

	RetryDialogListener(RoundTableTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onDialogButton(MessageDialog dialog, int button) {
		// Every button resets the activity, whichever was pressed.
		parent.activity.reset();
	}
}
