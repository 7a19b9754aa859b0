/*
 * The screen binds the SIP service, registers one receiver for call and media broadcasts, and
 * rebuilds its layout whenever OrientationMonitor reports a turn. The package-private fields are
 * the state the update runnables read: callsInfo, lastMediaState, serviceConnected and the two
 * text views. Those views are looked up again on every layout change, so code must read the fields
 * each time rather than keep them.
 */
package com.ixrozo.voip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.voip.api.MediaState;
import com.ixrozo.voip.api.SipCallSession;
import com.ixrozo.voip.api.SipIntents;

import java.util.Timer;

/**
 * The call screen: shows the SIP service's calls and media state, plays a short tone per key and
 * ends once no call is live. Upright (vertical) it stacks its views, lying flat (horizontal) it
 * puts them side by side.
 */
public final class SipCallActivity extends Activity implements OrientationCallback, View.OnClickListener {
	/** Key texts in the order of ToneGenerator's DTMF tones 0-9, *, #. */
	private static final String KEYS = "0123456789*#";

	final Object callMutex = new Object();
	/**
	 * Guards toneGenerator: onDestroy releases it and sets it to null inside this lock.
	 */
	final Object toneLock = new Object();
	/**
	 * CallsUpdateRunnable schedules the end-of-call task on this timer; it is cancelled in
	 * onDestroy.
	 */
	final Timer timer = new Timer("SipCall");
	com.ixrozo.voip.api.SipServiceApi service;
	SipCallSession[] callsInfo;
	/**
	 * CallsUpdateRunnable schedules no end before this is true, even when there are no calls.
	 */
	boolean serviceConnected;
	MediaState lastMediaState;
	ToneGenerator toneGenerator;
	TextView callsView;
	TextView mediaView;
	private SipCallServiceConnection connection;
	private SipCallReceiver receiver;
	private OrientationMonitor orientationMonitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLayout(ResourceIds.callVerticalLayout);
		// Uses the DTMF stream at volume 80 on ToneGenerator's 0-100 scale.
		toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		orientationMonitor = new OrientationMonitor(this, this);
		receiver = new SipCallReceiver(this);
		connection = new SipCallServiceConnection(this);
		connect(this, receiver, connection, "com.ixrozo.voip.service.CALL_CHANGED",
				"com.ixrozo.voip.service.MEDIA_CHANGED");
	}

	/** Registers a screen's receiver for the service's broadcasts and binds the SIP service. */
	static void connect(Activity screen, BroadcastReceiver receiver, ServiceConnection connection, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
			filter.addAction(action);
		// From TIRAMISU on, the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			screen.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			screen.registerReceiver(receiver, filter);
		// setPackage makes the action-only service intent explicit to this app, and
		// BIND_AUTO_CREATE starts the service if it is not running.
		screen.bindService(new Intent(SipIntents.ACTION_SIP_SERVICE).setPackage(screen.getPackageName()), connection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientationMonitor.enable(true);
	}

	@Override
	protected void onPause() {
		orientationMonitor.enable(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		unbindService(connection);
		timer.cancel();
		synchronized (toneLock) {
			toneGenerator.release();
			toneGenerator = null;
		}
		super.onDestroy();
	}

	private void showLayout(int layoutId) {
		// setContentView replaces every view, so the fields and click listeners are set again for
		// the new layout.
		setContentView(layoutId);
		callsView = (TextView) findViewById(R.id.voip_calls);
		mediaView = (TextView) findViewById(R.id.voip_media_state);
		findViewById(R.id.voip_media).setOnClickListener(this);
		ViewGroup keypad = (ViewGroup) findViewById(R.id.voip_keypad);
		// The keypad is two levels deep: each child is a row, and each row's children are key
		// buttons.
		for (int row = 0; row < keypad.getChildCount(); row++) {
			ViewGroup keys = (ViewGroup) keypad.getChildAt(row);
			for (int key = 0; key < keys.getChildCount(); key++)
				keys.getChildAt(key).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.voip_media)
			startActivity(new Intent(this, CallMediaControl.class));
		else
			new ToneThread(this, KEYS.indexOf(((Button) view).getText().charAt(0))).start();
	}

	/** Runs on the UI thread: 1 (vertical) shows the stacked layout, 2 (horizontal) the wide one. */
	@Override
	public void onOrientationChanged(int orientation) {
		showLayout(orientation == 2 ? ResourceIds.callHorizontalLayout : ResourceIds.callVerticalLayout);
		// Run directly on this thread to fill the new, empty views; when the service is bound and
		// no call is live, this also schedules the end.
		new CallsUpdateRunnable(this).run();
		new MediaStateUpdateRunnable(this).run();
	}
}
