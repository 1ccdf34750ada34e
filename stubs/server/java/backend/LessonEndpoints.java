/*
 * The backend stand-in's endpoints for the member home and lessons; data in seed.json's "lesson".
 * A member's course (in the user) names its coach; each coach has one slot per day and hour of
 * "hours" for the next week. A booking takes a free slot (a taken or past one is refused), shows
 * on the home and in my courses, and a cancel frees it; the coach's QR code starts the booked
 * lesson and, scanned again, ends it with its duration; an ended lesson is confirmed and rated
 * once. Also: the coaches to choose from, the learning progress, the minibus pick-up days, the
 * exam steps (an open one moves to the member's when confirmed) and the exam reservation. After a
 * lesson ended today the home offers to stop booking for the rest of the day (button 12). A member
 * whose package is paid by the lesson ("lesson_price") sees the prices, and a booking makes an
 * order to pay at checkout (unpaid, as every payment here); leaving the checkout cancels it.
 * The course that "courses" keeps for a user becomes theirs once their sign-up order is paid (setPaid).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LessonEndpoints {

    private static final int FAILED = 1;

    private LessonEndpoints() {
    }

    static void register(final BackendServer server) {
        final JSONObject seed = server.seed.getJSONObject("lesson");
        // Slot id ("c1-20261216-0": coach, day, hour index) -> the booking that took it.
        final Map<String, JSONObject> taken = new ConcurrentHashMap<>();
        // Phone -> that member's bookings, in booking order.
        final Map<String, List<JSONObject>> bookings = new ConcurrentHashMap<>();

        server.on("sign", "indexSign", params -> {
            JSONObject user = server.user(params);
            JSONObject home = new JSONObject(true);
            home.put("is_member", user.getIntValue("is_member"));
            home.put("slider_data", new JSONArray());
            JSONObject course = user.getJSONObject("course");
            if (course == null) {
                return home;
            }
            JSONObject coach = coach(seed, course.getString("coach_id"));
            JSONObject assistant = new JSONObject(true);
            assistant.put("card_head", course.getString("subject"));
            assistant.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            assistant.put("is_choosecoach", coach == null ? "1" : "0");
            JSONObject title = new JSONObject(true);
            title.put("text", "学车进度 " + course.getIntValue("progress") + "%");
            assistant.put("title", title);
            assistant.put("subject", String.valueOf(Integer.parseInt(course.getString("subject_id")) - 10));
            assistant.put("btmbtn", buttons("约课", "10", "预约考试", "11"));
            home.put("assistant", assistant);
            JSONArray cards = new JSONArray();
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            for (JSONObject booking : bookings.getOrDefault(user.getString("phone"), new ArrayList<>())) {
                if (!"ended".equals(booking.getString("state"))) {
                    cards.add(card(seed, booking));
                } else if (today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(booking.getLongValue("started"))))
                        && !today.equals(user.getString("closed_day"))) {
                    // A lesson ended today: the member may stop booking for the rest of the day (brushTimeFinished).
                    assistant.put("alert_text", "今天已练车，确认后今天不再预约课程");
                    assistant.put("btmbtn", buttons("约课", "10", "预约考试", "11", "今日停约", "12"));
                }
            }
            home.put("classlist", cards);
            return home;
        });

        // The coach's timetable for the next week: free (3), mine (1), taken (5) or past (4).
        server.on("preorder", "timetable_stu", params -> {
            JSONObject user = server.user(params);
            JSONObject course = user.getJSONObject("course");
            String coachId = params.get("coach_id");
            JSONObject coach = coach(seed, coachId == null || coachId.isEmpty() || "null".equals(coachId) ? (course == null ? null : course.getString("coach_id")) : coachId);
            if (coach == null) {
                throw new BackendServer.Reply(FAILED, "请先选择教练");
            }
            JSONArray hours = seed.getJSONArray("hours");
            JSONObject table = new JSONObject(true);
            JSONObject coachInfo = new JSONObject(true);
            coachInfo.put("id", coach.getString("coach_id"));
            coachInfo.put("name", coach.getString("name"));
            table.put("coach", coachInfo);
            table.put("is_choosecoach", 0);
            // A package paid by the lesson: each lesson shows its price.
            BigDecimal price = lessonPrice(server, user);
            table.put("is_show_price", price == null ? 0 : 1);
            table.put("time_base_tip", price == null ? "" : "按课时付费，每节课" + price + "元");
            table.put("token_13", -1);
            JSONArray schedule = new JSONArray();
            for (Object hour : hours) {
                JSONObject row = new JSONObject(true);
                row.put("time_start", ((String) hour).split("-")[0]);
                row.put("time_end", ((String) hour).split("-")[1]);
                schedule.add(row);
            }
            table.put("schedule", schedule);
            JSONArray days = new JSONArray();
            Calendar day = Calendar.getInstance();
            for (int d = 0; d < 7; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                JSONObject dayItem = new JSONObject(true);
                dayItem.put("week", new SimpleDateFormat("EEE", Locale.CHINA).format(day.getTime()));
                dayItem.put("day", new SimpleDateFormat("MM-dd").format(day.getTime()));
                dayItem.put("today", d == 0);
                JSONArray lessons = new JSONArray();
                for (int h = 0; h < hours.size(); h++) {
                    String id = coach.getString("coach_id") + "-" + new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "-" + h;
                    JSONObject booking = taken.get(id);
                    JSONObject lesson = new JSONObject(true);
                    lesson.put("id", id);
                    lesson.put("status", booking != null ? (booking.getString("phone").equals(user.getString("phone")) ? 1 : 5)
                            : start(seed, id).before(new Date()) ? 4 : 3);
                    lesson.put("subject_id", Integer.parseInt(coach.getString("subject_id")));
                    lesson.put("subject_name", course == null ? "" : course.getString("subject"));
                    lesson.put("begin", h);
                    lesson.put("size", 1);
                    lesson.put("max_population", 1);
                    lesson.put("population", booking == null ? 0 : 1);
                    lesson.put("course_price", price == null ? BigDecimal.ZERO : price);
                    lessons.add(lesson);
                }
                dayItem.put("data", lessons);
                days.add(dayItem);
            }
            table.put("data", days);
            return table;
        });
        // op 1 books the given slots (all or none); op 2 cancels the booking of the given id.
        server.on("preorder", "order", params -> {
            JSONObject user = server.user(params);
            String phone = user.getString("phone");
            List<JSONObject> mine = bookings.computeIfAbsent(phone, p -> new ArrayList<>());
            if ("2".equals(params.get("op"))) {
                JSONObject booking = find(mine, params.get("id"));
                if (booking == null || !"booked".equals(booking.getString("state"))) {
                    throw new BackendServer.Reply(FAILED, "该课程不能取消");
                }
                mine.remove(booking);
                taken.remove(booking.getString("slot"));
                return new BackendServer.Said("取消成功", null);
            }
            JSONObject course = user.getJSONObject("course");
            String[] ids = String.valueOf(params.get("id")).split(",");
            synchronized (taken) {
                for (String id : ids) {
                    Date start = start(seed, id);
                    String coachId = course == null ? null : course.getString("coach_id");
                    if (course == null || start == null || (coachId != null ? !id.startsWith(coachId + "-") : coach(seed, id.split("-")[0]) == null)) {
                        throw new BackendServer.Reply(FAILED, "课程不存在");
                    }
                    if (id.contains("-" + user.getString("closed_day") + "-")) {
                        throw new BackendServer.Reply(FAILED, "今天已停止预约");
                    }
                    if (taken.containsKey(id)) {
                        throw new BackendServer.Reply(FAILED, "该时段已被预约，请选择其他时段");
                    }
                    if (start.before(new Date())) {
                        throw new BackendServer.Reply(FAILED, "该时段已过，请选择其他时段");
                    }
                }
                // A member without a coach yet takes the coach of the booked lessons.
                course.put("coach_id", ids[0].split("-")[0]);
                for (String id : ids) {
                    Date start = start(seed, id);
                    JSONObject booking = new JSONObject(true);
                    booking.put("id", "L" + (taken.size() + 1) + id.replace("-", ""));
                    booking.put("slot", id);
                    booking.put("phone", phone);
                    booking.put("coach_id", course.getString("coach_id"));
                    booking.put("subject_id", course.getString("subject_id"));
                    booking.put("subject", course.getString("subject"));
                    booking.put("date", new SimpleDateFormat("yyyy-MM-dd").format(start));
                    booking.put("time", seed.getJSONArray("hours").getString(Integer.parseInt(id.substring(id.lastIndexOf('-') + 1))));
                    booking.put("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                            new Date(start.getTime() + seed.getIntValue("lesson_minutes") * 60000L)));
                    booking.put("booked_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    booking.put("state", "booked");
                    taken.put(id, booking);
                    mine.add(booking);
                }
            }
            JSONObject data = new JSONObject(true);
            BigDecimal price = lessonPrice(server, user);
            data.put("is_go_pay", price == null ? 0 : 1);
            if (price != null) {
                // Paid by the lesson: the booked lessons make an order to pay at checkout (unpaid).
                JSONObject order = new JSONObject(true);
                order.put("order_code", "K" + mine.get(mine.size() - 1).getString("id"));
                order.put("phone", phone);
                order.put("real_price", price.multiply(new BigDecimal(ids.length)).toPlainString());
                order.put("paid", false);
                JSONArray lessons = new JSONArray();
                for (JSONObject booking : mine.subList(mine.size() - ids.length, mine.size())) {
                    booking.put("order_code", order.getString("order_code"));
                    JSONObject lesson = new JSONObject(true);
                    lesson.put("class_name", booking.getString("subject") + " " + coach(seed, booking.getString("coach_id")).getString("name"));
                    lesson.put("class_time", booking.getString("date") + " " + booking.getString("time"));
                    lesson.put("class_price", price.toPlainString());
                    lessons.add(lesson);
                }
                order.put("class_info", lessons);
                server.orders.put(order.getString("order_code"), order);
                data.put("order_code", order.getString("order_code"));
            }
            return new BackendServer.Said("约课成功", data);
        });
        // Leaving the checkout of lessons not paid yet cancels them: their slots are free again.
        server.on("preorder", "timingChargeCancleOrder", params -> {
            JSONObject user = server.user(params);
            JSONObject order = server.orders.get(String.valueOf(params.get("order_code")));
            if (order == null || !order.containsKey("class_info") || order.getBooleanValue("paid") || !order.getString("phone").equals(user.getString("phone"))) {
                throw new BackendServer.Reply(FAILED, "该课程不能取消");
            }
            for (JSONObject booking : new ArrayList<>(bookings.get(user.getString("phone")))) {
                if (order.getString("order_code").equals(booking.getString("order_code"))) {
                    bookings.get(user.getString("phone")).remove(booking);
                    taken.remove(booking.getString("slot"));
                }
            }
            server.orders.remove(order.getString("order_code"));
            return new BackendServer.Said("已取消所选课程", null);
        });
        // The coach's QR code (its coach id) starts the booked lesson; scanned again it ends it.
        // No more bookings of today's lessons (the home's button 12).
        server.on("sign", "brushTimeFinished", params -> {
            server.user(params).put("closed_day", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            return new BackendServer.Said("设置成功", null);
        });
        server.on("member_lesson", "start_end_lesson", params -> {
            JSONObject user = server.user(params);
            JSONObject booking = find(bookings.getOrDefault(user.getString("phone"), new ArrayList<>()), params.get("id"));
            if (booking == null || !booking.getString("coach_id").equals(params.get("coach_id"))) {
                throw new BackendServer.Reply(FAILED, "二维码与课程不符");
            }
            JSONObject data = new JSONObject(true);
            if ("booked".equals(booking.getString("state"))) {
                booking.put("state", "started");
                booking.put("started", System.currentTimeMillis());
                data.put("msg", "开始上课");
            } else if ("started".equals(booking.getString("state"))) {
                long minutes = (System.currentTimeMillis() - booking.getLongValue("started")) / 60000;
                booking.put("state", "ended");
                booking.put("minutes", minutes);
                data.put("msg", "下课成功，本次学车" + minutes + "分钟");
            } else {
                throw new BackendServer.Reply(FAILED, "该课程已结束");
            }
            return data;
        });
        // The rating page: the coach (with the profile places.coaches keeps) and the tags a learner
        // may pick for each star.
        server.on("member_comment", "memberCommentPage", params -> {
            server.user(params);
            JSONObject coach = coach(seed, params.get("coach_id"));
            if (coach == null) {
                throw new BackendServer.Reply(FAILED, "教练不存在");
            }
            JSONObject profile = PlaceEndpoints.find(server.seed.getJSONObject("places"), "coaches", "id", coach.getString("coach_id"), "教练不存在");
            JSONObject info = new JSONObject(true);
            JSONObject coachInfo = new JSONObject(true);
            coachInfo.put("id", coach.getString("coach_id"));
            coachInfo.put("name", coach.getString("name"));
            coachInfo.put("star", coach.getString("star"));
            coachInfo.put("seniority", profile.getString("seniority"));
            coachInfo.put("pass", profile.getString("pass"));
            coachInfo.put("short_depict", profile.getString("introduction"));
            coachInfo.put("head_img", profile.getString("head_img"));
            info.put("coach_info", coachInfo);
            info.put("comment_tags", seed.getJSONArray("comment_tags"));
            return info;
        });
        // A rating of an ended lesson, once; it moves the lesson to the finished page.
        server.on("member_comment", "comment", params -> {
            JSONObject user = server.user(params);
            JSONObject booking = find(bookings.getOrDefault(user.getString("phone"), new ArrayList<>()), params.get("res_id"));
            if (booking == null || !"ended".equals(booking.getString("state")) || booking.containsKey("star")) {
                throw new BackendServer.Reply(FAILED, "该课程不能评价");
            }
            booking.put("star", params.get("star"));
            booking.put("content", params.get("content"));
            booking.put("comment_tags", params.get("comment_tags"));
            JSONObject data = new JSONObject(true);
            data.put("comment_id", booking.getString("id"));
            return new BackendServer.Said("评价成功", data);
        });
        // Learning progress: the course and a row per stage, done up to the member's progress.
        server.on("profile", "learn_status", params -> {
            JSONObject user = server.user(params);
            JSONObject course = user.getJSONObject("course");
            if (course == null) {
                throw new BackendServer.Reply(FAILED, "您还未报名");
            }
            JSONObject info = new JSONObject(true);
            JSONObject title = new JSONObject(true);
            title.put("course_type", course.getString("subject"));
            JSONObject coach = coach(seed, course.getString("coach_id"));
            title.put("driving_place", coach == null ? "" : coach.getString("name"));
            title.put("course_schedule", course.getIntValue("progress") + "%");
            info.put("title_info", title);
            JSONArray rows = new JSONArray();
            JSONArray stages = seed.getJSONArray("stages");
            for (int i = 0; i < stages.size(); i++) {
                JSONObject row = new JSONObject(true);
                row.put("title", stages.getString(i));
                row.put("status", (i + 1) * 100 / stages.size() <= course.getIntValue("progress") ? "1" : "0");
                rows.add(row);
            }
            info.put("schedule_info", rows);
            return info;
        });
        // Exam steps: the member's confirmed ones, the open ones, the closed ones.
        final Map<String, List<String>> joined = new ConcurrentHashMap<>();
        server.on("preorder", "node_list", params -> {
            JSONObject user = server.user(params);
            List<String> mine = joined.getOrDefault(user.getString("phone"), new ArrayList<>());
            JSONObject lists = new JSONObject(true);
            JSONArray my = new JSONArray();
            JSONArray all = new JSONArray();
            JSONArray end = new JSONArray();
            for (Object n : seed.getJSONArray("exam_steps")) {
                JSONObject node = (JSONObject) ((JSONObject) n).clone();
                node.remove("detail");
                boolean closed = node.getBooleanValue("closed");
                node.put("status_type", mine.contains(node.getString("id")) ? "1" : closed ? "3" : "1");
                node.put("status_text", mine.contains(node.getString("id")) ? "已确认" : closed ? "已结束" : "可报名");
                node.put("is_btn_open", mine.contains(node.getString("id")) || closed ? "0" : "1");
                (mine.contains(node.getString("id")) ? my : closed ? end : all).add(node);
            }
            lists.put("node_list_my", my);
            lists.put("node_list_all", all);
            lists.put("node_list_end", end);
            return lists;
        });
        server.on("preorder", "confirm_node", params -> {
            JSONObject user = server.user(params);
            JSONObject node = node(seed, params.get("node_id"));
            List<String> mine = joined.computeIfAbsent(user.getString("phone"), p -> new ArrayList<>());
            if (node == null || node.getBooleanValue("closed") || mine.contains(node.getString("id"))) {
                throw new BackendServer.Reply(FAILED, "该考务安排不能报名");
            }
            mine.add(node.getString("id"));
            return new BackendServer.Said("确认成功", null);
        });
        server.on("preorder", "node_detail", params -> {
            server.user(params);
            JSONObject node = node(seed, params.get("node_id"));
            if (node == null) {
                throw new BackendServer.Reply(FAILED, "考务安排不存在");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("node_title", node.getString("title"));
            detail.put("node_comment", node.getString("node_addr"));
            detail.put("node_detail", node.getJSONArray("detail"));
            return detail;
        });
        // Exam reservation: the plans of the member's subject, and the member's notice of one.
        final Map<String, String> notices = new ConcurrentHashMap<>();
        server.on("sign", "reservationExam", params -> {
            JSONObject user = server.user(params);
            JSONObject plans = new JSONObject(true);
            String noticed = notices.get(user.getString("phone"));
            plans.put("subject_title", user.getJSONObject("course").getString("subject") + "考试计划");
            plans.put("plan_title_info", noticed == null ? "请选择考试时间" : "已预约考试");
            plans.put("isHasNotifi", noticed == null ? "0" : "1");
            JSONArray times = new JSONArray();
            for (Object p : seed.getJSONArray("exam_plans")) {
                JSONObject plan = (JSONObject) ((JSONObject) p).clone();
                plan.put("isHasNotifi", plan.getString("exam_plan_id").equals(noticed) ? "1" : "0");
                times.add(plan);
            }
            plans.put("plan_times", times);
            return plans;
        });
        server.on("sign", "examNotice", params -> {
            JSONObject user = server.user(params);
            for (Object p : seed.getJSONArray("exam_plans")) {
                if (((JSONObject) p).getString("exam_plan_id").equals(params.get("exam_id"))) {
                    notices.put(user.getString("phone"), params.get("exam_id"));
                    return new BackendServer.Said("预约成功", null);
                }
            }
            throw new BackendServer.Reply(FAILED, "请选择考试时间");
        });
        // Class-end notices (放课通知): the week days the member is told of ("curri_send" of the
        // user, which the profile's is_open_curri_send reads).
        server.on("preorder", "getHadOpenCurriSend", params -> {
            JSONObject user = server.user(params);
            JSONObject data = new JSONObject(true);
            data.put("content", user.containsKey("curri_send") ? "已开启放课通知：" + dayNames(seed, user.getString("curri_send")) : "未开启放课通知");
            return data;
        });
        server.on("preorder", "curriSendClose", params -> {
            server.user(params).remove("curri_send");
            JSONObject data = new JSONObject(true);
            data.put("msg", "已关闭放课通知");
            return data;
        });
        server.on("preorder", "getOpenCurrSendWeek", params -> {
            String days = "," + server.user(params).getOrDefault("curri_send", "") + ",";
            JSONArray week = new JSONArray();
            JSONArray names = seed.getJSONArray("week_days");
            for (int i = 0; i < names.size(); i++) {
                JSONObject day = new JSONObject(true);
                day.put("key", names.getString(i));
                day.put("value", String.valueOf(i + 1));
                day.put("is_open", days.contains("," + (i + 1) + ",") ? "1" : "0");
                week.add(day);
            }
            return week;
        });
        server.on("preorder", "confirmCurriSendOpen", params -> {
            JSONObject user = server.user(params);
            String days = String.valueOf(params.get("curri_send"));
            if (!days.matches("[1-7](,[1-7])*")) {
                throw new BackendServer.Reply(FAILED, "请选择接送日期");
            }
            user.put("curri_send", days);
            return new BackendServer.Said("开启成功", null);
        });
        // My ended lessons (or the given ones): what was learned and the coach's remark; the
        // member confirms each once.
        server.on("member_lesson", "lesson_comment_list", params -> {
            JSONObject user = server.user(params);
            String ids = "," + params.getOrDefault("lesson_ids", "") + ",";
            JSONArray lessons = new JSONArray();
            for (JSONObject booking : bookings.getOrDefault(user.getString("phone"), new ArrayList<>())) {
                if ("ended".equals(booking.getString("state")) && (ids.equals(",,") || ids.equals(",null,") || ids.contains("," + booking.getString("id") + ","))) {
                    JSONObject lesson = new JSONObject(true);
                    lesson.put("id", booking.getString("id"));
                    lesson.put("title", booking.getString("subject") + " " + booking.getString("date"));
                    lesson.put("subtitle", coach(seed, booking.getString("coach_id")).getString("name"));
                    lesson.put("content", pairs("学车时长", booking.getString("minutes") + "分钟"));
                    lesson.put("comment", pairs("教练点评", "按时到课"));
                    lesson.put("is_showConfirm", !booking.getBooleanValue("confirmed"));
                    lesson.put("is_showComplete", booking.getBooleanValue("confirmed"));
                    lessons.add(lesson);
                }
            }
            return lessons;
        });
        server.on("member_lesson", "confirm_lesson", params -> {
            JSONObject user = server.user(params);
            JSONObject booking = find(bookings.getOrDefault(user.getString("phone"), new ArrayList<>()), params.get("id"));
            if (booking == null || !"ended".equals(booking.getString("state")) || booking.getBooleanValue("confirmed")) {
                throw new BackendServer.Reply(FAILED, "该课程不能确认");
            }
            booking.put("confirmed", true);
            return new BackendServer.Said("确认成功", null);
        });
        // The coaches a member without one may choose, for the member's subject.
        server.on("preorder", "drivinginfo", params -> {
            JSONObject course = server.user(params).getJSONObject("course");
            JSONArray coaches = new JSONArray();
            for (Object c : seed.getJSONArray("coaches")) {
                JSONObject coach = (JSONObject) c;
                if (course != null && coach.getString("subject_id").equals(course.getString("subject_id"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", coach.getString("coach_id"));
                    item.put("name", coach.getString("name"));
                    item.put("star", coach.getString("star"));
                    coaches.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("coach_data", coaches);
            return data;
        });
        // My courses on four pages: booked, started (no end scan yet), to rate, finished.
        server.on("member_lesson", "myCourseList", params -> {
            JSONObject user = server.user(params);
            JSONObject pages = new JSONObject(true);
            String[] names = {"waitcourse", "nocodescan", "waitevaluation", "finishcourse"};
            for (String name : names) {
                pages.put(name, new JSONArray());
            }
            for (JSONObject booking : bookings.getOrDefault(user.getString("phone"), new ArrayList<>())) {
                JSONObject coach = coach(seed, booking.getString("coach_id"));
                JSONObject item = new JSONObject(true);
                item.put("id", booking.getString("id"));
                item.put("coach_id", coach.getString("coach_id"));
                item.put("coach_name", coach.getString("name"));
                item.put("coach_phone", coach.getString("phone"));
                item.put("subject_id", booking.getString("subject_id"));
                item.put("subject_des", booking.getString("subject"));
                item.put("course_date", booking.getString("date") + " " + booking.getString("time"));
                String state = booking.getString("state");
                String page = "booked".equals(state) ? names[0] : "started".equals(state) ? names[1]
                        : booking.containsKey("star") ? names[3] : names[2];
                item.put("btmbtn", page.equals(names[0]) ? buttons("取消课程", "1") : page.equals(names[1]) ? buttons("扫码下课", "2")
                        : page.equals(names[2]) ? buttons("评价教练", "3") : new JSONArray());
                pages.getJSONArray(page).add(item);
            }
            return pages;
        });
    }

    /** A home card for a booking: booked lessons can be started or cancelled, a started one ended. */
    private static JSONObject card(JSONObject seed, JSONObject booking) {
        JSONObject coach = coach(seed, booking.getString("coach_id"));
        boolean started = "started".equals(booking.getString("state"));
        JSONObject card = new JSONObject(true);
        card.put("id", booking.getString("id"));
        card.put("subject_id", booking.getString("subject_id"));
        card.put("reserve_date", booking.getString("booked_at"));
        card.put("class_begin", started ? "1" : "0");
        card.put("subject_des", booking.getString("subject"));
        card.put("course_date", booking.getString("date") + " " + booking.getString("time"));
        card.put("course_end_time", booking.getString("end_time"));
        card.put("coach_id", coach.getString("coach_id"));
        card.put("coach_name", coach.getString("name"));
        card.put("coach_phone", coach.getString("phone"));
        card.put("car_number", coach.getString("car_number"));
        card.put("btmbtn", started ? buttons("扫码下课", "2", "联系教练", "4") : buttons("扫码上课", "2", "取消课程", "1", "联系教练", "4"));
        return card;
    }

    /** The start of a slot ("c1-20261216-0": coach, day, index into "hours"), or null for no such slot. */
    private static Date start(JSONObject seed, String slot) {
        try {
            String[] parts = slot.split("-");
            String hour = seed.getJSONArray("hours").getString(Integer.parseInt(parts[2]));
            return new SimpleDateFormat("yyyyMMdd HH:mm").parse(parts[1] + " " + hour.split("-")[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /** One lesson's price for a member whose paid package is paid by the lesson, else null. */
    private static BigDecimal lessonPrice(BackendServer server, JSONObject user) throws BackendServer.Reply {
        JSONObject order = server.signUpOrder(user.getString("phone"), false);
        return order == null || !order.getBooleanValue("paid") ? null
                : SignUpEndpoints.combo(server.seed.getJSONObject("signup"), order.getString("combo_id")).getBigDecimal("lesson_price");
    }

    private static JSONObject node(JSONObject seed, String id) {
        for (Object node : seed.getJSONArray("exam_steps")) {
            if (((JSONObject) node).getString("id").equals(id)) {
                return (JSONObject) node;
            }
        }
        return null;
    }

    private static String dayNames(JSONObject seed, String days) {
        StringBuilder names = new StringBuilder();
        for (String day : days.split(",")) {
            names.append(names.length() == 0 ? "" : "、").append(seed.getJSONArray("week_days").getString(Integer.parseInt(day) - 1));
        }
        return names.toString();
    }

    private static JSONObject find(List<JSONObject> bookings, String id) {
        for (JSONObject booking : bookings) {
            if (booking.getString("id").equals(id)) {
                return booking;
            }
        }
        return null;
    }

    private static JSONArray pairs(String name, String value) {
        JSONObject pair = new JSONObject(true);
        pair.put("name", name);
        pair.put("value", value);
        JSONArray list = new JSONArray();
        list.add(pair);
        return list;
    }

    private static JSONArray buttons(String... titleAndType) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < titleAndType.length; i += 2) {
            JSONObject button = new JSONObject(true);
            button.put("title", titleAndType[i]);
            button.put("type", titleAndType[i + 1]);
            list.add(button);
        }
        return list;
    }

    private static JSONObject coach(JSONObject seed, String id) {
        for (Object coach : seed.getJSONArray("coaches")) {
            if (((JSONObject) coach).getString("coach_id").equals(id)) {
                return (JSONObject) coach;
            }
        }
        return null;
    }
}
