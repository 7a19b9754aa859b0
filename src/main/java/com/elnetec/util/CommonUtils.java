/*
 * Small shared helpers: server message text, refresh tags, the default preferences and resource
 * bitmaps.
 */
package com.elnetec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import org.json.JSONObject;

public final class CommonUtils {

	private CommonUtils() {}

	/** 服务器返回的提示："msg"，没有则"reason"；result为null时抛出异常 */
	public static String getResultMessage(JSONObject result) {
		// {"msg":""} yields the empty msg even when "reason" is present; with neither key the
		// result is empty.
		return result.has("msg") ? result.optString("msg") : result.optString("reason");
	}

	/** 每次帐户刷新的标记，界面据此判断数据是否已更新 */
	public static String createUpdateTag() {
		// nanoTime differs between calls within one process, so a changed tag marks a newer
		// refresh.
		return String.valueOf(System.nanoTime());
	}

	/** 应用唯一的设置文件 */
	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Bitmap loadImage(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
