/*
 * Turns automatic renewal on or off through the "autoDisplayPay" call, sending "on" or "off" as
 * operator. On the UI thread the result hides progress. Code 0 stores the new state under
 * "display.auto.tag" in the activity settings and returns without any alert.
 */
package com.elnetec.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.elnetec.util.ResponseUtil;
import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

final class AutoPayTask extends AsyncTask<Object, Object, Object> {

	final DisplayActivity displayActivity;
	
	private final boolean on;
	private final boolean showError;

	AutoPayTask(DisplayActivity act, boolean on, final boolean showError) {
		this.displayActivity = act;
		this.on = on;
		this.showError = showError;
	}

	@Override
    protected final Object doInBackground(Object... params) {
		ContentValues values = new ContentValues();
		values.put("operator", on ? "on" : "off");
		return ApiClient.getInstance().requestWithParams("autoDisplayPay", values);
    }

	@Override
    protected final void onPostExecute(Object result) {
		JSONObject object = (JSONObject) result;
		displayActivity.hideProgress();
		
		// retCode keeps -1 when the reply or its result field can't be read, so only a readable 0
		// counts as success.
		int retCode = -1;
		String retMsg = "";
		try {
			retMsg = ResponseUtil.getErrorMessage(object);
			retCode = object.getInt("result");
			if(retCode == 0) {
				retMsg = (on ? "开启自动续费成功!" : "关闭自动续费成功!");
				// commit() writes the flag synchronously, on the UI thread, before returning.
				displayActivity.getSettings().edit().putBoolean("display.auto.tag", on).commit();
				
				return;
			}
		} catch(Exception e) {
			Log.e("DisplayActivity", "autoPay error:" + e.toString());
		}
		
		// Failures, including unreadable replies, alert only when showError was requested; a
		// missing reply gives the network message.
		if(showError) {
			displayActivity.showAlert("提示", retMsg);
		}
    }
	
}
