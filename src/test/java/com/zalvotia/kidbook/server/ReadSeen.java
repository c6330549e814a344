package com.zalvotia.kidbook.server;

/**
 * Test support: the read tab's per-user state at the server stand-in (membership switched on from
 * the tests, sign-ins, eggs and feed).
 */
public final class ReadSeen {
    private ReadSeen() {
    }

    public static void member(KidbookServer server, String phone, boolean on) {
        synchronized (server.store) {
            server.store.user(phone).data.put("member", on);
        }
    }

    /** A sign-in on the book at the date (yyyy-MM-dd). */
    public static void clockIn(KidbookServer server, String phone, String bookId, String date) {
        synchronized (server.store) {
            ReadApi.clocks(server.store.user(phone)).add(new String[]{bookId, date});
        }
    }

    public static void eggs(KidbookServer server, String phone, int egg, int bag) {
        synchronized (server.store) {
            server.store.user(phone).data.put("egg", egg);
            server.store.user(phone).data.put("bag", bag);
        }
    }

    /** "egg/bag" as stored. */
    public static String survey(KidbookServer server, String phone) {
        synchronized (server.store) {
            Object egg = server.store.user(phone).data.get("egg"), bag = server.store.user(phone).data.get("bag");
            return (egg == null ? 0 : egg) + "/" + (bag == null ? 0 : bag);
        }
    }

    /** Every game of the game banners in this state (2: to buy), as the reading space will read it. */
    public static void games(KidbookServer server, int state) {
        synchronized (server.store) {
            for (com.google.gson.JsonElement g : server.store.games.get("")) {
                g.getAsJsonObject().addProperty("game", state);
            }
        }
    }
}
