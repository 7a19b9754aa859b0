package com.elnetec.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnetec.util.CommonUtils;
import com.elnetec.util.ResultParser;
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

import java.util.List;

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
		AccountInfo.getInstance().updateTag = null;
		AccountInfo.getInstance().basicBalance = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private boolean broadcast(String action) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) return true;
		}
		return false;
	}

	@Test
	public void startRestoresAndRefreshesTheStoredAccount() throws Exception {
		Account account = server.register("13800000001", "abc123");
		account.info.put("basicbalance", "2.35").put("calltime", 10).put("packagelist", new JSONArray()
				.put(new JSONObject().put("packagetitle", "包月").put("call_time", "100"))
				.put(new JSONObject().put("packagetitle", "其他").put("call_time", "50")));
		CommonUtils.getPreferences(app).edit().putString("username", account.uid)
				.putString("password", "abc123").putBoolean("call.display", true).commit();
		app.start();
		TestServer.waitFor(() -> broadcast("cn.tallk.balance.update") && ContactManager.getInstance().getContacts().size() == 2);
		AccountInfo info = AccountInfo.getInstance();
		assertNotNull(info.updateTag);
		assertEquals("13800000001", info.phone);
		assertEquals(23, info.balanceMinutes);
		assertEquals(110, info.callMinutes);
		assertTrue(broadcast("cn.tallk.balance.will.update"));
		// no display service: the setting is switched off
		assertFalse(CommonUtils.getPreferences(app).getBoolean("call.display", true));
		List<com.ixrozo.lib.model.Contact> contacts = ContactManager.getInstance().getContacts();
		assertEquals("58资讯", contacts.get(0).name);
		assertFalse(contacts.get(1).deletable);
		assertNotNull(contacts.get(1).photo);
	}

	@Test
	public void noServerAtStartStillEndsTheRefresh() throws Exception {
		server.stop();
		CommonUtils.getPreferences(app).edit().putString("username", "10001").putString("password", "x").commit();
		app.start();
		TestServer.waitFor(() -> broadcast("cn.tallk.balance.update"));
		assertNull(AccountInfo.getInstance().updateTag);
		assertNull(AccountInfo.getInstance().basicBalance);
		assertEquals("亲, 你的网络好像不给力丫!", ResultParser.getError(null));
		assertNull(ResultParser.getError(new JSONObject("{\"result\":0}")));
		assertEquals("余额不足", ResultParser.getError(new JSONObject("{\"result\":43,\"reason\":\"余额不足\"}")));
	}
}
