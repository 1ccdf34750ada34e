/*
 * The backend stand-in's endpoints for the practice tab and the question bank; data in seed.json's "practice".
 * Each learner's answers (from the uploaded answer log), wrong answers, favourites and practice
 * records live in memory; the study index, the easy-error list and the safe-driving header are
 * computed from them. The media the lists name are files under static/practice.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PracticeEndpoints {

    /** One learner's practice state. */
    static final class Learner {
        /** Question id -> whether the last answer to it was right. */
        final Map<String, Boolean> answers = new LinkedHashMap<>();
        /** Question id -> subject ("1" or "4") it was answered in. */
        final Map<String, String> subjects = new LinkedHashMap<>();
        final Set<String> wrong = new LinkedHashSet<>();
        final Set<String> favorites = new LinkedHashSet<>();
        final List<JSONObject> records = new ArrayList<>();
    }

    private PracticeEndpoints() {
    }

    static void register(final BackendServer server) {
        final JSONObject practice = server.seed.getJSONObject("practice");
        final Map<String, Learner> learners = new ConcurrentHashMap<>();
        // Subject ("1" / "2" as the easy-error list names them) -> question id -> wrong answers by all learners.
        final Map<String, Map<String, Integer>> wrongCounts = new ConcurrentHashMap<>();
        for (Map.Entry<String, Object> subject : practice.getJSONObject("easy_error").entrySet()) {
            Map<String, Integer> counts = new ConcurrentHashMap<>();
            for (Map.Entry<String, Object> count : ((JSONObject) subject.getValue()).entrySet()) {
                counts.put(count.getKey(), (Integer) count.getValue());
            }
            wrongCounts.put(subject.getKey(), counts);
        }

        // The question bank zip: each file of the seed's "bank" (test_1.json and examCity.json, the
        // whole CITY table, as DBHelper.upDateDB reads them) is one entry. The app downloads it while
        // its stored zip md5 differs.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            for (Map.Entry<String, Object> file : practice.getJSONObject("bank").entrySet()) {
                ZipEntry entry = new ZipEntry(file.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(JSON.toJSONString(file.getValue()).getBytes(StandardCharsets.UTF_8));
            }
            zip.finish();
            server.bankMd5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zipped.toByteArray())));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        server.files.put("/files/bank.zip", zipped.toByteArray());
        server.on("constant", "checkNeedDownload", params -> {
            JSONObject data = new JSONObject(true);
            data.put("need_download", String.valueOf(!server.bankMd5.equalsIgnoreCase(params.get("zip_file_md5"))));
            data.put("url", url(server, "/files/bank.zip"));
            return data;
        });
        // The bank's version (its version.json) and the questions changed since the version the app
        // sends: none when that is current; else all (the stand-in keeps no older bank).
        server.on("constant", "updateExamByVersion", params -> {
            JSONObject bank = practice.getJSONObject("bank");
            String version = bank.getJSONObject("version.json").getString("exam_version");
            List<String> ids = new ArrayList<>();
            for (Object question : version.equals(params.get("exam_version")) ? new JSONArray() : bank.getJSONArray("test_1.json")) {
                ids.add(((JSONObject) question).getString("questionid"));
            }
            JSONObject data = new JSONObject(true);
            data.put("exam_version", version);
            data.put("questionids", String.join(",", ids));
            return data;
        });
        // The asked questions (questionids, comma-separated) from the bank, each with its subject
        // (type 1: test_1.json is subject one's), as the app stores them.
        server.on("subject", "getquestion", params -> {
            List<String> asked = Arrays.asList(String.valueOf(params.get("questionids")).split(","));
            JSONArray list = new JSONArray();
            for (Object question : practice.getJSONObject("bank").getJSONArray("test_1.json")) {
                if (asked.contains(((JSONObject) question).getString("questionid"))) {
                    JSONObject item = (JSONObject) ((JSONObject) question).clone();
                    item.put("type", 1);
                    list.add(item);
                }
            }
            return list;
        });

        // The page of a subject (sub 1..4): links, the pass card, the notice with the learner's
        // own counts (subjects one and four), the four entries and the videos (two and three).
        server.on("subject", "indexStudy", params -> {
            String sub = params.get("sub");
            JSONObject data = new JSONObject(true);
            data.put("rule_url", url(server, practice.getString("rule_url")));
            data.put("skill_url", url(server, practice.getString("skill_url")));
            JSONObject user = signedIn(server, params);
            if (user != null) {
                JSONObject card = new JSONObject(true);
                card.put("type", 1);
                card.put("open_url", url(server, practice.getString("keep_card_url")));
                data.put("keep_card", card);
                Learner learner = learner(learners, user);
                if ("1".equals(sub) || "4".equals(sub)) {
                    int done = 0;
                    int right = 0;
                    for (Map.Entry<String, Boolean> answer : learner.answers.entrySet()) {
                        if (sub.equals(learner.subjects.get(answer.getKey()))) {
                            done++;
                            right += answer.getValue() ? 1 : 0;
                        }
                    }
                    if (done > 0) {
                        data.put("notice_text", "已练习" + done + "题，答对" + right + "题，答错" + (done - right) + "题");
                    }
                }
            }
            JSONArray actions = practice.getJSONObject("actions").getJSONArray(sub);
            if (actions != null) {
                String[] keys = {"sub_action_one", "sub_action_two", "sub_action_three", "sub_action_four"};
                for (int i = 0; i < keys.length && i < actions.size(); i++) {
                    JSONObject action = (JSONObject) actions.getJSONObject(i).clone();
                    action.put("p_img_url", url(server, action.getString("p_img_url")));
                    action.put("open_url", url(server, action.getString("open_url")));
                    data.put(keys[i], action);
                }
            }
            JSONArray videos = practice.getJSONObject("videos").getJSONArray(sub);
            if (videos != null) {
                JSONArray list = new JSONArray();
                for (Object video : videos) {
                    JSONObject v = (JSONObject) ((JSONObject) video).clone();
                    v.put("src", url(server, v.getString("src")));
                    v.put("href", url(server, v.getString("href")));
                    list.add(v);
                }
                data.put("sub_video_data", list);
            }
            return data;
        });

        // The answer log: "questionid,1|0,choice,ms,start,code" lines joined by ';'. Code 1x is
        // subject one, 4x subject four; 500 (wrong answers) and 8023 (favourites) keep the
        // subject the question was first answered in.
        server.on("exam", "join_log", params -> {
            Learner learner = learner(learners, server.user(params));
            String log = params.get("log_data");
            if (log == null || log.isEmpty()) {
                throw new BackendServer.Reply(1, "没有答题记录");
            }
            for (String line : log.split(";")) {
                String[] f = line.split(",");
                if (f.length < 6) {
                    throw new BackendServer.Reply(1, "答题记录格式错误");
                }
                String id = f[0];
                boolean right = "1".equals(f[1]);
                String subject = f[5].length() == 2 ? f[5].substring(0, 1) : learner.subjects.get(id);
                learner.answers.put(id, right);
                if (subject != null) {
                    learner.subjects.put(id, subject);
                }
                if (!right) {
                    learner.wrong.add(id);
                    if (subject != null) {
                        wrongCounts.computeIfAbsent("4".equals(subject) ? "2" : "1", k -> new ConcurrentHashMap<>()).merge(id, 1, Integer::sum);
                    }
                }
            }
            return null;
        });
        server.on("subject", "setPracticeRecord", params -> {
            Learner learner = learner(learners, server.user(params));
            JSONObject record = new JSONObject(true);
            for (String key : new String[]{"type", "subject_id", "is_add", "chapter_id", "score", "question_num", "all_question_num"}) {
                if (params.containsKey(key)) {
                    record.put(key, params.get(key));
                }
            }
            learner.records.add(record);
            return null;
        });

        // The questions most often answered wrong by all learners, most first (sub_type 1 is
        // subject one, 2 subject four).
        server.on("exam", "getEasyErrorList", params -> {
            Map<String, Integer> counts = wrongCounts.getOrDefault(params.get("sub_type"), Collections.emptyMap());
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
            sorted.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray ids = new JSONArray();
            for (Map.Entry<String, Integer> entry : sorted) {
                ids.add(entry.getKey());
            }
            return ids;
        });

        server.on("exam", "favorite", params -> {
            Learner learner = learner(learners, server.user(params));
            String id = params.get("questionid");
            if ("join".equals(params.get("op"))) {
                learner.favorites.add(id);
                return new BackendServer.Said("收藏成功", null);
            }
            if ("cancel".equals(params.get("op"))) {
                learner.favorites.remove(id);
                return new BackendServer.Said("已取消收藏", null);
            }
            throw new BackendServer.Reply(1, "未知操作");
        });
        server.on("exam", "del_error", params -> {
            Learner learner = learner(learners, server.user(params));
            // The app removes a wrong answer it keeps locally, which may not have been uploaded yet.
            learner.wrong.remove(params.get("questionid"));
            return new BackendServer.Said("已移除", null);
        });
        // A learner's report of a wrong question.
        server.on("subject", "addErrorSubject", params -> {
            server.user(params);
            return new BackendServer.Said("已收到", null);
        });

        // The QR code printed on a shared mock-exam result.
        server.on("setlike", "getQrCode", params -> {
            server.user(params);
            JSONObject data = new JSONObject(true);
            data.put("url", url(server, practice.getString("qr_code")));
            return data;
        });

        // Subject three's light and voice drills of the given city, else the common set.
        server.on("subject", "lightVoiceList", params -> {
            JSONObject found = null;
            for (Object set : practice.getJSONArray("light_voice")) {
                JSONObject s = (JSONObject) set;
                if (s.getString("city_code").equals(params.get("city_code")) || (found == null && s.getString("city_code").isEmpty())) {
                    found = s;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("title", found.getString("title"));
            JSONArray voices = new JSONArray();
            for (Object voice : found.getJSONArray("voice_list")) {
                JSONObject v = (JSONObject) ((JSONObject) voice).clone();
                v.put("url", url(server, v.getString("url")));
                voices.add(v);
            }
            data.put("voice_list", voices);
            return data;
        });

        // The safe-driving tab: a header greeting the learner (or a guest) and the video groups.
        server.on("subject_ali", "getSafeDrivingVideo", params -> {
            JSONObject seed = practice.getJSONObject("safe_driving");
            JSONObject user = signedIn(server, params);
            JSONObject header = new JSONObject(true);
            header.put("user_name", user != null ? user.getString("name") : "学员");
            for (Map.Entry<String, Object> field : seed.getJSONObject("header").entrySet()) {
                header.put(field.getKey(), field.getKey().endsWith("_url") ? url(server, (String) field.getValue()) : field.getValue());
            }
            JSONArray groups = new JSONArray();
            for (Object group : seed.getJSONArray("allvideo")) {
                JSONObject g = (JSONObject) ((JSONObject) group).clone();
                JSONArray videos = new JSONArray();
                for (Object video : g.getJSONArray("video_list")) {
                    JSONObject v = (JSONObject) ((JSONObject) video).clone();
                    v.put("video_src", url(server, v.getString("video_src")));
                    v.put("video_href", url(server, v.getString("video_href")));
                    videos.add(v);
                }
                g.put("video_list", videos);
                groups.add(g);
            }
            JSONObject data = new JSONObject(true);
            data.put("header", header);
            data.put("allvideo", groups);
            return data;
        });
    }

    private static Learner learner(Map<String, Learner> learners, JSONObject user) {
        return learners.computeIfAbsent(user.getString("phone"), phone -> new Learner());
    }

    /** The signed-in user when the call carries a token, else null (the page is open to guests). */
    private static JSONObject signedIn(BackendServer server, Map<String, String> params) throws BackendServer.Reply {
        String token = params.get("token");
        return token == null || token.isEmpty() ? null : server.user(params);
    }

    private static String url(BackendServer server, String path) {
        return path == null || path.isEmpty() ? path : server.baseUrl().replaceFirst("/dev/.*", "") + path;
    }
}
