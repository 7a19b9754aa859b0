/*
 * Fetches the latest prize announcements in the background. On the UI thread it stores the poll
 * interval and prize array on the activity and shows all prizes as one HTML ticker line. The
 * outcome goes to handleResult as a status token.
 */
package com.elnetec.activity;

import android.os.AsyncTask;
import android.text.Html;

import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

/** 奖励请求异步任务 */
final class PrizeListTask extends AsyncTask<Object, Object, Object> {
	final LuckbetGameAct activity;

	PrizeListTask(LuckbetGameAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return ApiClient.getInstance().request("betPrizeList");
	}

	@Override
	protected final void onPostExecute(Object res) {
		JSONObject json = (JSONObject) res;
		System.out.println("押注选择桌次坐下最新奖励请求返回值：-----》" + json);
		// The token stays "404" for a null response or a nonzero result. It becomes "0" on success
		// and "886" if parsing throws.
		String token = "404";
		try {
			if (null != json && json.getInt("result") == 0) {
				token = "0";
				// 同步时间
				// The beat is converted from seconds to milliseconds.
				activity.prizeBeatInterval = json.getInt("beat") * 1000;
				// 最新宣布大奖
				activity.prizeList = json.getJSONArray("prizeList");
				StringBuffer itemBuilder = new StringBuffer();
				for (int i = 0; i < activity.prizeList.length(); i++) {
					JSONObject prize = activity.prizeList.getJSONObject(i);
					itemBuilder.append("恭喜玩家<font color='#FF0000'>" + prize.getLong("uid") + "</font>，获得" + prize.getInt("mount")
							+ "分钟话费奖励 ");
					// The separator goes only between entries, never after the last one.
					if (i < activity.prizeList.length() - 1) {
						itemBuilder.append("；");
					}
				}
				activity.prizeText.setText(Html.fromHtml(itemBuilder.toString()));
			}
		} catch (Exception e) {
			token = "886";
		}
		activity.handleResult(token);
	}
}
