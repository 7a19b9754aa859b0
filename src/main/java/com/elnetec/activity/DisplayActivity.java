/*
 * Shows the caller-ID service's state and valid date from AccountInfo, with an auto-renewal switch
 * and a manual one-month renewal. The switch starts from "display.auto.tag", and each user change
 * runs AutoPayTask behind a progress dialog. A confirmed renewal runs PalPayTask. A balance-update
 * broadcast redraws the page and keeps the switch where it is.
 */
package com.elnetec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.view.CustomDialog;
import com.ixrozo.extralib.account.AccountInfo;

/**
 * 来电显示服务：有效期、自动续费开关与手动续费。
 */
public final class DisplayActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Package-visible so the tasks and listeners built with this activity can reach it.
	 */
	CheckBox autoPayBox;
	private TextView dateView;

	// 余额刷新后重新显示有效期
	private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Passes the box's current state, so setChecked does not change it and the check
			// listener is not called.
			updateDisplayPage(autoPayBox.isChecked());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display);
		dateView = (TextView) findViewById(R.id.tv_display_date);
		autoPayBox = (CheckBox) findViewById(R.id.cb_display_auto);
		findViewById(R.id.btn_display_pay).setOnClickListener(this);

		// The listener is attached only after this first setChecked, so opening the screen starts
		// no AutoPayTask.
		updateDisplayPage(getSettings().getBoolean("display.auto.tag", false));
		autoPayBox.setOnCheckedChangeListener(this);

		IntentFilter filter = new IntentFilter("cn.tallk.balance.update");
		registerLocalReceiver(balanceReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(balanceReceiver);
		super.onDestroy();
	}

	/** Shows the service's state and valid date from AccountInfo and the renewal switch. */
	void updateDisplayPage(boolean autoPay) {
		String date = AccountInfo.getInstance().displayValidDate;
		// A null or empty valid date shows as "无"; the opened or not-opened text depends only on
		// shouldDisableDisplay.
		dateView.setText((AccountInfo.getInstance().shouldDisableDisplay() ? "来电显示：未开通" : "来电显示：已开通")
				+ "\n有效期至：" + (TextUtils.isEmpty(date) ? "无" : date));
		autoPayBox.setChecked(autoPay);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any change that reaches the listener sends a request with the new state.
		showProgress("正在设置...");
		new AutoPayTask(this, isChecked, true).execute();
	}

	@Override
	public void onClick(View v) {
		// Button 0 cancels and button 1 confirms; DisplayDialogListener acts on the choice.
		CustomDialog dialog = showOptionDialog("来电显示服务5元/月，确定从余额中续费一个月吗？", "取消",
				new String[] {"确定"});
		dialog.setButtonListener(new DisplayDialogListener(this));
	}

	/**
	 * Starts the renewal; the progress dialog stays up until something calls hideProgress.
	 */
	void handleConfirm(Context context) {
		showProgress("正在续费...");
		new PalPayTask(this, context).execute();
	}

}
