// A small working stand-in for the app's server: answers the ApiService calls and the geo lookup
// (reached through the JVM's http proxy) from in-memory state, on BU's port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {
    private static StubServer instance;

    public volatile String countryCode = "US";
    public volatile String latestVersion = "1.0";
    public volatile int updateType = 0;
    public volatile int httpStatus = 200;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Integer> owed = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private String lastUserId;

    private static class Option {
        String payout;
        long crdt;
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            final StubServer stub = new StubServer();
            final HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getenv("BU")).getPort()), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    stub.handle(exchange);
                }
            });
            ThreadFactory daemons = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            };
            server.setExecutor(Executors.newCachedThreadPool(daemons));
            // The server's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = daemons.newThread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            instance = stub;
        }
        return instance;
    }

    public synchronized void oweCredits(String userId, int credits) {
        Integer now = owed.get(userId);
        owed.put(userId, (now == null ? 0 : now) + credits);
    }

    public synchronized String lastUserId() {
        return lastUserId;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        // Only geoplugin_countryCode is returned, whereas the public geoPlugin json.gp service
        // answers with many more location fields.
        if (path.endsWith("/json.gp")) {
            answer = new LinkedHashMap<>();
            answer.put("geoplugin_countryCode", countryCode);
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form(body));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static Map<String, Object> reply(int success, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("data", data);
        return reply;
    }

    private synchronized Map<String, Object> answer(String call, Map<String, String> f) {
        if (!Objects.equals(System.getenv("ZN"), f.get("zender_nonce"))) return reply(0, null);
        if (call.equals("register")) return reply(1, register(f));
        String userId = f.get("user_id");
        Map<String, Object> user = users.get(userId);
        if (user == null) return reply(0, null);
        long now = System.currentTimeMillis();
        if (call.equals("extra_credit")) {
            for (String key : new String[]{"credits", "daily_check_in", "spin", "scratch"}) {
                if (f.containsKey(key)) user.put(key, Long.parseLong(f.get(key)));
            }
            Integer extra = owed.remove(userId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("credits", extra == null ? 0 : extra);
            info.put("cdt", now);
            info.put("upd", updateType);
            info.put("vrs", latestVersion);
            return reply(1, info);
        }
        if (call.equals("redeem_credit")) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("email", f.get("email"));
            record.put("phone_number", f.get("phone_number"));
            record.put("redeem_amount", payoutFor(f.get("type"), f.get("credits")));
            record.put("type", f.get("type"));
            record.put("status", "0");
            record.put("created_date", now);
            recordsOf(userId).add(0, record);
            return reply(1, null);
        }
        if (call.equals("redeem_credit_list")) return reply(1, recordsOf(userId));
        return reply(0, null);
    }

    private Map<String, Object> register(Map<String, String> f) {
        String invite = f.get("invite_code");
        String referrer = null;
        for (Map.Entry<String, Map<String, Object>> e : users.entrySet()) {
            if (invite != null && !invite.isEmpty() && invite.equalsIgnoreCase((String) e.getValue().get("refferal_code"))) {
                referrer = e.getKey();
                break;
            }
        }
        String id = String.format("%024x", users.size() + 1);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("_id", Collections.singletonMap("$id", id));
        user.put("first_name", f.get("first_name"));
        user.put("last_name", f.get("last_name"));
        user.put("email", f.get("email"));
        user.put("credits", f.containsKey("credits") ? Long.parseLong(f.get("credits")) : 0L);
        user.put("ric", referrer != null ? 1 : 0);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append((char) ('a' + random.nextInt(26)));
        user.put("refferal_code", code.append(Integer.toString(users.size() + 1, 36)).toString());
        user.put("daily_check_in", 0L);
        user.put("spin", 0L);
        user.put("scratch", 0L);
        user.put("cdt", System.currentTimeMillis());
        users.put(id, user);
        lastUserId = id;
        if (referrer != null) oweCredits(referrer, 1000);
        return user;
    }

    private String payoutFor(String type, String credits) {
        String json = System.getenv("12".equals(type) ? "SP2" : "SP1");
        List<Option> options = json == null ? null : gson.<List<Option>>fromJson(json, new TypeToken<List<Option>>() {}.getType());
        if (options != null) {
            for (Option o : options) {
                if (String.valueOf(o.crdt).equals(credits)) return o.payout.replaceAll("[^0-9.]", "");
            }
        }
        return null;
    }

    private List<Map<String, Object>> recordsOf(String userId) {
        List<Map<String, Object>> list = records.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            records.put(userId, list);
        }
        return list;
    }
}
