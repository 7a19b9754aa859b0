package com.ixrozo.voip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ixrozo.voip.api.SipProfile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import stub.server.TestServer;
import stub.sip.SipEngineService;

/** Test help of the voip area: the SIP engine stand-in, the agent bound to it, the account row. */
final class SipTestHelp {
	private SipTestHelp() {}

	/** Creates the engine stand-in, has bindService hand out its binder and starts the agent on it. */
	static SipEngineService startAgent() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		SipEngineService engine = Robolectric.buildService(SipEngineService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipEngineService.class),
				engine.onBind(null));
		UserAgent.getInstance().startSip(app);
		TestServer.waitFor(() -> UserAgent.getInstance().service == engine.onBind(null));
		return engine;
	}

	/** The one account row's column. */
	static String account(String column) {
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(SipProfile.CONTENT_URI, null, null, null, null)) {
			if (cursor.getCount() != 1) throw new AssertionError(cursor.getCount() + " account rows");
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(column));
		}
	}

	/** The device's accelerometer; send() hands a reading to its listeners. */
	static Sensor accelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(sensor);
		return sensor;
	}

	static void send(Sensor sensor, float x, float y, float z) {
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
	}
}
