/*
 * Adds a family number in the background. doInBackground sends familyNo to the "Add_FamilyNo"
 * call, and onPostExecute runs on the UI thread: it hides the activity's progress, then calls
 * onFamilyNoAdded for result code 0 or showFailure in every other case.
 */
package com.elnetec.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.elnetec.util.CommonUtils;
import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

final class AddFamilyTask extends AsyncTask<Object, Object, Object> {

	final FamilyPhoneActivity familyPhoneActivity;
	
	private final String familyNo;

	AddFamilyTask(FamilyPhoneActivity act, final String familyNo) {
		this.familyPhoneActivity = act;
		this.familyNo = familyNo;
	}

	@Override
    protected final Object doInBackground(Object... params) {
		ContentValues values = new ContentValues();
		values.put("familyNo", familyNo);
		return ApiClient.getInstance().requestWithParams("Add_FamilyNo", values);
    }

	@Override
    protected final void onPostExecute(Object result) {
		JSONObject object = (JSONObject) result;
		this.familyPhoneActivity.hideProgress();
		String msg = null;
		try {
			msg = CommonUtils.getResultMessage(object);
			if(object.getInt("result") == 0) {
				this.familyPhoneActivity.onFamilyNoAdded();
				return;
			}
		} catch(Exception e) {}
		
		// Reached on a nonzero code or on any exception; msg is still null if the exception came
		// from getResultMessage.
		this.familyPhoneActivity.showFailure(msg);
    }
	
}
