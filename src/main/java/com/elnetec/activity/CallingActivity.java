package com.elnetec.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.util.ResultParser;

import org.json.JSONObject;

/**
 * Callback call to the number in extra "number": the server calls the user back, this screen
 * waits for the call with blinking dots.
 */
public class CallingActivity extends BaseActivity {
	/** Without the call picked up by then, the screen closes with status "timeout". */
	static final long CALL_TIMEOUT = 60000L;

	String calledNumber;
	int dotIndex;
	Handler handler;
	String status;
	private DotBlinkTask dotBlinkTask;
	private OffHookReceiver offHookReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calling);
		calledNumber = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.tv_number)).setText(calledNumber);
		handler = new CallingHandler(this);
		dotBlinkTask = new DotBlinkTask(this, (LinearLayout) findViewById(R.id.ll_dots));
		handler.post(dotBlinkTask);
		offHookReceiver = new OffHookReceiver(this);
		IntentFilter filter = new IntentFilter("com.ixrozo.phone.offhook");
		registerLocalReceiver(offHookReceiver, filter);
		new CallThread(this).start();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(offHookReceiver);
		super.onDestroy();
	}

	void setStatus(String status) {
		this.status = status;
	}

	/** The call request's outcome: a failure in a dialog that closes the screen, else the wait. */
	static void startCall(CallingActivity activity, JSONObject result) {
		String error = ResultParser.getError(result);
		if (error == null) {
			((TextView) activity.findViewById(R.id.tv_status)).setText(result.optString("msg"));
			activity.handler.sendEmptyMessageDelayed(1, CALL_TIMEOUT);
		} else {
			activity.handler.removeCallbacks(activity.dotBlinkTask);
			activity.showAlert(error).setButtonListener(new FinishOnDialogListener(activity));
		}
	}
}
