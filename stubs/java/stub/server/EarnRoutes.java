/*
 * Paths of the server stand-in (StubServer) for the earn tab and the paid services: the good-comment
 * reward, the display service, the family number and the gift records.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class EarnRoutes
{
    /** One month of the display service, in yuan. */
    static final double DISPLAY_PRICE = 5.0;
    static final int RECORD_PAGE = 10;

    private EarnRoutes() {}

    static void register(StubServer server) {
        final Set<String> rewarded = new HashSet<String>();
        final Map<String, String> family = new HashMap<String, String>();

        signed(server, "goodComment", (srv, req) -> {
            if (!rewarded.add(req.account.uid)) return StubServer.reply(53, "您已经领取过好评奖励");
            req.account.info.put("calltime", req.account.info.getInt("calltime") + 3);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
            req.account.gifts.put(new JSONObject().put("title", "好评奖励").put("amount", "3分钟").put("time", time));
            return StubServer.reply(0, "好评奖励3分钟已到账");
        });
        signed(server, "autoDisplayPay", (srv, req) -> {
            req.account.info.put("display_auto", "on".equals(req.get("operator")));
            return StubServer.reply(0, "设置成功");
        });
        // One month more from the valid date, or from today once it has passed.
        signed(server, "manualDisplayPay", (srv, req) -> {
            JSONObject info = req.account.info;
            double balance = Double.parseDouble(info.getString("basicbalance"));
            if (balance < DISPLAY_PRICE) return StubServer.reply(43, "余额不足");
            info.put("basicbalance", String.format(Locale.US, "%.2f", balance - DISPLAY_PRICE));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar until = Calendar.getInstance();
            String valid = info.getString("display_vaild_date");
            if (valid.length() > 0 && format.parse(valid).after(until.getTime())) until.setTime(format.parse(valid));
            until.add(Calendar.MONTH, 1);
            info.put("display_vaild_date", format.format(until.getTime()));
            return StubServer.reply(0, "续费成功");
        });
        signed(server, "Query_FamilyNo", (srv, req) -> {
            String number = family.get(req.account.uid);
            return StubServer.reply(0, number == null ? "您还没有绑定亲情号码" : "您已绑定亲情号码")
                    .put("status", number == null ? 0 : 1).put("bindNumber", number);
        });
        signed(server, "Add_FamilyNo", (srv, req) -> {
            String number = req.get("familyNo");
            if (!number.matches("1\\d{10}")) return StubServer.reply(3, "请输入正确的手机号码");
            family.put(req.account.uid, number);
            return StubServer.reply(0, "绑定成功");
        });
        // The gifts, newest first, RECORD_PAGE a page ("page" from 1).
        signed(server, "giveRecordList", (srv, req) -> {
            JSONArray all = req.account.gifts;
            int page = Integer.parseInt(req.get("page"));
            JSONArray list = new JSONArray();
            for (int i = all.length() - 1 - (page - 1) * RECORD_PAGE; i >= 0 && list.length() < RECORD_PAGE; i--) {
                list.put(all.get(i));
            }
            return StubServer.reply(0, "").put("total", all.length()).put("records", list);
        });
    }

    /** A path for signed requests only. */
    private static void signed(StubServer server, String path, StubServer.Route route) {
        server.route(path, (srv, req) -> req.account == null ? StubServer.reply(1, "帐户或密码错误")
                : route.handle(srv, req));
    }
}
