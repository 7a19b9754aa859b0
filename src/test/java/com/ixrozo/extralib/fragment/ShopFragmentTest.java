package com.ixrozo.extralib.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest
{
    private static final String NO_NETWORK = "亲, 你的网络好像不给力丫!";
    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShopFragment show() {
        ShopFragment fragment = new ShopFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void listsTheGoodsThenShowsAFailedUpdate() throws Exception {
        ShopFragment fragment = show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("话费充值  30元", list.getAdapter().getItem(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        fragment.update();
        TextView error = (TextView) fragment.getView().findViewById(android.R.id.message);
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(NO_NETWORK, error.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("Shop.UpdateComplete", last.getAction());
        assertEquals(NO_NETWORK, last.getStringExtra("UpdateFailReason"));
    }

    @Test
    public void firstLoadFailureToastsAndCloses() throws Exception {
        server.stop();
        show();
        TestServer.waitFor(() -> activity.isFinishing());
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
