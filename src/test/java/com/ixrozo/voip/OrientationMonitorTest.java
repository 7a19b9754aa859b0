/*
 * Checks OrientationMonitor's timing with Robolectric's accelerometer shadow: readings go in
 * through SipTestHelp.send and the main looper is advanced by hand, so each report lands in
 * reported at an exact simulated time.
 */
package com.ixrozo.voip;

import static com.ixrozo.voip.SipTestHelp.accelerometer;
import static com.ixrozo.voip.SipTestHelp.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrientationMonitorTest {
	private final List<Integer> reported = new ArrayList<>();
	private final Sensor sensor = accelerometer();
	private final OrientationMonitor monitor = new OrientationMonitor(RuntimeEnvironment.getApplication(), reported::add);

	private void hold(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void reportsVerticalAndHorizontalAfterTheHoldAndIgnoresAZeroAxis() {
		monitor.enable(true);
		// The x axis is zero, so this reading is ignored and nothing is reported even a second
		// later.
		send(sensor, 0f, 9.8f, 0.5f);
		hold(1000);
		send(sensor, 0.5f, 9.7f, 0.5f);
		hold(90);
		assertEquals(0, reported.size());
		hold(10);
		send(sensor, 0.3f, 0.3f, 9.8f);
		hold(450);
		assertEquals(List.of(1), reported);
		// The vertical reading at 0 ms was reported as 1; the flat one sent at 100 ms is reported
		// as 2 exactly 500 ms later, not yet at 450.
		hold(50);
		assertEquals(List.of(1, 2), reported);

		send(sensor, 0.5f, 9.7f, 0.5f);
		// Disabling right after a reading drops its pending report.
		monitor.enable(false);
		hold(1000);
		assertEquals(2, reported.size());
	}
}
