/*
 * Refreshes the shared AccountInfo from the "search_account" call on a worker thread, between two
 * broadcasts: "cn.tallk.balance.will.update" before the request, and "cn.tallk.balance.update"
 * plus onBalanceUpdated after it. Reply fields are copied into the singleton one at a time, then
 * minute counts are derived from them. An exception stops the copying partway and is logged, but
 * the closing broadcast and callback still run.
 */
package com.elnetec.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.elnetec.util.CommonUtils;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

final class BalanceRefreshThread extends Thread {

	final ElnetecApplication application;
	
	BalanceRefreshThread(ElnetecApplication application) {
		this.application = application;
	}
	
	public final void run() {
        this.application.sendBroadcast(new Intent("cn.tallk.balance.will.update"));
		String uid = AccountInfo.getInstance().uid;
		String pwd = AccountInfo.getInstance().password;
		try {
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("pwd", pwd);
			
			JSONObject obj = ApiClient.getInstance().requestWithParams("search_account", values);
			// A null reply leaves AccountInfo untouched, yet listeners still receive the update
			// broadcast.
			if(obj != null) {
				AccountInfo.getInstance().basicBalance = obj.getString("basicbalance");
				AccountInfo.getInstance().phone = obj.getString("phone");
				AccountInfo.getInstance().validDate = obj.getString("valid_date");
				
				AccountInfo.getInstance().callTime = obj.getInt("calltime") + "";
				// callMinutes starts from the plain call time; package minutes are added to it
				// below.
				AccountInfo.getInstance().callMinutes = Integer.parseInt(AccountInfo.getInstance().callTime);
				
				
				AccountInfo.getInstance().vipValidTime = obj.getString("vip_validtime");
				
				AccountInfo.getInstance().giftBalance = obj.getString("giftbalance");
				AccountInfo.getInstance().giftSum = obj.getString("giftsum");
				AccountInfo.getInstance().rebundSum = obj.getString("rebundsum");
				
				AccountInfo.getInstance().displayValidDate = obj.getString("display_vaild_date");
				// isNull also covers a missing key, so an absent or null family_valid_date gives
				// Java null, while the other getString calls throw when their key is missing.
				AccountInfo.getInstance().familyValidDate = (obj.isNull("family_valid_date") ? null :obj.getString("family_valid_date"));
				
				JSONArray pkgs = obj.getJSONArray("packagelist");
				AccountInfo.getInstance().packageList = pkgs;
				// Balance divided by 0.1 gives minutes, in exact decimals; e.g. "2.35" gives 23.5,
				// truncated to 23.
				BigDecimal callBalance = new BigDecimal(AccountInfo.getInstance().basicBalance).movePointRight(1);
				AccountInfo.getInstance().balanceMinutes = callBalance.intValue();
				
				if(AccountInfo.getInstance().packageList != null) {
					int len = AccountInfo.getInstance().packageList.length();
					for(int inx=0; inx<len; inx++) {
						JSONObject func = AccountInfo.getInstance().packageList.getJSONObject(inx);
						// Only packages titled 包月 add their call_time; e.g. callTime 50 plus two
						// such packages of 100 each gives callMinutes 250.
						if(func.getString("packagetitle").equals("包月")) {
							String max = func.getString("call_time");
							AccountInfo.getInstance().callMinutes += Integer.parseInt(max);
						}
					}
				}
				
				AccountInfo.getInstance().updateTag = CommonUtils.createUpdateTag();
				// The "call.display" preference is only ever switched off here, never back on.
				if(AccountInfo.getInstance().shouldDisableDisplay()) {
					CommonUtils.getPreferences(this.application).edit().putBoolean("call.display", false).commit();
				}
			}
		} catch(Exception e) {
			Log.e("ElnetecApplication", "search account error:" + e.toString());
		}
		
        this.application.sendBroadcast(new Intent("cn.tallk.balance.update"));
        
        this.application.onBalanceUpdated();
	}
	
}
