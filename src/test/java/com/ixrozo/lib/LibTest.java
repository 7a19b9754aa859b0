/*
 * Robolectric tests for the lib code, each run against a fresh StubServer that setUp starts,
 * registers one account on and aims ApiClient at, beside a set-up FragmentActivity. Payment
 * results arrive as Messages on a main-looper Handler and are queued in results, and expectResult
 * pops them in order after running the looper through TestServer.waitFor. Other outcomes are read
 * from Robolectric shadows: dialogs, toasts, started activities and sent broadcasts. Stopping the
 * server partway through a test is how the network-failure paths are reached.
 */
package com.ixrozo.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrozo.extralib.common.AppState;
import com.ixrozo.extralib.fragment.ShopFragment;
import com.ixrozo.extralib.model.PayOrder;
import com.ixrozo.extralib.request.ApiRequest;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Account;
import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LibTest
{
    /**
     * Compared verbatim with what the client, the shop's error view and its broadcast report when
     * the server cannot be reached.
     */
    private static final String NO_NETWORK = "亲, 你的网络好像不给力丫!";
    private StubServer server;
    private Account account;
    private FragmentActivity activity;
    /**
     * Kept in arrival order; expectResult removes from the front, so each result a test expects
     * must be matched by one expectResult, in the order the payments report.
     */
    private final List<Message> results = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is stored because the Looper recycles the original Message once handleMessage
            // returns, which would clear what, arg1 and obj before the assertions read them.
            results.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        // TestServer.start also repoints ApiClient at this server's port, so it must run before
        // any client call in the test.
        server = TestServer.start();
        account = server.register("13800000001", "secret");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One order of two units at 30 each, bound to the registered account; the tests pass "wrong"
     * as pwd to get the order refused.
     */
    private PaymentManager manager(String pwd) throws Exception {
        JSONObject order = new JSONObject().put("title", "话费充值").put("price", 30)
                .put("type", 1).put("buyNum", 2);
        return new PaymentManager(activity, account.uid, pwd, order, handler);
    }

    /** Waits for the resultHandler's next message and checks it. */
    private void expectResult(int what, int channel, String text) throws Exception {
        // Handler messages are only delivered while the main looper runs, which waitFor does; it
        // fails after ten seconds with nothing received.
        TestServer.waitFor(() -> !results.isEmpty());
        Message msg = results.remove(0);
        assertEquals(what, msg.what);
        assertEquals(channel, msg.arg1);
        assertEquals(text, msg.obj);
    }

    private ShopFragment showShop() {
        ShopFragment fragment = new ShopFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now, so the fragment has its view and has begun its first load when it
        // is returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void apiClientSignsEncodesTheRegisterPasswordOrGivesTheNetworkMessage() throws Exception {
        ApiClient client = ApiClient.getInstance();
        client.setCredentials(account.uid, "secret");
        // With the right password the call returns the parsed reply body and sets success.
        assertEquals("13800000001", client.request("search_account").getString("phone"));
        assertTrue(client.success);

        client.setCredentials(account.uid, "wrong");
        // With a wrong password a reply still comes back: success is false, result holds the
        // server's code "1" and errorMessage its text.
        client.request("search_account");
        assertFalse(client.success);
        assertEquals("1", client.result);
        assertEquals("帐户或密码错误", client.errorMessage);

        // This route replies with the pwd the server received as the error text, so the assertion
        // below checks how "abc" was encoded on the way out.
        server.route("smsreg", (srv, req) -> StubServer.reply(0, req.get("pwd")));
        ContentValues values = new ContentValues();
        values.put("pwd", "abc");
        client.requestWithParams("smsreg", values);
        assertEquals("616263", client.errorMessage);

        server.stop();
        // With no server the request returns null rather than throwing, and errorMessage carries
        // NO_NETWORK.
        assertNull(client.request("search_account"));
        assertEquals(NO_NETWORK, client.errorMessage);
    }

    @Test
    public void apiRequestSignsForTheAppStateAccountUntilReset() throws Exception {
        AppState state = AppState.getInstance();
        // ApiRequest signs with the account held in the AppState singleton, so it is filled in
        // before the params are built.
        state.uid = account.uid;
        state.pwd = "secret";
        state.phone = account.phone;
        ApiClient client = new ApiClient();
        JSONObject json = client.requestWithParams("search_account", new ApiRequest().withPhone().imei().getParams());
        assertEquals(account.phone, json.getString("phone"));

        // After reset the request carries no valid account and the server refuses it.
        state.reset();
        client.requestWithParams("search_account", new ApiRequest().getParams());
        assertFalse(client.success);
    }

    @Test
    public void appStateDaysAndPayOrderFromJson() throws Exception {
        AppState state = AppState.getInstance();
        // Both "0天" and an empty string count as no days left; "3天" does not.
        state.remainDays = "0天";
        assertTrue(state.isDaysEmpty());
        state.remainDays = "";
        assertTrue(state.isDaysEmpty());
        state.remainDays = "3天";
        assertFalse(state.isDaysEmpty());
        assertEquals("77", new PayOrder(new JSONObject().put("tn", "77")).getTn());
        // A null JSON object yields a null tn instead of an exception.
        assertNull(new PayOrder(null).getTn());
    }

    @Test
    public void backgroundTaskDeliversOnTheUiThreadUntilTheActivityFinishes() throws Exception {
        // A one-element array lets the anonymous callback record the worker thread.
        Thread[] worker = new Thread[1];
        List<Thread> deliveredOn = new ArrayList<Thread>();
        TaskCallback callback = new TaskCallback() {
            @Override
            public Object doInBackground() {
                worker[0] = Thread.currentThread();
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                deliveredOn.add(Thread.currentThread());
            }
        };
        new BackgroundTask(activity, callback).execute();
        TestServer.waitFor(() -> deliveredOn.size() == 1);
        // onPostExecute runs on the test's main-looper thread and doInBackground on another
        // thread.
        assertSame(Thread.currentThread(), deliveredOn.get(0));
        assertNotSame(Thread.currentThread(), worker[0]);

        worker[0] = null;
        // Once the activity is finishing, the work still runs but its result must not be
        // delivered.
        activity.finish();
        new BackgroundTask(activity, callback).execute();
        TestServer.waitFor(() -> worker[0] != null);
        // join ensures doInBackground has returned; the waitFor that follows runs the looper once
        // more, so a delivery already posted would be counted before the size check.
        worker[0].join();
        TestServer.waitFor(() -> true);
        assertEquals(1, deliveredOn.size());
    }

    @Test
    public void chargesAreUnpaidUntilTheServerIsPaidAnd404WithoutServer() throws Exception {
        PaymentManager manager = manager("secret");
        manager.payWithCardAndPwd("1234", "5678");
        // A progress dialog is shown while the charge runs and is dismissed once the result
        // arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The server is not yet paid, so the card charge fails: what 1, with the payment channel
        // in arg1.
        expectResult(1, 211, "支付失败:2");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Setting paid on the stub makes the following charges succeed, reported with what 0.
        server.paid = true;
        manager.payWithSmsCard("13800000001", "8888");
        expectResult(0, 213, "支付成功");
        manager.payWithVoucher("V100");
        expectResult(0, 5, "支付成功");
        assertEquals("120.00", account.info.getString("basicbalance"));

        server.stop();
        manager.payWithCardAndPwd("1234", "5678");
        // With the server gone, the card charge reports "404" as its failure text.
        expectResult(1, 211, "404");

        // back on "正在支付" leaves the payment screen
        manager.payWithVoucher("V100");
        // Cancelling the progress dialog finishes the payment activity.
        ShadowDialog.getLatestDialog().cancel();
        TestServer.waitFor(() -> activity.isFinishing());
    }

    @Test
    public void unionPayHandsTheOrdersTnToItsSdkUnlessTheOrderIsRefused() throws Exception {
        manager("secret").payWithUnionPay();
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The stub's order number reaches the UnionPay SDK as the "tn" extra; nothing is posted to
        // the handler, since the SDK reports the result.
        assertEquals("000001", intent.getStringExtra("tn"));
        assertTrue(results.isEmpty());

        manager("wrong").payWithUnionPay();
        expectResult(1, 219, "创建订单失败");
        // A refused order is reported on the handler and starts no SDK screen; the stopped server
        // below gives the same result.
        assertNull(shadowOf(activity).getNextStartedActivity());

        server.stop();
        manager("secret").payWithUnionPay();
        expectResult(1, 219, "创建订单失败");
    }

    @Test
    public void alipayPaysThroughItsSdkUnlessTheOrderIsRefused() throws Exception {
        manager("secret").payWithAlipay();
        // The Alipay SDK's outcome is shown as a toast, not sent to the handler.
        TestServer.waitFor(() -> "支付失败:unpaid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(results.isEmpty());

        manager("wrong").payWithAlipay();
        expectResult(1, 31, "创建订单失败");

        server.stop();
        manager("secret").payWithAlipay();
        expectResult(1, 31, "创建订单失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shopListsTheGoodsThenShowsAFailedUpdate() throws Exception {
        ShopFragment fragment = showShop();
        // The first load shows a progress dialog until the two goods from the stub fill the list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        // Each row reads the title, two spaces, then the price with "元".
        assertEquals("话费充值  30元", list.getAdapter().getItem(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        // A failed update keeps the rows already shown, shows the error in the message view and
        // leaves the activity open.
        fragment.update();
        TextView error = (TextView) fragment.getView().findViewById(android.R.id.message);
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(NO_NETWORK, error.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        List<Intent> sent = TestServer.broadcasts(activity.getApplication(), "Shop.UpdateComplete");
        // Earlier broadcasts with this action may be in the list, so only the last one is checked
        // for the fail reason.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(NO_NETWORK, last.getStringExtra("UpdateFailReason"));
    }

    @Test
    public void shopFirstLoadFailureToastsAndCloses() throws Exception {
        // Unlike a failed update, a failed first load toasts the error and closes the activity.
        server.stop();
        showShop();
        TestServer.waitFor(() -> activity.isFinishing());
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
