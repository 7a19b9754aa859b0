/*
 * Shows the free-offer description, whose button is handled by FreeActionClickListener.
 */
package com.elnetec.activity;

import android.os.Bundle;

import com.elnetec.snsfree.R;

/** 免费活动说明；按钮打开充值标签 */
public class FreeActionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_action);
		// This activity is passed to the listener so the listener can start screens from it.
		findViewById(R.id.btnFree).setOnClickListener(new FreeActionClickListener(this));
	}
}
