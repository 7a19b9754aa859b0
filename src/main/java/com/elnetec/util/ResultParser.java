/*
 * Treats a reply as success only when its "result" is 0; a missing key counts as -1, which is an
 * error.
 */
package com.elnetec.util;

import org.json.JSONObject;

public final class ResultParser {

	private ResultParser() {}

	/** result为0时返回null，否则返回错误信息 */
	public static String getError(JSONObject result) {
		if (result != null && result.optInt("result", -1) == 0) {
			return null;
		}
		return ResponseUtil.getErrorMessage(result);
	}
}
