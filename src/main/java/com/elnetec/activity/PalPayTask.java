/*
 * Renews the display service by hand through the "manualDisplayPay" call. On code 0 it refreshes
 * the balance, redraws the display page with the auto-pay checkbox state and sets "call.display"
 * true. Code 43 opens a top-up option dialog handled by ChargeDialogListener. Every other outcome,
 * success included, ends in an alert.
 */
package com.elnetec.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elnetec.util.ResponseUtil;
import com.elnetec.view.CustomDialog;
import com.ixrozo.lib.ApiClient;

import org.json.JSONObject;

final class PalPayTask extends AsyncTask<Object, Object, Object> {

	final DisplayActivity displayActivity;
	private final Context context;

	PalPayTask(final DisplayActivity displayActivity, Context context) {
		this.displayActivity = displayActivity;
		this.context = context;
	}

	@Override
    protected final Object doInBackground(final Object... params) {
		return ApiClient.getInstance().request("manualDisplayPay");
    }

	@Override
    protected final void onPostExecute(final Object result) {
		JSONObject object = (JSONObject) result;
		displayActivity.hideProgress();
		
		// retCode stays -1 when the reply can't be read, which leads to the alert with whatever
		// retMsg was set before the exception.
		int retCode = -1;
		String retMsg = "";
		try {
			retMsg = ResponseUtil.getErrorMessage(object);
			retCode = object.getInt("result");
			if(retCode == 0) {
				retMsg = "恭喜！续费成功!";
				
				this.displayActivity.getBalanceHelper().refresh();
				displayActivity.updateDisplayPage(displayActivity.autoPayBox.isChecked());
				displayActivity.getSettings().edit().putBoolean("call.display", true).commit();
			}
		} catch(Exception e) {
			Log.e("DisplayActivity", "palpay error:" + e.toString());
		}
		
		if(retCode == 43) {
			CustomDialog dialog = displayActivity.showOptionDialog("您的话费不足, 建议您先充值", "我知道了", new String[] {"立即充值"});
			dialog.setButtonListener(new ChargeDialogListener(this));
		} else {
			displayActivity.showAlert("提示", retMsg);
		}
    }
	
}
