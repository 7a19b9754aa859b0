package com.elnetec.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the four views of one rank row so recycled rows skip findViewById.
 */
final class ViewHolder {
	ImageView iconView;
	TextView numberView, idView, minutesView;
}
