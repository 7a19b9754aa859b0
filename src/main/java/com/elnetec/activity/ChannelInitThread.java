/*
 * Runs ChannelManager initialization off the main thread, using the static application instance
 * rather than the held field.
 */
package com.elnetec.activity;

import com.ixrozo.lib.manager.ChannelManager;

final class ChannelInitThread extends Thread {

	final ElnetecApplication application;
	
	ChannelInitThread(ElnetecApplication application) {
		this.application = application;
	}
	
    @Override
    public final void run() {
        ChannelManager.getInstance().init(ElnetecApplication.instance);
    }
	
}
