/*
 * Paths of the server stand-in (StubServer) for the luckbet game; stands in for the game server.
 * roundTable seats the signed player with four stand-in players (ids 90001-90009); the next poll,
 * a beat later, starts the round and names a random winner among the seated, who wins the stakes
 * (kept for the lists only; balances stay). quitBet unseats, betPrizeList lists recent winners and
 * betRankList ranks the players by their winnings (the rich list).
 */
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class LuckbetRoutes
{
    /** Seconds between the client's table polls and between its prize list requests. */
    static final int BEAT = 3;
    static final int PRIZE_BEAT = 10;
    /** Minutes each seated player stakes. */
    static final int STAKE = 5;
    static final int RANK_SIZE = 10;

    /** A path answered for the signed player only. */
    private interface PlayerRoute {
        JSONObject handle(String uid) throws Exception;
    }

    /** One player's table: seated players, status 1 waiting, 2 started (winner named). */
    private static final class Table {
        final JSONArray players = new JSONArray();
        final long seatedAt = System.currentTimeMillis();
        int status = 1;
        String winner = "";
    }

    /** A player's counts: today (of day), today's wins, total, total wins. */
    private static final class Stats {
        String day = "";
        int todayCount, todaySuccess, totalCount, totalSuccess;
    }

    private final Map<String, Table> tables = new HashMap<String, Table>();
    private final Map<String, Stats> stats = new HashMap<String, Stats>();
    /** Won minutes by player id. */
    private final Map<String, Integer> winnings = new HashMap<String, Integer>();
    /** Recent winners, newest first. */
    private final LinkedList<JSONObject> prizes = new LinkedList<JSONObject>();
    private final Random random = new Random();

    private LuckbetRoutes() {}

    static void register(StubServer server) {
        final LuckbetRoutes game = new LuckbetRoutes();
        route(server, "roundTable", game::roundTable);
        route(server, "quitBet", uid -> {
            game.tables.remove(uid);
            return StubServer.reply(0, "已退出");
        });
        route(server, "betPrizeList", uid -> StubServer.reply(0, "").put("beat", PRIZE_BEAT)
                .put("prizeList", new JSONArray(game.prizes)));
        route(server, "betRankList", uid -> StubServer.reply(0, "").put("rankList", game.rankList(uid)));
    }

    private static void route(StubServer server, String path, PlayerRoute route) {
        server.route(path, (srv, req) -> req.account == null ? StubServer.reply(1, "帐户或密码错误")
                : route.handle(req.account.uid));
    }

    private JSONObject roundTable(String uid) throws Exception {
        Stats s = stats.computeIfAbsent(uid, id -> new Stats());
        String today = LocalDate.now().toString();
        if (!today.equals(s.day)) {
            s.day = today;
            s.todayCount = s.todaySuccess = 0;
        }
        Table table = tables.get(uid);
        if (table == null || table.status == 2) {
            // A new table: the player and four stand-in players
            table = new Table();
            tables.put(uid, table);
            List<String> ids = new ArrayList<String>();
            while (ids.size() < 4) {
                String id = String.valueOf(90001 + random.nextInt(9));
                if (!ids.contains(id)) ids.add(id);
            }
            ids.add(random.nextInt(5), uid);
            for (int i = 0; i < ids.size(); i++) {
                table.players.put(new JSONObject().put("pid", Long.parseLong(ids.get(i))).put("money", STAKE)
                        .put("seq", i + 1));
            }
        } else {
            // The poll a beat later starts the round
            table.status = 2;
            table.winner = table.players.getJSONObject(random.nextInt(table.players.length())).getLong("pid") + "";
        }
        int pot = STAKE * table.players.length();
        boolean won = table.winner.equals(uid);
        String msg = table.status == 1 ? "等待开局"
                : won ? "恭喜您赢得本局，获得" + pot + "分钟话费！" : "很遗憾，本局由玩家" + table.winner + "获胜";
        int actm = (int) ((System.currentTimeMillis() - table.seatedAt) / 1000);
        for (int i = 0; i < table.players.length(); i++) {
            table.players.getJSONObject(i).put("actm", actm);
        }
        JSONObject json = StubServer.reply(0, msg).put("uid", Long.parseLong(uid)).put("todayCount", s.todayCount)
                .put("todaySuccess", s.todaySuccess).put("totalCount", s.totalCount).put("totalSuccess", s.totalSuccess)
                .put("playerList", new JSONArray(table.players.toString())).put("gameStatus", table.status)
                .put("winer", table.winner).put("beat", BEAT);
        if (table.status == 2) {
            // Settled after the answer, which gives the counts before this round
            s.todayCount++;
            s.totalCount++;
            if (won) {
                s.todaySuccess++;
                s.totalSuccess++;
            }
            winnings.merge(table.winner, pot, Integer::sum);
            prizes.addFirst(new JSONObject().put("uid", Long.parseLong(table.winner)).put("mount", pot));
            if (prizes.size() > 5) prizes.removeLast();
        }
        return json;
    }

    /** The top players by winnings; below them, a "..." row (uid 0) and the asking player's own. */
    private JSONArray rankList(String uid) throws Exception {
        Map<String, Integer> all = new HashMap<String, Integer>(winnings);
        all.putIfAbsent(uid, 0);
        List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(all.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            Map.Entry<String, Integer> e = ranked.get(i);
            if (i < RANK_SIZE || e.getKey().equals(uid)) {
                if (i >= RANK_SIZE) {
                    list.put(new JSONObject().put("uid", 0).put("prize", 0).put("sortNo", 0));
                }
                list.put(new JSONObject().put("uid", Long.parseLong(e.getKey())).put("prize", e.getValue()).put("sortNo", i + 1));
            }
        }
        return list;
    }
}
