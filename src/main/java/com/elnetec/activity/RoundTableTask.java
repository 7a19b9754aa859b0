/*
 * Requests the current table state for the activity's sid, room and table, then drives the game
 * from it. The background step copies counters, players, status, winner and poll interval onto the
 * activity and returns an error text or null. The UI step fills the score and player views. With
 * game status 2 it finds the winner's slot and starts a round; otherwise it polls again, at once
 * if the beat interval has passed since startTime, or else after the remaining time.
 */
package com.elnetec.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.elnetec.util.ResultParser;
import com.elnetec.view.CustomDialog;
import com.ixrozo.lib.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

/** 选择桌次请求异步任务 */
final class RoundTableTask extends AsyncTask<Object, String, Object> {
	final LuckbetGameAct activity;
	private final long startTime;

	RoundTableTask(LuckbetGameAct activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String error = null;
		// 请求参数
		ContentValues requestValues = new ContentValues();
		requestValues.put("sid", activity.sid);
		requestValues.put("roomId", activity.roomId);// 房间id

		requestValues.put("tableId", activity.tableId);// 桌次id

		// 发送请求
		JSONObject json = ApiClient.getInstance().requestWithParams("roundTable", requestValues);

		System.out.println("押注选择桌次坐下请求返回值---》" + json);
		String token = "404";
		try {
			// For result 0 this error is cleared to null below; for any other result the value
			// from getError is returned as it is.
			error = ResultParser.getError(json);
			if (json != null) {
				// The token is the server's result code as text. It is "404" for a null response
				// and "886" when parsing throws.
				token = json.getInt("result") + "";
				if (Integer.parseInt(token) == 0) {
					// 自己的id
					activity.myUid = json.getLong("uid");
					// 今日参与次数
					activity.todayCount = json.getInt("todayCount");
					// 今日赢得次数
					activity.todaySuccess = json.getInt("todaySuccess");
					// 总参与次数
					activity.totalCount = json.getInt("totalCount");
					// 总赢得次数
					activity.totalSuccess = json.getInt("totalSuccess");
					// 玩家列表
					activity.playerList = json.getJSONArray("playerList");
					// 游戏状态
					activity.gameStatus = json.getInt("gameStatus");
					// 获胜id
					activity.winner = json.getString("winer");

					activity.gameMessage = json.getString("msg");
					// 同步时间
					activity.beatInterval = json.getInt("beat") * 1000;
					System.out.println("游戏人数和状态" + activity.playerList.length() + "," + activity.gameStatus);
					error = null;
				}
			}
		} catch (Exception e) {
			token = "886";
			error = "系统繁忙(886), 请稍后再试!";
		}
		// handleResult runs on the background thread, before onPostExecute.
		activity.handleResult(token);
		return error;
	}

	@Override
	protected final void onPostExecute(Object error) {
		activity.hideProgress();
		try {
			if (error == null) {
				activity.todayCountText.setText(activity.todayCount + "");
				activity.todaySuccessText.setText(activity.todaySuccess + "");
				activity.totalCountText.setText(activity.totalCount + "");
				activity.totalSuccessText.setText(activity.totalSuccess + "");

				// An empty player list leaves the player views and round state as they were and
				// schedules no further poll.
				if (activity.playerList.length() > 0) {
					activity.playerCountText.setText(activity.playerList.length() + "");// 等待出拳人数
					activity.setPlayerCount(activity.playerList.length());
					activity.playerIds = new ArrayList<Long>();
					activity.actTimes = new ArrayList<Integer>();

					// seqIndex counts only opponents, so they fill slots 1 to 4 in list order and
					// the own entry is skipped. A fifth opponent gets no text but is still added
					// to playerIds.
					int seqIndex = 1;
					for (int i = 0; i < activity.playerList.length(); i++) {
						JSONObject player = activity.playerList.getJSONObject(i);
						long pid = player.getLong("pid");
						int betTime = player.getInt("money");
						player.getInt("seq");
						int actTime = player.getInt("actm");
						if (activity.myUid == pid) {// 自己的
							activity.myIdText.setText(activity.myUid + "");
							activity.myResultIdText.setText(activity.myUid + "");
							activity.myMoneyText.setText(betTime + "分钟");
							activity.myResultMoneyText.setText(betTime + "分钟");
							activity.myActTime = actTime;
						} else {
							activity.playerIds.add(pid);
							activity.actTimes.add(actTime);// 存次时长
							// 对手
							if (seqIndex == 1) {
								activity.player1IdText.setText(pid + "");
								activity.player1MoneyText.setText(betTime + "分钟");
							}
							if (seqIndex == 2) {
								activity.player2IdText.setText(pid + "");
								activity.player2MoneyText.setText(betTime + "分钟");
							}
							if (seqIndex == 3) {
								activity.player3IdText.setText(pid + "");
								activity.player3MoneyText.setText(betTime + "分钟");
							}
							if (seqIndex == 4) {
								activity.player4IdText.setText(pid + "");
								activity.player4MoneyText.setText(betTime + "分钟");
							}
							seqIndex++;
						}
					}

					// The own uid goes last, so winnerPosition is the list index plus one. With
					// four opponents, the player's own win gives slot 5.
					activity.playerIds.add(activity.myUid);
					activity.actTimes.add(activity.myActTime);
					if (activity.gameStatus == 2) {// 如果游戏状态为开始
						// 查找获胜者的位置
						for (int m = 0; m < activity.playerIds.size(); m++) {
							// The winner field is a string, so ids are compared as text. If
							// nothing matches, winnerPosition keeps its old value.
							if (activity.winner.equals(activity.playerIds.get(m) + "")) {
								activity.winnerPosition = m + 1;
							}
						}
						activity.startRound();
						activity.getStatusHelper().refresh();
						activity.betButton.setEnabled(false);
						activity.exitButton.setEnabled(false);
					} else {
						// With a beat of 5000 ms and 1200 ms elapsed, the next poll comes after
						// 3800 ms. With 6000 ms elapsed, the request is sent at once.
						final long timeDiff = System.currentTimeMillis() - startTime;
						if (timeDiff > activity.beatInterval) {// 超过设置的时间
							// 直接发起下一次请求
							activity.requestTable();
						} else {
							// The task passes itself as the cancel check, so cancelling this task
							// drops the pending poll.
							activity.rollHandler.postDelayed(new DelayedRefreshRunnable(this, this), activity.beatInterval - timeDiff);
						}
					}
				}
			} else {
				final CustomDialog dialog = activity.showAlert("系统繁忙，请重新进入游戏！");
				dialog.setButtonListener(new RetryDialogListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
