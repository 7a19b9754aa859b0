package com.elnetec.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Test
	public void tabsKeypadAndOpenTab() {
		AccountInfo.getInstance().showFreeInfo = true;
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity activity = controller.get();
		ShadowTabHost tabs = shadowOf(activity.tabHost);
		assertEquals(EarnActivity.class.getName(), shadowOf(tabs.getSpecByTag("EarnActivity")).getContentAsIntent().getComponent().getClassName());
		assertNull(shadowOf(tabs.getSpecByTag("UserCenterActivity")).getContentAsIntent());
		assertEquals("KeypadActivity", activity.tabHost.getCurrentTabTag());
		assertTrue(activity.keypadShown);

		((EditText) activity.findViewById(R.id.etNumber)).setText("02012345678");
		activity.findViewById(R.id.btnCall).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("02012345678", call.getStringExtra("number"));

		activity.findViewById(R.id.button1).performClick();
		assertFalse(activity.keypadShown);
		activity.findViewById(R.id.button4).performClick();
		assertEquals("EarnActivity", activity.tabHost.getCurrentTabTag());
		assertEquals(View.GONE, activity.findViewById(R.id.ivfreeinfo).getVisibility());
		assertFalse(AccountInfo.getInstance().showFreeInfo);
		assertTrue(activity.findViewById(R.id.button4).isSelected());
		assertFalse(activity.findViewById(R.id.button1).isSelected());

		BaseActivity.openTab(activity, "MainTabActivity", 2);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
		controller.newIntent(open);
		assertEquals("RechargeActivity", activity.tabHost.getCurrentTabTag());
		assertFalse(activity.keypadShown);
	}

	@Test
	public void videoChatDownloadsOrStarts() {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View entry = activity.findViewById(R.id.rlVideoChat);
		SharedPreferences prefs = activity.getSharedPreferences("com.hjt.im", Context.MODE_PRIVATE);
		String key = AppManager.getInstance().getDownloadKey(activity.videoChatPackage);
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(dm);

		// missing package: download
		entry.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("没有安装"));
		long first = prefs.getLong(key, -1);
		assertEquals(activity.videoChatUrl, shadowOf(downloads.getRequest(first)).getUri().toString());

		// a download already running
		shadowOf(downloads.getRequest(first)).setStatus(DownloadManager.STATUS_RUNNING);
		entry.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已经在下载"));
		assertEquals(1, downloads.getRequestCount());

		// a failed download: record removed, downloaded again
		shadowOf(downloads.getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
		entry.performClick();
		assertNull(downloads.getRequest(first));
		assertEquals(1, downloads.getRequestCount());
		assertNotEquals(first, prefs.getLong(key, -1));

		// installed: its launcher activity starts
		PackageInfo info = new PackageInfo();
		info.packageName = activity.videoChatPackage;
		shadowOf(activity.getPackageManager()).installPackage(info);
		entry.performClick();
		assertEquals("未找到应用程序", ShadowToast.getTextOfLatestToast());
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
		entry.performClick();
		assertEquals(main, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
	}
}
