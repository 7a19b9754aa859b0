/*
 * Turns a server reply into its message text, or into a fixed network-failure text when the reply
 * is null.
 */
package com.elnetec.util;

import org.json.JSONObject;

public final class ResponseUtil {

	private ResponseUtil() {}

	/** 服务器返回的错误信息；没有返回时为网络错误提示 */
	public static String getErrorMessage(JSONObject result) {
		if (result == null) {
			return "亲, 你的网络好像不给力丫!";
		}
		return CommonUtils.getResultMessage(result);
	}
}
