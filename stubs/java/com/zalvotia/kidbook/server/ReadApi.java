// Stand-in for the app's server, used by the start and the tests: the read tab's endpoints (AR
// book packages, reading statistics, error and reading logs).
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * AR books come from the seed's "arBooks" ({uid, bookId, bookName, lang, pages, audioFiles?,
 * isGame, gameType, updateTime}). At start each book gets two real zip packages made from its
 * entry: the targets ("mata": datasets.json naming the cover "bookId,0,P0_0" and each page
 * "bookId,page,0,Ppage_0") and the audio ("lang/audio.json" listing the pages, and a short silent
 * "lang/p{n}.mp3" for the first audioFiles pages, all by default), served under /ar/pkg/ with
 * their MD5 sums in the book info.
 */
public final class ReadApi {
    private static final String PKG_HOST = "https://cdn.picturebook.example";
    private static final Map<KidbookServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private static final class State {
        final Map<String, JsonObject> books = new HashMap<>();      // uid -> seed entry
        final Map<String, byte[]> packages = new HashMap<>();       // file name -> bytes
        final Map<String, String> published = new HashMap<>();      // file name -> MD5 as published
        final Map<String, JsonArray> statistics = new HashMap<>();  // group id -> rows
        final List<JsonObject> logs = new ArrayList<>();
        final Map<String, Integer> packageFetches = new HashMap<>(); // file name -> times fetched
    }

    private ReadApi() {}

    static void register(KidbookServer s) {
        State st = new State();
        STATES.put(s, st);
        for (JsonElement e : s.seed.arr("arBooks")) {
            JsonObject book = e.getAsJsonObject();
            st.books.put(book.get("uid").getAsString(), book);
            publish(st, mataName(book), mataZip(book));
            publish(st, audioName(book), audioZip(book));
        }

        registerGame(s);

        // Book info by the cloud target's uid: the packages, their MD5 sums and update times.
        s.routePrefix("/book/v2/ar/phone", req -> {
            JsonObject book = req.args.isEmpty() ? null : st.books.get(req.args.get(0));
            if (book == null) throw new ApiError(404, "no book for this target");
            JsonObject cate = new JsonObject();
            cate.addProperty("bookId", book.get("bookId").getAsInt());
            cate.addProperty("bookName", book.get("bookName").getAsString());
            cate.addProperty("matZipUrl", PKG_HOST + "/ar/pkg/" + mataName(book));
            cate.addProperty("matZipMd5", st.published.get(mataName(book)));
            cate.addProperty("matUpdateTime", book.get("updateTime").getAsLong());
            cate.addProperty("audioZipUrl", PKG_HOST + "/ar/pkg/" + audioName(book));
            cate.addProperty("audioZipMd5", st.published.get(audioName(book)));
            cate.addProperty("audioUpdateTime", book.get("updateTime").getAsLong());
            cate.addProperty("isGame", book.has("isGame") ? book.get("isGame").getAsInt() : 0);
            cate.addProperty("gameType", book.has("gameType") ? book.get("gameType").getAsInt() : 0);
            cate.addProperty("isRead", 0);
            return cate;
        });

        // A package file.
        s.routePrefix("/ar/pkg", req -> {
            byte[] bytes = req.args.isEmpty() ? null : st.packages.get(req.args.get(0));
            if (bytes == null) throw new ApiError(404, "no such package");
            st.packageFetches.merge(req.args.get(0), 1, Integer::sum);
            return bytes;
        });

        // Reading statistics: a JSON array of rows of one group. 1 stored, 40003 group already
        // stored, 400 for rows without a group or detail.
        s.route("/tj/event/report/book", req -> {
            if (!req.body.isJsonArray() || req.body.getAsJsonArray().size() == 0) throw new ApiError(400, "rows expected");
            JsonArray rows = req.body.getAsJsonArray();
            String group = null;
            for (JsonElement r : rows) {
                JsonObject o = r.getAsJsonObject();
                if (!o.has("groupId") || o.get("groupId").isJsonNull() || !o.has("detail")) throw new ApiError(400, "row without group or detail");
                String g = o.get("groupId").getAsString();
                if (group != null && !group.equals(g)) throw new ApiError(400, "rows of several groups");
                group = g;
            }
            if (st.statistics.containsKey(group)) throw new ApiError(40003, "group already reported");
            st.statistics.put(group, rows);
            return null;
        });

        // Error logs and reading records: {ua, ver, errJson} with errJson a JSON text.
        s.route("/tj/event/report/err/logs", req -> {
            String err = req.param("errJson");
            if (err == null) throw new ApiError(400, "errJson expected");
            JsonObject log = new JsonObject();
            log.addProperty("ua", req.param("ua"));
            log.addProperty("ver", req.param("ver"));
            log.add("errJson", JsonParser.parseString(err));
            st.logs.add(log);
            return null;
        });
    }

