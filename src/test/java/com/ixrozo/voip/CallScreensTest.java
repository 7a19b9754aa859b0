package com.ixrozo.voip;

import static com.ixrozo.voip.SipTestHelp.accelerometer;
import static com.ixrozo.voip.SipTestHelp.send;
import static com.ixrozo.voip.SipTestHelp.startAgent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.TestServer.waitFor;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.ToneGenerator;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnetec.snsfree.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import stub.sip.SipEngineService;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The agent places a call to 8001 through a registered account. */
	private SipEngineService placeCall() throws Exception {
		SipEngineService engine = startAgent();
		UserAgent.getInstance().buildAccount("1001", "pw", "127.0.0.1");
		shadowOf(Looper.getMainLooper()).idle();
		UserAgent.getInstance().makeCall("8001");
		return engine;
	}

	@Test
	public void mediaControlShowsTheLevelsAndClosesAfterTheCall() throws Exception {
		SipEngineService engine = placeCall();
		engine.answer(0, 18, 52);
		CallMediaControl screen = Robolectric.buildActivity(CallMediaControl.class).setup().get();
		waitFor(() -> screen.rxLevelBar.getProgress() == 52 && screen.txLevelBar.getProgress() == 18);
		assertFalse(screen.isFinishing());
		engine.hangUp(0);
		waitFor(screen::isFinishing);
	}

	@Test
	public void callScreenShowsTheCallPlaysKeyTonesAndEndsAfterTheCall() throws Exception {
		Sensor sensor = accelerometer();
		SipEngineService engine = placeCall();
		Intent intent = shadowOf(app).getNextStartedActivity();
		SipCallActivity screen = Robolectric.buildActivity(SipCallActivity.class, intent).setup().get();
		waitFor(() -> screen.callsView.getText().toString().contains("8001  呼叫中"));
		engine.answer(0, 18, 52);
		waitFor(() -> screen.callsView.getText().toString().contains("8001  通话中")
				&& screen.mediaView.getText().toString().equals("通话"));

		send(sensor, 0.3f, 0.3f, 9.8f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ViewGroup keypad = (ViewGroup) screen.findViewById(R.id.voip_keypad);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) keypad.getParent()).getOrientation());
				assertTrue(screen.callsView.getText().toString().contains("8001  通话中"));

		ShadowToneGenerator.reset();
		Button five = (Button) ((ViewGroup) keypad.getChildAt(1)).getChildAt(1);
		five.performClick();
		waitFor(() -> !ShadowToneGenerator.getPlayedTones().isEmpty());
		assertEquals(ToneGenerator.TONE_DTMF_5, ShadowToneGenerator.getPlayedTones().get(0).type());

		engine.hangUp(0);
		waitFor(() -> screen.callsView.getText().toString().contains("8001  已挂断"));
		assertFalse(screen.isFinishing());
		waitFor(screen::isFinishing);
	}

	@Test
	public void mediaControlWithoutABoundServiceCloses() throws Exception {
		CallMediaControl screen = Robolectric.buildActivity(CallMediaControl.class).setup().get();
		waitFor(screen::isFinishing);
	}

	@Test
	public void aRemoteErrorLeavesTheMediaControlOpen() throws Exception {
		SipEngineService engine = placeCall();
		CallMediaControl screen = Robolectric.buildActivity(CallMediaControl.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The engine dies, then the far end hangs up: the screen cannot read the calls and stays.
		engine.onDestroy();
		engine.hangUp(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
	}
}
