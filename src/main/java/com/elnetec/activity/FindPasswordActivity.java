package com.elnetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elnetec.snsfree.R;
import com.ixrozo.lib.BackgroundTask;

/**
 * Asks the server (find_password) to send the account's password by SMS.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	/** The result of the last request; "0" once it is submitted. */
	String result;
	private EditText accountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		accountView = (EditText) findViewById(R.id.et_account);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// A logged-in user can set a new password instead.
		if (getPrefs().getString("username", null) != null)
			showOptionDialog("您已登录，可直接设置新密码", "设置密码", new String[0])
					.setButtonListener(new PasswordSetDialogListener(this));
	}

	@Override
	public void onClick(View view) {
		if ("0".equals(result)) {
			showOptionDialog("您的请求已经提交, 请留意接收短信", "知道了", new String[0])
					.setButtonListener(new FindPasswordDialogListener(this));
			return;
		}
		showProgress("正在提交...");
		String account = accountView.getText().toString().trim();
		new BackgroundTask(this, new FindPasswordCallback(this, account)).execute();
	}

	void onRequestResult(String ret) {
		result = ret;
	}
}
