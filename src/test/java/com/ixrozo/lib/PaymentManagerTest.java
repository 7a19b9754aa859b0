package com.ixrozo.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
public class PaymentManagerTest
{
    private StubServer server;
    private Account account;
    private Activity activity;
    private final List<Message> results = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        account = server.register("13800000002", "secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PaymentManager manager(String pwd) throws Exception {
        JSONObject order = new JSONObject().put("title", "话费充值").put("price", 30)
                .put("type", 1).put("buyNum", 2);
        return new PaymentManager(activity, account.uid, pwd, order, handler);
    }

    private Message next() throws Exception {
        int count = results.size();
        TestServer.waitFor(() -> results.size() > count);
        return results.get(count);
    }

    private static void assertResult(Message msg, int what, int channel, String text) {
        assertEquals(what, msg.what);
        assertEquals(channel, msg.arg1);
        assertEquals(text, msg.obj);
    }

    @Test
    public void chargesAreUnpaidUntilTheServerIsPaid() throws Exception {
        PaymentManager manager = manager("secret");
        manager.payWithCardAndPwd("1234", "5678");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertResult(next(), 1, 211, "支付失败:2");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.paid = true;
        manager.payWithSmsCard("13800000002", "8888");
        assertResult(next(), 0, 213, "支付成功");
        manager.payWithVoucher("V100");
        assertResult(next(), 0, 5, "支付成功");
        assertEquals("120.00", account.info.getString("basicbalance"));
    }

    @Test
    public void noServerReports404() throws Exception {
        server.stop();
        manager("secret").payWithCardAndPwd("1234", "5678");
        assertResult(next(), 1, 211, "404");
    }

    @Test
    public void unionPayHandsTheOrdersTnToItsSdk() throws Exception {
        manager("secret").payWithUnionPay();
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("tn").length() > 6);
        assertTrue(results.isEmpty());
    }

    @Test
    public void alipayPaysThroughItsSdkAndToastsTheOutcome() throws Exception {
        manager("secret").payWithAlipay();
        TestServer.waitFor(() -> "支付失败:unpaid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void refusedOrdersReportCreateOrderFailed() throws Exception {
        manager("wrong").payWithUnionPay();
        assertResult(next(), 1, 219, "创建订单失败");
        manager("wrong").payWithAlipay();
        assertResult(next(), 1, 31, "创建订单失败");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
