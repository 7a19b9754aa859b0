package com.elnetec.activity;

import static com.elnetec.activity.AccountHelp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;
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
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Account;
import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static final String SMS = "android.provider.Telephony.SMS_RECEIVED";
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
		if (button != 0) activity.findViewById(button).performClick();
		return activity;
	}

	private static CallingActivity call() {
		return Robolectric.buildActivity(CallingActivity.class, new Intent().putExtra("number", "02000000001")).setup().get();
	}

	@Test
	public void loginStoresTheAccountAndOpensTheMainScreen() throws Exception {
		Account account = server.register("13800000001", "secret1");
		LoginActivity activity = form("13800000001", "secret1", R.id.btn_login);
		TestServer.waitFor(activity::isFinishing);
		assertEquals(account.uid, activity.getPrefs().getString("username", null));
		assertEquals("secret1", activity.getPrefs().getString("password", null));
		assertEquals(account.uid, AccountInfo.getInstance().uid);
		assertEquals(0, ApiClient.getInstance().request("search_account").getInt("result"));
		assertEquals(MainTabActivity.class.getName(), started(activity));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		server.register("13800000002", "secret2");
		LoginActivity activity = form("13800000002", "wrong", R.id.btn_login);
		TestServer.waitFor(() -> activity.status != null);
		assertEquals("1", activity.status);
		assertEquals("帐户或密码错误", dialogText());
		assertNull(activity.getPrefs().getString("username", null));
	}

	@Test
	public void smsRegistrationMakesAnAccountAndLogsIn() throws Exception {
		LoginActivity activity = form("13900000001", "pw1", R.id.btn_register);
		TestServer.waitFor(activity::isFinishing);
		Account account = server.find("13900000001");
		assertEquals("pw1", account.pwd);
		assertEquals(account.uid, activity.getPrefs().getString("username", null));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void knownPhoneAtRegistrationIsSentToLogin() throws Exception {
		server.register("13900000002", "pw2");
		LoginActivity activity = form("13900000002", "other", R.id.btn_register);
		TestServer.waitFor(() -> activity.status != null);
		assertEquals("您已是注册用户，请用账号登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.accounts.size());
		assertFalse(activity.isFinishing());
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
		LoginActivity activity = form("", "", 0);
		activity.sendBroadcast(new Intent(SMS).putExtra("pdus", pdus("您的验证码是482913，请勿泄露")));
		idle(0);
		assertEquals("482913", text(activity, R.id.et_vcode));

		Uri inbox = Uri.parse("content://sms/inbox");
		shadowOf(activity.getContentResolver()).setCursor(inbox, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndex(String column) { return 0; }
			@Override public String getString(int column) { return "验证码 7731"; }
		});
		activity.getContentResolver().notifyChange(inbox, null);
		idle(0);
		assertEquals("7731", text(activity, R.id.et_vcode));

		// An SMS without a code leaves the form as it is.
		activity.sendBroadcast(new Intent(SMS).putExtra("pdus", pdus("欢迎使用")));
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
		Account account = server.register("13600000001", "pw");
		store(account.uid, "pw");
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
	public void noStoredAccountGoesToLogin() throws Exception {
		CallingActivity activity = call();
		TestServer.waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.calling_nologin), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(activity));
	}

	@Test
	public void refusedCallShowsTheReasonAndCloses() throws Exception {
		Account account = server.register("13600000002", "pw");
		store(account.uid, "changed");
		CallingActivity activity = call();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("帐户或密码错误, 请重新登录", dialogText());
		clickDialog(0);
		assertTrue(activity.isFinishing());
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
		ViewGroup numbers = (ViewGroup) activity.findViewById(R.id.ll_numbers);
		((ViewGroup) numbers.getChildAt(1)).getChildAt(1).performClick();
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

	private static int calls(ContentResolver resolver, String number) {
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[] { number }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void callLogDetailDeletesOneRecordThenTheGroup() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (String number : new String[] { "10086", "10086", "10086", "10010" }) {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.NUMBER, number);
			values.put(CallLog.Calls.DATE, System.currentTimeMillis());
			resolver.insert(CallLog.Calls.CONTENT_URI, values);
		}
		CallogDetailAct activity = Robolectric.buildActivity(CallogDetailAct.class,
				new Intent().putExtra("number", "10086")).setup().get();
		activity.container.getChildAt(1).performLongClick();
		dialogList().performItemClick(null, 0, 0);
		assertEquals(2, calls(resolver, "10086"));
		assertEquals(2, activity.container.getChildCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.container.getChildAt(0).performLongClick();
		dialogList().performItemClick(null, 1, 1);
		assertEquals(0, calls(resolver, "10086"));
		assertEquals(1, calls(resolver, "10010"));
		assertTrue(activity.isFinishing());
	}
}
