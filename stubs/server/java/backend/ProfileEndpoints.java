/*
 * The backend stand-in's endpoints for the personal centre; data in seed.json's "profile". Each
 * user's centre (badges, wallet movements, messages) is seeded per phone in
 * "accounts" and kept in memory: the profile and its edits (nickname, avatar, phone changed by a
 * code sent to the new phone, password checked against the old one), the wallet whose balance is
 * the sum of its movements (a withdrawal above it is refused), the sign-up order (the newest one
 * made at sign-up, in server.orders) with its cancel (a paid one asks for a refund of what the
 * member has not learnt yet), refund and progress (moved on by the school's review, a test's call),
 * the signature of its agreement, the messages, stored feedback, each city's common questions and
 * the invite share's reward.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileEndpoints {

    private static final int FAILED = 1;
    /** The refund's steps (name, text) and the progress name once each is reached. */
    private static final String[][] REFUND_STEPS = {{"提交申请", "您的退款申请已提交", "已提交"},
            {"平台审核", "学车主管将核对您的学车进度", "平台审核中"}, {"退款到账", "审核通过后原路退回", "退款已到账"}};

    private ProfileEndpoints() {
    }

    static void register(final BackendServer server) {
        final JSONObject seed = server.seed.getJSONObject("profile");
        final String host = server.baseUrl().replaceFirst("/dev/.*", "");
        // Phone -> that user's centre (a copy of the seed's, or an empty one for a new user).
        final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
        final List<JSONObject> feedback = new ArrayList<>();
        final SecureRandom random = new SecureRandom();
        for (Map.Entry<String, Object> seeded : seed.getJSONObject("accounts").entrySet()) {
            accounts.put(seeded.getKey(), JSONObject.parseObject(((JSONObject) seeded.getValue()).toJSONString()));
        }

        server.on("profile", "getinfo", params -> {
            JSONObject user = server.user(params);
            JSONObject account = account(accounts, user);
            JSONObject info = new JSONObject(true);
            info.putAll(account.getJSONObject("badges"));
            info.put("last_notifi_time", lastMessageTime(account));
            info.put("is_open_curri_send", user.containsKey("curri_send") ? "1" : "0");
            // "1": the paid order's agreement is still to be signed.
            info.put("is_sign_learncar_agreement", unsigned(server, order(server, user)) ? "1" : "0");
            JSONObject share = (JSONObject) seed.getJSONObject("share").clone();
            share.put("share_url", host + share.getString("share_url") + "?inviter=" + user.getString("member_id"));
            share.put("share_img", host + share.getString("share_img"));
            info.put("share_appcombo_info", share);
            info.put("xczj_phone", seed.getJSONArray("directors"));
            JSONArray services = new JSONArray();
            for (Object s : seed.getJSONArray("services")) {
                JSONObject service = (JSONObject) ((JSONObject) s).clone();
                if (service.containsKey("web_url")) {
                    service.put("web_url", host + service.getString("web_url"));
                }
                services.add(service);
            }
            info.put("my_service", services);
            return info;
        });
        // The learner signs the agreement of the paid order (完成 under it): the signature is kept
        // with the order, and the page to sign by hand comes next.
        server.on("bestSign", "confirmSign", params -> {
            JSONObject order = order(server, server.user(params));
            if (!unsigned(server, order)) {
                throw new BackendServer.Reply(FAILED, "没有待签署的学车协议");
            }
            order.put("signed_at", now());
            JSONObject data = new JSONObject(true);
            data.put("sign_url", host + "/static/sign.html");
            return data;
        });
        server.on("profile", "edit_info", params -> {
            JSONObject user = server.user(params);
            String nickname = String.valueOf(params.get("nickname")).trim();
            if (nickname.isEmpty() || "null".equals(nickname)) {
                throw new BackendServer.Reply(FAILED, "昵称不能为空");
            }
            user.put("name", nickname);
            return new BackendServer.Said("修改成功", null);
        });
        server.on("profile", "uploadheadimg", params -> {
            JSONObject user = server.user(params);
            String file = params.get("head_img");
            if (file == null || file.isEmpty()) {
                throw new BackendServer.Reply(FAILED, "请选择头像");
            }
            user.put("head_img", host + file);
            JSONObject data = new JSONObject(true);
            data.put("img", user.getString("head_img"));
            return data;
        });

        // Phone change: a code to the new phone (signed as the screen signs it), then the change.
        server.on("user", "getUpdataPhoneCode", params -> {
            server.user(params);
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new BackendServer.Reply(FAILED, "手机号格式不正确");
            }
            if (server.users.containsKey(phone)) {
                throw new BackendServer.Reply(FAILED, "该手机号已注册");
            }
            if (!signed(phone, params.get("t"), params.get("ts"))) {
                throw new BackendServer.Reply(FAILED, "验证未通过，请重试");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            server.codes.put(phone, code);
            System.out.println("[sms] to " + phone + ": 验证码 " + code);
            return new BackendServer.Said("验证码已发送", null);
        });
        server.on("user", "updataPhone", params -> {
            JSONObject user = server.user(params);
            String phone = params.get("phone");
            String code = params.get("code");
            if (phone == null || code == null || !server.codes.remove(phone, code)) {
                throw new BackendServer.Reply(FAILED, "验证码错误");
            }
            if (server.users.putIfAbsent(phone, user) != null) {
                throw new BackendServer.Reply(FAILED, "该手机号已注册");
            }
            String old = user.getString("phone");
            server.users.remove(old);
            JSONObject account = accounts.remove(old);
            if (account != null) {
                accounts.put(phone, account);
            }
            user.put("phone", phone);
            server.tokens.replaceAll((token, owner) -> owner.equals(old) ? phone : owner);
            return new BackendServer.Said("手机号修改成功", null);
        });

        server.on("profile", "changePassword", params -> {
            JSONObject user = server.user(params);
            if (!Objects.equals(user.getString("password"), params.get("oldpassword"))) {
                throw new BackendServer.Reply(FAILED, "原密码错误");
            }
            newPassword(user, params);
            // The app logs in again with the new password; the old login ends.
            server.tokens.remove(params.get("token"));
            return new BackendServer.Said("密码修改成功", null);
        });
        server.on("profile", "setPassword", params -> {
            JSONObject user = server.user(params);
            if (user.containsKey("password")) {
                throw new BackendServer.Reply(FAILED, "已设置过密码，请修改密码");
            }
            newPassword(user, params);
            return new BackendServer.Said("密码设置成功", null);
        });

        // Wallet: the balance is the sum of the movements (type 1 comes in, 2 goes out).
        server.on("profile", "index", params -> {
            JSONObject data = new JSONObject(true);
            data.put("price", balance(account(accounts, server.user(params))).toPlainString());
            return data;
        });
        server.on("profile", "cashDetail", params -> {
            JSONObject account = account(accounts, server.user(params));
            JSONArray movements = account.getJSONArray("wallet");
            int size = Math.max(1, parseInt(params.get("size"), 20));
            int from = (Math.max(1, parseInt(params.get("page"), 1)) - 1) * size;
            JSONArray page = new JSONArray();
            // Newest first.
            for (int i = movements.size() - 1 - from; i >= 0 && page.size() < size; i--) {
                page.add(movements.get(i));
            }
            JSONObject data = new JSONObject(true);
            data.put("price", balance(account).toPlainString());
            data.put("detail", page);
            return data;
        });
        server.on("profile", "withdrawCashRule", params -> {
            JSONObject data = new JSONObject(true);
            data.put("rule", seed.getString("withdraw_rule"));
            return data;
        });
        server.on("profile", "getMyWithdrawAccount", params -> {
            JSONObject user = server.user(params);
            JSONObject last = account(accounts, user).getJSONObject("1".equals(params.get("type")) ? "bank" : "alipay");
            JSONObject data = new JSONObject(true);
            data.put("name", last != null ? last.getString("name") : user.getString("realname"));
            data.put("identity", last != null ? last.getString("identity") : user.getString("identity"));
            data.put("phone", last != null ? last.getString("phone") : user.getString("phone"));
            data.put("account", last != null ? last.getString("account") : "");
            return data;
        });
        server.on("profile", "withdraw", params -> {
            JSONObject account = account(accounts, server.user(params));
            JSONObject to = new JSONObject(true);
            to.put("name", params.get("alipay_name"));
            to.put("account", params.get("alipay_account"));
            withdraw(account, params.get("price"), "alipay", to, "提现到支付宝");
            return new BackendServer.Said("提现申请已提交", null);
        });
        server.on("profile", "bankWithdraw", params -> {
            JSONObject account = account(accounts, server.user(params));
            JSONObject to = new JSONObject(true);
            to.put("name", params.get("name"));
            to.put("phone", params.get("phone"));
            to.put("identity", params.get("identity"));
            to.put("account", params.get("blankcard_no"));
            withdraw(account, params.get("money"), "bank", to, "提现到银行卡");
            return new BackendServer.Said("提现申请已提交", null);
        });
        // The invite share's reward goes into the wallet, once per task and day.
        server.on("fun_money", "addFunMoneyByTask", params -> {
            JSONObject account = account(accounts, server.user(params));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JSONObject rewarded = account.containsKey("rewarded") ? account.getJSONObject("rewarded") : new JSONObject();
            if (today.equals(rewarded.getString(String.valueOf(params.get("id"))))) {
                throw new BackendServer.Reply(FAILED, "今日奖励已领取");
            }
            rewarded.put(String.valueOf(params.get("id")), today);
            account.put("rewarded", rewarded);
            account.getJSONArray("wallet").add(movement("邀请好友奖励", "1", new BigDecimal(seed.getString("invite_reward"))));
            return new BackendServer.Said("奖励已发放", null);
        });

        // The sign-up order: its detail, cancel (a paid one asks for a refund), auto-debit, refund.
        server.on("sign", "order_info", params -> {
            JSONObject order = order(server, server.user(params));
            return order == null ? new JSONObject() : orderInfo(order, host);
        });
        server.on("sign", "cancle_sign", params -> {
            JSONObject order = order(server, server.user(params));
            if (order == null || !order.getString("order_code").equals(params.get("order_code"))) {
                throw new BackendServer.Reply(FAILED, "订单不存在");
            }
            if (order.containsKey("cancelled_at")) {
                throw new BackendServer.Reply(FAILED, "订单已取消");
            }
            order.put("cancelled_at", now());
            order.put("withhold", false);
            // The refund of a paid order is asked and goes to the school's review at once.
            if (order.getBooleanValue("paid")) {
                JSONArray refundTimes = new JSONArray();
                refundTimes.add(now());
                refundTimes.add(now());
                order.put("refund_times", refundTimes);
            }
            return new BackendServer.Said(order.getBooleanValue("paid") ? "订单已取消，退款申请已提交" : "订单已取消", null);
        });
        server.on("alipay", "cancel_withhold", params -> {
            JSONObject order = order(server, server.user(params));
            if (order == null || !order.getBooleanValue("withhold")) {
                throw new BackendServer.Reply(FAILED, "未开通先学后付");
            }
            order.put("withhold", false);
            return null;
        });
        server.on("refund", "getRefundInfo", params -> {
            JSONObject order = refunding(order(server, server.user(params)));
            JSONObject combo = new JSONObject(true);
            combo.put("combo_name", order.getString("combo_name"));
            combo.put("combo_price", "\uffe5" + order.getString("combo_price"));
            combo.put("combo_img", host + order.getString("combo_img"));
            combo.put("driving_name", order.getString("driving_name"));
            JSONObject refund = new JSONObject(true);
            refund.put("refund_reason", "取消报名");
            refund.put("refund_progress_desc", progressName(order));
            refund.put("refund_amount", refundAmount(order).toPlainString());
            refund.put("factaul_amount", order.getString("paid_price"));
            refund.put("study_progress_desc", "已学 " + order.getIntValue("study_progress") + "%");
            JSONObject data = new JSONObject(true);
            data.put("tip", "退款申请已提交，将在审核通过后7个工作日内原路退回");
            data.put("combo_info", combo);
            data.put("refund_info", refund);
            data.put("learn_car_agreement_url", host + "/static/page.html");
            return data;
        });
        server.on("refund", "getRefundDetail", params -> {
            JSONObject order = refunding(order(server, server.user(params)));
            JSONArray times = order.getJSONArray("refund_times");
            JSONArray steps = new JSONArray();
            for (int i = 0; i < REFUND_STEPS.length; i++) {
                steps.add(step(i < times.size() ? "1" : "0", i < times.size() ? times.getString(i) : "", REFUND_STEPS[i][0], REFUND_STEPS[i][1]));
            }
            JSONObject data = new JSONObject(true);
            data.put("refund_amount", refundAmount(order).toPlainString());
            data.put("current_progress_name", progressName(order));
            data.put("progress_info", steps);
            return data;
        });

        server.on("profile", "userMessageList", params -> {
            JSONArray messages = account(accounts, server.user(params)).getJSONArray("messages");
            int size = Math.max(1, parseInt(params.get("size"), 20));
            int from = (Math.max(1, parseInt(params.get("page"), 1)) - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = messages.size() - 1 - from; i >= 0 && page.size() < size; i--) {
                page.add(messages.get(i));
            }
            return page;
        });
        server.on("profile", "feedback", params -> {
            String content = params.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new BackendServer.Reply(FAILED, "请填写反馈内容");
            }
            JSONObject entry = new JSONObject(true);
            entry.put("phone", tokenPhone(server, params));
            entry.put("contact", params.get("phone"));
            entry.put("content", content);
            entry.put("photos", BackendServer.all(params, "fee_imgs[]"));
            entry.put("time", now());
            synchronized (feedback) {
                feedback.add(entry);
            }
            System.out.println("[feedback] " + entry);
            return new BackendServer.Said("感谢您的反馈", null);
        });
        // The common questions of the chosen city (the app sends its city code): every city's, then its own.
        server.on("combo", "get_question", params -> {
            JSONObject questions = seed.getJSONObject("questions");
            JSONArray own = questions.getJSONObject("cities").getJSONArray(String.valueOf(params.get("code")));
            JSONArray list = new JSONArray();
            if (own != null) {
                list.addAll(questions.getJSONArray("all"));
                list.addAll(own);
            }
            JSONObject data = new JSONObject(true);
            data.put("work_time", questions.getString("work_time"));
            data.put("content_data", list);
            return data;
        });
    }

    /** The user's centre; a user the seed doesn't know starts with an empty one. */
    private static JSONObject account(Map<String, JSONObject> accounts, JSONObject user) {
        return accounts.computeIfAbsent(user.getString("phone"), phone -> {
            JSONObject account = new JSONObject(true);
            JSONObject badges = new JSONObject(true);
            badges.put("course_bage", 0);
            badges.put("dis_scancode_bage", 0);
            badges.put("evaluate_bage", 0);
            badges.put("finished_bage", 0);
            account.put("badges", badges);
            account.put("wallet", new JSONArray());
            account.put("messages", new JSONArray());
            return account;
        });
    }

    private static String tokenPhone(BackendServer server, Map<String, String> params) {
        return params.get("token") == null ? null : server.tokens.get(params.get("token"));
    }

    private static void newPassword(JSONObject user, Map<String, String> params) throws BackendServer.Reply {
        String password = params.get("password");
        if (password == null || password.isEmpty() || !password.equals(params.get("repassword"))) {
            throw new BackendServer.Reply(FAILED, "两次输入的密码不一致");
        }
        user.put("password", password);
    }

    private static BigDecimal balance(JSONObject account) {
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        for (Object movement : account.getJSONArray("wallet")) {
            BigDecimal price = new BigDecimal(((JSONObject) movement).getString("price"));
            balance = "2".equals(((JSONObject) movement).getString("type")) ? balance.subtract(price) : balance.add(price);
        }
        return balance;
    }

    private static void withdraw(JSONObject account, String amount, String kind, JSONObject to, String desc) throws BackendServer.Reply {
        BigDecimal money;
        try {
            money = new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            throw new BackendServer.Reply(FAILED, "提现金额不正确");
        }
        if (money.signum() <= 0) {
            throw new BackendServer.Reply(FAILED, "提现金额不正确");
        }
        if (money.compareTo(balance(account)) > 0) {
            throw new BackendServer.Reply(FAILED, "提现金额不能超过账户余额");
        }
        if (to.getString("account") == null || to.getString("account").isEmpty()) {
            throw new BackendServer.Reply(FAILED, "请填写收款账号");
        }
        account.put(kind, to);
        account.getJSONArray("wallet").add(movement(desc, "2", money));
    }

    private static JSONObject movement(String desc, String type, BigDecimal price) {
        JSONObject movement = new JSONObject(true);
        movement.put("desc", desc);
        movement.put("create_date", now());
        movement.put("type", type);
        movement.put("price", price.setScale(2).toPlainString());
        return movement;
    }

    /**
     * The user's sign-up order: the newest one made on the sign-up screens (server.orders, with
     * the fields this centre shows added once and the member's progress), else none.
     */
    private static JSONObject order(BackendServer server, JSONObject user) {
        JSONObject newest = server.signUpOrder(user.getString("phone"), false);
        if (newest == null) {
            return null;
        }
        if (!newest.containsKey("combo_name")) {
            JSONObject signup = server.seed.getJSONObject("signup");
            JSONObject combo = find(signup.getJSONArray("combos"), newest.getString("combo_id"));
            JSONObject driving = find(signup.getJSONArray("drivings"), newest.getString("driving_id"));
            newest.put("create_time", newest.getString("create_data"));
            newest.put("combo_name", combo.getString("combo_name"));
            newest.put("combo_sub_title", combo.getString("combo_des"));
            newest.put("combo_price", newest.getString("should_price"));
            newest.put("paid_price", newest.getString("real_price"));
            newest.put("combo_img", "/static/splash.png");
            newest.put("driving_name", driving.getString("name"));
        }
        JSONObject course = user.getJSONObject("course");
        newest.put("study_progress", course == null ? 0 : course.getIntValue("progress"));
        return newest;
    }

    /** A paid order of a package whose school has the learner sign an agreement, not signed yet. */
    private static boolean unsigned(BackendServer server, JSONObject order) throws BackendServer.Reply {
        return order != null && order.getBooleanValue("paid") && order.containsKey("combo_id") && !order.containsKey("signed_at")
                && SignUpEndpoints.combo(server.seed.getJSONObject("signup"), order.getString("combo_id")).getBooleanValue("sign_agreement");
    }

    private static JSONObject find(JSONArray list, String id) {
        for (Object item : list) {
            if (((JSONObject) item).getString("id").equals(id)) {
                return (JSONObject) item;
            }
        }
        return new JSONObject();
    }

    /** The detail the order screen shows: its state decides the text and the buttons. */
    private static JSONObject orderInfo(JSONObject order, String host) {
        boolean paid = order.getBooleanValue("paid");
        boolean cancelled = order.containsKey("cancelled_at");
        JSONObject info = new JSONObject(true);
        info.put("order_code", order.getString("order_code"));
        info.put("show_time", order.getString("create_time"));
        // A refund is back once its last step has its time.
        boolean refunded = paid && cancelled && order.getJSONArray("refund_times").size() == REFUND_STEPS.length;
        info.put("show_msg", cancelled ? (refunded ? "已取消，已退款" : paid ? "已取消，退款中" : "已取消") : paid ? "已付款" : "待付款");
        info.put("is_show_thispay_info", !paid && !cancelled ? 1 : 0);
        info.put("surplus_amount", paid ? "0" : order.getString("combo_price"));
        info.put("min_limit_price", order.getString("combo_price"));
        JSONObject combo = new JSONObject(true);
        combo.put("img", host + order.getString("combo_img"));
        combo.put("title", order.getString("combo_name"));
        combo.put("sub_title", order.getString("combo_sub_title"));
        combo.put("show_price", "\uffe5" + order.getString("combo_price"));
        JSONArray combos = new JSONArray();
        combos.add(combo);
        info.put("combo_info", combos);
        JSONArray prices = new JSONArray();
        prices.add(nameValue("套餐价格", "\uffe5" + order.getString("combo_price")));
        prices.add(nameValue("已付金额", "\uffe5" + (paid ? order.getString("paid_price") : "0.00")));
        info.put("order_info", prices);
        JSONArray buttons = new JSONArray();
        if (!cancelled) {
            buttons.add(button(1, "取消订单"));
        }
        if (!cancelled && !paid) {
            buttons.add(button(2, "立即支付"));
        }
        if (!cancelled && paid) {
            buttons.add(button(3, "课程险"));
        }
        if (order.getBooleanValue("withhold")) {
            buttons.add(button(6, "取消代扣"));
        }
        if (cancelled && paid) {
            buttons.add(button(7, "退款详情"));
        }
        info.put("show_btn_info", buttons);
        return info;
    }

    /** The order whose refund is asked: a paid order the user cancelled. */
    private static JSONObject refunding(JSONObject order) throws BackendServer.Reply {
        if (order == null || !order.containsKey("cancelled_at") || !order.getBooleanValue("paid")) {
            throw new BackendServer.Reply(FAILED, "暂无退款申请");
        }
        return order;
    }

    /** What was paid, less the part already learnt. */
    private static BigDecimal refundAmount(JSONObject order) {
        BigDecimal paid = new BigDecimal(order.getString("paid_price"));
        return paid.multiply(BigDecimal.valueOf(100 - order.getIntValue("study_progress"))).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN);
    }

    private static String progressName(JSONObject order) {
        return REFUND_STEPS[order.getJSONArray("refund_times").size() - 1][2];
    }

    /** The school's review of the user's refund (a test's call): approved, the money goes back. */
    public static void review(BackendServer server, String phone) throws BackendServer.Reply {
        JSONArray times = refunding(order(server, server.users.get(phone))).getJSONArray("refund_times");
        if (times.size() < REFUND_STEPS.length) {
            times.add(now());
        }
    }

    private static JSONObject step(String status, String time, String name, String text) {
        JSONObject step = new JSONObject(true);
        step.put("status", status);
        step.put("time", time);
        step.put("name", name);
        step.put("text", text);
        return step;
    }

    private static JSONObject nameValue(String name, String value) {
        JSONObject item = new JSONObject(true);
        item.put("name", name);
        item.put("name_value", value);
        return item;
    }

    private static JSONObject button(int type, String title) {
        JSONObject button = new JSONObject(true);
        button.put("type", type);
        button.put("title", title);
        return button;
    }

    /** The newest message's time in seconds (the tab's red dot compares it), 0 without any. */
    private static long lastMessageTime(JSONObject account) {
        long last = 0;
        for (Object message : account.getJSONArray("messages")) {
            try {
                last = Math.max(last, new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(((JSONObject) message).getString("notifi_time")).getTime() / 1000);
            } catch (ParseException e) {
                // A message without a readable time doesn't count.
            }
        }
        return last;
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The phone-change screen signs its code request: phone, the second and today's date. */
    private static boolean signed(String phone, String t, String ts) {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        try {
            long time = Long.parseLong(t);
            for (long second = time - 1; second <= time; second++) {
                if (AccountEndpoints.md5("SALT_A" + phone + "SALT_B" + second + "SALT_C" + date).equals(ts)) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
