/*
 * Makes EarnActivity's loading view VISIBLE while loading is true and GONE otherwise, then passes
 * the flag on to LoadingListener.
 */
package com.elnetec.activity;

import android.view.View;

import com.ixrozo.extralib.listener.LoadingListener;

final class EarnLoadingListener extends LoadingListener {

	final EarnActivity earnActivity;
	
	EarnLoadingListener(EarnActivity earnActivity) {
		this.earnActivity = earnActivity;
	}
	
    @Override
    public final void onLoading(boolean loading) {
		if(loading) {
			earnActivity.loadingView.setVisibility(View.VISIBLE);
		} else {
			earnActivity.loadingView.setVisibility(View.GONE);
		}
		super.onLoading(loading);
    }
	
}
