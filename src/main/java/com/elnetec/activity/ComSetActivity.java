/*
 * Shows the auto-hang-up and key-tone switches, each read from its own key in the shared
 * preferences, and hands later changes to their listeners.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import com.elnetec.snsfree.R;

/** 通话设置：自动挂断和按键音 */
public class ComSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_set);
		CheckBox autoHandup = (CheckBox) findViewById(R.id.cbAutoHandup);
		// Each box starts from its stored flag, which is false when it was never set; the listener
		// is attached after setChecked, so this initial state calls no listener.
		autoHandup.setChecked(getPrefs().getBoolean("auto.handup", false));
		autoHandup.setOnCheckedChangeListener(new AutoHandupCheckListener(this));
		CheckBox keyVoice = (CheckBox) findViewById(R.id.cbKeyVoice);
		keyVoice.setChecked(getPrefs().getBoolean("openKeyVoice", false));
		keyVoice.setOnCheckedChangeListener(new KeyVoiceCheckListener(this));
	}
}
