/*
 * The backend stand-in's endpoints, by `action` and `method`: each reply is computed from the
 * request's parameters and the server's state (seeded from seed.json).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Endpoints {

    private Endpoints() {
    }

    static void register(final BackendServer server) {
        final JSONObject seed = server.seed;

        // Start path: the splash ad, the open cities and the version/settings check.
        server.on("user", "get_splash", params -> {
            JSONObject splash = (JSONObject) seed.getJSONObject("splash").clone();
            splash.put("img_url", server.baseUrl().replaceFirst("/dev/.*", "") + splash.getString("img_url"));
            return splash;
        });
        server.on("user", "open_city", params -> {
            JSONObject cities = new JSONObject(true);
            JSONArray openNow = new JSONArray();
            JSONArray openSoon = new JSONArray();
            for (Object city : seed.getJSONArray("cities")) {
                JSONObject c = (JSONObject) city;
                (c.getBooleanValue("open") ? openNow : openSoon).add(c);
            }
            cities.put("open_now", openNow);
            cities.put("open_soon", openSoon);
            return cities;
        });
        server.on("constant", "index", params -> seed.getJSONObject("constant"));
        AccountEndpoints.register(server);
        PracticeEndpoints.register(server);
        SignUpEndpoints.register(server);
        LessonEndpoints.register(server);
        ProfileEndpoints.register(server);
        InsuranceEndpoints.register(server);
        PlaceEndpoints.register(server);
        CommonEndpoints.register(server);
    }
}
