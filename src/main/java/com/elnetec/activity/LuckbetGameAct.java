/*
 * Runs the lucky-bet table screen. The bet button seats the player through requestTable, which
 * starts a RoundTableTask and keeps only the newest one in roundTableTask. startRound counts down
 * on its own thread, settleRound tallies the round, and showResult offers to continue or exit.
 * Meanwhile prizeRefresh requests the latest prizes on rollHandler every prizeBeatInterval
 * milliseconds, from onCreate until onDestroy clears that handler. handleResult and reloadData
 * reach views only through runOnUiThread, so background threads may call them.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.view.CustomDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

/** 幸运押注游戏：入座、等待开局、倒计时、转动选出获胜者 */
public final class LuckbetGameAct extends BaseActivity implements OnClickListener {
	/** 场次、房间和桌次 */
	int sid = 1, roomId = 1, tableId = 1;

	// 桌次请求返回的数据
	long myUid;
	int todayCount, todaySuccess, totalCount, totalSuccess;
	JSONArray playerList;
	int gameStatus;
	String winner = "";
	String gameMessage = "";
	/** 同步时间（毫秒） */
	int beatInterval = 3000;

	/** 对手在前、自己在最后的玩家id，及其时长 */
	ArrayList<Long> playerIds;
	ArrayList<Integer> actTimes;
	int myActTime;
	/** 获胜者的位置（1-5） */
	int winnerPosition;
	/** 转动次数，及已转动的步数（转动前为-1） */
	int rollCount;
	int rollStep = -1;

	/** 最新大奖的同步时间（毫秒） */
	int prizeBeatInterval = 10000;
	JSONArray prizeList;

	TextView todayCountText, todaySuccessText, totalCountText, totalSuccessText, playerCountText, prizeText;
	TextView myIdText, myMoneyText, myResultIdText, myResultMoneyText;
	TextView player1IdText, player1MoneyText, player2IdText, player2MoneyText;
	TextView player3IdText, player3MoneyText, player4IdText, player4MoneyText;
	private TextView countdownText;
	/** 五个座位：四个对手和自己 */
	final View[] slots = new View[5];
	View gamePanel, resultLayout;
	Button betButton, exitButton, tableButton;

	/**
	 * Created in onCreate. rollHandler also carries the prizeRefresh loop, so clearing it in
	 * onDestroy ends that loop too.
	 */
	RollHandler rollHandler;
	CountdownHandler countdownHandler;
	RollRunnable rollRunnable;
	/** 当前的桌次请求，取消后不再轮询 */
	volatile RoundTableTask roundTableTask;
	private final Random random = new Random();

	/** 按prizeBeatInterval定时请求最新大奖 */
	private final Runnable prizeRefresh = new Runnable() {
		@Override
		public void run() {
			// Fires a prize request and then reposts itself, reading prizeBeatInterval each time,
			// so a changed interval takes effect from the next repost.
			new PrizeListTask(LuckbetGameAct.this).execute();
			rollHandler.postDelayed(this, prizeBeatInterval);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckbet_game);
		todayCountText = (TextView) findViewById(R.id.luckbet_today_count);
		todaySuccessText = (TextView) findViewById(R.id.luckbet_today_success);
		totalCountText = (TextView) findViewById(R.id.luckbet_total_count);
		totalSuccessText = (TextView) findViewById(R.id.luckbet_total_success);
		playerCountText = (TextView) findViewById(R.id.luckbet_player_count);
		prizeText = (TextView) findViewById(R.id.luckbet_prize_text);
		myIdText = (TextView) findViewById(R.id.luckbet_my_id);
		myMoneyText = (TextView) findViewById(R.id.luckbet_my_money);
		myResultIdText = (TextView) findViewById(R.id.luckbet_result_id);
		myResultMoneyText = (TextView) findViewById(R.id.luckbet_result_money);
		player1IdText = (TextView) findViewById(R.id.luckbet_player1_id);
		player1MoneyText = (TextView) findViewById(R.id.luckbet_player1_money);
		player2IdText = (TextView) findViewById(R.id.luckbet_player2_id);
		player2MoneyText = (TextView) findViewById(R.id.luckbet_player2_money);
		player3IdText = (TextView) findViewById(R.id.luckbet_player3_id);
		player3MoneyText = (TextView) findViewById(R.id.luckbet_player3_money);
		player4IdText = (TextView) findViewById(R.id.luckbet_player4_id);
		player4MoneyText = (TextView) findViewById(R.id.luckbet_player4_money);
		countdownText = (TextView) findViewById(R.id.luckbet_countdown);
		slots[0] = findViewById(R.id.luckbet_slot1);
		slots[1] = findViewById(R.id.luckbet_slot2);
		slots[2] = findViewById(R.id.luckbet_slot3);
		slots[3] = findViewById(R.id.luckbet_slot4);
		slots[4] = findViewById(R.id.luckbet_slot5);
		gamePanel = findViewById(R.id.luckbet_panel);
		resultLayout = findViewById(R.id.luckbet_result);
		betButton = (Button) findViewById(R.id.luckbet_bet);
		exitButton = (Button) findViewById(R.id.luckbet_exit);
		tableButton = (Button) findViewById(R.id.luckbet_table);
		betButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		tableButton.setOnClickListener(this);
		findViewById(R.id.luckbet_fuhaobang).setOnClickListener(this);

		rollHandler = new RollHandler(this);
		countdownHandler = new CountdownHandler(this);
		rollRunnable = new RollRunnable(this);
		rollHandler.post(prizeRefresh);
	}

