/*
 * Robolectric tests drive the login, registration, SMS code, password recovery, callback call,
 * contact detail and call-log detail screens against a StubServer. Tests wait with waitFor for a
 * field, view or finishing state to change. idle advances the main looper's clock, which delivers
 * broadcasts, observer callbacks and timeouts. The helpers read texts and press buttons in the
 * latest dialog by their place in its layout, and store credentials directly in the app's
 * preferences.
 */
package com.elnetec.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.TestServer.waitFor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.util.CommonUtils;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.data.CallLogManager;
import com.ixrozo.lib.data.ContactManager;
import com.ixrozo.lib.model.Contact;
import com.ixrozo.lib.model.PhoneNumber;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Started before every test and stopped after it, so each test works on its own server
		// instance.
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static LoginActivity form(String phone, String pwd, int button) {
		// setup() runs create, start and resume, so the form is on screen before its fields are
		// filled and the login or register button is clicked.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.et_phone)).setText(phone);
		((TextView) activity.findViewById(R.id.et_password)).setText(pwd);
		activity.findViewById(button).performClick();
		return activity;
	}

	private static CallingActivity call() {
		return Robolectric.buildActivity(CallingActivity.class, new Intent().putExtra("number", "95000")).setup().get();
	}

	@Test
	public void loginWithAWrongThenTheRightPassword() throws Exception {
		String uid = server.register("13800000001", "secret1").uid;
		LoginActivity wrong = form("13800000001", "wrong", R.id.btn_login);
		// status turns non-null once the server has answered the wrong password.
		waitFor(() -> wrong.status != null);
		assertEquals("帐户或密码错误", dialogText());

		LoginActivity activity = form("13800000001", "secret1", R.id.btn_login);
		waitFor(activity::isFinishing);
		// A successful login stores the server's uid, not the phone, both as "username" and in
		// AccountInfo.
		assertEquals(uid, activity.getPrefs().getString("username", null));
		assertEquals(uid, AccountInfo.getInstance().uid);
		assertEquals(0, ApiClient.getInstance().request("search_account").getInt("result"));
		assertEquals(MainTabActivity.class.getName(), started(activity));
	}

	@Test
	public void smsRegistrationLogsInANewPhoneOnly() throws Exception {
		LoginActivity activity = form("13900000001", "pw1", R.id.btn_register);
		waitFor(activity::isFinishing);
		assertEquals(server.find("13900000001").uid, activity.getPrefs().getString("username", null));

		// Registering the same phone again must add no account: the screen shows a toast and the
		// server still holds one.
		LoginActivity known = form("13900000001", "other", R.id.btn_register);
		waitFor(() -> known.status != null);
		assertEquals("您已是注册用户，请用账号登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.accounts.size());
	}

	@Test
	public void registrationWithoutAnAnswerTimesOut() throws Exception {
		// The stub's smsreg handler blocks on this latch, so no reply arrives before
		// REGISTER_TIMEOUT passes on the idled clock.
		CountDownLatch answer = new CountDownLatch(1);
		server.route("smsreg", (srv, req) -> {
			answer.await();
			return StubServer.reply(1, "late");
		});
		try {
			LoginActivity activity = form("13900000003", "pw3", R.id.btn_register);
			idle(LoginActivity.REGISTER_TIMEOUT);
			assertEquals("timeout", activity.status);
		} finally {
			// Releasing the latch in finally lets the blocked handler return even when an
			// assertion fails.
			answer.countDown();
		}
	}

	@Test
	public void smsFromReceiverAndInboxFillsTheCode() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Three messages arrive in turn: a broadcast with 482913, an inbox change with 7731, and a
		// broadcast without digits that must leave 7731; smsCount counts all three.
		activity.sendBroadcast(sms("验证码482913"));
		idle(0);
		assertEquals("482913", text(activity, R.id.et_vcode));

		Uri inbox = Uri.parse("content://sms/inbox");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("body"));
		cursor.setResults(new Object[][] { { "验证码 7731" } });
		// Robolectric's resolver now returns this one-row cursor for the inbox URI, and
		// notifyChange wakes the observers registered on it.
		shadowOf(activity.getContentResolver()).setCursor(inbox, cursor);
		activity.getContentResolver().notifyChange(inbox, null);
		idle(0);
		assertEquals("7731", text(activity, R.id.et_vcode));

		activity.sendBroadcast(sms("欢迎使用"));
		idle(0);
		assertEquals("7731", text(activity, R.id.et_vcode));
		assertEquals(3, activity.smsCount);
	}

	@Test
	public void findPasswordSubmitsOrOffersANewPassword() throws Exception {
		server.register("13700000001", "pw");
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.et_account)).setText("13700000001");
		activity.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> activity.result != null);
		assertEquals("您的请求已经提交成功, 请留意接收短信!", dialogText());
		clickDialog(0);
		assertTrue(activity.isFinishing());

		// With credentials stored, a new screen shows a dialog without a click, and that dialog's
		// first button starts PasswordSetActivity.
		store("10001", "pw");
		FindPasswordActivity loggedIn = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		clickDialog(0);
		assertEquals(PasswordSetActivity.class.getName(), started(loggedIn));
	}

	@Test
	public void callbackCallWithoutAccountRefusedAndWaiting() throws Exception {
		CallingActivity noAccount = call();
		waitFor(noAccount::isFinishing);
		assertEquals(noAccount.getString(R.string.calling_nologin), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(noAccount));

		// The account's password is pw but "changed" is stored, so the server refuses the call.
		store(server.register("13600000002", "pw").uid, "changed");
		CallingActivity refused = call();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("帐户或密码错误, 请重新登录", dialogText());
		clickDialog(0);
		assertTrue(refused.isFinishing());

		store(server.register("13600000001", "pw").uid, "pw");
		CallingActivity activity = call();
		waitFor(() -> text(activity, R.id.tv_status).startsWith("回拨成功"));
		// The dots advance one step per 1000 ms modulo 3: from index 2 the next is 0.
		int dot = activity.dotIndex;
		idle(1000);
		assertEquals((dot + 1) % 3, activity.dotIndex);
		// An off-hook broadcast sets status "0"; after CALL_TIMEOUT of idle time the status is
		// "timeout" and the screen finishes.
		activity.sendBroadcast(new Intent("com.ixrozo.phone.offhook"));
		idle(0);
		assertEquals("0", activity.status);
		idle(CallingActivity.CALL_TIMEOUT);
		assertEquals("timeout", activity.status);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void contactDetailInvitesAndRedraws() throws Exception {
		// Waits up to 5 s for each live SupportListThread, so getContacts() below is read after
		// they end.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof SupportListThread) thread.join(5000);
		}
		Contact contact = ContactManager.getInstance().getContacts().get(0);
		ContactDetailAct activity = Robolectric.buildActivity(ContactDetailAct.class,
				new Intent().putExtra("contact_id", contact.id)).setup().get();
		ViewGroup numbers = (ViewGroup) activity.findViewById(R.id.ll_items);
		numbers.getChildAt(0).performClick();
		Intent invite = shadowOf(activity).getNextStartedActivity();
		assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(contact.numbers.get(0).getNumber(), invite.getStringExtra("phone"));

		// getContacts copies the list, not the contacts, so this changes the shared Contact.
		// Setting the list again keeps its id at -1 and sends com.ixrozo.contact.update, which
		// idle delivers, so two rows are expected.
		contact.numbers.add(new PhoneNumber("13533334444", 0, 0));
		ContactManager.getInstance().setBuiltInContacts(activity, ContactManager.getInstance().getContacts());
		idle(0);
		assertEquals(2, numbers.getChildCount());
	}

	@Test
	public void callLogDetailDeletesARecordThenTheGroup() {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, "10086");
		for (int i = 0; i < 3; i++) {
			RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		}
		CallogDetailAct activity = Robolectric.buildActivity(CallogDetailAct.class,
				new Intent().putExtra("number", "10086")).setup().get();
		// In the dialog a long-click opens, item 0 removes that record (3 rows become 2) and item
		// 1 removes the whole group, which also finishes the screen.
		activity.container.getChildAt(1).performLongClick();
		chooseInDialog(0);
		assertEquals(2, CallLogManager.getInstance().getGroup(activity, "10086").size());
		assertEquals(2, activity.container.getChildCount());

		activity.container.getChildAt(0).performLongClick();
		chooseInDialog(1);
		assertEquals(0, CallLogManager.getInstance().getGroup(activity, "10086").size());
		assertTrue(activity.isFinishing());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
	}

	/**
	 * button is the child index inside llButtons, 0 being the first.
	 */
	private static void clickDialog(int button) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llButtons)).getChildAt(button).performClick();
	}

	/** Item i of the list in the latest dialog. */
	private static void chooseInDialog(int i) {
		// The list is expected as the third child (index 2) of tvMessage's parent; position and id
		// are both i.
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage).getParent();
		((ListView) content.getChildAt(2)).performItemClick(null, i, i);
	}

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void store(String uid, String pwd) {
		// commit writes synchronously, so a screen built right after reads the new username and
		// password.
		CommonUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("username", uid).putString("password", pwd).commit();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock and runs the tasks that are due; 0 runs only tasks
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** SMS_RECEIVED with one SMS-DELIVER PDU in UCS-2. */
	private static Intent sms(String body) {
		byte[] head = { 0, 4, 8, (byte) 0x81, 1, (byte) 0x96, 0, 0, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0 };
		// UTF-16BE takes two bytes per character here: 验证码482913 has 9 characters, which gives 18
		// bytes.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		byte[] pdu = Arrays.copyOf(head, head.length + 1 + text.length);
		// The byte after the fixed head holds the body's byte length, and the body follows it.
		pdu[head.length] = (byte) text.length;
		System.arraycopy(text, 0, pdu, head.length + 1, text.length);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu });
	}
}
