/*
 * Exercises the earn and service screens under Robolectric against a StubServer that setUp starts,
 * then registers one account on. Before any activity is built, setUp pushes that account's uid and
 * password into both the AccountInfo singleton and ApiClient. Each test drives views by clicks and
 * polls with waitFor until background requests settle. It then checks the UI (toasts, the latest
 * dialog's message, visibility) together with the account JSON held by the server. The click and
 * message helpers only see the most recently shown dialog, so each check has to follow the click
 * that opened that dialog.
 */
package com.elnetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.TestServer.waitFor;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.service.ElnetecService;
import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;

import java.util.Collections;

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

/** Earn and services (C1-C7) with the server stand-in and a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest
{
    /**
     * Started fresh for each test and stopped in tearDown, so routes rerouted by one test never
     * reach another.
     */
    private StubServer server;
    /**
     * The server-side record; tests write into its info and gifts JSON before a screen loads and
     * read them back after a request.
     */
    private Account account;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        account = server.register("13800000001", "abc123");
        // The same uid and password go into AccountInfo and ApiClient, so screens start logged in
        // and their requests go out as the registered account.
        AccountInfo.getInstance().uid = account.uid;
        AccountInfo.getInstance().password = "abc123";
        ApiClient.getInstance().setCredentials(account.uid, "abc123");
    }

    @After
    public void tearDown() {
        // isRunning is static and outlives the activity, so it is cleared here as well as inside
        // the good-comment test.
        EarnActivity.isRunning = false;
        server.stop();
    }

    /** Clicks button `which` of the dialog shown last. */
    private static void click(int which) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llButtons)).getChildAt(which).performClick();
    }

    /** The message of the dialog shown last, if it is a CustomDialog. */
    private static String message() {
        // Returns null when no dialog has been shown or the latest has no tvMessage view, so a
        // waitFor comparing with equals simply keeps polling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvMessage);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void goodCommentRewardsOnceThenOnlyRecords() throws Exception {
        EarnActivity act = Robolectric.buildActivity(EarnActivity.class).setup().get();
        // ActivityManager is made to report one running task whose top activity belongs to a
        // market package, which is the state EarnActivity sees after sending the user away.
        ActivityManager.RunningTaskInfo market = new ActivityManager.RunningTaskInfo();
        market.topActivity = new ComponentName("com.example.market", "Main");
        shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(market));
        View button = act.findViewById(R.id.btn_good_comment);
        button.performClick();
        // The click opens the market page for the app's own package id.
        assertEquals("market://details?id=com.elnetec.snsfree", shadowOf(act).getNextStartedActivity().getDataString());
        // Once runTime reaches 1000 the flag is cleared by hand, so the reward request below is
        // made by the test rather than by the running flow.
        waitFor(() -> act.runTime >= 1000);
        EarnActivity.isRunning = false;

        act.rewardGoodComment();
        // The first reward credits 3 minutes, which the server adds to calltime.
        waitFor(() -> "您获得了3分钟赠送话费！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, account.info.getInt("calltime"));
        // the notice mode goes to ElnetecService, which has the notices refreshed
        Intent notice = shadowOf(act).getNextStartedService();
        // The intent the activity started is fed to a real ElnetecService, whose command is what
        // finally hides the button and stores notice mode 1.
        Robolectric.buildService(ElnetecService.class, notice).create().startCommand(0, 1);
        waitFor(() -> button.getVisibility() == View.GONE);
        assertEquals(1, act.getSettings().getInt("notice.mode", 0));

        // a second reward (53) is recorded only
        act.getUserPrefs().edit().remove("EARN_HAOPING_FIRST").commit();
        act.rewardGoodComment();
        // This time the uid is stored again, but no service is started and calltime stays at 3.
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
        EarnActivity act = Robolectric.buildActivity(EarnActivity.class).setup().get();
        // rb_earn selects tab 1 and rb_msg switches back to tab 0.
        act.findViewById(R.id.rb_earn).performClick();
        assertEquals(1, act.tabHost.getCurrentTab());
        act.findViewById(R.id.rb_msg).performClick();
        assertEquals(0, act.tabHost.getCurrentTab());
        new EarnLoadingListener(act).onLoading(true);
        assertEquals(View.VISIBLE, act.loadingView.getVisibility());

        // an offer of 100 points: points toasts, then the award broadcast
        AccountInfo.getInstance().updateTag = null;
        ((ViewGroup) act.findViewById(R.id.earn_offer_wall)).getChildAt(3).performClick();
        // updateTag was nulled just before the click, so it turning non-null marks the award as
        // handled.
        waitFor(() -> AccountInfo.getInstance().updateTag != null);
        assertTrue(ShadowToast.showedToast("当前为:100,单位:积分"));
        assertTrue(ShadowToast.showedToast("已消耗:100剩余为:0,单位:积分"));
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        // The single notification mentions 1元 for the 100 points used in the award.
        assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().contains("1元"));

        // an award without an amount is ignored
        act.sendBroadcast(new Intent("com.ixrozo.adskd.award"));
        // The broadcast is only delivered once the main looper idles, so the count of 1 is taken
        // after the receiver has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void displayRenewalAndPay() throws Exception {
        // 6.00 covers one renewal; the later assertion of 1.00 shows that renewal costs 5.00.
        account.info.put("basicbalance", "6.00");
        DisplayActivity act = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        act.autoPayBox.performClick();
        // Clicking the auto-pay box persists display.auto.tag through a background call, so the
        // preference is polled rather than read at once.
        waitFor(() -> act.getSettings().getBoolean("display.auto.tag", false));

        act.findViewById(R.id.btn_display_pay).performClick();
        // Index 1 of llButtons is the confirming button of the CustomDialog.
        click(1);
        waitFor(() -> "恭喜！续费成功!".equals(message()));
        assertEquals("1.00", account.info.getString("basicbalance"));
        assertTrue(act.getSettings().getBoolean("call.display", false));
        TextView dateView = act.findViewById(R.id.tv_display_date);
        // The date view must come to include the display_vaild_date the server wrote during
        // renewal.
        waitFor(() -> dateView.getText().toString().contains(account.info.optString("display_vaild_date")));

        // too small a balance (43) offers a top-up on tab 2
        act.findViewById(R.id.btn_display_pay).performClick();
        // With 1.00 left, the second renewal gets the top-up dialog, and its button 1 opens
        // MainTabActivity with tab 2.
        click(1);
        waitFor(() -> "您的话费不足, 建议您先充值".equals(message()));
        click(1);
        Intent tab = shadowOf(act).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("tab", 0));

        // no reply: the network message
        server.stop();
        act.findViewById(R.id.btn_display_pay).performClick();
        click(1);
        waitFor(() -> "亲, 你的网络好像不给力丫!".equals(message()));
    }

    @Test
    public void familyNumberQueryAndAdd() throws Exception {
        FamilyPhoneActivity act = Robolectric.buildActivity(FamilyPhoneActivity.class).setup().get();
        View form = act.findViewById(R.id.ll_family_form);
        // The form only becomes visible after the initial query finds no family number bound.
        waitFor(() -> form.getVisibility() == View.VISIBLE);
        EditText number = act.findViewById(R.id.et_family_no);

        // a failed add shows the server's message
        number.setText("123");
        act.findViewById(R.id.btn_family_add).performClick();
        click(1);
        waitFor(() -> "请输入正确的手机号码".equals(message()));

        number.setText("13900000002");
        act.findViewById(R.id.btn_family_add).performClick();
        click(1);
        // A successful add hides the form and shows the bound number in tv_family_msg.
        waitFor(() -> form.getVisibility() == View.GONE);
        assertEquals("您已绑定亲情号码：13900000002", ((TextView) act.findViewById(R.id.tv_family_msg)).getText().toString());
    }

    @Test
    public void giftRecordsLoadMore() throws Exception {
        // Twelve gift records are more than the first page holds.
        for (int i = 1; i <= 12; i++) {
            account.gifts.put(new JSONObject().put("title", "赠送" + i).put("amount", "1元").put("time", "2024-01-01"));
        }
        GiveRecordAct act = Robolectric.buildActivity(GiveRecordAct.class).setup().get();
        ListView list = act.findViewById(R.id.lv_give_records);
        // After the first load the adapter holds 11 rows; the row at position 10 is the one whose
        // click shows the load-more progress view.
        waitFor(() -> list.getAdapter().getCount() == 11);
        View more = list.getAdapter().getView(10, null, list);
        list.performItemClick(more, 10, 10);
        // The progress view is visible straight after the click, before the next page has arrived.
        assertEquals(View.VISIBLE, more.findViewById(R.id.linshowmoreprog).getVisibility());
        waitFor(() -> list.getAdapter().getCount() == 12);
    }
}
