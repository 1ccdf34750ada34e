/*
 * The backend stand-in's endpoints for web pages, push, app update and the other common entries; data in seed.json's "common".
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(final BackendServer server) {
        // The device's push token, kept for the signed-in user or, before a login, for the device.
        server.on("constant", "join_xinge", params -> {
            String token = params.get("device_token");
            if (token == null || token.isEmpty()) {
                throw new BackendServer.Reply(1, "device_token 为空");
            }
            server.pushTokens.put(token, server.tokens.getOrDefault(String.valueOf(params.get("token")), ""));
            return null;
        });
        // A new release, as the backend's operators publish it (the tests call this; the app never
        // does): constant/index serves it from then on as the latest version, its apk under static/.
        server.on("release", "publish", params -> {
            JSONObject latest = server.seed.getJSONObject("constant").getJSONObject("version_info");
            latest.put("version", params.get("version"));
            latest.put("versionCode", params.get("versionCode"));
            latest.put("is_force", params.get("is_force"));
            latest.put("content", params.get("content"));
            latest.put("apk_url", server.baseUrl().replaceFirst("/dev/.*", "/static/xingtu-" + params.get("version") + ".apk"));
            return latest;
        });
    }
}
