/*
 * Runs the login screen. The find-password link opens FindPasswordActivity, and the login button
 * runs LoginTask through a BackgroundTask. The register button starts an SmsRegisterThread with
 * the phone, the start time, the password and the typed code, and first posts the inherited
 * timeoutTask on the inherited handler, due REGISTER_TIMEOUT later. onSmsBody fills the code field
 * from an incoming SMS text.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elnetec.snsfree.R;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.BackgroundTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login with phone and password, or SMS registration with the code the verification SMS brings.
 */
public class LoginActivity extends BaseRLActivity implements View.OnClickListener {
	/** Without an answer by then, the registration reports "timeout". */
	static final long REGISTER_TIMEOUT = 60000L;
	/**
	 * Matches a run of 4 to 6 digits with no digit on either side: in "code 123456 valid 5 min" it
	 * finds 123456, while a 7-digit run yields nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private EditText phoneView;
	private EditText pwdView;
	private EditText vcodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneView = (EditText) findViewById(R.id.et_phone);
		pwdView = (EditText) findViewById(R.id.et_password);
		vcodeView = (EditText) findViewById(R.id.et_vcode);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.tv_find_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_find_password) {
			openActivity(FindPasswordActivity.class);
			return;
		}
		// Only the phone is trimmed; spaces in the password are sent as typed.
		String phone = phoneView.getText().toString().trim();
		String pwd = pwdView.getText().toString();
		ApiClient client = ApiClient.getInstance();
		if (view.getId() == R.id.btn_login) {
			showProgress("正在登录...");
			new BackgroundTask(this, new LoginTask(this, client, phone, pwd)).execute();
		} else {
			showProgress("正在注册...");
			handler.postDelayed(timeoutTask, REGISTER_TIMEOUT);
			new SmsRegisterThread(this, phone, System.currentTimeMillis(), pwd,
					vcodeView.getText().toString().trim(), client).start();
		}
	}

	/** The verification code (4 to 6 digits) of the SMS goes into the form. */
	@Override
	void onSmsBody(String body) {
		Matcher matcher = CODE.matcher(body);
		if (matcher.find())
			vcodeView.setText(matcher.group());
	}
}
