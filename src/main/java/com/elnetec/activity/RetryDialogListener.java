/*
 * RoundTableTask attaches this to its busy-system alert; any button resets the game activity.
 */
package com.elnetec.activity;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

/** 系统繁忙的对话框的按钮事件监听 */
final class RetryDialogListener implements DialogButtonListener {
	final RoundTableTask parent;

	RetryDialogListener(RoundTableTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onButtonClick(CustomDialog dialog, int button) {
		parent.activity.reset();
	}
}
