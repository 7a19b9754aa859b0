package com.ixrozo.voip;

import static com.ixrozo.voip.SipTestHelp.accelerometer;
import static com.ixrozo.voip.SipTestHelp.placeCall;
import static com.ixrozo.voip.SipTestHelp.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.TestServer.waitFor;

import android.hardware.Sensor;
import android.media.ToneGenerator;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elnetec.snsfree.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import stub.sip.SipEngineService;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
	@Test
	public void mediaControlShowsTheLevelsAndClosesAfterTheCall() throws Exception {
		SipEngineService engine = placeCall(true);
		engine.answer(0, 18, 52);
		CallMediaControl screen = Robolectric.buildActivity(CallMediaControl.class).setup().get();
		// answer's last two arguments arrive as the tx level 18 and the rx level 52.
		waitFor(() -> screen.rxLevelBar.getProgress() == 52 && screen.txLevelBar.getProgress() == 18);
		engine.hangUp(0);
		waitFor(screen::isFinishing);
	}

	@Test
	public void callScreenShowsTheCallPlaysKeyTonesAndEndsAfterTheCall() throws Exception {
		Sensor sensor = accelerometer();
		SipEngineService engine = placeCall(true);
		SipCallActivity screen = Robolectric.buildActivity(SipCallActivity.class).setup().get();
		// Each call shows as a row of the number, two spaces and its state text, which changes
		// when the engine answers.
		waitFor(() -> calls(screen).contains("8001  呼叫中"));
		engine.answer(0, 18, 52);
		waitFor(() -> calls(screen).contains("8001  通话中") && screen.mediaView.getText().toString().equals("通话"));

		// Lying flat: the wide layout, the call still shown.
		send(sensor, 0.3f, 0.3f, 9.8f);
		// The flat reading only takes effect after the orientation hold, so 500 ms of looper time
		// pass before the layout is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ViewGroup keypad = (ViewGroup) screen.findViewById(R.id.voip_keypad);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) keypad.getParent()).getOrientation());
		assertEquals("8001  通话中\n", calls(screen));

		((ViewGroup) keypad.getChildAt(1)).getChildAt(1).performClick();
		waitFor(() -> !ShadowToneGenerator.getPlayedTones().isEmpty());
		assertEquals(ToneGenerator.TONE_DTMF_5, ShadowToneGenerator.getPlayedTones().get(0).type());

		engine.hangUp(0);
		waitFor(() -> calls(screen).contains("8001  已挂断"));
		// The ended call stays on screen for a while; the screen finishes only later.
		assertFalse(screen.isFinishing());
		waitFor(screen::isFinishing);
	}

	private static String calls(SipCallActivity screen) {
		return screen.callsView.getText().toString();
	}

	@Test
	public void mediaControlClosesWithoutAServiceAndStaysOpenAfterARemoteError() throws Exception {
		CallMediaControl unbound = Robolectric.buildActivity(CallMediaControl.class).setup().get();
		// With no call placed and no service bound, the screen closes itself.
		waitFor(unbound::isFinishing);

		SipEngineService engine = placeCall(true);
		CallMediaControl screen = Robolectric.buildActivity(CallMediaControl.class).setup().get();
		// Lets the screen finish its start-up work on the main looper before the engine is torn
		// down.
		shadowOf(Looper.getMainLooper()).idle();
		// The engine dies, then the far end hangs up: the screen cannot read the calls and stays.
		engine.onDestroy();
		engine.hangUp(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
	}
}
