/*
 * The backend stand-in's endpoints for insurance and claims; data in seed.json's "insurance".
 * Each user's policies, failed exam records, ID card photos and claims live in memory, in the
 * user's entry (seeded from "holders"). A policy is added when an insurance order is paid
 * (setPaid calls buy) and runs a year; a claim takes a failed record (or, for the re-registration
 * policy, an email) and a card or Alipay account, keeps the ID card photos sent with it, and moves
 * through its steps when the insurer reviews it. A policy past its year, or with a claim not yet
 * paid out, takes no claim.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Policies, failed records, photos and claims live in a per-user "insurance" object that holder
 * builds on first use. Endpoints read and change that object in place, while product data stays in
 * the seed. Outside the endpoints, buy adds policies and review advances claims; review is public,
 * so callers outside the package can move claims on.
 */
public final class InsuranceEndpoints {

    /** Any failure code but the token-invalid ones: the screens show the message. */
    private static final int FAILED = 1;
    /**
     * A claim's "step" indexes this array. A new claim starts at 0, and index STEPS.length - 1 (2)
     * means it has been paid out. notClaimable and review compare against that last index, so
     * adding a step changes when a policy frees up for a new claim.
     */
    private static final String[] STEPS = {"提交理赔申请", "保险公司审核资料", "理赔款已打款"};

    private InsuranceEndpoints() {
    }

