/*
 * Two tabs of ways to earn credit: notices with a reward for a good review, and an offer wall that
 * OfferWall fills. Two radio buttons switch the tabs through one shared listener. The review
 * button opens this app's page in the market and starts AppMonitorRunnable, which can use
 * getTopPackageName and runTime to time how long the market stays in front. Broadcasts for notices
 * and awards reach EarnBroadcastReceiver. Showing the notices goes through EarnMessageHandler
 * message 0x03 and ends in handleRefresh.
 */
package com.elnetec.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.adskd.OfferWall;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.BackgroundTask;

import java.util.List;

/**
 * 赚话费：消息（通知与好评送话费）和积分墙两个标签。
 */
public class EarnActivity extends BaseActivity implements View.OnClickListener {

	/** AppMonitorRunnable is watching the market; runTime: ms it has been on top. */
	static volatile boolean isRunning;
	/**
	 * Volatile because it is written on the monitor thread and can be read on other threads.
	 */
	volatile int runTime;

	TabHost tabHost;
	View loadingView;
	private TextView noticeView;
	private View goodCommentButton;
	/**
	 * Created with the activity, so it is ready before refreshNotice sends its first message.
	 */
	private final EarnMessageHandler handler = new EarnMessageHandler(this);
	private EarnBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn);

		tabHost = (TabHost) findViewById(R.id.tabPager);
		tabHost.setup();
		// Tab tags "msg" and "earn" are the names the tab listener can switch between.
		tabHost.addTab(tabHost.newTabSpec("msg").setIndicator("msg").setContent(R.id.earn_msg_page));
		tabHost.addTab(tabHost.newTabSpec("earn").setIndicator("earn").setContent(R.id.earn_offer_wall));
		// One listener serves both radio buttons.
		EarnTabCheckListener tabListener = new EarnTabCheckListener(this);
		((CompoundButton) findViewById(R.id.rb_msg)).setOnCheckedChangeListener(tabListener);
		((CompoundButton) findViewById(R.id.rb_earn)).setOnCheckedChangeListener(tabListener);

		noticeView = (TextView) findViewById(R.id.earn_notice);
		goodCommentButton = findViewById(R.id.btn_good_comment);
		goodCommentButton.setOnClickListener(this);
		loadingView = findViewById(R.id.earn_loading);
		// The loading view and a BalanceToastHandler are passed in so the wall can report its
		// progress and awards back to this screen.
		OfferWall.open(this, (ViewGroup) findViewById(R.id.earn_offer_wall),
				new EarnLoadingListener(this), new BalanceToastHandler(this));

		receiver = new EarnBroadcastReceiver(this);
		// One receiver handles both the notice-center action and the offer wall's award action.
		IntentFilter filter = new IntentFilter("cn.tallk.notice.center");
		filter.addAction("com.ixrozo.adskd.award");
		registerLocalReceiver(receiver, filter);
		refreshNotice();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 好评送话费：打开应用市场中本应用的页面，并监视它在前台停留的时间 */
	@Override
	public void onClick(View v) {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		// The market opens in its own task.
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(market);
		} catch(ActivityNotFoundException e) {
			showTip("没有找到应用市场");
			// With no market app there is nothing to watch, so the monitor is not started.
			return;
		}
		// isRunning is static, so a second click, even from another instance of this screen,
		// starts no second monitor while one is watching.
		if(!isRunning) {
			new Thread(new AppMonitorRunnable(this)).start();
		}
	}

	/** Package of the app on top, this app's when none is known. */
	String getTopPackageName() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// An empty task list counts as this app being on top.
		return tasks.isEmpty() ? getPackageName() : tasks.get(0).topActivity.getPackageName();
	}

	void rewardGoodComment() {
		new BackgroundTask(this, new GoodCommentCallback(this)).execute();
	}

	void showTip(String msg) {
		showToast(msg);
	}

	/** Asks for the notices to be shown again (EarnMessageHandler, 0x03). */
	void refreshNotice() {
		// A request only; the text and button change where the handler processes 0x03.
		handler.sendEmptyMessage(0x03);
	}

	/** The good-comment offer until it is rewarded (notice mode 1) or recorded. */
	void handleRefresh() {
		// Counted as commented when notice mode is 1 or "EARN_HAOPING_FIRST" holds the current
		// uid; for example, a stored "123" with uid "123" hides the button, while a null uid never
		// matches.
		boolean commented = getSettings().getInt("notice.mode", 0) == 1
				|| getUserPrefs().getString("EARN_HAOPING_FIRST", "").equals(AccountInfo.getInstance().uid);
		// The notice text and the button visibility follow the same flag.
		noticeView.setText(commented ? R.string.earn_notice_commented : R.string.earn_notice_comment);
		goodCommentButton.setVisibility(commented ? View.GONE : View.VISIBLE);
	}

}
