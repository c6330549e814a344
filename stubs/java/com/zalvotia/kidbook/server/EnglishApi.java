// Stand-in for the app's server, used by the start and the tests: the English teaching endpoints
// (categories, age groups, books of a teaching by page, a teaching's detail, the baby's study score,
// the English series), from the seed's "english" data.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Ids 0 mean "all" in the filters; pages count from 1. */
final class EnglishApi {
    /** The series type of the English books in series/book/list/{page}/{size}/{type}. */
    static final String ENGLISH_SERIES = "4";

    private EnglishApi() {}

    static void register(KidbookServer s) {
        s.route("/teaching/category", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : english(s).getAsJsonArray("teachings")) {
                list.add(category(e.getAsJsonObject(), "logo"));
            }
            JsonObject d = new JsonObject();
            d.add("teachingList", list);
            return d;
        });

        // The age groups that have books of the teaching (0: of any teaching).
        s.routePrefix("/teaching/age/list", req -> {
            int teachingId = intArg(req, 0);
            JsonArray books = english(s).getAsJsonArray("books");
            JsonArray list = new JsonArray();
            for (JsonElement age : english(s).getAsJsonArray("ages")) {
                int ageId = age.getAsJsonObject().get("ageId").getAsInt();
                for (JsonElement b : books) {
                    if (matches(b.getAsJsonObject(), teachingId, ageId)) {
                        list.add(age);
                        break;
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("ageList", list);
            return d;
        });

        // teaching/list/{page}/{size}/{teachingId}/{ageId}
        s.routePrefix("/teaching/list", req -> {
            int page = Math.max(1, intArg(req, 0));
            int size = intArg(req, 1);
            int teachingId = intArg(req, 2);
            int ageId = intArg(req, 3);
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement e : english(s).getAsJsonArray("books")) {
                JsonObject b = e.getAsJsonObject();
                if (matches(b, teachingId, ageId) && n++ >= (page - 1) * size && list.size() < size) {
                    JsonObject book = new JsonObject();
                    book.add("id", b.get("id"));
                    book.add("name", b.get("name"));
                    book.add("coverPic", b.get("coverPic"));
                    list.add(book);
                }
            }
            JsonObject d = new JsonObject();
            d.add("booklist", list);
            return d;
        });

        s.routePrefix("/teaching/detail", req -> {
            JsonObject t = teaching(s, intArg(req, 0));
            if (t == null) throw new ApiError(404, -1, "no such teaching");
            JsonObject detail = new JsonObject();
            detail.add("teachingName", t.get("categoryName"));
            for (String k : new String[]{"author", "publisher", "country", "cover", "introductionList"}) {
                detail.add(k, t.get(k));
            }
            JsonArray others = new JsonArray();
            for (JsonElement id : t.getAsJsonArray("other")) {
                JsonObject o = teaching(s, id.getAsInt());
                if (o != null) others.add(category(o, null));
            }
            detail.add("otherTeachingList", others);
            JsonObject d = new JsonObject();
            d.add("teachingDetail", detail);
            return d;
        });

        // The signed-in baby's study: kept per user, first from the seed.
        s.route("/teaching/english/score", req -> {
            User u = req.user();
            Object score = u.data.get("englishScore");
            if (score == null) {
                score = english(s).getAsJsonObject("score");
                u.data.put("englishScore", score);
            }
            JsonObject d = new JsonObject();
            d.add("teachingScore", (JsonObject) score);
            return d;
        });

        // series/book/list/{page}/{size}/4: the English series by page, each with its books
        // (HomeApi answers the other series types and hands type 4 here).
        s.routePrefix("/series/book/list", req -> series(s, req));
    }

    static Object series(KidbookServer s, Request req) {
        if (req.args.size() < 3 || !ENGLISH_SERIES.equals(req.args.get(2))) {
            throw new ApiError(404, -1, "no such series type");
        }
        int page = Math.max(1, intArg(req, 0));
        int size = intArg(req, 1);
        JsonArray all = english(s).getAsJsonArray("series");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject series = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("seriesName", series.get("seriesName"));
            item.add("ageId", series.get("ageId"));
            item.add("xbkSeriesBookDtoList", seriesBooks(english(s).getAsJsonArray("books"), series));
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("seriesBookList", list);
        return d;
    }

    /** A series' books ({bookId, bookName, bookPath}): those of the catalogue named by its bookIds. */
    static JsonArray seriesBooks(JsonArray catalogue, JsonObject series) {
        JsonArray books = new JsonArray();
        for (JsonElement id : series.getAsJsonArray("bookIds")) {
            JsonObject b = book(catalogue, id.getAsInt());
            JsonObject item = new JsonObject();
            item.add("bookId", b.get("id"));
            item.add("bookName", b.get("name"));
            item.add("bookPath", b.get("coverPic"));
            books.add(item);
        }
        return books;
    }

    private static JsonObject english(KidbookServer s) {
        return s.seed.obj("english");
    }

    private static int intArg(Request req, int i) {
        try {
            return Integer.parseInt(req.args.get(i));
        } catch (RuntimeException e) {
            throw new ApiError(400, -1, "bad path " + req.path);
        }
    }

    private static boolean matches(JsonObject book, int teachingId, int ageId) {
        return (teachingId == 0 || book.get("teachingId").getAsInt() == teachingId)
                && (ageId == 0 || book.get("ageId").getAsInt() == ageId);
    }

    private static JsonObject category(JsonObject t, String logo) {
        JsonObject c = new JsonObject();
        c.add("teachingId", t.get("teachingId"));
        c.add("categoryName", t.get("categoryName"));
        if (logo != null) c.add(logo, t.get(logo));
        return c;
    }

    private static JsonObject teaching(KidbookServer s, int id) {
        for (JsonElement e : english(s).getAsJsonArray("teachings")) {
            if (e.getAsJsonObject().get("teachingId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject book(JsonArray catalogue, int id) {
        for (JsonElement e : catalogue) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new ApiError(500, -1, "series names a missing book " + id);
    }
}
