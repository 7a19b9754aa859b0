package com.ixrozo.voip.api;

/**
 * The SIP service's media state: 0 idle, 1 prepared for a call, 2 audio running.
 */
public final class MediaState {
	public final int mediaStatus;

	public MediaState(int mediaStatus) {
		this.mediaStatus = mediaStatus;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MediaState && ((MediaState) o).mediaStatus == mediaStatus;
	}

	@Override
	public int hashCode() {
		return mediaStatus;
	}
}
