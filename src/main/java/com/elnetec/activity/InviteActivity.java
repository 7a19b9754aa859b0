package com.elnetec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elnetec.snsfree.R;

/** Shows the number (extra "phone") the user invites. */
public class InviteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		((TextView) findViewById(R.id.tv_phone)).setText("邀请好友：" + getIntent().getStringExtra("phone"));
	}
}
