// Stand-in for the app's server, used by the start and the tests: the fragments' endpoints
// (community works with paging, sort and likes; unread count and rejection reason; the reading
// space's game banners, daily study, free listening and books, stores).
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Works live in memory (from the seed's "works"); each user's likes are kept in User.data. */
final class FragmentApi {
    private FragmentApi() {}

    static void register(KidbookServer s) {
        Map<Integer, JsonObject> works = new LinkedHashMap<>();
        for (JsonElement e : s.seed.arr("works")) works.put(e.getAsJsonObject().get("forumId").getAsInt(), e.getAsJsonObject());

        // One page of works: ?page (1-based) &pageSize; filters plate, searchWords (in the title),
        // forumType=1 with activityId (one activity), contentType; sortType is a field, newest first by default.
        s.route("/cms/forum/works/list", req -> {
            User u = req.user();
            int page = Math.max(1, intParam(req, "page", 1));
            int size = Math.max(1, intParam(req, "pageSize", 10));
            String plate = req.param("plate"), words = req.param("searchWords"), type = req.param("contentType");
            String activityId = "1".equals(req.param("forumType")) ? req.param("activityId") : null;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject w : works.values()) {
                if (plate != null && !plate.equals(str(w, "plate"))) continue;
                if (words != null && !str(w, "title").contains(words)) continue;
                if (activityId != null && !activityId.equals(str(w, "activityId"))) continue;
                if (type != null && !type.equals(str(w, "contentType"))) continue;
                found.add(w);
            }
            String key = sortKey(req.param("sortType"));
            found.sort(Comparator.comparingLong((JsonObject w) -> w.get(key).getAsLong()).reversed());
            JsonArray list = new JsonArray();
            Set<Integer> likes = likes(u);
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                JsonObject w = found.get(i).deepCopy();
                w.addProperty("isPraise", likes.contains(w.get("forumId").getAsInt()) ? "1" : "0");
                list.add(w);
            }
            int pages = (found.size() + size - 1) / size;
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.addProperty("pageNum", page);
            d.addProperty("pageSize", size);
            d.addProperty("total", found.size());
            d.addProperty("hasNextPage", page < pages);
            d.addProperty("isLastPage", page >= pages);
            return d;
        });

        // Like / unlike a work (form forumId): changes its praiseNum once per user.
        s.route("/cms/forum/praise", req -> praise(req, works, true));
        s.route("/cms/forum/cancel/praise", req -> praise(req, works, false));

        // Unread counts: systemMsgNum = the user's rejected publishes (seed "rejections", by phone).
        s.route("/cms/forum/unread/msg/num", req -> {
            User u = req.user();
            int system = rejections(s, u).size();
            JsonObject d = new JsonObject();
            d.addProperty("systemMsgNum", system);
            d.addProperty("msgNum", system);
            d.addProperty("msgType", system > 0 ? "1" : "0");
            return d;
        });

        // The latest rejection reason (or an empty one).
        s.route("/cms/forum/publish/fail/reason", req -> {
            JsonArray r = rejections(s, req.user());
            JsonObject d = new JsonObject();
            d.addProperty("reason", r.size() == 0 ? "" : r.get(r.size() - 1).getAsString());
            return d;
        });

        // Reading space. Game banners: "my games" (/borrow/game/banner) and the second list (/0);
        // a game in progress (0/1) with a startDate is on its day counted from it.
        s.store.games.put("", s.seed.arr("gameBanner"));
        s.store.games.put("0", s.seed.arr("gameBanner0"));
        s.route("/borrow/game/banner", req -> games(s.store.games.get("")));
        s.route("/borrow/game/banner/0", req -> games(s.store.games.get("0")));
        // The day's study audio: the seed's list in turn, one a day.
        s.route("/cms/day/study", req -> {
            req.user();
            JsonArray all = s.seed.arr("dayStudy");
            return all.get((int) Math.floorMod(LocalDate.now().toEpochDay(), (long) all.size()));
        });
        s.route("/cms/hear/six/v2", req -> {
            req.user();
            return first(s.seed.arr("freeListen"), 6);
        });
        s.route("/cms/book/six", req -> {
            req.user();
            return first(s.seed.arr("freeBooks"), 6);
        });
        // Stores, of one city when ?city= is given.
        s.route("/borrow/store/city", req -> {
            String city = req.param("city");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seed.arr("stores"))
                if (city == null || city.equals(str(e.getAsJsonObject(), "city"))) out.add(e);
            return out;
        });
    }

    private static JsonArray games(JsonArray seed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            int state = g.get("game").getAsInt();
            String start = str(g, "startDate");
            if ((state == 0 || state == 1) && !start.isEmpty())
                g.addProperty("days", ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.now()) + 1);
            out.add(g);
        }
        return out;
    }

    private static Object praise(Request req, Map<Integer, JsonObject> works, boolean like) {
        Set<Integer> likes = likes(req.user());
        int id = intParam(req, "forumId", 0);
        JsonObject w = works.get(id);
        if (w == null) throw new ApiError(40004, "no such work");
        if (like ? !likes.add(id) : !likes.remove(id)) throw new ApiError(40009, like ? "already liked" : "not liked");
        w.addProperty("praiseNum", w.get("praiseNum").getAsInt() + (like ? 1 : -1));
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> likes(User u) {
        return (Set<Integer>) u.data.computeIfAbsent("likes", k -> new HashSet<Integer>());
    }

    private static JsonArray rejections(KidbookServer s, User u) {
        JsonElement r = s.seed.obj("rejections").get(u.phone);
        return r != null && r.isJsonArray() ? r.getAsJsonArray() : new JsonArray();
    }

    private static String sortKey(String sortType) {
        if ("praise_num".equals(sortType)) return "praiseNum";
        if ("comment_num".equals(sortType)) return "commentNum";
        return "createTime";
    }

    private static JsonArray first(JsonArray all, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, all.size()); i++) out.add(all.get(i));
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intParam(Request req, String name, int dflt) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
