/*
 * Only the final character is checked, so a bad character typed before the end stays until it
 * becomes the last one.
 */
package com.elnetec.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes a just-typed character that is not an ASCII letter or digit.
 */
final class NoSpecialCharWatcher implements TextWatcher {
	final BaseActivity activity;
	EditText editText;

	public NoSpecialCharWatcher(BaseActivity baseActivity, EditText editText) {
		this.activity = baseActivity;
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (editable.length() > 0) {
			char c = editable.charAt(editable.length() - 1);
			if (c < 'a' || c > 'z') {
				if (c < 'A' || c > 'Z') {
					if (c < '0' || c > '9') {
						// replace drops every copy of the character. setText fires this watcher
						// again, so for "a#!" the pass removing "!" is followed by one removing
						// "#".
						editText.setText(editable.toString().replace(String.valueOf(c), ""));
						// Puts the cursor back at the end after setText.
						editText.setSelection(editText.getText().length());
						activity.showToast("不能输入特殊字符   " + c);
					}
				}
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
