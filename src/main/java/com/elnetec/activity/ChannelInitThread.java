package com.elnetec.activity;

import com.ixrozo.lib.manager.ChannelManager;

final class ChannelInitThread extends Thread {

	final ElnetecApplication application;
	
	ChannelInitThread(ElnetecApplication act) {
		this.application = act;
	}
	
    @Override
    public final void run() {
        ChannelManager channelManager = ChannelManager.getInstance();
        // Uses the static application instance, not the field passed to the constructor.
        channelManager.init(ElnetecApplication.instance);
    }
	
}
