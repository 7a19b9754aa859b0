/*
 * Receives the orientation value after a change has lasted its delay.
 */
package com.ixrozo.voip;

public interface OrientationCallback {
	public void onOrientationChanged(int orientation);
}
