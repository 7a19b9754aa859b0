package com.elnetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.TestServer.waitFor;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elnetec.service.ElnetecService;
import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Account;
import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class EarnActivityTest
{
    private StubServer server;
    private Account account;
    private EarnActivity act;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        account = EarnTestHelp.login(server);
        EarnActivity.isRunning = false;
        act = Robolectric.buildActivity(EarnActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EarnActivity.isRunning = false;
        server.stop();
    }

    @Test
    public void goodCommentRewardsOnceThenOnlyRecords() throws Exception {
        ActivityManager.RunningTaskInfo market = new ActivityManager.RunningTaskInfo();
        market.topActivity = new ComponentName("com.example.market", "Main");
        shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(market));
        act.findViewById(R.id.btn_good_comment).performClick();
        assertEquals("market://details?id=com.elnetec.snsfree", shadowOf(act).getNextStartedActivity().getDataString());
        waitFor(() -> act.runTime >= 1000);
        EarnActivity.isRunning = false;

        act.rewardGoodComment();
        waitFor(() -> "您获得了3分钟赠送话费！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, account.info.getInt("calltime"));
        Intent notice = shadowOf(act).getNextStartedService();
        assertEquals("cn.tallk.notice.mode", notice.getAction());
        assertEquals(1, notice.getIntExtra("mode", 0));

        // a second reward (53) is recorded only
        act.getUserPrefs().edit().remove("EARN_HAOPING_FIRST").commit();
        act.rewardGoodComment();
        waitFor(() -> account.uid.equals(act.getUserPrefs().getString("EARN_HAOPING_FIRST", null)));
        assertNull(shadowOf(act).getNextStartedService());
        assertEquals(3, account.info.getInt("calltime"));

        // an unreadable reply
        server.route("goodComment", (srv, req) -> { throw new IllegalStateException(); });
        act.rewardGoodComment();
        waitFor(() -> "系统繁忙(886), 请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tabsOfferWallAndAward() throws Exception {
        act.findViewById(R.id.rb_earn).performClick();
        assertEquals(1, act.tabPager.getCurrentTab());
        act.findViewById(R.id.rb_msg).performClick();
        assertEquals(0, act.tabPager.getCurrentTab());

        new EarnLoadingListener(act).onLoading(true);
        assertEquals(View.VISIBLE, act.loadingView.getVisibility());

        // an offer of 100 points: points toasts, then the award broadcast
        AccountInfo.getInstance().updateTag = null;
        ((ViewGroup) act.findViewById(R.id.earn_offer_wall)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("当前为:100,单位:积分"));
        assertEquals("已消耗:100剩余为:0,单位:积分", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().contains("1元"));
        waitFor(() -> AccountInfo.getInstance().updateTag != null);

        // an award without an amount is ignored
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixrozo.adskd.award"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void noticeModeRefreshesNotices() {
        View button = act.findViewById(R.id.btn_good_comment);
        assertEquals(View.VISIBLE, button.getVisibility());
        Robolectric.buildService(ElnetecService.class, new Intent("cn.tallk.notice.mode").putExtra("mode", 1))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
    }
}
