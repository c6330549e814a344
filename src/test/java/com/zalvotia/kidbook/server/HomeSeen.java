package com.zalvotia.kidbook.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: what the server stand-in received from the home page and the My tab's screens.
 */
public final class HomeSeen {
    private HomeSeen() {
    }

    /** The feedback contents posted so far. */
    public static List<String> feedbacks() {
        List<String> out = new ArrayList<>();
        for (JsonObject f : HomeApi.feedbacks) {
            out.add(f.get("content").getAsString());
        }
        return out;
    }

    /** How many files were uploaded so far. */
    public static int uploads(KidbookServer server) {
        synchronized (server.store) {
            return server.store.uploads.size();
        }
    }

    /** The user's nickname and appellation as stored. */
    public static String profile(KidbookServer server, String phone) {
        User u = server.store.user(phone);
        return u.nickName + "/" + u.appellativeName;
    }
}
