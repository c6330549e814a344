// Stand-in for the app's server, used by the start and the tests: reply envelopes.
package com.zalvotia.kidbook.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/** Every reply carries both client shapes: v1 {state, success, message, data} and v2 {code, msg, data}. */
final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Reply() {}

    static JsonObject ok(Object data) {
        JsonObject r = base(1, 1, true, "ok");
        r.add("data", GSON.toJsonTree(data));
        return r;
    }

    static JsonObject error(int code, int state, String msg) {
        return base(code, state, false, msg);
    }

    private static JsonObject base(int code, int state, boolean success, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.addProperty("state", state);
        r.addProperty("success", success);
        r.addProperty("message", msg);
        return r;
    }
}
