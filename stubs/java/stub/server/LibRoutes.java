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
        String payType = req.get("paytype");
        if (payType.equals("219") || payType.equals("31")) {
            return StubServer.reply(0, "订单已创建").put("orderid", account.uid + "-" + order)
                    .put("tn", String.format("%06d", order))
                    .put("alipayNotifyUrl", server.baseUrl() + "alipay_notify");
        }
        if (!server.paid) {
            return StubServer.reply(2, "未支付");
        }
        double balance = Double.parseDouble(account.info.getString("basicbalance"))
                + Integer.parseInt(req.get("money")) * Integer.parseInt(req.get("buynum"));
        account.info.put("basicbalance", String.format("%.2f", balance));
        return StubServer.reply(0, "支付成功");
    }
}
