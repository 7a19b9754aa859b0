/*
 * Plays the translucent_enter animation on the dialog's content view; setFillAfter keeps the view
 * in its end state once the animation finishes.
 */
package com.elnetec.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnetec.snsfree.R;

final class EnterAnimationRunnable implements Runnable {
	
	final DialogAct dialog;
	
	EnterAnimationRunnable(DialogAct act) {
		this.dialog = act;
	}
	
    @Override
    public final void run() {
		Animation animation = AnimationUtils.loadAnimation(dialog, R.anim.translucent_enter);
		animation.setFillAfter(true);
		dialog.contentView.startAnimation(animation);
    }
	
}