    /**
     * The read tab's game and membership, kept per user: membership (off unless a test switches it
     * on), sign-ins ("clocks": [bookId, yyyy-MM-dd]), eggs and bags of feed, badges gained (the
     * seed's "badges", each for a number of days signed in a row; the first gained is worn) and
     * the quiz questions rewarded.
     */
    private static void registerGame(KidbookServer s) {
        s.route("/user/member/fetchUserInfo", req -> {
            User u = req.user();
            JsonObject m = new JsonObject();
            m.addProperty("memberId", u.id);
            m.addProperty("vip", Boolean.TRUE.equals(u.data.get("member")));
            return m;
        });
        s.route("/borrow/magic/info", req -> survey(req.user()));
        s.route("/borrow/clock/book", req -> {
            List<String[]> clocks = clocks(req.user());
            if (clocks.isEmpty()) return null;
            String[] last = clocks.get(clocks.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("bookId", last[0]);
            o.addProperty("clockDate", last[1]);
            return o;
        });
        s.route("/borrow/user/badge", req -> {
            User u = req.user();
            JsonArray out = new JsonArray();
            List<String> gained = list(u, "badges");
            for (JsonElement e : s.seed.arr("badges")) {
                JsonObject b = e.getAsJsonObject();
                String name = b.get("badgeName").getAsString();
                if (!gained.contains(name)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("badgeName", name);
                o.addProperty("badgeGainUrl", b.get("badgeGainUrl").getAsString());
                o.addProperty("wear", name.equals(gained.get(0)) ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        // The next badge the days signed in a row (up to today) have earned, gained now; else none.
        s.route("/borrow/user/badge/eject", req -> {
            User u = req.user();
            int days = streak(clocks(u));
            List<String> gained = list(u, "badges");
            for (JsonElement e : s.seed.arr("badges")) {
                JsonObject b = e.getAsJsonObject();
                String name = b.get("badgeName").getAsString();
                if (gained.contains(name) || b.get("days").getAsInt() > days) continue;
                gained.add(name);
                JsonObject o = new JsonObject();
                o.addProperty("badgeUrl", b.get("badgeGainUrl").getAsString());
                o.addProperty("days", days);
                o.addProperty("badgeName", name);
                return o;
            }
            return null;
        });
        // Eggs: one for a book read (taskType "1"), one for a quiz question first answered right.
        s.route("/borrow/egg/gain/v2", req -> {
            User u = req.user();
            int eggs = 0;
            if (req.param("questionId") != null) {
                List<String> rewarded = list(u, "questions");
                int score = req.param("score") == null ? 0 : Integer.parseInt(req.param("score"));
                if (score >= 100 && !rewarded.contains(req.param("questionId"))) {
                    rewarded.add(req.param("questionId"));
                    eggs = 1;
                }
            } else if ("1".equals(req.param("taskType"))) {
                eggs = 1;
            } else {
                throw new ApiError(400, "taskType or questionId expected");
            }
            u.data.put("egg", count(u, "egg") + eggs);
            JsonObject o = new JsonObject();
            o.addProperty("eggNum", eggs);
            return o;
        });
        // Five eggs make a bag of feed.
        s.route("/borrow/egg/convert", req -> {
            User u = req.user();
            int bags = req.param("bag") == null ? 1 : Integer.parseInt(req.param("bag"));
            if (bags < 1) throw new ApiError(400, "bag expected");
            if (count(u, "egg") < bags * 5) throw new ApiError(400, "团子蛋不够");
            u.data.put("egg", count(u, "egg") - bags * 5);
            u.data.put("bag", count(u, "bag") + bags);
            return survey(u);
        });
        s.route("/borrow/game/question", req -> {
            req.user();
            for (JsonElement e : s.seed.arr("questions")) {
                if (e.getAsJsonObject().get("bookId").getAsString().equals(req.param("bookId"))) return e;
            }
            throw new ApiError(404, "no question for this book");
        });
    }

    private static JsonObject survey(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("egg", count(u, "egg"));
        o.addProperty("bag", count(u, "bag"));
        return o;
    }

    private static int count(User u, String key) {
        Object v = u.data.get(key);
        return v == null ? 0 : (Integer) v;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(User u, String key) {
        return (List<T>) u.data.computeIfAbsent(key, k -> new ArrayList<T>());
    }

    static List<String[]> clocks(User u) {
        return list(u, "clocks");
    }

    /** Days signed in a row, ending today or yesterday. */
    private static int streak(List<String[]> clocks) {
        java.util.Set<String> days = new java.util.HashSet<>();
        for (String[] c : clocks) days.add(c[1]);
        java.time.LocalDate d = java.time.LocalDate.now();
        if (!days.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        while (days.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** The statistics rows received, by group. */
    public static Map<String, JsonArray> statistics(KidbookServer s) {
        synchronized (s.store) {
            return new HashMap<>(STATES.get(s).statistics);
        }
    }

    /** The logs received ({ua, ver, errJson}), oldest first. */
    public static List<JsonObject> logs(KidbookServer s) {
        synchronized (s.store) {
            return new ArrayList<>(STATES.get(s).logs);
        }
    }

    /** How many times the package file was fetched. */
    public static int fetches(KidbookServer s, String fileName) {
        synchronized (s.store) {
            return STATES.get(s).packageFetches.getOrDefault(fileName, 0);
        }
    }

    /** Damages the served copy of a package (one byte changed); its published MD5 stays. */
    public static void damage(KidbookServer s, String fileName) {
        synchronized (s.store) {
            byte[] b = STATES.get(s).packages.get(fileName);
            b[b.length / 2] ^= 0x5a;
        }
    }

    static String mataName(JsonObject book) {
        return "mata_" + book.get("bookId").getAsInt() + ".zip";
    }

    static String audioName(JsonObject book) {
        return book.get("lang").getAsString() + "_" + book.get("bookId").getAsInt() + ".zip";
    }

    private static void publish(State st, String name, byte[] bytes) {
        st.packages.put(name, bytes);
        st.published.put(name, md5(bytes));
    }

    private static byte[] mataZip(JsonObject book) {
        int id = book.get("bookId").getAsInt();
        JsonArray images = new JsonArray();
        for (int p = 0; p < book.get("pages").getAsInt(); p++) {
            JsonObject img = new JsonObject();
            img.addProperty("image", "p" + p + ".jpg");
            img.addProperty("uid", p == 0 ? book.get("uid").getAsString() : book.get("uid").getAsString() + "-" + p);
            img.addProperty("name", "book" + id + "_p" + p);
            img.addProperty("meta", p == 0 ? id + ",0,P0_0" : id + "," + p + ",0,P" + p + "_0");
            JsonArray size = new JsonArray();
            size.add(1);
            size.add(1.333);
            img.add("size", size);
            images.add(img);
        }
        JsonObject datasets = new JsonObject();
        datasets.add("images", images);
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        files.put("datasets.json", datasets.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return zip(files);
    }

    private static byte[] audioZip(JsonObject book) {
        String lang = book.get("lang").getAsString();
        int pages = book.get("pages").getAsInt();
        int files = book.has("audioFiles") ? book.get("audioFiles").getAsInt() : pages;
        JsonArray list = new JsonArray();
        for (int p = 0; p < pages; p++) list.add("p" + p);
        JsonObject audio = new JsonObject();
        audio.add("audioPages", list);
        Map<String, byte[]> out = new java.util.LinkedHashMap<>();
        out.put(lang + "/audio.json", audio.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        for (int p = 0; p < files; p++) out.put(lang + "/p" + p + ".mp3", SILENT_MP3);
        return zip(out);
    }

    /** One silent MPEG-1 Layer III frame (32 kbit/s, 44.1 kHz, mono). */
    private static final byte[] SILENT_MP3 = silentFrame();

    private static byte[] silentFrame() {
        byte[] f = new byte[104];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xFB;
        f[2] = (byte) 0x10;
        f[3] = (byte) 0xC4;
        return f;
    }

    private static byte[] zip(Map<String, byte[]> files) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zos = new ZipOutputStream(bos)) {
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    zos.putNextEntry(new ZipEntry(f.getKey()));
                    zos.write(f.getValue());
                    zos.closeEntry();
                }
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
