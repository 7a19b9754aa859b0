/*
 * Drives the luck-bet game screens against a StubServer with one registered user. The server's
 * quitBet route is replaced so each quit request increments quits. LuckbetGameAct polls roundTable
 * on beat intervals through main-looper handlers, while its countdown and roll run on their own
 * threads. Tests therefore advance the looper clock with idleFor and wait for network results with
 * TestServer.waitFor. button() finds a dialog button by its label, and table() builds roundTable
 * replies for chosen status, winner and players.
 */
package com.elnetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LuckbetTest {
	private StubServer server;
	private String uid;
	/**
	 * Counts quitBet requests across a test; each reply's message carries the running count.
	 */
	private final AtomicInteger quits = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		uid = server.register("13800000001", "123456").uid;
		AccountInfo.getInstance().uid = uid;
		AccountInfo.getInstance().password = "123456";
		ApiClient.getInstance().setCredentials(uid, "123456");
		// Replaces the server's quitBet handler so quits can be checked after exits and failures.
		server.route("quitBet", (s, r) -> StubServer.reply(0, "" + quits.incrementAndGet()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper for ms of its clock. */
	private static void idleFor(long ms) {
		// Advances only the looper's clock and its due messages; background threads are not
		// affected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The button reading text in a showing dialog, or null. */
	private static View button(String text) {
		// Dialogs shown earlier but since dismissed are skipped, so a button from an old dialog is
		// never returned.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			ViewGroup buttons = dialog.isShowing() ? (ViewGroup) dialog.findViewById(R.id.llButtons) : null;
			for (int i = 0; buttons != null && i < buttons.getChildCount(); i++) {
				if (text.equals(text(buttons.getChildAt(i)))) return buttons.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** A table answer for the user with these players. */
	private JSONObject table(int status, String winner, String... pids) throws Exception {
		JSONArray players = new JSONArray();
		for (String pid : pids) {
			// Each player has money 5 and seq 1, and the pid string is parsed to a long as the
			// server would send it.
			players.put(new JSONObject("{money:5,seq:1,actm:0}").put("pid", Long.parseLong(pid)));
		}
		return new JSONObject("{result:0,msg:'',todayCount:0,todaySuccess:0,totalCount:0,totalSuccess:0,beat:3}")
				.put("uid", Long.parseLong(uid)).put("playerList", players).put("gameStatus", status).put("winer", winner);
	}

	private static LuckbetGameAct seated() throws Exception {
		LuckbetGameAct act = Robolectric.setupActivity(LuckbetGameAct.class);
		act.betButton.performClick();
		// The server's default table seats 5 players, so a count of 5 means the first table answer
		// has been shown.
		TestServer.waitFor(() -> text(act.playerCountText).equals("5"));
		return act;
	}

	@Test
	public void seatsPollsAndPlaysARoundThatStopsOnTheWinner() throws Exception {
		LuckbetGameAct act = seated();
		assertEquals(uid, text(act.myIdText));
		// The money text is the player's 5 shown in minutes.
		assertEquals("5分钟", text(act.myMoneyText));
		assertFalse(act.betButton.isEnabled());
		idleFor(act.beatInterval); // the poll a beat later starts the round
		// The exit button being disabled marks a round in progress.
		TestServer.waitFor(() -> !act.exitButton.isEnabled());
		int position = act.winnerPosition;
		assertFalse(act.tableButton.isEnabled());

		// The countdown and the roll sleep on their own threads: the looper's clock keeps up.
		for (long end = System.currentTimeMillis() + 20000; button("继续游戏") == null; Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idleFor(20);
		}
		assertEquals(View.GONE, act.resultLayout.getVisibility());
		// winnerPosition counts from 1, so for example position 3 maps to slots[2].
		ViewGroup slot = (ViewGroup) act.slots[position - 1];
		assertTrue(slot.isSelected());
		assertEquals(act.winner, text(slot.getChildAt(0)));
		assertEquals("1", text(act.totalCountText));
		// The total-success count rises only if the user won the round.
		assertEquals(act.winner.equals(uid) ? "1" : "0", text(act.totalSuccessText));
		assertTrue(act.betButton.isEnabled() && act.exitButton.isEnabled() && act.tableButton.isEnabled());

		// Continue: seated at a new table
		button("继续游戏").performClick();
		assertFalse(slot.isSelected());
		// Continuing clears the winner's slot and shows the result layout again while a new table
		// is requested.
		assertEquals(View.VISIBLE, act.resultLayout.getVisibility());
		TestServer.waitFor(() -> act.gameStatus == 1);
	}

	@Test
	public void prizeTickerRepeatsOnItsBeat() throws Exception {
		ApiClient client = ApiClient.getInstance();
		client.request("roundTable");
		// The expected prize text uses the winer from the second of two roundTable requests.
		String first = "恭喜玩家" + client.request("roundTable").getLong("winer") + "，获得25分钟话费奖励 ";
		LuckbetGameAct act = Robolectric.setupActivity(LuckbetGameAct.class);
		TestServer.waitFor(() -> text(act.prizeText).length() > 0);
		assertEquals(first, text(act.prizeText));

		client.request("roundTable");
		String second = "恭喜玩家" + client.request("roundTable").getLong("winer") + "，获得25分钟话费奖励 ";
		idleFor(act.prizeBeatInterval);
		TestServer.waitFor(() -> text(act.prizeText).contains("；"));
		// The newer prize line is placed before the older one, joined by "；".
		assertEquals(second + "；" + first, text(act.prizeText));
	}

	@Test
	public void exitQuitsAndNoBalanceOffersRecharge() throws Exception {
		LuckbetGameAct act = seated();
		RoundTableTask polling = act.roundTableTask;
		act.exitButton.performClick();
		TestServer.waitFor(() -> quits.get() == 1);
		idleFor(act.beatInterval);
		// After exiting, a further beat starts no new polling task, so the field still holds the
		// same object.
		assertSame(polling, act.roundTableTask);

		// Too few minutes (43): the recharge button opens tab 2 and resets.
		server.route("roundTable", (s, r) -> StubServer.reply(43, "话费不足"));
		LuckbetGameAct other = Robolectric.setupActivity(LuckbetGameAct.class);
		other.betButton.performClick();
		TestServer.waitFor(() -> button("去充值") != null);
		button("去充值").performClick();
		Intent tab = shadowOf(other).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals(2, tab.getIntExtra("tab", -1));
		// Following the recharge path also sends a quit, making the second quitBet request.
		TestServer.waitFor(() -> quits.get() == 2);
		assertTrue(other.betButton.isEnabled());
	}

	@Test
	public void failedEmptyOrUnseatedTables() throws Exception {
		server.route("roundTable", null); // no such path: 404
		LuckbetGameAct act = Robolectric.setupActivity(LuckbetGameAct.class);
		act.betButton.performClick();
		TestServer.waitFor(() -> button("确定") != null);
		assertEquals("系统繁忙，请重新进入游戏！", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
		button("确定").performClick();
		// Confirming the error dialog re-enables the bet button, and a quit request follows.
		assertTrue(act.betButton.isEnabled());
		TestServer.waitFor(() -> quits.get() == 1);

		server.route("roundTable", (s, r) -> StubServer.reply(0, "")); // unreadable: 886
		act.betButton.performClick();
		TestServer.waitFor(() -> button("确定") != null);
		button("确定").performClick();

		// A waiting table (status 1) with no players.
		server.route("roundTable", (s, r) -> table(1, ""));
		act.betButton.performClick();
		RoundTableTask empty = act.roundTableTask;
		TestServer.waitFor(() -> act.playerList != null && act.playerList.length() == 0);
		idleFor(act.beatInterval * 2);
		// With an empty player list, two beats pass without a new polling task, and the count text
		// stays blank.
		assertSame(empty, act.roundTableTask);
		assertEquals("", text(act.playerCountText));

		// A started round, its winner not seated: winnerPosition stays.
		server.route("roundTable", (s, r) -> table(2, "123", "90001", "90002", uid));
		act.requestTable();
		TestServer.waitFor(() -> !act.exitButton.isEnabled());
		// The winner 123 is not among the seated pids, so winnerPosition keeps 0.
		assertEquals(0, act.winnerPosition);
		assertEquals("3", text(act.playerCountText));
		// With three players seated, the third slot is expected to be INVISIBLE.
		assertEquals(View.INVISIBLE, act.slots[2].getVisibility());
		Thread.sleep(4200); // the countdown thread ends; its messages are dropped
		act.countdownHandler.removeCallbacksAndMessages(null);
	}

	@Test
	public void richListShowsMedalsPlaceholderAndTheUserInRed() throws Exception {
		LuckbetFuhaobangAct act = Robolectric.setupActivity(LuckbetFuhaobangAct.class);
		// rankList stays null until the server's rank answer has been parsed.
		TestServer.waitFor(() -> act.rankList != null);
		assertEquals(1, act.rankList.length());
		View row = act.adapter.getView(0, null, null);
		TextView id = (TextView) row.findViewById(R.id.tv_id);
		assertEquals(uid, text(id));
		// The row holding the user's own uid is drawn in red and shows the iv_pai image.
		assertEquals(act.getResources().getColor(R.color.red), id.getCurrentTextColor());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pai).getVisibility());

		act.rankList = new JSONArray().put(new JSONObject().put("uid", 90002).put("prize", 98).put("sortNo", 2))
				.put(new JSONObject().put("uid", 0).put("prize", 0).put("sortNo", 0));
		// Rebinding the same row view shows that every field is reset for the new entry, including
		// the color going back to black.
		act.adapter.getView(0, row, null);
		assertEquals("2", text(row.findViewById(R.id.tv_num)));
		assertEquals("98分钟", text(row.findViewById(R.id.tv_fenzhong)));
		assertEquals(act.getResources().getColor(R.color.Black), id.getCurrentTextColor());
		act.adapter.getView(1, row, null);
		// An entry with uid 0 hides the image and shows "..." for both the id and the minutes.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_pai).getVisibility());
		assertEquals("...", text(id));
		assertEquals("...", text(row.findViewById(R.id.tv_fenzhong)));
	}
}
