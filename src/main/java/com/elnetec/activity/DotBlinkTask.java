/*
 * Animates a row of dots by lighting the one at the activity's dotIndex and dimming the rest. It
 * reposts itself on the activity's handler every second.
 */
package com.elnetec.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnetec.snsfree.R;

final class DotBlinkTask implements Runnable {
	final CallingActivity activity;
	private final LinearLayout layout;

	DotBlinkTask(CallingActivity callingActivity, LinearLayout dots) {
		activity = callingActivity;
		layout = dots;
	}

	@Override
	public final void run() {
		// Highlight the current dot, then advance to the next one every second
		for (int i = 0; i < layout.getChildCount(); i++) {
			ImageView dot = (ImageView) layout.getChildAt(i);
			if (activity.dotIndex == i)
				dot.setImageResource(R.drawable.bg_dialback_pointlinght);
			else
				dot.setImageResource(R.drawable.bg_dialback_point);
		}

		// With three dots the index runs 0, 1, 2 and then wraps back to 0.
		activity.dotIndex++;
		activity.handler.postDelayed(this, 1000L);
		if (activity.dotIndex == layout.getChildCount())
			activity.dotIndex = 0;
	}
}
