package com.elnetec.activity;

import android.widget.CompoundButton;

import com.elnetec.snsfree.R;

final class EarnTabCheckListener implements CompoundButton.OnCheckedChangeListener {

	final EarnActivity earnActivity;
	
	EarnTabCheckListener(final EarnActivity earnActivity) {
		this.earnActivity = earnActivity;
	}
	
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Only the button being checked picks the tab: the RadioGroup unchecks the other one after.
		if(!isChecked) {
			return;
		}
		switch(buttonView.getId()) {
		case R.id.rb_msg:
			this.earnActivity.tabHost.setCurrentTab(0);
			break;
			
		case R.id.rb_earn:
			this.earnActivity.tabHost.setCurrentTab(1);
			break;
			
		default:
			break;
		}
	}
	
}
