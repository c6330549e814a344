// Stand-in for the app's server, used by the start and the tests: one account.
package com.zalvotia.kidbook.server;

import java.util.HashMap;
import java.util.Map;

/** An account keyed by phone; "data" holds whatever later endpoints store per user. */
final class User {
    final String id;
    final String phone;
    String nickName = "";
    String imageUrl = "";
    String appellativeName = "";
    String unionId;
    String wxNickName = "";
    String wxImageUrl = "";
    final Map<String, Object> data = new HashMap<>();

    User(String id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    /** Baby info lives in data under "baby". */
    boolean hasBaby() {
        return data.get("baby") != null;
    }
}
