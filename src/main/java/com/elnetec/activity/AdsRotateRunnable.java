/*
 * Rotates an ad flipper one step every 3000 ms by reposting itself, and keeps currentIndex and the
 * indicators in step.
 */
package com.elnetec.activity;

final class AdsRotateRunnable implements Runnable {

	final AdsActivity adsActivity;
	
	AdsRotateRunnable(AdsActivity act) {
		this.adsActivity = act;
	}
	
    @Override
    public final void run() {
	    adsActivity.handler.postDelayed(this, 3000);
	    adsActivity.currentIndex = (adsActivity.currentIndex + 1) % adsActivity.ads.length;
    	adsActivity.flipper.showNext();
    	for(int inx=0; inx<adsActivity.indicators.length; inx++) {
    		// Only the indicator at currentIndex is disabled; all the others are enabled.
    		adsActivity.indicators[inx].setEnabled(adsActivity.currentIndex != inx);
    	}
    }
	
}
