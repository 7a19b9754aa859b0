/*
 * Fetches the family-number state with "Query_FamilyNo". On the UI thread it saves status, msg and
 * bindNumber into the activity settings, then calls updateStatus. A null reply or a missing status
 * is logged and changes nothing.
 */
package com.elnetec.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

final class QueryFamilyTask extends AsyncTask<Object, Object, Object> {

	final FamilyPhoneActivity familyPhoneActivity;

	QueryFamilyTask(FamilyPhoneActivity act) {
		this.familyPhoneActivity = act;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return ApiClient.getInstance().request("Query_FamilyNo");
	}

	@Override
    protected final void onPostExecute(Object result) {
		JSONObject object = (JSONObject) result;
		try {
			final int status = object.getInt("status");
			this.familyPhoneActivity.getSettings().edit().putInt("family.status", status).commit();
			
			// A null or missing msg is stored as the literal text "msg", while a missing
			// bindNumber is stored as an empty string.
			final String msg = (object.isNull("msg") ? "msg" : object.getString("msg"));
			this.familyPhoneActivity.getSettings().edit().putString("family.msg", msg).commit();
			
			final String phone = (object.isNull("bindNumber") ? "" : object.getString("bindNumber"));
			this.familyPhoneActivity.getSettings().edit().putString("family.phone", phone).commit();
			this.familyPhoneActivity.updateStatus(status);
		} catch(Exception e) {
			Log.e("FamilyPhoneActivity", "query action exception:" + e.getMessage());
		}
    }
	
}
