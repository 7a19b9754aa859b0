/*
 * Sends the quit request on a background thread and reports a status token through handleResult.
 * With type 1 and a successful quit, it also requests the table again and reloads data.
 */
package com.elnetec.activity;

import android.os.AsyncTask;

import com.elnetec.util.ResultParser;
import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

/** 退出游戏异步任务 */
final class QuitBetTask extends AsyncTask<Object, Integer, Object> {
	final LuckbetGameAct activity;
	/** 为1时退出成功后重新请求桌次 */
	private final int type;

	QuitBetTask(LuckbetGameAct activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		boolean success = true;

		JSONObject json = ApiClient.getInstance().request("quitBet");

		System.out.println("押注游戏退出请求结果：" + json);

		String token = "404";
		try {
			ResultParser.getError(json);
			if (json != null && json.getInt("result") == 0) {
				token = "0";
				// A failure while reloading sets token 886 but leaves success true, since the quit
				// itself went through.
				try {
					if (type == 1) {
						activity.requestTable();
						activity.reloadData();
					}
				} catch (Exception e) {
					token = "886";
				}
			} else {
				success = false;
			}
		} catch (Exception e) {
			token = "886";
			success = false;
		}
		// handleResult is called on the background thread, before the task returns.
		activity.handleResult(token);
		return success;
	}
}
