// Stand-in for the app's server, used by the start and the tests: the home page, its book tab and
// the My tab's endpoints (member profile, feedback).
package com.zalvotia.kidbook.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class HomeApi {
    /** Feedback posts as received: {content, address}. */
    static final List<JsonObject> feedbacks = new ArrayList<>();

    private HomeApi() {}

    static void register(KidbookServer s) {
        // The member's profile (v2).
        s.route("/user/member/info", req -> memberInfo(req.user()));

        // The profile saved whole; an empty nickname keeps the old one.
        s.route("/user/member/edit/info", req -> {
            User u = req.user();
            String nick = req.param("nickName");
            String name = req.param("appellativeName");
            if (nick != null) u.nickName = nick;
            if (name != null) u.appellativeName = name;
            return memberInfo(u);
        });

        // Feedback from the app: the problems and the address of the uploaded logs.
        s.route("/device/app/feedback", req -> {
            String content = req.param("content");
            if (content == null) throw new ApiError(400, -1, "content empty");
            JsonObject f = new JsonObject();
            f.addProperty("content", content);
            f.addProperty("address", req.param("address"));
            feedbacks.add(f);
            return null;
        });
    }

    private static JsonObject memberInfo(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("avatar", u.imageUrl);
        d.addProperty("nickName", u.nickName);
        d.addProperty("appellativeName", u.appellativeName);
        return d;
    }
}
