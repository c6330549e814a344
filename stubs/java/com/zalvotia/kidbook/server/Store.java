// Stand-in for the app's server, used by the start and the tests: in-memory state.
package com.zalvotia.kidbook.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Users, verification codes and tokens; callers hold the server lock. */
final class Store {
    final Map<String, User> users = new HashMap<>();          // phone -> user
    private final Map<String, String> codes = new HashMap<>();  // phone -> last code
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> phone
    final Map<String, String> unionIds = new HashMap<>();       // unionId -> phone
    final Map<String, byte[]> uploads = new HashMap<>();        // uploaded file name -> bytes
    final Map<String, com.google.gson.JsonArray> games = new HashMap<>(); // game banner list -> its games
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    /** Issues a fresh 6-digit code and "sends" it by printing it. */
    String issueCode(String phone) {
        return issueCode(phone, 6);
    }

    /** A code of that many digits (the signed v2 request sends 4). */
    String issueCode(String phone, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        codes.put(phone, code);
        System.out.println("[server] code for " + phone + ": " + code);
        return code;
    }

    String lastCode(String phone) {
        return codes.get(phone);
    }

    boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    void consumeCode(String phone) {
        codes.remove(phone);
    }

    User user(String phone) {
        return users.get(phone);
    }

    User userOrCreate(String phone) {
        return users.computeIfAbsent(phone, p -> new User(String.valueOf(nextUserId++), p));
    }

    String newToken(String phone) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, phone);
        return t;
    }

    String newRefreshToken(String phone) {
        String t = UUID.randomUUID().toString().replace("-", "");
        refreshTokens.put(t, phone);
        return t;
    }

    User byToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    User byRefreshToken(String refreshToken) {
        return refreshToken == null ? null : user(refreshTokens.get(refreshToken));
    }
}
