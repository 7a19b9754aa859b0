/*
 * A paged list of gift records; the adapter shows a load-more row while fewer records are loaded
 * than the server reports. Each load runs this activity as the BackgroundTask callback:
 * doInBackground requests the next page and onPostExecute appends it. The last loaded page is
 * counted in page and the server's total in total.
 */
package com.elnetec.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elnetec.snsfree.R;
import com.elnetec.util.ResponseUtil;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.BackgroundTask;
import com.ixrozo.lib.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赠送记录：分页列表，最后一行加载更多。
 */
public final class GiveRecordAct extends BaseActivity implements TaskCallback {

	/**
	 * Pages are appended in order and never cleared.
	 */
	JSONArray records = new JSONArray();
	/**
	 * The server's record count, used by the adapter to decide whether a load-more row is shown.
	 */
	int total;
	int page;
	private GiveRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_record);
		ListView listView = (ListView) findViewById(R.id.lv_give_records);
		adapter = new GiveRecordAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LoadMoreItemListener(this));

		showProgress("正在加载...");
		loadMore();
	}

	/** Requests the page after the last one loaded. */
	void loadMore() {
		new BackgroundTask(this, this).execute();
	}

	public Object doInBackground() {
		ContentValues values = new ContentValues();
		// page starts at 0, so the first request asks for page 1.
		values.put("page", page + 1);
		return ApiClient.getInstance().requestWithParams("giveRecordList", values);
	}

	public void onPostExecute(Object result) {
		JSONObject object = (JSONObject) result;
		// Hidden before parsing, so a failed response also clears the progress dialog.
		hideProgress();
		try {
			JSONArray list = object.getJSONArray("records");
			for(int i = 0; i < list.length(); i++) {
				records.put(list.get(i));
			}
			total = object.getInt("total");
			// Advanced only after the records and total are read, so a failed request asks for the
			// same page again next time.
			page++;
			// The empty text appears only when the server reports 0 records in total.
			findViewById(R.id.tv_give_empty).setVisibility(total == 0 ? View.VISIBLE : View.GONE);
		} catch(Exception e) {
			showToast(ResponseUtil.getErrorMessage(object));
		}
		// Runs on success and on failure, so the list always reflects the records held.
		adapter.notifyDataSetChanged();
	}

}
