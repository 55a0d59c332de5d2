/*
 * Small working replacement of the app's account and health server, which can't be had.
 * Built on the JDK's com.sun.net.httpserver and bound to 127.0.0.1 on a free port, for runs
 * and tests. It holds the accounts it is given, hands out random tokens at login, checks
 * them on the other POSTs and keeps what the app uploads.
 */
package wearable.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WearableServer {

    private static final String BASE = "/wearable";
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    /** health/data and stepCal bodies per user id, in arrival order. */
    public final Map<Integer, List<String>> uploads = new ConcurrentHashMap<Integer, List<String>>();
    /** feedback form bodies, in arrival order. */
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    private volatile String currentVersion = "v1.0";
    private volatile int flag = 0;
    private volatile byte[] updateFile;
    private HttpServer server;

    private static final class Account {
        final String pwd;
        final int id;
        final String name;

        Account(String pwd, int id, String name) {
            this.pwd = pwd;
            this.id = id;
            this.name = name;
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void addAccount(String account, String pwd, int id, String name) {
        accounts.put(account, new Account(pwd, id, name));
    }

    public void setVersion(String currentVersion, int flag) {
        this.currentVersion = currentVersion;
        this.flag = flag;
    }

    public void setUpdateFile(byte[] bytes) {
        updateFile = bytes;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = path.startsWith(BASE) ? ex.getRequestMethod() + " " + path.substring(BASE.length()) : "";
        switch (route) {
            case "GET /app/version":
                JSONObject version = new JSONObject(true);
                version.put("currentVersion", currentVersion);
                version.put("flag", flag);
                sendJson(ex, 0, "success", version);
                break;
            case "GET /app/download":
                byte[] file = updateFile;
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/vnd.android.package-archive", file);
                }
                break;
            case "GET /info":
                String html = "<html><head><meta charset=\"utf-8\"><title>Account service</title></head>"
                        + "<body><h1>Account service</h1><p>Sign in with the account you were given. "
                        + "Health data the app uploads is kept under your account.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                break;
            case "POST /user/login":
                login(ex, parseForm(readBody(ex)));
                break;
            case "POST /user/token":
            case "POST /user/logout":
            case "POST /user/feedback":
            case "POST /health/data":
            case "POST /health/stepCal":
                handleWithToken(ex, route);
                break;
            default:
                send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        String name = form.get("account");
        Account account = name == null ? null : accounts.get(name);
        if (account == null || !account.pwd.equals(form.get("pwd"))) {
            sendJson(ex, 1, "wrong account or password", null);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.id);
        JSONObject data = new JSONObject(true);
        data.put("id", account.id);
        data.put("token", token);
        data.put("name", account.name);
        sendJson(ex, 0, "success", data);
    }

    /** The POSTs that need a live token in the "token" header. */
    private void handleWithToken(HttpExchange ex, String route) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        Integer userId = token == null ? null : tokens.get(token);
        String body = readBody(ex);
        if (userId == null) {
            sendJson(ex, 99, "token invalid", null);
            return;
        }
        if (route.equals("POST /user/logout")) {
            tokens.remove(token);
        } else if (route.equals("POST /user/feedback")) {
            feedback.add(body);
        } else if (route.startsWith("POST /health/")) {
            uploads.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<String>())).add(body);
        }
        sendJson(ex, 0, "success", null);
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded body to a map, keys and values URL-decoded as UTF-8. */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static void sendJson(HttpExchange ex, int code, String message, Object data) throws IOException {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        String text = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue);
        send(ex, 200, JSON_TYPE, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }
}
