/*
 * The backend stand-in's endpoints for sign-up and payment; data in seed.json's "signup": the
 * cities' packages (combos) with their training places, banners, coupons, invite codes and the
 * ways to pay. Orders (server.orders), the users' coupons, the groups (server.groups) and the
 * applications are kept in memory; prices and discounts are computed from them. No payment service
 * answers here: every order stays unpaid until a test's own call sets it paid (BackendServer.setPaid).
 */
package backend;

import com.alibaba.fastjson.JSON;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SignUpEndpoints {

    /** Any failure code but the token-invalid ones: the screens show the message. */
    private static final int FAILED = 1;

    private SignUpEndpoints() {
    }

    static void register(final BackendServer server) {
        final JSONObject data = server.seed.getJSONObject("signup");
        // Phone -> the codes of the coupons in that user's wallet, not yet used.
        final Map<String, List<String>> wallets = new ConcurrentHashMap<>();
        for (Object c : data.getJSONArray("coupons")) {
            String owner = ((JSONObject) c).getString("owner");
            if (owner != null) {
                wallets.computeIfAbsent(owner, k -> new ArrayList<>()).add(((JSONObject) c).getString("coupon_code"));
            }
        }
        final AtomicInteger orderNumbers = new AtomicInteger(1);
        final String host = server.baseUrl().replaceFirst("/dev/.*", "");

        // The non-member home of the chosen city.
        server.on("sign", "indexNotSign", params -> {
            String city = params.get("city_code");
            String token = params.get("token");
            JSONObject user = token == null || token.isEmpty() ? null : server.user(params);
            JSONObject home = new JSONObject(true);
            home.put("is_member", user == null ? 0 : user.getIntValue("is_member"));
            JSONArray banners = new JSONArray();
            for (Object b : data.getJSONArray("banners")) {
                if (((JSONObject) b).getString("city_code").equals(city)) {
                    JSONObject banner = (JSONObject) ((JSONObject) b).clone();
                    banner.put("src", host + banner.getString("src"));
                    banners.add(banner);
                }
            }
            home.put("slider_data", banners);
            JSONArray combos = new JSONArray();
            List<String> drivingIds = new ArrayList<>();
            for (Object c : data.getJSONArray("combos")) {
                JSONObject combo = (JSONObject) c;
                if (combo.getString("city_code").equals(city)) {
                    combos.add(combo);
                    for (Object d : combo.getJSONArray("drivings")) {
                        if (!drivingIds.contains(d)) {
                            drivingIds.add((String) d);
                        }
                    }
                }
            }
            home.put("combo_data", combos);
            home.put("driving_data", drivings(server, params, drivingIds));
            home.put("node_data", data.getJSONArray("nodes"));
            home.put("is_show_trylearn", combos.isEmpty() ? "0" : "1");
            home.put("is_show_customerservice", 1);
            return home;
        });

        server.on("combo", "detail", params -> {
            JSONObject combo = combo(data, params.get("combo_id"));
            JSONObject detail = new JSONObject(true);
            detail.put("src", new JSONArray());
            detail.put("service_commitment", combo.getString("service_commitment"));
            detail.put("cost_details", combo.getString("cost_details"));
            detail.put("introduce", combo.getString("introduce"));
            detail.put("driving_data", drivings(server, params, combo.getJSONArray("drivings")));
            // Through an event: "1" opens a group, "0" joins the named one.
            detail.put("is_open_group", isBlank(params.get("act_id")) ? null : isBlank(params.get("act_group_id")) ? "1" : "0");
            return detail;
        });

        // Apply for a package at a place: the order to confirm, priced with the event, the chosen
        // coupons, invite code, insurance and amount paid now.
        server.on("sign", "applyV2", params -> {
            JSONObject user = server.user(params);
            JSONObject combo = combo(data, params.get("combo_id"));
            JSONObject driving = driving(data, params.get("driving_id"));
            BigDecimal price = combo.getBigDecimal("price");
            List<JSONObject> coupons = coupons(data, wallets, user, params.get("coupon_codes"), price);
            JSONObject invite = invite(data, params.get("inviter_code"));
            JSONObject event = find(data.getJSONArray("events"), "id", String.valueOf(params.get("act_id")));
            BigDecimal should = price(combo, event);
            for (JSONObject coupon : coupons) {
                should = should.subtract(coupon.getBigDecimal("price"));
            }
            if (invite != null) {
                should = should.subtract(invite.getBigDecimal("invite_price"));
            }
            // The insurance the order can add (ins_data: each offered one, is_selected 1 if chosen).
            StringBuilder chosen = new StringBuilder(",");
            for (Object c : isBlank(params.get("ins_data")) ? new JSONArray() : JSON.parseArray(params.get("ins_data"))) {
                if (((JSONObject) c).getIntValue("is_selected") == 1) {
                    chosen.append(((JSONObject) c).getString("ins_combo_id")).append(',');
                }
            }
            JSONArray insurance = new JSONArray();
            for (JSONObject product : InsuranceEndpoints.offered(server, user)) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"ins_combo_id", "name", "price", "des"}) {
                    item.put(key, product.get(key));
                }
                item.put("is_selected", chosen.indexOf("," + product.getString("ins_combo_id") + ",") >= 0 ? 1 : 0);
                item.put("is_can_cancle", 1);
                insurance.add(item);
            }
            should = should.max(BigDecimal.ZERO).add(insurance(server, user, chosen.toString()));
            BigDecimal prepaid = new BigDecimal(params.getOrDefault("prepaid_price", "0"));
            JSONObject order = new JSONObject(true);
            order.put("realname", user.getString("realname"));
            order.put("identity", user.getString("identity"));
            order.put("phone", user.getString("phone"));
            order.put("combo_id", combo.getString("id"));
            order.put("combo_name", combo.getString("combo_name"));
            order.put("combo_price", price.toPlainString());
            order.put("driving_id", driving.getString("id"));
            order.put("driving_name", driving.getString("name"));
            order.put("should_price", should.toPlainString());
            order.put("min_limit_price", combo.getString("min_limit_price"));
            order.put("prepaid_price", (prepaid.signum() > 0 ? prepaid.min(should) : should).toPlainString());
            order.put("is_open_mount_btn", "1");
            order.put("coupon_can_used", 1);
            order.put("inviter_can_used", 1);
            StringBuilder codes = new StringBuilder();
            for (JSONObject coupon : coupons) {
                codes.append(codes.length() == 0 ? "" : ",").append(coupon.getString("coupon_code"));
            }
            order.put("coupon_codes", codes.toString());
            order.put("coupon_text", coupons.isEmpty() ? "选择优惠券" : "已减" + sum(coupons) + "元");
            order.put("inviter_code", invite == null ? "" : invite.getString("invite_code"));
            order.put("inviter_text", invite == null ? "填写邀请码" : "已减" + invite.getString("invite_price") + "元");
            order.put("act_text", event == null ? "" : event.getString("activity_name"));
            order.put("insurance_list", insurance);
            JSONArray protocols = new JSONArray();
            // The school's agreement, then the two that the page adds once insurance is chosen.
            for (String[] page : new String[][]{{"学车协议", "agreement"}, {"学车保障权益转让书", "insurance"}, {"投保协议须知", "insurance"}}) {
                JSONObject protocol = new JSONObject(true);
                protocol.put("protocol_name", page[0]);
                protocol.put("protocol_url", host + "/static/" + page[1] + ".html");
                protocols.add(protocol);
            }
            order.put("protocol_info", protocols);
            return order;
        });

        server.on("user", "updataPhoneAndId", params -> {
            JSONObject user = server.user(params);
            String realname = params.get("realname");
            String identity = params.get("identity");
            if (realname == null || realname.trim().isEmpty() || identity == null || !identity.matches("\\d{17}[\\dXx]")) {
                throw new BackendServer.Reply(FAILED, "请填写真实姓名和18位身份证号");
            }
            user.put("realname", realname.trim());
            user.put("identity", identity);
            return new BackendServer.Said("修改成功", null);
        });

        server.on("sign", "create_order", params -> {
            JSONObject user = server.user(params);
            JSONObject combo = combo(data, params.get("combo_id"));
            JSONObject driving = driving(data, params.get("driving_id"));
            if (isBlank(params.get("realname")) || isBlank(params.get("identity"))) {
                throw new BackendServer.Reply(FAILED, "请填写真实姓名和身份证号");
            }
            BigDecimal price = combo.getBigDecimal("price");
            List<JSONObject> coupons = coupons(data, wallets, user, params.get("coupon_codes"), price);
            JSONObject invite = invite(data, params.get("invite_code"));
            JSONObject event = find(data.getJSONArray("events"), "id", String.valueOf(params.get("act_id")));
            BigDecimal should = price(combo, event).subtract(sum(coupons)).subtract(invite == null ? BigDecimal.ZERO : invite.getBigDecimal("invite_price")).max(BigDecimal.ZERO)
                    .add(insurance(server, user, "," + params.get("ins_combo_ids") + ","));
            BigDecimal pre = new BigDecimal(params.getOrDefault("pre_price", "0"));
            for (JSONObject coupon : coupons) {
                wallets.get(user.getString("phone")).remove(coupon.getString("coupon_code"));
            }
            String code = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orderNumbers.getAndIncrement());
            JSONObject order = new JSONObject(true);
            order.put("order_code", code);
            order.put("phone", user.getString("phone"));
            order.put("combo_id", combo.getString("id"));
            order.put("driving_id", driving.getString("id"));
            order.put("should_price", should.toPlainString());
            order.put("real_price", (pre.signum() > 0 ? pre.min(should) : should).toPlainString());
            order.put("create_data", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            order.put("paid", false);
            order.put("freepay", combo.getBooleanValue("freepay"));
            order.put("act_id", params.get("act_id"));
            // An event order goes to the named group, else the user's group of the event, else it
            // opens a group that the user leads, once the order is paid (BackendServer.setPaid).
            String groupId = params.get("act_group_id");
            for (JSONObject g : server.groups.values()) {
                if (isBlank(groupId) && event != null && g.getString("act_id").equals(event.getString("id")) && member(g, user.getString("phone")) != null) {
                    groupId = g.getString("act_group_id");
                }
            }
            if (isBlank(groupId) && event != null) {
                JSONObject group = new JSONObject(true);
                groupId = "G" + code;
                group.put("act_group_id", groupId);
                group.put("act_id", event.getString("id"));
                group.put("combo_id", combo.getString("id"));
                group.put("open_group_name", user.getString("realname") + "的团");
                group.put("leader", user.getString("phone"));
                group.put("is_free_join", 1);
                JSONObject leader = new JSONObject(true);
                leader.put("name", user.getString("realname"));
                leader.put("phone", user.getString("phone"));
                leader.put("user_status", 1);
                JSONArray members = new JSONArray();
                members.add(leader);
                group.put("members", members);
                group.put("end_in_days", event.getLongValue("group_days"));
                order.put("opens", group);
            }
            order.put("act_group_id", groupId);
            if (!isBlank(params.get("ins_combo_ids"))) {
                order.put("ins_combo_ids", params.get("ins_combo_ids"));
            }
            server.orders.put(code, order);
            JSONObject created = new JSONObject(true);
            created.put("order_code", code);
            created.put("real_price", order.getString("real_price"));
            created.put("create_data", order.getString("create_data"));
            return created;
        });

        // The coupons of the user's wallet for the package; status "1" where its condition (the
        // package's lowest price) is met.
        server.on("coupon", "select_list", params -> {
            JSONObject user = server.user(params);
            BigDecimal price = combo(data, params.get("combo_id")).getBigDecimal("price");
            JSONArray list = new JSONArray();
            for (String code : wallets.getOrDefault(user.getString("phone"), new ArrayList<>())) {
                JSONObject coupon = (JSONObject) coupon(data, code).clone();
                coupon.put("status", usable(coupon, price) ? "1" : "0");
                JSONArray limits = new JSONArray();
                limits.add("满" + coupon.getString("min_price") + "元可用");
                coupon.put("limit_info", limits);
                coupon.put("is_can_overlay", 1);
                list.add(coupon);
            }
            return list;
        });
        // A coupon code typed by the user goes into the wallet.
        server.on("coupon", "checkCode", params -> {
            JSONObject user = server.user(params);
            JSONObject coupon = coupon(data, String.valueOf(params.get("coupon_code")).trim());
            List<String> wallet = wallets.computeIfAbsent(user.getString("phone"), k -> new ArrayList<>());
            if (coupon == null || coupon.containsKey("owner") || coupon.containsKey("sell_amount") || wallet.contains(coupon.getString("coupon_code"))) {
                throw new BackendServer.Reply(FAILED, "优惠码无效");
            }
            wallet.add(coupon.getString("coupon_code"));
            return new BackendServer.Said("兑换成功", null);
        });
        // The user's own coupons (my coupons), and the coupons on sale in the city.
        server.on("coupon", "myCoupon", params -> {
            JSONObject user = server.user(params);
            JSONArray list = new JSONArray();
            for (String code : wallets.getOrDefault(user.getString("phone"), new ArrayList<>())) {
                JSONObject coupon = (JSONObject) coupon(data, code).clone();
                coupon.put("status", 1);
                JSONArray limits = new JSONArray();
                limits.add("满" + coupon.getString("min_price") + "元可用");
                coupon.put("limit_info", limits);
                list.add(coupon);
            }
            return list;
        });
        server.on("coupon", "sell_index", params -> {
            String token = params.get("token");
            JSONObject user = token == null || token.isEmpty() ? null : server.user(params);
            JSONObject sale = new JSONObject(true);
            JSONArray list = new JSONArray();
            for (Object c : data.getJSONArray("coupons")) {
                JSONObject coupon = (JSONObject) c;
                if (coupon.containsKey("sell_amount") && coupon.getString("city_code").equals(params.get("city_code"))) {
                    JSONObject item = terms(server, coupon);
                    item.put("coupon_code", coupon.getString("coupon_code"));
                    item.put("coupon_amount", coupon.getDoubleValue("price"));
                    item.put("sell_amount", coupon.getString("sell_amount"));
                    item.put("use_limitprice", coupon.getString("min_price"));
                    // Bought: the user's order of it is paid (its coupon may since be used in an order).
                    JSONObject bought = user == null ? null : userOrder(server, user.getString("phone"), "coupon_code", coupon.getString("coupon_code"));
                    item.put("is_has_buy", bought != null && bought.getBooleanValue("paid") ? "1" : "0");
                    list.add(item);
                }
            }
            sale.put("listdata", list);
            JSONArray rules = new JSONArray();
            rules.add("每人限购一张");
            sale.put("rules", rules);
            return sale;
        });
        server.on("coupon", "check_used", params -> {
            JSONObject user = server.user(params);
            coupons(data, wallets, user, params.get("coupon_codes"), combo(data, params.get("combo_id")).getBigDecimal("price"));
            return null;
        });
        server.on("inviter", "checkCode", params -> {
            JSONObject invite = invite(data, params.get("invite_code"));
            if (invite == null) {
                JSONObject inviter = server.users.get(String.valueOf(params.get("invite_code")));
                if (inviter == null) {
                    throw new BackendServer.Reply(FAILED, "邀请码无效");
                }
                invite = new JSONObject(true);
                invite.put("invite_code", inviter.getString("phone"));
                invite.put("is_phone_number", true);
            }
            return invite;
        });

        // Events of the city and the packages they discount; group buys of those events, each a
        // group (members in memory) that the user joins.
        server.on("act", "index", params -> {
            JSONArray events = new JSONArray();
            if ("1".equals(params.getOrDefault("page", "1"))) {
                for (Object e : data.getJSONArray("events")) {
                    if (((JSONObject) e).getString("city_code").equals(params.get("city_code"))) {
                        events.add(e);
                    }
                }
            }
            return events;
        });
        server.on("act", "detail", params -> {
            JSONObject event = find(data.getJSONArray("events"), "id", String.valueOf(params.get("act_id")));
            if (event == null) {
                throw new BackendServer.Reply(FAILED, "活动不存在");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("details_depict", event.getString("details_depict"));
            JSONArray combos = new JSONArray();
            for (Object id : event.getJSONArray("combos")) {
                JSONObject combo = combo(data, (String) id);
                JSONObject item = new JSONObject(true);
                item.put("id", combo.getString("id"));
                item.put("name", combo.getString("combo_name"));
                item.put("price", combo.getString("price"));
                item.put("activity_coupon_price", event.getString("max_coupon_price"));
                item.put("label_depict", new JSONArray());
                combos.add(item);
            }
            detail.put("combo_data", combos);
            return detail;
        });
        // The share of the event of a group the user is in (else the first event).
        server.on("act", "activity_share", params -> {
            String token = params.get("token");
            JSONObject user = token == null || token.isEmpty() ? null : server.user(params);
            JSONObject event = data.getJSONArray("events").getJSONObject(0);
            for (JSONObject group : server.groups.values()) {
                if (user != null && member(group, user.getString("phone")) != null) {
                    event = find(data.getJSONArray("events"), "id", group.getString("act_id"));
                }
            }
            JSONObject link = new JSONObject(true);
            link.put("title", event.getString("activity_name"));
            link.put("desc", event.getString("details_depict"));
            link.put("link", host + "/static/group.html?act_id=" + event.getString("id"));
            link.put("imgurl", host + "/static/splash.png");
            JSONObject share = new JSONObject(true);
            share.put("friend", link);
            share.put("group", link);
            return share;
        });
        // Group id -> the group as it stands: its members ({name, phone, user_status}: 1 the
        // leader, 2 paid, 3 joined and not paid yet) and whether anyone may join freely; a seeded
        // group ends the given number of days after the stand-in starts.
        final Map<String, JSONObject> groups = server.groups;
        for (Object g : data.getJSONArray("groups")) {
            open(groups, JSON.parseObject(((JSONObject) g).toJSONString()), ((JSONObject) g).getLongValue("end_in_days"));
        }
        server.on("act", "actGroupList", params -> {
            JSONArray list = new JSONArray();
            for (JSONObject group : groups.values()) {
                JSONObject event = find(data.getJSONArray("events"), "id", group.getString("act_id"));
                JSONObject combo = combo(data, group.getString("combo_id"));
                String keyWord = params.get("key_word");
                if (!event.getString("city_code").equals(params.get("city_code"))
                        || !isBlank(keyWord) && !combo.getString("combo_name").contains(keyWord) && !group.getString("open_group_name").contains(keyWord)) {
                    continue;
                }
                int lacking = event.getIntValue("activity_max_number") - group.getJSONArray("members").size();
                JSONObject item = new JSONObject(true);
                item.put("act_group_id", group.getString("act_group_id"));
                item.put("status", lacking > 0 ? 1 : 2);
                item.put("status_str", lacking > 0 ? "拼团中" : "已成团");
                item.put("act_desc", event.getString("activity_name"));
                item.put("combo_name", combo.getString("combo_name"));
                item.put("combo_former_price", combo.getString("price"));
                item.put("combo_later_price", price(combo, event).toPlainString());
                item.put("end_time", group.getString("end_time"));
                item.put("open_group_name", group.getString("open_group_name"));
                item.put("need_person", String.valueOf(Math.max(lacking, 0)));
                list.add(item);
            }
            list.sort((a, b) -> ((JSONObject) a).getString("act_group_id").compareTo(((JSONObject) b).getString("act_group_id")));
            return PlaceEndpoints.page(params, list);
        });
        server.on("act", "actGroupDeatil", params -> {
            JSONObject user = server.user(params);
            JSONObject group = group(groups, params.get("ag_id"));
            JSONObject event = find(data.getJSONArray("events"), "id", group.getString("act_id"));
            JSONObject combo = combo(data, group.getString("combo_id"));
            JSONArray members = group.getJSONArray("members");
            boolean leader = user.getString("phone").equals(group.getString("leader"));
            int lacking = event.getIntValue("activity_max_number") - members.size();
            JSONObject detail = new JSONObject(true);
            detail.put("act_id", event.getString("id"));
            // What the group and the user's order make true: 5 full, 6 ended, 4 the leader or a
            // member who paid (both invite), 3 joined with an order to pay, 2 joined with no order
            // yet (a package to choose), 1 not in the group. Only the leader sees the free-join
            // switch (-1 hides it).
            JSONObject mine = member(group, user.getString("phone"));
            boolean ordered = userOrder(server, user.getString("phone"), "act_group_id", group.getString("act_group_id")) != null;
            detail.put("group_status", lacking <= 0 ? 5 : endSeconds(group) * 1000 < System.currentTimeMillis() ? 6
                    : leader || mine != null && mine.getIntValue("user_status") == 2 ? 4 : mine == null ? 1 : ordered ? 3 : 2);
            detail.put("is_free_join", leader ? group.getIntValue("is_free_join") : -1);
            detail.put("yes_free_text", "打开后，其他学员无需您同意即可入团");
            detail.put("no_free_text", "关闭后，其他学员入团需您同意");
            detail.put("status_text", lacking > 0 ? "拼团中" : "已成团");
            detail.put("activity_max_number", event.getString("activity_max_number"));
            detail.put("group_surplus_number", String.valueOf(Math.max(lacking, 0)));
            detail.put("group_end_time", endSeconds(group));
            JSONObject info = new JSONObject(true);
            info.put("combo_name", combo.getString("combo_name"));
            info.put("combo_price", combo.getString("price"));
            info.put("activity_coupon_price", event.getString("max_coupon_price"));
            info.put("label_depict", new JSONArray());
            detail.put("combo_info", info);
            JSONArray users = new JSONArray();
            for (Object m : members) {
                JSONObject member = new JSONObject(true);
                member.put("join_id", group.getString("act_group_id") + ":" + ((JSONObject) m).getString("name"));
                member.put("name", ((JSONObject) m).getString("name"));
                member.put("user_status", ((JSONObject) m).getIntValue("user_status"));
                users.add(member);
            }
            detail.put("user_data", users);
            return detail;
        });
        server.on("act", "add_activity", params -> {
            JSONObject user = server.user(params);
            JSONObject group = group(groups, params.get("ag_id"));
            JSONObject event = find(data.getJSONArray("events"), "id", group.getString("act_id"));
            if (member(group, user.getString("phone")) != null) {
                throw new BackendServer.Reply(FAILED, "您已在团中");
            }
            if (group.getJSONArray("members").size() >= event.getIntValue("activity_max_number")) {
                throw new BackendServer.Reply(FAILED, "该团已满");
            }
            JSONObject member = new JSONObject(true);
            member.put("name", user.getString("realname"));
            member.put("phone", user.getString("phone"));
            member.put("user_status", 3);
            group.getJSONArray("members").add(member);
            return null;
        });
        server.on("act", "actDetailCheck", params -> {
            server.user(params);
            group(groups, params.get("act_group_id"));
            return null;
        });
        // The leader opens or closes free joining (type 1 opens, 2 closes) and removes a member
        // who has not paid.
        server.on("act", "openCloseFreeJoin", params -> {
            JSONObject group = led(server, groups, params, params.get("act_group_id"));
            group.put("is_free_join", "1".equals(params.get("type")) ? 1 : 0);
            return null;
        });
        server.on("act", "kick_group", params -> {
            String joinId = String.valueOf(params.get("join_id"));
            int colon = joinId.indexOf(':');
            JSONObject group = led(server, groups, params, colon < 0 ? joinId : joinId.substring(0, colon));
            for (Object m : group.getJSONArray("members")) {
                if (((JSONObject) m).getString("name").equals(joinId.substring(colon + 1))) {
                    if (((JSONObject) m).getIntValue("user_status") != 3) {
                        throw new BackendServer.Reply(FAILED, "已付款的团员不能剔除");
                    }
                    group.getJSONArray("members").remove(m);
                    return new BackendServer.Said("已剔除", null);
                }
            }
            throw new BackendServer.Reply(FAILED, "团员不存在");
        });
        // An order placed through an event: its group (named on the order), the members, and who
        // the leader may remove.
        server.on("act", "order_detail", params -> {
            JSONObject order = order(server, params);
            JSONObject event = find(data.getJSONArray("events"), "id", order.getString("act_id"));
            if (event == null) {
                throw new BackendServer.Reply(FAILED, "不是活动订单");
            }
            String phone = order.getString("phone");
            JSONObject group = order.getString("act_group_id") == null ? null : groups.get(order.getString("act_group_id"));
            JSONObject combo = combo(data, order.getString("combo_id"));
            JSONArray members = group == null ? new JSONArray() : group.getJSONArray("members");
            boolean leader = group != null && phone.equals(group.getString("leader"));
            int lacking = Math.max(event.getIntValue("activity_max_number") - members.size(), 0);
            JSONObject detail = new JSONObject(true);
            detail.put("order_code", order.getString("order_code"));
            detail.put("combo_name", combo.getString("combo_name"));
            detail.put("combo_price", combo.getString("price"));
            detail.put("activity_coupon_price", event.getString("max_coupon_price"));
            detail.put("activity_max_number", event.getString("activity_max_number"));
            // 0 under way, 1 full, 2 ended short of its number.
            detail.put("group_status", lacking <= 0 ? "1" : group != null && endSeconds(group) * 1000 < System.currentTimeMillis() ? "2" : "0");
            detail.put("group_surplus_number", String.valueOf(lacking));
            JSONObject msg = new JSONObject(true);
            msg.put("success", lacking > 0 ? "" : "true");
            msg.put("msg", lacking > 0 ? "" : "拼团成功");
            detail.put("group_msg", msg);
            detail.put("group_end_time", group == null ? 0 : endSeconds(group));
            detail.put("label_depict", new JSONArray());
            JSONArray joins = new JSONArray();
            for (Object m : members) {
                JSONObject member = (JSONObject) m;
                JSONObject join = new JSONObject(true);
                join.put("join_id", group.getString("act_group_id") + ":" + member.getString("name"));
                join.put("phone", member.getString("phone"));
                join.put("info", member.getIntValue("user_status") == 3 ? "未付款" : "已付款");
                join.put("is_open_group", member.getString("phone").equals(group.getString("leader")) ? "1" : "0");
                join.put("is_can_kick", leader && member.getIntValue("user_status") == 3 ? "1" : "0");
                joins.add(join);
            }
            detail.put("join_data", joins);
            return detail;
        });

        // A free trial lesson, applied for with the code sent to the phone (act/send_code).
        final List<JSONObject> trials = new ArrayList<>();
        server.on("trylearning", "apply", params -> {
            String phone = params.get("phone");
            if (isBlank(phone) || !server.codes.remove(phone, String.valueOf(params.get("verify_code")))) {
                throw new BackendServer.Reply(FAILED, "验证码错误");
            }
            JSONObject trial = new JSONObject(true);
            trial.put("phone", phone);
            trial.put("city_code", params.get("city_code"));
            trials.add(trial);
            return new BackendServer.Said("申请成功，稍后会有教练联系您", null);
        });

        // Checkout: the order and the ways to pay it; a payment asked for; its result.
        server.on("pay", "advance", params -> {
            JSONObject sale = coupon(data, String.valueOf(params.get("order_code")));
            if ("coupon_page".equals(params.get("pay_enter")) && sale != null && sale.containsKey("sell_amount")) {
                // Buying a coupon on sale: an order of its own for the user, one per person (a
                // bought coupon isn't sold again; an unpaid order of it goes on).
                JSONObject user = server.user(params);
                JSONObject order = userOrder(server, user.getString("phone"), "coupon_code", sale.getString("coupon_code"));
                if (order != null && order.getBooleanValue("paid")) {
                    throw new BackendServer.Reply(FAILED, "每人限购一张");
                }
                if (order == null) {
                    String code = "C" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orderNumbers.getAndIncrement());
                    order = new JSONObject(true);
                    order.put("order_code", code);
                    order.put("phone", user.getString("phone"));
                    order.put("coupon_code", sale.getString("coupon_code"));
                    order.put("real_price", sale.getString("sell_amount"));
                    order.put("paid", false);
                    server.orders.put(code, order);
                }
                JSONObject pay = new JSONObject(true);
                pay.put("order_code", order.getString("order_code"));
                pay.put("real_price", order.getString("real_price"));
                JSONObject info = terms(server, sale);
                info.put("coupon_name", sale.getString("name"));
                info.put("use_limitprice", sale.getString("min_price"));
                info.put("sell_amount", sale.getString("sell_amount"));
                pay.put("coupon_info", info);
                pay.put("paytype_info", data.getJSONArray("paytypes"));
                return pay;
            }
            if ("ins_page".equals(params.get("pay_enter")) && !isBlank(params.get("ins_combo_ids"))) {
                // Buying insurance chosen in the insurance list (its products: seed "insurance").
                JSONObject user = server.user(params);
                JSONArray infos = new JSONArray();
                BigDecimal total = BigDecimal.ZERO;
                for (String id : params.get("ins_combo_ids").split(",")) {
                    JSONObject product = find(server.seed.getJSONObject("insurance").getJSONArray("products"), "ins_combo_id", id);
                    if (product == null) {
                        throw new BackendServer.Reply(FAILED, "保险不存在");
                    }
                    JSONObject info = new JSONObject(true);
                    info.put("insurance_name", product.getString("name"));
                    info.put("insurance_price", product.getString("price"));
                    infos.add(info);
                    total = total.add(product.getBigDecimal("price"));
                }
                String code = "I" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orderNumbers.getAndIncrement());
                JSONObject order = new JSONObject(true);
                order.put("order_code", code);
                order.put("phone", user.getString("phone"));
                order.put("ins_combo_ids", params.get("ins_combo_ids"));
                order.put("real_price", total.toPlainString());
                order.put("paid", false);
                server.orders.put(code, order);
                JSONObject pay = new JSONObject(true);
                pay.put("order_code", code);
                pay.put("real_price", order.getString("real_price"));
                pay.put("insurance_info", infos);
                pay.put("paytype_info", data.getJSONArray("paytypes"));
                return pay;
            }
            JSONObject order = order(server, params);
            JSONObject pay = new JSONObject(true);
            pay.put("order_code", order.getString("order_code"));
            pay.put("real_price", order.getString("real_price"));
            if (order.containsKey("class_info")) {
                // Lessons paid by the lesson (LessonEndpoints' preorder/order).
                pay.put("class_info", order.getJSONArray("class_info"));
            } else {
                JSONObject sign = new JSONObject(true);
                sign.put("combo_name", combo(data, order.getString("combo_id")).getString("combo_name"));
                sign.put("driving_name", driving(data, order.getString("driving_id")).getString("name"));
                pay.put("sign_info", sign);
            }
            pay.put("paytype_info", data.getJSONArray("paytypes"));
            return pay;
        });
        // The older pay screen asks for the ways to pay on their own.
        server.on("sign", "paylist", params -> data.getJSONArray("paytypes"));
        server.on("pay", "apply", params -> {
            JSONObject order = order(server, params);
            String payCode = String.valueOf(params.get("pay_code"));
            String trade = order.getString("order_code") + "-" + payCode;
            order.put("out_trade_no", trade);
            JSONObject info = new JSONObject(true);
            info.put("out_trade_no", trade);
            if ("alipay".equals(payCode)) {
                info.put("_input_charset", "utf-8");
                info.put("notify_url", host + "/notify/alipay");
                info.put("partner", "2088000000000000");
                info.put("payment_type", 1);
                info.put("seller_id", "pay@meldetec.example");
                info.put("service", "mobile.securitypay.pay");
                info.put("subject", order.containsKey("combo_id") ? combo(data, order.getString("combo_id")).getString("combo_name") : order.getString("order_code"));
                info.put("total_fee", order.getString("real_price"));
                // The sign is the fixed text "unsigned" in this stub. Alipay's mobile payment
                // checks a signature made over these fields with the merchant's key, so a real
                // Alipay client would not accept this order string.
                info.put("sign", "unsigned");
            } else if ("wxpay".equals(payCode)) {
                info.put("appid", "wx0000000000000000");
                info.put("partnerid", "1900000000");
                info.put("prepayid", "wx" + trade);
                info.put("noncestr", trade);
                info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                info.put("package_value", "Sign=WXPay");
                // As with Alipay, the sign is fixed to "unsigned" here. The prepayid is also made
                // up from the trade number, whereas WeChat Pay issues the prepayid from its own
                // order call and its app SDK checks a signature over these fields.
                info.put("sign", "unsigned");
            } else {
                return new BackendServer.Said("请线下付款后上传付款凭证", null);
            }
            return info;
        });
        // Paid offline: the proof (a note and photos) of the user's latest unpaid order, to be
        // checked by the school; the order stays unpaid until then.
        server.on("sign", "upload_payimgs", params -> {
            JSONObject user = server.user(params);
            if (isBlank(params.get("content")) || !params.containsKey("offpay_img[]")) {
                throw new BackendServer.Reply(FAILED, "请填写凭证信息并选择凭证图片");
            }
            JSONObject latest = null;
            for (JSONObject order : server.orders.values()) {
                if (order.getString("phone").equals(user.getString("phone")) && !order.getBooleanValue("paid")
                        && (latest == null || order.getString("order_code").compareTo(latest.getString("order_code")) > 0)) {
                    latest = order;
                }
            }
            if (latest == null) {
                throw new BackendServer.Reply(FAILED, "没有待付款的订单");
            }
            latest.put("offline_proof", params.get("content"));
            return new BackendServer.Said("付款凭证已提交，请等待审核", null);
        });
        server.on("pay", "pay_result", params -> {
            JSONObject user = server.user(params);
            for (JSONObject order : server.orders.values()) {
                if (order.getString("out_trade_no") != null && order.getString("out_trade_no").equals(params.get("out_trade_no"))
                        && order.getString("phone").equals(user.getString("phone"))) {
                    if (!order.getBooleanValue("paid")) {
                        throw new BackendServer.Reply(FAILED, "订单未支付");
                    }
                    if (order.containsKey("coupon_code")) {
                        List<String> wallet = wallets.computeIfAbsent(user.getString("phone"), k -> new ArrayList<>());
                        if (!wallet.contains(order.getString("coupon_code"))) {
                            wallet.add(order.getString("coupon_code"));
                        }
                    }
                    JSONObject result = new JSONObject(true);
                    result.put("is_member", user.getIntValue("is_member"));
                    result.put("order_code", order.getString("order_code"));
                    if (order.getString("act_id") != null) {
                        result.put("is_act_order", 1);
                        result.put("ag_id", order.getString("act_group_id"));
                    }
                    // A package whose school signs an agreement: the learner signs it next; a
                    // learn-first, pay-later package (先学后付): Alipay's auto-debit is opened next.
                    if (order.containsKey("combo_id") && combo(data, order.getString("combo_id")).getBooleanValue("sign_agreement")) {
                        result.put("is_go_sign_agreement", "1");
                        result.put("sign_agreement_url", host + "/static/agreement.html");
                    }
                    if (order.getBooleanValue("freepay")) {
                        result.put("is_go_open_freepay", 1);
                        result.put("sign_scheme", "alipays://platformapi/startapp?appId=60000157&order_code=" + order.getString("order_code"));
                    }
                    JSONArray results = new JSONArray();
                    results.add(result);
                    return results;
                }
            }
            throw new BackendServer.Reply(FAILED, "没有这笔支付");
        });
        // UnionPay by card: the user's cards, a card number checked, the payment signed with an
        // SMS code to the card's phone, then confirmed. No card payment is made here: the
        // confirmation answers unpaid unless the test set the order paid.
        final Map<String, JSONArray> cards = new ConcurrentHashMap<>();
        final Map<String, JSONObject> signs = new ConcurrentHashMap<>();
        server.on("unionpay", "index", params -> cards.getOrDefault(server.user(params).getString("phone"), new JSONArray()));
        server.on("unionpay", "check_card", params -> {
            JSONObject user = server.user(params);
            String number = String.valueOf(params.get("card_number")).replace(" ", "");
            if (!number.matches("\\d{16,19}")) {
                throw new BackendServer.Reply(FAILED, "请输入正确的银行卡号");
            }
            JSONObject card = new JSONObject(true);
            card.put("id", number);
            card.put("card_number", "**** **** **** " + number.substring(number.length() - 4));
            card.put("bank_name", number.startsWith("62") ? "中国银联储蓄卡" : "信用卡");
            card.put("card_type", number.startsWith("62") ? "1" : "2");
            JSONObject info = new JSONObject(true);
            info.put("card_name", user.getString("realname"));
            info.put("card_identity", user.getString("identity"));
            info.put("card_phone", user.getString("phone"));
            card.put("user_info", info);
            return card;
        });
        server.on("unionpay", "pay_sign", params -> {
            JSONObject order = order(server, params);
            String phone = String.valueOf(params.get("phone"));
            if (!phone.matches("1\\d{10}") || isBlank(params.get("user_name")) || isBlank(params.get("identity"))) {
                throw new BackendServer.Reply(FAILED, "持卡人信息有误");
            }
            String signId = order.getString("order_code") + "-card-" + params.get("id");
            JSONObject sign = new JSONObject(true);
            sign.put("order_code", order.getString("order_code"));
            sign.put("phone", phone);
            signs.put(signId, sign);
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            server.codes.put(phone, code);
            System.out.println("[sms] to " + phone + ": 银行卡支付验证码 " + code);
            JSONArray list = cards.computeIfAbsent(order.getString("phone"), k -> new JSONArray());
            if (find(list, "id", String.valueOf(params.get("id"))) == null) {
                JSONObject card = new JSONObject(true);
                card.put("id", params.get("id"));
                card.put("card_number", String.valueOf(params.get("id")));
                card.put("card_name", params.get("user_name"));
                card.put("card_identity", params.get("identity"));
                card.put("card_phone", phone);
                card.put("card_exp", params.get("card_exp"));
                card.put("is_default", list.isEmpty() ? "1" : "0");
                list.add(card);
            }
            JSONObject signed = new JSONObject(true);
            signed.put("sign_id", signId);
            return signed;
        });
        server.on("unionpay", "affirm_pay", params -> {
            JSONObject user = server.user(params);
            JSONObject sign = signs.get(String.valueOf(params.get("sign_id")));
            if (sign == null || !server.codes.remove(sign.getString("phone"), String.valueOf(params.get("code")))) {
                throw new BackendServer.Reply(FAILED, "验证码错误");
            }
            JSONObject order = server.orders.get(sign.getString("order_code"));
            if (!order.getBooleanValue("paid")) {
                throw new BackendServer.Reply(FAILED, "银行卡支付未完成，订单未支付");
            }
            JSONObject result = new JSONObject(true);
            result.put("is_member", user.getIntValue("is_member"));
            result.put("order_code", order.getString("order_code"));
            return result;
        });
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object item : list) {
            if (((JSONObject) item).getString(key).equals(value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    static JSONObject combo(JSONObject data, String id) throws BackendServer.Reply {
        JSONObject combo = find(data.getJSONArray("combos"), "id", id);
        if (combo == null) {
            throw new BackendServer.Reply(FAILED, "套餐不存在");
        }
        return combo;
    }

    private static JSONObject group(Map<String, JSONObject> groups, String id) throws BackendServer.Reply {
        JSONObject group = id == null ? null : groups.get(id);
        if (group == null) {
            throw new BackendServer.Reply(FAILED, "团不存在");
        }
        return group;
    }

    /** The group the signed-in user leads. */
    private static JSONObject led(BackendServer server, Map<String, JSONObject> groups, Map<String, String> params, String id) throws BackendServer.Reply {
        JSONObject user = server.user(params);
        JSONObject group = group(groups, id);
        if (!user.getString("phone").equals(group.getString("leader"))) {
            throw new BackendServer.Reply(FAILED, "只有团长可以操作");
        }
        return group;
    }

    static JSONObject member(JSONObject group, String phone) {
        for (Object m : group.getJSONArray("members")) {
            if (phone.equals(((JSONObject) m).getString("phone"))) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    /** The group opens: it ends at 23:59 of the day the given number of days from now. */
    static void open(Map<String, JSONObject> groups, JSONObject group, long days) {
        group.put("end_time", new SimpleDateFormat("yyyy-MM-dd 23:59").format(new Date(System.currentTimeMillis() + days * 86400000L)));
        groups.put(group.getString("act_group_id"), group);
    }

    /** The group's end in seconds since the epoch, as the group screens count down to it. */
    private static long endSeconds(JSONObject group) throws BackendServer.Reply {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(group.getString("end_time")).getTime() / 1000;
        } catch (ParseException e) {
            throw new BackendServer.Reply(FAILED, e.getMessage());
        }
    }

    /** The package's price; in an event that offers it, less the event's discount. */
    private static BigDecimal price(JSONObject combo, JSONObject event) {
        BigDecimal price = combo.getBigDecimal("price");
        return event != null && event.getJSONArray("combos").contains(combo.getString("id")) ? price.subtract(event.getBigDecimal("max_coupon_price")) : price;
    }

    /** The price of the insurance (ids in ",1,5,") that the order adds, of those offered to the user. */
    private static BigDecimal insurance(BackendServer server, JSONObject user, String ids) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject product : InsuranceEndpoints.offered(server, user)) {
            if (ids.contains("," + product.getString("ins_combo_id") + ",")) {
                sum = sum.add(product.getBigDecimal("price"));
            }
        }
        return sum;
    }

    /** A coupon on sale's city and validity (its start_end_date), as the sale and its checkout show them. */
    private static JSONObject terms(BackendServer server, JSONObject coupon) {
        JSONObject terms = new JSONObject(true);
        terms.put("city_name", find(server.seed.getJSONArray("cities"), "code", coupon.getString("city_code")).getString("name"));
        terms.put("use_start_date", coupon.getString("start_end_date").split("-")[0]);
        terms.put("use_end_date", coupon.getString("start_end_date").split("-")[1]);
        return terms;
    }

    private static JSONObject driving(JSONObject data, String id) throws BackendServer.Reply {
        JSONObject driving = find(data.getJSONArray("drivings"), "id", id);
        if (driving == null) {
            throw new BackendServer.Reply(FAILED, "训练场不存在");
        }
        return driving;
    }

    /**
     * The places of the ids, each with its distance from the position the call sends, nearest
     * first (as driving/index lists them; without a position, in the given order).
     */
    private static JSONArray drivings(BackendServer server, Map<String, String> params, List<?> ids) throws BackendServer.Reply {
        JSONArray drivings = new JSONArray();
        for (Object id : ids) {
            JSONObject place = PlaceEndpoints.find(server.seed.getJSONObject("places"), "places", "id", (String) id, "训练场不存在");
            JSONObject row = (JSONObject) driving(server.seed.getJSONObject("signup"), (String) id).clone();
            row.put("lat", place.get("lat"));
            row.put("lng", place.get("lng"));
            drivings.add(row);
        }
        PlaceEndpoints.nearestFirst(params, drivings);
        return drivings;
    }

    private static JSONObject coupon(JSONObject data, String code) {
        return find(data.getJSONArray("coupons"), "coupon_code", code);
    }

    private static boolean usable(JSONObject coupon, BigDecimal price) {
        return price.compareTo(coupon.getBigDecimal("min_price")) >= 0;
    }

    private static BigDecimal sum(List<JSONObject> coupons) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject coupon : coupons) {
            sum = sum.add(coupon.getBigDecimal("price"));
        }
        return sum;
    }

    /** The chosen coupons (comma list), each in the user's wallet and meeting its condition. */
    private static List<JSONObject> coupons(JSONObject data, Map<String, List<String>> wallets, JSONObject user, String codes, BigDecimal price) throws BackendServer.Reply {
        List<JSONObject> chosen = new ArrayList<>();
        if (isBlank(codes) || "-1".equals(codes)) {
            return chosen;
        }
        for (String code : codes.split(",")) {
            JSONObject coupon = coupon(data, code);
            if (coupon == null || !wallets.getOrDefault(user.getString("phone"), new ArrayList<>()).contains(code)) {
                throw new BackendServer.Reply(FAILED, "优惠券不可用");
            }
            if (!usable(coupon, price)) {
                throw new BackendServer.Reply(FAILED, "未满" + coupon.getString("min_price") + "元，" + coupon.getString("name") + "不可用");
            }
            chosen.add(coupon);
        }
        return chosen;
    }

    /** The invite code's discount, or null for none ("-1" is the app's "no code"). */
    private static JSONObject invite(JSONObject data, String code) {
        return isBlank(code) || "-1".equals(code) ? null : find(data.getJSONArray("invites"), "invite_code", code.trim());
    }

    /** The user's order whose field has the value (of a coupon on sale, of a group), or null. */
    private static JSONObject userOrder(BackendServer server, String phone, String field, String value) {
        JSONObject order = null;
        for (JSONObject o : server.orders.values()) {
            if (value.equals(o.getString(field)) && phone.equals(o.getString("phone"))) {
                order = o;
            }
        }
        return order;
    }

    /** The signed-in user's order of the call's order_code. */
    private static JSONObject order(BackendServer server, Map<String, String> params) throws BackendServer.Reply {
        JSONObject user = server.user(params);
        JSONObject order = params.get("order_code") == null ? null : server.orders.get(params.get("order_code"));
        if (order == null || !order.getString("phone").equals(user.getString("phone"))) {
            throw new BackendServer.Reply(FAILED, "订单不存在");
        }
        return order;
    }
}
