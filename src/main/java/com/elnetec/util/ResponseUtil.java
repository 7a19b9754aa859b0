package com.elnetec.util;

import org.json.JSONObject;

public final class ResponseUtil {

	static final String NETWORK_ERROR = "亲, 你的网络好像不给力丫!";

	private ResponseUtil() {}

	/** 服务器返回的错误信息；没有返回时为网络错误提示 */
	public static String getErrorMessage(JSONObject result) {
		if (result == null) {
			return NETWORK_ERROR;
		}
		return CommonUtils.getResultMessage(result);
	}
}
