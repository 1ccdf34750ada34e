/*
 * The backend stand-in's endpoints for training places, coaches, routes and location; data in
 * seed.json's "places": the places of the seeded cities (with their coaches and the way there),
 * the coaches and their ratings, and the minibus routes with their stops. A place's packages are
 * those of seed.json's "signup" that list it. Lists are sorted by the distance from the position
 * the app sends (lat/lng, 0 when it has none); a bus moves one step along its route at each
 * position call; the user's pick-up point, usual routes and route error reports are kept in memory.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlaceEndpoints {

    private static final int FAILED = 1;

    private PlaceEndpoints() {
    }

    /** The route error reports this stand-in received: route, content, phone, photos. */
    public static JSONArray routeErrorReports(BackendServer server) {
        JSONObject data = server.seed.getJSONObject("places");
        if (!data.containsKey("reports")) {
            data.put("reports", new JSONArray());
        }
        return data.getJSONArray("reports");
    }

    static void register(final BackendServer server) {
        final JSONObject data = server.seed.getJSONObject("places");
        final Map<String, Integer> busSteps = new ConcurrentHashMap<>();

        // Places of the chosen city, nearest first.
        server.on("driving", "index", params -> {
            JSONArray places = new JSONArray();
            for (JSONObject place : list(data, "places")) {
                if (place.getString("city_code").equals(params.get("city_code"))) {
                    JSONObject row = pick(place, "name", "school_code", "logo", "star", "short_depict", "lat", "lng");
                    row.put("remark_school", place.getString("short_depict"));
                    places.add(row);
                }
            }
            nearestFirst(params, places);
            JSONObject reply = new JSONObject();
            reply.put("driving_data", places);
            // How many places the older sign-up pages show before their "more places" link.
            reply.put("show_number", data.getString("show_number"));
            return reply;
        });

        // A place's detail: its coaches, packages and routes (the route's stop nearest to the user).
        server.on("driving", "detail", params -> {
            JSONObject place = find(data, "places", "school_code", params.get("school_code"), "没有找到该训练场");
            JSONObject user = signedIn(server, params);
            JSONObject detail = pick(place, "id", "name", "lat", "lng", "province", "city", "area", "address");
            detail.put("images", images(server, place));
            JSONArray coaches = new JSONArray();
            for (Object id : place.getJSONArray("coaches")) {
                coaches.add(find(data, "coaches", "id", (String) id, ""));
            }
            detail.put("coach_data", coaches);
            JSONArray combos = new JSONArray();
            for (JSONObject combo : combosOf(server, place.getString("id"))) {
                JSONObject c = pick(combo, "id", "price");
                c.put("school_id", place.getString("id"));
                c.put("name", combo.getString("combo_name"));
                c.put("short_depict", combo.getString("combo_des"));
                c.put("inservice", "1");
                combos.add(c);
            }
            detail.put("combo_data", combos);
            JSONArray buses = new JSONArray();
            JSONObject nearestBus = null;
            double nearestKm = Double.MAX_VALUE;
            for (JSONObject route : routesOf(data, place.getString("id"))) {
                List<JSONObject> stops = list(route, "stops");
                JSONObject stop = nearestStop(params, stops);
                JSONObject bus = pick(route, "id", "route_name", "route_type", "departure_time");
                bus.put("is_commonly", user != null && common(user).contains(route.getString("id")) ? "1" : "0");
                bus.put("start_end", stops.get(0).getString("name") + " - " + stops.get(stops.size() - 1).getString("name"));
                bus.put("recent_station", stop.getString("name"));
                bus.put("point_recent_type", "0");
                if (distance(params, stop) >= 0 && distance(params, stop) < nearestKm) {
                    nearestKm = distance(params, stop);
                    nearestBus = bus;
                }
                buses.add(bus);
            }
            if (nearestBus != null) {
                nearestBus.put("point_recent_type", "1");
            }
            detail.put("bus_data", buses);
            return detail;
        });

        // Sign up for a package of a place (the packages are the sign-up data's): the order to confirm.
        server.on("sign", "apply", params -> {
            JSONObject user = server.user(params);
            JSONObject place = find(data, "places", "id", params.get("driving_id"), "没有找到该训练场");
            JSONObject combo = null;
            for (JSONObject c : combosOf(server, place.getString("id"))) {
                combo = c.getString("id").equals(params.get("combo_id")) ? c : combo;
            }
            if (combo == null) {
                throw new BackendServer.Reply(FAILED, "该套餐已下架");
            }
            JSONObject order = new JSONObject();
            order.put("realname", user.getString("realname"));
            order.put("identity", user.getString("identity"));
            order.put("phone", user.getString("phone"));
            order.put("combo_id", combo.getString("id"));
            order.put("combo_name", combo.getString("combo_name"));
            order.put("combo_price", combo.getString("price"));
            order.put("should_price", combo.getString("price"));
            order.put("driving_id", place.getString("id"));
            order.put("driving_name", place.getString("name"));
            return order;
        });

        // The way to a place: its address and directions, and its routes with the stop nearest the
        // user. Without a place (the member home's 班车), the place of the user's paid sign-up order.
        server.on("driving", "PickUpStation", params -> {
            JSONObject signedUp = params.containsKey("driving_id") ? null : server.signUpOrder(server.user(params).getString("phone"), true);
            String placeId = signedUp != null ? signedUp.getString("driving_id") : params.get("driving_id");
            JSONObject place = find(data, "places", "id", placeId, "没有找到该训练场");
            JSONObject info = pick(place, "address", "lat", "lng");
            info.put("route", place.getJSONArray("routes"));
            info.put("driving_and_bus_img", images(server, place));
            JSONArray traffic = new JSONArray();
            for (JSONObject route : routesOf(data, place.getString("id"))) {
                if (!"0".equals(route.getString("route_type"))) {
                    continue;
                }
                List<JSONObject> stops = list(route, "stops");
                JSONObject stop = nearestStop(params, stops);
                JSONObject row = new JSONObject();
                row.put("type", route.getIntValue("type"));
                row.put("route_id", route.getString("id"));
                row.put("route_name", route.getString("route_name"));
                StringBuilder desc = new StringBuilder();
                for (JSONObject s : stops) {
                    desc.append(desc.length() == 0 ? "" : " - ").append(s.getString("name"));
                }
                row.put("route_desc", desc.toString());
                row.put("station_name", stop.getString("name"));
                row.put("pickup_start", stop.getJSONArray("times").getString(0));
                row.put("car_info", route.getJSONArray("cars"));
                traffic.add(row);
            }
            JSONObject reply = new JSONObject();
            reply.put("notice", place.getString("notice"));
            reply.put("driving_info", info);
            reply.put("traffic_info", traffic);
            return reply;
        });

        server.on("coach", "detail", params -> find(data, "coaches", "id", params.get("coach_id"), "没有找到该教练"));

        // A coach's ratings, newest first, a page at a time.
        server.on("member_comment", "coach_comment", params -> {
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : list(data, "comments")) {
                if (comment.getString("coach_id").equals(params.get("coach_id"))) {
                    comments.add(comment);
                }
            }
            comments.sort(Comparator.comparing((JSONObject c) -> c.getString("create_date")).reversed());
            return page(params, comments);
        });

        // A route's stops, the one nearest the user marked, and whether it is the user's usual route.
        server.on("driving", "busRouteDetail", params -> {
            JSONObject route = find(data, "routes", "id", params.get("bus_route_id"), "没有找到该路线");
            JSONObject user = signedIn(server, params);
            List<JSONObject> stops = list(route, "stops");
            JSONObject nearest = nearestStop(params, stops);
            JSONObject detail = new JSONObject();
            detail.put("start_point", stops.get(0).getString("name"));
            detail.put("end_point", stops.get(stops.size() - 1).getString("name"));
            detail.put("departure_time", route.getString("departure_time"));
            double km = 0;
            JSONArray rows = new JSONArray();
            for (int i = 0; i < stops.size(); i++) {
                JSONObject stop = stops.get(i);
                km += i == 0 ? 0 : km(stops.get(i - 1), stop);
                JSONObject row = pick(stop, "lat", "lng");
                row.put("passing_point_name", stop.getString("name"));
                row.put("pass_point_times", stop.getJSONArray("times"));
                row.put("is_recently", stop == nearest && distance(params, stop) >= 0 ? 1 : 0);
                rows.add(row);
            }
            detail.put("bus_entire", String.format(Locale.ROOT, "%.1f", km));
            detail.put("bus_point_counts", stops.size());
            detail.put("is_commonly", user != null && common(user).contains(route.getString("id")) ? 1 : 0);
            detail.put("detail_data", rows);
            return detail;
        });

        // Mark or unmark a route as the user's usual one.
        server.on("driving", "setRouteCommonly", params -> {
            JSONObject user = server.user(params);
            String id = find(data, "routes", "id", params.get("route_id"), "没有找到该路线").getString("id");
            if ("1".equals(params.get("is_commonly"))) {
                if (!common(user).contains(id)) {
                    common(user).add(id);
                }
                return new BackendServer.Said("已设为常用路线", null);
            }
            common(user).remove(id);
            return new BackendServer.Said("已取消常用路线", null);
        });

        // The route for the map: its track through the stops, and the stops.
        server.on("driving", "busRouteDetailInMap", params -> {
            JSONObject route = find(data, "routes", "id", params.get("bus_route_id"), "没有找到该路线");
            StringBuilder track = new StringBuilder();
            JSONArray rows = new JSONArray();
            for (JSONObject stop : list(route, "stops")) {
                track.append(track.length() == 0 ? "" : ",").append(stop.getString("lat")).append('#').append(stop.getString("lng"));
                JSONObject row = pick(stop, "lat", "lng");
                row.put("passing_point_name", stop.getString("name"));
                rows.add(row);
            }
            JSONObject map = new JSONObject();
            map.put("track_info", track.toString());
            map.put("detail_data", rows);
            return map;
        });

        // The bus's position: a quarter of the way to the next stop further at each call; at the
        // last stop it is no longer on the way.
        server.on("driving", "busRealtimePosition", params -> {
            JSONObject route = find(data, "routes", "id", params.get("bus_route_id"), "没有找到该路线");
            List<JSONObject> stops = list(route, "stops");
            int last = (stops.size() - 1) * 4;
            int step = Math.min(busSteps.merge(route.getString("id"), 1, Integer::sum) - 1, last);
            JSONObject from = stops.get(Math.min(step / 4, stops.size() - 1));
            JSONObject to = stops.get(Math.min(step / 4 + 1, stops.size() - 1));
            double part = (step % 4) / 4.0;
            JSONObject position = new JSONObject();
            position.put("is_on_way", step < last ? 1 : 0);
            position.put("lat", String.valueOf(from.getDoubleValue("lat") + (to.getDoubleValue("lat") - from.getDoubleValue("lat")) * part));
            position.put("lng", String.valueOf(from.getDoubleValue("lng") + (to.getDoubleValue("lng") - from.getDoubleValue("lng")) * part));
            return position;
        });

        // The user's pick-up choice and the routes to choose from (those of the user's coach's
        // place, else of the user's paid sign-up order's place, else of the chosen route's place, else all).
        server.on("driving", "getPickUpSite", params -> {
            JSONObject user = server.user(params);
            JSONObject pickup = user.getJSONObject("pickup");
            String placeId = null;
            JSONObject course = user.getJSONObject("course");
            for (JSONObject place : list(data, "places")) {
                if (course != null && place.getJSONArray("coaches").contains(course.getString("coach_id"))) {
                    placeId = place.getString("id");
                }
            }
            JSONObject signedUp = server.signUpOrder(user.getString("phone"), true);
            if (placeId == null && signedUp != null) {
                placeId = signedUp.getString("driving_id");
            }
            if (placeId == null && pickup != null && pickup.getString("route_id") != null) {
                placeId = find(data, "routes", "id", pickup.getString("route_id"), "").getString("place");
            }
            JSONArray lines = new JSONArray();
            JSONObject site = new JSONObject();
            for (JSONObject route : list(data, "routes")) {
                if (placeId != null && !placeId.equals(route.getString("place"))) {
                    continue;
                }
                JSONArray stations = new JSONArray();
                for (JSONObject stop : list(route, "stops")) {
                    JSONObject station = titled(stop.getString("id"), stop.getString("name"));
                    stations.add(station);
                    if (pickup != null && stop.getString("id").equals(pickup.getString("point_id"))
                            && route.getString("id").equals(pickup.getString("route_id"))) {
                        site.put("cue_point", titled(stop.getString("id"), stop.getString("name")));
                    }
                }
                JSONObject line = titled(route.getString("id"), route.getString("route_name"));
                if (pickup != null && route.getString("id").equals(pickup.getString("route_id"))) {
                    site.put("cur_line", titled(route.getString("id"), route.getString("route_name")));
                }
                line.put("station", stations);
                lines.add(line);
            }
            if (pickup != null) {
                site.put("cur_is_pickup", titled(pickup.getString("is_pickup"), null));
            }
            site.put("line_point_info", lines);
            return site;
        });

        // Store the user's pick-up choice; with a pick-up, the stop must be on the route.
        server.on("driving", "addPickUpSite", params -> {
            JSONObject user = server.user(params);
            String isPickup = "1".equals(params.get("is_pickup")) ? "1" : "0";
            if (isPickup.equals("1")) {
                JSONObject route = find(data, "routes", "id", params.get("route_id"), "请选择线路");
                find(route, "stops", "id", params.get("point_id"), "该站点不在所选线路上");
            }
            JSONObject pickup = new JSONObject();
            pickup.put("is_pickup", isPickup);
            pickup.put("route_id", params.get("route_id"));
            pickup.put("point_id", params.get("point_id"));
            user.put("pickup", pickup);
            return new BackendServer.Said("设置成功", null);
        });

        // A report that a route is wrong: the text is needed; photos are counted.
        server.on("profile", "getRouteErrorInfo", params -> {
            String content = params.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                throw new BackendServer.Reply(FAILED, "请填写纠错内容");
            }
            JSONObject report = new JSONObject();
            report.put("route_id", find(data, "routes", "id", params.get("bus_route_id"), "没有找到该路线").getString("id"));
            report.put("content", content);
            report.put("phone", params.get("phone"));
            report.put("photos", BackendServer.all(params, "fee_imgs[]").size());
            routeErrorReports(server).add(report);
            return new BackendServer.Said("感谢您的反馈", null);
        });
    }

    /** The signed-in user, or null for a call without a token. */
    private static JSONObject signedIn(BackendServer server, Map<String, String> params) throws BackendServer.Reply {
        return params.containsKey("token") ? server.user(params) : null;
    }

    private static JSONArray common(JSONObject user) {
        if (!user.containsKey("common_routes")) {
            user.put("common_routes", new JSONArray());
        }
        return user.getJSONArray("common_routes");
    }

    private static List<JSONObject> list(JSONObject in, String key) {
        return in.getJSONArray(key).toJavaList(JSONObject.class);
    }

    /** The packages (seed.json's "signup") that a place offers. */
    private static List<JSONObject> combosOf(BackendServer server, String placeId) {
        List<JSONObject> combos = new ArrayList<>();
        for (JSONObject combo : list(server.seed.getJSONObject("signup"), "combos")) {
            if (combo.getJSONArray("drivings").contains(placeId)) {
                combos.add(combo);
            }
        }
        return combos;
    }

    private static List<JSONObject> routesOf(JSONObject data, String placeId) {
        List<JSONObject> routes = new ArrayList<>();
        for (JSONObject route : list(data, "routes")) {
            if (route.getString("place").equals(placeId)) {
                routes.add(route);
            }
        }
        return routes;
    }

    static JSONObject find(JSONObject in, String key, String field, String value, String missing) throws BackendServer.Reply {
        for (JSONObject item : list(in, key)) {
            if (item.getString(field).equals(value)) {
                return item;
            }
        }
        throw new BackendServer.Reply(FAILED, missing);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    /** The place's pictures (files under static/places) as the URLs the app loads. */
    private static JSONArray images(BackendServer server, JSONObject place) {
        JSONArray urls = new JSONArray();
        for (Object path : place.getJSONArray("images")) {
            urls.add(server.baseUrl().replaceFirst("/dev/.*", "") + path);
        }
        return urls;
    }

    private static JSONObject titled(String id, String title) {
        JSONObject item = new JSONObject();
        item.put("id", id);
        item.put("title", title);
        return item;
    }

    private static JSONObject nearestStop(Map<String, String> params, List<JSONObject> stops) {
        JSONObject nearest = stops.get(0);
        for (JSONObject stop : stops) {
            if (distance(params, stop) < distance(params, nearest)) {
                nearest = stop;
            }
        }
        return nearest;
    }

    /** The page of the rows that the call asks for (page from 1, size rows, 20 unless sent). */
    static JSONArray page(Map<String, String> params, List<?> rows) {
        int size = Integer.parseInt(params.getOrDefault("size", "20"));
        int from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * size;
        return new JSONArray(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
    }

    /**
     * Each row (with its lat/lng) gets the distance the lists show ("6.4km", empty when the call has
     * no position), and the rows go nearest first.
     */
    static void nearestFirst(Map<String, String> params, JSONArray rows) {
        for (Object row : rows) {
            double km = distance(params, (JSONObject) row);
            ((JSONObject) row).put("distancetext", km < 0 ? "" : String.format(Locale.ROOT, "%.1fkm", km));
        }
        rows.sort(Comparator.comparingDouble(row -> distance(params, (JSONObject) row)));
    }

    /** Km from the position the call sends to the point, or -1 when the call has no position. */
    private static double distance(Map<String, String> params, JSONObject point) {
        double lat = parse(params.get("lat"));
        double lng = parse(params.get("lng"));
        if (lat == 0 && lng == 0) {
            return -1;
        }
        JSONObject from = new JSONObject();
        from.put("lat", lat);
        from.put("lng", lng);
        return km(from, point);
    }

    private static double parse(String number) {
        try {
            return number == null ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("lat"));
        double lat2 = Math.toRadians(b.getDoubleValue("lat"));
        double dLng = Math.toRadians(b.getDoubleValue("lng") - a.getDoubleValue("lng"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
