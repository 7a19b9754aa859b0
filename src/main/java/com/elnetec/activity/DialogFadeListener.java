/*
 * Animation listener that reacts only to an animation's end, passing it to the dialog's
 * onCloseAnimationEnd; start and repeat are ignored.
 */
package com.elnetec.activity;

import android.view.animation.Animation;

final class DialogFadeListener implements Animation.AnimationListener {

	final DialogAct dialog;
	
	DialogFadeListener(DialogAct act) {
		this.dialog = act;
	}
	
	public void onAnimationStart(Animation animation) {
		
	}
	
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public void onAnimationEnd(Animation animation) {
		dialog.onCloseAnimationEnd();
	}	

}
