/*
 * Loads the bet rank list once, when the screen opens. doInBackground asks the shared ApiClient
 * for "betRankList", and onPostExecute either stores the reply's "rankList" array and redraws the
 * adapter, or shows an error toast.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.elnetec.snsfree.R;
import com.elnetec.util.ResultParser;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.BackgroundTask;
import com.ixrozo.lib.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/** 幸运押注富豪榜 */
public final class LuckbetFuhaobangAct extends BaseActivity implements TaskCallback {
	/** 排行 [{uid, prize, sortNo}]，uid为0的是省略行 */
	JSONArray rankList;
	FuhaobangAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckbet_fuhaobang);
		adapter = new FuhaobangAdapter(this);
		((ListView) findViewById(R.id.luckbet_rank_list)).setAdapter(adapter);
		showProgress("正在加载...");
		new BackgroundTask(this, this).execute();
	}

	@Override
	public Object doInBackground() {
		return ApiClient.getInstance().request("betRankList");
	}

	@Override
	public void onPostExecute(Object result) {
		hideProgress();
		JSONObject json = (JSONObject) result;
		try {
			// A null result, meaning no answer, gives the network message; any "result" other than
			// 0 gives the server's text.
			String error = ResultParser.getError(json);
			if (error != null) {
				showToast(error);
				return;
			}
			rankList = json.getJSONArray("rankList");
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Reached when the reply has no "rankList" array or is not a JSONObject.
			showToast("系统繁忙(886), 请稍后再试!");
		}
	}
}
