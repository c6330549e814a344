// Stand-in for the app's server, used by the start and the tests: sign-in endpoints.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonObject;

/** Verification codes, login by code and token refresh. */
final class UserApi {
    static final int EXPIRES_IN = 7200;

    private UserApi() {}

    static void register(KidbookServer s) {
        Store st = s.store;

        // Issue a code and print it; v2 also sends appKey/random/timestamp/sign, which are not checked.
        Handler code = req -> {
            String phone = req.param("phone");
            if (phone == null) throw new ApiError(11001, "phone required");
            st.issueCode(phone);
            return null;
        };
        s.route("/user/getVerificationCode", code);
        s.route("/user/v2/getVerificationCode", req -> {
            String phone = req.param("phone");
            if (phone == null) throw new ApiError(11001, "phone required");
            st.issueCode(phone, 4);
            return null;
        });

        // Login by phone + code (single use); creates the user; an optional unionId binds WeChat.
        s.route("/user/login", req -> {
            if (req.param("password") != null) return PageApi.passwordLogin(st, req);
            String phone = req.param("userName");
            if (phone == null || !st.codeMatches(phone, req.param("verificationCode")))
                throw new ApiError(11006, "verification code invalid");
            String unionId = req.param("unionId");
            String boundPhone = unionId == null ? null : st.unionIds.get(unionId);
            if (boundPhone != null && !boundPhone.equals(phone)) throw new ApiError(11008, "phone already bound");
            st.consumeCode(phone);
            User u = st.userOrCreate(phone);
            if (unionId != null) {
                if (u.unionId != null) st.unionIds.remove(u.unionId);
                u.unionId = unionId;
                st.unionIds.put(unionId, phone);
            }
            String mac = req.param("mac");
            if (mac != null) u.data.put("mac", mac);
            return loginData(u, st.newToken(phone), st.newRefreshToken(phone));
        });

        // New token for a known refresh token (the refresh token stays).
        s.route("/user/login/token", req -> {
            String refresh = req.param("refreshToken");
            User u = st.byRefreshToken(refresh);
            if (u == null) throw new ApiError(10011, "refresh token invalid");
            return loginData(u, st.newToken(u.phone), refresh);
        });
    }

    static JsonObject loginData(User u, String token, String refreshToken) {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("token", token);
        tokens.addProperty("refreshToken", refreshToken);
        tokens.addProperty("expiresIn", EXPIRES_IN);
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.id);
        d.addProperty("userName", u.phone);
        d.addProperty("nickName", u.nickName);
        d.addProperty("imageUrl", u.imageUrl);
        d.addProperty("appellativeName", u.appellativeName);
        d.addProperty("hasBabyInfo", u.hasBaby());
        d.addProperty("bindWx", u.unionId != null);
        d.addProperty("wxNickName", u.wxNickName);
        d.addProperty("wxImageUrl", u.wxImageUrl);
        d.add("tokenDTO", tokens);
        return d;
    }
}
