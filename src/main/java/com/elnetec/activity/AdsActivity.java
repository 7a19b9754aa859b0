/*
 * Rotates the ads from the string-array resource as centered text views in a ViewFlipper, with one
 * small dot per ad in a row below it. The handler, currentIndex, ads, flipper and indicators are
 * package fields so that AdsRotateRunnable, built with this activity, can read and change them.
 * The rotation is scheduled only while the screen is resumed.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnetec.snsfree.R;

/**
 * 广告轮播：每3秒换一条，下方圆点标出当前一条
 */
public class AdsActivity extends BaseActivity {

	final Handler handler = new Handler();
	int currentIndex;
	String[] ads;
	ViewFlipper flipper;
	View[] indicators;
	/**
	 * Built once with this activity, so the same instance is posted in onResume and removed in
	 * onPause.
	 */
	private final Runnable rotate = new AdsRotateRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		LinearLayout dots = (LinearLayout) findViewById(R.id.dots);
		ads = getResources().getStringArray(R.array.ads);
		indicators = new View[ads.length];
		// The dot side is 10 dp in pixels, truncated to an int: density 1.5 gives 15 px, with 7 px
		// margins on each side from size / 2.
		int size = (int) (10 * getResources().getDisplayMetrics().density);
		for (int inx = 0; inx < ads.length; inx++) {
			TextView ad = new TextView(this);
			ad.setText(ads[inx]);
			ad.setGravity(Gravity.CENTER);
			flipper.addView(ad);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			indicators[inx] = new View(this);
			indicators[inx].setBackgroundResource(R.drawable.dot);
			// currentIndex is still 0 here, so the first dot is the disabled one and every other
			// dot is enabled; the dot drawable tells the current ad apart by this state.
			indicators[inx].setEnabled(inx != currentIndex);
			dots.addView(indicators[inx], params);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume schedules the first rotation 3000 ms ahead.
		handler.postDelayed(rotate, 3000);
	}

	@Override
	protected void onPause() {
		// Removed before the superclass pause, so no rotation stays queued while the screen is
		// hidden.
		handler.removeCallbacks(rotate);
		super.onPause();
	}
}
