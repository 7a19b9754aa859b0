/*
 * Paths of the server stand-in (StubServer) for the libraries: charge (PaymentManager's payment
 * channels: orders for UnionPay and Alipay, card, SMS and voucher charges unpaid unless server.paid)
 * and goods_list (the shop's goods that ShopFragment lists).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class LibRoutes
{
    private LibRoutes() {}

    static void register(StubServer server) {
        int[] orders = {0};
        server.route("goods_list", (srv, req) -> StubServer.reply(0, "").put("list", new JSONArray()
                .put(new JSONObject().put("type", 1).put("title", "话费充值").put("price", 30))
                .put(new JSONObject().put("type", 2).put("title", "包月套餐").put("price", 20))));
        server.route("charge", (srv, req) -> charge(srv, req, ++orders[0]));
    }

    private static JSONObject charge(StubServer server, StubServer.Request req, int order) throws Exception {
        Account account = req.account;
        if (account == null) {
            return StubServer.reply(1, "帐户或密码错误");
        }
        int payType = number(req.get("paytype"));
        if (payType == 219 || payType == 31) {
            JSONObject reply = StubServer.reply(0, "订单已创建")
                    .put("orderid", account.uid + "-" + order)
                    .put("tn", System.currentTimeMillis() + String.format("%06d", order));
            return payType == 31 ? reply.put("alipayNotifyUrl", server.baseUrl() + "alipay_notify") : reply;
        }
        if (payType != 211 && payType != 213 && payType != 5) {
            return StubServer.reply(3, "不支持的支付方式");
        }
        if (!server.paid) {
            return StubServer.reply(2, "未支付");
        }
        double balance = Double.parseDouble(account.info.getString("basicbalance"))
                + number(req.get("money")) * Math.max(1, number(req.get("buynum")));
        account.info.put("basicbalance", String.format("%.2f", balance));
        return StubServer.reply(0, "支付成功");
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
