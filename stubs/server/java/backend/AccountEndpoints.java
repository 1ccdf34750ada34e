/*
 * The backend stand-in's account endpoints: the captcha settings and the verify page's check, the
 * SMS code (printed to the log, as the SMS gateway's stand-in), login and register by code, login
 * by password, password reset and logout. Users live in memory (seeded from seed.json's "users"):
 * phone, profile and the password hash the app sends (md5, lower case); a login issues a token
 * that later calls carry.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {

    /** Any failure code but the token-invalid ones (40001, 301, 3): the screens show the message. */
    private static final int FAILED = 1;

    /** The salts the screens sign the code request with when the verify page timed out. */
    private static final String[][] SIGN_SALTS = {
            {"qu", "xue", "che"},                             // LoginCodePresenter
            {"SALT_PART_1", "SALT_PART_2", "SALT_PART_3"}};   // ActivityForgetPwd

    private AccountEndpoints() {
    }

    static void register(final BackendServer server) {
        final Map<String, JSONObject> users = server.users;
        final Set<String> sessions = ConcurrentHashMap.newKeySet();
        final Set<String> tickets = ConcurrentHashMap.newKeySet();
        final SecureRandom random = new SecureRandom();

        // Captcha settings (posted to .../Api/Ca/index): the verify page for a new session.
        server.on("Api/Ca", "index", params -> {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            JSONObject captcha = new JSONObject(true);
            captcha.put("url", server.baseUrl().replaceFirst("/dev/.*", "") + "/static/verify.html?session=" + session);
            captcha.put("time_limit", 60);
            return captcha;
        });
        // The verify page's script posts here once the slider is at its end; it hands the ticket
        // to the app's jsBridge.
        server.on("captcha", "check", params -> {
            String session = params.get("session");
            if (session == null || !sessions.remove(session)) {
                throw new BackendServer.Reply(FAILED, "验证已失效，请重试");
            }
            String ticket = UUID.randomUUID().toString();
            tickets.add(ticket);
            JSONObject data = new JSONObject(true);
            data.put("ticket", ticket);
            return data;
        });

        // SMS code: after the verify page (a ticket, used once), or signed when the page timed out.
        BackendServer.Endpoint sendCode = params -> {
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new BackendServer.Reply(FAILED, "手机号格式不正确");
            }
            String ticket = params.get("ticket");
            boolean passed = params.containsKey("ts") ? signed(phone, params.get("t"), params.get("ts"))
                    : ticket != null && tickets.remove(ticket);
            if (!passed) {
                throw new BackendServer.Reply(FAILED, "验证未通过，请重试");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            server.codes.put(phone, code);
            System.out.println("[sms] to " + phone + ": 验证码 " + code);
            JSONObject user = users.get(phone);
            JSONObject data = new JSONObject(true);
            data.put("isregister", user == null ? 0 : 1);
            data.put("issetpass", user != null && user.containsKey("password") ? 1 : 0);
            return new BackendServer.Said("验证码已发送", data);
        };
        server.on("user", "send_code", sendCode);
        // The free trial screen (ActivityFreeStudy) asks for its code the same way.
        server.on("act", "send_code", sendCode);

        server.on("user", "login", params -> {
            JSONObject user = users.get(String.valueOf(params.get("phone")));
            if (user == null) {
                throw new BackendServer.Reply(FAILED, "该手机号未注册");
            }
            useCode(server, params);
            return signIn(server, user);
        });
        server.on("user", "register", params -> {
            String phone = String.valueOf(params.get("phone"));
            if (users.containsKey(phone)) {
                throw new BackendServer.Reply(FAILED, "该手机号已注册");
            }
            useCode(server, params);
            JSONObject user = new JSONObject(true);
            user.put("phone", phone);
            user.put("name", phone.substring(0, 3) + "****" + phone.substring(7));
            user.put("realname", params.get("realname"));
            user.put("identity", params.get("identity"));
            user.put("member_id", String.valueOf(100000 + users.size() + 1));
            users.put(phone, user);
            return signIn(server, user);
        });
        server.on("user", "loginPass", params -> {
            JSONObject user = users.get(String.valueOf(params.get("phone")));
            if (user == null || !Objects.equals(user.getString("password"), params.get("password"))) {
                throw new BackendServer.Reply(FAILED, "手机号或密码错误");
            }
            return signIn(server, user);
        });
        server.on("user", "forgetPass", params -> {
            JSONObject user = users.get(String.valueOf(params.get("phone")));
            if (user == null) {
                throw new BackendServer.Reply(FAILED, "该手机号未注册");
            }
            if (!Objects.equals(params.get("password"), params.get("repassword"))) {
                throw new BackendServer.Reply(FAILED, "两次输入的密码不一致");
            }
            useCode(server, params);
            user.put("password", params.get("password"));
            return new BackendServer.Said("密码已重置", null);
        });
        server.on("user", "loginOut", params -> {
            String token = params.get("token");
            if (token != null) {
                server.tokens.remove(token);
            }
            return null;
        });
    }

    /** The code sent to the phone is good for one login, registration or reset. */
    private static void useCode(BackendServer server, Map<String, String> params) throws BackendServer.Reply {
        String phone = params.get("phone");
        String code = params.get("code");
        if (phone == null || code == null || !server.codes.remove(phone, code)) {
            throw new BackendServer.Reply(FAILED, "验证码错误");
        }
    }

    /** A fresh token for the user, with the fields the app keeps (never the password). */
    private static JSONObject signIn(BackendServer server, JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(token, user.getString("phone"));
        JSONObject login = (JSONObject) user.clone();
        login.remove("password");
        login.put("token", token);
        return login;
    }

    /** The sign covers phone, the second of the request (or the one before) and today's date. */
    private static boolean signed(String phone, String t, String ts) {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        try {
            long time = Long.parseLong(t);
            for (String[] salt : SIGN_SALTS) {
                for (long second = time - 1; second <= time; second++) {
                    if (md5(salt[0] + phone + salt[1] + second + salt[2] + date).equals(ts)) {
                        return true;
                    }
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
