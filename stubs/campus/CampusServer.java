/*
 * CampusServer: a stand-in for the school's web API (https://<host>/app_api/<name>.php), for the
 * app's tests only. The app cannot reach the real server, so this small HTTPS server answers the ten
 * calls that the app makes, each a case of answer() below, with real logic over its own data:
 * accounts and passwords, session tokens issued at login and dropped at logout, menus chosen by
 * authority, subscription topics, and messages filtered, sorted and paged per account.
 *
 * Usage: java -cp <classpath with Gson> campus.CampusServer <data.json> <keystore.p12> <storepass>
 * It listens on 127.0.0.1:443 over TLS with the key pair in the PKCS12 keystore and answers every
 * host name (the test JVM maps the school's names to 127.0.0.1). The data file is read once at
 * start; every change (logins, passwords, subscriptions, hidden messages) lives in memory only.
 * Every reply is HTTP 200 with a UTF-8 JSON object, since the app ignores any other status.
 */
package campus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CampusServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;

    /** One account: its data-file fields plus what the calls change. */
    private static final class User {
        String password, authority;
        String token;      // the live session token, null when logged out
        String pushToken;  // the phone's push token sent at login
        final Set<String> unsubscribed = new HashSet<>();  // topic pids
        final Set<String> hidden = new HashSet<>();        // message s_no
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final String appVersion;
    private final int menuVersion;
    private final JsonObject menus;
    private final JsonArray secondMenu;
    private final List<JsonObject> topics = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();  // newest first

    CampusServer(JsonObject data) {
        appVersion = data.get("appVersion").getAsString();
        menuVersion = Integer.parseInt(data.get("menuVersion").getAsString());
        menus = data.getAsJsonObject("menus");
        secondMenu = data.getAsJsonArray("secondMenu");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.password = str(o, "password");
            u.authority = str(o, "authority");
            users.put(str(o, "account"), u);
        }
        for (JsonElement e : data.getAsJsonArray("topics")) topics.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            LocalDateTime.parse(str(m, "sendTime"), TIME);  // fails loudly on a malformed time
            if (topic(str(m, "pid")) == null) throw new IllegalArgumentException("message of unknown topic: " + m);
            messages.add(m);
        }
        messages.sort(Comparator.comparing((JsonObject m) -> LocalDateTime.parse(str(m, "sendTime"), TIME))
                .thenComparing(m -> str(m, "s_no"), CampusServer::compareIds).reversed());
    }

    /** Answers one call, named by the last segment of the request path. */
    synchronized JsonObject answer(String call, JsonObject q) {
        switch (call) {
            case "AndroidVersionCheck.php":
                return obj("Version", appVersion, "msg", "");
            case "menu_second_app.php":
                return list(obj("code", "0", "ver", String.valueOf(menuVersion),
                        "checkToken", session(q, "token") != null ? "Y" : "N"), secondMenu);
            case "menu_app.php": {
                String authority = str(q, "authority");
                return list(obj("code", "0"), menus.has(authority) ? menus.getAsJsonArray(authority) : new JsonArray());
            }
            case "login_app.php":
                return login(q);
            case "logout_app.php": {
                User u = session(q, "jwt");
                if (u == null) return obj("code", "0", "msg", "尚未登入或登入已逾時");
                u.token = null;
                u.pushToken = null;
                return obj("code", "1", "msg", "登出成功");
            }
            case "subscription_item_app.php": {
                User u = session(q, "token");
                if (u == null) return list(obj("code", "1", "msg", "請重新登入"), new JsonArray());
                JsonArray rows = new JsonArray();
                for (JsonObject t : topics) {
                    String pid = str(t, "pid");
                    rows.add(obj("pid", pid, "pname", str(t, "pname"), "check", u.unsubscribed.contains(pid) ? "N" : "Y"));
                }
                return list(obj("code", "0"), rows);
            }
            case "subscription_save_app.php": {
                User u = session(q, "token");
                if (u == null) return obj("code", "1", "msg", "請重新登入");
                if (q.has("item") && !q.get("item").isJsonNull()) {  // a missing item changes nothing
                    u.unsubscribed.clear();
                    for (String pid : str(q, "item").split(","))
                        if (topic(pid.trim()) != null) u.unsubscribed.add(pid.trim());
                }
                return obj("code", "0");
            }
            case "subscription_msg_record_app.php":
                return messagePage(q);
            case "subscription_msg_hide_app.php": {
                User u = session(q, "token");
                if (u == null) return obj("code", "1", "msg", "請重新登入");
                String sNo = str(q, "s_no");
                if (messages.stream().noneMatch(m -> str(m, "s_no").equals(sNo))) return obj("code", "1", "msg", "查無此訊息");
                u.hidden.add(sNo);
                return obj("code", "0");
            }
            case "member_password_edit.php": {
                User u = session(q, "token");
                if (u == null) return obj("code", "1", "msg", "請重新登入");
                if (!u.password.equals(str(q, "oldPassword"))) return obj("code", "1", "msg", "舊密碼錯誤");
                String newPassword = str(q, "newPassword");
                if (newPassword.isEmpty()) return obj("code", "1", "msg", "新密碼不可空白");
                u.password = newPassword;
                return obj("code", "0", "msg", "密碼已變更");
            }
            default:
                return obj("code", "1", "msg", "unknown call: " + call);
        }
    }

    private JsonObject login(JsonObject q) {
        String account = str(q, "account"), password = str(q, "password");
        if (account.isEmpty() || password.isEmpty()) return obj("code", "1", "msg", "請輸入帳號及密碼");
        User u = users.get(account);
        if (u == null || !u.password.equals(password)) return obj("code", "1", "msg", "帳號或密碼錯誤");
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        u.token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        u.pushToken = str(q, "token");
        JsonArray rows = new JsonArray();
        rows.add(obj("userId", account, "userPsw", u.password, "authority", u.authority));
        JsonObject reply = obj("code", "0", "msg", u.token);
        reply.add("list", rows);
        return reply;
    }

    private JsonObject messagePage(JsonObject q) {
        User u = session(q, "token");
        if (u == null) return list(obj("code", "1", "msg", "請重新登入"), new JsonArray());
        int start;
        try {
            start = Math.max(0, (int) Double.parseDouble(str(q, "startNum")));  // sent as a number or text
        } catch (NumberFormatException e) {
            start = 0;
        }
        JsonArray rows = new JsonArray();
        int seen = 0;
        for (JsonObject m : messages) {
            if (u.hidden.contains(str(m, "s_no")) || u.unsubscribed.contains(str(m, "pid"))) continue;
            if (seen++ < start) continue;
            rows.add(obj("s_no", str(m, "s_no"), "unit", str(m, "unit"), "sender", str(m, "sender"),
                    "title", str(m, "title"), "msg", str(m, "msg"), "sendTime", str(m, "sendTime")));
            if (rows.size() == PAGE) break;
        }
        return list(obj("code", "0"), rows);
    }

    /** The account named in the request if {@code tokenKey} holds its live token, else null. */
    private User session(JsonObject q, String tokenKey) {
        User u = users.get(str(q, "account"));
        String token = str(q, tokenKey);
        return u != null && u.token != null && !token.isEmpty() && u.token.equals(token) ? u : null;
    }

    private JsonObject topic(String pid) {
        for (JsonObject t : topics) if (str(t, "pid").equals(pid)) return t;
        return null;
    }

    /** Adds "count" and "list" to a reply. */
    private static JsonObject list(JsonObject reply, JsonArray rows) {
        reply.addProperty("count", rows.size());
        reply.add("list", rows);
        return reply;
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** A request or data value as text; missing or null is "". */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int compareIds(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private void handle(HttpExchange exchange) {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject q;
            try {
                JsonElement parsed = new JsonParser().parse(body);
                q = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException notJson) {
                q = new JsonObject();  // an empty body (AndroidVersionCheck.php) or not JSON at all
            }
            String path = exchange.getRequestURI().getPath();
            byte[] out = GSON.toJson(answer(path.substring(path.lastIndexOf('/') + 1), q)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java -cp <classpath> campus.CampusServer <data.json> <keystore.p12> <storepass>");
            System.exit(2);
        }
        CampusServer campus = new CampusServer(new JsonParser()
                .parse(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject());
        char[] pass = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/app_api/", campus::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("campus stand-in listening on https://127.0.0.1:443/app_api/");
    }
}
