/*
 * Covers the MainTabActivity frame and the smaller screens it reaches, with no server running.
 * start() builds each screen through setup(), so creation through resume has already run when a
 * test begins. Results are read from Robolectric shadows: started intents, toasts, dialogs,
 * DownloadManager, PackageManager and WebView state. tapRows clicks a tab button and then every
 * row of the list that tab shows. It returns the intent each row started, in row order, and later
 * tests use those intents to start the detail screens.
 */
package com.elnetec.activity;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.app.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameScreensTest {

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void tabsKeypadAndOpenTab() {
		// showFreeInfo is set, yet ivfreeinfo is expected to be GONE once the earn tab is chosen.
		AccountInfo.getInstance().showFreeInfo = true;
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity activity = controller.get();
		// The keypad is open on first show, and choosing the button1 tab closes it.
		assertTrue(activity.keypadShown);

		((EditText) activity.findViewById(R.id.etNumber)).setText("02012345678");
		activity.findViewById(R.id.btnCall).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		// The call button starts CallingActivity with the typed number as its number extra.
		assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("02012345678", call.getStringExtra("number"));

		activity.findViewById(R.id.button1).performClick();
		assertFalse(activity.keypadShown);
		activity.findViewById(R.id.button4).performClick();
		assertEquals("EarnActivity", activity.tabHost.getCurrentTabTag());
		// The EarnActivity tab's content is an intent for EarnActivity itself, read from the tab
		// spec's shadow.
		assertEquals(EarnActivity.class.getName(), shadowOf(shadowOf(activity.tabHost).getSpecByTag("EarnActivity"))
				.getContentAsIntent().getComponent().getClassName());
		assertEquals(View.GONE, activity.findViewById(R.id.ivfreeinfo).getVisibility());
		assertTrue(activity.findViewById(R.id.button4).isSelected());

		BaseActivity.openTab(activity, "MainTabActivity", 2);
		// openTab starts MainTabActivity again; handing that intent to newIntent on the existing
		// controller switches to tab 2, whose tag is RechargeActivity.
		controller.newIntent(shadowOf(activity).getNextStartedActivity());
		assertEquals("RechargeActivity", activity.tabHost.getCurrentTabTag());
	}

	/** Taps each row of a tab; the screens that they open. */
	private static List<Intent> tapRows(MainTabActivity activity, int tab) {
		activity.findViewById(tab).performClick();
		// The current tab view is cast to ListView, so the tab button clicked must show a list.
		ListView list = (ListView) activity.tabHost.getCurrentView();
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null view is passed, so the click handlers may only rely on the position and id.
			list.performItemClick(null, i, i);
			opened.add(shadowOf(activity).getNextStartedActivity());
		}
		return opened;
	}

	@Test
	public void tabRowsOpenTheirScreens() throws Exception {
		// With no call log entry, the button1 list has no rows.
		assertTrue(tapRows(start(MainTabActivity.class, null), R.id.button1).isEmpty());
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "10086");
		// One call log entry is inserted before a new frame is built.
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		// Background SupportListThread loaders are joined for up to 5 seconds each, so the lists
		// are filled before the new activity reads them.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof SupportListThread) thread.join(5000);
		}
		MainTabActivity activity = start(MainTabActivity.class, null);

		// the call log's number and the contacts open their detail screens
		String[] shown = {"10086", "58资讯", "示例客服"};
		List<Intent> details = tapRows(activity, R.id.button1);
		details.addAll(tapRows(activity, R.id.button2));
		// One call log row plus two contact rows gives three detail intents.
		assertEquals(3, details.size());
		for (int i = 0; i < 3; i++) {
			// Intent 0 comes from the call log and opens CallogDetailAct; the others open
			// ContactDetailAct.
			Class<? extends Activity> screen = i == 0 ? CallogDetailAct.class : ContactDetailAct.class;
			assertEquals(screen.getName(), details.get(i).getComponent().getClassName());
			assertEquals(shown[i], ((TextView) start(screen, details.get(i)).findViewById(R.id.tv_name)).getText().toString());
		}

		// 个人中心: the screens that nothing else opens
		StringBuilder screens = new StringBuilder();
		List<Intent> userCenter = tapRows(activity, R.id.button5);
		for (Intent intent : userCenter) {
			// substring(21) strips the 21 characters of "com.elnetec.activity.", leaving the
			// simple class name.
			screens.append(intent.getComponent().getClassName().substring(21)).append(' ');
		}
		assertEquals("DisplayActivity FamilyPhoneActivity GiveRecordAct LuckbetGameAct ComSetActivity AdsActivity "
				+ "DialogAct WebViewActivity ", screens.toString());
		// Row 6 opens DialogAct and passes FreeActionActivity as its class extra.
		assertEquals(FreeActionActivity.class.getName(), userCenter.get(6).getStringExtra("class"));
		// Row 7 opens WebViewActivity on the server_url resource with help.html appended.
		assertEquals(activity.getString(R.string.server_url) + "help.html", userCenter.get(7).getStringExtra("url"));
	}

	@Test
	public void videoChatDownloadsOrStarts() {
		MainTabActivity activity = start(MainTabActivity.class, null);
		View entry = activity.findViewById(R.id.rlVideoChat);
		// AppManager derives the preference key under which the download id for this package is
		// stored.
		String key = AppManager.getInstance().getDownloadKey(activity.videoChatPackage);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

		// missing package: download
		entry.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("没有安装"));
		// The id is read from the com.hjt.im preferences, with -1 if the first click stored none.
		long first = activity.getSharedPreferences("com.hjt.im", Context.MODE_PRIVATE).getLong(key, -1);
		assertEquals(activity.videoChatUrl, shadowOf(downloads.getRequest(first)).getUri().toString());

		// a download already running
		shadowOf(downloads.getRequest(first)).setStatus(DownloadManager.STATUS_RUNNING);
		entry.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已经在下载"));
		// While the download is running, a click only toasts and does not enqueue another request.
		assertEquals(1, downloads.getRequestCount());

		// a failed download: record removed, downloaded again
		shadowOf(downloads.getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
		entry.performClick();
		// The failed record's id is gone, yet the count is still 1, so exactly one new request
		// replaced it.
		assertNull(downloads.getRequest(first));
		assertEquals(1, downloads.getRequestCount());

		// installed: its launcher activity starts
		ComponentName main = new ComponentName(activity.videoChatPackage, activity.videoChatPackage + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		// The package gets a launcher activity with a MAIN/LAUNCHER filter, so it now counts as
		// installed.
		packages.addActivityIfNotPresent(main);
		packages.addIntentFilterForActivity(main, filter);
		entry.performClick();
		// The launch goes through the application context, so the application's shadow records the
		// started activity.
		assertEquals(main, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
	}

	@Test
	public void dialogActSlidesInAndOutAndStartsItsScreen() {
		DialogAct act = start(DialogAct.class, new Intent().putExtra("class", ComSetActivity.class.getName()));
		// Idling runs the posted entry animation onto contentView.
		ShadowLooper.idleMainLooper();
		assertNotNull(act.contentView.getAnimation());
		act.findViewById(R.id.btnStart).performClick();
		assertEquals(ComSetActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Starting the target screen does not finish DialogAct right away; that waits for the exit
		// animation.
		assertFalse(act.isFinishing());
		// the exit animation runs to its end, then the screen finishes
		Animation exit = act.contentView.getAnimation();
		// The first call at time 0 starts the animation, and the second, past its duration, ends
		// it and fires the end listener.
		exit.getTransformation(0, new Transformation());
		exit.getTransformation(exit.getDuration() + 1, new Transformation());
		assertTrue(act.isFinishing());
	}

	@Test
	public void adsFlipEveryThreeSeconds() {
		AdsActivity act = start(AdsActivity.class, null);
		// Advancing the looper clock 3 seconds makes one flip, to child 1.
		ShadowLooper.idleMainLooper(3, SECONDS);
		assertEquals(1, act.flipper.getDisplayedChild());
		// The indicator for the shown page is the disabled one.
		assertFalse(act.indicators[1].isEnabled());
	}

	@Test
	public void webViewKeepsLinksAndShowsProgress() {
		WebViewActivity act = start(WebViewActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/a"));
		WebView web = act.webView;
		assertEquals("http://127.0.0.1:1/a", shadowOf(web).getLastLoadedUrl());
		// The client returns true and loads the new URL itself, so links stay inside this WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/b"));
		assertEquals("http://127.0.0.1:1/b", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals("加载中...40%", act.progressText.getText().toString());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// At 100 percent the progress text is cleared.
		assertEquals("", act.progressText.getText().toString());
	}

	@Test
	public void comSetStoresSwitchesAndFreeActionOpensRechargeTab() {
		ComSetActivity comSet = start(ComSetActivity.class, null);
		comSet.findViewById(R.id.cbAutoHandup).performClick();
		comSet.findViewById(R.id.cbKeyVoice).performClick();
		// Each checkbox click is written straight to the preferences.
		assertTrue(comSet.getPrefs().getBoolean("auto.handup", false));
		assertTrue(comSet.getPrefs().getBoolean("openKeyVoice", false));

		FreeActionActivity free = start(FreeActionActivity.class, null);
		free.findViewById(R.id.btnFree).performClick();
		assertEquals(2, shadowOf(free).getNextStartedActivity().getIntExtra("tab", -1));
		// The free action opens the frame on tab 2 and closes itself.
		assertTrue(free.isFinishing());
	}

	@Test
	public void passwordFieldsAndNoNetworkDialog() {
		SigninActivity act = start(SigninActivity.class, null);
		EditText pwd = new EditText(act);
		// A password-type EditText placed in SigninActivity gets the screen's input filtering.
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		act.setContentView(pwd);
		pwd.append("ab#");
		// Appending "ab#" keeps only "ab", and the toast names the rejected character.
		assertEquals("ab", pwd.getText().toString());
		assertEquals("不能输入特殊字符   #", ShadowToast.getTextOfLatestToast());

		// A null active network makes WebViewActivity skip loading and show the no-network dialog.
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/"));
		assertNull(shadowOf(web.webView).getLastLoadedUrl());
		// the no-network dialog: button 1 opens the network settings; the screen closes
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.llButtons)).getChildAt(1).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());
		assertTrue(web.isFinishing());
	}
}
