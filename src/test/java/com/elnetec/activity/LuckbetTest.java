package com.elnetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.view.CustomDialog;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LuckbetTest {
	private StubServer server;
	private String uid;
	private final AtomicInteger quits = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		uid = server.register("13800000001", "123456").uid;
		AccountInfo.getInstance().uid = uid;
		AccountInfo.getInstance().password = "123456";
		ApiClient.getInstance().setCredentials(uid, "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper, its clock going with real time, until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 12000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The showing dialog whose button {@code which} reads {@code text}, or null. */
	private static CustomDialog dialog(int which, String text) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomDialog && d.isShowing()) {
				ViewGroup buttons = (ViewGroup) d.findViewById(R.id.llButtons);
				if (buttons.getChildCount() > which && text.equals(((TextView) buttons.getChildAt(which)).getText().toString())) {
					return (CustomDialog) d;
				}
			}
		}
		return null;
	}

	private static void click(CustomDialog dialog, int which) {
		((ViewGroup) dialog.findViewById(R.id.llButtons)).getChildAt(which).performClick();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private void countQuits() {
		server.route("quitBet", (s, r) -> {
			quits.incrementAndGet();
			return StubServer.reply(0, "");
		});
	}

	private static JSONObject table(int status, String winner, long... pids) throws Exception {
		JSONArray players = new JSONArray();
		for (int i = 0; i < pids.length; i++) {
			players.put(new JSONObject().put("pid", pids[i]).put("money", 5).put("seq", i + 1).put("actm", 0));
		}
		return StubServer.reply(0, "msg").put("uid", 10001).put("todayCount", 0).put("todaySuccess", 0).put("totalCount", 0)
				.put("totalSuccess", 0).put("playerList", players).put("gameStatus", status).put("winer", winner).put("beat", 3);
	}

	private LuckbetGameAct seated(ActivityController<LuckbetGameAct> controller) throws Exception {
		LuckbetGameAct act = controller.setup().get();
		act.betButton.performClick();
		TestServer.waitFor(() -> text(act.playerCountText).equals("5"));
		return act;
	}

	@Test
	public void seatsThenPollsEachBeatUntilTheRoundStarts() throws Exception {
		ActivityController<LuckbetGameAct> controller = Robolectric.buildActivity(LuckbetGameAct.class);
		LuckbetGameAct act = seated(controller);
		assertEquals(uid, text(act.myIdText));
		assertEquals("5分钟", text(act.myMoneyText));
		assertFalse(act.betButton.isEnabled());

		// The poll one beat later starts the round; a winner not seated leaves winnerPosition as it was.
		server.route("roundTable", (s, r) -> table(2, "123", 90001, 90002, Long.parseLong(uid)));
		idleFor(act.beatInterval);
		TestServer.waitFor(() -> !act.exitButton.isEnabled());
		assertEquals(0, act.winnerPosition);
		assertEquals("3", text(act.playerCountText));
		assertEquals(View.INVISIBLE, act.findViewById(R.id.luckbet_slot3).getVisibility());
		Thread.sleep(4200); // the countdown thread ends; its messages are dropped
		act.countdownHandler.removeCallbacksAndMessages(null);
		controller.destroy();
	}

	@Test
	public void playsARoundThatStopsOnTheWinner() throws Exception {
		LuckbetGameAct act = seated(Robolectric.buildActivity(LuckbetGameAct.class));
		idleFor(act.beatInterval);
		TestServer.waitFor(() -> !act.exitButton.isEnabled());
		int position = act.winnerPosition;
		assertEquals(act.winner, act.playerIds.get(position - 1) + "");
		assertFalse(act.tableButton.isEnabled());

		await(() -> act.rollStep >= 0);
		await(() -> dialog(0, "继续游戏") != null);
		assertEquals(View.GONE, act.resultLayout.getVisibility());
		View[] slots = {act.findViewById(R.id.luckbet_slot1), act.findViewById(R.id.luckbet_slot2),
				act.findViewById(R.id.luckbet_slot3), act.findViewById(R.id.luckbet_slot4), act.findViewById(R.id.luckbet_slot5)};
		for (int i = 0; i < 5; i++) {
			assertEquals(i + 1 == position, slots[i].isSelected());
		}
		assertEquals(act.winner, text(((ViewGroup) slots[position - 1]).getChildAt(0)));
		boolean won = act.winner.equals(uid);
		assertEquals("1", text(act.totalCountText));
		assertEquals(won ? "1" : "0", text(act.totalSuccessText));
		assertTrue(act.betButton.isEnabled() && act.exitButton.isEnabled() && act.tableButton.isEnabled());

		// Continue: a new table, the server's counts now holding the round
		click(dialog(0, "继续游戏"), 0);
		assertFalse(slots[position - 1].isSelected());
		assertEquals(View.VISIBLE, act.resultLayout.getVisibility());
		TestServer.waitFor(() -> act.gameStatus == 1 && text(act.totalCountText).equals("1"));
		assertEquals(won ? 1 : 0, act.totalSuccess);
	}

	@Test
	public void prizeTickerRepeatsOnItsBeat() throws Exception {
		ApiClient client = ApiClient.getInstance();
		client.request("roundTable");
		long first = client.request("roundTable").getLong("winer");
		LuckbetGameAct act = Robolectric.buildActivity(LuckbetGameAct.class).setup().get();
		TestServer.waitFor(() -> text(act.prizeText).length() > 0);
		assertEquals("恭喜玩家" + first + "，获得25分钟话费奖励 ", text(act.prizeText));

		client.request("roundTable");
		long second = client.request("roundTable").getLong("winer");
		idleFor(act.prizeBeatInterval);
		TestServer.waitFor(() -> text(act.prizeText).contains("；"));
		assertEquals("恭喜玩家" + second + "，获得25分钟话费奖励 ；恭喜玩家" + first + "，获得25分钟话费奖励 ", text(act.prizeText));
	}

	@Test
	public void exitQuitsAndNoBalanceOffersRecharge() throws Exception {
		countQuits();
		LuckbetGameAct act = seated(Robolectric.buildActivity(LuckbetGameAct.class));
		RoundTableTask polling = act.roundTableTask;
		act.exitButton.performClick();
		assertTrue(act.isFinishing());
		TestServer.waitFor(() -> quits.get() == 1);
		idleFor(act.beatInterval);
		assertSame(polling, act.roundTableTask);

		// Too few minutes (43): the table dialog; its second button opens the recharge tab and resets.
		server.route("roundTable", (s, r) -> StubServer.reply(43, "话费不足"));
		LuckbetGameAct other = Robolectric.buildActivity(LuckbetGameAct.class).setup().get();
		other.betButton.performClick();
		TestServer.waitFor(() -> dialog(1, "去充值") != null);
		click(dialog(1, "去充值"), 1);
		Intent tab = shadowOf(other).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals(2, tab.getIntExtra("tab", -1));
		TestServer.waitFor(() -> quits.get() == 2);
		assertTrue(other.betButton.isEnabled());
	}

	@Test
	public void failedOrEmptyTablesStopPolling() throws Exception {
		countQuits();
		server.route("roundTable", null); // no such path: 404
		LuckbetGameAct act = Robolectric.buildActivity(LuckbetGameAct.class).setup().get();
		act.betButton.performClick();
		TestServer.waitFor(() -> dialog(0, "确定") != null);
		assertEquals("系统繁忙，请重新进入游戏！", text(dialog(0, "确定").findViewById(R.id.tvMessage)));
		click(dialog(0, "确定"), 0);
		assertTrue(act.betButton.isEnabled());
		TestServer.waitFor(() -> quits.get() == 1);

		server.route("roundTable", (s, r) -> StubServer.reply(0, "")); // unreadable: 886
		act.betButton.performClick();
		TestServer.waitFor(() -> dialog(0, "确定") != null);
		click(dialog(0, "确定"), 0);

		server.route("roundTable", (s, r) -> table(1, ""));
		act.betButton.performClick();
		RoundTableTask empty = act.roundTableTask;
		TestServer.waitFor(() -> act.playerList != null && act.playerList.length() == 0);
		idleFor(act.beatInterval * 2);
		assertSame(empty, act.roundTableTask);
		assertEquals("", text(act.playerCountText));
	}

	@Test
	public void richListShowsMedalsPlaceholderAndTheUserInRed() throws Exception {
		LuckbetFuhaobangAct act = Robolectric.buildActivity(LuckbetFuhaobangAct.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.luckbet_rank_list);
		TestServer.waitFor(() -> act.rankList != null);
		assertEquals(1, act.rankList.length());
		View own = act.adapter.getView(0, null, list);
		assertEquals(uid, text(own.findViewById(R.id.tv_id)));
		assertEquals(act.getResources().getColor(R.color.red), ((TextView) own.findViewById(R.id.tv_id)).getCurrentTextColor());
		assertEquals(View.VISIBLE, own.findViewById(R.id.iv_pai).getVisibility());

		JSONArray rows = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			rows.put(new JSONObject().put("uid", 90000 + i).put("prize", 100 - i).put("sortNo", i));
		}
		rows.put(new JSONObject().put("uid", 0).put("prize", 0).put("sortNo", 0));
		act.rankList = rows;
		View row = act.adapter.getView(1, own, list);
		assertSame(own, row);
		assertEquals("2", text(row.findViewById(R.id.tv_num)));
		assertEquals("98分钟", text(row.findViewById(R.id.tv_fenzhong)));
		assertEquals(act.getResources().getColor(R.color.Black), ((TextView) row.findViewById(R.id.tv_id)).getCurrentTextColor());
		act.adapter.getView(3, row, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_pai).getVisibility());
		assertEquals("...", text(row.findViewById(R.id.tv_id)));
		assertEquals("...", text(row.findViewById(R.id.tv_fenzhong)));
	}
}
