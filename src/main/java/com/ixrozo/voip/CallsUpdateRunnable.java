package com.ixrozo.voip;

import com.elnetec.snsfree.R;
import com.ixrozo.voip.api.SipCallSession;

/**
 * Shows the owner's call snapshot; once the service is bound and no call is live, the owner ends
 * a second later.
 */
final class CallsUpdateRunnable implements Runnable {
	final SipCallActivity owner;

	CallsUpdateRunnable(SipCallActivity owner) {
		this.owner = owner;
	}

	public final void run() {
		SipCallSession[] calls = owner.callsInfo;
		String[] states = owner.getResources().getStringArray(R.array.voip_call_states);
		StringBuilder text = new StringBuilder();
		boolean live = false;
		if (calls != null)
			for (SipCallSession call : calls) {
				int state = call.getCallState();
				text.append(call.getRemoteContact()).append("  ").append(states[state]).append('\n');
				// As in CallChangedReceiver, states 0 and 6 are no live call.
				if (state != 0 && state != 6)
					live = true;
			}
		owner.callsView.setText(text);
		if (!live && owner.serviceConnected && !owner.isFinishing())
			owner.timer.schedule(new EndCallTask(owner), 1000L);
	}
}
