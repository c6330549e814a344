// Stand-in for the app's server, used by the start and the tests: app configuration endpoints.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/** Config read from the seed; no auth. */
final class ConfigApi {
    private ConfigApi() {}

    static void register(KidbookServer s) {
        // App config: the seed's "config" object.
        s.route("/device/app/config", req -> s.seed.obj("config"));

        // Keyed config before login: [{configKey, configValue}] for seed "appConfig" entries matching ?key=.
        s.route("/device/not/login/app/config", req -> {
            String key = req.param("key");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : s.seed.obj("appConfig").entrySet()) {
                if (!e.getKey().equals(key)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("configKey", e.getKey());
                item.add("configValue", e.getValue());
                list.add(item);
            }
            return list;
        });
    }
}
