/*
 * Stand-in for the app's HTTP server, which cannot be had here. It keeps its own state in memory
 * (accounts made by smsreg, balances, packages and the other services) and answers every path that
 * the app and its libraries request, under /mobile/ on 127.0.0.1. Payment channels answer unpaid.
 * Beside them: the help page (/mobile/help.html) and a placeholder of the video chat app's download.
 * Start: mvn -q compile exec:java  (port 2011, or -Dstub.port=N)
 */
package stub.server;

import com.ixrozo.extralib.common.Signer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class StubServer
{
    /** One path of the server. */
    public interface Route {
        JSONObject handle(StubServer server, Request request) throws Exception;
    }

    /**
     * A request's form parameters (its POST body, as ApiClient sends them) and, when its signature
     * and password check out, its account.
     */
    public static final class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public Account account;

        public String get(String name) {
            return params.get(name);
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    /** Accounts by uid. */
    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private int nextUid = 10001;
    /** Payment channels answer unpaid unless this is set. */
    public volatile boolean paid;

    public StubServer(int port) throws IOException {
        LibRoutes.register(this);
        AccountRoutes.register(this);
        EarnRoutes.register(this);
        LuckbetRoutes.register(this);
        route("search_account", (server, request) -> request.account == null ? reply(1, "帐户或密码错误")
                : new JSONObject(request.account.info.toString()).put("result", 0));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/mobile/", this::serve);
        http.createContext("/mobile/help.html", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                "<html><head><title>帮助</title></head><body>输入号码后点拨打，服务器回拨您的手机，接听即可通话。</body></html>"));
        http.createContext("/download/videochat.apk", exchange -> send(exchange, 200,
                "application/vnd.android.package-archive", "placeholder of the video chat app"));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.getInteger("stub.port", 2011));
        System.out.println("Stub server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mobile/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized Account register(String phone, String pwd) {
        Account account = new Account(String.valueOf(nextUid++), phone, pwd);
        accounts.put(account.uid, account);
        return account;
    }

    /** The account with this uid or phone, or null. */
    public synchronized Account find(String uidOrPhone) {
        if (uidOrPhone == null) return null;
        for (Account account : accounts.values()) {
            if (uidOrPhone.equals(account.uid) || uidOrPhone.equals(account.phone)) return account;
        }
        return null;
    }

    /** The account that signed this request with its password, as ApiClient signs, or null. */
    Account check(Map<String, String> params) {
        Account account = find(params.get("uid"));
        if (account == null || !Signer.sign(params.get("uid")).equals(params.get("sign"))
                || !Signer.encryptPassword(account.pwd).equals(params.get("pwd"))) {
            return null;
        }
        return account;
    }

    public static JSONObject reply(int result, String msg) throws Exception {
        return new JSONObject().put("result", result).put("msg", msg);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/mobile/".length());
        Request request = new Request();
        String form = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        int status = 200;
        String body;
        try {
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                body = "no such path";
            } else {
                synchronized (this) {
                    request.account = check(request.params);
                    body = route.handle(this, request).toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
