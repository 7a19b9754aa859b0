/*
 * Handles the network dialog's buttons. It can finish the activity, and button 1 opens the system
 * wireless settings.
 */
package com.elnetec.activity;

import android.content.Intent;
import android.provider.Settings;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

/** 对话框按钮事件监听 */
final class ExitDialogListener implements DialogButtonListener {
	final BaseActivity activity;
	/** 点击按钮后是否关闭当前界面 */
	private final boolean finishOnConfirm;

	ExitDialogListener(BaseActivity activity, boolean finish) {
		this.activity = activity;
		this.finishOnConfirm = finish;
	}

	@Override
	public final void onButtonClick(CustomDialog dialog, int button) {
		// Finishing runs before the button check and for every button, including button 1, which
		// then also starts the settings screen.
		if (finishOnConfirm) {
			activity.finish();
		}
		// 跳转到网络设置页面
		if (button == 1) {
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
