/*
 * Stand-in for the app's backend (it can't be had here): a small HTTP server on 127.0.0.1 that
 * answers the app's form posts by their `action` and `method` fields with the reply shape the
 * screens parse, {"success":"true","code":..,"msg":"..","data":{..}}. Its state lives in memory,
 * seeded from seed.json beside this folder; every reply is computed from the request and that state.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One endpoint: computes the reply for the request's parameters. */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Reply;
    }

    /** Thrown by an endpoint to answer with a failure code and message. */
    public static class Reply extends Exception {
        final int code;

        public Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Success data with the message the screens show. */
    public static class Said {
        final String msg;
        final Object data;

        public Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static final File HOME = new File(System.getProperty("backend.home", "stubs/server"));

    final JSONObject seed;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Tokens issued at login -> phone; a call carrying any other token answers 40001. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Phone -> the user (seeded from seed.json's "users"; AccountEndpoints registers more). */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Push device token -> the phone of the user it was sent for ("" before a login). */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** Phone -> the SMS code sent to it and not yet used. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Order code -> the order (SignUpEndpoints); every order stays unpaid until setPaid. */
    final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Group id -> the group buy of an event as it stands (SignUpEndpoints). */
    final Map<String, JSONObject> groups = new ConcurrentHashMap<>();
    /** Files the stand-in builds itself or was sent, by path (the question bank zip, uploads under /upload/). */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The md5 of the question bank zip, as the app stores it after extracting one. */
    public String bankMd5;

    private BackendServer(HttpServer http) throws IOException {
        this.http = http;
        seed = JSON.parseObject(new String(Files.readAllBytes(new File(HOME, "seed.json").toPath()), StandardCharsets.UTF_8));
        for (Object user : seed.getJSONArray("users")) {
            users.put(((JSONObject) user).getString("phone"), (JSONObject) ((JSONObject) user).clone());
        }
        Endpoints.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the app's `edit_base_url` setting (with `url_status` 5). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/dev/App/Info/index.shtml";
    }

    /** The SMS code last sent to the phone and not yet used (what the user reads on the phone). */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A test's own call: the order is paid (no payment service answers paid here). */
    public void setPaid(String orderCode) {
        JSONObject order = orders.get(orderCode);
        order.put("paid", true);
        // A paid sign-up order makes its user a member, with the course the seed keeps for the user.
        if (order.containsKey("combo_id")) {
            JSONObject user = users.get(order.getString("phone"));
            user.put("is_member", 1);
            user.put("course", seed.getJSONObject("lesson").getJSONObject("courses").get(user.getString("phone")));
            // A learn-first, pay-later package's Alipay auto-debit opens after its payment (Alipay's answer is billing).
            order.put("withhold", order.getBooleanValue("freepay"));
        }
        // A paid insurance order is the user's policy from now on.
        if (order.containsKey("ins_combo_ids")) {
            InsuranceEndpoints.buy(this, order.getString("phone"), order.getString("ins_combo_ids"));
        }
        // A paid event order that opened a group: the group opens now, listed for others to join.
        JSONObject opened = (JSONObject) order.remove("opens");
        if (opened != null) {
            SignUpEndpoints.open(groups, opened, opened.getLongValue("end_in_days"));
        }
        // A paid event order: its member of the group has paid (user_status 3 -> 2).
        JSONObject group = groups.get(String.valueOf(order.get("act_group_id")));
        JSONObject member = group == null ? null : SignUpEndpoints.member(group, order.getString("phone"));
        if (member != null && member.getIntValue("user_status") == 3) {
            member.put("user_status", 2);
        }
    }

    /** The signed-in user whose token the call carries; without one, the app's log-in-again answer. */
    JSONObject user(Map<String, String> params) throws Reply {
        String phone = tokens.get(String.valueOf(params.get("token")));
        if (phone == null) {
            throw new Reply(40001, "请先登录");
        }
        return users.get(phone);
    }

    /** The user's newest order of a package (sign/create_order), paid or not unless paid is asked; null for none. */
    JSONObject signUpOrder(String phone, boolean paid) {
        JSONObject newest = null;
        for (JSONObject order : orders.values()) {
            if (phone.equals(order.getString("phone")) && order.containsKey("combo_id") && (!paid || order.getBooleanValue("paid"))
                    && (newest == null || order.getString("order_code").compareTo(newest.getString("order_code")) > 0)) {
                newest = order;
            }
        }
        return newest;
    }

    void on(String action, String method, Endpoint endpoint) {
        endpoints.put(action + "/" + method, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (files.containsKey(path)) {
            send(exchange, 200, files.get(path));
            return;
        }
        if (path.startsWith("/static/")) {
            File file = new File(HOME, path.substring(1));
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType, readAll(exchange.getRequestBody()), params);
        } else {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        // The captcha settings are asked at .../Api/Ca/index, without action and method.
        String key = params.containsKey("action") ? params.get("action") + "/" + params.get("method") : path.replaceFirst(".*/Api/", "Api/");
        JSONObject reply = new JSONObject(true);
        Endpoint endpoint = endpoints.get(key);
        try {
            String token = params.get("token");
            if (token != null && !token.isEmpty() && !tokens.containsKey(token)) {
                throw new Reply(40001, "登录已失效，请重新登录");
            }
            if (endpoint == null) {
                throw new Reply(404, "unknown method " + key);
            }
            Object data = endpoint.handle(params);
            String msg = data instanceof Said ? ((Said) data).msg : "";
            data = data instanceof Said ? ((Said) data).data : data;
            reply.put("success", "true");
            reply.put("code", 0);
            reply.put("msg", msg);
            reply.put("data", data == null ? new JSONObject() : data);
        } catch (Reply failure) {
            reply.put("success", "false");
            reply.put("code", failure.code);
            reply.put("msg", failure.getMessage());
            reply.put("data", new JSONObject());
        }
        System.out.println("[backend] " + key + " -> " + reply.getString("success") + " " + reply.get("code"));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * A multipart form (a post with files): its fields, and each file part kept in files (served from
     * there) as its path /upload/<id>/<file name>. The parts of a repeated name are joined by line breaks.
     */
    private void parseMultipart(String contentType, byte[] body, Map<String, String> into) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String path = "/upload/" + UUID.randomUUID() + "/" + name.group(3);
            if (name.group(3) != null) {
                files.put(path, value.getBytes(StandardCharsets.ISO_8859_1));
            }
            into.merge(name.group(1), name.group(3) != null ? path
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), (first, next) -> first + "\n" + next);
        }
    }

    /** Every part sent under a (repeated) form field name; none when it wasn't sent. */
    static List<String> all(Map<String, String> params, String name) {
        return params.containsKey(name) ? Arrays.asList(params.get(name).split("\n")) : Collections.emptyList();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
