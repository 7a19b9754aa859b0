/*
 * Starts and binds the SIP service off the calling thread for UserAgent. It needs owner.context,
 * which startSip sets before starting this thread.
 */
package com.ixrozo.voip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

final class StartSipThread extends Thread {
	StartSipThread(UserAgent userAgent, String threadName) {
		super(threadName);
		owner = userAgent;
	}

	@Override
    final public void run() {
    	
    	try {
    		// Sets log_level in the service preferences before the service starts.
    		com.ixrozo.voip.api.ServicePreferences.setIntegerValue(owner.context, "log_level", 5);
    		// Service intents name the package: an implicit one is refused from SDK 21 on.
    		Intent intent = new Intent(com.ixrozo.voip.api.SipIntents.ACTION_SIP_SERVICE).setPackage(owner.context.getPackageName());
    		// Names the component built from the runtime class of owner.context; startSip passes
    		// the Application here.
    		intent.putExtra("outgoing_activity", new ComponentName(owner.context, owner.context.getClass()));
    		// Starting the service before binding keeps it running after the binding ends, as
    		// Android does for started services.
    		owner.context.startService(intent);

    		owner.context.bindService(new Intent(com.ixrozo.voip.api.SipIntents.ACTION_SIP_SERVICE).setPackage(owner.context.getPackageName()), owner.serviceConnection, Context.BIND_AUTO_CREATE);
    	}
    	catch(Exception e) {
    		// Any failure is only printed and the thread ends, so a startup failure gives no
    		// connection callback.
    		e.printStackTrace();
    	}
    }

	final UserAgent owner;
}
