// Stand-in for the app's server, used by the start and the tests: the home page, its book tab and
// the My tab's endpoints (member profile and popup, baby card, listen membership, banner, courses,
// sign-in popup, feedback). Membership is off.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

        // Whether to ask the member for the baby's details: yes while the baby has no name.
        s.route("/user/member/info/popup/eject", req -> {
            JsonElement name = baby(req.user()).get("babyNickName");
            return String.valueOf(name == null || name.getAsString().isEmpty());
        });

        s.route("/user/member/info/popup", req -> {
            req.user();
            return s.seed.obj("home").get("memberPopup");
        });

        // The baby card of the My tab, from the baby profile the baby pages keep.
        s.route("/user/member/baby/detail", req -> {
            JsonObject b = baby(req.user());
            JsonObject d = new JsonObject();
            d.add("avatar", b.get("babyImageUrl"));
            d.add("babyName", b.get("babyNickName"));
            d.add("babyBirthday", b.get("babyBirthday"));
            // the baby pages keep 0 boy / 1 girl; this card reads "1" boy / "2" girl
            JsonElement g = b.get("babyGender");
            d.addProperty("babyGender", g == null ? "" : String.valueOf(g.getAsInt() + 1));
            return d;
        });

        // Listen membership: 1 not opened (membership is off).
        s.route("/cms/member/choice/hear/info", req -> {
            req.user();
            JsonObject d = new JsonObject();
            d.addProperty("memberState", "1");
            return d;
        });

        // Banner pictures of a kind ({pics: [...]}), in sortNum order of the seed.
        s.routePrefix("/pub/fetchBannerPic", req -> {
            String kind = req.args.isEmpty() ? "" : req.args.get(0);
            JsonArray pics = new JsonArray();
            for (JsonElement e : s.seed.obj("home").getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (kind.equals(b.get("kind").getAsString())) pics.add(b);
            }
            JsonObject d = new JsonObject();
            d.add("pics", pics);
            return d;
        });

        // Series lists: /series/book/list/{page}/{size}/{type}; type 2 the online courses and the
        // book tab's series rows (the seed's home "series": {seriesName, seriesType, bookIds} of the
        // shelf's books).
        s.routePrefix("/series/book/list", req -> {
            if (req.args.size() > 2 && EnglishApi.ENGLISH_SERIES.equals(req.args.get(2))) return EnglishApi.series(s, req);
            int page = Integer.parseInt(req.args.get(0));
            int size = Integer.parseInt(req.args.get(1));
            JsonArray all = s.seed.obj("home").getAsJsonArray("courses");
            JsonArray courses = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) courses.add(all.get(i));
            JsonObject series = new JsonObject();
            series.add("courseList", "2".equals(req.args.get(2)) ? courses : new JsonArray());
            JsonObject themes = new JsonObject();
            themes.add("xbkThemeList", new JsonArray());
            JsonArray rows = new JsonArray();
            if ("2".equals(req.args.get(2))) {
                for (JsonElement e : s.seed.obj("home").getAsJsonArray("series")) {
                    JsonObject row = new JsonObject();
                    row.add("seriesName", e.getAsJsonObject().get("seriesName"));
                    row.add("seriesType", e.getAsJsonObject().get("seriesType"));
                    row.add("xbkSeriesBookDtoList", EnglishApi.seriesBooks(s.seed.arr("shelf"), e.getAsJsonObject()));
                    rows.add(row);
                }
            }
            JsonObject d = new JsonObject();
            d.add("courseSeries", series);
            d.add("themeList", themes);
            d.add("seriesBookList", rows);
            return d;
        });

        // The sign-in popup: state "1" until the user has read it.
        s.route("/cms/popup/msg", req -> {
            User u = req.user();
            JsonObject d = s.seed.obj("home").getAsJsonObject("signPopup");
            d.addProperty("state", u.data.containsKey("signPopupRead") ? "0" : "1");
            return d;
        });

        s.route("/cms/popup/msg/read", req -> {
            req.user().data.put("signPopupRead", true);
            return null;
        });
    }

    private static JsonObject baby(User u) {
        Object b = u.data.get("baby");
        return b instanceof JsonObject ? (JsonObject) b : new JsonObject();
    }

    private static JsonObject memberInfo(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("avatar", u.imageUrl);
        d.addProperty("nickName", u.nickName);
        d.addProperty("appellativeName", u.appellativeName);
        return d;
    }
}
