package com.elnetec.activity;

import static com.elnetec.activity.EarnTestHelp.click;
import static com.elnetec.activity.EarnTestHelp.message;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.TestServer.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.snsfree.R;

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
public class EarnServicesTest
{
    private StubServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        account = EarnTestHelp.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void displayRenewalAndPay() throws Exception {
        account.info.put("basicbalance", "6.00");
        DisplayActivity act = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        act.autoPayBox.performClick();
        waitFor(() -> act.getSettings().getBoolean("display.auto.tag", false));

        act.findViewById(R.id.btn_display_pay).performClick();
        click(1);
        waitFor(() -> "恭喜！续费成功!".equals(message()));
        assertEquals("1.00", account.info.getString("basicbalance"));
        assertEquals(true, act.getSettings().getBoolean("call.display", false));
        String date = account.info.getString("display_vaild_date");
        TextView dateView = act.findViewById(R.id.tv_display_date);
        waitFor(() -> dateView.getText().toString().contains(date));

        // too small a balance (43) offers a top-up on tab 2
        act.findViewById(R.id.btn_display_pay).performClick();
        click(1);
        waitFor(() -> "您的话费不足, 建议您先充值".equals(message()));
        click(1);
        Intent tab = shadowOf(act).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("tab", 0));
        assertEquals(date, account.info.getString("display_vaild_date"));
    }

    @Test
    public void familyNumberQueryAndAdd() throws Exception {
        FamilyPhoneActivity act = Robolectric.buildActivity(FamilyPhoneActivity.class).setup().get();
        View form = act.findViewById(R.id.ll_family_form);
        waitFor(() -> form.getVisibility() == View.VISIBLE);
        EditText number = act.findViewById(R.id.et_family_no);

        // a failed add shows the server's message
        number.setText("123");
        act.findViewById(R.id.btn_family_add).performClick();
        click(1);
        waitFor(() -> "请输入正确的手机号码".equals(message()));
        assertEquals(View.VISIBLE, form.getVisibility());

        number.setText("13900000002");
        act.findViewById(R.id.btn_family_add).performClick();
        click(1);
        TextView phone = act.findViewById(R.id.tv_family_phone);
        waitFor(() -> phone.getVisibility() == View.VISIBLE);
        assertEquals("13900000002", phone.getText().toString());
    }

    @Test
    public void giftRecordsLoadMore() throws Exception {
        for (int i = 1; i <= 12; i++) {
            account.gifts.put(new JSONObject().put("title", "赠送" + i).put("amount", "1元").put("time", "2024-01-01"));
        }
        GiveRecordAct act = Robolectric.buildActivity(GiveRecordAct.class).setup().get();
        ListView list = act.findViewById(R.id.lv_give_records);
        waitFor(() -> act.records.length() == 10);
        assertEquals(11, list.getAdapter().getCount());
        View more = list.getAdapter().getView(10, null, list);
        list.performItemClick(more, 10, 10);
        assertEquals(View.VISIBLE, more.findViewById(R.id.linshowmoreprog).getVisibility());
        waitFor(() -> act.records.length() == 12);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("赠送1", act.records.getJSONObject(11).getString("title"));
    }
}