    static void register(final BackendServer server) {
        // host cuts the base URL at "/dev/", leaving scheme, address and port. It turns the static
        // page paths and the stored photo paths into absolute URLs.
        final JSONObject seed = server.seed.getJSONObject("insurance");
        final String host = server.baseUrl().replaceFirst("/dev/.*", "");

        // The policies on sale; a signed-in user is offered only those not yet held.
        server.on("insurance", "insList", params -> {
            JSONArray list = new JSONArray();
            // The user is looked up only when a non-empty token is sent. Without one, offered gets
            // null and lists every product, so an anonymous caller sees the full catalogue.
            for (JSONObject product : offered(server, params.containsKey("token") && !params.get("token").isEmpty() ? server.user(params) : null)) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"ins_combo_id", "name", "price", "des", "note_content"}) {
                    item.put(key, product.get(key));
                }
                // These three flags are the same fixed values for every listed product.
                item.put("is_ins", 1);
                item.put("is_selected", 0);
                item.put("is_open_note", 1);
                list.add(item);
            }
            return list;
        });

        // The user's policies.
        server.on("insurance", "getSignIns", params -> {
            JSONObject user = server.user(params);
            // The first call for a user creates their insurance state from the seed's "holders",
            // so later calls see the same arrays.
            JSONObject holder = holder(server, user);
            JSONArray policies = new JSONArray();
            for (Object p : holder.getJSONArray("policies")) {
                JSONObject held = (JSONObject) p;
                JSONObject product = product(seed, held.getString("ins_combo_id"));
                JSONObject policy = new JSONObject(true);
                for (String key : new String[]{"ins_product_type", "ins_type", "is_newIns", "sum_insured", "introduce", "channel_order_no"}) {
                    // A key present on the seed product wins over the held policy.
                    // channel_order_no normally comes from the held entry, which buy stamps.
                    policy.put(key, product.containsKey(key) ? product.get(key) : held.get(key));
                }
                policy.put("ins_product_name", product.getString("name"));
                policy.put("name", user.getString("realname"));
                policy.put("phone", seed.getString("customer_phone"));
                policy.put("prolicy_begin_time", held.getString("begin"));
                policy.put("prolicy_end_time", held.getString("end"));
                String refused = notClaimable(holder, held, product);
                // policy_status follows the end date alone, while can_claim also turns "0" while a
                // claim under the policy is unpaid. has_claim counts claims of the product type,
                // not of this one product.
                policy.put("policy_status", expired(held) ? "0" : "1");
                policy.put("can_claim", refused == null ? "1" : "0");
                policy.put("not_claim_reason", refused);
                policy.put("is_old", "0");
                policy.put("has_claim", claims(holder, product.getString("ins_product_type")).isEmpty() ? "0" : "1");
                policies.add(policy);
            }
            JSONObject data = new JSONObject(true);
            data.put("ordinance_url", host + "/static/insurance.html");
            data.put("old_ordinaace_url", host + "/static/insurance.html");
            data.put("is_old_insurance", "0");
            // Compares policies held against products on sale. For example, 2 held of 3 products
            // gives "1", offering the purchase again.
            data.put("show_buy_ins", policies.size() < seed.getJSONArray("products").size() ? "1" : "0");
            data.put("wkb_info", policies);
            return data;
        });

        // The claim form: the user's name, unclaimed failed records, ID card photos and last card.
        server.on("insurance", "editApplyClaim", params -> {
            JSONObject user = server.user(params);
            JSONObject holder = holder(server, user);
            JSONObject data = new JSONObject(true);
            data.put("type", params.get("type"));
            data.put("name", user.getString("realname"));
            data.put("result_url", host + "/static/insurance.html");
            // This is the live array. claim removes the record it uses, so a claimed record drops
            // out of the next form.
            data.put("fail_list", holder.getJSONArray("fail_records"));
            // The stored values are server paths, such as the /upload/... path a multipart upload
            // gets, so the host is prefixed. An empty string means no photo yet.
            data.put("id_card_img1", holder.containsKey("id_card_img1") ? host + holder.getString("id_card_img1") : "");
            data.put("id_card_img2", holder.containsKey("id_card_img2") ? host + holder.getString("id_card_img2") : "");
            data.put("bank_info", holder.containsKey("bank_info") ? holder.get("bank_info") : new JSONObject());
            return data;
        });
        server.on("insurance", "getBankCardInfo", params -> {
            JSONObject data = new JSONObject(true);
            // bank throws the failure reply for a malformed or unknown card number, so the app
            // gets the message instead of a bank.
            data.put("own_bank", bank(seed, params.get("bank_number")));
            return data;
        });
        // The school's own claim: the same records, paid to Alipay.
        server.on("insurance", "getClaimInfo", params -> {
            JSONObject user = server.user(params);
            JSONObject data = new JSONObject(true);
            data.put("name", user.getString("realname"));
            data.put("fail_list", holder(server, user).getJSONArray("fail_records"));
            return data;
        });
        // Both claim forms share one handler; the parameters sent (user_email, is_newIns) choose
        // the rules.
        server.on("insurance", "postClaimInfo", params -> claim(server, seed, params));
        server.on("insurance", "submitApplyClaim", params -> claim(server, seed, params));

        server.on("insurance", "insClaimPub", params -> {
            // String.valueOf turns a missing ins_product_type into the text "null", which is then
            // looked up like any other key.
            String statement = seed.getJSONObject("statements").getString(String.valueOf(params.get("ins_product_type")));
            if (statement == null) {
                throw new BackendServer.Reply(FAILED, "该保险暂无理赔说明");
            }
            JSONObject data = new JSONObject(true);
            data.put("apply_claim_des", statement);
            data.put("customer_phone", seed.getString("customer_phone"));
            return data;
        });

        // Claim progress.
        server.on("insurance", "myClaimList", params -> {
            JSONArray list = new JSONArray();
            // A missing or blank type lists every claim of the user.
            for (Object c : claims(holder(server, server.user(params)), params.get("type"))) {
                JSONObject claim = (JSONObject) c;
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "name", "fail_time", "fail_name"}) {
                    item.put(key, claim.get(key));
                }
                item.put("status_desc", STEPS[claim.getIntValue("step")]);
                item.put("type", "1");
                list.add(item);
            }
            return list;
        });
        server.on("insurance", "myClaimDetail", params -> {
            JSONObject claim = null;
            for (Object c : claims(holder(server, server.user(params)), null)) {
                // The loop has no break, so the last claim with the matching id is kept.
                claim = ((JSONObject) c).getString("id").equals(params.get("id")) ? (JSONObject) c : claim;
            }
            if (claim == null) {
                throw new BackendServer.Reply(FAILED, "理赔记录不存在");
            }
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"name", "fail_time", "fail_name"}) {
                info.put(key, claim.get(key));
            }
            info.put("status_desc", STEPS[claim.getIntValue("step")]);
            JSONArray progress = new JSONArray();
            for (int i = 0; i < STEPS.length; i++) {
                JSONObject step = new JSONObject(true);
                // times gets one entry when the claim is made and one per review step. So for
                // every i up to the current step, index i exists and holds that step's time.
                step.put("status", i <= claim.getIntValue("step") ? "1" : "0");
                step.put("time", i <= claim.getIntValue("step") ? claim.getJSONArray("times").getString(i) : "");
                step.put("text", STEPS[i]);
                progress.add(step);
            }
            JSONObject data = new JSONObject(true);
            data.put("claim_info", info);
            data.put("progress_info", progress);
            return data;
        });
    }

    /** A paid insurance order (from setPaid): the user now holds these policies (ids comma-separated). */
    static void buy(BackendServer server, String phone, String insComboIds) {
        // ins_combo_ids like "2,5" add two policies starting today. An id already held is skipped,
        // so paying the same product twice doesn't duplicate it.
        JSONObject holder = holder(server, server.users.get(phone));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String id : insComboIds.split(",")) {
            if (policy(holder, id) == null) {
                JSONObject policy = new JSONObject(true);
                policy.put("ins_combo_id", id);
                // "BX", the current milliseconds and the id make the order number shown as
                // channel_order_no.
                policy.put("channel_order_no", "BX" + System.currentTimeMillis() + id);
                policy.put("begin", today);
                holder.getJSONArray("policies").add(period(policy));
            }
        }
    }

    /** The products on sale that the user (null: anyone) doesn't hold yet. */
    static List<JSONObject> offered(BackendServer server, JSONObject user) {
        // With no user there is no holder, so nothing is filtered out.
        JSONObject holder = user == null ? null : holder(server, user);
        List<JSONObject> offered = new ArrayList<>();
        for (Object p : server.seed.getJSONObject("insurance").getJSONArray("products")) {
            if (holder == null || policy(holder, ((JSONObject) p).getString("ins_combo_id")) == null) {
                offered.add((JSONObject) p);
            }
        }
        return offered;
    }

    /** The insurer's review: every claim of the user moves one step on. */
    public static void review(BackendServer server, String phone) {
        // Each claim below the last step moves one step and records the time. Claims already paid
        // out are left alone, so repeated reviews stop at the last step.
        for (Object c : claims(holder(server, server.users.get(phone)), null)) {
            JSONObject claim = (JSONObject) c;
            if (claim.getIntValue("step") < STEPS.length - 1) {
                claim.put("step", claim.getIntValue("step") + 1);
                claim.getJSONArray("times").add(now());
            }
        }
    }

    /**
     * A claim needs an unclaimed failed record and a bank card (new policies) or an Alipay account;
     * the re-registration claim (with an email) needs a well-formed email instead of a record.
     */
    private static Object claim(BackendServer server, JSONObject seed, Map<String, String> params) throws BackendServer.Reply {
        // Every check that can fail runs before anything is written to the holder. A rejected
        // claim therefore changes no card, photo, record or claim.
        JSONObject holder = holder(server, server.user(params));
        // An absent type becomes the text "null" and is compared to product types as is.
        String type = String.valueOf(params.get("type"));
        JSONObject record = null;
        if (params.containsKey("user_email")) {
            if (!params.get("user_email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                throw new BackendServer.Reply(FAILED, "邮箱格式不正确");
            }
        } else {
            for (Object r : holder.getJSONArray("fail_records")) {
                // fail_id is compared as text because the seed may hold it as a number. No break,
                // so the last match wins.
                record = String.valueOf(((JSONObject) r).get("fail_id")).equals(params.get("fail_id")) ? (JSONObject) r : record;
            }
            if (record == null) {
                throw new BackendServer.Reply(FAILED, "请选择未理赔的挂科记录");
            }
        }
        JSONObject policy = null;
        JSONObject held = null;
        for (Object p : holder.getJSONArray("policies")) {
            // product throws for a held id missing from the seed's products, and that exception is
            // not a Reply.
            JSONObject product = product(seed, ((JSONObject) p).getString("ins_combo_id"));
            boolean newIns = "1".equals(params.get("is_newIns"));
            // A policy matches when its product's type equals the request's type and its is_newIns
            // flag agrees. When several held policies match, the last one is used, and held tracks
            // that same entry.
            policy = type.equals(product.getString("ins_product_type")) && newIns == (product.getIntValue("is_newIns") == 1) ? product : policy;
            held = policy == product ? (JSONObject) p : held;
        }
        if (policy == null) {
            throw new BackendServer.Reply(FAILED, "您未购买该保险");
        }
        String refused = notClaimable(holder, held, policy);
        if (refused != null) {
            throw new BackendServer.Reply(FAILED, refused);
        }
        if ("1".equals(params.get("is_newIns"))) {
            // The bank looked up from the card number must equal the own_bank the form sends. For
            // example, a number whose first six digits map to one bank is refused if the form
            // names another.
            String bank = bank(seed, params.get("bank_number"));
            if (!bank.equals(params.get("own_bank")) || isEmpty(params.get("own_bank_name")) || isEmpty(params.get("sub_bank"))) {
                throw new BackendServer.Reply(FAILED, "请填写完整的银行卡信息");
            }
            JSONObject card = new JSONObject(true);
            for (String key : new String[]{"bank_number", "own_bank", "sub_bank", "bank_city", "bank_province", "own_bank_name"}) {
                card.put(key, params.get(key));
            }
            // Saved as the user's last card, which editApplyClaim pre-fills next time.
            holder.put("bank_info", card);
        } else if (isEmpty(params.get("zfb_account"))) {
            throw new BackendServer.Reply(FAILED, "请填写支付宝账号");
        }
        // The ID card photos sent with the claim are the user's from now on.
        for (String side : new String[]{"1", "2"}) {
            // Only the sides sent replace stored photos; an unsent side keeps the earlier one.
            if (params.containsKey("card_" + side)) {
                holder.put("id_card_img" + side, params.get("card_" + side));
            }
        }
        JSONObject claim = new JSONObject(true);
        // Ids count from 101: the first claim is "101", the second "102".
        claim.put("id", String.valueOf(100 + holder.getJSONArray("claims").size() + 1));
        claim.put("type", type);
        claim.put("name", policy.getString("name"));
        claim.put("fail_time", record == null ? "" : record.getString("fail_time"));
        claim.put("fail_name", record == null ? "" : record.getString("fail_name"));
        claim.put("step", 0);
        claim.put("times", new JSONArray());
        claim.getJSONArray("times").add(now());
        holder.getJSONArray("claims").add(claim);
        // Consumes the record so it can't back a second claim. For an email claim record is null.
        holder.getJSONArray("fail_records").remove(record);
        return new BackendServer.Said("申请成功", null);
    }

    /** The user's insurance state, made from the seed on first use. */
    private static JSONObject holder(BackendServer server, JSONObject user) {
        if (!user.containsKey("insurance")) {
            // A user with no entry under "holders", such as one created by register, starts with
            // empty arrays.
            JSONObject seeded = server.seed.getJSONObject("insurance").getJSONObject("holders").getJSONObject(user.getString("phone"));
            // The JSON round trip makes a separate copy, so changes to this user's state don't
            // alter the seed.
            JSONObject holder = seeded == null ? new JSONObject(true) : JSON.parseObject(seeded.toJSONString());
            for (String key : new String[]{"policies", "fail_records", "claims"}) {
                if (!holder.containsKey(key)) {
                    holder.put(key, new JSONArray());
                }
            }
            for (Object p : holder.getJSONArray("policies")) {
                // Seeded policies carry only a begin date; period adds their end, as buy does for
                // new ones.
                period((JSONObject) p);
            }
            // Kept on the user object itself, so the state lasts as long as that user entry in
            // server.users.
            user.put("insurance", holder);
        }
        return user.getJSONObject("insurance");
    }

    private static JSONObject period(JSONObject policy) {
        try {
            Calendar end = Calendar.getInstance();
            // End is begin plus one year minus one day. A policy beginning on the 1st of a month
            // ends on the last day of the previous month a year later.
            end.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(policy.getString("begin")));
            end.add(Calendar.YEAR, 1);
            end.add(Calendar.DAY_OF_MONTH, -1);
            policy.put("end", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        } catch (ParseException e) {
            // A begin date not in yyyy-MM-dd form fails here as an unchecked exception, not a
            // failure reply.
            throw new IllegalArgumentException(e);
        }
        return policy;
    }

    private static boolean expired(JSONObject held) {
        // yyyy-MM-dd strings sort like dates, so text comparison works. The end day itself still
        // counts as covered; the policy expires the day after.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo(held.getString("end")) > 0;
    }

    /** Why the policy takes no claim now (past its period, or a claim under it not yet paid out), or null. */
    private static String notClaimable(JSONObject holder, JSONObject held, JSONObject product) {
        if (expired(held)) {
            return "保单已过期，不能申请理赔";
        }
        for (Object c : claims(holder, product.getString("ins_product_type"))) {
            JSONObject claim = (JSONObject) c;
            // Only an unpaid claim under the same product name and type blocks a new one. Once
            // review reaches the last step, the policy takes claims again.
            if (claim.getString("name").equals(product.getString("name")) && claim.getIntValue("step") < STEPS.length - 1) {
                return "该保单已有理赔在处理中，请待理赔款打款后再申请";
            }
        }
        return null;
    }

    private static JSONObject policy(JSONObject holder, String insComboId) {
        for (Object p : holder.getJSONArray("policies")) {
            if (((JSONObject) p).getString("ins_combo_id").equals(insComboId)) {
                return (JSONObject) p;
            }
        }
        return null;
    }

    private static JSONObject product(JSONObject seed, String insComboId) {
        for (Object p : seed.getJSONArray("products")) {
            if (((JSONObject) p).getString("ins_combo_id").equals(insComboId)) {
                return (JSONObject) p;
            }
        }
        // An unknown id is an error in the seed data, not a user mistake, so it isn't turned into
        // a failure reply.
        throw new IllegalArgumentException("no insurance product " + insComboId);
    }

    /** The claims of one policy type, or all when the type is empty. */
    private static JSONArray claims(JSONObject holder, String type) {
        JSONArray list = new JSONArray();
        for (Object c : holder.getJSONArray("claims")) {
            // Null or blank type selects all claims; myClaimDetail and review rely on this by
            // passing null.
            if (isEmpty(type) || type.equals(((JSONObject) c).getString("type"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** The bank of a card number, by its first six digits. */
    private static String bank(JSONObject seed, String number) throws BackendServer.Reply {
        // Only 16 to 19 digits are accepted, and the first six are the key into the seed's
        // "banks". Null, short or non-digit input skips the lookup and fails below.
        String bank = number != null && number.matches("\\d{16,19}") ? seed.getJSONObject("banks").getString(number.substring(0, 6)) : null;
        if (bank == null) {
            throw new BackendServer.Reply(FAILED, "未查询到所属银行，请核对卡号");
        }
        return bank;
    }

    private static boolean isEmpty(String value) {
        // Whitespace-only input counts as empty, so a blank bank or Alipay field is refused.
        return value == null || value.trim().isEmpty();
    }

    private static String now() {
        // Minute precision, the form that the claim step times are shown in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
