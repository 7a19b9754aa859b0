/*
 * A lazily created singleton, where isInstalled and download work independently of each other.
 * Only download keeps state: the id of the download it queued.
 */
package com.ixrozo.lib.app;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 其他应用的安装检查和下载；下载id保存在"com.hjt.im"设置中getDownloadKey(包名)下
 */
public final class AppManager {

	private static AppManager instance;

	/**
	 * synchronized, so concurrent first calls still create one instance.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public boolean isInstalled(Context context, String packageName) {
		try {
			// Any package info found means installed; flags 0 asks for nothing extra, and only
			// NameNotFoundException maps to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String getDownloadKey(String packageName) {
		// Example: "com.a.b" gives "download.com.a.b".
		return "download." + packageName;
	}

	/** 用系统DownloadManager下载url */
	public void download(Context context, String packageName, String title, String url) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setMimeType("application/vnd.android.package-archive");
		long id = manager.enqueue(request);
		// commit writes synchronously, so the id is stored when download returns; a second
		// download of the same package overwrites the earlier id.
		context.getSharedPreferences("com.hjt.im", Context.MODE_PRIVATE).edit()
				.putLong(getDownloadKey(packageName), id).commit();
	}
}
