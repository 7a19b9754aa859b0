/*
 * Password recovery callback. The background step sends the entered account as both uid and phone
 * to "find_password". The UI step hides progress, reports the result code to the activity and
 * shows a dialog: for code "0", a dialog whose button finishes the activity, and for anything
 * else, an alert.
 */
package com.elnetec.activity;

import android.content.ContentValues;

import com.elnetec.util.CommonUtils;
import com.elnetec.view.CustomDialog;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.TaskCallback;

import org.json.JSONObject;

final class FindPasswordCallback implements TaskCallback {

	final FindPasswordActivity findPasswordActivity;
	
	private final String account;

	FindPasswordCallback(FindPasswordActivity activity, String account) {
		this.findPasswordActivity = activity;
		this.account = account;
	}

	@Override
    public final Object doInBackground() {
		ContentValues values = new ContentValues();
		values.put("uid", account);
		values.put("phone", account);
		return ApiClient.getInstance().requestWithParams("find_password", values);
    }

	@Override
    public final void onPostExecute(Object result) {
		this.findPasswordActivity.hideProgress();
		
		JSONObject objectResult = (JSONObject) result;
		// ret defaults to "404" for a null or unreadable reply, which sends the flow to the alert
		// branch.
		String ret = "404";
		String msg = "请求失败, 请重试";
		try {
			msg = CommonUtils.getResultMessage(objectResult);
			if(objectResult != null) {
				ret = objectResult.getString("result");
				if("0".equals(ret)) {
					msg = "您的请求已经提交成功, 请留意接收短信!";
				}
			}
			
			this.findPasswordActivity.onRequestResult(ret);
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		if("0".equals(ret)) {
			CustomDialog dialog = new CustomDialog(this.findPasswordActivity);
			dialog.setMessage(msg);
			dialog.addButton("知道了");
			dialog.setButtonListener(new FindPasswordOkListener(this));
			dialog.show();
		} else {
			this.findPasswordActivity.showAlert("提示", msg);
		}
    }
	
}
