/*
 * Claims a reward through the "goodComment" call and reports the outcome on EarnActivity. Codes 0
 * and 53 both store the current uid under "EARN_HAOPING_FIRST" in user prefs. Only code 0 also
 * shows the 3-minute tip, refreshes the balance and starts the service. A null reply or any other
 * code shows the server message, and a parse failure shows a fixed busy message.
 */
package com.elnetec.activity;

import android.content.Intent;

import com.elnetec.service.ElnetecService;
import com.elnetec.util.CommonUtils;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;
import com.ixrozo.lib.TaskCallback;

import org.json.JSONObject;

final class GoodCommentCallback implements TaskCallback {

	final EarnActivity earnActivity;
	
	GoodCommentCallback(EarnActivity earnActivity) {
		this.earnActivity = earnActivity;
	}
	
    @Override
    public final Object doInBackground() {
    	return ApiClient.getInstance().request("goodComment");
    }

    @Override
    public final void onPostExecute(Object result) {
    	JSONObject obj = (JSONObject) result;
		String msg = null;
		try {
			msg = CommonUtils.getResultMessage(obj);
			if(obj == null || (obj.getInt("result") != 0
				&& obj.getInt("result") != 53)) {
				this.earnActivity.showTip(msg);
				
				return;
			}
			
			// The uid is stored before branching on the code, so code 53 records it but shows no
			// tip.
			this.earnActivity.getUserPrefs().edit().putString("EARN_HAOPING_FIRST", AccountInfo
				.getInstance().uid).commit();
			if(obj.getInt("result") == 0) {
				this.earnActivity.showTip("您获得了3分钟赠送话费！");
				this.earnActivity.getBalanceHelper().refresh();
				
				// Tells ElnetecService to switch notice mode to 1 after a reward.
				Intent notice = new Intent(this.earnActivity, ElnetecService.class);
	            notice.setAction("cn.tallk.notice.mode");
	            notice.putExtra("mode", 1);
	            this.earnActivity.startService(notice);
			}
			
			return;
		} catch(Exception e) {
			msg = "系统繁忙(886), 请稍后再试!";
		}
		
		this.earnActivity.showTip(msg);
    }
	
}
