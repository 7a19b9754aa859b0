package com.elnetec.activity;

import static com.elnetec.activity.AccountHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.data.CallLogManager;
import com.ixrozo.lib.data.ContactManager;
import com.ixrozo.lib.model.Contact;
import com.ixrozo.lib.model.PhoneNumber;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Account;
import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static LoginActivity form(String phone, String pwd, int button) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_password)).setText(pwd);
		activity.findViewById(button).performClick();
		return activity;
	}

	private static CallingActivity call() {
		return Robolectric.buildActivity(CallingActivity.class, new Intent().putExtra("number", "02000000001")).setup().get();
	}

	@Test
	public void loginRefusesAWrongPasswordThenStoresTheAccountAndOpensTheMainScreen() throws Exception {
		Account account = server.register("13800000001", "secret1");
		LoginActivity wrong = form("13800000001", "wrong", R.id.btn_login);
		TestServer.waitFor(() -> wrong.status != null);
		assertEquals("帐户或密码错误", dialogText());
		assertNull(wrong.getPrefs().getString("username", null));

		LoginActivity activity = form("13800000001", "secret1", R.id.btn_login);
		TestServer.waitFor(activity::isFinishing);
		assertEquals(account.uid, activity.getPrefs().getString("username", null));
		assertEquals("secret1", activity.getPrefs().getString("password", null));
		assertEquals(account.uid, AccountInfo.getInstance().uid);
		assertEquals(0, ApiClient.getInstance().request("search_account").getInt("result"));
		assertEquals(MainTabActivity.class.getName(), started(activity));
	}

	@Test
	public void smsRegistrationLogsInANewPhoneAndSendsAKnownOneToLogin() throws Exception {
		LoginActivity activity = form("13900000001", "pw1", R.id.btn_register);
		TestServer.waitFor(activity::isFinishing);
		Account account = server.find("13900000001");
		assertEquals("pw1", account.pwd);
		assertEquals(account.uid, activity.getPrefs().getString("username", null));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		LoginActivity known = form("13900000001", "other", R.id.btn_register);
		TestServer.waitFor(() -> known.status != null);
		assertEquals("您已是注册用户，请用账号登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.accounts.size());
		assertFalse(known.isFinishing());

		LoginActivity refused = form("", "pw", R.id.btn_register);
		TestServer.waitFor(() -> refused.status != null);
		assertEquals("404", refused.status);
		assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationWithoutAnAnswerTimesOut() throws Exception {
		CountDownLatch answer = new CountDownLatch(1);
		server.route("smsreg", (srv, req) -> {
			answer.await();
			return StubServer.reply(1, "late");
		});
		try {
			LoginActivity activity = form("13900000003", "pw3", R.id.btn_register);
			idle(LoginActivity.REGISTER_TIMEOUT - 1);
			assertNull(activity.status);
			idle(1);
			assertEquals("timeout", activity.status);
		} finally {
			answer.countDown();
		}
	}

	@Test
	public void smsBodiesFromReceiverAndInboxFillTheCode() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.sendBroadcast(sms("您的验证码是482913，请勿泄露"));
		idle(0);
		assertEquals("482913", text(activity, R.id.et_vcode));

		Uri inbox = Uri.parse("content://sms/inbox");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("body"));
		cursor.setResults(new Object[][] { { "验证码 7731" } });
		shadowOf(activity.getContentResolver()).setCursor(inbox, cursor);
		activity.getContentResolver().notifyChange(inbox, null);
		idle(0);
		assertEquals("7731", text(activity, R.id.et_vcode));

		// An SMS without a code leaves the form as it is.
		activity.sendBroadcast(sms("欢迎使用"));
		idle(0);
		assertEquals("7731", text(activity, R.id.et_vcode));
		assertEquals(3, activity.smsCount);
	}

	@Test
	public void findPasswordSubmitsTheAccountAndClosesOnOk() throws Exception {
		server.register("13700000001", "pw");
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_account)).setText("13700000001");
		activity.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor(() -> activity.result != null);
		assertEquals("您的请求已经提交成功, 请留意接收短信!", dialogText());
		clickDialog(0);
		assertTrue(activity.isFinishing());

		// A logged-in user is offered to set a new password.
		store("10001", "pw");
		FindPasswordActivity loggedIn = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		clickDialog(0);
		assertEquals(PasswordSetActivity.class.getName(), started(loggedIn));
	}

	@Test
	public void callbackCallBlinksWaitsAndTimesOut() throws Exception {
		store(server.register("13600000001", "pw").uid, "pw");
		CallingActivity activity = call();
		TestServer.waitFor(() -> text(activity, R.id.tv_status).startsWith("回拨成功"));
		int dot = activity.dotIndex;
		idle(1000);
		assertEquals((dot + 1) % 3, activity.dotIndex);
		activity.sendBroadcast(new Intent("com.ixrozo.phone.offhook"));
		idle(0);
		assertEquals("0", activity.status);
		idle(CallingActivity.CALL_TIMEOUT);
		assertEquals("timeout", activity.status);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void callWithoutAStoredAccountGoesToLoginAndARefusedOneCloses() throws Exception {
		CallingActivity activity = call();
		TestServer.waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.calling_nologin), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(activity));

		store(server.register("13600000002", "pw").uid, "changed");
		CallingActivity refused = call();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("帐户或密码错误, 请重新登录", dialogText());
		clickDialog(0);
		assertTrue(refused.isFinishing());
	}

	@Test
	public void contactDetailInvitesEachNumberAndRedrawsOnUpdate() throws Exception {
		joinStartThreads();
		Contact contact = new Contact();
		contact.name = "张三";
		contact.numbers.add(new PhoneNumber("13511112222", 0, 0));
		contact.numbers.add(new PhoneNumber("13533334444", 0, 0));
		ContactManager.getInstance().setBuiltInContacts(RuntimeEnvironment.getApplication(), Arrays.asList(contact));
		ContactDetailAct activity = Robolectric.buildActivity(ContactDetailAct.class,
				new Intent().putExtra("contact_id", contact.id)).setup().get();
		ViewGroup numbers = (ViewGroup) activity.findViewById(R.id.ll_items);
		numbers.getChildAt(1).performClick();
		Intent invite = shadowOf(activity).getNextStartedActivity();
		assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("13533334444", invite.getStringExtra("phone"));

		contact.name = "张三丰";
		contact.numbers.remove(1);
		ContactManager.getInstance().setBuiltInContacts(RuntimeEnvironment.getApplication(), Arrays.asList(contact));
		idle(0);
		assertEquals("张三丰", text(activity, R.id.tv_name));
		assertEquals(1, numbers.getChildCount());
	}

	@Test
	public void callLogDetailDeletesOneRecordThenTheGroup() throws Exception {
		for (String number : new String[] { "10086", "10086", "10086", "10010" }) {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.NUMBER, number);
			values.put(CallLog.Calls.DATE, System.currentTimeMillis());
			RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		}
		CallogDetailAct activity = Robolectric.buildActivity(CallogDetailAct.class,
				new Intent().putExtra("number", "10086")).setup().get();
		CallLogManager calls = CallLogManager.getInstance();
		activity.container.getChildAt(1).performLongClick();
		chooseInDialog(0);
		assertEquals(2, calls.getGroup(activity, "10086").size());
		assertEquals(2, activity.container.getChildCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.container.getChildAt(0).performLongClick();
		chooseInDialog(1);
		assertEquals(0, calls.getGroup(activity, "10086").size());
		assertEquals(1, calls.getGroup(activity, "10010").size());
		assertTrue(activity.isFinishing());
	}

}
