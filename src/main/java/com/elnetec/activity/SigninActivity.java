/*
 * Shows a plain TextView reading 签到 as the whole screen, with no layout file and no actions.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.widget.TextView;

/** 签到 */
public class SigninActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText("签到");
		setContentView(view);
	}
}