	@Override
	protected void onDestroy() {
		// Pending callbacks are removed first, so neither prizeRefresh nor queued countdown
		// messages run against a destroyed screen.
		rollHandler.removeCallbacksAndMessages(null);
		countdownHandler.removeCallbacksAndMessages(null);
		stopPolling();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.luckbet_bet) {
			placeBet();
		} else if (id == R.id.luckbet_table) {// 换桌：退出后重新请求桌次
			// The running table request is cancelled before quitting, so it does not keep polling
			// the old table; reset() sends QuitBetTask with 0 instead of 1.
			stopPolling();
			new QuitBetTask(this, 1).execute();
		} else if (id == R.id.luckbet_exit) {
			reset();
			finish();
		} else if (id == R.id.luckbet_fuhaobang) {
			openActivity(LuckbetFuhaobangAct.class);
		}
	}

	/** 当前的桌次请求不再轮询 */
	private void stopPolling() {
		// Reads the volatile field once, so the null check and the cancel act on the same task
		// even if another thread stores a new one meanwhile.
		RoundTableTask task = roundTableTask;
		if (task != null) {
			task.cancel(false);
		}
	}

	/** 请求桌次（入座或轮询），可在后台线程调用；之前的请求不再轮询 */
	void requestTable() {
		// The old task is stopped, then the new one is stored before it executes, so a
		// stopPolling() that arrives while it starts still reaches it.
		stopPolling();
		RoundTableTask task = new RoundTableTask(this, System.currentTimeMillis());
		roundTableTask = task;
		task.execute();
	}

	/** 请求的结果，可在后台线程调用：话费不足（43）时提示充值 */
	void handleResult(String token) {
		// Comparing from the literal lets a null token pass without an exception; tokens other
		// than "43" do nothing here.
		if ("43".equals(token)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						CustomDialog dialog = showOptionDialog("您的话费不足，请充值后再来游戏！", "确定", new String[] {"去充值"});
						dialog.setButtonListener(new TableDialogListener(LuckbetGameAct.this));
					}
				}
			});
		}
	}

	/** 开局：倒计时后转动 */
	void startRound() {
		tableButton.setEnabled(false);
		new Thread(new CountdownRunnable(this)).start();
	}

	/** 押注（入座），也是结果对话框的继续游戏 */
	void placeBet() {
		// Disabled first, so a second tap cannot send another seat request while this one is
		// pending.
		betButton.setEnabled(false);
		showProgress("正在入座...");
		requestTable();
	}

	/** 离开桌次，回到初始状态 */
	void reset() {
		stopPolling();
		new QuitBetTask(this, 0).execute();
		hideProgress();
		reloadData();
		setCountdown(-1);
		resultLayout.setVisibility(View.VISIBLE);
		betButton.setEnabled(true);
		exitButton.setEnabled(true);
		tableButton.setEnabled(true);
	}

	/** 清空座位，可在后台线程调用 */
	void reloadData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (TextView text : new TextView[] {playerCountText, myIdText, myMoneyText, myResultIdText, myResultMoneyText,
						player1IdText, player1MoneyText, player2IdText, player2MoneyText, player3IdText, player3MoneyText,
						player4IdText, player4MoneyText}) {
					text.setText("");
				}
				highlightPlayer(-1);
			}
		});
	}

	/** 显示入座的对手座位 */
	void setPlayerCount(int count) {
		for (int i = 0; i < 4; i++) {
			// The count includes the player, who sits in slot 4, so only count - 1 opponent slots
			// show. Count 3 shows slots 0 and 1 and hides 2 and 3; count 0 or 1 hides all four.
			slots[i].setVisibility(i < count - 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** 显示倒计时数字，-1隐藏 */
	void setCountdown(int number) {
		countdownText.setVisibility(number < 0 ? View.GONE : View.VISIBLE);
		countdownText.setText(number + "");
	}

	/** min到max之间（含）的随机数 */
	int getRandom(int min, int max) {
		// nextInt(max - min + 1) gives 0 to max - min, so getRandom(1, 5) yields 1 to 5. When min
		// equals max it returns min, and when max is below min nextInt throws.
		return min + random.nextInt(max - min + 1);
	}

	/** 选中位置1-5的座位，-1清除 */
	void highlightPlayer(int position) {
		for (int i = 0; i < slots.length; i++) {
			// Position p selects slots[p - 1], so position 3 selects slots[2]; -1 or 0 matches no
			// slot and clears them all.
			slots[i].setSelected(i + 1 == position);
		}
	}

	/** 结算本局的参与和获胜次数 */
	void settleRound() {
		todayCount++;
		totalCount++;
		// The winner is compared as text: with myUid 1005 the player wins only when winner is
		// "1005", and the initial empty winner never matches.
		if (winner.equals(myUid + "")) {
			todaySuccess++;
			totalSuccess++;
		}
		todayCountText.setText(todayCount + "");
		todaySuccessText.setText(todaySuccess + "");
		totalCountText.setText(totalCount + "");
		totalSuccessText.setText(totalSuccess + "");
	}

	/** 显示本局结果：继续或退出游戏 */
	void showResult() {
		if (isFinishing()) {
			return;
		}
		CustomDialog dialog = showOptionDialog(gameMessage, "继续游戏", new String[] {"退出游戏"});
		dialog.setButtonListener(new BetDialogListener(this));
	}

	/** 本局结束 */
	void resetRound() {
		// Only the status and the winner position are cleared; rollStep, rollCount and the player
		// lists keep their values.
		gameStatus = 0;
		winnerPosition = 0;
	}
}
