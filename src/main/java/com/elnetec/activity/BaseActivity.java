/*
 * Base of the app's screens, with shared helpers for toasts, starting screens, one progress
 * dialog, CustomDialog alerts and option dialogs, preferences and the application's account
 * refresh. After each setContentView, the password fields in the new layout get a watcher that
 * limits what can be typed into them. Receivers registered through registerLocalReceiver are not
 * exported on Android 13 and later. checkNetwork is the common gate before network work: when
 * there is no connection it shows a dialog and leaves the next step to ExitDialogListener.
 */
package com.elnetec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.elnetec.util.CommonUtils;
import com.elnetec.view.CustomDialog;

/**
 * 所有界面的基类：提示、跳转、进度框、对话框、设置和帐户刷新
 */
public class BaseActivity extends Activity {

	/**
	 * At most one progress dialog is tracked; showProgress replaces it and hideProgress clears it.
	 */
	private ProgressDialog progressDialog;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void openActivity(Class cls) {
		startActivity(new Intent(this, cls));
	}

	/** 打开主界面（tabActivity）的第index个标签：0 拨号, 1 通讯录, 2 充值, 3 赚话费, 4 个人中心 */
	public static void openTab(Context context, String tabActivity, int index) {
		Intent intent = new Intent();
		// The class name is this package plus the given simple name; "MainTabActivity" becomes
		// com.elnetec.activity.MainTabActivity.
		intent.setClassName(context, BaseActivity.class.getPackage().getName() + "." + tabActivity);
		intent.putExtra("tab", index);
		// CLEAR_TOP closes the screens above an existing main screen, and SINGLE_TOP hands it the
		// new intent through onNewIntent instead of creating a second instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public void showProgress(String msg) {
		// Dismisses any earlier dialog first so two progress dialogs are never open at once.
		hideProgress();
		// No title, indeterminate and cancelable, so the back key can close it.
		progressDialog = ProgressDialog.show(this, null, msg, true, true);
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public CustomDialog showAlert(String title, String msg) {
		CustomDialog dialog = showAlert(msg);
		dialog.setTitle(title);
		return dialog;
	}

	public CustomDialog showAlert(String msg) {
		// With an empty array the alert has one button, "确定", at index 0.
		return showOptionDialog(msg, "确定", new String[0]);
	}

	/** 按钮0为firstButton, moreButtons[i]为按钮i+1 */
	public CustomDialog showOptionDialog(String msg, String firstButton, String[] moreButtons) {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setMessage(msg);
		dialog.addButton(firstButton);
		for (String text : moreButtons) {
			dialog.addButton(text);
		}
		dialog.show();
		return dialog;
	}

	/** getSettings, getPrefs and getUserPrefs are one preferences file. */
	public SharedPreferences getSettings() {
		return CommonUtils.getPreferences(this);
	}

	public SharedPreferences getPrefs() {
		return getSettings();
	}

	public SharedPreferences getUserPrefs() {
		return getSettings();
	}

	/** refresh() runs one account refresh (BalanceRefreshThread). */
	public ElnetecApplication getBalanceHelper() {
		return (ElnetecApplication) getApplication();
	}

	public ElnetecApplication getStatusHelper() {
		return getBalanceHelper();
	}

	/** 注册只收本应用广播的接收器 */
	void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// On API 33 and later the receiver is registered not exported, so only broadcasts from
		// inside the app reach it; older versions take no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/** 密码框只能输入字母和数字 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// onContentChanged runs after every setContentView, so the whole new view tree is walked
		// from the decor view.
		watchPasswordFields(getWindow().getDecorView());
	}

	private void watchPasswordFields(View view) {
		if (view instanceof EditText) {
			// Only the text-password variation matches; other variations, such as visible
			// password, get no watcher.
			int variation = ((EditText) view).getInputType() & InputType.TYPE_MASK_VARIATION;
			if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
				((EditText) view).addTextChangedListener(new NoSpecialCharWatcher(this, (EditText) view));
			}
		} else if (view instanceof ViewGroup) {
			// A depth-first walk, so password fields nested at any depth inside layouts are found.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				watchPasswordFields(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** 无网络时提示用户设置网络；finish为true时按任一按钮都关闭当前界面 */
	boolean checkNetwork(boolean finish) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		if (info != null && info.isConnected()) {
			return true;
		}
		// Button 0 is "取消" and button 1 is "设置网络"; false is returned at once while the dialog
		// stays open.
		CustomDialog dialog = showOptionDialog("网络不可用，请检查网络设置", "取消", new String[] {"设置网络"});
		// The finish flag is passed along so that either button can also close this screen.
		dialog.setButtonListener(new ExitDialogListener(this, finish));
		return false;
	}
}
