package com.elnetec.activity;

import android.os.Bundle;

import com.elnetec.snsfree.R;

public class PasswordSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_set);
	}
}
