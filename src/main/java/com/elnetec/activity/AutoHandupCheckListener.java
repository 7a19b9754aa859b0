/*
 * Saves the checkbox state as the boolean preference "auto.handup" on every toggle, committing the
 * edit synchronously to the activity's preferences.
 */
package com.elnetec.activity;

import android.widget.CompoundButton;

final class AutoHandupCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final ComSetActivity activity;

	AutoHandupCheckListener(ComSetActivity comSetActivity) {
		activity = comSetActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.getPrefs().edit()
				.putBoolean("auto.handup", isChecked).commit();
	}
}
