/*
 * Paths of the server stand-in (StubServer) for the account and calling part of the app:
 * login, smsreg (SMS registration), find_password and call (callback call).
 */
package stub.server;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

final class AccountRoutes
{
    private AccountRoutes() {}

    static void register(StubServer server) {
        // Signed with phone (or uid) and password as ApiClient signs; the server checks both.
        server.route("login", (srv, req) -> req.account == null ? StubServer.reply(1, "帐户或密码错误")
                : new JSONObject().put("result", 0).put("kcid", req.account.uid)
                        .put("mobile", req.account.phone).put("first", "0"));
        server.route("smsreg", AccountRoutes::smsRegister);
        server.route("find_password", (srv, req) -> srv.find(req.get("phone")) == null
                ? StubServer.reply(1, "该帐户不存在") : StubServer.reply(0, "密码已发送到您的手机"));
        server.route("call", (srv, req) -> req.account == null ? StubServer.reply(1, "帐户或密码错误, 请重新登录")
                : StubServer.reply(0, "回拨成功, 请留意接听来电"));
    }

    /** A new phone gets an account (first "1"); a known phone is told so (first "0"). */
    private static JSONObject smsRegister(StubServer srv, StubServer.Request req) throws Exception {
        String phone = req.get("phone");
        String pwd = decode(req.get("pwd"));
        if (phone.isEmpty() || pwd.isEmpty()) return StubServer.reply(1, "请输入手机号码和密码");
        Account known = srv.find(phone);
        if (known != null) {
            return new JSONObject().put("result", 0).put("uid", known.uid).put("first", "0")
                    .put("pwd", "").put("msg", "该手机号已注册");
        }
        Account account = srv.register(phone, pwd);
        return new JSONObject().put("result", 0).put("uid", account.uid).put("first", "1")
                .put("pwd", pwd).put("msg", "注册成功");
    }

    /** The password as RegisterPasswordEncoder sends it: hex of its UTF-8 bytes. */
    private static String decode(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
