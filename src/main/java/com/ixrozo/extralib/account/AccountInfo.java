/*
 * Keeps one lazily created, shared account record, with public fields that callers fill and read;
 * shouldDisableDisplay judges the caller-display expiry from it.
 */
package com.ixrozo.extralib.account;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前用户的帐户信息（登录信息和search_account返回的余额、套餐、服务有效期）
 */
public final class AccountInfo {

	private static AccountInfo instance;

	public String uid;
	public String password;
	public String phone;
	public String basicBalance;
	public String validDate;
	public String callTime;
	public int callMinutes;
	public String vipValidTime;
	public String giftBalance;
	public String giftSum;
	public String rebundSum;
	/** 来电显示有效期，yyyy-MM-dd开头 */
	public String displayValidDate;
	public String familyValidDate;
	public JSONArray packageList;
	public int balanceMinutes;
	public String updateTag;
	/** 赚话费标签上的提示，打开该标签后不再显示 */
	public boolean showFreeInfo = true;

	public static synchronized AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
		}
		return instance;
	}

	/** 来电显示未开通或已过期时为true */
	public boolean shouldDisableDisplay() {
		// The first ten characters are compared as text with today's yyyy-MM-dd, and zero-padded
		// fields make text order match calendar order. An expiry of today still counts as valid;
		// null or shorter values disable the display.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		return displayValidDate == null || displayValidDate.length() < 10
				|| displayValidDate.substring(0, 10).compareTo(today) < 0;
	}
}
