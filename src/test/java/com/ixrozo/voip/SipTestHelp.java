package com.ixrozo.voip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import stub.server.TestServer;
import stub.sip.SipEngineService;

/** Test help of the voip area. */
final class SipTestHelp {
	/** Starts the agent on the SIP engine stand-in. */
	static SipEngineService startAgent() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		SipEngineService engine = Robolectric.buildService(SipEngineService.class).create().get();
		// Registers the engine's binder for its component, so the agent's bindService connects to
		// this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipEngineService.class),
				engine.onBind(null));
		UserAgent.getInstance().startSip(app);
		// Binding completes through the main looper, so this waits until the agent holds the
		// engine's binder.
		TestServer.waitFor(() -> UserAgent.getInstance().service == engine.onBind(null));
		return engine;
	}

	/** Starts the agent with account 1001, registered or not, and calls 8001. */
	static SipEngineService placeCall(boolean registered) throws InterruptedException {
		SipEngineService engine = startAgent();
		UserAgent agent = UserAgent.getInstance();
		agent.buildAccount("1001", "pw", "127.0.0.1");
		agent.setActive(registered);
		// Runs the main-looper work left by the account steps before dialing.
		shadowOf(Looper.getMainLooper()).idle();
		agent.makeCall("8001");
		return engine;
	}

	/** The accelerometer; send hands it a reading. */
	static Sensor accelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Adding the sensor to the shadow SensorManager lets listeners register for it and receive
		// the events send delivers.
		shadowOf(sensors()).addSensor(sensor);
		return sensor;
	}

	static void send(Sensor sensor, float x, float y, float z) {
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
