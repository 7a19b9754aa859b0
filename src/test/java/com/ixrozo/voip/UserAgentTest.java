package com.ixrozo.voip;

import static com.ixrozo.voip.SipTestHelp.placeCall;
import static com.ixrozo.voip.SipTestHelp.startAgent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import com.ixrozo.voip.api.SipIntents;
import com.ixrozo.voip.api.SipProfile;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final UserAgent agent = UserAgent.getInstance();

	@Test
	public void startSipStartsAndBindsTheServiceAndRewritesCodecPriorities() throws Exception {
		startAgent();
		// Starting the agent starts a service with the SIP service action as well as binding it.
		assertEquals(SipIntents.ACTION_SIP_SERVICE, shadowOf(app).getNextStartedService().getAction());
		SharedPreferences codecs = app.getSharedPreferences("voip_codecs", 0);
		// Codec priorities land in the "voip_codecs" preferences: wideband G729 at 100, narrowband
		// PCMU at 1.
		assertEquals("100", codecs.getString("codec_wb_G729/8000/1", null));
		assertEquals("1", codecs.getString("codec_nb_PCMU/8000/1", null));
	}

	@Test
	public void buildAccountWritesTheRowAndAsksForARestart() throws Exception {
		startAgent();
		// A null user name is refused.
		assertFalse(agent.buildAccount(null, "pw", "127.0.0.1"));
		assertTrue(agent.buildAccount("1001", "pw", "127.0.0.1"));
		// With no display name set, the account id uses "anonymous".
		assertEquals("\"anonymous\"<sip:1001@127.0.0.1>", account("acc_id"));
		assertTrue(agent.buildAccount("1002", "pw2", "127.0.0.1"));
		// The second build changes the row that account() reads rather than leaving the first
		// account there.
		assertEquals("1002", account("username"));
		assertEquals("pw2", account("data"));
		// Two restart requests have been broadcast after the two accepted builds.
		assertEquals(2, restarts());
	}

	@Test
	public void displayNameUpdatesTheProfile() throws Exception {
		startAgent();
		agent.buildAccount("1001", "pw", "127.0.0.1");
		agent.setDisplayName("Bob");
		assertEquals("\"Bob\"<sip:1001@127.0.0.1>", account("acc_id"));
		agent.setDisplayName("");
		// An empty display name is stored as "anonymous".
		assertEquals("anonymous", account("display_name"));
	}

	@Test
	public void makeCallGoesOutThroughTheRegisteredAccount() throws Exception {
		placeCall(true);
		assertEquals("8001", agent.service.getCalls()[0].getRemoteContact());
		// The new call is in state 1, with the dialed number as its remote contact.
		assertEquals(1, agent.service.getCalls()[0].getCallState());
	}

	@Test
	public void callNotRegisteredYetActivatesTheAccountAndRetriesAfterASecond() throws Exception {
		placeCall(false);
		// Calling while unregistered marks the account active and places no call yet; one second
		// of looper time later the call exists.
		assertEquals("1", account("active"));
		assertEquals(0, agent.service.getCalls().length);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, agent.service.getCalls()[0].getCallState());
	}

	/**
	 * Returns the named column of the first profile row.
	 */
	private String account(String column) {
		try (Cursor cursor = app.getContentResolver().query(SipProfile.CONTENT_URI, null, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(column));
		}
	}

	private long restarts() {
		return TestServer.broadcasts(app, "com.ixrozo.voip.service.ACTION_SIP_REQUEST_RESTART").size();
	}
}
