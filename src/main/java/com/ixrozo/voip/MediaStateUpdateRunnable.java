/*
 * Writes the owner's last media state into mediaView as text.
 */
package com.ixrozo.voip;

import com.elnetec.snsfree.R;
import com.ixrozo.voip.api.MediaState;

/**
 * Shows the owner's last media state.
 */
final class MediaStateUpdateRunnable implements Runnable {
	final SipCallActivity owner;

	MediaStateUpdateRunnable(SipCallActivity owner) {
		this.owner = owner;
	}

	public final void run() {
		MediaState state = owner.lastMediaState;
		// Before any state arrives, the view keeps its text; mediaStatus indexes
		// voip_media_states, so status 2 shows entry 2.
		if (state != null)
			owner.mediaView.setText(owner.getResources().getStringArray(R.array.voip_media_states)[state.mediaStatus]);
	}
}
