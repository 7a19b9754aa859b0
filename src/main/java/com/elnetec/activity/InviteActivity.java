package com.elnetec.activity;

import android.os.Bundle;
import android.widget.TextView;

/** Shows the number (extra "phone") the user invites. */
public class InviteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText("邀请好友：" + getIntent().getStringExtra("phone"));
		setContentView(view);
	}
}
