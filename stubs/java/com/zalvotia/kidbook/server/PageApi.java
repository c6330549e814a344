// Stand-in for the app's server, used by the start and the tests: the account and baby pages' endpoints
// (v1 registration, password login and reset, user and baby profiles, avatars, tags, shelf, about).
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** v1 error states as the pages read them: -2 no such user, -4 wrong code, -5 code invalid, -7 user exists. */
final class PageApi {
    static final int MAX_TAGS = 5;
    /** Reset tokens of the password-reset steps: token -> phone (and whether the code was checked). */
    private static final Map<String, String> resetTokens = new HashMap<>();
    private static final Map<String, Boolean> resetChecked = new HashMap<>();

    private PageApi() {}

    static void register(KidbookServer s) {
        Store st = s.store;

        // Registration by phone, password and the code sent to the phone.
        s.route("/user/register", req -> {
            String phone = need(req, "userName");
            String password = need(req, "password");
            if (!st.codeMatches(phone, req.param("verificationCode"))) throw new ApiError(11006, -5, "verification code invalid");
            User u = st.user(phone);
            if (u != null && u.data.get("password") != null) throw new ApiError(11007, -7, "user exists");
            if (password.length() < 6) throw new ApiError(11009, -6, "password too short");
            st.consumeCode(phone);
            st.userOrCreate(phone).data.put("password", password);
            return null;
        });

        // Step 1 of the reset: a token for a known phone.
        s.route("/user/getUserInfoByPhone", req -> {
            User u = st.user(need(req, "phone"));
            if (u == null) throw new ApiError(11010, -2, "user not exist");
            String token = UUID.randomUUID().toString().replace("-", "");
            resetTokens.put(token, u.phone);
            return userToken(token);
        });

        // Step 2: a code to the phone of the reset token.
        s.route("/user/sendForgetPwdSmsCode", req -> {
            String phone = resetTokens.get(req.param("userToken"));
            if (phone == null) throw new ApiError(11011, -3, "token invalid");
            st.issueCode(phone);
            return null;
        });

        // Step 3: the code checked; a new token allows the password change.
        s.route("/user/checkMessageCode", req -> {
            String phone = resetTokens.remove(req.param("userToken"));
            if (phone == null) throw new ApiError(11011, -3, "token invalid");
            if (!st.codeMatches(phone, req.param("smsCode"))) {
                resetTokens.put(req.param("userToken"), phone);
                throw new ApiError(11006, -4, "verification code wrong");
            }
            st.consumeCode(phone);
            String token = UUID.randomUUID().toString().replace("-", "");
            resetTokens.put(token, phone);
            resetChecked.put(token, true);
            return userToken(token);
        });

        // Step 4: the new password for a checked token (single use).
        s.route("/user/updatePassport", req -> {
            String token = req.param("userToken");
            String phone = resetTokens.get(token);
            if (phone == null || resetChecked.get(token) == null) throw new ApiError(11011, -3, "token invalid");
            String pwd = need(req, "pwd");
            if (pwd.length() < 6) throw new ApiError(11009, -6, "password too short");
            resetTokens.remove(token);
            resetChecked.remove(token);
            st.user(phone).data.put("password", pwd);
            return null;
        });

        s.route("/user/fetchUserInfo", req -> {
            User u = req.user();
            JsonObject user = new JsonObject();
            user.addProperty("userId", u.id);
            user.addProperty("userName", u.phone);
            user.addProperty("nickName", u.nickName);
            user.addProperty("imageUrl", u.imageUrl);
            user.addProperty("appellativeName", u.appellativeName);
            JsonObject d = new JsonObject();
            d.add("user", user);
            return d;
        });

        // A new password (newPwd not empty) needs the old one, where the user has one.
        s.route("/user/updateUserInfo", req -> {
            User u = req.user();
            String pwd = req.param("newPwd");
            if (pwd != null) {
                Object old = u.data.get("password");
                if (old != null && !old.equals(req.param("oldPwd"))) throw new ApiError(11013, -9, "password wrong");
                if (pwd.length() < 6) throw new ApiError(11009, -6, "password too short");
                u.data.put("password", pwd);
            }
            String nick = req.param("nickName");
            String name = req.param("appellativeName");
            if (nick != null) u.nickName = nick;
            if (name != null) u.appellativeName = name;
            return null;
        });

        s.route("/user/uploadUserAvatar", req -> {
            User u = req.user();
            u.imageUrl = upload(s, req);
            return url(u.imageUrl);
        });

        s.route("/user/uploadBabyAvatar", req -> {
            req.user();
            return url(upload(s, req));
        });

        s.route("/user/fetchBabyInfo", req -> {
            JsonObject d = new JsonObject();
            d.add("baby", baby(req.user()));
            return d;
        });

        // Profile changes (the baby pages) and the wizard's whole profile with relationship and tags.
        Handler updateBaby = req -> {
            User u = req.user();
            JsonObject b = baby(u);
            for (String k : new String[]{"babyBirthday", "babyGender", "babyImageUrl", "babyNickName", "relationship"}) {
                String v = req.param(k);
                if (v != null) b.addProperty(k, v);
            }
            String tags = req.param("babyQuestion");
            if (tags != null) {
                if (tags.split(",").length > MAX_TAGS) throw new ApiError(11012, -8, "at most " + MAX_TAGS + " tags");
                b.addProperty("babyQuestion", tags);
            }
            u.data.put("baby", b);
            return null;
        };
        s.route("/user/updateBabyInfo", updateBaby);
        s.route("/user/uploadBabyInfo", updateBaby);

        // Interest tags of type 2: {list: [{tagName}]}.
        s.route("/pub/tag/list/2", req -> {
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement t : s.seed.arr("tags")) {
                JsonObject item = new JsonObject();
                item.add("tagName", t);
                list.add(item);
            }
            d.add("list", list);
            return d;
        });

