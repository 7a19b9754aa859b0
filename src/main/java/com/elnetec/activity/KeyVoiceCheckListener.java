/*
 * Saves the checkbox state as the boolean preference "openKeyVoice" on every toggle, committing
 * the edit synchronously to the activity's preferences.
 */
package com.elnetec.activity;

import android.widget.CompoundButton;

final class KeyVoiceCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final ComSetActivity activity;

	KeyVoiceCheckListener(ComSetActivity comSetActivity) {
		activity = comSetActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.getPrefs().edit()
				.putBoolean("openKeyVoice", isChecked).commit();
	}
}
