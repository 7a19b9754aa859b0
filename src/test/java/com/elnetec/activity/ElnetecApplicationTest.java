/*
 * Checks that ElnetecApplication.start restores the account saved in CommonUtils preferences,
 * refreshes its balance and packages from the server, and loads contacts. startWithAccount writes
 * username, password and call.display before calling start, then blocks until the balance
 * broadcast has been sent and two contacts are loaded. broadcast() scans the broadcasts the
 * application has sent for a given action.
 */
package com.elnetec.activity;

import static org.junit.Assert.*;

import com.elnetec.util.CommonUtils;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.data.ContactManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Account;
import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ElnetecApplicationTest {
	private StubServer server;
	private ElnetecApplication app;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		app = (ElnetecApplication) RuntimeEnvironment.getApplication();
		// Nulled so each test can tell whether the refresh on start set it.
		AccountInfo.getInstance().updateTag = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private boolean broadcast(String action) {
		return !TestServer.broadcasts(app, action).isEmpty();
	}

	private void startWithAccount(String uid) throws Exception {
		CommonUtils.getPreferences(app).edit().putString("username", uid)
				.putString("password", "abc123").putBoolean("call.display", true).commit();
		app.start();
		// Both conditions are needed: the broadcast can be sent before the contacts have finished
		// loading.
		TestServer.waitFor(() -> broadcast("cn.tallk.balance.update") && ContactManager.getInstance().getContacts().size() == 2);
	}

	@Test
	public void startRestoresAndRefreshesTheStoredAccount() throws Exception {
		Account account = server.register("13800000001", "abc123");
		account.info.put("basicbalance", "9.90").put("calltime", 10).put("packagelist", new JSONArray()
				.put(new JSONObject().put("packagetitle", "包月").put("call_time", "100"))
				.put(new JSONObject().put("packagetitle", "其他").put("call_time", "50")));
		startWithAccount(account.uid);
		// A basicbalance of 9.90 becomes 99 balance minutes (9.90 × 10).
		assertEquals(99, AccountInfo.getInstance().balanceMinutes);
		// 110 is calltime 10 plus the 100 of the 包月 package; the other package's 50 is not
		// counted.
		assertEquals(110, AccountInfo.getInstance().callMinutes);
		assertTrue(broadcast("cn.tallk.balance.will.update"));
		// no display service: the setting is switched off
		assertFalse(CommonUtils.getPreferences(app).getBoolean("call.display", true));
		assertEquals("58资讯", ContactManager.getInstance().getContacts().get(0).name);
	}

	@Test
	public void noServerAtStartStillEndsTheRefresh() throws Exception {
		server.stop();
		startWithAccount("10001");
		// With no server, start still sends the broadcast and loads two contacts, but updateTag is
		// never set.
		assertNull(AccountInfo.getInstance().updateTag);
	}
}
