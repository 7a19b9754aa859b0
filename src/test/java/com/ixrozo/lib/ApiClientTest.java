package com.ixrozo.lib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;

import com.ixrozo.extralib.common.AppState;
import com.ixrozo.extralib.model.PayOrder;
import com.ixrozo.extralib.request.ApiRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Account;
import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest
{
    private StubServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        account = server.register("13800000001", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsRequestsAndEncodesTheRegisterPassword() throws Exception {
        ApiClient client = ApiClient.getInstance();
        client.setCredentials(account.uid, "secret");
        JSONObject json = client.request("search_account");
        assertTrue(client.success);
        assertEquals("0", client.result);
        assertEquals("13800000001", json.getString("phone"));

        client.setCredentials(account.uid, "wrong");
        client.request("search_account");
        assertFalse(client.success);
        assertEquals("1", client.result);
        assertEquals("帐户或密码错误", client.errorMessage);

        server.route("smsreg", (srv, req) -> StubServer.reply(0, req.get("pwd")));
        ContentValues values = new ContentValues();
        values.put("pwd", "abc");
        client.requestWithParams("smsreg", values);
        assertEquals("616263", client.errorMessage);
    }

    @Test
    public void noServerGivesTheNetworkMessage() {
        server.stop();
        ApiClient client = ApiClient.getInstance();
        assertNull(client.request("search_account"));
        assertFalse(client.success);
        assertEquals("亲, 你的网络好像不给力丫!", client.errorMessage);
    }

    @Test
    public void apiRequestSignsForTheAppStateAccount() throws Exception {
        AppState state = AppState.getInstance();
        state.uid = account.uid;
        state.pwd = "secret";
        state.phone = account.phone;
        ApiClient client = new ApiClient();
        JSONObject json = client.requestWithParams("search_account", new ApiRequest().withPhone().imei().getParams());
        assertTrue(client.success);
        assertEquals(account.phone, json.getString("phone"));

        state.reset();
        assertNull(state.uid);
        assertNull(state.pwd);
        client.requestWithParams("search_account", new ApiRequest().getParams());
        assertFalse(client.success);
    }

    @Test
    public void appStateDaysAndPayOrderFromJson() throws Exception {
        AppState state = AppState.getInstance();
        state.remainDays = "0天";
        assertTrue(state.isDaysEmpty());
        state.remainDays = "";
        assertTrue(state.isDaysEmpty());
        state.remainDays = "3天";
        assertFalse(state.isDaysEmpty());

        PayOrder order = new PayOrder(new JSONObject().put("orderid", "10001-1").put("tn", "77"));
        assertEquals("10001-1", order.getOrderId());
        assertEquals("77", order.getTn());
        assertNull(new PayOrder(null).getTn());
    }

    @Test
    public void backgroundTaskDeliversOnTheUiThreadWhileTheActivityLives() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread ui = Thread.currentThread();
        Thread[] worker = new Thread[1];
        Object[] delivered = new Object[1];
        TaskCallback callback = new TaskCallback() {
            @Override
            public Object doInBackground() {
                worker[0] = Thread.currentThread();
                return "done";
            }

            @Override
            public void onPostExecute(Object result) {
                assertSame(ui, Thread.currentThread());
                delivered[0] = result;
            }
        };
        new BackgroundTask(activity, callback).execute();
        TestServer.waitFor(() -> delivered[0] != null);
        assertEquals("done", delivered[0]);
        assertNotSame(ui, worker[0]);

        delivered[0] = null;
        worker[0] = null;
        activity.finish();
        new BackgroundTask(activity, callback).execute();
        TestServer.waitFor(() -> worker[0] != null);
        worker[0].join();
        TestServer.waitFor(() -> true);
        assertNull(delivered[0]);
    }
}
