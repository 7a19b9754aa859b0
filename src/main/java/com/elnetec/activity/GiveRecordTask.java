package com.elnetec.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

/**
 * Loads one page of the gift records.
 */
final class GiveRecordTask extends AsyncTask<Object, Object, Object> {

	final GiveRecordAct giveRecordAct;
	private final int page;

	GiveRecordTask(GiveRecordAct act, int page) {
		this.giveRecordAct = act;
		this.page = page;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ContentValues values = new ContentValues();
		values.put("page", page);
		return ApiClient.getInstance().requestWithParams("giveRecordList", values);
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.giveRecordAct.onRecordsLoaded(page, (JSONObject) result);
	}

}