        s.route("/pub/baseInfo", req -> {
            JsonObject d = new JsonObject();
            d.add("baseInfos", s.seed.arr("baseInfos"));
            return d;
        });

        // The shelf: a new user's shelf holds the seed's books; pages are /<page from 1>/<size>.
        s.routePrefix("/book/shelf/list", req -> {
            List<JsonObject> shelf = shelf(s, req.user());
            int page = Math.max(1, Integer.parseInt(req.args.get(0)));
            int size = Integer.parseInt(req.args.get(1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(shelf.size(), page * size); i++) list.add(shelf.get(i));
            JsonObject d = new JsonObject();
            d.add("babyBookList", list);
            return d;
        });

        s.routePrefix("/book/shelf/remove", req -> {
            List<JsonObject> shelf = shelf(s, req.user());
            for (String id : req.args.get(0).split(",")) {
                shelf.removeIf(b -> b.get("id").getAsString().equals(id.trim()));
            }
            return null;
        });

        // The version check: the seed's latest version code against the app's.
        s.route("/pub/queryVersion", req -> {
            JsonObject d = new JsonObject();
            JsonObject latest = s.seed.obj("latestVersion");
            String have = req.param("verNumb");
            boolean newer = latest.has("verNumb") && have != null && !latest.get("verNumb").getAsString().equals(have);
            d.addProperty("isUpdate", newer ? 1 : 0);
            d.add("version", latest);
            return d;
        });
    }

    /** v1 login by phone and password (for /user/login when a password is sent). */
    static JsonObject passwordLogin(Store st, Request req) {
        User u = st.user(req.param("userName"));
        if (u == null) throw new ApiError(11010, -2, "user not exist");
        if (!String.valueOf(req.param("password")).equals(u.data.get("password")))
            throw new ApiError(11013, -9, "password wrong");
        JsonObject d = UserApi.loginData(u, st.newToken(u.phone), st.newRefreshToken(u.phone));
        d.addProperty("token", d.getAsJsonObject("tokenDTO").get("token").getAsString());
        return d;
    }

    private static String need(Request req, String name) {
        String v = req.param(name);
        if (v == null) throw new ApiError(11001, -1, name + " required");
        return v;
    }

    private static JsonObject userToken(String token) {
        JsonObject d = new JsonObject();
        d.addProperty("userToken", token);
        return d;
    }

    private static JsonObject url(String url) {
        JsonObject d = new JsonObject();
        d.addProperty("url", url);
        return d;
    }

    /** Keeps the file sent as "datfile"; its address is under /upload/. */
    private static String upload(KidbookServer s, Request req) {
        Request.Upload f = req.files.get("datfile");
        if (f == null || f.bytes.length == 0) throw new ApiError(11014, -1, "no file");
        String name = UUID.randomUUID().toString().replace("-", "") + "-" + f.filename;
        s.store.uploads.put(name, f.bytes);
        return s.baseUrl() + "/upload/" + name;
    }

    private static JsonObject baby(User u) {
        Object b = u.data.get("baby");
        return b instanceof JsonObject ? (JsonObject) b : new JsonObject();
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> shelf(KidbookServer s, User u) {
        Object shelf = u.data.get("shelf");
        if (shelf == null) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.seed.arr("shelf")) list.add(e.getAsJsonObject());
            u.data.put("shelf", list);
            return list;
        }
        return (List<JsonObject>) shelf;
    }
}
