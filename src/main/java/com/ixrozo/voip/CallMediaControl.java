/*
 * The screen binds the SIP service and registers for call changes through SipCallActivity.connect.
 * A monitor thread runs only between onResume and onPause. onSipServiceConnected schedules the
 * close on the screen's own timer when the bound service reports no live call, and onDestroy
 * undoes the receiver, the binding and the timer in turn.
 */
package com.ixrozo.voip;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ProgressBar;

import com.elnetec.snsfree.R;
import com.ixrozo.voip.api.SipCallSession;
import com.ixrozo.voip.utils.Logger;

import java.util.Timer;

/**
 * Shows the received and sent audio levels of the call while it is live; closes once no call is.
 */
public final class CallMediaControl extends Activity {
	com.ixrozo.voip.api.SipServiceApi service;
	ProgressBar rxLevelBar;
	ProgressBar txLevelBar;
	/**
	 * One timer per screen; cancelling it in onDestroy drops any close task still pending.
	 */
	private final Timer timer = new Timer("CallMedia");
	private CallMediaServiceConnection connection;
	private CallChangedReceiver receiver;
	private CallMonitorThread monitorThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.mediaControlLayout);
		rxLevelBar = (ProgressBar) findViewById(R.id.voip_rx_level);
		txLevelBar = (ProgressBar) findViewById(R.id.voip_tx_level);
		receiver = new CallChangedReceiver(this);
		connection = new CallMediaServiceConnection(this);
		SipCallActivity.connect(this, receiver, connection, "com.ixrozo.voip.service.CALL_CHANGED");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread on each resume, because onPause called requestStop on the previous one.
		monitorThread = new CallMonitorThread(this);
		monitorThread.start();
	}

	@Override
	protected void onPause() {
		monitorThread.requestStop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		unbindService(connection);
		timer.cancel();
		super.onDestroy();
	}

	/** With no live call (or no service) to show, the screen closes a second later. */
	void onSipServiceConnected() {
		try {
			SipCallSession[] calls = service == null ? null : service.getCalls();
			// A call in any state other than 0 or 6 counts as live and keeps the screen open; e.g.
			// states {6, 5} return at the 5.
			if (calls != null)
				for (SipCallSession call : calls)
					if (call.getCallState() != 0 && call.getCallState() != 6)
						return;
			// Reached with no service, a null call array, or only calls in states 0 and 6.
			timer.schedule(new FinishCallTask(this), 1000L);
		} catch (RemoteException e) {
			Logger.error("inCallMediaCtrl", "Not able to retrieve calls", e);
		}
	}
}
