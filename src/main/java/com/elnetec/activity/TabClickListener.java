/*
 * Handles clicks on the main tab bar. Clicking the current tab only toggles the keypad, and only
 * for the first tab. The video chat entry starts the external app if it is installed; otherwise it
 * checks the recorded download and starts a new one unless one is pending or running. Any other
 * button switches the tab host by tag, records the new current tab, hides the keypad away from the
 * first tab and updates which button is selected.
 */
package com.elnetec.activity;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.app.AppManager;

import java.util.List;

final class TabClickListener implements OnClickListener {
	final MainTabActivity activity;

	TabClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A repeat click on the current tab never reaches the tab switch below.
		if (v.getId() == activity.currentTabId) {
			if (activity.currentTabId == R.id.button1) {
				activity.showKeypad(!activity.keypadShown);
			}
		} else if (v.getId() == R.id.rlVideoChat) {
			// 查询"闪遇"应用程序是否已安装
			// This entry never changes currentTabId or the selected tab.
			if (AppManager.getInstance().isInstalled(activity.getBaseContext(), activity.videoChatPackage)) { // 已安装则启动应用程序
				Context baseContext = activity.getBaseContext();
				String packageName = activity.videoChatPackage;
				try {
					PackageManager packageManager = baseContext.getPackageManager();
					// The launcher activity is found by an intent query on the package, not by a
					// stored class name.
					Intent query = new Intent(Intent.ACTION_MAIN, null);
					query.addCategory(Intent.CATEGORY_LAUNCHER);
					query.setPackage(packageName);
					List<ResolveInfo> list = packageManager.queryIntentActivities(query, 0);
					if (list == null || list.isEmpty()) {
						Toast.makeText(baseContext, "未找到应用程序", Toast.LENGTH_SHORT).show();
					} else {
						// When the package has several launcher activities, only the first one
						// returned is started.
						ResolveInfo info = list.iterator().next();
						if (info != null) {
							String className = info.activityInfo.name;
							Intent launchIntent = new Intent(Intent.ACTION_MAIN);
							launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							launchIntent.addCategory("android.intent.action.VIEW");
							// NEW_TASK is required because the activity is started from the base
							// context, not from an Activity.
							launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							launchIntent.setComponent(new ComponentName(packageName, className));
							baseContext.startActivity(launchIntent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String downloadKey = AppManager.getInstance().getDownloadKey(activity.videoChatPackage);
				// The download id is stored in these preferences under a key for each package,
				// with -1 when none is recorded.
				long downloadId = activity.getBaseContext().getSharedPreferences("com.hjt.im", Context.MODE_PRIVATE).getLong(downloadKey, -1);
				DownloadManager downloadManager = (DownloadManager) activity.getBaseContext().getSystemService(Context.DOWNLOAD_SERVICE);
				// 查询下载状态
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor cursor = downloadManager.query(query);
				// Raw statuses map to local codes: 2 for success, 1 for pending or running, 3 for
				// paused, 4 for failed and -1 for none or unknown. Only code 1 changes the outcome
				// below.
				int status = -1;
				if (cursor.moveToFirst()) { // Cursor可能为空，所以调用moveToFirst决定是否有记录
					status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					switch (status) {
						case DownloadManager.STATUS_SUCCESSFUL: // 下载成功
							status = 2;
							break;
						case DownloadManager.STATUS_PENDING: // 等待下载
						case DownloadManager.STATUS_RUNNING: // 正在下载中
							status = 1;
							break;
						case DownloadManager.STATUS_FAILED: // 下载失败，删除下载记录，以后重新下载
							downloadManager.remove(downloadId);
							// This clears the whole preference file, not just this package's key.
							activity.getBaseContext().getSharedPreferences("com.hjt.im", Context.MODE_PRIVATE).edit().clear().commit();
							status = 4;
							break;
						case DownloadManager.STATUS_PAUSED: // 暂停下载
							status = 3;
							break;
						default:
							status = -1;
							break;
					}
				} else {
					status = -1; // 没有下载任务
				}
				cursor.close();
				// Every status but 1 starts a new download, even 2, success, since the app is
				// still not found as installed.
				if (status == 1) {
					Toast.makeText(activity.getBaseContext(), "亲，已经在下载了，请稍等哦！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity.getBaseContext(), "亲，您还没有安装【闪遇】，我们已经在帮您下载了哦！", Toast.LENGTH_LONG).show();
					AppManager.getInstance().download(activity.getBaseContext(), activity.videoChatPackage, "闪遇", activity.videoChatUrl);
				}
			}
		} else {
			switch (v.getId()) {
				case R.id.button1:
					activity.tabHost.setCurrentTabByTag("KeypadActivity");
					activity.showKeypad(true);
					break;
				case R.id.button2:
					activity.tabHost.setCurrentTabByTag("ContactsActivity");
					break;
				case R.id.button3:
					activity.tabHost.setCurrentTabByTag("RechargeActivity");
					break;
				case R.id.button4:
					// Opening this tab hides the free-info badge and turns off the account's flag
					// for it.
					activity.findViewById(R.id.ivfreeinfo).setVisibility(View.GONE);
					AccountInfo.getInstance().showFreeInfo = false;
					activity.tabHost.setCurrentTabByTag("EarnActivity");
					break;
				case R.id.button5:
					activity.tabHost.setCurrentTabByTag("UserCenterActivity");
					break;
			}

			activity.currentTabId = v.getId();
			if (activity.currentTabId != R.id.button1) {
				MainTabActivity.hideKeypad();
			}
			// Selection is set on every tab button, so only the button with the clicked id ends up
			// selected.
			for (View it : activity.tabButtons) {
				it.setSelected(it.getId() == v.getId());
			}
		}
	}
}
