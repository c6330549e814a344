// Stand-in for the app's server, used by the start and the tests: the web pages' pay and upload
// endpoints, the wallet and the device's call records.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Orders stay unpaid (billing is off here); uploads are kept in memory; each user's wallet starts
 * as the seed's "wallet"; call records are the seed's "callRecords" of the asked device; bound
 * devices are the seed's "boundDevices".
 */
public final class WebApi {
    private static final Map<KidbookServer, Map<String, byte[]>> FILES = new ConcurrentHashMap<>();

    private WebApi() {}

    static void register(KidbookServer s) {
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        FILES.put(s, files);

        // Pay order for one goods: the body is the page's goods JSON ("id") or the pay bean ("goodsId").
        s.route("/pay/wx/order", req -> {
            User u = req.user();
            String goods = req.param("goodsId");
            if (goods == null) goods = req.param("id");
            if (goods == null || !goods.matches("\\d+")) throw new ApiError(30001, "goods invalid");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "WX" + System.nanoTime());
            order.addProperty("goodsId", Integer.parseInt(goods));
            order.addProperty("payType", req.param("payType"));
            order.addProperty("tradeState", "NOTPAY");                   // billing stays unpaid
            orders(u).add(order);
            return order;
        });

        // File upload (multipart "key" + "file"): the file is kept and its address returned.
        s.route("/oss/upload", req -> {
            Request.Upload file = req.files.get("file");
            String key = req.form.get("key");
            if (file == null || key == null || key.isEmpty()) throw new ApiError(400, "file and key required");
            files.put(key, file.bytes);
            JsonObject d = new JsonObject();
            d.addProperty("key", key);
            d.addProperty("url", s.baseUrl() + "/oss/file/" + key);
            return d;
        });

        // Wallet totals of the signed-in user.
        s.route("/pay/wallet", req -> {
            JsonObject w = wallet(s, req.user()).deepCopy();
            w.remove("details");
            return w;
        });

        // Wallet details, newest first, in pages of ?size from ?page (1-based): {content:[...]}.
        s.route("/pay/wallet/details", req -> {
            JsonArray all = wallet(s, req.user()).getAsJsonArray("details");
            JsonObject d = new JsonObject();
            d.add("content", page(all, number(req.param("page"), 1), number(req.param("size"), 10)));
            d.addProperty("total", all.size());
            return d;
        });

        // Call records of a device: /device/app/fetchCallRecords/<sn>/<page>/<size> -> {list:[...]}.
        s.routePrefix("/device/app/fetchCallRecords", req -> {
            req.user();
            if (req.args.size() < 3) throw new ApiError(400, "sn, page and size required");
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.seed.arr("callRecords"))
                if (req.args.get(0).equals(e.getAsJsonObject().get("sn").getAsString())) mine.add(e);
            JsonObject d = new JsonObject();
            d.add("list", page(mine, number(req.args.get(1), 1), number(req.args.get(2), 20)));
            return d;
        });

        // The signed-in user's bound device {sn, type, uid}: the seed's "boundDevices" by phone.
        s.route("/device/sn/getBindingDeviceInfo", req -> {
            JsonElement device = s.seed.obj("boundDevices").get(req.user().phone);
            if (device == null) throw new ApiError(40004, "no device bound");
            return device;
        });
    }

    /** The orders a user has placed (tests read them). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> orders(User u) {
        return (List<JsonObject>) u.data.computeIfAbsent("orders", k -> new ArrayList<JsonObject>());
    }

    /** The orders of the user with this phone, for the tests. */
    public static List<JsonObject> ordersOf(KidbookServer s, String phone) {
        synchronized (s.store) {
            User u = s.store.user(phone);
            return u == null ? new ArrayList<>() : new ArrayList<>(orders(u));
        }
    }

    /** The bytes uploaded under key, or null, for the tests. */
    public static byte[] uploaded(KidbookServer s, String key) {
        Map<String, byte[]> files = FILES.get(s);
        return files == null ? null : files.get(key);
    }

    private static JsonObject wallet(KidbookServer s, User u) {
        return (JsonObject) u.data.computeIfAbsent("wallet", k -> s.seed.obj("wallet"));
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
